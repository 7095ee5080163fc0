package app.common.text.builder;

/**
 * Small helpers for building a string in steps: start a builder, append to it, finish it.
 */
public final class TextBuilder {

    private TextBuilder() { }

    /**
     * Returns a new builder already holding the given text.
     */
    public static StringBuilder startWith(String str) {
        return new StringBuilder(str);
    }

    /**
     * Appends both parts in order and returns the builder's whole text.
     */
    public static String buildWith(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }
}
