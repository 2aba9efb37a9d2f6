/*
 * Checks whether the PED link is up and, if it is, hands the request to a fresh
 * GetCardBINController01 and takes that controller's response as its own. If the link is down, it
 * builds an error response under code 1013 from the manager's error text. The connectivity check
 * passes null for an AXIUMPEDManager and takes no argument for other managers. The builder, parser
 * and PED-request helpers log their own exceptions and return normally, while responseHandler can
 * throw JSONException to its caller.
 */
package com.dorterio.AndroidPed.APIAbstract.AESDKcontroller;

import com.dorterio.AndroidPed.APIAbstract.APIServiceFactory;
import com.dorterio.AndroidPed.APIAbstract.abstractclass.APIControllerService;
import com.dorterio.AndroidPed.APIAbstract.abstractclass.IAdsdkResponse;
import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandBuilder;
import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandResultParser;
import com.dorterio.AndroidPed.adapter.interfaces.IntrManager;
import com.dorterio.AndroidPed.commonutils.ObjectConfigurator;
import com.dorterio.AndroidPed.managers.AXIUMPEDManager;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCardBINController extends APIControllerService {

    private static final LoggerService LOG = LoggerFactory.getLoggerManager("GetCardBINController");
    private static final String logKey = "[GetCardBINController]";
    /**
     * These hold the most recent objects made by APIServiceFactory, and each helper call replaces
     * them.
     */
    IAdsdkResponse adapterPOSResponseHandler = null;
    CommandBuilder commandBuilderFactory = null;
    CommandResultParser parser = null;

    /**
     * Stored so that errorResponse can read the manager's error text.
     */
    private IntrManager manager = null;

    private APIControllerService controller = null;
    /**
     * Stays null until acitivityController stores a result, and keeps its old value if an
     * exception is caught first.
     */
    private Object response = null;

    @Override
    public Object getResponse() {
        return response;
    }

    @Override
    public void setResponse(Object response) {
        this.response = response;
    }

    @Override
    public void acitivityController(IntrManager manager) {
        try {
            boolean connectivityStatus = false;
            if (manager instanceof AXIUMPEDManager) {
                connectivityStatus = manager.checkConnectivityStatus(null);
            } else {
                connectivityStatus = manager.checkConnectivityStatus();
            }
            // Assigned before the branch because errorResponse dereferences this field on the
            // failure path.
            this.manager = manager;
            if (connectivityStatus) {
                // A new delegate is made on each call, so no step state is carried from one
                // request to the next.
                controller = new GetCardBINController01();
                controller.acitivityController(manager);
                setResponse(controller.getResponse());
            } else {
                // The empty string is only handed to the factory, and the visible error text comes
                // from manager.getErrorResponse().
                errorResponse(logKey, "");
            }
        } catch (Exception e) {
            // The exception is only logged, so the caller sees whatever response was stored
            // before.
            LOG.error("Exception @ activityController", e);
        }
    }

    private void getCommandBuilder(JSONObject trans, String logKey) {
        try {
            // The builder is chosen by the "Command" key, and optString yields "" when that key is
            // absent.
            commandBuilderFactory = APIServiceFactory.getCommandBuilderFactory(trans.optString("Command"), logKey);
            commandBuilderFactory.buildConfigurationCommand(trans, "Trans");
        } catch (Exception e) {
            LOG.error("Exception @ getCommandRequest", e);
        }
    }

    private void parsecommandresult(String logKey, String cctResponse) {
        try {
            // The parser kind is fixed to "DEF01" whatever command produced the response.
            parser = APIServiceFactory.getCommandParserFactory("DEF01", logKey, cctResponse);
            parser.parseResult();
        } catch (Exception e) {
            LOG.error("Exception @ getCommadParser", e);
        }
    }

    private String getPEDCommand() {
        String command = "";
        try {
            // A null builder raises an exception that is caught here, so the method then returns
            // "".
            command = commandBuilderFactory.getRequest();
        } catch (Exception e) {
            LOG.error("Exception@getPEDRequest", e);
        }
        return command;
    }

    private Object responseHandler(String logKey, String response) throws JSONException {
        // The response body is built from the code and text currently held in the shared data
        // manager, not from the response string.
        adapterPOSResponseHandler = APIServiceFactory.getAdapterPOSResponseHandler(response, 1013, logKey);
        adapterPOSResponseHandler.buildResponse(ObjectConfigurator.getDatamanager().getResponsecode(), ObjectConfigurator.getDatamanager().getResponsetext());
        return adapterPOSResponseHandler.getResponse();
    }

    public void errorResponse(String logKey, String response) {

        adapterPOSResponseHandler = APIServiceFactory.getAdapterPOSResponseHandler(response, 1013, logKey);
        // A null POJO is passed together with the manager's error text as the error detail.
        adapterPOSResponseHandler.buildPojoResponse(null, manager.getErrorResponse());
        setResponse(adapterPOSResponseHandler.getResponse());
        LOG.error("Error Response :: " + getResponse());

    }

}
