// Stands in for the downloader library's progress report (no registry here serves it).
package app.downloader;

public class ProgressEvent {
    /** Bytes written so far. */
    public final long downloaded;
    /** The file's size in bytes, or -1 when the server does not say. */
    public final long total;

    public ProgressEvent(long downloaded, long total) {
        this.downloaded = downloaded;
        this.total = total;
    }
}
