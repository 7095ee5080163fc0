// Stands in for PRDownloader's request queue. Each request runs on a thread of its own as soon as
// it is started, so there is no queue to start.
package com.downloader.internal;

public class DownloadRequestQueue {

    public static void initialize() {
    }
}
