package com.dorterio.aesdk.managers.loggermanager;

/**
 * Logging interface of the SDK; LoggerFactory returns Logger or CommonsLogger behind it.
 */
public interface LoggerService {

    void info(Object object);

    void info(Object object, Throwable t);

    void error(Object object);

    void error(Object object, Throwable t);

    void debug(Object object);

    void warn(Object object);
}
