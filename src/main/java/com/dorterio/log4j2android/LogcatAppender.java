/*
 * Log4j appender plugin, registered under the element name Logcat, that formats each event with
 * its layout and writes the text to Android's Log. The event's logger name is used as the tag. The
 * configuration builds it through createAppender, and log4j then calls append once per event.
 */
package com.dorterio.log4j2android;

import android.util.Log;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.Layout;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginAttribute;
import org.apache.logging.log4j.core.config.plugins.PluginElement;
import org.apache.logging.log4j.core.config.plugins.PluginFactory;
import org.apache.logging.log4j.core.layout.PatternLayout;

@Plugin(name = "Logcat", category = "Core", elementType = "appender", printObject = true)
public final class LogcatAppender extends AbstractAppender {
    private static final Charset UTF8_CHARSET = StandardCharsets.UTF_8;

    private LogcatAppender(final String name, final Layout<? extends Serializable> layout,
                           final Filter filter, final boolean ignoreExceptions) {
        super(name, filter, layout, ignoreExceptions);
    }

    /**
     * Logs an error and returns null when the configuration gives no name. A missing Layout falls
     * back to log4j's default PatternLayout, and ignoreExceptions defaults to true.
     */
    @PluginFactory
    public static LogcatAppender createAppender(@PluginAttribute("name") final String name,
                                                @PluginAttribute(value = "ignoreExceptions", defaultBoolean = true) final boolean ignoreExceptions,
                                                @PluginElement("Layout") Layout layout,
                                                @PluginElement("Filters") final Filter filter) {
        if (name == null) {
            LOGGER.error("No name provided for LogcatAppender");
            return null;
        }

        if (layout == null) {
            layout = PatternLayout.createDefaultLayout();
        }

        return new LogcatAppender(name, layout, filter, ignoreExceptions);
    }

    @Override
    public void append(final LogEvent event) {
        // The layout's bytes are decoded as UTF-8 to get the String that Log needs.
        final byte[] bytes = getLayout().toByteArray(event);
        final String logMessage = new String(bytes, UTF8_CHARSET);
        // Levels are compared by identity against the standard constants: DEBUG goes to Log.d,
        // ERROR and FATAL both go to Log.e, INFO goes to Log.i and WARN goes to Log.w.
        if (event.getLevel() == Level.DEBUG) {
            Log.d(event.getLoggerName(), logMessage);
        } else if (event.getLevel() == Level.ERROR || event.getLevel() == Level.FATAL) {
            Log.e(event.getLoggerName(), logMessage);
        } else if (event.getLevel() == Level.INFO) {
            Log.i(event.getLoggerName(), logMessage);
        } else if (event.getLevel() == Level.WARN) {
            Log.w(event.getLoggerName(), logMessage);
        } else {
            // TRACE and any other level, custom levels included, fall through to Log.d.
            Log.d(event.getLoggerName(), logMessage);
        }

    }
}
