/*
 * Posted to show the finished state: the ready status text, an empty size text and an
 * indeterminate bar. Unlike WaitingStatusTask, it leaves the bar's max and progress as they were.
 */
package app.download.ui;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvolor.prpcr.DownloadActivity;
import com.zenvolor.prpcr.R;

public class ReadyStatusTask
        implements Runnable {

    public final DownloadActivity activity;

    @Override
    public void run() {
        TextView statusText = activity.findViewById(R.id.status);
        statusText.setText("Готово");

        TextView totalSizeText = activity.findViewById(R.id.totalsize);
        totalSizeText.setText("");

        ProgressBar progressBar = activity.findViewById(R.id.progressBar);
        progressBar.setIndeterminate(true);
    }

    public ReadyStatusTask(DownloadActivity activity) {
        this.activity = activity;
    }
}
