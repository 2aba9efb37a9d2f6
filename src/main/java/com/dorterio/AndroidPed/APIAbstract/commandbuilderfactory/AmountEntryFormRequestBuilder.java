/*
 * Turns a configuration JSON into a framed form request for the device screen. Only the
 * two-argument buildConfigurationCommand does work, while buildCommand and the one-argument
 * overload throw UnsupportedOperationException. It copies FormName and Template into the form body
 * through PaxUtils.putIfPresent, and copies Msgs, Operations and Btns into a FormElement child of
 * that body. It then keys the body by the config's Command value, adds the current thread ID, and
 * stores the result wrapped in <<STX>> and <<ETX>> through setRequest.
 */
package com.dorterio.AndroidPed.APIAbstract.commandbuilderfactory;

import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandBuilder;
import com.dorterio.AndroidPed.adapter.bo.RequestBO;
import com.dorterio.AndroidPed.commonutils.PaxUtils;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;

import org.json.JSONObject;

public class AmountEntryFormRequestBuilder extends RequestBO implements CommandBuilder {

    private static final LoggerService LOG = LoggerFactory.getLoggerManager("[AmountEntryFormRequestBuilder]");
    private final String logKey;

    public AmountEntryFormRequestBuilder(String logkey) {
        this.logKey = logkey;
    }

    @Override
    public void buildCommand() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void buildConfigurationCommand(JSONObject resp) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void buildConfigurationCommand(JSONObject resp, String featureName) {

        LOG.info(logKey + "Inside buildConfigurationCommand 2 Amount Entry :::");
        try {
            JSONObject objectOpMsgs = new JSONObject();
            JSONObject objectAxiumFormBodyChild = new JSONObject();
            JSONObject objectAxiumFormRequest = new JSONObject();
            PaxUtils.putIfPresent(objectAxiumFormBodyChild, resp, "FormName");
            PaxUtils.putIfPresent(objectAxiumFormBodyChild, resp, "Template");
            PaxUtils.putIfPresent(objectOpMsgs, resp, "Msgs");
            PaxUtils.putIfPresent(objectOpMsgs, resp, "Operations");
            PaxUtils.putIfPresent(objectOpMsgs, resp, "Btns");
            objectAxiumFormBodyChild.put("FormElement", objectOpMsgs);

            objectAxiumFormRequest.put(resp.optString("Command"), objectAxiumFormBodyChild);
            // ThreadID is put as a number here, while the approval form's two-argument path puts
            // it as a decimal string.
            objectAxiumFormRequest.put("ThreadID", Thread.currentThread().getId());


            setRequest("<<STX>>" + objectAxiumFormRequest.toString() + "<<ETX>>");
        } catch (Exception e) {
            LOG.error("Exceptionn @ Trans DECCF01 command ", e);
        }
    }

    @Override
    public String getRequest() {
        return null;
    }
}
