package com.sun.dev.onekeylogin;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs one-key login work off the main thread. */
public class ExecutorManager {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void run(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
