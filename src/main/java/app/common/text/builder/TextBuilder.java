package app.common.text.builder;

/**
 * Small helpers for building a string in steps: start a builder, append to it, finish it.
 */
public final class TextBuilder {

    private TextBuilder() { }

    /**
     * Returns a new builder already holding the given text.
     */
    public static StringBuilder startWith(String text) {
        // new StringBuilder(null) throws NullPointerException, so text must not be null.
        return new StringBuilder(text);
    }

    /**
     * Appends both parts in order and returns the builder's whole text.
     */
    public static String buildWith(StringBuilder sb, String first, String second) {
        // A null part is appended as the four letters "null".
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }
}
