package com.renmetor.ex;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Crash capture: an uncaught exception's trace is written to crash-<time>.log in the app's files
 * folder, then handed to the handler that was set before.
 */
public class ExCollector {

    public static void init(Context context) {
        final File dir = context.getFilesDir();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                try {
                    PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".log")));
                    throwable.printStackTrace(writer);
                    writer.close();
                } catch (IOException e) {
                    Log.e("ExCollector", "write crash log failed: " + e);
                }
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }
}
