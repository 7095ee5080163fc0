/*
 * Holds the launcher's process-wide state in static fields and provides static helpers for files
 * and text. The helpers copy a bundled asset to disk, measure and format free space, delete a file
 * tree and read a stream as UTF-8 text. GlobalConfig turns the main JSON object into a client
 * version, several URLs and a list of cache entries. The server arrays each have two slots, which
 * the servers screen reads at index 0 and 1.
 */
package app.download.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.StringCharacterIterator;
import java.util.ArrayList;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfig {

    /**
     * Each array has two slots, and onlineCounts, serverNames and serverTags line up by index, so
     * slot 0 of each describes the same server.
     */
    public static int[] onlineCounts = new int[2];
    public static String[] serverNames = new String[2];
    public static String[] serverTags = new String[2];
    public static String currentFile;
    public static GlobalConfig config;
    public static ArrayList<FileInfo> allServers;
    /**
     * The subset of allServers queued for download. The full-reinstall action in SettingsFragment
     * replaces it with a new list holding every entry of allServers.
     */
    public static ArrayList<FileInfo> selectedServers;
    /**
     * Starts as NONE and keeps that value until something assigns a detected vendor.
     */
    public static GpuVendor gpuVendor = GpuVendor.NONE;
    public static boolean loaded;

    /**
     * Writes the asset to toPath, replacing what is there, and returns false when anything throws.
     * The streams are closed either way, so a failure partway leaves the target file partly
     * written.
     */
    public static boolean copyAsset(AssetManager assetManager, String fromAssetPath, String toPath) {
        String newPath = toPath;
        try (InputStream in = assetManager.open(fromAssetPath)) {
            // createNewFile does nothing when the file already exists. The FileOutputStream below
            // then truncates it, which is what makes the copy a replace rather than an append.
            new File(toPath).createNewFile();
            try (OutputStream out = new FileOutputStream(newPath)) {
                // Copies in 1 KiB chunks. read returns -1 only at end of stream, and each write
                // covers just the bytes actually read into the buffer.
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.flush();
            }
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * An interruption is printed and swallowed, so the sleep can end early and the thread's
     * interrupted flag is left cleared.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Free bytes on the volume holding the app's external files directory, computed as block size
     * times available blocks. For example, 4096 × 1,000,000 gives 4,096,000,000.
     */
    public static long getFreeSpace(Context context) {
        StatFs statFs = new StatFs(context.getExternalFilesDir(null).toString());
        return statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
    }

    /**
     * Values under 1024 in magnitude print as plain bytes. Larger values are divided by 1024 until
     * they drop below 1024 × 1024, stepping the prefix each time; the last division is done in
     * floating point. Example: 5,000,000 takes one loop pass to 4882 with prefix M, then 4882 /
     * 1024 ≈ 4.77 prints as "4.8 MB". For 1536 there is no pass, so the prefix stays k and the
     * result is "1.5 kB".
     */
    public static String formatBytes(long bytes) {
        if (-1024 < bytes && bytes < 1024) {
            return bytes + " B";
        }
        StringCharacterIterator caret = new StringCharacterIterator("kMGTPE");
        while (bytes <= -1024 * 1024 || bytes >= 1024 * 1024) {
            bytes /= 1024;
            caret.next();
        }
        return String.format("%.1f %cB", bytes / 1024d, caret.current());
    }

    /**
     * Children are deleted first, so each directory is already empty by the time its own delete
     * runs. The results of the delete calls are not checked.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Every line, including the last, gets a trailing '\n', so "a\r\nb" becomes "a\nb\n". On any
     * exception the text read so far is returned.
     */
    public static String readStream(InputStream stream) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            InputStreamReader reader2 = new InputStreamReader(stream, StandardCharsets.UTF_8);
            BufferedReader bufferedReader = new BufferedReader(reader2, 8192);
            for (String line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine()) {
                stringBuilder.append(line).append('\n');
            }
            bufferedReader.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return stringBuilder.toString();
    }

    public static class GlobalConfig {
        public long clientVersion;
        public String clientUrl;
        public String filesListUrl;
        public String serversListUrl;
        public String shopUrl;
        public ArrayList<String> cacheUrls;
        public ArrayList<Integer> cacheArchiveCounts;

        @SneakyThrows
        public GlobalConfig(JSONObject mainJson) {
            // All six keys must be present, or the constructor throws before any field is set.
            if (!mainJson.has("client_version") || !mainJson.has("client_url") || !mainJson.has("files_list") || !mainJson.has("servers_list") || !mainJson.has("cache") || !mainJson.has("shop_url"))
                throw new Exception("Error Global JSON File!");
            this.clientVersion = mainJson.getLong("client_version");
            this.shopUrl = mainJson.getString("shop_url");
            this.clientUrl = mainJson.getString("client_url");
            this.filesListUrl = mainJson.getString("files_list");
            this.serversListUrl = mainJson.getString("servers_list");
            this.cacheUrls = new ArrayList<>();
            this.cacheArchiveCounts = new ArrayList<>();
            // Each cache entry needs both url and archive_count. The two lists stay parallel, so
            // index i of cacheUrls pairs with index i of cacheArchiveCounts.
            JSONArray serversArray = mainJson.getJSONArray("cache");
            for (int i = 0; i < serversArray.length(); ++i) {
                this.cacheUrls.add(serversArray.getJSONObject(i).getString("url"));
                this.cacheArchiveCounts.add(serversArray.getJSONObject(i).getInt("archive_count"));
            }
            Log.d("launcher", "Main Data Loaded!");
        }
    }

    public enum GpuVendor {
        NONE,
        ADRENO,
        POWERVR,
        OTHER
    }
}
