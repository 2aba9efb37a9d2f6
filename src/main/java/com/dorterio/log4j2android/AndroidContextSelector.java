/*
 * Supplies log4j with one process-wide LoggerContext, configured from the stream returned by
 * AndroidLog4jHelper.getConfig() instead of log4j's usual file lookup. Each lookup method starts
 * the shared context on first use through start(). start() holds a lock, so concurrent first calls
 * configure it only once. In getContext, a context bound to the calling thread through
 * ContextAnchor takes precedence over the shared one.
 */
package com.dorterio.log4j2android;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.ConfigurationFactory;
import org.apache.logging.log4j.core.config.ConfigurationSource;
import org.apache.logging.log4j.core.impl.ContextAnchor;
import org.apache.logging.log4j.core.selector.ContextSelector;

public class AndroidContextSelector implements ContextSelector {

    /**
     * Created when the class loads but not started; start() configures it on the first lookup.
     */
    private static final LoggerContext CONTEXT = new LoggerContext("Default");

    private static final Object START_LOCK = new Object();

    /**
     * Callers test isStarted() without the lock, so this second check under START_LOCK lets only
     * the first of several racing threads load the configuration.
     */
    private void start(LoggerContext context) {
        synchronized (START_LOCK) {
            if (context.isStarted()) {
                return;
            }
            ConfigurationSource configurationSource = null;
            try (InputStream source = AndroidLog4jHelper.getConfig()) {
                configurationSource = new ConfigurationSource(source);
            } catch (IOException e) {
                // On a read failure the error is printed, and configurationSource is still null
                // when passed to the factory below.
                e.printStackTrace();
            }
            final Configuration configuration = ConfigurationFactory.getInstance().getConfiguration(context, configurationSource);
            context.start(configuration);
        }
    }

    @Override
    public LoggerContext getContext(String fqcn, ClassLoader loader, boolean currentContext) {
        LoggerContext ctx = CONTEXT;
        if (!ctx.isStarted()) {
            start(ctx);
        }
        // Both getContext overloads ignore their arguments, configLocation included, and differ
        // only in signature.
        final LoggerContext threadCtx = ContextAnchor.THREAD_CONTEXT.get();
        return threadCtx != null ? threadCtx : ctx;
    }

    @Override
    public LoggerContext getContext(String fqcn, ClassLoader loader, boolean currentContext, URI configLocation) {
        LoggerContext ctx = CONTEXT;
        if (!ctx.isStarted()) {
            start(ctx);
        }
        final LoggerContext threadCtx = ContextAnchor.THREAD_CONTEXT.get();
        return threadCtx != null ? threadCtx : ctx;
    }

    @Override
    public void removeContext(LoggerContext context) {
        // nothing to do here
    }

    /**
     * Unlike getContext, this ignores any thread-bound context and always returns the shared one.
     */
    public LoggerContext locateContext() {
        LoggerContext ctx = CONTEXT;
        if (!ctx.isStarted()) {
            start(ctx);
        }

        return ctx;
    }

    @Override
    public List<LoggerContext> getLoggerContexts() {
        LoggerContext ctx = CONTEXT;
        if (!ctx.isStarted()) {
            start(ctx);
        }

        List<LoggerContext> list = new ArrayList<>();
        list.add(ctx);

        // The list holds exactly the shared context, and callers cannot modify it.
        return Collections.unmodifiableList(list);
    }
}
