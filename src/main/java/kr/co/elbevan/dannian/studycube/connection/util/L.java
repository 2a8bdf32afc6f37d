/*
 * Static logging shortcuts over android.util.Log at debug, error, info and verbose level; each
 * passes the tag unchanged and routes the message through String.valueOf first.
 */
package kr.co.elbevan.dannian.studycube.connection.util;

import android.util.Log;

/**
 * 로그 출력용 클래스
 * android.util.Log throws on a null message, so a null message is logged as "null".
 */
public class L {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * The throwable is handed on, so its stack trace is logged with the message.
     */
    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
