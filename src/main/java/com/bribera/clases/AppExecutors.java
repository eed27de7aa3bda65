package com.bribera.clases;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work (network, disk) runs on the IO pool; view updates go back to the main thread.
 */
public class AppExecutors {

    /**
     * The cached pool starts a thread for each concurrent task and reuses idle ones, so blocking
     * calls never wait behind each other.
     */
    private static final ExecutorService io = Executors.newCachedThreadPool();

    public static void runOnIo(Runnable tarea) {
        io.execute(tarea);
    }

    public static void runOnMain(Runnable tarea) {
        // The task always runs later, even when this is called from the main thread.
        new Handler(Looper.getMainLooper()).post(tarea);
    }
}
