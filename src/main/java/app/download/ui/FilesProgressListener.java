/*
 * Reports game-file update progress on the download activity's status text, size text and bar.
 * Each event marks the activity busy, and UI updates are limited to one per 100 ms, posted to the
 * activity handler. The file count is fixed when the listener is built, while index is a shared
 * counter read when the posted Runnable runs.
 */
package app.download.ui;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.downloader.OnProgressListener;
import com.downloader.Progress;

import com.zenvolor.prpcr.DownloadActivity;
import com.zenvolor.prpcr.R;

public class FilesProgressListener
        implements OnProgressListener {
    public final DownloadActivity activity;
    public final ByteCounter downloaded;

    public final ProgressCounter index;
    public final int total;

    @Override
    public void onProgress(final Progress event) {
        this.activity.busy = true;

        long now = System.currentTimeMillis();
        // downloaded.size holds the time of the last posted update in milliseconds. With a last
        // post at 2000, an event at 2100 is dropped and one at 2101 is posted.
        if (now - downloaded.size > 100) {
            downloaded.size = System.currentTimeMillis();
            this.activity.handler.post(new Runnable() {
                public void run() {
                    TextView statusText = activity.findViewById(R.id.status);
                    // index is zero-based, so index 4 with total 10 reads [5/10].
                    statusText.setText(new StringBuilder().append("[")
                            .append(index.value + 1)
                            .append("/")
                            .append(total)
                            .append("] Обновление файлов игры")
                            .toString());

                    TextView totalSizeText = activity.findViewById(R.id.totalsize);
                    totalSizeText.setText(AppConfig.formatBytes(event.currentBytes) + " из " + AppConfig.formatBytes(event.totalBytes));

                    ProgressBar progressBar = activity.findViewById(R.id.progressBar);
                    progressBar.setIndeterminate(false);
                    // Both values are in thousands of bytes so large files fit in an int.
                    progressBar.setMax((int) (event.totalBytes / 1000));
                    progressBar.setProgress((int) (event.currentBytes / 1000));
                }
            });
        }
    }

    public FilesProgressListener(DownloadActivity activity, ByteCounter downloaded, ProgressCounter index, int total) {
        this.activity = activity;
        this.downloaded = downloaded;

        this.index = index;
        this.total = total;
    }
}
