/*
 * Forwards each LoggerService call, at the same level, to one commons-logging Log obtained by name
 * at construction. Output depends on the backend commons-logging is bound to.
 */
package com.dorterio.AndroidPed.managers.loggermanager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Wraps a commons-logging logger; LoggerFactory picks it when the type is "S".
 */
public final class CommonsLogger implements LoggerService {

    private final Log LOG;

    /**
     * The class is final, so this constructor is reachable only from this package.
     */
    protected CommonsLogger(String className) {
        LOG = LogFactory.getLog(className);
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
