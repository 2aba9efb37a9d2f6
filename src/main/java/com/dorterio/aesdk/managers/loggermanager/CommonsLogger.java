/*
 * Adapts LoggerService to Apache commons-logging: each call is forwarded unchanged to one Log
 * obtained for the given class name.
 */
package com.dorterio.aesdk.managers.loggermanager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class CommonsLogger implements LoggerService {

    /**
     * Logging wrapper over Apache commons-logging, selected by LoggerFactory type "S".
     */

    final private Log LOG;

    /**
     * The class is final, so this protected constructor can in practice be called only from within
     * its package.
     */
    protected CommonsLogger(String className) {

        LOG = LogFactory.getLog(className);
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
