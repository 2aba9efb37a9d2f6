/*
 * Declares callbacks that receive real-time log messages at debug, info, warn and error levels,
 * with Throwable overloads for error and info.
 */
package com.dorterio;

public interface OnRealTimeLogsRequestLisetner {

    public void onRealTimeLogsDebug(Object message);

    public void onRealTimeLogsInfo(Object message);

    public void onRealTimeLogsWarn(Object message);

    public void onRealTimeLogsError(Object message);

    void onRealTimeLogsError(Object message, Throwable throwable);

    void onRealTimeLogsInfo(Object message, Throwable throwable);
}
