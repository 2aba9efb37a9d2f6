/*
 * Wraps one log4j logger, created in the constructor, and forwards info, error, debug and warn
 * calls to it unchanged as a LoggerService.
 */
package com.dorterio.aesdk.managers.loggermanager;

import org.apache.logging.log4j.LogManager;

public final class Logger implements LoggerService {

    /**
     * Simple logging wrapper. All logging is managed through this class
     */

    final private org.apache.logging.log4j.Logger LOG;

    /**
     * The class is final and its constructors protected, so only code in this package, such as
     * LoggerFactory, can create one.
     */
    protected Logger(String className) {

        LOG = LogManager.getLogger(className);
    }

    protected Logger(Class<?> className) {

        // Only the simple name is used, so two classes with the same simple name in different
        // packages share one log4j logger.
        LOG = LogManager.getLogger(className.getSimpleName());
    }

    public void info(Object object) {
        LOG.info(object);
    }

    public void info(Object object, Throwable t) {
        LOG.info(object, t);
    }

    public void error(Object object) {
        LOG.error(object);
    }

    public void error(Object object, Throwable t) {
        LOG.error(object, t);
    }

    public void debug(Object object) {
        LOG.debug(object);
    }

    public void warn(Object object) {
        LOG.warn(object);
    }

}
