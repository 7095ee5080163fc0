/*
 * Each test builds a fresh game activity after Engine.reset and checks the overlay through its
 * views. The calls the screen makes to the engine show up as strings in Engine.received. Helpers
 * read text and colours from views, tap, drag seek bars, advance the main looper, fake the soft
 * keyboard by shrinking the display and add fragments. expect checks and clears the recorded
 * calls, so each check covers only what happened since the previous one.
 */
package com.melmemex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.dialog.HeightAnimation;
import app.dialog.ScoreboardRow;
import app.dialog.TextEntry;

import com.zenvolor.prpcr.R;

import host.Engine;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;

/** The game screen's jobs, driven through its views as a player would and by the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    GTASA game;

    @Before
    public void start() {
        // Runs before the activity is built, so recorded calls and values set by an earlier test
        // do not carry over.
        Engine.reset();
        // setup takes the activity through create, start and resume, so the overlay views exist
        // and are laid out.
        game = Robolectric.buildActivity(GTASA.class).setup().get();
    }

    /**
     * Advances the paused main looper by the given time and runs every posted or delayed task due
     * by then, such as the 200 ms bias changes the keyboard handling posts.
     */
    static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Compares the whole list in order, then clears it; expect() with no arguments asserts that
     * nothing was sent.
     */
    void expect(String... calls) {
        assertEquals(Arrays.asList(calls), Engine.received);
        Engine.received.clear();
    }

    /**
     * Non-breaking spaces are dropped because toHtml turns each tab into one.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString().replace("\u00a0", "");
    }

    static int shown(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    static void tap(View root, int id) {
        root.findViewById(id).performClick();
    }

    /**
     * Reads the first colour span and masks off alpha, so 0xFFFF0000 compares as 0xFF0000.
     */
    static int color(TextView view) {
        ForegroundColorSpan[] spans = ((Spanned) view.getText()).getSpans(0, view.length(), ForegroundColorSpan.class);
        return spans[0].getForegroundColor() & 0xFFFFFF;
    }

    /**
     * setProgress moves the thumb, then the stored listener is called by hand with fromUser true,
     * as a finger drag reports it.
     */
    static void drag(SeekBar bar, int value) {
        bar.setProgress(value);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, value, true);
    }

    /** The soft keyboard opens over the window (its height in px) or closes (0): the visible frame changes. */
    void keyboard(int height) {
        // The game activity counts the keyboard as open when more than a quarter of the root
        // height is hidden. 500 of 1080 is over 270, so keyboard(500) opens it and keyboard(0)
        // closes it. The layout request fires the global layout listener, and 250 ms covers the
        // 200 ms animations and delayed steps.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(1080 - height);
        game.findViewById(android.R.id.content).requestLayout();
        idle(250);
    }

    <F extends Fragment> F add(F fragment) {
        game.getSupportFragmentManager().beginTransaction().add(R.id.main_layout, fragment).addToBackStack(null).commit();
        return fragment;
    }

    @Test
    public void overlayStartsHidden() {
        for (View part : new View[] {game.dialogManager.dialogRoot, game.chatManager.chatLayout, game.hudManager.hudLayout,
                game.buttonPanelManager.panel, game.tabManager.tabLayout, game.voiceButtonManager.buttonLayout,
                game.speedometerPanel.speedometer}) {
            assertEquals(View.GONE, part.getVisibility());
        }
    }

    @Test
    public void dialogShowsEachTypeAndAnswers() {
        DialogManager d = game.dialogManager;
        View dialog = d.dialogRoot;
        // show's arguments here are a number, the style, the caption, the text and the two button
        // labels. Style 0 is a message with no input, and an empty second label hides the negative
        // button.
        d.show(1, 0, "{FF0000}Правила", "Читай {00FF00}внимательно", "ОК", "");
        assertEquals(View.VISIBLE, dialog.getVisibility());
        assertEquals("Правила", text(dialog, R.id.dialog_caption));
        // Colour codes become span colours and leave no trace in the text.
        assertEquals(0xFF0000, color(d.titleView));
        assertEquals("Читай внимательно", text(dialog, R.id.dialog_text));
        assertEquals(View.GONE, shown(dialog, R.id.dialog_input_layout));
        assertEquals(View.GONE, shown(dialog, R.id.button_negative));
        tap(dialog, R.id.button_positive);
        // An answer carries the button (1 for positive, 0 for negative), the list index (-1 when
        // there is no list) and the input text, which is empty here.
        expect("OnDialogResponse 1 -1 ");

        d.show(2, 1, "Вход", "Введите ник", "Да", "Нет");
        assertEquals(View.VISIBLE, shown(dialog, R.id.dialog_input_layout));
        assertEquals("Нет", text(dialog, R.id.button_negative_text));
        d.inputField.setText("Вася_Пупкин");
        tap(dialog, R.id.button_positive);
        tap(dialog, R.id.button_negative);
        // Both buttons send the same typed text and differ only in the first number.
        expect("OnDialogResponse 1 -1 Вася_Пупкин", "OnDialogResponse 0 -1 Вася_Пупкин");

        d.show(3, 3, "Пароль", "", "ОК", "");
        // A new dialog starts with the input cleared, and style 3 masks the input as a password.
        assertEquals("", d.inputField.getText().toString());
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, d.inputField.getInputType() & InputType.TYPE_MASK_VARIATION);

        d.show(4, 2, "Меню", "Телепорт\n{00FF00}Транспорт\nПомощь", "Выбрать", "Закрыть");
        // Style 2 hides the text area and makes one row per line of text, three here.
        assertEquals(View.GONE, shown(dialog, R.id.dialog_text_layout));
        assertEquals(3, d.recyclerView.getChildCount());
        View row = d.recyclerView.getChildAt(1);
        assertEquals("Транспорт", text(row, R.id.item_field1));
        assertEquals(0x00FF00, color((TextView) row.findViewById(R.id.item_field1)));
        // The first click on a row only selects it: its highlight shows, the other rows'
        // highlights hide, and nothing is sent.
        row.performClick();
        assertEquals(View.VISIBLE, shown(row, R.id.item_bg));
        assertEquals(View.GONE, shown(d.recyclerView.getChildAt(0), R.id.item_bg));
        expect();
        // A click on the already selected row answers positive with the row index and its text
        // without colour codes. The negative button then reports the same selection.
        row.performClick();
        tap(dialog, R.id.button_negative);
        expect("OnDialogResponse 1 1 Транспорт", "OnDialogResponse 0 1 Транспорт");

        // Style 4 splits each line at tabs into columns and has no header row. The answer text is
        // only the first column.
        d.show(5, 4, "Дома", "Дом 1\t{00FF00}Свободен\nДом 2\tЗанят", "ОК", "");
        row = d.recyclerView.getChildAt(1);
        assertEquals(View.GONE, d.tabListRow.getVisibility());
        assertEquals("Занят", text(row, R.id.item_field2));
        // With two columns, the third field is hidden.
        assertEquals(View.GONE, shown(row, R.id.item_field3));
        row.performClick();
        row.performClick();
        expect("OnDialogResponse 1 1 Дом 2");

        // Style 5 takes the first line as the header, so one data row remains at index 0. The
        // unused fourth header column is hidden.
        d.show(6, 5, "Игроки", "Имя\tОчки\tПинг\nVasya\t10\t35", "ОК", "");
        assertEquals(View.VISIBLE, d.tabListRow.getVisibility());
        assertEquals("Очки", text(dialog, R.id.dialog_field2));
        assertEquals(View.GONE, shown(dialog, R.id.dialog_field4));
        assertEquals(1, d.recyclerView.getChildCount());
        assertEquals("35", text(d.recyclerView.getChildAt(0), R.id.item_field3));
        // Here a single click on row 0 already answers, whereas row 1 above took two clicks.
        d.recyclerView.getChildAt(0).performClick();
        expect("OnDialogResponse 1 0 Vasya");

        // Showing again with the same first number, 6, keeps the caption of the dialog already up.
        d.show(6, 0, "Другой", "тот же режим", "ОК", "");
        assertEquals("Игроки", text(dialog, R.id.dialog_caption));
    }

    @Test
    public void keyboardMovesInputDialogUpAndBack() {
        DialogManager d = game.dialogManager;
        d.show(1, 1, "Вход", "Введите пароль\nот аккаунта", "ОК", "");
        // Lets layout run so textLayout has a real height to halve.
        idle(50);
        int height = d.textLayout.getHeight();
        assertTrue(height > 0);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) d.dialogRoot.getLayoutParams();
        // Opening the keyboard over an input dialog sets its vertical bias to 0 after the delayed
        // step. It also starts shrinking the text area to half its height, for example from 300 to
        // 150.
        keyboard(500);
        assertEquals(0f, params.verticalBias, 0f);
        assertEquals(height / 2, ((HeightAnimation) d.textLayout.getAnimation()).endHeight);
        // Closing the keyboard restores a bias of 0.5 and animates the text area from half back to
        // its full height.
        keyboard(0);
        assertEquals(0.5f, params.verticalBias, 0f);
        assertEquals(height, ((HeightAnimation) d.textLayout.getAnimation()).endHeight);

        d.hide(); // the keyboard opens for the chat; an input dialog shown then keeps its own text height
        keyboard(500);
        d.show(2, 1, "Вход", "Введите пароль от аккаунта,\nон нужен для входа", "ОК", "");
        // No raise animation is on the text area, so closing the keyboard changes nothing. The
        // text area stays at WRAP_CONTENT with no animation.
        keyboard(0);
        assertNull(d.textLayout.getAnimation());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, d.textLayout.getLayoutParams().height);
    }

    @Test
    public void chatShowsLinesSendsAndKeepsHistory() {
        ChatManager chat = game.chatManager;
        chat.chatLayout.setVisibility(View.VISIBLE);
        chat.messages.add(new ScoreboardRow(Color.GREEN, 'A', "Админ: привет"));
        chat.messages.add(new ScoreboardRow(Color.YELLOW, ' ', "Игрок: hi"));
        chat.adapter.notifyDataSetChanged();
        // The two added messages sit at children 50 and 51, so fifty rows come before them, and
        // row 0's text is invisible.
        View admin = chat.messageList.getChildAt(50);
        View player = chat.messageList.getChildAt(51);
        assertEquals("A", text(admin, R.id.msg_type));
        assertEquals("Админ: привет", text(admin, R.id.msg_text));
        assertEquals(Color.GREEN, ((TextView) admin.findViewById(R.id.msg_text)).getCurrentTextColor());
        // A space as the type hides the badge as INVISIBLE, keeping its room, while the text still
        // shows.
        assertEquals(View.INVISIBLE, shown(player, R.id.msg_type));
        assertEquals(View.VISIBLE, shown(player, R.id.msg_text));
        assertEquals(View.INVISIBLE, shown(chat.messageList.getChildAt(0), R.id.msg_text));

        // Tapping a message asks the engine to open the chat box. After showChat, the test idles
        // briefly so posted work runs before focus is checked.
        player.performClick();
        expect("onClickChatBox");
        chat.showChat();
        idle(10);
        assertEquals(View.VISIBLE, chat.inputLayout.getVisibility());
        assertTrue(chat.messageInput.hasFocus());

        chat.messageInput.setText("первое");
        tap(chat.chatLayout, R.id.btn_send);
        chat.messageInput.setText("второе");
        chat.messageInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The send button and the keyboard's Done action both send, and each send clears the
        // field, which is why the walk starts empty.
        expect("sendChatMessage первое", "sendChatMessage второе");
        String walk = chat.messageInput.getText() + "|";
        for (int arrow : new int[] {R.id.arrow_up, R.id.arrow_up, R.id.arrow_up, R.id.arrow_down, R.id.arrow_down}) {
            tap(chat.chatLayout, arrow);
            walk += chat.messageInput.getText() + "|";
        }
        // Pressing up gives the newest entry, then the older one, and a third press stays on the
        // oldest. Pressing down moves back toward the newest and then past it to an empty field.
        assertEquals("|второе|первое|первое|второе||", walk);

        chat.messageInput.setText("черновик");
        chat.hideChat();
        assertEquals(View.GONE, chat.inputLayout.getVisibility());
        chat.showChat();
        // Hiding the chat keeps the draft, and showing it again puts the cursor at the end: eight
        // characters, so position 8.
        assertEquals("черновик", chat.messageInput.getText().toString());
        assertEquals(8, chat.messageInput.getSelectionStart());
    }

    @Test
    public void hudWeaponAndPanelButtons() {
        tap(game.hudManager.hudLayout, R.id.weapon_trigger);
        expect("onWeaponClicked");
        // Each panel button reports its index in this array, from 0 for button_first to 10 for
        // button_TAB. This works even while the panel is GONE, because performClick does not check
        // visibility.
        int[] ids = {R.id.button_first, R.id.button_G, R.id.button_ALT, R.id.button_BIND, R.id.button_Y, R.id.button_N,
                R.id.button_second, R.id.button_S, R.id.button_R, R.id.button_H, R.id.button_TAB};
        String[] calls = new String[ids.length];
        for (int slot = 0; slot < ids.length; slot++) {
            tap(game.buttonPanelManager.panel, ids[slot]);
            calls[slot] = "onButtonClicked " + slot;
        }
        expect(calls);

        ButtonPanelManager buttons = game.buttonPanelManager;
        // Showing starts showAnimation, while hiding reads as GONE at once.
        buttons.setVisibilityAnimated(buttons.panel, View.VISIBLE);
        assertEquals(View.VISIBLE, buttons.panel.getVisibility());
        assertEquals(buttons.showAnimation, buttons.panel.getAnimation());
        buttons.setVisibilityAnimated(buttons.panel, View.GONE);
        assertEquals(View.GONE, buttons.panel.getVisibility());
    }

    @Test
    public void playerListSelectsThenReportsPlayer() {
        game.tabManager.items.add(new TextEntry(7, "Вася", 100, 35));
        game.tabManager.items.add(new TextEntry(12, "Petya", 5, 80));
        game.tabManager.adapter.notifyDataSetChanged();
        ViewGroup rows = game.findViewById(R.id.tab_rows);
        View row = rows.getChildAt(1);
        assertEquals(Arrays.asList("12", "Petya", "5", "80"), Arrays.asList(text(row, R.id.row_id),
                text(row, R.id.row_name), text(row, R.id.row_score), text(row, R.id.row_ping)));
        // Selection works as in the dialog list, and the second click sends the player's id, 12,
        // not the row index 1.
        row.performClick();
        assertEquals(View.VISIBLE, shown(row, R.id.row_bg));
        assertEquals(View.GONE, shown(rows.getChildAt(0), R.id.row_bg));
        expect();
        row.performClick();
        expect("OnClickPlayer 12");
    }

    @Test
    public void voiceButtonShowsStateAndReportsTap() {
        View button = game.findViewById(R.id.voicebutton);
        int[] icons = {R.id.btn_voice_inactive, R.id.btn_voice_active, R.id.btn_voice_muted};
        // States 1, 2 and 0 in turn. Each state shows the button and only the icon at that index,
        // so every icon is turned off again after its turn.
        for (int state : new int[] {1, 2, 0}) {
            game.voiceButtonManager.setState(state);
            assertEquals(View.VISIBLE, button.getVisibility());
            for (int i = 0; i < 3; i++) assertEquals(i == state ? View.VISIBLE : View.GONE, shown(button, icons[i]));
        }
        button.performClick();
        expect("onVoiceClicked");
    }

    @Test
    public void voiceSettingsShowAndSetTheEngine() {
        Engine.voiceActive = true;
        Engine.globalVolume = 40;
        Engine.players.put(3, new Engine.Player("Вася", true, 70, true));
        DialogVoiceSettings settings = add(new DialogVoiceSettings());
        assertTrue(settings.getDialog().isShowing());
        View root = settings.getDialog().getWindow().getDecorView();
        // The dialog opens on the left page, showing the engine's current voice switch and volume
        // values.
        assertEquals(View.VISIBLE, shown(root, R.id.left_layout));
        assertEquals(View.GONE, shown(root, R.id.right_layout));
        assertTrue(settings.voiceEnableSwitch.isChecked());
        assertFalse(settings.voiceListSwitch.isChecked());
        assertEquals("40%", text(root, R.id.text_basic_volume));
        assertEquals(40, settings.basicVolumeSeek.getProgress());

        settings.voiceEnableSwitch.performClick();
        settings.voiceListSwitch.performClick();
        drag(settings.basicVolumeSeek, 65);
        expect("setVoiceActive false", "setVoiceListActive true", "setGlobalVolume 65");
        // While Engine.accepts is false, the setters are still called, but the controls fall back
        // to the last accepted values: the switch stays off and the volume returns to 65.
        Engine.accepts = false;
        settings.voiceEnableSwitch.performClick();
        drag(settings.basicVolumeSeek, 90);
        expect("setVoiceActive true", "setGlobalVolume 90");
        assertFalse(settings.voiceEnableSwitch.isChecked());
        assertEquals(65, settings.basicVolumeSeek.getProgress());
        assertEquals("65%", text(root, R.id.text_basic_volume));
        Engine.accepts = true;

        tap(root, R.id.rightMenu);
        assertEquals(View.GONE, shown(root, R.id.left_layout));
        assertEquals(View.VISIBLE, shown(root, R.id.right_layout));
        // Typing an id looks up that player and fills the status icon, name, volume text and
        // slider.
        settings.playerIdInput.setText("3");
        ImageView status = root.findViewById(R.id.image_player_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(R.drawable.green_cycle, shadowOf(status.getDrawable()).getCreatedFromResId());
        assertEquals("Вася 70%", text(root, R.id.text_player_name) + " " + text(root, R.id.text_player_volume));
        assertEquals(70, settings.playerVolumeSeek.getProgress());
        tap(root, R.id.mute_player_button);
        tap(root, R.id.unmute_player_button);
        tap(root, R.id.mute_player_button);
        drag(settings.playerVolumeSeek, 20);
        expect("setPlayerMuted 3 false", "setPlayerMuted 3 true", "setPlayerVolume 3 20");

        // An unknown id hides the status icon as INVISIBLE and shows an empty name and 0%.
        settings.playerIdInput.setText("99");
        assertEquals(View.INVISIBLE, status.getVisibility());
        assertEquals(" 0%", text(root, R.id.text_player_name) + " " + text(root, R.id.text_player_volume));
        assertEquals(0, settings.playerVolumeSeek.getProgress());
        tap(root, R.id.leftMenu);
        assertEquals(View.VISIBLE, shown(root, R.id.left_layout));
    }

    @Test
    public void serverChoiceShowsTwoAndSelects() {
        // Two rounds, each with a fresh fragment: the middle server is hidden, and the first and
        // third buttons send 0 and 1.
        for (int index = 0; index < 2; index++) {
            View view = add(new SelectServerFragment()).getView();
            assertEquals(game.findViewById(R.id.main_layout), view.getParent());
            assertTrue(view.findViewById(R.id.server_one_button).isShown());
            assertFalse(view.findViewById(R.id.server_two).isShown());
            assertTrue(view.findViewById(R.id.server_three_button).isShown());
            tap(view, index == 0 ? R.id.server_one_button : R.id.server_three_button);
            // After a choice, the fragment removes itself: its view is detached and the manager
            // holds no fragments.
            assertNull(view.getParent());
            assertEquals(Collections.emptyList(), game.getSupportFragmentManager().getFragments());
            expect("onSelectServer " + index);
        }
    }
}
