// Stands in for the downloader library's executor supplier (no registry here serves it): b runs
// background tasks one at a time on a daemon thread.
package b.c.i;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class b_2 {
    public final Executor b = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable task) {
            Thread thread = new Thread(task, "downloader background");
            thread.setDaemon(true);
            return thread;
        }
    });
}
