// Stands in for PRDownloader's progress listener.
package com.downloader;

/**
 * PRDownloader delivers progress on the main thread.
 */
public interface OnProgressListener {
    /** Called on the download's thread after each block written. */
    void onProgress(Progress progress);
}
