package com.minozo.fastrack.reflex_dfu.utils;

import android.util.Log;

/**
 * Every method logs only while isDEBUG is true; it is a mutable static, so setting it false
 * anywhere silences all output at once.
 */
public class LogUtils {
    public static boolean isDEBUG = true;

    /**
     * DEBUG 输出日志
     *
     * @param tag    日志 TAG
     * @param message   日志信息
     */
    public static void d(String tag, String message){
        if (isDEBUG) Log.d(tag, message);
    }

    /**
     * INFO 输出日志
     *
     * @param tag    日志 TAG
     * @param message   日志信息
     */
    public static void i(String tag, String message){
        if (isDEBUG) {
            // Long messages are written in 4000-character chunks instead of one Log.i call.
            int sections = 4000;
            if (message.length() > sections) {
                // Long messages are split into chunks of at most 4000 characters
                Log.v(tag, "sb.length = " + message.length());
                // Example: a 9000-character message gives chunkCount 2, so the loop writes chunks
                // 0, 1 and 2 covering 0–4000, 4000–8000 and 8000–9000.
                int chunkCount = message.length() / sections;     // integer division
                // The inclusive bound writes the remainder; for an exact multiple such as 8000 the
                // last pass gets an empty substring.
                for (int i = 0; i <= chunkCount; i++) {
                    int max = sections * (i + 1);
                    if (max >= message.length()) {
                        Log.v(tag, "chunk " + i + " of " + chunkCount + ":" + message.substring(sections * i));
                    } else {
                        Log.v(tag, "chunk " + i + " of " + chunkCount + ":" + message.substring(sections * i, max));
                    }
                }

            } else {
                Log.i(tag, message);
            }
        }
    }

    /**
     * ERROR 输出日志
     *
     * @param tag    日志 TAG
     * @param message   日志信息
     */
    public static void e(String tag, String message){
        if (isDEBUG) Log.e(tag, message);
    }

    /**
     * VERBOSE 输出日志
     *
     * @param tag    日志 TAG
     * @param message   日志信息
     */
    public static void v(String tag, String message){
        if (isDEBUG) Log.v(tag, message);
    }

    /**
     * WARN 输出日志
     *
     * @param tag    日志 TAG
     * @param message   日志信息
     */
    public static void w(String tag, String message){
        if (isDEBUG) Log.w(tag, message);
    }
}
