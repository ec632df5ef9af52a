package com.cloud.eyutils.logs;

import android.util.Log;

/**
 * Stand-in for the eyutils logger (not served here): logs through android.util.Log.
 */
public class Logger {

    public static void error(Throwable throwable) {
        Log.e("Logger", String.valueOf(throwable.getMessage()), throwable);
    }
}
