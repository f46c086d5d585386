/*
 * Logging entry points whose bodies are all empty, so every call discards its message, arguments
 * and throwable.
 */
package app.mobile.util;

public class Logger {
    private static Boolean enabled;

    public static void debug(String logInfo, Object... args) {
    }

    public static void info(String logInfo, Object... args) {
    }

    public static void warn(String logInfo, Object... args) {
    }

    public static void error(Throwable t, String logInfo, Object... args) {
    }
}
