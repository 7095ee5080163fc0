// Stands in for the downloader library's progress listener (no registry here serves it).
package app.downloader;

public interface DownloadListener {
    /** Called on the download's thread after each block written. */
    void onProgress(ProgressEvent event);
}
