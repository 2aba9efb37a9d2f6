/*
 * Runs a transaction that needs an original ticket number by walking the "Steps" object loaded
 * from the TransRequest_06 asset, starting at Step1. For each step, processCommand resolves a
 * command or form name, builds the request through a factory builder, sends it to the PED through
 * a factory handler and parses the reply. Only the progress-bar form and the approval and decline
 * forms trigger extra work: host communication in the first case and end-of-flow handling in the
 * others. The fields processStep, hardCodeProcessStep, btnPress and status are shared across these
 * calls, so together they decide the next step and when the loop stops. The last PED response is
 * wrapped under code 1003, and the temporary reversal record is deleted unless DataManager reports
 * a reversal.
 */
package com.dorterio.AndroidPed.APIAbstract.AESDKcontroller;

import com.dorterio.AndroidPed.APIAbstract.APIServiceFactory;
import com.dorterio.AndroidPed.APIAbstract.abstractclass.APIControllerService;
import com.dorterio.AndroidPed.APIAbstract.abstractclass.IAdsdkResponse;
import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandBuilder;
import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandResultParser;
import com.dorterio.AndroidPed.APIAbstract.interfaces.ICommandHandler;
import com.dorterio.AndroidPed.adapter.interfaces.IntrManager;
import com.dorterio.AndroidPed.commandPojo.HostResponseEntity;
import com.dorterio.AndroidPed.commandPojo.TransactionRequestEntity;
import com.dorterio.AndroidPed.commonutils.DataManager;
import com.dorterio.AndroidPed.commonutils.HostCommunicationScheduler;
import com.dorterio.AndroidPed.commonutils.ObjectConfigurator;
import com.dorterio.AndroidPed.commonutils.PAXUtilities;
import com.dorterio.AndroidPed.commonutils.PaxUtils;
import com.dorterio.AndroidPed.managers.AXIUMPEDManager;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.enterprise.DataBaseService.ADKDataBaseService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class TransController06 extends APIControllerService {

    private static final LoggerService LOG = LoggerFactory.getLoggerManager("[TransController06]");
    private final String logKey = "[TransController06]";
    String cctResponse = "";
    IAdsdkResponse adapterPOSResponseHandler = null;
    CommandBuilder commandBuilderFactory = null;
    CommandResultParser parser = null;
    /**
     * processStep is the step being run, and hardCodeProcessStep, when non-blank, overrides the
     * configured next step once. btnPress selects which "Actions" key gives the next step, and
     * CheckEndFlag keeps the NextStep value of an approval or decline step.
     */
    String btnPress = "", hardCodeProcessStep = "", processStep = "Step1", CheckEndFlag = "";
    /**
     * Once this is true, the step loop in acitivityController stops after the current iteration.
     */
    private boolean status = false;
    private IntrManager manager = null;
    private boolean isHostCommunicationProcess = true;
    /**
     * Holds the "Steps" object and stays null until acitivityController loads it, so every step
     * method depends on that load having happened.
     */
    private JSONObject configurationJSON = null;
    private ICommandHandler commandHandler = null;
    private Object response = null;

    /**
     * Gets the PED command from PAXUtilities and then marks processing in DataManager. If
     * getPEDCommand throws, the flag is left unset and "" is returned.
     */
    public static String approveDelineProccessing(String respcode, String step, String entryMode) {
        String pedCommand = "";
        try {
            pedCommand = PAXUtilities.getPEDCommand(respcode, step, entryMode);
            DataManager.setTransProcessing(true);
        } catch (Exception e) {
            LOG.error(e);
        }
        return pedCommand;
    }

    @Override
    public Object getResponse() {
        return response;
    }

    @Override
    public void setResponse(Object response) {
        this.response = response;
    }

    /**
     * Runs the current step and records the button that was pressed. If the step's Actions
     * contains "000" and the app type is "AX", processStep jumps to that action's StepName;
     * otherwise status ends the loop.
     */
    public void getRemCard() throws JSONException {

        LOG.info(logKey + "Inside the Step  : " + processStep);
        cctResponse = processCommand(processStep, false);
        btnPress = ObjectConfigurator.getDatamanager().getBtnpress();

        if (configurationJSON.optJSONObject(processStep).optJSONObject("Actions").has("000") && StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "AX")) {
            processStep = configurationJSON.optJSONObject(processStep).optJSONObject("Actions").optJSONObject("000").getString("StepName");
        } else {
            status = true;
        }
    }

    /**
     * Runs the approval or decline step. For an AXIUMPEDManager whose step's NextStep is "End", it
     * ends the loop and sends a finish message over the socket after a pause.
     */
    public void getApporvedOrDeclined() {
        try {
            LOG.info(logKey + "Inside the  Step  : " + processStep);
            cctResponse = processCommand(processStep, false);
            // Forcing IDLE makes getNextStep follow this step's "Actions.IDLE" entry.
            btnPress = "IDLE";

            // Whichever way this check on response code "00000" and app type "AX" goes, the branch
            // reads the same NextStep value.
            if (StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000") && StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "AX")) {
                // getString throws JSONException when NextStep is missing, and the catch below
                // only logs it, so status stays false.
                this.CheckEndFlag = configurationJSON.optJSONObject(processStep).optJSONObject("Actions").getString("NextStep");
                System.out.println("CHECKEND FLAG -> " + CheckEndFlag);

                if (this.manager instanceof AXIUMPEDManager) {
                    if (CheckEndFlag.equalsIgnoreCase("End")) {
                        status = true;

                        // The wait is 3600 milliseconds and happens before the finish message is
                        // written.
                        Thread.sleep(3600);

                        String finishMSG = "<<STX>>{\"FINISHACTIVITY\":{}}<<ETX>>";
                        this.manager.writeToSocket(finishMSG);
                        LOG.info("##### FINISHACTIVITY CALLED #####");
                    }
                }
            } else {
                CheckEndFlag = configurationJSON.optJSONObject(processStep).optJSONObject("Actions").getString("NextStep");
                System.out.println("CHECKEND FLAG -> " + CheckEndFlag);

                if (this.manager instanceof AXIUMPEDManager) {
                    if (CheckEndFlag.equalsIgnoreCase("End")) {
                        status = true;

                        Thread.sleep(3600);

                        String finishMSG = "<<STX>>{\"FINISHACTIVITY\":{}}<<ETX>>";
                        this.manager.writeToSocket(finishMSG);
                        LOG.info("##### FINISHACTIVITY CALLED #####");
                    }
                }
            }
        } catch (Exception e) {
            // Only logged, and the loop then moves on through getNextStep.
            LOG.error("Exception :- " + e);
        }
    }

    /**
     * Chooses the step's work by name: a "DisplayForm" command uses its FormName, and any other
     * step uses its Command value. For example,
     * {"Command":"DisplayForm","FormName":"approval_form"} leads to getApporvedOrDeclined. Names
     * other than the three in the switch do nothing here, and the loop then advances using the
     * current btnPress.
     */
    public void processCommand(String step) throws JSONException {
        if (configurationJSON.has(step)) {
            String command;

            if (configurationJSON.optJSONObject(step).has("Command") &&
                    StringUtils.equalsIgnoreCase(configurationJSON.optJSONObject(step).optString("Command"), "DisplayForm")) {
                command = configurationJSON.optJSONObject(step).optString("FormName");
            } else {
                command = configurationJSON.optJSONObject(step).optString("Command");
            }

            switch (command) {
                case "twomsgline_progressbar_form":
                    startHostConnection1();
                    break;

                case "approval_form":
                case "decline_form":
                    getApporvedOrDeclined();
                    break;
            }
        } else {
            status = true;
            // A step missing from the configuration ends the loop and turns this text into the
            // error response.
            cctResponse = errorResponse(logKey, "Step Not Found In Configuration File", "");
        }
    }

    /**
     * Sends the current step's command, then runs host communication on a single worker thread and
     * waits up to 60 seconds for it. Afterwards it picks the next step through
     * hardCodeProcessStep: Step2 when the app type is "AX" and the host code is "000", and Step3
     * otherwise.
     */
    public void startHostConnection1() {
        ExecutorService executor = Executors.newSingleThreadExecutor();

        cctResponse = processCommand(processStep, false);

        if (StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "AX") && this.manager.isPedKeyExchangeScheduled()) {
            // The task returned by reschedulePedKeyExchange(0) is queued first, so on the single
            // worker it finishes before host communication starts.
            executor.submit(this.manager.reschedulePedKeyExchange(0));
        }
        executor.submit(new HostCommunicationScheduler(this.manager));

        // Shutdown the executor to prevent more tasks from being submitted
        executor.shutdown();
        try {
            // Wait up to 60 seconds for the submitted tasks to complete
            if (!executor.awaitTermination(60, TimeUnit.SECONDS)) {
                LOG.info("ExecutorService did not terminate in time.");
            } else {
                LOG.info("ExecutorService has been shut down successfully.");
            }

            // If the wait timed out, the scheduler may still be running, and this reads whatever
            // host response is stored at that point.
            HostResponseEntity hostResponseEntity = DataManager.getHostResponseEntity();
            JSONObject action = configurationJSON.optJSONObject(processStep).optJSONObject("Actions");

            // For example, with app type "AX" and host code "000" the next step is Step2, while
            // code "005" or any other app type gives Step3.
            if (EcommConfiguration.getPedAppType().equalsIgnoreCase("AX") && StringUtils.equalsIgnoreCase(hostResponseEntity.getRESPONSE_CODE(), "000")) {
                this.hardCodeProcessStep = "Step2";
                LOG.info("Orange1:: ");
                LOG.info("Host response code :: " + hostResponseEntity.getRESPONSE_CODE());
            } else {
                this.hardCodeProcessStep = "Step3";
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void acitivityController(IntrManager manager) {
        LOG.info("Inside the TransController06 [VoidTxn] ");
        try {
            boolean connectivityStatus = false;
            if (manager instanceof AXIUMPEDManager) {
                connectivityStatus = manager.checkConnectivityStatus(null);
            } else {
                connectivityStatus = manager.checkConnectivityStatus();
            }
            this.manager = manager;
            if (!connectivityStatus) {
                // The manager's error text becomes the error message.
                cctResponse = errorResponse(logKey, this.manager.getErrorResponse(), "");
            } else {
                /*Get the Transaction request entity from the data manager*/
                TransactionRequestEntity transactionRequestEntity = DataManager.getTransactionRequestEntity();
                LOG.info(logKey + "TransactionRequestEntity is :: " + transactionRequestEntity.getAmount());
                // A blank original ticket number skips the step loop entirely and produces the
                // ticket-length error.
                if (StringUtils.isNotBlank(transactionRequestEntity.getOriginalDorterioPayTicketNo())) {
                    configurationJSON = new JSONObject(PaxUtils.loadJSONFromAsset("TransRequest_06")).optJSONObject("Steps");
                    // The loop runs at most as many times as there are configured steps, even if
                    // the steps form a cycle. With 4 steps, at most 4 commands run.
                    for (int processCount = 0; processCount < configurationJSON.length(); processCount++) {
                        switch (processStep) {
                            case "Step1":
                                processCommand(processStep);
                                break;
                            case "Step2":
                                processCommand(processStep);
                                break;
                            case "Step3":
                                processCommand(processStep);
                                break;
                            // Step7 runs nothing, but the loop still advances from it.
                            case "Step7":
                                break;
                            // getNextStep returns step "0" for button 0, 2 or 3; the response
                            // already stored is then taken as the final text, and the loop stops.
                            case "0":
                                cctResponse = getResponse().toString();
                                status = true;
                                break;
                            default:
                                // Unknown step: skip the remaining iterations without advancing
                                continue;
                        }
                        // The check comes before advancing so that the ending step stays in
                        // processStep.
                        if (status)
                            break;
                        if (StringUtils.isNotBlank(hardCodeProcessStep)) {
                            // The one-shot override is cleared after use, so the following advance
                            // goes back to the configuration.
                            processStep = hardCodeProcessStep;
                            hardCodeProcessStep = "";
                        } else {
                            processStep = getNextStep(btnPress, processStep);
                        }
                    }
                    // The final response is built from the last PED reply held in cctResponse.
                    setResponse(responseHandler(logKey, cctResponse));
                    if (!DataManager.isReversal())
                        ADKDataBaseService.deleteData("RevDBTempPedEntity");
                } else {
                    cctResponse = errorResponse(logKey, "INVALID ORGNL AURUSPAYTICKET LENGTH", "");
                }
            }

        } catch (Exception e) {
            LOG.error("Exception @ activityController", e);
        }
    }

    /**
     * A reply that contains "TransResponse" is parsed as JSON and used as it is. Any other reply
     * is rebuilt from the response code and text in the data manager.
     */
    private Object responseHandler(String logKey, String response) throws JSONException {
        adapterPOSResponseHandler = APIServiceFactory.getAdapterPOSResponseHandler(response, 1003, logKey);
        if (response.contains("TransResponse")) {
            adapterPOSResponseHandler.setResponse(new JSONObject(response));
        } else {
            adapterPOSResponseHandler.buildResponse(ObjectConfigurator.getDatamanager().getResponsecode(), ObjectConfigurator.getDatamanager().getResponsetext());
        }
        return adapterPOSResponseHandler.getResponse();
    }

    /**
     * Builds an error response under code 1003 and returns it as JSON text. When the message is
     * "Transaction Cancelled" (exact case) or "TimeOut" (any case) and screenType is not blank,
     * every occurrence of the message in the JSON gets the suffix " - Screen " plus the screen
     * type, so "TimeOut" with screen "5" becomes "TimeOut - Screen 5". Each call in this class
     * passes an empty screen type.
     */
    public String errorResponse(String logKey, String response, String screenType) throws JSONException {
        adapterPOSResponseHandler = APIServiceFactory.getAdapterPOSResponseHandler(response, 1003, logKey);
        adapterPOSResponseHandler.buildErrorResponse(response);
        if ((StringUtils.equals(response, "Transaction Cancelled") || StringUtils.equalsIgnoreCase(response, "TimeOut")) && StringUtils.isNotBlank(screenType)) {
            String respo = adapterPOSResponseHandler.getResponse().toString();
            adapterPOSResponseHandler.setResponse(new JSONObject(respo.replace(response, (response + " - Screen " + screenType))));
        }
        setResponse(adapterPOSResponseHandler.getResponse());
        LOG.error("Error Response :: " + getResponse());
        return getResponse().toString();
    }

    /*get the next step from the configuration according to the button pressed*/
    public String getNextStep(String btnPress, String step) {
        try {
            // A null btnPress makes the switch throw, which the catch turns into "". An unlisted
            // value returns the step unchanged.
            switch (btnPress) {
                case "0":
                case "2":
                case "3":
                    step = "0";// index of Step
                    break;
                case "1":
                    // For example, Step1 with Actions {"ENTERKEY":"Step2"} gives "Step2". A
                    // missing key gives "", which the loop's default case skips.
                    step = configurationJSON.optJSONObject(step).optJSONObject("Actions").optString("ENTERKEY");
                    break;
                case "IDLE":// IDLE btn press
                    step = configurationJSON.optJSONObject(step).optJSONObject("Actions").optString("IDLE");
                    break;
            }
        } catch (Exception e) {
            LOG.error("Exception @ getNextStep ", e);
            // An empty step name matches no case in the loop, so the remaining iterations do
            // nothing.
            step = "";
        }
        return step;
    }

    /*read the commands and process according to it*/
    public String processCommand(String step, boolean isInternalCommand) {
        String command;
        try {
            if (!isInternalCommand) {
                command = getCommandBuilder(configurationJSON.optJSONObject(step), logKey);/*it is for Get the Command builder factory and buildCommand ( Set Transaction Request methods)*/
                LOG.info("Command is :: " + command);
            } else {
                command = getCommandBuilder(step, logKey);
            }
            // The handler wrapper returns "" when it fails itself, and the parser then receives
            // that empty string.
            cctResponse = getCommandHandler(command, manager, logKey);// Get Response and handle exception
            parser = APIServiceFactory.getCommandParserFactory(command, logKey, cctResponse);/*Get the command parser and parse the response */
            parser.parseResult();
        } catch (Exception e) {
            LOG.error("Exception @ processCommand", e);
            /*set manager in-progress flag to false*/
            manager.setTransIsInProgress(false);
        }
        return cctResponse;
    }

    /**
     * The command name is returned even when creating the builder fails, so the handler and parser
     * can still be looked up by that name. If the step object is null, the exception is logged and
     * null is returned.
     */
    private String getCommandBuilder(JSONObject trans, String logKey) {
        String command = null;
        try {
            LOG.info(logKey + "Step in void request is :: " + trans);
            command = trans.optString("Command");

            if (StringUtils.equalsIgnoreCase(command, "DisplayForm"))
                command = trans.optString("FormName");


            LOG.info(logKey + " Command :: " + command + " going to process.");
            commandBuilderFactory = APIServiceFactory.getCommandBuilderFactory(command, logKey);
            commandBuilderFactory.buildConfigurationCommand(trans, "Trans");
        } catch (Exception e) {
            LOG.error("Exception @ getCommandRequest", e);
        }
        return command;
    }

    //Internal Command Builder
    private String getCommandBuilder(String command, String logKey) {
        try {
            commandBuilderFactory = APIServiceFactory.getCommandBuilderFactory(command, logKey);
            commandBuilderFactory.buildCommand();
        } catch (Exception e) {
            LOG.error("Exception @ getCommandRequest", e);
        }
        return command;
    }

    private String getCommandHandler(String command, IntrManager manager, String logKey) {
        try {
            // The text sent to the PED is the current builder's request, so the builder for this
            // command must have been made first.
            commandHandler = APIServiceFactory.getCommandHandlerFactory(command, logKey);
            String pedCommand = getPEDCommand();
            return commandHandler.processCommand(pedCommand, manager);
        } catch (Exception e) {
            LOG.error("Exception @ getCommandHandler", e);
        }
        return "";
    }

    private String getPEDCommand() {
        String command = "";
        try {
            // Yields "" when no builder exists yet or when getRequest fails.
            command = commandBuilderFactory.getRequest();
        } catch (Exception e) {
            LOG.error("Exception@getPEDRequest", e);
        }
        return command;
    }
}
