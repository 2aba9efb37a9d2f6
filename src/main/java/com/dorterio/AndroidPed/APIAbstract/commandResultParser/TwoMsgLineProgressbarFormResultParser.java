/*
 * Reads a progress-bar display-form reply from between the <<STX>> and <<ETX>> markers. It
 * publishes the ResponseCode/ResponseText of an ErrorResponse, or else the ResCode/ResText of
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

public class TwoMsgLineProgressbarFormResultParser extends ResponseBO implements CommandResultParser {
    private final LoggerService log = LoggerFactory.getLoggerManager("[TwoMsgLineProgressbarFormResultParser]");
    /**
     * The constructor always replaces this default with the caller's key.
     */
    private String logKey = "[TwoMsgLineProgressbarFormResultParser]";

    public TwoMsgLineProgressbarFormResultParser(String logkey, String response) {
        this.setResponse(response);
        logKey = logkey;
    }

    @Override
    public void parseResult() {
        JSONObject jsonObject;
        try {
            log.info(logKey + "Command response is ::" + this.getResponse());
            // substringBetween yields null when a marker is missing, so no object can be built and
            // control goes to the catch block.
            jsonObject = new JSONObject(StringUtils.substringBetween(this.getResponse().toString(), "<<STX>>", "<<ETX>>"));
            // Restxt holds the response code and resTxt holds the text; the two names differ only
            // in letter case.
            String Restxt;
            String resTxt;
            if (jsonObject.has("ErrorResponse")) {
                JSONObject errorObject = jsonObject.optJSONObject("ErrorResponse");
                Restxt = errorObject.optString("ResponseCode", "");
                resTxt = errorObject.optString("ResponseText", "");
            } else {
                // If DisplayFormResult is missing, objectResult is null and the next line throws,
                // so nothing is published.
                JSONObject objectResult = jsonObject.optJSONObject("DisplayFormResult");
                Restxt = objectResult.optString("ResCode");
                resTxt = objectResult.optString("ResText");
            }
            ObjectConfigurator.getDatamanager().setResponsecode(Restxt);
            ObjectConfigurator.getDatamanager().setResponsetext(resTxt);
        } catch (Exception e) {
            // Logged and swallowed, so the data manager keeps its earlier code and text.
            log.error("Exception @ TwoMsgLineProgressbarFormResultParser",e);
        }

    }
}
