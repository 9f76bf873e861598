/*
 * Static Log wrappers under one tag, with one method per level: debug, info, warn and error. log,
 * trace and debugLog forward to debug, logInfo and infoLog to info, and logError and errorLog to
 * error, so changing a level method changes its aliases.
 */
package logging;

import android.util.Log;

/**
 * The app's log: static one-line messages under one tag. Each level has the several spellings the
 * callers use.
 */
public final class Logger2 {

    private static final String TAG = "MyLottoUK";

    private Logger2() {
    }

    public static void debug(String message) {
        // String.valueOf makes a null message log as the text null.
        Log.d(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void warn(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void log(String message) {
        debug(message);
    }

    public static void trace(String message) {
        debug(message);
    }

    public static void debugLog(String message) {
        debug(message);
    }

    public static void logInfo(String message) {
        info(message);
    }

    public static void infoLog(String message) {
        info(message);
    }

    public static void logError(String message) {
        error(message);
    }

    public static void errorLog(String message) {
        error(message);
    }
}
