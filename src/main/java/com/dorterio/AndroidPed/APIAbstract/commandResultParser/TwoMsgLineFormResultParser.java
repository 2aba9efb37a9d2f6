/*
 * Reads a display-form command reply from between the <<STX>> and <<ETX>> markers. It publishes
 * the ResponseCode/ResponseText of an ErrorResponse, or else the ResCode/ResText of
 * DisplayFormResult, to ObjectConfigurator's data manager.
 */
package com.dorterio.AndroidPed.APIAbstract.commandResultParser;

import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandResultParser;
import com.dorterio.AndroidPed.adapter.bo.ResponseBO;
import com.dorterio.AndroidPed.commonutils.ObjectConfigurator;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class TwoMsgLineFormResultParser extends ResponseBO implements CommandResultParser {
    private final LoggerService log = LoggerFactory.getLoggerManager("[TwoMsgLineFormResultParser]");
    /**
     * The constructor always overwrites this default with the caller's key.
     */
    private String logKey = "[TwoMsgLineFormResultParser]";

    public TwoMsgLineFormResultParser(String logkey, String response) {
        this.setResponse(response);
        logKey = logkey;
    }

    @Override
    public void parseResult() {
        JSONObject jsonResponse;
        try {
            log.info(logKey + "Command response is ::" + this.getResponse());
            // A missing marker makes substringBetween return null, no object is built, and the
            // catch block logs without publishing anything.
            jsonResponse = new JSONObject(StringUtils.substringBetween(this.getResponse().toString(), "<<STX>>", "<<ETX>>"));
            String responseCode;
            String responseText;
            if (jsonResponse.has("ErrorResponse")) {
                JSONObject errorObject = jsonResponse.optJSONObject("ErrorResponse");
                responseCode = errorObject.optString("ResponseCode", "");
                responseText = errorObject.optString("ResponseText", "");
            } else {
                // If DisplayFormResult is absent, objectResult is null, the next line throws, and
                // nothing is published.
                JSONObject objectResult = jsonResponse.optJSONObject("DisplayFormResult");
                responseCode = objectResult.optString("ResCode");
                responseText = objectResult.optString("ResText");
            }
            ObjectConfigurator.getDatamanager().setResponsecode(responseCode);
            ObjectConfigurator.getDatamanager().setResponsetext(responseText);
        } catch (Exception e) {
            // Swallowed after logging, so the data manager keeps whatever code and text it held
            // before.
            log.error(logKey + "Exception @ TwoMsgLineFormResultParser",e);
        }

    }
}
