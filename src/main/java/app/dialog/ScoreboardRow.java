package app.dialog;

/**
 * Simple mutable row holding an id, an initial character and a label.
 */
public class ScoreboardRow {
    public int id;
    public char initial;
    public String label;

    public ScoreboardRow(int id, char initial, String label) {
        this.id = id;
        this.initial = initial;
        this.label = label;
    }
}
