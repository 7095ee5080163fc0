/*
 * Click handler that opens DownloadActivity with the "mode" extra set to "files", then finishes
 * the MainActivity that launched it.
 */
package app.download.ui;

import android.content.Intent;
import android.view.View;

import com.zenvolor.prpcr.DownloadActivity;
import com.zenvolor.prpcr.MainActivity;

public class FilesDownloadListener implements View.OnClickListener {

    public final MainActivity activity;

    public FilesDownloadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent mDownloadActivity = new Intent(activity, DownloadActivity.class);
        mDownloadActivity.putExtra("mode", "files");
        activity.startActivity(mDownloadActivity);
        // Finishing here means Back from the download screen does not return to this activity.
        activity.finish();
    }
}
