package app.download.ui;

import com.zenvolor.prpcr.DownloadActivity;

/**
 * Runs on a worker thread: the download steps block, and only the final launch is posted to the UI
 * handler, also when a step throws.
 */
public class VerifyFilesTask
        implements Runnable {
    public final DownloadActivity activity;

    @Override
    public void run() {
        try {
            // "client" mode downloads data files and the client; "files" mode only the data files;
            // any other mode goes straight to launch.
            if (activity.mode.equals("files") || activity.mode.equals("client"))
                activity.downloadAndExtractData();
            if (activity.mode.equals("client"))
                activity.downloadClient();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        activity.handler.post(new LaunchMainTask(activity));
    }

    public VerifyFilesTask(DownloadActivity activity) {
        this.activity = activity;
    }
}
