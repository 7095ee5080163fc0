/*
 * Starts MainActivity with the activity's reservedBytes as the needMemory extra, then finishes the
 * download activity so Back does not return to it.
 */
package app.download.ui;

import android.content.Intent;

import com.zenvolor.prpcr.DownloadActivity;
import com.zenvolor.prpcr.MainActivity;

public class LaunchMainTask
        implements Runnable {

    public final DownloadActivity activity;

    @Override
    public void run() {
        Intent mainIntent = new Intent(activity, MainActivity.class);
        mainIntent.putExtra("needMemory", activity.reservedBytes);
        activity.startActivity(mainIntent);
        activity.finish();
    }

    public LaunchMainTask(DownloadActivity activity) {
        this.activity = activity;
    }
}
