package app.download.ui;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.downloader.Error;
import com.downloader.OnDownloadListener;

import com.zenvolor.prpcr.DownloadActivity;
import com.zenvolor.prpcr.R;

/**
 * Same as ConnectionWaitListener, except that on completion the size text is also refreshed, when
 * the bar shows this part's progress, before the bar is reset.
 */
public class ConnectionWaitDownloadListener
        implements OnDownloadListener {
    public final DownloadActivity activity;
    public final NetworkState state;

    @Override
    public void onError(Error e) {
        this.activity.busy = false;
        this.activity.handler.post(new Runnable() {
            public void run() {
                TextView statusText = activity.findViewById(R.id.status);
                statusText.setText("Ожидаем подключение к интернету");

                TextView totalSizeText = activity.findViewById(R.id.totalsize);
                totalSizeText.setText("0 MB из 0 MB");

                ProgressBar progressBar = activity.findViewById(R.id.progressBar);
                progressBar.setIndeterminate(true);
                progressBar.setMax(100);
                progressBar.setProgress(0);
            }
        });
    }

    @Override
    public void onDownloadComplete() {
        this.activity.busy = false;
        this.state.enabled = true;

        this.activity.handler.post(new Runnable() {
            public void run() {
                ProgressBar progressBar = activity.findViewById(R.id.progressBar);

                TextView totalSizeText = activity.findViewById(R.id.totalsize);
                // getMax holds thousands of bytes of this part only once its progress was shown
                // (the bar is then determinate); it must be read before setMax(100) below.
                if (!progressBar.isIndeterminate())
                    totalSizeText.setText(AppConfig.formatBytes(progressBar.getMax() * 1000L) + " из " + AppConfig.formatBytes(progressBar.getMax() * 1000L));

                progressBar.setIndeterminate(true);
                progressBar.setMax(100);
                progressBar.setProgress(0);
            }
        });
    }

    public ConnectionWaitDownloadListener(DownloadActivity activity, NetworkState state) {
        this.activity = activity;
        this.state = state;
    }
}
