/*
 * Opens the system package installer for the client APK stored in the activity's data directory.
 * The installer is started for a result with request code 1.
 */
package app.download.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.zenvolor.prpcr.DownloadActivity;

import java.io.File;

public class InstallApkTask
        implements Runnable {
    public final DownloadActivity activity;

    @Override
    public void run() {
        File destination = new File(activity.dataDir, "perfect_client.apk");

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(activity.getApplicationContext(), "com.zenvolor.prpcr.contentprovider", destination);
            intent.setData(contentUri);
        } else {
            intent.setDataAndType(Uri.parse("file://" + destination.toString()),
                    "application/vnd.android.package-archive");
        }

        activity.sendBroadcast(intent);
        activity.startActivityForResult(intent, 1);
    }

    public InstallApkTask(DownloadActivity activity) {
        this.activity = activity;
    }
}
