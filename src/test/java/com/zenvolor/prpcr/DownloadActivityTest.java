/*
 * Robolectric tests for DownloadActivity, each run against a local HTTP server on Host.PORT that
 * serves files written under a temporary root. Each test fills the static AppConfig selection with
 * FileInfo entries and starts the activity in "files" or "client" mode with a registered amount of
 * free space. It records every text the status and size views show, then waits for the activity to
 * finish and start MainActivity. The tests check the files left in dataDir, the recorded texts,
 * the needMemory extra handed back and what stays selected. The server is stopped after each test
 * because every server binds the same port.
 */
package com.zenvolor.prpcr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import app.download.ui.AppConfig;
import app.download.ui.FileInfo;

import com.sun.net.httpserver.HttpServer;

import host.Host;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
    /**
     * Every download URL in the config and in select() is built on this base, so whichever server
     * a test starts must listen on Host.PORT.
     */
    static final String URL = "http://127.0.0.1:" + Host.PORT + "/";
    static final String PKG = "com.zenvolor.prpcr";

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    File root;
    HttpServer server;
    DownloadActivity activity;
    /**
     * Filled by the text watcher installed in start(), in the order the status and size views
     * change. Both views write into this one list.
     */
    final List<String> shown = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        root = tmp.newFolder();
        List<String> cache = new ArrayList<>();
        for (String gpu : new String[] {"dxt", "pvr", "etc"})
            cache.add("{url: '" + URL + "cache/game_" + gpu + ".zip', archive_count: " + (gpu.equals("pvr") ? 3 : 2) + "}");
        AppConfig.config = new AppConfig.GlobalConfig(new JSONObject("{client_version: 1, client_url: '" + URL
                + "client.apk', files_list: '', servers_list: '', shop_url: '', cache: [" + String.join(",", cache) + "]}"));
        AppConfig.allServers = new ArrayList<>();
        AppConfig.selectedServers = new ArrayList<>();
        // ADRENO is the default vendor. The tests that keep it serve game_dxt parts, and the
        // PowerVR test switches to game_pvr.
        AppConfig.gpuVendor = AppConfig.GpuVendor.ADRENO;
    }

    @After
    public void tearDown() {
        if (server != null) server.stop(0);
    }

    void put(String path, byte[] data) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    /** Selects the file at path with its declared size, as the launcher does for missing files. */
    void select(String path, long size) {
        // The file name is the last path segment, and the URL is the server base plus the same
        // relative path put() wrote under root. For example, "files/gta_sa.set" is served at URL +
        // "files/gta_sa.set".
        FileInfo info = new FileInfo(new File(path).getName(), size, URL + path, path);
        AppConfig.selectedServers.add(info);
        AppConfig.allServers.add(info);
    }

    /** Starts DownloadActivity in the mode and records what its status and size texts show. */
    void start(String mode, long freeBytes) {
        // Registered before the activity is built, so the free-space check inside DownloadActivity
        // sees this amount.
        Host.registerFreeSpace(RuntimeEnvironment.getApplication(), freeBytes);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadActivity.class).putExtra("mode", mode);
        ActivityController<DownloadActivity> controller = Robolectric.buildActivity(DownloadActivity.class, intent).create();
        activity = controller.get();
        TextWatcher recorder = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        };
        // The watcher is attached after create() but before start(), so texts set while the layout
        // is inflated are not recorded.
        status().addTextChangedListener(recorder);
        ((TextView) activity.findViewById(R.id.totalsize)).addTextChangedListener(recorder);
        controller.start().postCreate(null).resume().visible(); // as setup() does, recording from here
    }

    TextView status() {
        return activity.findViewById(R.id.status);
    }

    /** Waits until DownloadActivity finishes and returns the needMemory it started MainActivity with. */
    long mainStarted() throws Exception {
        Host.idleUntil(() -> activity.isFinishing(), 10000);
        // Drains every queued started intent and returns needMemory from the first one aimed at
        // MainActivity. getLongExtra gives -1 when the extra is absent, so a result of 0 proves
        // DownloadActivity set it.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; )
            if (next.getComponent() != null && next.getComponent().getClassName().equals(MainActivity.class.getName()))
                return next.getLongExtra("needMemory", -1);
        throw new AssertionError("MainActivity was not started");
    }

    boolean shownLike(String regex) {
        return shown.stream().anyMatch(text -> text.matches(regex));
    }

    /** A server on Host.PORT that answers each request after 300 ms, as over a slow network. */
    static HttpServer serveSlowly(File root) throws IOException {
        // Binds the same port as Host.serve, so a test uses either this server or that one, never
        // both.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", Host.PORT), 0);
        slow.createContext("/", exchange -> {
            AppConfig.sleep(300);
            // The request path is resolved under root, so a URL path of /files/gta_sa.set reads
            // root/files/gta_sa.set.
            byte[] body = Files.readAllBytes(new File(root, exchange.getRequestURI().getPath()).toPath());
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        slow.start();
        return slow;
    }

    @Test
    public void filesModeDownloadsEachFileToItsPathThenStartsMain() throws Exception {
        put("files/data/handling.cfg", new byte[20]);
        put("files/gta_sa.set", "gta_sa.set!".getBytes());
        select("files/data/handling.cfg", 20);
        select("files/gta_sa.set", 11);
        server = serveSlowly(root);
        start("files", 1L << 30);
        assertEquals(0, mainStarted());
        assertEquals(20, new File(activity.dataDir, "files/data/handling.cfg").length());
        assertEquals("gta_sa.set!", new String(Files.readAllBytes(new File(activity.dataDir, "files/gta_sa.set").toPath())));
        // Two files are selected, so the progress counter must read n/2.
        assertTrue(shown.toString(), shownLike("\\[\\d/2\\] Обновление файлов игры"));
        // Each file's size text is expected to reach its full size, formatted by
        // AppConfig.formatBytes.
        assertTrue(shown.containsAll(Arrays.asList("20 B из 20 B", "11 B из 11 B")));
        // After a successful download the selection is emptied, which tells the launcher that
        // nothing is missing.
        assertTrue(AppConfig.selectedServers.isEmpty());
    }

    @Test
    public void largeSelectionDownloadsTheGpuArchiveInPartsMergesAndUnpacksIt() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // The first entry is relative to dataDir's parent: PKG/files/texdb/gta3.txt is
            // expected to land at dataDir/files/texdb/gta3.txt. The "../" entry would resolve to
            // dataDir's grandparent, which the test checks stays empty.
            for (String name : new String[] {PKG + "/files/texdb/gta3.txt", "../evil.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes());
            }
        }
        byte[] bytes = zip.toByteArray();
        for (int part = 0; part < 3; part++)
            put(String.format("cache/game_pvr.zip.%03d", part + 1), Arrays.copyOfRange(bytes, part * bytes.length / 3, (part + 1) * bytes.length / 3));
        // 600000000 bytes is large enough that the activity fetches the GPU archive instead of the
        // single file.
        select("files/gta3.img", 600000000L);
        AppConfig.gpuVendor = AppConfig.GpuVendor.POWERVR;
        server = Host.serve(root);
        start("files", 2000000000L);
        assertEquals(0, mainStarted());
        File dataDir = activity.dataDir;
        assertArrayEquals((PKG + "/files/texdb/gta3.txt").getBytes(), Files.readAllBytes(new File(dataDir, "files/texdb/gta3.txt").toPath()));
        assertFalse(new File(dataDir.getParentFile().getParentFile(), "evil.txt").exists());
        // The merged archive must be removed after it is unpacked.
        assertFalse(new File(dataDir, "game_pvr.zip").exists());
        assertTrue(shown.toString(), shownLike("\\[\\d/3\\] Объединение архивов игры"));
        assertTrue(shown.containsAll(Arrays.asList("Распаковка архива игры", "Готово")));
        // 600000000 / 1024 / 1024 is about 572.2, so the total is shown in binary megabytes.
        // Either a point or a comma is allowed as the decimal separator, depending on locale.
        assertTrue(shownLike("\\d+ B из 572[.,]2 MB")); // unpacked so far of the files' 600000000 bytes
        assertFalse(shown.toString(), shownLike(".*kB.*")); // each part is under 1 kB
    }

    @Test
    public void aCorruptArchiveIsDeletedAndItsFilesStaySelected() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry(PKG + "/files/gta3.img"));
            byte[] data = new byte[4000];
            new java.util.Random(1).nextBytes(data);
            out.write(data);
        }
        // Keeps the first 2000 of the zip's bytes, which end inside the 4000-byte entry. It is
        // then split into the two dxt parts that the config declares.
        byte[] cut = Arrays.copyOf(zip.toByteArray(), 2000); // ends inside the entry's data
        put("cache/game_dxt.zip.001", Arrays.copyOf(cut, 1000));
        put("cache/game_dxt.zip.002", Arrays.copyOfRange(cut, 1000, 2000));
        select("files/gta3.img", 600000000L);
        server = Host.serve(root);
        start("files", 2000000000L);
        assertEquals(0, mainStarted());
        // A merged archive that cannot be unpacked is deleted, yet MainActivity is still started
        // with needMemory 0.
        assertFalse(new File(activity.dataDir, "game_dxt.zip").exists());
        // gta3.img stays selected, so the launcher still sees it as missing.
        assertEquals(1, AppConfig.selectedServers.size());
    }

    @Test
    public void aStepThatThrowsStillReturnsToTheLauncher() throws Exception {
        // The cache list is empty, so the archive step has no URL for the vendor. No server is
        // started either.
        AppConfig.config = new AppConfig.GlobalConfig(new JSONObject("{client_version: 1, client_url: '', files_list: '', servers_list: '', shop_url: '', cache: []}"));
        select("files/gta3.img", 600000000L); // large enough for an archive, and the config lists none
        start("files", 2000000000L);
        assertEquals(0, mainStarted());
    }

    /**
     * Runs the install loop twice. With version 0 installed and client_version 1 required, the
     * first RESULT_OK leaves the client outdated and the installer is asked again. Before the
     * second result the installed version is raised to 3, which ends the loop.
     */
    @Test
    public void clientModeDownloadsTheApkAndAsksTheInstallerUntilTheClientIsCurrent() throws Exception {
        put("files/gta_sa.set", new byte[12]);
        put("client.apk", "apk".getBytes());
        select("files/gta_sa.set", 12);
        server = Host.serve(root);
        // The installed version starts below the config's client_version of 1.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(PKG).setLongVersionCode(0);
        start("client", 1L << 30);
        for (int ask = 0; ask < 2; ask++) {
            Host.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null, 10000);
            IntentForResult install = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(1, install.requestCode);
            assertEquals(Intent.ACTION_VIEW, install.intent.getAction());
            // The selected game file must already be on disk each time the installer is asked.
            assertTrue(new File(activity.dataDir, "files/gta_sa.set").exists());
            // The installer intent carries a content URI that the activity's own resolver can
            // open, returning the served APK bytes.
            try (InputStream apk = activity.getContentResolver().openInputStream(install.intent.getData())) {
                assertEquals("apk", new String(apk.readAllBytes()));
            }
            if (ask == 1) // installed now, newer than the config asks for
                shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(PKG).setLongVersionCode(3);
            shadowOf(activity).receiveResult(install.intent, Activity.RESULT_OK, null);
        }
        assertEquals(0, mainStarted());
        // Once the client is current, the config's clientVersion takes the installed value, 3.
        assertEquals(3, AppConfig.config.clientVersion);
    }

    @Test
    public void aFailedDownloadWaitsForTheNetworkAndIsTriedAgain() throws Exception {
        put("files/gta_sa.set", "set".getBytes());
        select("files/gta_sa.set", 3);
        // No server is running yet, so the first download attempt fails.
        start("files", 1L << 30);
        // The server is started only after the status shows the wait-for-network text, proving the
        // retry happens after that state.
        Host.idleUntil(() -> status().getText().toString().equals("Ожидаем подключение к интернету"), 10000);
        server = Host.serve(root);
        assertEquals(0, mainStarted());
        assertEquals("set", new String(Files.readAllBytes(new File(activity.dataDir, "files/gta_sa.set").toPath())));
    }

    @Test
    public void tooLittleSpaceDownloadsNothingAndTellsMainTheSpaceNeeded() throws Exception {
        put("files/gta3.img", new byte[10]);
        put("cache/game_dxt.zip.001", new byte[10]);
        select("files/gta3.img", 600000000L);
        server = Host.serve(root);
        // One billion bytes of free space is less than the required amount, so nothing may be
        // downloaded.
        start("files", 1000000000L);
        // Expected needMemory is the selected size plus twice 500000000, that is 1600000000 bytes,
        // which exceeds the registered free space.
        assertEquals(600000000L + 2 * 500000000L, mainStarted());
        assertFalse(new File(activity.dataDir, "game_dxt.zip.001").exists());
        assertFalse(new File(activity.dataDir, "files/gta3.img").exists());
    }
}
