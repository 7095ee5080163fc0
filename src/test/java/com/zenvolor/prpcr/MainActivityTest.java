/*
 * Robolectric tests for MainActivity, the launcher with four tabs. Most tests call start(), which
 * serves Host.SERVER_FILES locally and waits until AppConfig has loaded and the loading page is
 * gone. The tests then tap tabs and check dialogs, toasts, started intents and the files written
 * under dataDir. They cover the client and file update checks, nickname validation, the settings
 * ini and presets, the shop page, low-storage warnings and GPU detection. A few plain tests check
 * AppConfig.formatBytes and GlobalConfig parsing. AppConfig's static fields carry state between
 * activities and tests, so they are reset before each test.
 */
package com.zenvolor.prpcr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import app.download.ui.AppConfig;
import app.download.ui.LoadingFragment;

import com.google.android.material.tabs.TabLayout;
import com.melmemex.core.GTASA;
import com.sun.net.httpserver.HttpServer;

import host.Host;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.ini4j.Ini;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    HttpServer server;

    @Before
    public void reset() {
        // AppConfig fields are static and outlive each test. Clearing them forces every test to
        // load the config afresh.
        AppConfig.loaded = false;
        AppConfig.config = null;
        AppConfig.allServers = null;
        AppConfig.selectedServers = null;
        // 4L << 30 is 4294967296 bytes, which the low-storage dialog shows as 4.0 GB.
        Host.registerFreeSpace(RuntimeEnvironment.getApplication(), 4L << 30);
    }

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    /** Starts MainActivity as the system would and waits until the config has loaded and the pages show. */
    MainActivity start(Intent intent) throws Exception {
        // The server is created at most once per test, so a test that calls start() twice reuses
        // it.
        if (server == null) server = Host.serve(Host.SERVER_FILES);
        final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Both conditions are needed: the config can already be loaded while the LoadingFragment
        // is still attached.
        Host.idleUntil(() -> AppConfig.loaded && loading(controller.get()) == null, 20000);
        return controller.get();
    }

    /**
     * Returns the first attached LoadingFragment, or null once it has been removed.
     */
    static LoadingFragment loading(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LoadingFragment) return (LoadingFragment) fragment;
        }
        return null;
    }

    static void tap(MainActivity activity, int tab) {
        ((TabLayout) activity.findViewById(R.id.main_tabs)).getTabAt(tab).select();
        // Tab selection posts its work to the main looper, so idling runs the fragment change
        // before the test looks at the views.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String dialogText(MainActivity activity) {
        TextView text = activity.findViewById(R.id.text);
        // Returns null when no view with R.id.text is on screen, which the tests treat as no
        // dialog open.
        return text == null ? null : text.getText().toString();
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        Host.texts(view, texts);
        return texts;
    }

    /**
     * Copies four files from the served files into dataDir with their original sizes.
     */
    static void putGameFiles(MainActivity activity) throws Exception {
        for (String path : new String[] {"files/data/handling.cfg", "files/texdb/gta3.txt", "files/SAMP/servers.dat", "files/gta_sa.set"}) {
            File file = new File(activity.dataDir, path);
            file.getParentFile().mkdirs();
            Files.copy(new File(Host.SERVER_FILES, path).toPath(), file.toPath());
        }
    }

    @Test
    public void startLoadsConfigAndShowsTabsAndServers() throws Exception {
        MainActivity activity = start(new Intent());
        assertTrue(AppConfig.loaded);
        assertEquals(Arrays.asList("СЕРВЕРА", "ИГРАТЬ", "НАСТРОЙКИ", "ДОНАТ"), texts(activity.findViewById(R.id.main_tabs)));
        TabLayout tabs = activity.findViewById(R.id.main_tabs);
        int[] icons = {R.drawable.icon_servers, R.drawable.icon_play, R.drawable.icon_settings, R.drawable.icon_donate};
        for (int i = 0; i < 4; i++) {
            ImageView icon = tabs.getTabAt(i).getCustomView().findViewById(R.id.tabIcon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        List<String> screen = texts(activity.findViewById(R.id.main_pager_for_fragment));
        // These names and counts come from the served servers list.
        assertTrue(screen.toString(), screen.containsAll(Arrays.asList("Сервер #1", "Онлайн: 312/1000", "Сервер #2", "Онлайн: 87/1000")));
        assertEquals(4, AppConfig.allServers.size());
        // The files list is loaded in order, so index 1 is the texdb entry.
        assertEquals("files/texdb/gta3.txt", AppConfig.allServers.get(1).path);
    }

    @Test
    public void loadingCoversTabsAndRetriesUntilServerIsUp() throws Exception {
        // No server is running, so the config cannot load.
        final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity first = controller.get();
        Thread.sleep(1500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(AppConfig.loaded);
        ViewGroup mainLayout = first.findViewById(R.id.main_layout);
        // The loading view is the last child of main_layout and so is drawn over the tabs.
        assertSame(loading(first).getView(), mainLayout.getChildAt(mainLayout.getChildCount() - 1));
        assertTrue(texts(mainLayout).contains("Загрузка..."));

        server = Host.serve(Host.SERVER_FILES);
        Host.idleUntil(() -> AppConfig.loaded && loading(controller.get()) == null, 20000);
        // Once the server is up, loading succeeds in a new activity instance, so the controller no
        // longer holds the first one.
        assertNotSame(first, controller.get());
        assertFalse(texts(controller.get().getWindow().getDecorView()).contains("Загрузка..."));
    }

    @Test
    public void playOffersClientUpdateFirst() throws Exception {
        MainActivity activity = start(new Intent());
        // Raises the required client version so that Play asks for a client update before anything
        // else.
        AppConfig.config.clientVersion = 2;
        tap(activity, 1);
        assertEquals("Требуется обновление клиента!\nЖелаете обновить?", dialogText(activity));
        // Declining closes the dialog and keeps the activity open.
        activity.findViewById(R.id.negative).performClick();
        assertNull(dialogText(activity));
        assertFalse(activity.isFinishing());

        tap(activity, 1);
        activity.findViewById(R.id.positive).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("client", next.getStringExtra("mode"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playOffersFilesUpdateWhenFilesAreMissing() throws Exception {
        MainActivity activity = start(new Intent());
        tap(activity, 1);
        assertEquals("Требуется обновление файлов игры!\nЖелаете обновить?", dialogText(activity));
        // None of the four listed files is in dataDir yet, so all of them are selected as missing.
        assertEquals(4, AppConfig.selectedServers.size());
        activity.findViewById(R.id.positive).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("files", next.getStringExtra("mode"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingFileRuleChecksPathAndSizeButOnlyPresenceOfUserFiles() throws Exception {
        MainActivity activity = start(new Intent());
        putGameFiles(activity);
        // gta_sa.set now differs in content and size, yet it is still not selected, so its
        // presence alone satisfies the check.
        Files.write(new File(activity.dataDir, "files/gta_sa.set").toPath(), "quality=ultra, edited by the user\n".getBytes());
        tap(activity, 1);
        assertTrue(AppConfig.selectedServers.isEmpty());

        // A size mismatch on gta3.txt and the removal of handling.cfg both select the file. The
        // selection follows the files list order, so handling.cfg comes first.
        Files.write(new File(activity.dataDir, "files/texdb/gta3.txt").toPath(), "short".getBytes());
        new File(activity.dataDir, "files/data/handling.cfg").delete();
        activity.onBackFragment();
        tap(activity, 1);
        assertEquals(2, AppConfig.selectedServers.size());
        assertEquals("handling.cfg", AppConfig.selectedServers.get(0).name);
        assertEquals("gta3.txt", AppConfig.selectedServers.get(1).name);
    }

    @Test
    public void playChecksNicknameThenStartsGame() throws Exception {
        Intent intent = new Intent().putExtra("server", 1);
        MainActivity activity = start(intent);
        putGameFiles(activity);
        File settings = new File(activity.dataDir, "files/SAMP/settings.ini");
        settings.getParentFile().mkdirs();
        // Each of these is rejected: the default Nick_Name, a name ending in "_M", a single letter
        // and a client section without a name. Every rejection shows the same toast, and no
        // activity is started.
        for (String client : new String[] {"name=Nick_Name", "name=Ivan_M", "name=I", ""}) {
            Files.write(settings.toPath(), ("[client]\n" + client + "\n").getBytes(StandardCharsets.UTF_8));
            tap(activity, 1);
            assertEquals("Ошибка запуска!\nИзмените ник-нейм в настройках.\nЗначение \"Nick_Name\" и \"_M\" недопустимо", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }

        // A name the check accepts starts GTASA and passes on the server index from the launcher's
        // intent.
        Files.write(settings.toPath(), "[client]\nname=Ivan_Mak\n".getBytes(StandardCharsets.UTF_8));
        tap(activity, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GTASA.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("server", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playCopiesDefaultSettingsOnFirstLaunch() throws Exception {
        MainActivity activity = start(new Intent());
        putGameFiles(activity);
        tap(activity, 1);
        // With no settings.ini on disk, Play first copies the default, whose Nick_Name is then
        // rejected.
        assertEquals("Nick_Name", new Ini(new File(activity.dataDir, "files/SAMP/settings.ini")).get("client", "name"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ошибка запуска!\nИзмените ник-нейм"));
    }

    @Test
    public void settingsLoadAndSaveTheIniFile() throws Exception {
        MainActivity activity = start(new Intent());
        File settings = new File(activity.dataDir, "files/SAMP/settings.ini");
        settings.getParentFile().mkdirs();
        Files.write(settings.toPath(), "[client]\nname=Ivan_Mak\nlauncher_graphic=true\n\n[debug]\ndisplay_fps=true\n".getBytes(StandardCharsets.UTF_8));
        tap(activity, 2);
        EditText nickname = activity.findViewById(R.id.nickname);
        SwitchCompat graphic = activity.findViewById(R.id.highGraphic);
        SwitchCompat fps = activity.findViewById(R.id.debugFPS);
        assertEquals("Ivan_Mak", nickname.getText().toString());
        assertTrue(graphic.isChecked());
        assertTrue(fps.isChecked());

        // Editing the field writes the ini at once, before the save button is pressed. The button
        // only confirms with a toast.
        nickname.setText("Petr_Ivanov");
        assertEquals("Petr_Ivanov", new Ini(settings).get("client", "name"));
        activity.findViewById(R.id.save_nickname).performClick();
        assertEquals("Сохранён ник: Petr_Ivanov", ShadowToast.getTextOfLatestToast());

        File preset = new File(activity.dataDir, "files/gta_sa.set");
        // Each switch change copies the matching preset asset over gta_sa.set and records the
        // choice in the ini.
        graphic.setChecked(false);
        assertEquals(asset(activity, "gta_sa_low.set"), new String(Files.readAllBytes(preset.toPath()), StandardCharsets.UTF_8));
        assertEquals("false", new Ini(settings).get("client", "launcher_graphic"));
        graphic.setChecked(true);
        assertEquals(asset(activity, "gta_sa_ultra.set"), new String(Files.readAllBytes(preset.toPath()), StandardCharsets.UTF_8));
        fps.setChecked(false);
        assertEquals("false", new Ini(settings).get("debug", "display_fps"));

        // Reset restores the default nickname, turns the graphic switch off and rewrites the ini.
        activity.findViewById(R.id.layout_reset_settings).performClick();
        assertEquals("Вы уверены что хотите\nсбросить настройки?", dialogText(activity));
        activity.findViewById(R.id.positive).performClick();
        assertEquals("Настройки сброшены!", ShadowToast.getTextOfLatestToast());
        assertEquals("Nick_Name", nickname.getText().toString());
        assertFalse(graphic.isChecked());
        assertEquals("Nick_Name", new Ini(settings).get("client", "name"));
    }

    @Test
    public void settingsCopyDefaultsWhenIniIsMissing() throws Exception {
        MainActivity activity = start(new Intent());
        new File(activity.dataDir, "files/SAMP").mkdirs();
        tap(activity, 2);
        assertEquals("Nick_Name", ((EditText) activity.findViewById(R.id.nickname)).getText().toString());
        assertEquals(asset(activity, "settings.ini"), new String(Files.readAllBytes(new File(activity.dataDir, "files/SAMP/settings.ini").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void settingsReinstallAskThenStartDownloads() throws Exception {
        MainActivity activity = start(new Intent());
        tap(activity, 2);
        activity.findViewById(R.id.layout_reinstall_data).performClick();
        assertEquals("Вы уверены что хотите\nпереустановить все файлы игры?", dialogText(activity));
        activity.findViewById(R.id.positive).performClick();
        // Reinstalling the data selects every known file before DownloadActivity starts in files
        // mode.
        assertEquals(AppConfig.allServers, AppConfig.selectedServers);
        assertEquals("files", shadowOf(activity).getNextStartedActivity().getStringExtra("mode"));
        assertTrue(activity.isFinishing());

        // A second launcher in the same test. AppConfig is not reset here, so start() returns once
        // the new loading page is gone.
        activity = start(new Intent());
        tap(activity, 2);
        activity.findViewById(R.id.layout_reinstall_client).performClick();
        assertEquals("Вы уверены что хотите\nпереустановить клиент?", dialogText(activity));
        activity.findViewById(R.id.positive).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("client", next.getStringExtra("mode"));
    }

    @Test
    public void donateShowsTheShopPage() throws Exception {
        MainActivity activity = start(new Intent());
        tap(activity, 3);
        // With a config loaded, the Donate tab loads shop_url from the served config.
        assertEquals("http://127.0.0.1:18080/shop.html", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());

        // Without a config, the new activity loads a fixed fallback address.
        AppConfig.config = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(activity, 3);
        assertEquals("https://game-shop.example/shop", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void lowStorageShowsFreeAndRequiredSpace() throws Exception {
        // 600L << 20 is 629145600 bytes, which is shown as 600.0 MB.
        final MainActivity activity = start(new Intent().putExtra("needMemory", 600L << 20));
        Host.idleUntil(() -> dialogText(activity) != null, 5000);
        assertEquals("На устройстве недостаточно памяти!\nДоступно: 4.0 GB\nТребуется: 600.0 MB", dialogText(activity));
        activity.findViewById(R.id.positive).performClick();
        assertNull(dialogText(activity));
    }

    @Test
    public void gpuDetectionSetsVendorAndRemovesSurface() throws Exception {
        MainActivity activity = start(new Intent());
        String[][] cases = {
                {"GL_IMG_texture_compression_pvrtc GL_EXT_texture_compression_dxt1", "POWERVR"},
                {"GL_OES_rgb8 GL_EXT_texture_compression_s3tc", "ADRENO"},
                {"GL_AMD_compressed_ATC_texture", "ADRENO"},
                {"GL_OES_compressed_ETC1_RGB8_texture", "OTHER"}};
        for (final String[] gpu : cases) {
            // A GL10 proxy answers GL_RENDERER with a name and every other query with the case's
            // extension string. In the cases above, pvrtc wins over dxt1 as POWERVR, s3tc and ATC
            // both give ADRENO, and ETC1 alone gives OTHER.
            GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                    (proxy, method, args) -> (Integer) args[0] == GL10.GL_RENDERER ? "Renderer " + gpu[1] : gpu[0]);
            activity.renderer.onSurfaceCreated(gl, null);
            assertEquals(gpu[1], AppConfig.gpuVendor.name());
            // The renderer name is stored in AppConfig.currentFile.
            assertEquals("Renderer " + gpu[1], AppConfig.currentFile);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Once detection has run and the looper is idled, the GL surface view is removed from its
        // parent.
        assertNull(activity.glSurfaceView.getParent());
    }

    @Test
    public void backKeyDoesNothing() throws Exception {
        MainActivity activity = start(new Intent());
        AppConfig.config.clientVersion = 2;
        tap(activity, 1);
        // Back neither finishes the activity nor closes the open update dialog.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertNotNull(dialogText(activity));
    }

    @Test
    public void formatBytesUsesBinaryUnits() {
        // Units are 1024-based. 1536 / 1024 gives 1.5 kB, 5000000 / 1048576 is about 4.77 and
        // gives 4.8 MB, and 1048575 stays in kB because it rounds to 1024.0. Negative values keep
        // their sign.
        assertEquals("1023 B", AppConfig.formatBytes(1023));
        assertEquals("1.5 kB", AppConfig.formatBytes(1536));
        assertEquals("4.8 MB", AppConfig.formatBytes(5000000));
        assertEquals("1024.0 kB", AppConfig.formatBytes(1024 * 1024 - 1));
        assertEquals("-2.0 kB", AppConfig.formatBytes(-2048));
    }

    @Test
    public void globalConfigNeedsAllSixKeys() throws Exception {
        String json = new String(Files.readAllBytes(new File(Host.SERVER_FILES, "config.json").toPath()), StandardCharsets.UTF_8);
        AppConfig.GlobalConfig config = new AppConfig.GlobalConfig(new JSONObject(json));
        // The served config lists three cache archives, the second of which has two parts.
        assertEquals(3, config.cacheUrls.size());
        assertEquals(Integer.valueOf(2), config.cacheArchiveCounts.get(1));
        // Removing any one of the six keys must make the constructor throw with the same message.
        for (String key : new String[] {"client_version", "client_url", "files_list", "servers_list", "cache", "shop_url"}) {
            JSONObject partial = new JSONObject(json);
            partial.remove(key);
            try {
                new AppConfig.GlobalConfig(partial);
                fail(key);
            } catch (Exception expected) {
                assertEquals("Error Global JSON File!", expected.getMessage());
            }
        }
    }

    /**
     * Reads an asset through AppConfig.readStream, so comparisons use the same decoding as the
     * app.
     */
    static String asset(MainActivity activity, String name) throws Exception {
        return AppConfig.readStream(activity.getAssets().open(name));
    }
}
