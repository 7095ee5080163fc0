// Stands in for the downloader library's download request (no registry here serves it): d(...)
// fetches the url with an HTTP GET on a thread of its own into dirPath/fileName (through
// fileName.temp, renamed when complete), using the shared settings b.c.m.a_2.f.
package b.c.n;

import android.util.Log;

import app.downloader.ConnectionListener;
import app.downloader.DownloadListener;
import app.downloader.NetworkEvent;
import app.downloader.ProgressEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class a_2 {
    /** Told the byte counts after each block written. */
    public DownloadListener k;
    /** The start listener: every caller sets it to null, so it is never run. */
    public Runnable m;
    /** The pause listener: this stand-in never pauses, so it is never run. */
    public Runnable n;

    private final d_2 request;

    public a_2(d_2 request) {
        this.request = request;
    }

    /** Starts the download; the listener hears onConnectionRestored when the file is complete, else onConnectionLost. */
    public void d(final ConnectionListener listener) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (download()) listener.onConnectionRestored();
                else listener.onConnectionLost(new NetworkEvent());
            }
        }, "download " + request.fileName);
        thread.setDaemon(true);
        thread.start();
    }

    private boolean download() {
        b.c.m.a_2 settings = b.c.m.a_2.f;
        File dir = new File(request.dirPath);
        File file = new File(dir, request.fileName);
        File temp = new File(dir, request.fileName + ".temp");
        HttpURLConnection connection = null;
        try {
            b.c.l.a_2 client = settings.d != null ? settings.d : new b.c.l.a_2();
            connection = client.a(request.url, settings.a, settings.b, settings.c);
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) throw new IOException("HTTP " + code);
            long total = contentLength(connection);
            dir.mkdirs();
            long downloaded = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    downloaded += read;
                    if (k != null) k.onProgress(new ProgressEvent(downloaded, total));
                }
            }
            if (total >= 0 && downloaded != total) {
                throw new IOException("got " + downloaded + " of " + total + " bytes");
            }
            if ((file.exists() && !file.delete()) || !temp.renameTo(file)) {
                throw new IOException("cannot move " + temp + " to " + file);
            }
            return true;
        } catch (Exception e) {
            Log.w("downloader", "download of " + request.url + " failed", e);
            temp.delete();
            return false;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private static long contentLength(HttpURLConnection connection) {
        try {
            return Long.parseLong(connection.getHeaderField("Content-Length"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
