// Stands in for PRDownloader's completion listener. Both calls come on the download's thread.
package com.downloader;

public interface OnDownloadListener {
    /**
     * PRDownloader calls these on the main thread.
     */
    void onDownloadComplete();

    void onError(Error error);
}
