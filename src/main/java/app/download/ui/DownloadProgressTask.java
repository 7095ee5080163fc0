/*
 * Posted at the start of extraction. It shows downloaded of total bytes, sizes the bar to the
 * total and resets its position to zero. The counters are shared objects read when the task runs.
 */
package app.download.ui;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvolor.prpcr.DownloadActivity;
import com.zenvolor.prpcr.R;

public class DownloadProgressTask
        implements Runnable {
    public final ByteCounter downloaded;
    public final ByteCounter total;

    public final DownloadActivity activity;

    @Override
    public void run() {
        TextView statusText = activity.findViewById(R.id.status);
        statusText.setText("Распаковка архива игры");

        TextView totalSizeText = activity.findViewById(R.id.totalsize);
        totalSizeText.setText(AppConfig.formatBytes(downloaded.size) + " из " + AppConfig.formatBytes(total.size));

        ProgressBar progressBar = activity.findViewById(R.id.progressBar);
        progressBar.setIndeterminate(false);
        // The max is in thousands of bytes, so 2,500,000 bytes gives 2500. Progress starts at 0
        // whatever downloaded.size holds, since that value only feeds the text.
        progressBar.setMax((int) (total.size / 1000));
        progressBar.setProgress(0);
    }

    public DownloadProgressTask(DownloadActivity activity, ByteCounter downloaded, ByteCounter total) {
        this.activity = activity;
        this.downloaded = downloaded;
        this.total = total;
    }
}
