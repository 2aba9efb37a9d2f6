/*
 * Runs the cancel-last-transaction flow on the PED as a step machine driven by the "Steps" object
 * of the CancelLastTrans asset JSON. acitivityController checks the PED connection, loads the
 * steps and loops once per configured step at most. Each pass sends the current step to
 * processCommand(String), which picks a handler by the step's Command or FormName. Commands are
 * built, sent through the shared IntrManager and parsed in processCommand(String, boolean). The
 * next step comes from hardCodeProcessStep, set after the host exchange, or from getNextStep using
 * the pressed key. The status flag ends the loop, and the last PED response becomes the POS reply
 * through responseHandler, or through errorResponse on failure.
 */
package com.dorterio.AndroidPed.APIAbstract.AESDKcontroller;

import com.dorterio.AndroidPed.APIAbstract.APIServiceFactory;
import com.dorterio.AndroidPed.APIAbstract.abstractclass.APIControllerService;
import com.dorterio.AndroidPed.APIAbstract.abstractclass.IAdsdkResponse;
import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandBuilder;
import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandResultParser;
import com.dorterio.AndroidPed.APIAbstract.interfaces.ICommandHandler;
import com.dorterio.AndroidPed.adapter.interfaces.IntrManager;
import com.dorterio.AndroidPed.commandPojo.CancelLastRequestEntity;
import com.dorterio.AndroidPed.commandPojo.HostResponseEntity;
import com.dorterio.AndroidPed.commonutils.DataManager;
import com.dorterio.AndroidPed.commonutils.HostCommunicationScheduler;
import com.dorterio.AndroidPed.commonutils.ObjectConfigurator;
import com.dorterio.AndroidPed.commonutils.PAXUtilities;
import com.dorterio.AndroidPed.commonutils.PaxUtils;
import com.dorterio.AndroidPed.managers.AXIUMPEDManager;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.enterprise.DataBaseService.ADKDataBaseService;
import com.dorterio.aesdk.enterprise.database.entities.CancelLastPedEntity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CancelLastController extends APIControllerService {

    private static final LoggerService LOG = LoggerFactory.getLoggerManager("[CancelLastController]");
    private final String logKey = "[CancelLastController]";
    /**
     * Last raw PED response. Each sent command overwrites it, and so does errorResponse; at the
     * end of the flow it is turned into the POS reply.
     */
    String cctResponse = "";
    IAdsdkResponse adapterPOSResponseHandler = null;
    CommandBuilder commandBuilderFactory = null;
    CommandResultParser parser = null;
    /**
     * Key reported by the PED after a step, read by getNextStep. getApporvedOrDeclined forces it
     * to IDLE so that the step's IDLE action is followed.
     */
    String btnPress = "";
    /**
     * processStep is the current step name in the configuration and starts at Step1.
     * hardCodeProcessStep, when non-blank, replaces getNextStep for one advance and is then
     * cleared.
     */
    String hardCodeProcessStep = "", processStep = "Step1";
    /**
     * NextStep value of the approval or decline step. When it is End and the manager is an AXIUM
     * one, FINISHACTIVITY is sent.
     */
    String CheckEndFlag = "";
    /**
     * Once set true, it stops the step loop in acitivityController after the current pass.
     */
    private boolean status = false;
    private IntrManager manager = null;
    private boolean isHostCommunicationProcess = true;
    /**
     * Steps object of the CancelLastTrans asset. It stays null until acitivityController loads it,
     * so the step methods depend on that load having happened.
     */
    private JSONObject configurationJSON = null;
    private ICommandHandler commandHandler = null;
    private Object response = null;


    /**
     * Builds the PED command for the given host response and marks the transaction as processing.
     *
     * @return command
     */
    public static String approveDelineProccessing(String hostRespCode, String firstStep, String secondStep) {
        String command = "";
        try {
            // If building the command throws, an empty string is returned and the processing flag
            // is left unchanged, because setTransProcessing comes after the build.
            command = PAXUtilities.getPEDCommand(hostRespCode, firstStep, secondStep);
            DataManager.setTransProcessing(true);
        } catch (Exception e) {
            LOG.error(e);
        }
        return command;

    }

    /**
     * Sends the current step's command and records the pressed key. When the PED app type is AX
     * and Actions has a 000 entry, processStep moves to that entry's StepName; otherwise status
     * ends the flow.
     */
    public void getRemCard() throws JSONException {
        LOG.info(logKey + "Inside the Step  : " + processStep);
        cctResponse = processCommand(processStep, false);
        btnPress = ObjectConfigurator.getDatamanager().getBtnpress();
        JSONObject actionsJSON = configurationJSON.optJSONObject(processStep).optJSONObject("Actions");
        if (actionsJSON.has("000") && StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "AX"))
            processStep = actionsJSON.optJSONObject("000").getString("StepName");
        else
            status = true;

    }

    /**
     * Sends the approval or decline form for the current step and decides whether the flow ends.
     * An approved result (00000 under AX), or a code absent from CCT_RESPONSE_CODE_MAPPING, ends
     * the flow only when NextStep is End and the manager is an AXIUM one. A code found among the
     * mapping's values ends the flow at once and sends FINISHACTIVITY without the pause.
     */
    public void getApporvedOrDeclined() {
        try {
            LOG.info(logKey + "Inside the  Step  : " + processStep);
            cctResponse = processCommand(processStep, false);
            // With IDLE, getNextStep follows the step's IDLE action if the flow continues.
            btnPress = "IDLE";
            if (StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000")
                    && StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "AX")) {
                CheckEndFlag = configurationJSON.optJSONObject(processStep).optJSONObject("Actions").getString("NextStep");

                System.out.println("CHECKEND FLAG -> " + CheckEndFlag);
                if (manager instanceof AXIUMPEDManager && CheckEndFlag.equalsIgnoreCase("End")) {
                    status = true;
                    // Pauses 3600 ms before FINISHACTIVITY. If the pause is interrupted, the catch
                    // below logs the exception and FINISHACTIVITY is not sent, although status is
                    // already true.
                    Thread.sleep(3600);
                    manager.writeToSocket("<<STX>>{\"FINISHACTIVITY\":{}}<<ETX>>");
                    LOG.info("##### FINISHACTIVITY CALLED #####");
                }

            } else {
                // containsValue compares the response code with the mapping's values, not its
                // keys.
                if (EnterpriseConstants.CCT_RESPONSE_CODE_MAPPING.containsValue(ObjectConfigurator.getDatamanager().getResponsecode())) {
                    LOG.info("CCT_RESPONSE_CODE_MAPPING");
                    status = true;
                    manager.writeToSocket("<<STX>>{\"FINISHACTIVITY\":{}}<<ETX>>");
                } else {
                    CheckEndFlag = configurationJSON.optJSONObject(processStep).optJSONObject("Actions").getString("NextStep");

                    System.out.println("CHECKEND FLAG -> " + CheckEndFlag);
                    if (manager instanceof AXIUMPEDManager && CheckEndFlag.equalsIgnoreCase("End")) {
                        status = true;
                        Thread.sleep(3600);
                        manager.writeToSocket("<<STX>>{\"FINISHACTIVITY\":{}}<<ETX>>");
                        LOG.info("##### FINISHACTIVITY CALLED #####");
                    }
                }
            }


        } catch (Exception e) {
            LOG.error("Exception :- " + e);
        }
    }

    /**
     * Dispatches a step by its FormName when Command is DisplayForm, otherwise by Command itself.
     * For example, {"Command":"DisplayForm","FormName":"approval_form"} runs
     * getApporvedOrDeclined. Any other command does nothing, and btnPress keeps its earlier value
     * for getNextStep. A step missing from the configuration ends the flow with an error response.
     */
    public void processCommand(String processStep) throws JSONException {
        if (configurationJSON.has(processStep)) {
            String command = configurationJSON.optJSONObject(processStep).has("Command")
                    && StringUtils.equalsIgnoreCase(configurationJSON.optJSONObject(processStep).optString("Command"), "DisplayForm")
                    ? configurationJSON.optJSONObject(processStep).optString("FormName") : configurationJSON.optJSONObject(processStep).optString("Command");

            switch (command) {
                case "decline_form":
                case "approval_form":
                    getApporvedOrDeclined();
                    break;
                case "twomsgline_progressbar_form":
                    startHostConnection1();
                    break;
                default:
                    break;
            }
        } else {
            status = true;
            cctResponse = errorResponse(logKey, "Step Not Found In Configuration File", "");
        }

    }

    /**
     * Shows the progress form, then runs the host exchange on a single-thread executor and waits
     * up to 60 seconds. Under AX with a key exchange scheduled, the rescheduled key exchange task
     * is queued first, so it finishes before HostCommunicationScheduler starts. Afterwards a host
     * response code of 000 under AX selects Step2 and anything else selects Step3. That choice
     * reaches the loop through hardCodeProcessStep.
     */
    public void startHostConnection1() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        cctResponse = processCommand(processStep, false);
        if (StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "AX")) {
            if (manager.isPedKeyExchangeScheduled())
                executor.submit(manager.reschedulePedKeyExchange(0L));

        }
        executor.submit(new HostCommunicationScheduler(manager));
        executor.shutdown();
        try {
            // shutdown lets the queued tasks finish while awaitTermination blocks this thread. On
            // timeout the flow still continues and reads whatever host response DataManager holds.
            boolean terminated = executor.awaitTermination(60, TimeUnit.SECONDS);
            if (!terminated) {
                LOG.info("ExecutorService did not terminate in time.");
            } else {
                LOG.info("ExecutorService has been shut down successfully.");
            }
            HostResponseEntity hostResponseEntity = DataManager.getHostResponseEntity();
            JSONObject actionsJSON = configurationJSON.optJSONObject(processStep).optJSONObject("Actions");

            if (EcommConfiguration.getPedAppType().equalsIgnoreCase("AX") && StringUtils.equalsIgnoreCase(hostResponseEntity.getRESPONSE_CODE(), "000")) {
                hardCodeProcessStep = "Step2";
                LOG.info("Orange1:: ");
                LOG.info("Host response code :: " + hostResponseEntity.getRESPONSE_CODE());
            } else {
                hardCodeProcessStep = "Step3";
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void acitivityController(IntrManager manager) {
        LOG.info("Inside the CancelLastController");
        try {
            boolean isEmvConnectionStatus = false;
            if (manager instanceof AXIUMPEDManager)
                isEmvConnectionStatus = manager.checkConnectivityStatus(null);
            else
                isEmvConnectionStatus = manager.checkConnectivityStatus();

            // The step methods send commands through this.manager, so it must be stored before the
            // loop runs.
            this.manager = manager;
            if (isEmvConnectionStatus) {
                CancelLastPedEntity cancelLastPedEntity = (CancelLastPedEntity) ADKDataBaseService.getData("CancelLastPedEntity");
                CancelLastRequestEntity cancelLastRequestEntity = DataManager.getCancelLastTransEntity();
                LOG.info(logKey + "CancelLastController acitivityController :: " + cancelLastRequestEntity.getDorterioPayTicketNum());
                if (StringUtils.isNotBlank(cancelLastRequestEntity.getDorterioPayTicketNum())) {
                    configurationJSON = new JSONObject(PaxUtils.loadJSONFromAsset("CancelLastTrans")).optJSONObject("Steps");
                    // The step count bounds the flow. With 5 steps and no step setting status, the
                    // loop stops after 5 passes and the last cctResponse is reported.
                    for (int i = 0; i < configurationJSON.length(); i++) {
                        switch (processStep) {
                            case "0":
                                if (getResponse() != null)
                                    cctResponse = getResponse().toString();
                                status = true;
                                break;
                            case "Step1":
                            case "Step2":
                            case "Step3":
                                processCommand(processStep);
                                break;
                            case "Step7":
                                break;
                            default:
                                // unknown steps are skipped without advancing
                                continue;


                        }
                        if (status) {
                            break;
                        }
                        // A host-derived step takes priority over key navigation for one advance.
                        // For example, after Step1's progress form, Step2 becomes processStep and
                        // hardCodeProcessStep is emptied.
                        if (StringUtils.isNotBlank(hardCodeProcessStep)) {
                            processStep = hardCodeProcessStep;
                            hardCodeProcessStep = "";
                        } else {
                            processStep = getNextStep(btnPress, processStep);
                        }
                    }
                    // The reply is built even when the loop ended without status, using whatever
                    // cctResponse holds at that point.
                    setResponse(responseHandler(logKey, cctResponse));

                    // The temporary reversal record is deleted unless DataManager marks the
                    // transaction as a reversal.
                    if (!DataManager.isReversal()) {
                        ADKDataBaseService.deleteData("RevDBTempPedEntity");
                    }
                } else {
                    cctResponse = errorResponse(logKey, "INVALID ORGNL AURUSPAYTICKET LENGTH", "");
                }
            } else {
                cctResponse = errorResponse(logKey, manager.getErrorResponse(), "");
            }
        } catch (Exception e) {
            LOG.error("Exception @ activityController", e);
        }
    }

    /**
     * Builds the POS response from the PED response, using it directly when it already
     * contains a TransResponse.
     *
     * @throws JSONException
     */
    private Object responseHandler(String logKey, String cctResponse) throws JSONException {
        adapterPOSResponseHandler = APIServiceFactory.getAdapterPOSResponseHandler(cctResponse, 1025, logKey);
        if (cctResponse.contains("TransResponse")) {
            adapterPOSResponseHandler.setResponse(new JSONObject(cctResponse));
        } else {
            adapterPOSResponseHandler.buildResponse(ObjectConfigurator.getDatamanager().getResponsecode(),ObjectConfigurator.getDatamanager().getResponsetext());
        }
        return adapterPOSResponseHandler.getResponse();
    }

    /**
     * Builds an error reply, stores it as the controller response and returns it as text. For
     * "Transaction Cancelled" (exact case) or "TimeOut" (any case) with a non-blank step, each
     * occurrence of the message is suffixed; for example, TimeOut with step Step3 becomes "TimeOut
     * - Screen Step3".
     */
    public String errorResponse(String logkey, String errorMsg, String step) throws JSONException {
        adapterPOSResponseHandler = APIServiceFactory.getAdapterPOSResponseHandler(errorMsg, 1025, logkey);
        adapterPOSResponseHandler.buildErrorResponse(errorMsg);
        if (StringUtils.equals(errorMsg, "Transaction Cancelled") || StringUtils.equalsIgnoreCase(errorMsg, "TimeOut")) {
            if (StringUtils.isNotBlank(step)) {
                String str = adapterPOSResponseHandler.getResponse().toString();
                adapterPOSResponseHandler.setResponse(new JSONObject(str.replace(errorMsg, errorMsg + " - Screen " + step)));
            }
        }
        setResponse(adapterPOSResponseHandler.getResponse());
        LOG.error("Error Response :: " + getResponse());
        return getResponse().toString();
    }


    /**
     * @param keyPressed  the key pressed on the PED
     * @param processStep the step that was last processed
     * @return the next step from the configuration JSON (CancelLastTrans), "0" when the key ends the flow
     */
    public String getNextStep(String keyPressed, String processStep) {
        try {
            JSONObject actionJSON = null;
            // Keys 0, 2 and 3 all lead to the terminal step "0". Key 1 follows the step's ENTERKEY
            // action and IDLE follows its IDLE action. Any other key, including an empty one,
            // returns the step unchanged, so the same step runs again on the next pass. A missing
            // action name gives an empty string, and an exception gives an empty string too.
            switch (keyPressed) {
                case "3":
                case "2":
                case "0":
                    processStep = "0";
                    break;
                case "IDLE":
                    actionJSON = configurationJSON.optJSONObject(processStep).optJSONObject("Actions");
                    processStep = actionJSON.optString("IDLE");
                    break;
                case "1":
                    actionJSON = configurationJSON.optJSONObject(processStep).optJSONObject("Actions");
                    processStep = actionJSON.optString("ENTERKEY");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LOG.error("Exception @ getNextStep ", e);
            processStep = "";
        }
        return processStep;
    }

    /**
     * @param processStep step name in the configuration JSON, or the command itself when internal
     * @return PED response
     * @desc This method builds and sends the command and parses the result.
     */
    public String processCommand(String processStep, boolean isInternalCommand) {
        // With isInternalCommand false, processStep is a step name whose configuration is built;
        // with true, it is the command name itself. The handler is chosen by command name, while
        // the text sent comes from the builder's request, so the builder must be set first. On
        // exception the manager's in-progress flag is cleared and the previous cctResponse is
        // returned.
        String command = "";
        try {
            if (!isInternalCommand) {
                command = getCommandBuilder(configurationJSON.optJSONObject(processStep), logKey);
                LOG.info("Command is :: " + command);
            } else {
                command = getCommandBuilder(processStep, logKey);
            }
            cctResponse = getCommandHandler(command, this.manager, logKey);
            parser = APIServiceFactory.getCommandParserFactory(command, logKey, cctResponse);
            parser.parseResult();
        } catch (Exception e) {
            LOG.error("Exception @ processCommand", e);
            this.manager.setTransIsInProgress(false);
        }
        return cctResponse;
    }

    /**
     * @param eachConfigJsonObject JSONObject(Configuration JSON file object based each step)
     * @param logKey               log information
     * @return command or form name of the step.
     */

    private String getCommandBuilder(JSONObject eachConfigJsonObject, String logKey) {
        // For DisplayForm steps the FormName is returned, so the handler and parser factories are
        // keyed by the form. commandBuilderFactory keeps the built request for getPEDCommand. A
        // null step object leaves the command null.
        String command = null;
        try {
            command = eachConfigJsonObject.optString("Command");
            if (StringUtils.equalsIgnoreCase(command, "DisplayForm"))
                command = eachConfigJsonObject.optString("FormName");
            LOG.info(logKey + " Command :: " + command + " going to process.");
            commandBuilderFactory = APIServiceFactory.getCommandBuilderFactory(command, logKey);
            commandBuilderFactory.buildConfigurationCommand(eachConfigJsonObject, "Trans");
        } catch (Exception e) {
            LOG.error("Exception @ getCommandRequest", e);
        }
        return command;
    }

    /**
     * @param command internal command name
     * @param logKey  log information
     * @return the command
     */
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
     * @return PED response
     */
    private String getCommandHandler(String command, IntrManager manager, String logKey) {
        String cctResponse = "";
        try {
            commandHandler = APIServiceFactory.getCommandHandlerFactory(command, logKey);
            cctResponse = commandHandler.processCommand(getPEDCommand(), manager);
        } catch (Exception e) {
            LOG.error("Exception @ getCommandHandler", e);
        }
        return cctResponse;
    }

    /**
     * @return the request built by the current command builder
     */
    private String getPEDCommand() {
        // Reads the request from the most recently created builder. It returns an empty string if
        // that builder is null or its getRequest throws.
        String command = "";
        try {
            command = commandBuilderFactory.getRequest();
        } catch (Exception e) {
            LOG.error("Exception@getPEDRequest", e);
        }
        return command;
    }


    @Override
    public Object getResponse() {
        return response;
    }

    @Override
    public void setResponse(Object jsonObject) {
        response = jsonObject;
    }
}
