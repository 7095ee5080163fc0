/*
 * Reports archive download progress on the download activity's status text, size text and progress
 * bar. Each progress event marks the activity busy. At most one UI update per 100 ms is posted to
 * the activity's handler, and the views are changed only inside that posted Runnable. The shared
 * counters index and count are read when the Runnable runs, so the label shows their values at
 * that moment.
 */
package app.download.ui;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.downloader.OnProgressListener;
import com.downloader.Progress;

import com.zenvolor.prpcr.DownloadActivity;
import com.zenvolor.prpcr.R;

public class ArchiveProgressListener
        implements OnProgressListener {
    public final DownloadActivity activity;
    public final ByteCounter downloaded;

    public final ProgressCounter index;
    public final ProgressCounter count;

    @Override
    public void onProgress(final Progress event) {
        this.activity.busy = true;

        long now = System.currentTimeMillis();
        // downloaded.size holds the time in milliseconds of the last posted update, not a byte
        // count. With a last post at 1000, an event at 1050 is dropped and one at 1101 is posted.
        if (now - downloaded.size > 100) {
            downloaded.size = System.currentTimeMillis();
            this.activity.handler.post(new Runnable() {
                public void run() {
                    TextView statusText = activity.findViewById(R.id.status);
                    // index is zero-based, so index 0 with count 3 reads [1/3].
                    statusText.setText(new StringBuilder().append("[")
                            .append(index.value + 1)
                            .append("/")
                            .append(count.value)
                            .append("] Скачивание архивов игры")
                            .toString());

                    TextView totalSizeText = activity.findViewById(R.id.totalsize);
                    totalSizeText.setText(AppConfig.formatBytes(event.currentBytes) + " из " + AppConfig.formatBytes(event.totalBytes));

                    ProgressBar progressBar = activity.findViewById(R.id.progressBar);
                    progressBar.setIndeterminate(false);
                    // The bar counts thousands of bytes so large totals fit in an int: 5,000,000
                    // bytes gives a max of 5000.
                    progressBar.setMax((int) (event.totalBytes / 1000));
                    progressBar.setProgress((int) (event.currentBytes / 1000));
                }
            });
        }
    }

    public ArchiveProgressListener(DownloadActivity activity, ByteCounter downloaded, ProgressCounter index, ProgressCounter count) {
        this.activity = activity;
        this.downloaded = downloaded;

        this.index = index;
        this.count = count;
    }
}
