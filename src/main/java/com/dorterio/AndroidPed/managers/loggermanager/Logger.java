/*
 * Wraps one Log4j logger, named by a string or by a class's simple name, and passes each info,
 * error, debug and warn call straight to it. The constructors are protected, so instances are made
 * within this package, as LoggerFactory does.
 */
package com.dorterio.AndroidPed.managers.loggermanager;

import org.apache.logging.log4j.LogManager;

public final class Logger implements LoggerService {

    private final org.apache.logging.log4j.Logger LOG;

    protected Logger(String className) {
        LOG = LogManager.getLogger(className);
    }

    protected Logger(Class<?> className) {
        LOG = LogManager.getLogger(className.getSimpleName());
    }

    public void info(Object message) {
        LOG.info(message);
    }

    public void info(Object message, Throwable thr) {
        LOG.info(message, thr);
    }

    public void error(Object message) {
        LOG.error(message);
    }

    public void error(Object message, Throwable thr) {
        LOG.error(message, thr);
    }


    public void debug(Object message) {
        LOG.debug(message);
    }

    public void warn(Object message) {
        LOG.warn(message);
    }
}
