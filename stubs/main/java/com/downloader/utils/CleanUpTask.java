// Stands in for PRDownloader's clean-up task, which removes download records older than the given
// days. This stand-in keeps no download records, so there is nothing to remove.
package com.downloader.utils;

public class CleanUpTask implements Runnable {
    final int days;

    public CleanUpTask(int days) {
        this.days = days;
    }

    @Override
    public void run() {
    }
}
