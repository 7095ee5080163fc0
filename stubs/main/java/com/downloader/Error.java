// Stands in for PRDownloader's error report. No caller reads anything from it, so it carries
// nothing; the request logs the cause.
package com.downloader;

public class Error {
}
