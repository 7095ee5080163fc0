/*
 * Settings screen that reads and writes the game's settings.ini with ini4j, in the directory above
 * the app's external files folder. loadSettings fills the nickname field and two switches from the
 * [client] and [debug] sections. The listeners wired in onCreateView write each change straight
 * back, loading and storing the whole file every time. The graphics switch also copies a preset
 * asset over gta_sa.set. The reinstall rows confirm through a dialog before restarting
 * DownloadActivity in "files" or "client" mode.
 */
package app.download.ui;


import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.AutoTransition;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.zenvolor.prpcr.DownloadActivity;
import com.zenvolor.prpcr.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.ini4j.Ini;

public class SettingsFragment extends Fragment {
    /**
     * Base directory for every game path on this screen. It is set in onCreateView, so it must be
     * set before loadSettings or any listener runs.
     */
    public File gameDir;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * When settings.ini is missing, this sets defaults, copies the bundled asset and returns
     * without reading it, so only the next call reads the copied file. Setting the widgets fires
     * the listeners attached in onCreateView.
     */
    public void loadSettings(View root) {
        EditText nickname = root.findViewById(R.id.nickname);
        SwitchCompat graphic = root.findViewById(R.id.highGraphic);
        SwitchCompat debugFPS = root.findViewById(R.id.debugFPS);
        try {
            File fSettings = new File(gameDir, "files/SAMP/settings.ini");
            if (!fSettings.exists()) {
                nickname.setText("Nick_Name");
                graphic.setChecked(false);
                debugFPS.setChecked(false);
                AppConfig.copyAsset(getContext().getAssets(), "settings.ini", new File(gameDir, "files/SAMP/settings.ini").toString());
                return;
            }
            Ini iSettings = new Ini(fSettings);
            Map client = iSettings.get("client");
            // sNick stays null when the [client] section is missing.
            String sNick = client == null ? null : (String) client.get("name");
            boolean bGraphic = iSettings.get("client", "launcher_graphic", boolean.class);
            boolean bDebugFPS = iSettings.get("debug", "display_fps", boolean.class);
            nickname.setText(sNick);
            graphic.setChecked(bGraphic);
            debugFPS.setChecked(bDebugFPS);
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_settings, container, false);
        AnimationUtils.loadAnimation(getContext(), R.anim.scale);
        // Cuts the external files path at its first "/files". For example,
        // ".../Android/data/<package>/files" becomes ".../Android/data/<package>", and all later
        // paths resolve under that directory.
        gameDir = new File(requireContext().getExternalFilesDir(null).toString().substring(0, requireContext().getExternalFilesDir(null).toString().indexOf("/files")));

        // START 1) Кнопка сохранить ник //
        ImageView buttonSaveNick = root.findViewById(R.id.save_nickname);
        // The touch listener handles the press animation, and the click listener below does the
        // save.
        buttonSaveNick.setOnTouchListener(new PressAnimationListener(getContext()));
        buttonSaveNick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    EditText nicknameEditText = root.findViewById(R.id.nickname);
                    String nickname = nicknameEditText.getText().toString();
                    File fSettings = new File(gameDir, "files/SAMP/settings.ini");
                    // Saving does nothing when the settings file does not exist yet, and no toast
                    // is shown.
                    if (!fSettings.exists())
                        return;
                    // An Ini built from a File remembers that file, so store() writes back to the
                    // same path.
                    Ini iSettings = new Ini(fSettings);
                    iSettings.put("client", "name", nickname);
                    iSettings.store();
                    Toast toast = Toast.makeText(getContext(), "Сохранён ник: " + nickname, Toast.LENGTH_SHORT);
                    toast.setGravity(80, 0, 270);
                    toast.show();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
        });
        // END 1 //

        // START 2) Кнопка полной переустановки //
        ConstraintLayout reinstallData = root.findViewById(R.id.layout_reinstall_data);
        reinstallData.setOnTouchListener(new PressAnimationListener(getContext()));
        reinstallData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialogFragment confirmDialogFragment = ConfirmDialogFragment.newInstance();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    confirmDialogFragment.setEnterTransition(new AutoTransition());
                }
                confirmDialogFragment.setMessage("Вы уверены что хотите\nпереустановить все файлы игры?");
                confirmDialogFragment.setPositiveButton("Да", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new list filled with every entry of allServers marks the whole server
                        // set for reinstall.
                        AppConfig.selectedServers = new ArrayList<>();
                        AppConfig.selectedServers.addAll(AppConfig.allServers);
                        Intent mDownloadActivity = new Intent(getContext(), DownloadActivity.class);
                        mDownloadActivity.putExtra("mode", "files");
                        getActivity().startActivity(mDownloadActivity);
                        // The host activity is finished, so Back from the download screen does not
                        // return here.
                        getActivity().finish();
                    }
                });
                confirmDialogFragment.setNegativeButton("Нет", null);
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_layout, confirmDialogFragment).addToBackStack(null).commit();
            }
        });
        // END 2 //

        // START 2.5) Кнопка переустановки клиента //
        ConstraintLayout reinstallClient = root.findViewById(R.id.layout_reinstall_client);
        reinstallClient.setOnTouchListener(new PressAnimationListener(getContext()));
        reinstallClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConfirmDialogFragment confirmDialogFragment = ConfirmDialogFragment.newInstance();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    confirmDialogFragment.setEnterTransition(new AutoTransition());
                }
                confirmDialogFragment.setMessage("Вы уверены что хотите\nпереустановить клиент?");
                confirmDialogFragment.setPositiveButton("Да", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mDownloadActivity = new Intent(getContext(), DownloadActivity.class);
                        mDownloadActivity.putExtra("mode", "client");
                        getActivity().startActivity(mDownloadActivity);
                        // The host activity is finished, so Back from the download screen does not
                        // return here.
                        getActivity().finish();
                    }
                });
                confirmDialogFragment.setNegativeButton("Нет", null);
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_layout, confirmDialogFragment).addToBackStack(null).commit();
            }
        });
        // END 2.5 //

        // START 3) Кнопка сброса настроек //
        ConstraintLayout resetSet = root.findViewById(R.id.layout_reset_settings);
        resetSet.setOnTouchListener(new PressAnimationListener(getContext()));
        // This passes the fragment and root view so ConfirmResetListener can rewrite the file and
        // reload these same widgets.
        resetSet.setOnClickListener(new ResetListener(this, root));
        // END 3 //

        // START 4) Сохранение никнейма в реальном времени //
        EditText nickname = root.findViewById(R.id.nickname);
        nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Runs on every text change, including the setText from loadSettings, and rewrites
                // the whole file each time.
                try {
                    String s_nick = charSequence.toString();
                    File fSettings = new File(gameDir, "files/SAMP/settings.ini");
                    if (!fSettings.exists())
                        return;
                    Ini iSettings = new Ini(fSettings);
                    iSettings.put("client", "name", s_nick);
                    iSettings.store();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // END 4 //

        // START 5) Сохранение графики Hight/Low
        SwitchCompat graphic = root.findViewById(R.id.highGraphic);
        graphic.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked selects the ultra preset and unchecked the low one. The preset is copied
                // before the settings.ini check, so it is applied even when that file is missing.
                String graphic = isChecked ? "gta_sa_ultra.set" : "gta_sa_low.set";
                AppConfig.copyAsset(getContext().getAssets(), graphic, new File(gameDir, "files/gta_sa.set").toString());
                try {
                    File fSettings = new File(gameDir, "files/SAMP/settings.ini");
                    if (!fSettings.exists())
                        return;
                    Ini iSettings = new Ini(fSettings);
                    // The boolean is stored as its text form, which loadSettings reads back as a
                    // boolean.
                    iSettings.put("client", "launcher_graphic", isChecked);
                    iSettings.store();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
        });
        // END 5 //

        // START 6) Отображение FPS
        SwitchCompat debugFPS = root.findViewById(R.id.debugFPS);
        debugFPS.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    File fSettings = new File(gameDir, "files/SAMP/settings.ini");
                    if (!fSettings.exists())
                        return;
                    Ini iSettings = new Ini(fSettings);
                    iSettings.put("debug", "display_fps", isChecked);
                    iSettings.store();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
        });
        // END 6 //

        loadSettings(root);
        return root;
    }
}
