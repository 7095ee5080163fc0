/*
 * Runs a full-screen download screen that fetches a client APK and game data, installs or unpacks
 * them, and drives a progress bar and status texts as it goes. onCreate builds the views,
 * configures the PRDownloader singletons and starts a worker thread with VerifyFilesTask.
 * downloadClient and downloadAndExtractData block their calling thread, polling the volatile busy
 * and installFinished flags every 100 ms while downloader callbacks flip them. Every view change
 * from those methods is posted to the main-thread handler. A space check that finds too little
 * free space beyond reservedBytes adds the needed size to reservedBytes and returns without
 * downloading.
 */
package com.zenvolor.prpcr;


import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.download.ui.ArchiveProgressListener;
import app.download.ui.ClampedDownloadProgressTask;
import app.download.ui.ConnectionWaitDownloadListener;
import app.download.ui.ConnectionWaitListener;
import app.download.ui.DownloadProgressTask;
import app.download.ui.FileInfo;
import app.download.ui.FilesProgressListener;
import app.download.ui.InstallApkTask;
import app.download.ui.MergeArchivesProgressTask;
import app.download.ui.ReadyStatusTask;
import app.download.ui.UnpackingStatusTask;
import app.download.ui.VerifyFilesTask;
import app.download.ui.WaitingStatusTask;
import app.download.ui.NetworkState;
import app.download.ui.ProgressCounter;
import app.download.ui.ByteCounter;
import app.download.ui.AppConfig;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.Progress;
import com.downloader.core.Core;
import com.downloader.database.AppDbHelper;
import com.downloader.httpclient.DefaultHttpClient;
import com.downloader.internal.ComponentHolder;
import com.downloader.internal.DownloadRequestQueue;
import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;
import com.downloader.utils.CleanUpTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DownloadActivity extends AppCompatActivity {
    /**
     * onCreate replaces this with the intent's "mode" extra, which is null when the extra is
     * absent.
     */
    public String mode = "None";
    /**
     * Created in onCreate on the main thread. Background code posts all its view updates through
     * this handler, so it must exist before the worker starts.
     */
    public Handler handler = null;
    public Thread downloadThread = null;
    /**
     * Set before each request starts and again by progress callbacks, and cleared by the callbacks
     * in downloadClient. It is volatile so the polling thread sees writes made on callback
     * threads.
     */
    public volatile boolean busy = false;
    /**
     * Set by onActivityResult once the installed version is no older than the configured one.
     * downloadClient waits on it after posting InstallApkTask.
     */
    public volatile boolean installFinished = false;
    /**
     * App data directory computed in onCreate. Downloaded parts and the merged archive are written
     * here, and archives unpack into its parent.
     */
    public File dataDir = null;
    /**
     * Running total of the sizes that failed a space check. Each failed check adds its
     * requirement, so later checks in this activity demand that much more free space.
     */
    public long reservedBytes = 0;

    /**
     * Downloads the client APK into dataDir as perfect_client.apk and retries until one download
     * completes. It then posts InstallApkTask, waits for onActivityResult, and records the
     * installed version code.
     */
    public void downloadClient() {

        final NetworkState finished = new NetworkState();
        finished.enabled = false;
        if (!dataDir.exists()) dataDir.mkdirs();
        long sourceSize = 52428800L;
        // Downloads only if the free space left after earlier reservations covers the fixed
        // 52428800-byte estimate. Otherwise the estimate is reserved and nothing is fetched.
        if (AppConfig.getFreeSpace(this) - reservedBytes < sourceSize) {
            reservedBytes += sourceSize;
        } else {
            // One pass per attempt. onError clears busy but leaves finished false, so the poll
            // ends and a fresh request is built. onDownloadComplete sets finished, which ends the
            // loop.
            while (!finished.enabled) {
                busy = true;
                // Its size field holds the time of the last UI refresh in milliseconds, not a byte
                // count.
                final ByteCounter lastUpdate = new ByteCounter();
                lastUpdate.size = System.currentTimeMillis();
                DownloadRequest downloadRequest = new DownloadRequestBuilder(AppConfig.config.clientUrl, dataDir.toString(), "perfect_client.apk").build();
                downloadRequest.setOnStartOrResumeListener(null);
                downloadRequest.setOnPauseListener(null);
                downloadRequest.setOnProgressListener(new OnProgressListener() {
                            @Override
                            public void onProgress(final Progress progress) {
                                busy = true;
                                // Throttles UI posts to at most one per 100 ms, however often
                                // progress is reported.
                                if (System.currentTimeMillis() - lastUpdate.size > 100) {
                                    lastUpdate.size = System.currentTimeMillis();
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((TextView)findViewById(R.id.status)).setText("Скачивание клиента");
                                            ((TextView)findViewById(R.id.totalsize)).setText(AppConfig.formatBytes(progress.currentBytes) + " из " + AppConfig.formatBytes(progress.totalBytes));
                                            ProgressBar pb = findViewById(R.id.progressBar);
                                            pb.setIndeterminate(false);
                                            // The bar counts in thousands of bytes so the values
                                            // fit an int. For example, 52,000,000 of 104,000,000
                                            // bytes shows as 52000 of 104000.
                                            pb.setMax((int)(progress.totalBytes / 1000));
                                            pb.setProgress((int)(progress.currentBytes / 1000));
                                        }
                                    });
                                }
                            }
                        });
                // start is asynchronous; the poll on busy that follows keeps this thread in the
                // pass until a callback clears it.
                downloadRequest.start(new OnDownloadListener() {
                            @Override
                            public void onError(Error error) {
                                busy = false;
                                // Puts the bar back to indeterminate while the loop waits to
                                // retry.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((TextView)findViewById(R.id.status)).setText("Ожидаем подключение к интернету");
                                        ((TextView)findViewById(R.id.totalsize)).setText("0 MB из 0 MB");
                                        ProgressBar pb = findViewById(R.id.progressBar);
                                        pb.setIndeterminate(true);
                                        pb.setMax(100);
                                        pb.setProgress(0);
                                    }
                                });
                            }
                            @Override
                            public void onDownloadComplete() {
                                busy = false;
                                finished.enabled = true;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ProgressBar pb = findViewById(R.id.progressBar);
                                        pb.setIndeterminate(true);
                                        pb.setMax(100);
                                        pb.setProgress(0);
                                    }
                                });
                            }
                        });
                while (busy) AppConfig.sleep(100);
            }

            // Installation runs on the main thread. This thread sleeps until onActivityResult,
            // which posts the install again while the installed version is below clientVersion.
            handler.post(new InstallApkTask(this));

            while (!installFinished)
                AppConfig.sleep(100);

            // Stores the version actually installed.
            AppConfig.config.clientVersion = getVersionCode();
        }
    }

    /**
     * Fetches the files in AppConfig.selectedServers. At 500000000 selected bytes or more, it uses
     * one GPU-specific split archive that it merges and unzips; below that, it downloads the files
     * one by one. The list is cleared only when the chosen path runs to its end. Space shortfalls
     * and I/O failures return early and keep the list.
     */
    public void downloadAndExtractData() {
        // No selection means there is nothing to fetch.
        if (AppConfig.selectedServers == null)
            return;
        int i;
        long allSize = 0;
        for (i = 0; i < AppConfig.selectedServers.size(); ++i) {
            allSize += AppConfig.selectedServers.get(i).size;
        }

        if (allSize >= 500000000) {
            // Adds room for the parts on top of the unpacked data, at 500000000 bytes per part of
            // the first cache entry. For example, 600,000,000 selected bytes with 3 parts need
            // 2,100,000,000 free bytes.
            allSize += 500000000L * AppConfig.config.cacheArchiveCounts.get(0);
            if (AppConfig.getFreeSpace(this) - reservedBytes < allSize) {
                reservedBytes += allSize;
                return;
            } else {
                // Deletes dataDir/files and recreates it empty.
                AppConfig.deleteRecursive(new File(dataDir, "files"));
                if (!new File(dataDir, "files").exists())
                    new File(dataDir, "files").mkdirs();
                String selectedFileUrl = "";
                String selectedFileName = "";
                final ProgressCounter partsCount = new ProgressCounter();
                // Takes the first cache URL whose suffix suits the detected GPU. _dxt. is kept
                // only for ADRENO, _pvr. only for POWERVR and _etc. only for OTHER; a URL with
                // none of these suffixes is taken for any GPU. The part count comes from the same
                // index in cacheArchiveCounts.
                for (i = 0; i < AppConfig.config.cacheUrls.size(); ++i) {
                    // dxt/pvr/etc
                    selectedFileUrl = AppConfig.config.cacheUrls.get(i);
                    if ((selectedFileUrl.contains("_dxt.") && AppConfig.gpuVendor !=  AppConfig.GpuVendor.ADRENO)
                            || (selectedFileUrl.contains("_pvr.") && AppConfig.gpuVendor != AppConfig.GpuVendor.POWERVR)
                            || (selectedFileUrl.contains("_etc.") && AppConfig.gpuVendor != AppConfig.GpuVendor.OTHER)) {
                        continue;
                    }
                    selectedFileName = selectedFileUrl.substring(selectedFileUrl.lastIndexOf('/') + 1);
                    partsCount.value = AppConfig.config.cacheArchiveCounts.get(i);
                    break;
                }
                for (final ProgressCounter dfileID = new ProgressCounter(); dfileID.value < partsCount.value; ++dfileID.value) {
                    // Parts are numbered from 001 in three digits, appended to both the local name
                    // and the URL. For example, index 0 of a.zip gives a.zip.001.
                    final String sourcePart = selectedFileName + String.format(".%03d", dfileID.value + 1);
                    final String source = selectedFileUrl + String.format(".%03d", dfileID.value + 1);
                    // Parts already on disk are skipped, so a rerun fetches only the parts not yet
                    // present.
                    if (!new File(dataDir, sourcePart).exists()) {
                        final NetworkState finished = new NetworkState();
                        finished.enabled = false;
                        // Retries the same part until finished, which is handed to
                        // ConnectionWaitDownloadListener, is set. The poll on busy waits out each
                        // attempt.
                        while (!finished.enabled) {
                            busy = true;
                            final ByteCounter lastUpdate = new ByteCounter();
                            lastUpdate.size = System.currentTimeMillis();
                            DownloadRequest downloadRequest = new DownloadRequestBuilder(source, dataDir.toString(), sourcePart).build();
                            downloadRequest.setOnStartOrResumeListener(null);
                            downloadRequest.setOnPauseListener(null);
                            downloadRequest.setOnProgressListener(new ArchiveProgressListener(this, lastUpdate, dfileID, partsCount));
                            downloadRequest.start(new ConnectionWaitDownloadListener(this, finished));
                            while (busy) AppConfig.sleep(100);
                        }
                    }
                }
                // Any merged file left from an earlier run is deleted before the parts are joined.
                if (new File(dataDir, selectedFileName).exists())
                    new File(dataDir, selectedFileName).delete();
                if (!new File(dataDir, selectedFileName).exists())
                    try (final FileOutputStream fos = new FileOutputStream(new File(dataDir, selectedFileName))) {
                        final byte[] buffer = new byte[1024];
                        int read;
                        long current;
                        // Concatenates the parts in numeric order. Each part is deleted right
                        // after its bytes are copied, so disk use peaks at the merged file plus
                        // one part.
                        for (final ProgressCounter i_mergeID = new ProgressCounter(); i_mergeID.value < partsCount.value; ++i_mergeID.value) {
                            final String partPath = new File(dataDir, selectedFileName + String.format(".%03d", i_mergeID.value + 1)).toString();
                            final long partSize = new File(partPath).length();
                            current = 0;
                            try (final FileInputStream fis = new FileInputStream(partPath)) {
                                long lastFlush = 0;
                                Log.e("devlog", "File merge: " + partPath);
                                while ((read = fis.read(buffer)) != -1) {
                                    fos.write(buffer, 0, read);
                                    current += read;
                                    // lastFlush starts at 0 for each part, so the first read of
                                    // every part posts progress at once, and later reads post at
                                    // most once per 100 ms.
                                    if (System.currentTimeMillis() - lastFlush > 100L) {
                                        lastFlush = System.currentTimeMillis();
                                        handler.post(new MergeArchivesProgressTask(this, i_mergeID,  partsCount, current, partSize));
                                    }
                                }
                            }
                            new File(partPath).delete();
                        }
                        handler.post(new WaitingStatusTask(this));
                    } catch (IOException e) {
                        // an archive merged only in part is not unpacked; the files stay selected
                        e.printStackTrace();
                        new File(dataDir, selectedFileName).delete();
                        return;
                    }
                if (!dataDir.exists()) dataDir.mkdirs();

                handler.post(new UnpackingStatusTask(this));
                final File mergedFile = new File(dataDir, selectedFileName);
                // Entries unpack into the parent of dataDir. The trailing separator is needed
                // because resolveEntryFile joins the base and the entry name as plain strings.
                final String targetDir = dataDir.getParentFile().toString() + File.separator;
                try (final FileInputStream fis = new FileInputStream(mergedFile.toString());
                     final ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis))) {
                    final byte[] buffer = new byte[1024];
                    int read;
                    final ByteCounter totalSize = new ByteCounter(), unpackedSize = new ByteCounter();
                    // Progress is measured against the combined size of AppConfig.allServers, not
                    // only the selected entries.
                    long allSizeDD = 0;
                    for (FileInfo serverTmp : AppConfig.allServers)
                        allSizeDD += serverTmp.size;
                    totalSize.size = allSizeDD;
                    handler.post(new DownloadProgressTask(this, unpackedSize, totalSize));
                    long lastFlush = System.currentTimeMillis();
                    ZipEntry entry;
                    while ((entry = zis.getNextEntry()) != null) {
                        final String unpackedFileName = entry.getName();
                        // Entry paths that resolve outside targetDir come back null. Such
                        // directories are not created, and such files are skipped after their
                        // entry is closed.
                        final File entryFile = resolveEntryFile(targetDir, unpackedFileName);
                        if (entry.isDirectory()) {
                            if (entryFile != null)
                                entryFile.mkdirs();
                            // Directory entries add their declared size to the progress count.
                            unpackedSize.size += entry.getSize();
                        } else {
                            if (entryFile == null) {
                                zis.closeEntry();
                                continue;
                            }
                            // Parents are created here because an archive can list a file without
                            // a directory entry before it.
                            if (!entryFile.getParentFile().exists())
                                entryFile.getParentFile().mkdirs();
                            try (final FileOutputStream fos = new FileOutputStream(entryFile)) {
                                while ((read = zis.read(buffer)) != -1) {
                                    fos.write(buffer, 0, read);
                                    unpackedSize.size += read;
                                    if (System.currentTimeMillis() - lastFlush > 100L) {
                                        lastFlush = System.currentTimeMillis();
                                        handler.post(new ClampedDownloadProgressTask(this, unpackedSize, totalSize));
                                    }
                                }
                            }
                            zis.closeEntry();
                        }
                    }
                    handler.post(new ReadyStatusTask(this));
                } catch (IOException e) {
                    // an archive not wholly unpacked leaves its files selected
                    e.printStackTrace();
                    return;
                } finally {
                    // The merged archive is deleted whether unpacking succeeds or fails. Its parts
                    // were already deleted during the merge, so a failed unpack needs every part
                    // downloaded again.
                    mergedFile.delete();
                }
            }
        } else {
            // Without a split archive, the requirement is just the selected size. For example,
            // 300,000,000 selected bytes need that much free beyond reservedBytes.
            if (AppConfig.getFreeSpace(this) - reservedBytes < allSize) {
                reservedBytes += allSize;
                return;
            } else {
                final int fileCount = AppConfig.selectedServers.size();
                for (final ProgressCounter dfileID = new ProgressCounter(); dfileID.value < fileCount; ++dfileID.value) {
                    final NetworkState finished = new NetworkState();
                    finished.enabled = false;
                    final FileInfo file = AppConfig.selectedServers.get(dfileID.value);
                    while (!finished.enabled) {
                        busy = true;
                        final ByteCounter lastUpdate = new ByteCounter();
                        lastUpdate.size = System.currentTimeMillis();
                        // The target directory comes from file.path, and the file name from
                        // file.name.
                        final File outputDir = new File(dataDir, file.path).getParentFile();
                        if (!outputDir.exists())
                            outputDir.mkdirs();
                        DownloadRequest downloadRequest = new DownloadRequestBuilder(file.url, outputDir.toString(), file.name).build();
                        downloadRequest.setOnStartOrResumeListener(null);
                        downloadRequest.setOnPauseListener(null);
                        downloadRequest.setOnProgressListener(new FilesProgressListener(this, lastUpdate, dfileID, fileCount));
                        downloadRequest.start(new ConnectionWaitListener(this, finished));
                        while (busy) AppConfig.sleep(100);
                    }
                }
            }
        }
        // Reached only after every file or part finished and, on the archive path, after the
        // unpack completed. An empty list leaves nothing for a later call to fetch.
        AppConfig.selectedServers.clear();
    }

    /**
     * Request code 1 is handled as the install result. While the installed version is still below
     * clientVersion the install is posted again; otherwise installFinished releases the wait in
     * downloadClient.
     */
    @Override
    public void onActivityResult(int requestCode, int pResultCode, Intent pData) {
        super.onActivityResult(requestCode, pResultCode, pData);

        Log.d("devlog", "onActivityResult -> code quest: " + requestCode + ", resultCode: " + pResultCode);

        switch(requestCode) {
            case 1:
                if (getVersionCode() < AppConfig.config.clientVersion)
                    handler.post(new InstallApkTask(DownloadActivity.this));
                else
                    installFinished = true;
                break;
        }
    }

    /**
     * Handler, layout, dataDir and the downloader must all be ready before downloadThread starts,
     * because the worker is given this activity and the download methods use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // new Handler() binds to the current thread's looper, here the main one, so runnables
        // posted from other threads run where views may be touched.
        handler = new Handler();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_download);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Cuts the external files path at its first "/files". For example,
        // /x/Android/data/app/files becomes /x/Android/data/app.
        dataDir = new File(getExternalFilesDir(null).toString().substring(0, getExternalFilesDir(null).toString().indexOf("/files")));
        ((TextView)findViewById(R.id.status)).setText("Загрузка");
        ((TextView)findViewById(R.id.totalsize)).setText("0 MB из 0 MB");
        ProgressBar pb = findViewById(R.id.progressBar);
        pb.setIndeterminate(true);
        pb.setMax(100);
        pb.setProgress(0);
        // The label follows the same GPU mapping as the archive choice: ADRENO shows dxt, POWERVR
        // shows pvr, and anything else shows etc.
        String gpuName = "dxt";
        if (AppConfig.gpuVendor == AppConfig.GpuVendor.ADRENO) gpuName = "dxt";
        else if (AppConfig.gpuVendor == AppConfig.GpuVendor.POWERVR) gpuName = "pvr";
        else gpuName = "etc";
        ((TextView)findViewById(R.id.gpu_info)).setText("GPU: " + AppConfig.currentFile + " (" + gpuName + ")");

        // set up the PRDownloader components
        Context context = getApplicationContext();
        DefaultHttpClient httpClient = new DefaultHttpClient();
        ComponentHolder componentHolder = ComponentHolder.getInstance();
        // Read and connect timeouts are in milliseconds, 30 seconds each.
        componentHolder.readTimeout = 30000;
        componentHolder.connectTimeout = 30000;
        componentHolder.userAgent = "PRDownloader";
        componentHolder.httpClient = httpClient;
        componentHolder.dbHelper = new AppDbHelper(context);
        Core.getInstance().getExecutorSupplier().forBackgroundTasks().execute(new CleanUpTask(30));
        // The queue is set up before any request is built; requests are built only on the worker
        // thread started below.
        DownloadRequestQueue.initialize();
        mode = getIntent().getStringExtra("mode");
        Log.e("devlog", "Mode: " + mode);
        downloadThread = new Thread(new VerifyFilesTask(this));
        downloadThread.start();
    }

    /**
     * Returns the canonical file for entryName under baseDir, or null when it resolves outside.
     * For example, base /a/b/ with ../c gives /a/c, which lacks the /a/b/ prefix and is rejected.
     * baseDir must end with a separator because the two are joined as strings.
     */
    private static File resolveEntryFile(String baseDir, String entryName) throws IOException {
        final String basePath = new File(baseDir).getCanonicalPath();
        final File target = new File(baseDir + entryName).getCanonicalFile();
        // The separator is added so a sibling such as /a/bc does not pass the prefix test for
        // /a/b.
        final String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!target.getPath().equals(basePath) && !target.getPath().startsWith(prefix))
            return null;
        return target;
    }

    /**
     * Returns this package's installed version code, or 0 when the package manager is null or the
     * package is not found.
     */
    public final long getVersionCode() {
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            if (manager != null) {
                info = manager.getPackageInfo("com.zenvolor.prpcr", PackageManager.GET_ACTIVITIES);
            }
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
        // From Android P the long version code is read; older releases only offer the int
        // versionCode field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return info != null ? info.getLongVersionCode() : 0;
        }
        return info != null ? (long) info.versionCode : 0;
    }
}
