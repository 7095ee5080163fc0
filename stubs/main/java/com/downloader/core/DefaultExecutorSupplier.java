// Stands in for PRDownloader's executor supplier: background tasks run one at a time on a daemon
// thread.
package com.downloader.core;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class DefaultExecutorSupplier {
    private final Executor backgroundTasks = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable task) {
            Thread thread = new Thread(task, "downloader background");
            thread.setDaemon(true);
            return thread;
        }
    });

    public Executor forBackgroundTasks() {
        return backgroundTasks;
    }
}
