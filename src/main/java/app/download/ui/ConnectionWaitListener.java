/*
 * Callback that ends a download step for the download activity. Both callbacks clear activity.busy
 * at once and post their view changes to the activity's handler. A failure shows a
 * waiting-for-internet message with zero sizes. A completion also sets state.enabled and leaves
 * the status text unchanged.
 */
package app.download.ui;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.downloader.Error;
import com.downloader.OnDownloadListener;

import com.zenvolor.prpcr.DownloadActivity;
import com.zenvolor.prpcr.R;

/**
 * Download listener that clears the activity's busy flag and shows a waiting-for-internet state
 * when the download fails.
 */
public class ConnectionWaitListener
        implements OnDownloadListener {
    public final DownloadActivity activity;
    public final NetworkState state;

    @Override
    public void onError(Error e) {
        // The busy flag changes at once in the callback; only the view updates wait for the
        // handler.
        this.activity.busy = false;
        this.activity.handler.post(new Runnable() {
            public void run() {
                TextView statusText = activity.findViewById(R.id.status);
                statusText.setText("Ожидаем подключение к интернету");

                TextView totalSizeText = activity.findViewById(R.id.totalsize);
                totalSizeText.setText("0 MB из 0 MB");

                ProgressBar progressBar = activity.findViewById(R.id.progressBar);
                // An indeterminate bar with max 100 and progress 0 is the shared idle state; the
                // progress listeners switch it back to determinate on their next event.
                progressBar.setIndeterminate(true);
                progressBar.setMax(100);
                progressBar.setProgress(0);
            }
        });
    }

    @Override
    public void onDownloadComplete() {
        this.activity.busy = false;
        // Only completion sets state.enabled; an error leaves it unchanged.
        this.state.enabled = true;

        this.activity.handler.post(new Runnable() {
            public void run() {
                ProgressBar progressBar = activity.findViewById(R.id.progressBar);
                // The status and size texts stay as the last progress update left them.
                progressBar.setIndeterminate(true);
                progressBar.setMax(100);
                progressBar.setProgress(0);
            }
        });
    }

    public ConnectionWaitListener(DownloadActivity activity, NetworkState state) {
        this.activity = activity;
        this.state = state;
    }
}
