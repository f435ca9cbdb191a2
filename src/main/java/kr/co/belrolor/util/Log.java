package kr.co.belrolor.util;

import app.logging.Logger;

/**
 * The app's debug log under the short names its screens use. Hands on to app.logging.Logger, so
 * it writes only while Logger.debugEnabled is set. eMethod and vMethod name the calling method.
 */
public class Log {

    /** Read once when the class loads, from Logger.debugEnabled. */
    public static boolean DEBUG = Logger.debugEnabled;

    public static void e(String tag, String message) {
        Logger.error(tag, message);
    }

    public static void e(Object o, String message) {
        Logger.errorFor(o, message);
    }

    public static void eMethod(Object o, String message) {
        if (Logger.debugEnabled) {
            Logger.error(o.getClass().getSimpleName(), caller() + " = " + message);
        }
    }

    public static void d(String tag, String message) {
        Logger.debug(tag, message);
    }

    public static void i(String tag, String message) {
        Logger.info(tag, message);
    }

    public static void v(String tag, String message) {
        Logger.verbose(tag, message);
    }

    public static void v(Object o, String message) {
        Logger.verboseFor(o, message);
    }

    public static void vMethod(Object o, String message) {
        if (Logger.debugEnabled) {
            Logger.verbose(o.getClass().getSimpleName(), caller() + " = " + message);
        }
    }

    private static String caller() {
        return new Exception().getStackTrace()[2].getMethodName();
    }
}
