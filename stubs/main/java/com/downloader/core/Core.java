// Stands in for PRDownloader's executor holder: the one instance supplies the executors.
package com.downloader.core;

public class Core {
    private static final Core INSTANCE = new Core();

    private final DefaultExecutorSupplier executorSupplier = new DefaultExecutorSupplier();

    public static Core getInstance() {
        return INSTANCE;
    }

    public DefaultExecutorSupplier getExecutorSupplier() {
        return executorSupplier;
    }
}
