/*
 * Posted to show extraction progress as downloaded of total bytes, with the shown amount capped at
 * the total. Both counters are shared objects read when the task runs, so it shows their values at
 * that moment.
 */
package app.download.ui;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvolor.prpcr.DownloadActivity;
import com.zenvolor.prpcr.R;

public class ClampedDownloadProgressTask
        implements Runnable {
    public final ByteCounter downloaded;
    public final ByteCounter total;

    public final DownloadActivity activity;

    @Override
    public void run() {
        TextView statusText = this.activity.findViewById(R.id.status);
        statusText.setText("Распаковка архива игры");

        long outDownloaded = downloaded.size;
        // Caps the shown count so the text never reads more than the total; for example, 1,200 of
        // 1,000 bytes is shown as 1,000 of 1,000.
        if (outDownloaded > total.size)
            outDownloaded = total.size;

        TextView totalSizeText = activity.findViewById(R.id.totalsize);
        totalSizeText.setText(AppConfig.formatBytes(outDownloaded) + " из " + AppConfig.formatBytes(total.size));

        ProgressBar progressBar = activity.findViewById(R.id.progressBar);
        progressBar.setIndeterminate(false);
        // Like the max, progress is in thousands of bytes.
        progressBar.setProgress((int) (outDownloaded / 1000));
        progressBar.setMax((int) (total.size / 1000));
    }

    public ClampedDownloadProgressTask(DownloadActivity activity, ByteCounter downloaded, ByteCounter total) {
        this.activity = activity;
        this.downloaded = downloaded;
        this.total = total;
    }
}
