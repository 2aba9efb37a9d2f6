package com.dorterio.AndroidPed.managers.loggermanager;

/**
 * Logging calls used across the AndroidPed package; LoggerFactory hands out an implementation.
 */
public interface LoggerService {

    void info(Object message);

    void info(Object message, Throwable thr);

    void error(Object message);

    void error(Object message, Throwable thr);

    void debug(Object message);

    void warn(Object message);
}
