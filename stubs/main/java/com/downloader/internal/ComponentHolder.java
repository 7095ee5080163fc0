// Stands in for PRDownloader's shared settings; every download reads them when it starts.
package com.downloader.internal;

import com.downloader.database.AppDbHelper;
import com.downloader.httpclient.DefaultHttpClient;

public class ComponentHolder {
    /**
     * Timeouts start at 0; PRDownloader's default is 20000 ms.
     */
    private static final ComponentHolder INSTANCE = new ComponentHolder();

    /** Read timeout in ms (0 waits for ever). */
    public int readTimeout;
    /** Connect timeout in ms (0 waits for ever). */
    public int connectTimeout;
    /** User agent sent with each request, or null for the platform's. */
    public String userAgent;
    /** The HTTP client that opens the connections, or null for a new one. */
    public DefaultHttpClient httpClient;
    /** The database helper; held only, as this stand-in keeps no download records. */
    public AppDbHelper dbHelper;

    public static ComponentHolder getInstance() {
        return INSTANCE;
    }
}
