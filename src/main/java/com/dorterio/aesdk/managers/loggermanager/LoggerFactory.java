/*
 * Picks a LoggerService from the static type field: the value "S" in any letter case gives a
 * CommonsLogger, and anything else, including null and the default "S1", gives a Logger. Each call
 * builds a new instance.
 */
package com.dorterio.aesdk.managers.loggermanager;

public class LoggerFactory {

    /**
     * The field is public and mutable, so changing it affects only loggers created after the
     * change.
     */
    public static String type = "S1";

    public static LoggerService getLoggerManager(Class obj) {
        if (type != null && type.equalsIgnoreCase("S"))
            return new CommonsLogger(obj.getSimpleName());
        else
            return new Logger(obj.getSimpleName());
    }

    public static LoggerService getLoggerManager(String obj) {
        if (type != null && type.equalsIgnoreCase("S"))
            return new CommonsLogger(obj);
        else
            return new Logger(obj);
    }

    /**
     * Finds the frame of getLineNO in the current stack, then skips one more frame. For the stack
     * getStackTrace, getLineNO, caller, caller's caller, it returns the caller's caller's line
     * number, or -1 if the stack ends first.
     */
    private static int getLineNO() {
        StackTraceElement[] stTrElements = Thread.currentThread().getStackTrace();
        boolean found = false;
        int skip = 1;
        for (StackTraceElement ste : stTrElements) {
            String name = ste.getMethodName();
            int lineNO = ste.getLineNumber();
            if (found && skip == 0)
                return lineNO;
            if (found)
                skip--;
            if (name.equals("getLineNO"))
                found = true;
        }
        return -1;
    }
}
