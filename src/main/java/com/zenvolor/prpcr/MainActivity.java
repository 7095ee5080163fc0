/*
 * Runs the launcher's main screen. It is a four-tab pager whose tabs shrink when touched and fade
 * their labels when selected, and the second tab acts as a launch button rather than a page.
 * Selecting that tab compares the installed version code with AppConfig.config.clientVersion,
 * checks every AppConfig.allServers file under dataDir, and validates the nickname in settings.ini
 * before starting GTASA; a failed check offers a download dialog or shows a toast instead. While
 * AppConfig.loaded is false, a LoadingFragment covers the screen and a background thread waits,
 * then warns about free space if the intent carried a required size. A short-lived GLSurfaceView
 * reads the GL extensions once to set AppConfig.gpuVendor.
 */
package com.zenvolor.prpcr;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.transition.AutoTransition;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.download.ui.AppConfig;
import app.download.ui.AppConfig.GpuVendor;
import app.download.ui.ClientDownloadListener;
import app.download.ui.ConfirmDialogFragment;
import app.download.ui.FileInfo;
import app.download.ui.FilesDownloadListener;
import app.download.ui.LoadingFragment;
import app.download.ui.ServersFragment;
import app.download.ui.SettingsFragment;
import app.download.ui.ShopWebFragment;

import com.google.android.material.tabs.TabLayout;
import com.melmemex.core.GTASA;

