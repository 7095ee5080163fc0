// Stands in for PRDownloader's download request: start(...) fetches the url with an HTTP GET on a
// thread of its own into dirPath/fileName (through fileName.temp, renamed when complete), using
// the shared settings of ComponentHolder.
package com.downloader.request;

import android.util.Log;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;
import com.downloader.httpclient.DefaultHttpClient;
import com.downloader.internal.ComponentHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class DownloadRequest {
    /** Told the byte counts after each block written. */
    private OnProgressListener onProgressListener;
    /** The start listener: every caller sets it to null, so it is never run. */
    private OnStartOrResumeListener onStartOrResumeListener;
    /** The pause listener: this stand-in never pauses, so it is never run. */
    private OnPauseListener onPauseListener;

    private final DownloadRequestBuilder request;

    DownloadRequest(DownloadRequestBuilder request) {
        this.request = request;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
        return this;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener onStartOrResumeListener) {
        this.onStartOrResumeListener = onStartOrResumeListener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener onPauseListener) {
        this.onPauseListener = onPauseListener;
        return this;
    }

    /** Starts the download; the listener hears onDownloadComplete when the file is complete, else onError. */
    public void start(final OnDownloadListener listener) {
        // Each request gets a thread of its own here, and all listener calls run on it.
        // PRDownloader runs requests on its executor, posts callbacks to the main thread, and
        // returns a download id from start.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (download()) listener.onDownloadComplete();
                else listener.onError(new Error());
            }
        }, "download " + request.fileName);
        thread.setDaemon(true);
        thread.start();
    }

    private boolean download() {
        ComponentHolder settings = ComponentHolder.getInstance();
        File dir = new File(request.dirPath);
        File file = new File(dir, request.fileName);
        File temp = new File(dir, request.fileName + ".temp");
        HttpURLConnection connection = null;
        try {
            DefaultHttpClient client = settings.httpClient != null ? settings.httpClient : new DefaultHttpClient();
            connection = client.connect(request.url, settings.readTimeout, settings.connectTimeout, settings.userAgent);
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) throw new IOException("HTTP " + code);
            long total = contentLength(connection);
            dir.mkdirs();
            long downloaded = 0;
            // The temp file is rewritten from byte 0 on every start; PRDownloader resumes from a
            // partial temp file with a Range request.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    downloaded += read;
                    if (onProgressListener != null) onProgressListener.onProgress(new Progress(downloaded, total));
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
