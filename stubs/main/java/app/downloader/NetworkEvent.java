// Stands in for the downloader library's error report (no registry here serves it). No caller
// reads anything from it, so it carries nothing; the request logs the cause.
package app.downloader;

public class NetworkEvent {
}
