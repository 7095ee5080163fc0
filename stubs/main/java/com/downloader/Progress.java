// Stands in for PRDownloader's progress report.
package com.downloader;

public class Progress {
    /** Bytes written so far. */
    public final long currentBytes;
    /** The file's size in bytes, or -1 when the server does not say. */
    public final long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
