package com.dorterio.log4j2android;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Holds the log4j2 configuration that AndroidContextSelector starts its context with: by default
 * every logger at INFO to the Logcat appender.
 */
public final class AndroidLog4jHelper {

    private static final String config = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<Configuration packages=\"com.dorterio.log4j2android\">"
            + "<Appenders><Logcat name=\"Logcat\"><PatternLayout pattern=\"%-5p %c %m%n\"/></Logcat></Appenders>"
            + "<Loggers><Root level=\"info\"><AppenderRef ref=\"Logcat\"/></Root></Loggers>"
            + "</Configuration>";

    private AndroidLog4jHelper() {
    }

    public static InputStream getConfig() {
        return new ByteArrayInputStream(config.getBytes(StandardCharsets.UTF_8));
    }
}
