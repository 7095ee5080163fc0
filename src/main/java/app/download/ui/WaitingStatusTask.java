/*
 * Posted to show the idle waiting state: the waiting status, an empty size text and an
 * indeterminate bar. The bar is reset to max 100 and progress 0, the same state the connection
 * listeners leave behind.
 */
package app.download.ui;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvolor.prpcr.DownloadActivity;
import com.zenvolor.prpcr.R;

public class WaitingStatusTask
        implements Runnable {
    public final DownloadActivity activity;

    @Override
    public void run() {
        TextView statusText = activity.findViewById(R.id.status);
        statusText.setText("Ожидание");

        TextView totalSizeText = activity.findViewById(R.id.totalsize);
        totalSizeText.setText("");

        ProgressBar progressBar = activity.findViewById(R.id.progressBar);
        progressBar.setIndeterminate(true);
        progressBar.setMax(100);
        progressBar.setProgress(0);
    }

    public WaitingStatusTask(DownloadActivity activity) {
        this.activity = activity;
    }
}
