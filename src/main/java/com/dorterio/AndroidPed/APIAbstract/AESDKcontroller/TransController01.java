/*
 * Runs a card sale on a PIN entry device as a sequence of steps read from the "Steps" object of
 * the TransRequest_01 asset. acitivityController picks a starting step and loops over the steps.
 * Each step either sends its command directly through processCommand(String, boolean), or is
 * routed by command or form name through processCommand(String) to the card-read, EMV, PIN,
 * remove-card, host and approval handlers. Those handlers and the loop share instance fields
 * (processStep, hardCodeProcessStep, btnPress, status and cctResponse), which the loop reads after
 * each step to choose the next one or to stop. The last command response is finally turned into
 * the stored response that getResponse returns.
 */
package com.dorterio.AndroidPed.APIAbstract.AESDKcontroller;

import android.util.Log;

import com.dorterio.AndroidPed.APIAbstract.APIServiceFactory;
import com.dorterio.AndroidPed.APIAbstract.abstractclass.APIControllerService;
import com.dorterio.AndroidPed.APIAbstract.abstractclass.IAdsdkResponse;
import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandBuilder;
import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandResultParser;
import com.dorterio.AndroidPed.adapter.interfaces.IntrManager;
import com.dorterio.AndroidPed.commandPojo.BinParserDTO;
import com.dorterio.AndroidPed.commandPojo.CardData;
import com.dorterio.AndroidPed.commandPojo.HostResponseEntity;
import com.dorterio.AndroidPed.commonutils.DataManager;
import com.dorterio.AndroidPed.commonutils.HostCommunicationScheduler;
import com.dorterio.AndroidPed.commonutils.ObjectConfigurator;
import com.dorterio.AndroidPed.commonutils.PAXUtilities;
import com.dorterio.AndroidPed.commonutils.PaxUtils;
import com.dorterio.AndroidPed.managers.AXIUMPEDManager;
import com.dorterio.AndroidPed.managers.CardManager;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.enterprise.DataBaseService.ADKDataBaseService;
import com.dorterio.aesdk.enterprise.database.entities.AESDKPedRegistrationDataEntity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class TransController01 extends APIControllerService {
    private static final LoggerService LOG = LoggerFactory.getLoggerManager(
            TransController01.class.getSimpleName());
    /**
     * Screen name passed to the three-argument errorResponse on the amount confirmation step, so a
     * cancel or timeout text there gets a " - Screen Amount Confirmation" suffix.
     */
    public static final String AMOUNT_CONFIRMATION = "Amount Confirmation";
    private final String logKey = "{[DORTERIO] AUTH TRANSACTION} ";
    static CommandBuilder commandbuilder;
    /**
     * Builder from the latest getCommandBuilder call. getPEDCommand reads its request, so a step's
     * command has to be built before getCommandHandler sends it.
     */
    CommandBuilder commandBuilderFactory = null;
    /**
     * NextStep value from the current step's Actions. "End" together with an AXIUMPEDManager makes
     * a handler stop the loop and send FINISHACTIVITY.
     */
    String CheckEndFlag="";
    /**
     * POS request taken from the data manager in getReadCard and read for EntrySource, CardNumber
     * and CardToken.
     */
    JSONObject posRequest=null;
    /**
     * Step that was current when getReadCard started. The read-failure path looks up DeclineScreen
     * on it, because handleCardReadingProcess may have replaced processStep with Step1.
     */
    String prevProcessStep="";
    Object obj=null;
    CommandResultParser parser = null;
    IAdsdkResponse adapterPOSResponseHandler = null;
    /**
     * cctResponse holds the latest command or error response and feeds the final response.
     * processStep is the key of the step being run. hardCodeProcessStep is a one-shot next step
     * that handlers set and the loop consumes and clears before any button-based choice. btnPress
     * is the button from the last prompt and drives getNextStep. tipAmount and cashbackAmount keep
     * prompt input.
     */
    String cctResponse = "", processCommand = "", btnPress = "", processStep = "Step3",hardCodeProcessStep="",tipAmount="",cashbackAmount="";
    int count=0;
    /**
     * Loaded once when the class is initialized and shared by all instances. startHostConnection1
     * marks the first transaction completed on it and saves it back.
     */
    public static AESDKPedRegistrationDataEntity regData = (AESDKPedRegistrationDataEntity) ADKDataBaseService.getAESDKPedRegistrationData("AESDKPedRegistrationDataEntity");
    /**
     * The asset's "Steps" object, keyed by step name. Each step has a Command, or a FormName when
     * Command is DisplayForm, and an Actions object naming follow-up steps.
     */
    private JSONObject configurationJSON = null;
    private IntrManager manager = null;
    private Object response = null;
    /**
     * Once any handler sets status to true, the step loop ends after the current iteration.
     */
    private boolean status = false, isHostCommunicationProcess = true;
    private String responseCode="", responseText="";
    private static boolean flag = false;


    /**
     * Checks device connectivity first; the AXIUMPEDManager variant of the check is given a null
     * argument. When offline it only logs. Otherwise it loads the step configuration, runs the
     * step loop and stores the response built from the last cctResponse.
     */
    @Override
    public void acitivityController(IntrManager managerWithManualTxnEntry) throws JSONException {
        try {
            LOG.info("Inside the TransController01 [SaleTxn]");
            String amtconfirmfg ="0";
            boolean connectivityStatus;
            if (managerWithManualTxnEntry instanceof AXIUMPEDManager) {
                connectivityStatus = managerWithManualTxnEntry.checkConnectivityStatus(null);
            } else {
                connectivityStatus = managerWithManualTxnEntry.checkConnectivityStatus();
            }
            // The manager is stored before any step runs, because every handler and processCommand
            // reach the device through this field.
            manager = managerWithManualTxnEntry;
            if (connectivityStatus) {
                configurationJSON = new JSONObject(PaxUtils.loadJSONFromAsset("TransRequest_01")).optJSONObject("Steps");
                Log.e(logKey,"Tip flag value from cct (base_config): "+regData.getTipflag());
                Log.e(logKey,"amtConfirmation value from cct (base_config): "+regData.getAmtcofmprmt());

                // With amtconfirmfg fixed at "0", this first test decides the starting step: Step1
                // when the comm manager type is AXT, Step3 otherwise. The tests for "1" to "4"
                // below then leave that choice unchanged.
                if (configurationJSON != null && StringUtils.equals("0", amtconfirmfg)) {
                    if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("AXT")) {
                        //For COMM_MANAGER_TYPE_AXT
                        processStep = "Step1";
                    } else {
                        processStep = "Step3";
                    }
                } else if (configurationJSON != null && StringUtils.equals("0", amtconfirmfg)) {
                        processStep = "Step13";
                }
                if (configurationJSON != null && StringUtils.equals("1", amtconfirmfg)) {
                    processStep = "Step1";
                } else if (configurationJSON != null && (StringUtils.equals("2", amtconfirmfg)
                        || StringUtils.equals("3", amtconfirmfg)) && (StringUtils.equals("0", amtconfirmfg)
                        || StringUtils.equals("1", amtconfirmfg) || StringUtils.equals("2", amtconfirmfg))) {
                    processStep = "Step13";
                } else if (configurationJSON != null && StringUtils.equals("4", amtconfirmfg)) {
                    processStep = "Step3";
                }

                LOG.info("Process step is :: " + processStep);
                // The loop runs at most as many iterations as there are step entries, so a cycle
                // of steps cannot repeat forever. When the bound is reached, the loop simply ends
                // with the last response.
                for (int i = 0; i < configurationJSON.length(); i++) {
                    switch (processStep) {
                        // Step "0" is what getNextStep returns for button 0 or 2. It copies the
                        // stored response into cctResponse and stops the loop. After an
                        // amount-confirmation cancel, this is the error response that
                        // errorResponse stored.
                        case "0":
                            LOG.info("Inside the  Step 0 : " + processStep);
                            cctResponse = getResponse().toString();
                            status = true;
                            break;
                        // Steps 1 to 8 are routed by their command or form name in
                        // processCommand(String), whose handlers set the fields the loop reads
                        // next.
                        case "Step1":
                        case "Step2":
                        case "Step3":
                        case "Step4":
                        case "Step5":
                        case "Step6":
                        case "Step7":
                        case "Step8":
                            processCommand(processStep);
                            break;
                        case "Step10":
                            LOG.info("Inside the  Step 10 : " + processStep);
                            processStep = "Step10";
                            cctResponse = processCommand("Step10", false);
                            break;
                        case "Step12":
                            LOG.info("Inside the  Step 12 : " + processStep);
                            processStep = "Step12";
                            cctResponse = processCommand("Step12", false);
                            btnPress = ObjectConfigurator.getDatamanager().getBtnpress();
                            LOG.info("Inside the btnpress by user : " + btnPress);
                            responseCode=ObjectConfigurator.getDatamanager().getResponsecode();
                            responseText= ObjectConfigurator.getDatamanager().getResponsetext();
                            // Response 00000 with button "2" means the prompt completed but the
                            // user chose cancel; any other code reports the device's response
                            // text. Both get the amount confirmation screen suffix only when the
                            // text is "Transaction Cancelled" or "TimeOut".
                            if(StringUtils.equals(responseCode,"00000") && StringUtils.equals(btnPress, "2"))
                            {
                                cctResponse = errorResponse(logKey, "Transaction Cancelled", AMOUNT_CONFIRMATION);
                            }
                            else if(!StringUtils.equals(responseCode,"00000"))
                            {
                                cctResponse = errorResponse(logKey, responseText, AMOUNT_CONFIRMATION);
                            }
                            break;
                        case "Step13":
                            processStep = "Step13";
                            cctResponse = processCommand("Step13", false);
                            // Input from this prompt is kept in tipAmount together with the button
                            // pressed, which then picks the next step.
                            tipAmount = ObjectConfigurator.getDatamanager().getInputData();
                            btnPress = ObjectConfigurator.getDatamanager().getBtnpress();
                            break;
                        case "Step14":
                            processStep = "Step14";
                            cctResponse = processCommand("Step14", false);
                            tipAmount = ObjectConfigurator.getDatamanager().getInputData();
                            btnPress = ObjectConfigurator.getDatamanager().getBtnpress();
                            break;
                        case "Step15":
                            processStep = "Step15";
                            cctResponse = processCommand("Step15", false);
                            cashbackAmount = ObjectConfigurator.getDatamanager().getInputData();
                            btnPress = ObjectConfigurator.getDatamanager().getBtnpress();
                            // Continue with Step6 after the cashback prompt
                            hardCodeProcessStep = "Step6";
                            break;
                        case "Step9":
                            LOG.info("Inside the  Step 9 : " + processStep);
                            // Step 9 only pauses for one second; the next step then comes from an
                            // override or the last button.
                            Thread.sleep(1000);
                            break;
                        // An unknown step name, including the empty string getNextStep returns for
                        // an unmapped button, builds a "Step Not Found" error response without
                        // setting status, so the loop keeps going.
                        default:
                            errorResponse(logKey, "Step Not Found In Configuration File", "");
                            break;
                    }
                    // An error response is read between the <<STX>> and <<ETX>> markers. If they
                    // are missing or the text between them is not JSON, the exception leaves the
                    // loop through the outer catch.
                    if (StringUtils.contains(cctResponse, "ErrorResponse")) {
                        JSONObject errorResponseJSON = new JSONObject(StringUtils.substringBetween(cctResponse, "<<STX>>", "<<ETX>>"));
                        String errorCode = errorResponseJSON.optJSONObject("ErrorResponse").optString("ResponseCode");
                    }
                    LOG.info("Status is :: " + status);
                    if (status) {
                        break;
                    }
                    // A handler's one-shot hardCodeProcessStep wins over the button. For AX apps
                    // getNextStep is never called, so without an override processStep stays as the
                    // handler left it and that step runs again on the next pass.
                    if (StringUtils.isNotBlank(hardCodeProcessStep)) {
                        processStep = hardCodeProcessStep;
                        hardCodeProcessStep = "";
                    }
                    else {
                        if(!StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "AX")) {
                            processStep = getNextStep(btnPress, processStep);
                            btnPress = "";
                        }
                    }
                }
                // For AX apps the host EMV tag map, the card data, KSN and PIN are cleared once
                // the loop ends, matching the cleanup in the catch block.
                if (EcommConfiguration.getPedAppType().equalsIgnoreCase("AX")) {
                    EnterpriseConstants.TAGMAPEMVCOMPLETIONFORHOST.toString();
                    EnterpriseConstants.TAGMAPEMVCOMPLETIONFORHOST.clear();
                    DataManager.setCardDataObj(null);
                    ObjectConfigurator.getDatamanager().setKSN("");
                    ObjectConfigurator.getDatamanager().setPIN("");
                }
                // A blank cctResponse leaves the stored response untouched, for example an error
                // response a handler already set.
                if (StringUtils.isNotBlank(cctResponse)) {
                    setResponse(responseHandler(logKey, cctResponse));
                }
            } else {
                LOG.info("connectivityStatus :: " + connectivityStatus);
            }
        } catch (Exception e) {
            // Exceptions are only logged. The caller sees whatever response was stored before the
            // failure. For "AX", card data, KSN and PIN are cleared here as well.
            LOG.info("Exception @ activityController for TransController :: " + e.getMessage());
            if (StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "AX")) {
                EnterpriseConstants.TAGMAPEMVCOMPLETIONFORHOST.clear();
                DataManager.setCardDataObj(null);
                ObjectConfigurator.getDatamanager().setKSN("");
                ObjectConfigurator.getDatamanager().setPIN("");
            }
        }
    }
    /**
     * Builds an error response for the given text with handler code 1003 and stores it. Unlike the
     * three-argument overload, it adds no screen suffix and returns nothing.
     */
    private void errorResponse( String logkey,String cctResponse) {
        adapterPOSResponseHandler =
                APIServiceFactory.getAdapterPOSResponseHandler(cctResponse, 1003, logkey);
        adapterPOSResponseHandler.buildErrorResponse(cctResponse);
        setResponse(adapterPOSResponseHandler.getResponse());
        LOG.error("Error Response :: " + getResponse());
    }

    /**
     * A response containing "TransResponse" is taken whole as JSON, so it has to parse as a JSON
     * object or a JSONException is thrown. Any other text is replaced by a response built from the
     * data manager's current response code and text.
     */
    private Object responseHandler(String logKey, String cctResponse) throws JSONException {
        adapterPOSResponseHandler = APIServiceFactory.getAdapterPOSResponseHandler(cctResponse, 1003, logKey);
        if (cctResponse.contains("TransResponse")) {
            adapterPOSResponseHandler.setResponse(new JSONObject(cctResponse));
        } else {
            adapterPOSResponseHandler.buildResponse(ObjectConfigurator.getDatamanager().getResponsecode(),ObjectConfigurator.getDatamanager().getResponsetext());
        }
        return adapterPOSResponseHandler.getResponse();
    }
    /**
     * Sends the SETDATETIME step only when the last response code contains 00000 and the
     * setdatetime setting is exactly "ON". A blank code or setting only logs, and exceptions are
     * logged without detail.
     */
    public void setDateTimeCommand() {
        try {
            String responsecode = ObjectConfigurator.getDatamanager().getResponsecode();
            if (StringUtils.isNotBlank(responsecode) && StringUtils.isNotBlank(EcommConfiguration.getSetdatetime())){

                if (responsecode.contains("00000") && EcommConfiguration.getSetdatetime().equals("ON")) {
                    cctResponse = processCommand("SETDATETIME",true);
                    LOG.info(" Command reponse " + cctResponse);

                } else {
                    LOG.info(" SetDateTime not initiated");
                }
            } else {
                LOG.info(" Response code or setdatetime flag is blank");
            }

        } catch (Exception e) {
            LOG.error("Exception @setDateTimeCommand");
        }
    }

    /**
     * Maps the last button to the next step name. "0" and "2" give "0", which stores the current
     * response and stops. "1" follows the step's ENTERKEY action. "3" jumps to Step2. "IDLE"
     * follows the IDLE action and also sets status, so the loop stops after this pass. Any other
     * button gives "". A null button, or a step missing from the configuration, throws inside the
     * try, is logged and also yields "".
     */
    public String getNextStep(String btnPress, String processStep) {
        String step = "";
        try {
            switch (btnPress) {
                case "0":
                    LOG.info(" inside step zero " + "0");
                    return "0";
                case "1":
                    step = configurationJSON.optJSONObject(processStep).optJSONObject("Actions").optString("ENTERKEY");
                    LOG.info(" inside step one " + step);
                    break;
                case "2":
                    LOG.info(" inside step two " + "0");
                    return "0";
                case "3":
                    step = "Step2";
                    LOG.info(" inside step three " + step);
                    break;
                case "IDLE":
                    step = configurationJSON.optJSONObject(processStep).optJSONObject("Actions").optString("IDLE");
                    LOG.info(" inside step json " + step);
                    status = true;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LOG.error("Exception @ getNextStep ", e);
        }
        return step;
    }

    /**
     * Resolves the step's command name, taking FormName when Command is DisplayForm, and hands it
     * to the matching handler; unknown names do nothing. A step missing from the configuration
     * sets status and stores a "Step Not Found" error. The handlers read the processStep field,
     * which the loop passes here, rather than this parameter.
     */
    public void processCommand(String processStep) throws JSONException {
        Log.e("InsideProcessCommand:: ", processStep);

        if (configurationJSON.has(processStep)) {
            String command = configurationJSON.optJSONObject(processStep).has("Command")
                    && StringUtils.equalsIgnoreCase(configurationJSON.optJSONObject(processStep).optString("Command"), "DisplayForm")
                            ? configurationJSON.optJSONObject(processStep).optString("FormName")
                            : configurationJSON.optJSONObject(processStep).optString("Command");
            switch (command) {
                case "approval_form":
                case "decline_form":
                    getApporvedOrDeclined();
                    break;
                case "EMV01":
                case "EMV02":
                    getEMV1orEMV2();
                    break;
                case "GETPIN01":
                    getPin();
                    break;
                case "READCARD01":
                    getReadCard();
                    break;
                case "REMCARD":
                    getRemCard();
                    break;
                // startHostConnection1 runs on a second thread, and this thread waits for it. If
                // the 60-second wait times out, it keeps waiting until the host task has finished
                // writing cctResponse, status and hardCodeProcessStep.
                case "twomsgline_progressbar_form":
                    ExecutorService executorService = Executors.newFixedThreadPool(2);
                    executorService.submit(() -> {
                        synchronized (obj) {
                            try {
                                LOG.info("Object is waiting");
                                LOG.info("Object waited completed");
                            } catch (Exception ae) {
                                ae.printStackTrace();
                            }
                        }
                    });
                    // startHostConnection1 writes cctResponse, status and hardCodeProcessStep,
                    // which the step loop reads once this wait returns.
                    Future<?> hostTask = executorService.submit(this::startHostConnection1);
                    executorService.shutdown();
                    try {
                        // Wait for the executor to terminate, with a timeout of 60 seconds
                        boolean terminated = executorService.awaitTermination(60, TimeUnit.SECONDS);
                        if (!terminated) {
                            LOG.info("ExecutorService did not terminate in time.");
                            hostTask.get();
                        } else {
                            LOG.info("ExecutorService has been shut down successfully.");
                        }
                    } catch (Exception e) {
                        LOG.info("Exception :: "+e.getLocalizedMessage());
                        e.printStackTrace();
                    }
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
     * Sends the current step's command. It then submits any scheduled PED key exchange (AX only)
     * and the host communication to one single-thread executor, so the exchange finishes before
     * host communication starts. After waiting up to 60 seconds, it reads the host response
     * whether or not the host task has ended. Only InterruptedException is caught here.
     */
    public void startHostConnection1() {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        cctResponse = processCommand(processStep, false);
        // Run a pending PED key exchange right away
        if (StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "AX")
                && manager.isPedKeyExchangeScheduled()) {
            executorService.submit(manager.reschedulePedKeyExchange(0));
        }

        executorService.submit(new HostCommunicationScheduler(manager));
        executorService.shutdown();
        try {
            // Wait for the executor to terminate, with a timeout of 60 seconds
            boolean terminated = executorService.awaitTermination(60, TimeUnit.SECONDS);
            if (!terminated) {
                LOG.info("ExecutorService did not terminate in time.");
            } else {
                LOG.info("ExecutorService has been shut down successfully.");
            }
            // For AX, host code "000" means approval: the next step is Step7 and the first
            // transaction is recorded as completed. Otherwise, a data manager code found among
            // CCT_RESPONSE_CODE_MAPPING's values finishes the activity, and any other code moves
            // to Step8. Non-AX apps always take this second path.
            HostResponseEntity hostResponse = DataManager.getHostResponseEntity();
            JSONObject approveDeclineObj = configurationJSON.optJSONObject(processStep).optJSONObject("Actions");

            if (EcommConfiguration.getPedAppType().equalsIgnoreCase("AX") && StringUtils.equalsIgnoreCase(hostResponse.getRESPONSE_CODE(), "000")) {
                hardCodeProcessStep = "Step7";
                LOG.info("RECEIVED APPROVAL");
                LOG.info("Host response code :: " + hostResponse.getRESPONSE_CODE());
                regData.setIsFirstTransactionCompleted("Y");
                ADKDataBaseService.saveAESDKPedRegistrationData(regData);
                LOG.info(logKey + "First Trasanaction is Approved");

            } else {
                if (EnterpriseConstants.CCT_RESPONSE_CODE_MAPPING.containsValue(ObjectConfigurator.getDatamanager().getResponsecode())) {
                    LOG.info("CCT_RESPONSE_CODE_MAPPING");
                    status = true;
                    manager.writeToSocket("<<STX>>{\"FINISHACTIVITY\":{}}<<ETX>>");
                    LOG.info("##### FINISHACTIVITY CALLED #####");
                } else {
                    hardCodeProcessStep = "Step8";
                    LOG.info("DECLINED");
                }

            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the PIN step command and records the input and the button. On 00000 the step's Btn1
     * action becomes the one-shot next step. On any other code nothing is overridden, and the
     * button decides.
     */
    public void getPin() {
        LOG.info("Inside the  Step  : " + processStep);
        cctResponse = processCommand(processStep, false);
        tipAmount = ObjectConfigurator.getDatamanager().getInputData();
        btnPress = ObjectConfigurator.getDatamanager().getBtnpress();
        if (StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000")) {
            hardCodeProcessStep = configurationJSON.optJSONObject(processStep).optJSONObject("Actions").optString("Btn1");
        }
    }

    /**
     * Runs the remove-card step. The NextStep action is read only on 00000 for AX apps. getString
     * throws JSONException if it is missing, which ends the run through acitivityController's
     * catch.
     */
    public void getRemCard() throws JSONException {
        LOG.info("Inside the  Step  : " + processStep);
        cctResponse = processCommand(processStep, false);
        btnPress = ObjectConfigurator.getDatamanager().getBtnpress();
        if (StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000") && StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "AX")) {
            CheckEndFlag =
                    configurationJSON.optJSONObject(processStep).optJSONObject("Actions").getString("NextStep");
            System.out.println("CHECKEND FLAG -> "+CheckEndFlag);
            if ((manager instanceof AXIUMPEDManager) && CheckEndFlag.equalsIgnoreCase("End")) {
                status = true;
                manager.writeToSocket("<<STX>>{\"FINISHACTIVITY\":{}}<<ETX>>");
                LOG.info("##### FINISHACTIVITY CALLED #####");
            }
        }
    }

    /**
     * Runs the approval or decline form and sets btnPress to "IDLE", so for non-AX apps
     * getNextStep follows the IDLE action and stops the loop. Whatever the response code, the
     * NextStep action is checked; "End" with an AXIUMPEDManager stops the loop and sends
     * FINISHACTIVITY after a 3.6-second pause. Exceptions, including a missing NextStep, are only
     * logged.
     */
    public void getApporvedOrDeclined() {
        try {
            LOG.info("Inside the  Step  : " + processStep);
            cctResponse = processCommand(processStep, false);
            btnPress = "IDLE";
            if (StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000") && StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "AX")) {
                CheckEndFlag =
                        configurationJSON.optJSONObject(processStep).optJSONObject("Actions").getString("NextStep");
                System.out.println("CHECKEND FLAG -> "+CheckEndFlag);
                if ((manager instanceof AXIUMPEDManager) && CheckEndFlag.equalsIgnoreCase("End")) {
                    status = true;
                    Thread.sleep(3600);
                    manager.writeToSocket("<<STX>>{\"FINISHACTIVITY\":{}}<<ETX>>");
                    LOG.info("##### FINISHACTIVITY CALLED #####");
                }
            }
            else {
                CheckEndFlag =
                        configurationJSON.optJSONObject(processStep).optJSONObject("Actions").getString("NextStep");
                System.out.println("CHECKEND FLAG -> " + CheckEndFlag);
                if ((manager instanceof AXIUMPEDManager) && CheckEndFlag.equalsIgnoreCase("End")) {
                    status = true;
                    Thread.sleep(3600);
                    manager.writeToSocket("<<STX>>{\"FINISHACTIVITY\":{}}<<ETX>>");
                    LOG.info("##### FINISHACTIVITY CALLED #####");
                }
            }
        }catch (Exception e){
            LOG.error("Exception :- "+e);
        }
    }

    /**
     * Acts only when the card data source is "3", the value handleCardReadingProcess maps to the
     * Insert_ steps; otherwise nothing is sent. On 00000 for AX apps, the NextStep under Actions
     * "000" is read, and "End" with an AXIUMPEDManager finishes. A code among
     * CCT_RESPONSE_CODE_MAPPING's values also finishes.
     */
    public void getEMV1orEMV2() throws JSONException {
        LOG.info("Inside getEMV1orEMV2::");
        LOG.info("Inside the  Step  : " + processStep);
        if (StringUtils.equalsIgnoreCase(DataManager.getCardData().getCardDataSource(), "3")) {
            cctResponse = processCommand(processStep, false);

            btnPress = ObjectConfigurator.getDatamanager().getBtnpress();
            if (StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000") && StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "AX")) {
                CheckEndFlag =
                        configurationJSON.optJSONObject(processStep).optJSONObject("Actions").optJSONObject("000").getString("NextStep");

                if ((manager instanceof AXIUMPEDManager) && CheckEndFlag.equalsIgnoreCase("End")) {
                    status = true;
                    manager.writeToSocket("<<STX>>{\"FINISHACTIVITY\":{}}<<ETX>>");
                    LOG.info("##### FINISHACTIVITY CALLED #####");
                }
            } else if (EnterpriseConstants.CCT_RESPONSE_CODE_MAPPING.containsValue(ObjectConfigurator.getDatamanager().getResponsecode())) {
                LOG.info("CCT_RESPONSE_CODE_MAPPING");
                status = true;
                manager.writeToSocket("<<STX>>{\"FINISHACTIVITY\":{}}<<ETX>>");
                LOG.info("##### FINISHACTIVITY CALLED #####");
            }
        }


    }

    /**
     * Resets cashback to "0.00" and picks one of three paths. The tokenised path runs when the
     * card already has an MPAN, the entry is not keyed and the request carries a CardToken;
     * getString throws if that key is absent. The manual path handles keyed entry, and a card read
     * handles everything else. handleManualEntry runs first because it may overwrite the card data
     * the token test reads.
     */
    public void getReadCard() throws JSONException {
        LOG.info("Inside the  Step  : " + processStep);
        prevProcessStep = processStep;
        ObjectConfigurator.getDatamanager().setCashbackAmount("0.00");

        posRequest = ObjectConfigurator.getDatamanager().getPosrequest();

        boolean isManualCardEntry = handleManualEntry();


        if (StringUtils.isNotBlank(DataManager.getCardData().getMPAN())
                && !isManualCardEntry && StringUtils.isNotBlank(posRequest.getString("CardToken"))) {
            handleTokenisedTransProcessing();
        } else if (isManualCardEntry) {
            handleManualCardProcessing();
        } else {
            handleCardReadingProcess();
        }
    }

    /**
     * Validates keyed card data through doCardProccessing. Card types containing GC, PLCC or EBT
     * continue at Step6. Any other type is rejected with a keyed-entry error, and status stops the
     * loop. If the card data cannot be built, nothing is set and the next step comes from the
     * button.
     */
    private void handleManualCardProcessing() throws JSONException {
        LOG.info("Manual Card Processing, received EntrySource and CardNumber");
        if (doCardProccessing()) {
            String cardType = BinParserDTO.getCardType();
            if (cardType.contains("GC") || cardType.contains("PLCC") || cardType.contains("EBT")) {
                hardCodeProcessStep = "Step6";
            } else {
                doCardProccessing();
                cctResponse = errorResponse(logKey, "Keyed Entry Not Allowed For This Card Type", "");
                status = true;
                LOG.info("Manual Card Processing : " + status);
            }
        }

    }

    private void handleCardReadingProcess() throws JSONException {
        LOG.info("Card reading process started ");

        // For app type "P" the read always uses Step1, whatever step the loop was on.
        processStep = (EcommConfiguration.getPedAppType().equalsIgnoreCase("P") ? "Step1" : processStep);

        cctResponse = processCommand(processStep, false);
        // After a successful read, the card data is built from the MPAN. A failure stores a
        // "Transaction Cancelled" error without screen suffix and stops the loop, though the
        // checks below still run on this pass.
        if (StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000")) {
            CardData cardData = DataManager.getCardData();
            if (doCardProccessing()) {
                cardData = DataManager.getCardData();
            } else {
                cctResponse = errorResponse(logKey, "Transaction Cancelled", "");
                status = true;
                LOG.info("RES_TEXT_SCREEN_TXNCANCELED : " + status);
            }


            // For AX apps, the next step comes from Actions "000" of the read step, chosen by
            // entry source and by whether the card type ends in D or C. Example: source "4" with a
            // card type ending in "D" selects Tap_debit. Source "3" checks only the BIN parser's
            // type. A type ending in neither letter, or any other source, keeps processStep. A
            // missing key makes getString throw.
            if (StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000") && StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "AX")) {
                JSONObject cardCaseData = configurationJSON.optJSONObject(processStep).optJSONObject("Actions").optJSONObject("000");

                switch (cardData.getCardDataSource()) {
                    case "1":
                        if (StringUtils.endsWith(BinParserDTO.getCardType(), "D")  ||  StringUtils.endsWith(cardData.getCardType(), "D")) {
                            processStep = cardCaseData.getString("Swipe_debit");
                        } else if (StringUtils.endsWith(BinParserDTO.getCardType(), "C") || StringUtils.endsWith(cardData.getCardType(), "C")) {
                            processStep = cardCaseData.getString("Swipe_credit");
                        }
                        break;
                    case "3":
                        if (StringUtils.endsWith(BinParserDTO.getCardType(), "D")) {
                            processStep = cardCaseData.getString("Insert_debit");
                        } else if (StringUtils.endsWith(BinParserDTO.getCardType(), "C")) {
                            processStep = cardCaseData.getString("Insert_credit");
                        }
                        break;
                    case "4":
                        if (StringUtils.endsWith(BinParserDTO.getCardType(), "D") || StringUtils.endsWith(cardData.getCardType(), "D")) {
                            processStep = cardCaseData.getString("Tap_debit");
                        } else if (StringUtils.endsWith(BinParserDTO.getCardType(), "C") || StringUtils.endsWith(cardData.getCardType(), "C")) {
                            processStep = cardCaseData.getString("Tap_credit");
                        }
                        break;
                }

            }


            // For a chip card on AX, the chosen EMV step is sent right away and Step6 is queued as
            // the next step, so the loop does not run the EMV step again. For AX the ternary below
            // keeps this response.
            if (StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000") && StringUtils.equalsIgnoreCase(DataManager.getCardData().getCardDataSource(), "3") && StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "AX")) {
                LOG.info("EMV01/EMV02 calling");
                cctResponse = processCommand(processStep, false);
                cctResponse = EcommConfiguration.getPedAppType().equalsIgnoreCase("AX") ? cctResponse : processCommand("Step5", false);
                if (EcommConfiguration.getPedAppType().equalsIgnoreCase("AX"))
                    hardCodeProcessStep = "Step6";

            }
            LOG.info("Condition :: " + (StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000") && StringUtils.isBlank(btnPress)));
            // A successful read forces button "1", so a non-AX loop follows the step's ENTERKEY
            // action. A code among CCT_RESPONSE_CODE_MAPPING's values finishes the activity. Any
            // remaining case stops the loop with the current response.
            if (StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000") && StringUtils.isBlank(btnPress)) {
                btnPress = "1";
                LOG.info("btnPress val :: ");
            } else if (EcommConfiguration.getPedAppType().equalsIgnoreCase("AX")
                    && StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000") && StringUtils.isNotBlank(btnPress)) {
                btnPress = "1";
                LOG.info("Equinox btnPress val :: ");
            } else if (EnterpriseConstants.CCT_RESPONSE_CODE_MAPPING.containsValue(ObjectConfigurator.getDatamanager().getResponsecode())) {

                LOG.info("CCT_RESPONSE_CODE_MAPPING");
                status = true;
                manager.writeToSocket("<<STX>>{\"FINISHACTIVITY\":{}}<<ETX>>");
                LOG.info("##### FINISHACTIVITY CALLED #####");
            } else {
                status = true;
                LOG.info("Status val :: ");
            }

        } else if (EnterpriseConstants.CCT_RESPONSE_CODE_MAPPING.containsValue(ObjectConfigurator.getDatamanager().getResponsecode())) {

            LOG.info("CCT_RESPONSE_CODE_MAPPING");
            status = true;
            manager.writeToSocket("<<STX>>{\"FINISHACTIVITY\":{}}<<ETX>>");
            LOG.info("##### FINISHACTIVITY CALLED #####");

        } else {
            // A failed read with an unmapped code stores the device's response text as an error.
            // For AX apps, processStep becomes the DeclineScreen action of the step that was
            // current at entry. Since the AX loop does not recompute steps, that screen runs next.
            cctResponse = errorResponse(logKey, ObjectConfigurator.getDatamanager().getResponsetext(), "");
            if (StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "AX"))
                {
                    processStep = configurationJSON.optJSONObject(prevProcessStep).optJSONObject("Actions").optString("DeclineScreen");
                }
        }
    }

    /**
     * Compares the token read from the card with the request's token, ignoring case. On a match,
     * processStep is set to Step6: for AX apps, where the loop does not recompute the step, Step6
     * runs next, and for others getNextStep still decides from the button. A blank card token or a
     * mismatch stores a token mismatch error and stops the loop.
     */
    private void handleTokenisedTransProcessing() throws JSONException {
        LOG.info("Tokenised Trans processing, received CardToken");
        String tokenReceivedInRequest = posRequest.getString("CardToken");
        String cardTokenRetrivedFromCard = DataManager.getCardData().getCardToken();

        if (StringUtils.isNotBlank(cardTokenRetrivedFromCard) && StringUtils.equalsIgnoreCase(cardTokenRetrivedFromCard, tokenReceivedInRequest)) {
            processStep = "Step6";
        } else if (StringUtils.isNotBlank(tokenReceivedInRequest)) {
            cctResponse = errorResponse(logKey, "TOKEN MISMATCH ERROR", "");
            status = true;
            LOG.info("Tokenised Trans processing : " + status);
        }
    }

    /**
     * Returns false when there is no request. Keyed entry ("K") with a card number replaces the
     * current card data with a keyed record: no tracks, source "0", the request's number as MPAN,
     * no token and no fallback flag. getString throws if EntrySource or CardNumber is absent.
     */
    private boolean handleManualEntry() throws JSONException {
        if (posRequest == null) {
            return false;
        }

        final String trxnEntrySource = posRequest.getString("EntrySource");
        final String cardNumberFromRequest = posRequest.getString("CardNumber");

        if (StringUtils.equalsIgnoreCase(trxnEntrySource, "K") && StringUtils.isNotBlank(cardNumberFromRequest)) {

            CardData cardData = DataManager.getCardData();

            cardData.setTrack1data("");
            cardData.setTrack2data("");
            cardData.setCardDataSource("0");
            cardData.setMPAN(cardNumberFromRequest);
            cardData.setCardToken("");
            cardData.setFallBackFlag("");

            return true;
        }
        return false;
    }

    /**
     * "Transaction Cancelled" and "TimeOut" get the screen suffix only with a non-blank screen
     * name. For example, "Transaction Cancelled" with
     * AMOUNT_CONFIRMATION becomes "Transaction Cancelled - Screen Amount Confirmation". The
     * replace acts on the serialized JSON, so every occurrence of the text is changed.
     */
    public String errorResponse(String logkey, String cctResponse, String amountConfirmation_screen_txncanceled) throws JSONException {
        adapterPOSResponseHandler = APIServiceFactory.getAdapterPOSResponseHandler(cctResponse, 1003, logkey);
        adapterPOSResponseHandler.buildErrorResponse(cctResponse);

        if ((StringUtils.equals(cctResponse, "Transaction Cancelled") || StringUtils.equalsIgnoreCase(cctResponse, "TimeOut")) && StringUtils.isNotBlank(amountConfirmation_screen_txncanceled)) {
            String errRes = adapterPOSResponseHandler.getResponse().toString();
            adapterPOSResponseHandler.setResponse(new JSONObject(errRes.replace(cctResponse, cctResponse + " - " + "Screen " + amountConfirmation_screen_txncanceled)));
        }

        setResponse(adapterPOSResponseHandler.getResponse());
        LOG.error("Error Response :: " + getResponse());
        // The stored response is returned as text, so callers can keep it in cctResponse for the
        // loop's error check and the final response.
        return getResponse().toString();
    }

    /**
     * Builds the step's command, sends it to the device through the manager and parses the reply
     * with a parser chosen by command id. The order matters, because getCommandBuilder stores the
     * builder whose request getCommandHandler sends. commandExecution does not change the path;
     * both branches build from the step's JSON. On an exception, the manager is told the
     * transaction is no longer in progress, and whatever cctResponse holds is returned, possibly
     * the unparsed reply.
     */
    public String processCommand(String processStep, boolean commandExecution) {

        try {
            String commandId = "";
            if (!commandExecution) {
                commandId = getCommandBuilder(configurationJSON.optJSONObject(processStep), logKey);
            } else {
                commandId = getCommandBuilder(configurationJSON.optJSONObject(processStep), logKey);
            }
            cctResponse = getCommandHandler(commandId, manager, logKey);
            parser = APIServiceFactory.getCommandParserFactory(commandId, logKey, cctResponse);

            parser.parseResult();
        } catch (Exception e) {
            LOG.error("Exception @ processCommand", e);
            manager.setTransIsInProgress(false);
        }
        return cctResponse;
    }

    /**
     * Any failure in finding or running the handler is logged and gives "", which then becomes
     * cctResponse.
     */
    private String getCommandHandler(String commandId, IntrManager manager, String logkey) {
        try {
            return APIServiceFactory.getCommandHandlerFactory(commandId, logkey).processCommand(getPEDCommand(), manager);
        } catch (Exception e) {
            LOG.error("Exception @ getCommandHandler", e);
        }
        return "";
    }

    /**
     * Serialized request of the latest builder, or "" if it cannot be read, for example when no
     * builder has been set yet.
     */
    private String getPEDCommand() {
        String request = "";
        try {
            request = commandBuilderFactory.getRequest().toString();
        } catch (Exception e) {
            LOG.error("Exception@getPEDRequest", e);
        }
        return request;
    }


    /**
     * The command id is the step's Command, or its FormName for DisplayForm, and it also selects
     * the builder. The builder is configured from the whole step JSON in "Trans" mode. A null step
     * object throws, is logged, and null is returned.
     */
    private String getCommandBuilder(JSONObject commandJSON, String logKey) {
        String commandId = null;
        try {
            commandId = commandJSON.optString("Command");
            if (StringUtils.equalsIgnoreCase(commandId, "DisplayForm")) {
                commandId = commandJSON.optString("FormName");
            }
            LOG.info(" Command :: " + commandId + " going to process.");
            commandBuilderFactory = APIServiceFactory.getCommandBuilderFactory(commandId, logKey);
            commandBuilderFactory.buildConfigurationCommand(commandJSON, "Trans");

        } catch (Exception e) {
            LOG.error("Exception @ getCommandRequest", e);
        }
        return commandId;
    }

    private void getProgressBar() {
    }

    /**
     * Response set by errorResponse, responseHandler or the step loop. It stays null until one of
     * them runs.
     */
    @Override
    public Object getResponse() {
        return response;
    }

    @Override
    public void setResponse(Object response) {
        this.response = response;
    }

    /**
     * Builds card data from the current MPAN through CardManager and returns false if that throws.
     */
    public static boolean doCardProccessing() {
        LOG.info("Inside doCardProccessing() :: " );
       boolean status=false;
        try {
            String mpan = DataManager.getCardData().getMPAN();
            status=CardManager.buildCardData(mpan,false);
        } catch (Exception e) {
            LOG.info("Exception is ::" + e);
        }
return status;
    }

    /**
     * Looks up a PED command title for the host response code and the two step names. Transaction
     * processing is flagged only when the lookup did not throw; otherwise "" is returned.
     */
    public static String approveDelineProccessing(String hostRespCode, String firstStep, String secondStep) {
        String title = "";
        try {
            title = PAXUtilities.getPEDCommand(hostRespCode, firstStep, secondStep);
            DataManager.setTransProcessing(true);
        } catch (Exception e) {
            LOG.info("Exception is ::" + e);
        }
        return title;
    }
}
