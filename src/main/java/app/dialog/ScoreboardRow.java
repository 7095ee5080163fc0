package app.dialog;

/**
 * Simple mutable chat line holding a colour, a type symbol and its text.
 */
public class ScoreboardRow {
    public int color;
    public char symbol;
    public String text;

    public ScoreboardRow(int color, char symbol, String text) {
        this.color = color;
        this.symbol = symbol;
        this.text = text;
    }
}
