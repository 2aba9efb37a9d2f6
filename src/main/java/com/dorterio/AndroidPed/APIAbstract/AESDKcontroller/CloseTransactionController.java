/*
 * Runs the close-transaction flow on the PED from the Steps of the CloseTransaction asset,
 * starting at Step1. acitivityController checks that the PED is ready, then loops once per step at
 * most. Each pass calls processCommand(String), which sends the step's command and picks the next
 * step from the Actions 000 or other entry, depending on the response code. A step without a 000
 * action ends the flow and sends FINISHACTIVITY with TransactionCloseStatus 1. A communication
 * error also stops the loop, and a raw reply containing 00000 and SUCCESS turns on SAF processing
 * for the manager.
 */
package com.dorterio.AndroidPed.APIAbstract.AESDKcontroller;

import com.dorterio.AndroidPed.APIAbstract.APIServiceFactory;
import com.dorterio.AndroidPed.APIAbstract.abstractclass.APIControllerService;
import com.dorterio.AndroidPed.APIAbstract.abstractclass.IAdsdkResponse;
import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandBuilder;
import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandResultParser;
import com.dorterio.AndroidPed.adapter.interfaces.IntrManager;
import com.dorterio.AndroidPed.commonutils.ObjectConfigurator;
import com.dorterio.AndroidPed.commonutils.PaxUtils;
import com.dorterio.AndroidPed.managers.AXIUMPEDManager;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CloseTransactionController extends APIControllerService {
    private static final LoggerService LOG = LoggerFactory.getLoggerManager("CloseTransactionController");
    private static final String logKey = "[CloseTransactionController]";
    /**
     * pStep is the step to run next. It starts at Step1 and processCommand(String) rewrites it
     * after each step.
     */
    String btnPress = "", pStep = "Step1";
    String cctResponse = "";
    CommandBuilder commandBuilderFactory = null;
    IAdsdkResponse adapterPOSResponseHandler = null;
    CommandResultParser parser = null;
    private Object response = null;
    private JSONObject configurationJSON = null;
    private IntrManager manager = null;
    /**
     * Once true, it ends the loop in acitivityController after the current pass.
     */
    private boolean status = false;

    @Override
    public Object getResponse() {
        return response;
    }

    @Override
    public void setResponse(Object jsonObject) {
        response = jsonObject;

    }

    /**
     * Sends the step's command. When Actions has a 000 entry, the next step is the 000 StepName on
     * response code 00000 and the other StepName for any other code; for example, Step1 with
     * 000→Step2 goes to Step2 only on 00000. Without a 000 entry the flow ends with
     * FINISHACTIVITY. A missing step empties cctResponse, so the error response is not later
     * replaced by responseHandler.
     */
    private void processCommand(String processStep) {
        LOG.info(" Inside processCommand | Step -> " + processStep);
        if (configurationJSON.has(processStep)) {
            cctResponse = processCommand(processStep, false);
            btnPress = ObjectConfigurator.getDatamanager().getBtnpress();
            if (configurationJSON.optJSONObject(processStep).has("Actions") && configurationJSON.optJSONObject(processStep).optJSONObject("Actions").has("000")) {
                LOG.info(" CHECKING FOR PSTEP");
                pStep = (configurationJSON.optJSONObject(processStep).optJSONObject("Actions").has("000") && StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000") ? configurationJSON.optJSONObject(processStep).optJSONObject("Actions").optJSONObject("000").optString("StepName") : configurationJSON.optJSONObject(processStep).optJSONObject("Actions").optJSONObject("other").optString("StepName"));
                LOG.info(" CHECKING FOR PSTEP AGAIN " + pStep);
            } else {
                status = true;
                manager.writeToSocket("<<STX>>{\"FINISHACTIVITY\":{\"TransactionCloseStatus\":\"1\"}}<<ETX>>");
            }
        } else {
            status = true;
            errorResponse(logKey, "Step Not Found In Configuration File");
            cctResponse = "";
        }
    }

    @Override
    public void acitivityController(IntrManager manager) {
        try {
            boolean isEmvConnectionStatus = false;
            this.manager = manager;
            // AXIUM managers count as ready once the bypass screen has been sent; other managers
            // check connectivity instead.
            if (manager instanceof AXIUMPEDManager)
                isEmvConnectionStatus = manager.hasByPassScreenSent();
            else
                isEmvConnectionStatus = manager.checkConnectivityStatus("");
            if (isEmvConnectionStatus) {
                configurationJSON = new JSONObject(PaxUtils.loadJSONFromAsset("CloseTransaction")).optJSONObject("Steps");
                btnPress = "";
                LOG.info(" | Inside ActivityController ConfiguarationJSON = " + configurationJSON);
                for (int i = 0; i < configurationJSON.length(); i++) {
                    processCommand(pStep);
                    // A non-00000 code stores a Decline error response, but the loop goes on
                    // unless status or a communication error stops it. A non-blank cctResponse
                    // later replaces that reply through responseHandler.
                    if (!StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000"))
                        errorResponse(logKey, "Decline");
                    // The comm-error flag is reset after it stops the loop, so the next flow does
                    // not inherit it.
                    if (manager.isCommError()) {
                        LOG.info(logKey + "Communication error!!!!");
                        status = true;
                        manager.setCommError(false);
                    }
                    if (status)
                        break;
                }
                if (StringUtils.isNotBlank(cctResponse))
                    setResponse(responseHandler(logKey, cctResponse));

                // Checks the raw PED text, not the built reply, for both 00000 and SUCCESS.
                if (StringUtils.containsIgnoreCase(cctResponse, "00000") && StringUtils.containsIgnoreCase(cctResponse, "SUCCESS")) {
                    manager.setDoprocessSAF(true);
                    if (manager instanceof AXIUMPEDManager)
                        ((AXIUMPEDManager) this.manager).setByPassDone(true);

                }
            } else
                errorResponse(logKey, manager.getErrorResponse());
        } catch (Exception e) {
            LOG.error("EXCEPTION EX = " + e);
        }
    }

    /**
     * While the manager reports a communication error, nothing is sent and the previous
     * cctResponse is returned unchanged.
     */
    private String processCommand(String Step, boolean IsInternalCommand) {
        String command = "";
        try {
            if (!manager.isCommError()) {
                if (!IsInternalCommand)
                    command = getCommandBuilder(configurationJSON.optJSONObject(Step), logKey);
                else
                    command = getCommandBuilder(Step, logKey);
                cctResponse = getCommandHandler(command, manager, logKey);
                parser = APIServiceFactory.getCommandParserFactory(command, logKey, cctResponse);
                parser.parseResult();
            } else
                LOG.error("Communication Error!!!");
        } catch (Exception e) {
            LOG.error("Exception @processCommand -> " + e.getMessage());
        }
        return cctResponse;
    }

    private String getCommandBuilder(JSONObject eachConfigJsonObject, String logKey) {
        String command = null;
        try {
            command = eachConfigJsonObject.optString("Command");
            LOG.info(logKey + " Command :: " + command + " going to process.");
            if (StringUtils.equalsIgnoreCase(command, "DisplayForm")) {
                command = eachConfigJsonObject.optString("FormName");
                LOG.info(logKey + " Command :: " + command + " going to process.");

            }
            commandBuilderFactory = APIServiceFactory.getCommandBuilderFactory(command, logKey);
            commandBuilderFactory.buildConfigurationCommand(eachConfigJsonObject, "CloseTransaction");
        } catch (Exception e) {
            LOG.error("Exception @ getCommandRequest", e);
        }
        return command;
    }

    private String getCommandBuilder(String command, String logKey) {
        try {
            commandBuilderFactory = APIServiceFactory.getCommandBuilderFactory(command, logKey);
            commandBuilderFactory.buildCommand();
        } catch (Exception e) {
            LOG.error("Exception @ getCommandRequest", e);
        }
        return command;
    }

    /**
     * The handler is looked up by command name, and the request it sends comes from getPEDCommand,
     * which is the builder set just before this call.
     */
    private String getCommandHandler(String command, IntrManager manager, String logKey) {
        String cctResponse = "";
        try {
            cctResponse = APIServiceFactory.getCommandHandlerFactory(command, logKey).processCommand(getPEDCommand(), manager);
        } catch (Exception e) {
            LOG.error("Exception @ getCommandHandler", e);
        }
        return cctResponse;
    }

    private String getPEDCommand() {
        String command = "";
        try {
            command = commandBuilderFactory.getRequest();
        } catch (Exception e) {
            LOG.error("Exception@getPEDRequest", e);
        }
        return command;

    }

    private Object responseHandler(String logKey, String cctResponse) throws JSONException {
        adapterPOSResponseHandler = APIServiceFactory.getAdapterPOSResponseHandler(cctResponse, 1015, logKey);
        adapterPOSResponseHandler.buildResponse(ObjectConfigurator.getDatamanager().getResponsecode(),ObjectConfigurator.getDatamanager().getResponsetext());
        return adapterPOSResponseHandler.getResponse();
    }

    /**
     * Builds and stores an error reply. It does not change cctResponse, so a later non-blank PED
     * response still replaces it.
     */
    public void errorResponse(String logkey, String errorMsg) {
        adapterPOSResponseHandler = APIServiceFactory.getAdapterPOSResponseHandler(errorMsg, 1015, logkey);
        adapterPOSResponseHandler.buildErrorResponse(errorMsg);
        setResponse(adapterPOSResponseHandler.getResponse());
        LOG.error("Error Response :: " + getResponse());

    }
}
