/*
 * A worker thread calls load until it returns true, pausing a second between tries, then sets
 * AppConfig.loaded and posts a recreate of the activity to the UI thread. load reads three JSON
 * documents in order, the config first because it holds the URLs of the other two. It publishes
 * the results through AppConfig's static fields, which are the only state the fragment shares with
 * the rebuilt activity.
 */
package app.download.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zenvolor.prpcr.R;

import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Covers the launcher while a background thread reads the global config, the files list and the
 * servers list; a failed read is tried again a second later. Once all three are in, the activity
 * is recreated so its pages are made from the loaded data.
 */
public class LoadingFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_loading, container, false);
        // Taken here while the fragment is attached, because requireActivity throws once it is
        // detached, and the worker only uses the activity after loading ends.
        final Activity activity = requireActivity();
        final String configUrl = activity.getString(R.string.config_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop has no limit and keeps retrying for as long as any read or parse fails.
                while (!load(configUrl)) {
                    AppConfig.sleep(1000);
                }
                AppConfig.loaded = true;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.recreate();
                    }
                });
            }
        }).start();
        return rootView;
    }

    /**
     * Returns false after printing the exception on any failure, such as a network error,
     * malformed JSON or a missing key. AppConfig.config is assigned before the two lists are read,
     * so a later failure leaves the new config in place while the list fields keep their old
     * values.
     */
    public static boolean load(String configUrl) {
        try {
            AppConfig.config = new AppConfig.GlobalConfig(new JSONObject(AppConfig.readStream(new URL(configUrl).openStream())));

            JSONArray files = new JSONArray(AppConfig.readStream(new URL(AppConfig.config.filesListUrl).openStream()));
            ArrayList<FileInfo> allFiles = new ArrayList<>();
            for (int i = 0; i < files.length(); i++) {
                JSONObject file = files.getJSONObject(i);
                allFiles.add(new FileInfo(file.getString("name"), file.getLong("size"), file.getString("url"), file.getString("path")));
            }

            JSONArray servers = new JSONArray(AppConfig.readStream(new URL(AppConfig.config.serversListUrl).openStream()));
            // The arrays always have at least two slots. With one server in the list, names[1] and
            // tags[1] stay null and online[1] stays 0.
            int count = Math.max(2, servers.length());
            String[] names = new String[count];
            String[] tags = new String[count];
            int[] online = new int[count];
            for (int i = 0; i < servers.length(); i++) {
                JSONObject server = servers.getJSONObject(i);
                names[i] = server.getString("name");
                tags[i] = server.getString("tag");
                online[i] = server.getInt("online");
            }
            // The four list fields are set only after every read has succeeded; the files list is
            // the one stored in allServers.
            AppConfig.allServers = allFiles;
            AppConfig.serverNames = names;
            AppConfig.serverTags = tags;
            AppConfig.onlineCounts = online;
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }
}
