// Stands in for the downloader library's completion listener (no registry here serves it). The
// names mislead: onConnectionRestored means the file is complete, onConnectionLost that the
// download failed. Both are called on the download's thread.
package app.downloader;

public interface ConnectionListener {
    void onConnectionLost(NetworkEvent event);

    void onConnectionRestored();
}
