// The launcher's start command, not a test (surefire's default run leaves it out): Robolectric
// stands in for the device and starts only through its JUnit runner. It serves stubs/server as the
// launcher's server, registers 4 GB of free space, starts MainActivity as the system would, waits
// until the config has loaded and the activity was recreated, then writes target/launcher.png and
// prints the texts on the screen.
// Run: mvn -q test -Dtest=LauncherStart
package host;

import android.os.Looper;

import app.download.ui.AppConfig;
import app.download.ui.LoadingFragment;

import com.sun.net.httpserver.HttpServer;
import com.zenvolor.prpcr.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {
    @Test
    public void start() throws Exception {
        HttpServer server = Host.serve(Host.SERVER_FILES);
        try {
            Host.registerFreeSpace(RuntimeEnvironment.getApplication(), 4L << 30);
            final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            Host.idleUntil(() -> AppConfig.loaded && controller.get().getSupportFragmentManager().getFragments().stream()
                    .noneMatch(fragment -> fragment instanceof LoadingFragment), 20000);
            List<String> texts = new ArrayList<>();
            Host.texts(controller.get().getWindow().getDecorView(), texts);
            System.out.println("Screenshot: " + Host.screenshot(controller.get(), "launcher.png").getAbsolutePath());
            System.out.println("Screen texts: " + texts);
        } finally {
            server.stop(0);
        }
    }
}
