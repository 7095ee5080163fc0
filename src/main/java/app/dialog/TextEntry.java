/*
 * Plain mutable record of an id, text, type and integer value, all set by the constructor and open
 * to direct access.
 */
package app.dialog;

public class TextEntry {
    public int id;
    public String text;
    public int type;
    public int value;

    public TextEntry(int i, String s, int t, int v) {
        id = i;
        text = s;
        type = t;
        value = v;
    }
}
