// The game screen's start command, not a test (surefire's default run leaves it out): Robolectric
// stands in for the device and starts only through its JUnit runner. It starts GTASA with the
// engine stand-in (Engine), shows a list dialog and a few chat lines as the engine would, picks and
// confirms a row, then writes target/game.png and prints what the engine received.
// Run: mvn -q test -Dtest=GameStart
package host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;

import app.dialog.ScoreboardRow;

import com.melmemex.core.GTASA;
import com.zenvolor.prpcr.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStart {
    @Test
    public void start() throws Exception {
        Engine.reset();
        GTASA game = Robolectric.buildActivity(GTASA.class).setup().get();

        game.chatManager.chatLayout.setVisibility(android.view.View.VISIBLE);
        game.chatManager.messages.add(new ScoreboardRow(Color.WHITE, 'S', "Добро пожаловать на сервер!"));
        game.chatManager.messages.add(new ScoreboardRow(Color.GREEN, 'A', "Администратор: удачной игры"));
        game.chatManager.messages.add(new ScoreboardRow(Color.YELLOW, ' ', "Игрок_1: привет"));
        game.chatManager.adapter.notifyDataSetChanged();
        game.chatManager.messageList.scrollToPosition(game.chatManager.messages.size() - 1);

        game.dialogManager.show(7, 2, "{FFCC00}Меню", "Телепорт\nТранспорт\n{00FF00}Помощь", "Выбрать", "Закрыть");
        Host.idleUntil(() -> true, 0);
        game.dialogManager.recyclerView.getChildAt(1).performClick();
        game.dialogManager.recyclerView.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the row animations end

        List<String> texts = new ArrayList<>();
        Host.texts(game.getWindow().getDecorView(), texts);
        System.out.println("Screenshot: " + Host.screenshot(game, "game.png").getAbsolutePath());
        System.out.println("Screen texts: " + texts);
        System.out.println("Engine received: " + Engine.received);
    }
}
