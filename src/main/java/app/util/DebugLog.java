package app.util;

import android.util.Log;

/**
 * Debug log. Each call writes the calling class, method and line to logcat.
 */
public class DebugLog {
    public static final String TAG = "DebugLog";

    public static void debug() {
        write(Log.DEBUG);
    }

    public static void info() {
        write(Log.INFO);
    }

    public static void log() {
        write(Log.DEBUG);
    }

    public static void print() {
        write(Log.INFO);
    }

    public static void trace() {
        write(Log.VERBOSE);
    }

    /**
     * Stack frame 0 is this method and 1 the public entry point, so frame 2 is the caller.
     */
    private static void write(int priority) {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        StackTraceElement caller = stack[Math.min(2, stack.length - 1)];
        String where = caller.getClassName() + "." + caller.getMethodName()
                + "(" + caller.getFileName() + ":" + caller.getLineNumber() + ")";
        Log.println(priority, TAG, where);
    }
}
