// Stands in for PRDownloader's HTTP client: opens the GET connection of a download.
package com.downloader.httpclient;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class DefaultHttpClient {

    /**
     * Unlike PRDownloader's, sends no Range header.
     */
    public HttpURLConnection connect(String url, int readTimeout, int connectTimeout, String userAgent) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setReadTimeout(readTimeout);
        connection.setConnectTimeout(connectTimeout);
        if (userAgent != null) connection.setRequestProperty("User-Agent", userAgent);
        return connection;
    }
}
