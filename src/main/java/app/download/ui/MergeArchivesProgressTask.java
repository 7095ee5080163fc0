/*
 * Shows archive-merge progress with a 1-based [n/m] counter and bytes done of total. The byte
 * amounts are copied when the task is built, so each posted task shows a fixed snapshot. The two
 * index counters are shared objects read when the task runs.
 */
package app.download.ui;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvolor.prpcr.DownloadActivity;
import com.zenvolor.prpcr.R;

public class MergeArchivesProgressTask
        implements Runnable {
    public final ProgressCounter currentIndex;
    public final ProgressCounter totalIndex;
    public final long downloaded;
    public final long total;

    public final DownloadActivity activity;

    @Override
    public void run() {
        TextView statusText = activity.findViewById(R.id.status);
        // currentIndex is zero-based, so 0 with a total of 2 shows [1/2].
        statusText.setText(new StringBuilder().append("[")
                .append(currentIndex.value + 1)
                .append("/")
                .append(totalIndex.value)
                .append("] Объединение архивов игры")
                .toString());

        TextView totalSizeText = activity.findViewById(R.id.totalsize);
        totalSizeText.setText(AppConfig.formatBytes(downloaded) + " из " + AppConfig.formatBytes(total));

        ProgressBar progressBar = activity.findViewById(R.id.progressBar);
        progressBar.setIndeterminate(false);
        // The bar is in thousands of bytes: 3,000,000 of 6,000,000 gives 3000 of 6000, which is
        // half full.
        progressBar.setMax((int) (total / 1000));
        progressBar.setProgress((int) (downloaded / 1000));
    }

    public MergeArchivesProgressTask(DownloadActivity activity, ProgressCounter currentIndex, ProgressCounter totalIndex, long downloaded, long total) {
        this.activity = activity;
        this.currentIndex = currentIndex;
        this.totalIndex = totalIndex;
        this.downloaded = downloaded;
        this.total = total;
    }
}