import org.ini4j.Ini;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MainActivity extends AppCompatActivity {
    /**
     * Created in onCreate on the main thread, so runnables the waiting thread posts to it run on
     * the UI thread.
     */
    public Handler uiHandler = null;
    public Animation fragmentAnimation;
    /**
     * Root that AppConfig.allServers paths and the settings.ini path are resolved against.
     */
    public File dataDir;

    /**
     * Bytes the caller reported as needed, taken from the "needMemory" extra. Zero, the default
     * when the extra is absent, means no shortage dialog is shown.
     */
    public long requiredMemory = 0;

    /**
     * Hosts the temporary GLSurfaceView until the renderer removes it again.
     */
    public RelativeLayout rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        uiHandler = new Handler();

        // The data directory is the external files path with everything from "/files" onward cut
        // off. For example, "/storage/emulated/0/Android/data/com.zenvolor.prpcr/files"
        // becomes "/storage/emulated/0/Android/data/com.zenvolor.prpcr". If the path has no
        // "/files", indexOf returns -1 and substring throws.
        dataDir = new File(Objects.requireNonNull(getExternalFilesDir(null))
                .toString().substring(0, Objects.requireNonNull(getExternalFilesDir(null)).toString().indexOf("/files")));

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        fragmentAnimation = AnimationUtils.loadAnimation(this, R.anim.scale);

        requiredMemory = getIntent().getLongExtra("needMemory", 0);

        ViewPagerWithoutSwipe pager = findViewById(R.id.main_pager_for_fragment);
        pager.setOnTouchListener(null);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the fragment of the shown page reaches
        // the resumed state.
        pager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT));

        final TabLayout tabLayout = findViewById(R.id.main_tabs);
        // setupWithViewPager creates one tab per adapter page, so tabCount is the adapter's 4, and
        // each tab gets a custom view below.
        tabLayout.setupWithViewPager(pager);

        int tabCount = tabLayout.getTabCount();
        final ArrayList<TextView> tabTexts = new ArrayList<>();
        for (int i = 0; i < tabCount; i++) {
            final int index = i;
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View view = LayoutInflater.from(this).inflate(R.layout.tab_item_layout, tabLayout, false);
            ImageView tabIcon = view.findViewById(R.id.tabIcon);
            // The index picks the icon and label: 0 servers, 1 play, 2 settings, and any other
            // index donate.
            tabIcon.setImageResource((i == 0) ? R.drawable.icon_servers : (i == 1) ? R.drawable.icon_play : ((i == 2) ? R.drawable.icon_settings : R.drawable.icon_donate));
            TextView tabText = view.findViewById(R.id.tabText);
            tabText.setText((i == 0) ? "СЕРВЕРА" : (i == 1) ? "ИГРАТЬ" : ((i == 2) ? "НАСТРОЙКИ" : "ДОНАТ"));
            tabText.setTextColor(ContextCompat.getColor(this, R.color.colorLight));
            Objects.requireNonNull(tab).setCustomView(view);
            // Each tab gets its own pair of animator sets, so touching two tabs never retargets a
            // shared animation mid-run. A press shrinks the view, and a release or cancel restores
            // it.
            view.findViewById(R.id.main_layout).setOnTouchListener(new View.OnTouchListener() {
                public final AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(MainActivity.this, R.animator.reduce_size);
                public final AnimatorSet animatorSetEnd = (AnimatorSet) AnimatorInflater.loadAnimator(MainActivity.this, R.animator.regain_size);

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            animatorSet.setTarget(v);
                            animatorSet.start();
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            animatorSetEnd.setTarget(v);
                            animatorSetEnd.start();
                            break;
                    }
                    // Only a real release selects the tab, while a cancel just restores the size.
                    // Returning false leaves the event to the view's other handling.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        Objects.requireNonNull(tabLayout.getTabAt(index)).select();
                    }
                    return false;
                }
            });
            // tabTexts is filled in tab order, so tab.getPosition() indexes it directly in the
            // listener below.
            tabTexts.add((TextView) view.findViewById(R.id.tabText));
        }

        // Drops the listener that setupWithViewPager registered. The replacement overrides
        // onTabSelected without calling super, so the pager moves only where setCurrentItem is
        // called explicitly below.
        tabLayout.clearOnTabSelectedListeners();
        TabLayout.ViewPagerOnTabSelectedListener tabSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener(pager) {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Fades the label from its current color to colorLight over 250 ms. ArgbEvaluator
                // blends each color channel separately, which plain int interpolation would not.
                ObjectAnimator textColorAnimator = ObjectAnimator.ofInt(tabTexts.get(tab.getPosition()), "textColor", tabTexts.get(tab.getPosition()).getCurrentTextColor(), getResources().getColor(R.color.colorLight));
                textColorAnimator.setInterpolator(new LinearInterpolator());
                textColorAnimator.setDuration(250);
                textColorAnimator.setEvaluator(new ArgbEvaluator());

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(textColorAnimator);
                animatorSet.start();
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Same 250 ms channel-wise fade, this time toward colorWhite for the newly
                // selected tab.
                ObjectAnimator textColorAnimator = ObjectAnimator.ofInt(tabTexts.get(tab.getPosition()), "textColor", tabTexts.get(tab.getPosition()).getCurrentTextColor(), getResources().getColor(R.color.colorWhite));
                textColorAnimator.setInterpolator(new LinearInterpolator());
                textColorAnimator.setDuration(250);
                textColorAnimator.setEvaluator(new ArgbEvaluator());

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(textColorAnimator);
                animatorSet.start();

                // The play tab never calls setCurrentItem, so the previously shown page stays
                // visible while these checks run.
                if (tab.getPosition() == 1) {
                    // The installed client must be known and at least the required version
                    boolean isGtaInstalled = false;
                    PackageManager packageManager = getPackageManager();
                    // Example: with clientVersion 30 and an installed code of 29 the check fails
                    // and the client dialog opens. A code of 0, left when no package info is read,
                    // also counts as not installed, as does NameNotFoundException, which leaves
                    // the flag false.
                    long updateVersionCode = AppConfig.config.clientVersion;
                    try {
                        PackageInfo packageInfo = null;
                        if (packageManager != null) {
                            packageInfo = packageManager.getPackageInfo("com.zenvolor.prpcr", PackageManager.GET_ACTIVITIES);
                        }
                        long currentVersionCode = 0;
                        if (packageInfo != null) {
                            currentVersionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
                        }
                        Log.d("launcher", "checkClient -> currentVersionCode " + currentVersionCode + " | updateVersionCode " + updateVersionCode);
                        isGtaInstalled = currentVersionCode != 0 && currentVersionCode >= updateVersionCode;
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }

                    AppConfig.selectedServers = new ArrayList<>();
                    // Rebuilds selectedServers as the list of files that are missing or the wrong
                    // size. For example, an entry of size 1000 whose file holds 900 bytes is
                    // added, unless its name is one of the five listed.
                    for (FileInfo serverFile : AppConfig.allServers) {
                        File file = new File(dataDir, serverFile.path);
                        // user-editable files only need to exist, their size may differ
                        if ((file.exists() && file.length() == serverFile.size) ||
                                (file.exists() && (serverFile.name.equals("samp_log.txt") ||
                                serverFile.name.equals("gta_sa.set") ||
                                serverFile.name.equals("gtasatelem.set") ||
                                serverFile.name.equals("settings.ini") ||
                                serverFile.name.equals("GTASAMP10.b")))) continue;
                        AppConfig.selectedServers.add(serverFile);
                    }

                    Log.d("launcher", "Missing files: " + AppConfig.selectedServers.size());

                    // dlFiles is true when no file is missing.
                    boolean dlFiles = AppConfig.selectedServers.isEmpty();
                    // The client version is checked first, the files only once the client passes,
                    // and the launch only when both pass.
                    if (!isGtaInstalled) {
                        ConfirmDialogFragment confirmDialogFragment = ConfirmDialogFragment.newInstance();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            confirmDialogFragment.setEnterTransition(new AutoTransition());
                        }
                        confirmDialogFragment.setMessage("Требуется обновление клиента!\nЖелаете обновить?");
                        // The listener is given the activity so it can start the client download
                        // from here.
                        confirmDialogFragment.setPositiveButton("Да", new ClientDownloadListener(MainActivity.this));
                        confirmDialogFragment.setNegativeButton("Нет", null);
                        getSupportFragmentManager().beginTransaction().add(R.id.main_layout, confirmDialogFragment).addToBackStack(null).commit();
                    } else if (!dlFiles) {
                        ConfirmDialogFragment confirmDialogFragment = ConfirmDialogFragment.newInstance();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            confirmDialogFragment.setEnterTransition(new AutoTransition());
                        }
                        confirmDialogFragment.setMessage("Требуется обновление файлов игры!\nЖелаете обновить?");
                        confirmDialogFragment.setPositiveButton("Да", new FilesDownloadListener(MainActivity.this));
                        confirmDialogFragment.setNegativeButton("Нет", null);
                        getSupportFragmentManager().beginTransaction().add(R.id.main_layout, confirmDialogFragment).addToBackStack(null).commit();
                    } else {
                        // Copies the bundled settings.ini when it is absent, so the Ini read below
                        // has a file to parse.
                        File settings = new File(dataDir, "files/SAMP/settings.ini");
                        if (!settings.exists()) AppConfig.copyAsset(getApplicationContext().getAssets(), "settings.ini", new File(dataDir, "files/SAMP/settings.ini").toString());

                        String playerName = null;
                        // Starts true, so an IOException or a missing "client" section still ends
                        // in the nickname message.
                        boolean duplicate = true;
                        try {
                            Map section = new Ini(settings).get("client");
                            // Examples: "Nick_Name", "Bob_M" and "A" keep duplicate true, while
                            // "Bob_Smith" clears it.
                            if (section != null) playerName = (String) section.get("name");
                            // a missing or one-letter name, the default nickname and names ending in
                            // "_M" are rejected
                            if (playerName != null && playerName.length() > 1 && !playerName.equals("Nick_Name") && !(playerName.charAt(playerName.length() - 2) == '_' && playerName.charAt(playerName.length() - 1) == 'M')) duplicate = false;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        String message = null;
                        if (duplicate) {
                            // Tells the user to change the nickname in settings, because
                            // "Nick_Name" and "_M" are not allowed.
                            message = "Ошибка запуска!\nИзмените ник-нейм в настройках.\nЗначение \"Nick_Name\" и \"_M\" недопустимо";
                        } else {
                            message = "Ошибка запуска!\nПереустановите клиент.";
                            try {
                                // The game activity receives all extras of the intent that opened
                                // this screen. This activity then finishes and returns before the
                                // toast, so the reinstall message shows only when starting the
                                // activity throws.
                                Intent intent = new Intent(MainActivity.this, GTASA.class);
                                intent.putExtras(getIntent());
                                startActivity(intent);
                                MainActivity.this.finish();
                                return;
                            } catch (Exception ignored) {

                            }
                        }
                        Toast toast = Toast.makeText(MainActivity.this, message, Toast.LENGTH_LONG);
                        // Raises the toast 270 pixels above the bottom edge, clear of the tab bar.
                        toast.setGravity(Gravity.BOTTOM, 0, 270);
                        toast.show();
                    }
                } else if (tab.getPosition() != 3) {
                    // Tabs 0 and 2 jump to their page without smooth scrolling, then replay the
                    // scale animation on each visible fragment except the loading screen.
                    pager.setCurrentItem(tab.getPosition(), false);

                    for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                        if (fragment.isVisible() && !(fragment instanceof LoadingFragment)) fragment.getView().startAnimation(fragmentAnimation);
                    }
                } else {
                    // The donate tab switches page without replaying the fragment animation.
                    pager.setCurrentItem(tab.getPosition(), false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting runs the same logic, so tapping play again repeats every check.
                onTabSelected(tab);
            }
        };
        // addOnTabSelectedListener keeps the listener from being registered twice.
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        // Posted so the selection happens after layout. Selecting tab 0 moves the pager to page 0
        // and colors its label; if tab 0 is already selected, onTabReselected does the same.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                Objects.requireNonNull(((TabLayout) findViewById(R.id.main_tabs)).getTabAt(0)).select();
            }
        });

        // The loading screen is added to the back stack and shown only while the configuration is
        // still loading.
        if (!AppConfig.loaded) {
            LoadingFragment loadingFragment = new LoadingFragment();
            loadingFragment.setArguments(new Bundle());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                loadingFragment.setEnterTransition(new AutoTransition());
            }
            getSupportFragmentManager().beginTransaction().add(R.id.main_layout, loadingFragment).addToBackStack(null).commit();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Polls once per second until AppConfig.loaded is set, so the dialog below follows
                // loading; the thread keeps waiting as long as loading never finishes.
                while (!AppConfig.loaded) {
                    AppConfig.sleep(1000);
                }

                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Both buttons get null listeners, so the dialog only informs and does not
                        // act on the answer.
                        if (requiredMemory != 0) {
                            ConfirmDialogFragment confirmDialogFragment = ConfirmDialogFragment.newInstance();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                confirmDialogFragment.setEnterTransition(new AutoTransition());
                            }
                            // Shows the formatted free space next to the formatted required size.
                            confirmDialogFragment.setMessage("На устройстве недостаточно памяти!\n"
                                    + "Доступно: " + AppConfig.formatBytes(AppConfig.getFreeSpace(MainActivity.this)) + "\n"
                                    + "Требуется: " + AppConfig.formatBytes(requiredMemory));
                            confirmDialogFragment.setPositiveButton("Да", null);
                            confirmDialogFragment.setNegativeButton("Нет", null);
                            getSupportFragmentManager().beginTransaction().add(R.id.main_layout, confirmDialogFragment).addToBackStack(null).commit();
                        }
                    }
                });
            }
        }).start();

        rootLayout = findViewById(R.id.rlRoot);
        // The view exists only so the renderer's onSurfaceCreated can read GL strings on the GL
        // thread; renderer is a field initializer, so it is already set here.
        glSurfaceView = new GLSurfaceView(this);
        glSurfaceView.setRenderer(renderer);
        rootLayout.addView(glSurfaceView);
    }

    @Override
    public void onBackPressed() {
        // the back button is ignored; fragments go back through onBackFragment()
    }

    /**
     * Runs the default back handling that onBackPressed suppresses, such as popping the dialog and
     * loading fragments added to the back stack.
     */
    public void onBackFragment() {
        super.onBackPressed();
    }

    public final class MainPagerAdapter extends FragmentPagerAdapter {
        public MainPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public int getCount() {
            return 4;
        }

        // The play tab runs its checks instead of showing a page, so its page stays empty.
        @Override
        public Fragment getItem(int position) {
            // Page 0 servers, 2 settings, 3 shop; page 1, and any other position, gets a blank
            // fragment.
            return position == 0 ? ServersFragment.newInstance() : position == 2 ? new SettingsFragment() : position == 3 ? new ShopWebFragment() : new Fragment();
        }
    }

    public GLSurfaceView glSurfaceView;

    /**
     * onSurfaceCreated runs on the GL thread. The draw callbacks are empty because the surface is
     * only used to query the driver.
     */
    public GLSurfaceView.Renderer renderer = new GLSurfaceView.Renderer() {
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            String renderer = gl.glGetString(GL10.GL_RENDERER);
            String extensions = gl.glGetString(GL10.GL_EXTENSIONS);
            // The renderer name is stored in AppConfig.currentFile.
            AppConfig.currentFile = renderer;

            // The first match wins: PVRTC gives POWERVR, then DXT1, S3TC or ATC give ADRENO, and
            // anything else gives OTHER. A driver listing both PVRTC and S3TC is treated as
            // POWERVR.
            if (extensions.contains("GL_IMG_texture_compression_pvrtc")) {
                AppConfig.gpuVendor = GpuVendor.POWERVR;
            } else if (extensions.contains("GL_EXT_texture_compression_dxt1")
                    || extensions.contains("GL_EXT_texture_compression_s3tc")
                    || extensions.contains("GL_AMD_compressed_ATC_texture")) {
                AppConfig.gpuVendor = GpuVendor.ADRENO;
            } else {
                AppConfig.gpuVendor = GpuVendor.OTHER;
            }

            // Views can only be removed on the UI thread, hence runOnUiThread. Removing the view
            // tears down the surface, so detection runs once per onCreate.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rootLayout.removeView(glSurfaceView);
                }
            });
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {

        }

        @Override
        public void onDrawFrame(GL10 gl) {

        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards the result to every fragment in the support manager, so whichever one made the
        // request can react.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
