/*
 * Builds the fixed BYPASS request, {"BYPASS":{}} wrapped in <<STX>> and <<ETX>>, and adds a
 * ThreadID only when the device app type is AXT. Only the two-argument buildConfigurationCommand
 * does anything; the other builders are empty, and getRequest returns whatever RequestBO holds.
 */
package com.dorterio.AndroidPed.APIAbstract.commandbuilderfactory;

import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandBuilder;
import com.dorterio.AndroidPed.adapter.bo.RequestBO;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.commonutils.EcommConfiguration;

import org.json.JSONObject;

public class ByPassCommandRequestBuilder extends RequestBO implements CommandBuilder {

    private static final LoggerService LOG = LoggerFactory.getLoggerManager("[ByPassCommandRequestBuilder]");
    private final String logKey;

    public ByPassCommandRequestBuilder(String logkey) {
        this.logKey = logkey;
    }

    @Override
    public void buildCommand() {
    }

    @Override
    public String getRequest() {
        return super.getRequest();
    }

    @Override
    public void buildConfigurationCommand(JSONObject jsonObject) {

    }


    @Override
    public void buildConfigurationCommand(JSONObject jsonObject, String featureName) {

        //{"BYPASS":{}}

        try {
            JSONObject bypassOpObject = new JSONObject();
            JSONObject bypassObject = new JSONObject();

            // The input's contents are never read; it only has to be non-null for a request to be
            // stored.
            if (jsonObject != null) {
                bypassOpObject.put("BYPASS", bypassObject);
                // The app type match ignores case, and the ThreadID is sent as a decimal string.
                if (EcommConfiguration.getPedAppType().equalsIgnoreCase("AXT"))
                    bypassOpObject.put("ThreadID", String.format("%d", Thread.currentThread().getId()));
                setRequest("<<STX>>" + bypassOpObject.toString() + "<<ETX>>");
                LOG.info(logKey + "Request send to ped is :::" + getRequest());
            } else {
                // With null input setRequest is not called by this method.
                LOG.info("POS Request is null");
            }
        } catch (Exception e) {
            LOG.error("Exceptionn @ BYPASS command ", e);
        }
    }
}
