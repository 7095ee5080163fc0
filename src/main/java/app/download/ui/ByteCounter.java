/*
 * Mutable holder for a byte count, shared by reference between callers.
 */
package app.download.ui;

public class ByteCounter {
    public long size;
}
