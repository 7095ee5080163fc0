// Stand-in for the game engine's native half, which is not rebuilt here. Each nested class is a
// Robolectric shadow (listed in robolectric.properties) that takes one class's native calls: it
// records in "received" what the game receives, and answers the voice getters from the state
// below, which a run or test sets (for a player it does not know: 0, false, an empty name).
// GTASA's shadow extends Robolectric's activity shadow. A setter the engine refuses ("accepts"
// false) changes nothing and returns false.
package host;

import com.melmemex.core.ButtonPanelManager;
import com.melmemex.core.ChatManager;
import com.melmemex.core.DialogManager;
import com.melmemex.core.DialogVoiceSettings;
import com.melmemex.core.GTASA;
import com.melmemex.core.HudManager;
import com.melmemex.core.SelectServerFragment;
import com.melmemex.core.TabManager;
import com.melmemex.core.VoiceButtonManager;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

public class Engine {
    public static final Charset CP1251 = Charset.forName("windows-1251");
    public static final List<String> received = new ArrayList<>();
    public static boolean accepts = true;
    public static boolean voiceActive;
    public static boolean voiceListActive;
    public static int globalVolume;
    public static final Map<Integer, Player> players = new HashMap<>();
    /** What the getters answer for an id the engine does not know. */
    static final Player NO_PLAYER = new Player("", false, 0, false);

    public static class Player {
        public final String name;
        public final boolean voice;
        public int volume;
        public boolean muted;

        public Player(String name, boolean voice, int volume, boolean muted) {
            this.name = name;
            this.voice = voice;
            this.volume = volume;
            this.muted = muted;
        }
    }

    public static void reset() {
        received.clear();
        players.clear();
        accepts = true;
        voiceActive = false;
        voiceListActive = false;
        globalVolume = 0;
    }

    public static boolean record(String call) {
        received.add(call);
        return accepts;
    }

    @Implements(DialogManager.class)
    public static class DialogShadow {
        @Implementation
        public void OnDialogResponse(int dialog, int button, byte[] text) {
            record("OnDialogResponse " + dialog + " " + button + " " + new String(text, CP1251));
        }
    }

    @Implements(ChatManager.class)
    public static class ChatShadow {
        @Implementation
        public void onClickChatBox() {
            record("onClickChatBox");
        }
    }

    @Implements(GTASA.class)
    public static class GameShadow extends ShadowActivity {
        @Implementation
        public void sendChatMessage(byte[] text) {
            record("sendChatMessage " + new String(text, CP1251));
        }
    }

    @Implements(HudManager.class)
    public static class HudShadow {
        @Implementation
        public void onWeaponClicked() {
            record("onWeaponClicked");
        }
    }

    @Implements(ButtonPanelManager.class)
    public static class ButtonPanelShadow {
        @Implementation
        public void onButtonClicked(int clickId) {
            record("onButtonClicked " + clickId);
        }
    }

    @Implements(TabManager.class)
    public static class TabShadow {
        @Implementation
        public void OnClickPlayer(int player) {
            record("OnClickPlayer " + player);
        }
    }

    @Implements(VoiceButtonManager.class)
    public static class VoiceButtonShadow {
        @Implementation
        public void onVoiceClicked() {
            record("onVoiceClicked");
        }
    }

    @Implements(SelectServerFragment.class)
    public static class SelectServerShadow {
        @Implementation
        public void onSelectServer(int index) {
            record("onSelectServer " + index);
        }
    }

    @Implements(DialogVoiceSettings.class)
    public static class VoiceSettingsShadow {
        @Implementation
        public boolean isVoiceActive() {
            return voiceActive;
        }

        @Implementation
        public boolean setVoiceActive(boolean active) {
            if (!record("setVoiceActive " + active)) return false;
            voiceActive = active;
            return true;
        }

        @Implementation
        public boolean isVoiceListActive() {
            return voiceListActive;
        }

        @Implementation
        public boolean setVoiceListActive(boolean active) {
            if (!record("setVoiceListActive " + active)) return false;
            voiceListActive = active;
            return true;
        }

        @Implementation
        public int getGlobalVolume() {
            return globalVolume;
        }

        @Implementation
        public boolean setGlobalVolume(int volume) {
            if (!record("setGlobalVolume " + volume)) return false;
            globalVolume = volume;
            return true;
        }

        @Implementation
        public boolean isPlayerExists(int playerId) {
            return players.containsKey(playerId);
        }

        @Implementation
        public boolean isPlayerMuted(int playerId) {
            return players.getOrDefault(playerId, NO_PLAYER).muted;
        }

        @Implementation
        public boolean setPlayerMuted(int playerId, boolean muted) {
            if (!record("setPlayerMuted " + playerId + " " + muted) || !players.containsKey(playerId)) return false;
            players.get(playerId).muted = muted;
            return true;
        }

        @Implementation
        public boolean isPlayerHasVoice(int playerId) {
            return players.getOrDefault(playerId, NO_PLAYER).voice;
        }

        @Implementation
        public int getPlayerVolume(int playerId) {
            return players.getOrDefault(playerId, NO_PLAYER).volume;
        }

        @Implementation
        public boolean setPlayerVolume(int playerId, int volume) {
            if (!record("setPlayerVolume " + playerId + " " + volume) || !players.containsKey(playerId)) return false;
            players.get(playerId).volume = volume;
            return true;
        }

        @Implementation
        public byte[] getPlayerName(int playerId) {
            return players.getOrDefault(playerId, NO_PLAYER).name.getBytes(CP1251);
        }
    }
}
