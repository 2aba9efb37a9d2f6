/*
 * Builds the PED "remove card" command from the shared POS request. It wraps a REMCARD object,
 * holding a fixed first message, the POS-supplied second message and the calling thread's id,
 * between <<STX>> and <<ETX>> markers and stores it through the inherited setRequest. All three
 * build entry points produce the same frame, and both configuration overloads ignore their
 * arguments. When the POS request is absent, or anything throws, the error is only logged and
 * setRequest is not called, so callers have to inspect getRequest rather than expect an exception.
 */
package com.dorterio.AndroidPed.APIAbstract.commandbuilderfactory;

import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandBuilder;
import com.dorterio.AndroidPed.adapter.bo.RequestBO;
import com.dorterio.AndroidPed.commonutils.ObjectConfigurator;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;

import org.json.JSONObject;

/**
 * @implNote : REMCARD Request Builder is responsible to generate commands.
 */
public class REMCARDRequestBuilder extends RequestBO implements CommandBuilder {

    private static final LoggerService LOG = LoggerFactory.getLoggerManager("[REMCARDRequestBuilder]");
    /**
     * Prefix put in front of most of this builder's info log lines so they can be matched to the
     * caller that supplied it.
     */
    private final String logKey;

    public REMCARDRequestBuilder(final String logKey) {
        this.logKey = logKey;
    }

    @Override
    public String getRequest() {
        // Returns the framed string that the last successful build passed to setRequest in
        // RequestBO.
        return super.getRequest();
    }

    @Override
    public void buildCommand() {
        try{
            LOG.info(this.logKey + "Inside buildCommand  [REMCARD] :::");
            // The POS request is shared state read through ObjectConfigurator and must be
            // populated before any build is called.
            JSONObject posrequest = ObjectConfigurator.getDatamanager().getPosrequest();

            JSONObject payload = new JSONObject();
            JSONObject remcardRequest = new JSONObject();
            if (null != posrequest) {
                remcardRequest.put("Header", posrequest.optString(""));
                remcardRequest.put("Msg1", "Please remove card");
                // optString yields an empty string when Message2 is missing, so Msg2 is sent empty
                // instead of failing the build.
                remcardRequest.put("Msg2", posrequest.optString("Message2"));

                payload.put("REMCARD", remcardRequest);
                // ThreadID is the decimal id of the thread running the build; for example, thread
                // id 17 is sent as the string "17".
                payload.put("ThreadID", String.format("%d", Thread.currentThread().getId()));
                LOG.info(this.logKey + "Command is ::" + payload);
                // The framed result looks like <<STX>>{"REMCARD":{...},"ThreadID":"17"}<<ETX>>,
                // with key order left to JSONObject.
                setRequest("<<STX>>" + payload + "<<ETX>>");
                LOG.info(this.logKey + "Request send to ped is :::" + getRequest());
            } else {
                LOG.info("POS Request is null");
            }

        }catch (Exception exc){
            LOG.error("EXCEPTION @ REMCARD Command ", exc);
        }
    }

    @Override
    public void buildConfigurationCommand(JSONObject jsonObject, String requestType) {
        try{
            LOG.info(this.logKey + "Inside buildConfigurationCommand 2  [REMCARD] :::");
            JSONObject posrequest = ObjectConfigurator.getDatamanager().getPosrequest();

            JSONObject payload = new JSONObject();
            JSONObject remcardRequest = new JSONObject();
            if (null != posrequest) {
                remcardRequest.put("Header", posrequest.optString(""));
                remcardRequest.put("Msg1", "Please remove card");
                remcardRequest.put("Msg2", posrequest.optString("Message2"));
                payload.put("REMCARD", remcardRequest);
                payload.put("ThreadID", String.format("%d", Thread.currentThread().getId()));
                setRequest("<<STX>>" + payload + "<<ETX>>");
                LOG.info(this.logKey + "Request send to ped is :::" + getRequest());
            } else {
                LOG.info("POS Request is null");
            }

        }catch (Exception exc){
            LOG.error("Exception @ REMCARD command ", exc);
        }
    }

    @Override
    public void buildConfigurationCommand(JSONObject jsonObject) {
        try{
            LOG.info(this.logKey + "Inside buildConfigurationCommand 1  [REMCARD] :::");
            JSONObject posrequest = ObjectConfigurator.getDatamanager().getPosrequest();

            JSONObject payload = new JSONObject();
            JSONObject remcardRequest = new JSONObject();
            if (null != posrequest) {
                remcardRequest.put("Header", posrequest.optString(""));
                remcardRequest.put("Msg1", "Please remove card");
                remcardRequest.put("Msg2", posrequest.optString("Message2"));

                payload.put("REMCARD", remcardRequest);
                payload.put("ThreadID", String.format("%d", Thread.currentThread().getId()));
                LOG.info(this.logKey + "Command is ::" + payload);
                setRequest("<<STX>>" + payload + "<<ETX>>");
                LOG.info(this.logKey + "Request send to ped is :::" + getRequest());
            } else {
                LOG.info("POS Request is null");
            }
        }catch (Exception exc){
            LOG.error("Exception @ REMCARD command ", exc);
        }
    }
}
