/*
 * Creates a LoggerService for a class or a name, choosing the implementation from the static type
 * field on every call.
 */
package com.dorterio.AndroidPed.managers.loggermanager;

public class LoggerFactory {

    /**
     * Shared, mutable selector; the default "S1" is not "S", so both methods return the Log4j
     * Logger until it is set to "S".
     */
    public static String type = "S1";

    public static LoggerService getLoggerManager(Class obj) {
        // Only "S" in any case picks CommonsLogger; null or any other value falls back to Logger.
        // The class overload passes just the simple name.
        if (type != null && type.equalsIgnoreCase("S")) {
            return new CommonsLogger(obj.getSimpleName());
        } else {
            return new Logger(obj.getSimpleName());
        }
    }

    public static LoggerService getLoggerManager(String obj) {
        if (type != null && type.equalsIgnoreCase("S")) {
            return new CommonsLogger(obj);
        } else {
            return new Logger(obj);
        }
    }

    private static int getLineNO() {

        StackTraceElement[] ste = Thread.currentThread().getStackTrace();

        boolean ready2go = false;

        int timesToSkip = 1;

        for (StackTraceElement s : ste) {
            String methodName = s.getMethodName();
            int lineNumber = s.getLineNumber();
            if (ready2go && timesToSkip == 0) return lineNumber;

            if (ready2go) {
                timesToSkip--;
            }

            if (methodName.equals("getLineNO")) {
                ready2go = true;
            }
        }

        return -1;
    }
}
