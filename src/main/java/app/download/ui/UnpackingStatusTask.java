/*
 * Posted when extraction starts, before any sizes are shown. It displays the unpacking status,
 * zero sizes and an indeterminate bar. The max and progress are kept, so a later determinate
 * update must set both.
 */
package app.download.ui;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvolor.prpcr.DownloadActivity;
import com.zenvolor.prpcr.R;

public class UnpackingStatusTask
        implements Runnable {

    public final DownloadActivity activity;

    @Override
    public void run() {
        TextView statusText = activity.findViewById(R.id.status);
        statusText.setText("Распаковка архива игры");

        TextView totalSizeText = activity.findViewById(R.id.totalsize);
        totalSizeText.setText("0 MB из 0 MB");

        ProgressBar progressBar = activity.findViewById(R.id.progressBar);
        progressBar.setIndeterminate(true);
    }

    public UnpackingStatusTask(DownloadActivity activity) {
        this.activity = activity;
    }
}
