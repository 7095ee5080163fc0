/*
 * Mutable integer holder so a progress value can be shared by reference.
 */
package app.download.ui;

public class ProgressCounter {
    public int value;
}
