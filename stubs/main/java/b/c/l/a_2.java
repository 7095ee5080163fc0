// Stands in for the downloader library's HTTP client (no registry here serves it): opens the GET
// connection of a download.
package b.c.l;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class a_2 {

    public HttpURLConnection a(String url, int readTimeout, int connectTimeout, String userAgent) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setReadTimeout(readTimeout);
        connection.setConnectTimeout(connectTimeout);
        if (userAgent != null) connection.setRequestProperty("User-Agent", userAgent);
        return connection;
    }
}
