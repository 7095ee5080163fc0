package app.dialog;

/**
 * Simple mutable row holding an id, an initial character and a label.
 */
public class ScoreboardRow {
    public int color;
    public char symbol;
    public String text;

    public ScoreboardRow(int id, char initial, String label) {
        this.color = id;
        this.symbol = initial;
        this.text = label;
    }
}
