// Stand-in for the card-reader vendor SDK (RoamReaderUnifiedAPI): a reader that plays back the test card it is given.
package com.roam.roamreaderunifiedapi.utils;

import java.util.logging.Logger;

public class LogUtils {
    private static final Logger LOG = Logger.getLogger("RoamReader");

    public static void write(String tag, Object message) {
        LOG.fine(tag + " : " + message);
    }
}
