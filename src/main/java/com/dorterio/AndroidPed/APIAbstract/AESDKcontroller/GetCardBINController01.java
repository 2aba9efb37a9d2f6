/*
 * Drives a card-reading session on a PIN pad as a loop over numbered steps loaded from the Steps
 * object of the GetCardBIN asset, where each step names a device command or form.
 * acitivityController checks connectivity, then dispatches the current step key. The handlers send
 * a command through a builder, a handler and a parser from APIServiceFactory, read the response
 * code and button press from the shared data manager, and choose the next step. Steps move through
 * mutable fields (pStep, btnPress, hardCodeProcessStep, status) shared by the loop and the
 * handlers, so any handler can redirect or end the run. When the loop ends, an error response
 * already built by errorResponse stands, or else a response is built from the last command
 * response.
 */
package com.dorterio.AndroidPed.APIAbstract.AESDKcontroller;

import com.dorterio.AndroidPed.APIAbstract.APIServiceFactory;
import com.dorterio.AndroidPed.APIAbstract.abstractclass.APIControllerService;
import com.dorterio.AndroidPed.APIAbstract.abstractclass.IAdsdkResponse;
import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandBuilder;
import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandResultParser;
import com.dorterio.AndroidPed.adapter.interfaces.IntrManager;
import com.dorterio.AndroidPed.commandPojo.BinParserDTO;
import com.dorterio.AndroidPed.commandPojo.CardData;
import com.dorterio.AndroidPed.commonutils.DataManager;
import com.dorterio.AndroidPed.commonutils.ObjectConfigurator;
import com.dorterio.AndroidPed.commonutils.PaxUtils;
import com.dorterio.AndroidPed.managers.AXIUMPEDManager;
import com.dorterio.AndroidPed.managers.CardManager;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-run state lives in instance fields that acitivityController does not reset, so a run depends
 * on them holding their initial values; count and posRequest are set only when the instance is
 * created.
 */
public class GetCardBINController01 extends APIControllerService {

    private static final LoggerService LOG = LoggerFactory.getLoggerManager(GetCardBINController01.class.getSimpleName());
    /**
     * Prefix for log lines, also passed as the log key to the factories and to errorResponse.
     */
    private final String logKey = "[GetCardBINController01]";
    /**
     * pStep is the key of the step dispatched next and starts at Step1; btnPress holds the last
     * button value that getNextStep maps to a step; hardCodeProcessStep is a one-shot override
     * that the loop applies and then clears; cctResponse is the latest raw command response;
     * errResponse is set once an error response is built.
     */
    String pStep = "Step1", btnPress = "", hardCodeProcessStep = "", CheckEndFlag = "",
            cctResponse = "", errResponse = "";
    IAdsdkResponse adapterPOSResponseHandler = null;
    CommandBuilder commandBuilderFactory = null;
    CommandResultParser parser = null;
    /**
     * Counts passes through the ZIP/AVS branch of getDEF01 so that Step1 repeats once before
     * moving on to Step6; nothing resets it.
     */
    int count = 0;
    /**
     * Step that was current when getReadCard ran, used by handleCardReadingProcess to look up the
     * DeclineScreen step.
     */
    String prevProcessStep = "";
    /**
     * Captured once at construction; the handlers read CardToken, AllowKeyedEntry, EntrySource and
     * CardNumber from this object.
     */
    JSONObject posRequest = ObjectConfigurator.getDatamanager().getPosrequest();

    /**
     * Device link set by acitivityController and used for every command handler call and for the
     * FINISHACTIVITY writes.
     */
    private IntrManager manager = null;

    /**
     * Steps object of the GetCardBIN asset, keyed by step name; each entry holds Command or
     * FormName and an Actions object that names the follow-on steps.
     */
    private JSONObject configurationJSON = null;

    /**
     * Set to true to stop the step loop after the current step; it is checked only after a
     * dispatched step, not for skipped unknown keys.
     */
    private boolean status = false;

    /**
     * Last response stored through setResponse, either by errorResponse or by the success path in
     * acitivityController.
     */
    private Object response = null;

    /**
     * Builds card data from the stored card number (MPAN) through CardManager and returns that
     * result; an exception is logged and gives false. Only the last four digits of the number are
     * logged.
     */
    public static boolean doCardProccessing() {
        boolean iCnt = false;
        try {
            iCnt = CardManager.buildCardData(DataManager.getCardData().getMPAN(), false);
            LOG.info("buildCardData Status :::" + iCnt);
            LOG.info("doCardProccessing() method card Number ending :: " + StringUtils.right(DataManager.getCardData().getMPAN(), 4));
        } catch (Exception e) {
            LOG.error(e);
        }
        return iCnt;
    }

    /**
     * Description: This is USED TO CALL ACITIVITY CONTROLLER
     */

    @Override
    public void acitivityController(IntrManager manager) {
        try {
            LOG.info(" Inside activity Controller | GetCardBinController01! ");
            // AXIUMPEDManager is checked through the overload that takes an argument, here null;
            // other managers use the no-argument check.
            boolean connectedStatus = (manager instanceof AXIUMPEDManager) ? manager.
                    checkConnectivityStatus(null) : manager.checkConnectivityStatus();
            this.manager = manager;
            if (connectedStatus) {
                // If the asset has no Steps object this is null, the length call throws, and the
                // outer catch logs it without setting any response.
                configurationJSON = new JSONObject(PaxUtils.loadJSONFromAsset("GetCardBIN")).optJSONObject("Steps");
                // The loop runs at most once per configured step entry: with ten entries there are
                // at most ten passes, and a pass that hits an unknown key still uses one up.
                for (int i = 0; i < configurationJSON.length(); i++) {
                    switch (pStep) {
                        // Key 0 is what getNextStep gives for buttons 0, 2 and 3; it builds a
                        // Decline error response and ends the loop.
                        case "0":
                            errorResponse(logKey, "Decline");
                            status = true;
                            break;
                        case "Step1":
                        case "Step2":
                        case "Step3":
                        case "Step4":
                        case "Step5":
                        case "Step6":
                        case "Step7":
                            // These keys dispatch by the command or form name configured for the
                            // step, not by the key itself.
                            processCommand(pStep);
                            break;
                        case "Step8":
                            // Step8 and Step9 send their configured command directly, without the
                            // name-based dispatch; Step10 sends nothing and only advances.
                            cctResponse = processCommand("Step8", false);
                            break;
                        case "Step9":
                            cctResponse = processCommand("Step9", false);
                            break;
                        case "Step10":
                            break;
                        default:
                            // unknown steps are skipped without advancing
                            continue;
                    }
                    // A handler that set status ends the run here, before any step advance, so a
                    // pStep the handler chose last is never dispatched.
                    if (status) {
                        break;
                    }
                    /**to process step to next step **/
                    if (StringUtils.isNotBlank(hardCodeProcessStep)) {
                        pStep = hardCodeProcessStep;
                        hardCodeProcessStep = "";
                    } else {
                        // For AX app types the handlers set pStep themselves from the Actions
                        // entries, so only other types advance by button press. Example: btnPress
                        // 1 on Step2, whose Actions.ENTERKEY is Step3, gives Step3 next.
                        if (!StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "AX")) {
                            pStep = getNextStep(btnPress, pStep);
                        }
                    }
                }
                // An error response takes precedence over the last command response: errorResponse
                // has already stored it, and errResponse is cleared after use.
                if (StringUtils.isNotBlank(errResponse)) {
                    errResponse = "";
                } else {
                    // Responses built by errorResponse are marked in errResponse, so this branch
                    // builds the response only when no error response was set.
                    setResponse(responseHandler(logKey, cctResponse));
                }
            } else {
                // Without a connection no step runs, and an error response with empty text is
                // built.
                errorResponse(logKey, "");
            }
        } catch (Exception ex) {
            LOG.error(logKey + "Exception @ activityController", ex);
        }
    }

    /**
     * @param response response
     * @throws JSONException exception
     */
    private Object responseHandler(String logkey, String response) throws JSONException {
        // Code 1013 goes unchanged to the factory together with the raw response; the built
        // response takes the response code and text held by the data manager.
        adapterPOSResponseHandler = APIServiceFactory.getAdapterPOSResponseHandler(response, 1013, logkey);
        adapterPOSResponseHandler.buildResponse(ObjectConfigurator.getDatamanager().getResponsecode(), ObjectConfigurator.getDatamanager().getResponsetext());
        return adapterPOSResponseHandler.getResponse();
    }

    /**
     * @param processStep process step
     */
    public void processCommand(String processStep) {
        // A step key missing from the configuration sets status and builds an error response,
        // which ends the loop.
        if (configurationJSON.has(processStep)) {
            // For DisplayForm the form name selects the handler; otherwise the Command value is
            // used as it is. Example: Command DisplayForm with FormName cvv_entry_form goes to
            // getCVVForm.
            String commandName = configurationJSON.optJSONObject(processStep).has("Command") &&
                    StringUtils.equalsIgnoreCase(configurationJSON.optJSONObject(processStep).optString("Command"), "DisplayForm")
                    ? configurationJSON.optJSONObject(processStep).optString("FormName")
                    : configurationJSON.optJSONObject(processStep).optString("Command");
            switch (commandName) {
                case "DEF01":
                    getDEF01();
                    break;
                case "approval_form":
                case "decline_form":
                    getApporvedOrDeclined();
                    break;
                case "READCARD01":
                    getReadCard();
                    break;
                case "cvv_entry_form":
                    getCVVForm();
                    break;
                case "EMV01":
                case "EMV02":
                    getEMV1orEMV2();
                    break;
                case "DMF01":
                case "twomsgline_form":
                case "twomsgline_progressbar_form":
                    getTwoMsgLine();
                    break;
                case "GETPIN01":
                    getPin();
                    break;

                case "expiry_entry_form":
                    getExpiryForm();
                    break;

                case "REMCARD":
                    getRemCard();
                    break;
                // An unmatched name sends nothing, and the loop then advances as usual.
                default:
                    break;
            }
        } else {
            status = true;
            errorResponse(logKey, "Step Not Found In Configuration File");
        }
    }

    /**
     * Description: This is READ CARD method of Activity
     */
    private void getReadCard() {
        LOG.info(logKey + "Inside the Step  : " + pStep);
        // Recorded before any branch runs so that handleCardReadingProcess can later read this
        // step's Actions.DeclineScreen.
        prevProcessStep = pStep;
        // The cashback amount is reset to 0.00 on every read step.
        ObjectConfigurator.getDatamanager().setCashbackAmount("0.00");
        // Manual entry is checked first because it overwrites the card data that the token check
        // reads. When a keyed card is received, it goes to manual card processing; when keyed
        // entry is allowed but no keyed card came, the card is taken through the keyed-entry read.
        boolean manualFlow = handleManualEntry();
        // Tokenised handling needs a card number already stored, no keyed card in the request, and
        // a CardToken in the POS request.
        if (StringUtils.isNotBlank(DataManager.getCardData().getMPAN()) && !manualFlow && StringUtils.isNotBlank(posRequest.optString("CardToken"))) {
            handleTokenisedTransProcessing();
        } else if (!manualFlow && !StringUtils.equalsIgnoreCase(posRequest.optString("AllowKeyedEntry"), "Y")) {
            handleCardReadingProcess();
        } else if (manualFlow) {
            handleManualCardProcessing();
        } else {
            handleAllowKeyEntry();
        }
    }

    /**
     * Runs the read step with keyed entry allowed and takes the next step from this step's
     * Actions, under 000 or under other. For non-AX app types the main loop still passes pStep
     * through getNextStep afterwards, so btnPress can replace the step chosen here.
     */
    public void handleAllowKeyEntry() {
        cctResponse = processCommand(pStep, false);
        // If this step has no Actions, the lookups below throw; with no try block here, the outer
        // catch in acitivityController ends the run.
        JSONObject actionObject = configurationJSON.optJSONObject(pStep).optJSONObject("Actions");
        if (StringUtils.equals(ObjectConfigurator.getDatamanager().getResponsecode(), "00000")) {
            doCardProccessing();
            // ManualCardtype is read by character: the index for Credit comes from
            // MANUAL_CARD_TYPE, and a 1 there lets keyed cards whose type ends with C go to the
            // Expiry step. A missing property or an index past the end throws out of this method.
            String manualCardaccess = EnterpriseConstants.cctConfigProperties.getProperty("ManualCardtype").trim();
            if (StringUtils.endsWith(DataManager.getCardData().getCardType(), "C") &&
                    manualCardaccess.charAt(EnterpriseConstants.MANUAL_CARD_TYPE.get("Credit")) == '1') {
                pStep = actionObject.optJSONObject("000").optString("Expiry");
            } else {
                pStep = actionObject.optJSONObject("000").optString("NextStep");
                // Other cards get response code 30137 and an error response, and errResponse keeps
                // that response so acitivityController does not build a new one.
                ObjectConfigurator.getDatamanager().setResponsecode("30137");
                errorResponse(logKey, "Manual Entry Not Allowed");
                errResponse = cctResponse;
            }
        } else {
            pStep = actionObject.optJSONObject("other").optString("NextStep");
            // errResponse is set to the response text alone, replacing the full error response
            // that errorResponse stored there.
            errorResponse(logKey, ObjectConfigurator.getDatamanager().getResponsetext());
            errResponse = ObjectConfigurator.getDatamanager().getResponsetext();
        }
    }

    /**
     * Card types containing GC, PLCC or EBT continue to Step6 through the one-shot override; any
     * other type gets an error response and stops the run. When card data cannot be built, nothing
     * is set here and the loop advances as usual.
     */
    private void handleManualCardProcessing() {
        LOG.info(logKey + "Manual Card Processing, received EntrySource and CardNumber");
        boolean cardDetailsBuiltStatus = doCardProccessing();
        if (cardDetailsBuiltStatus) {
            String cardType = BinParserDTO.getCardType();
            if (cardType.contains("GC") || cardType.contains("PLCC") || cardType.contains("EBT")) {
                hardCodeProcessStep = "Step6";
            } else {
                errorResponse(logKey, "Keyed Entry Not Allowed For This Card Type");
                status = true;
                LOG.info(logKey + "Manual Card Processing : " + status);
            }
        }
    }

    /**
     * Description: This is USED TO CALL EMV1 /EMV2 methods of Activity
     */
    public void getEMV1orEMV2() {
        // The EMV step command is sent only when the card data source is 3; for any other source
        // nothing is sent and the loop advances with the current btnPress.
        try {
            LOG.info(logKey + "Inside the Step  : " + pStep);
            if (StringUtils.equalsIgnoreCase(DataManager.getCardData().getCardDataSource(), "3")) {
                cctResponse = processCommand(pStep, false);
                btnPress = ObjectConfigurator.getDatamanager().getBtnpress();
                if (StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000")
                        && StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "AX")) {
                    // Here the End marker sits under Actions.000.NextStep; getString throws if it
                    // is absent, and the catch logs that.
                    CheckEndFlag = configurationJSON.optJSONObject(pStep).optJSONObject("Actions").optJSONObject("000").
                            getString("NextStep");
                    // Only an AXIUMPEDManager link gets the finish message on this path.
                    if (manager instanceof AXIUMPEDManager && CheckEndFlag.equalsIgnoreCase("End")) {
                        status = true;
                        manager.writeToSocket("<<STX>>{\"FINISHACTIVITY\":{}}<<ETX>>");
                        LOG.info("##### FINISHACTIVITY CALLED #####");
                    }
                } else if (EnterpriseConstants.CCT_RESPONSE_CODE_MAPPING.containsValue(ObjectConfigurator.getDatamanager().getResponsecode())) {
                    LOG.info("CCT_RESPONSE_CODE_MAPPING");
                    status = true;
                    manager.writeToSocket("<<STX>>{\"FINISHACTIVITY\":{}}<<ETX>>");
                }
            }
        } catch (Exception ex) {
            LOG.error("@getEMV1orEMV2 exception -> " + ex);
        }
    }

    /**
     * Description: This is USED TO CALL getRemCard method of Activity
     */
    public void getRemCard() {
        try {
            LOG.info(logKey + "Inside the Step  : " + pStep);
            cctResponse = processCommand(pStep, false);
            // For non-AX types, this button value drives getNextStep after the step returns.
            btnPress = ObjectConfigurator.getDatamanager().getBtnpress();
            if (StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000")
                    && StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "AX")) {
                // Unlike the EMV and form steps, the End marker is read from Actions.NextStep
                // directly, not from Actions.000.
                CheckEndFlag = configurationJSON.optJSONObject(pStep).optJSONObject("Actions").getString("NextStep");
                System.out.println("CHECKEND FLAG -> " + CheckEndFlag);
                if (manager instanceof AXIUMPEDManager && CheckEndFlag.equalsIgnoreCase("End")) {
                    status = true;
                    manager.writeToSocket("<<STX>>{\"FINISHACTIVITY\":{}}<<ETX>>");
                    LOG.info("##### FINISHACTIVITY CALLED #####");
                }

            }
        } catch (Exception ex) {
            LOG.info("@getRemoveCard Exception ->" + ex);
        }
    }


    /**
     * Description: this method is get PIN
     */
    public void getPin() {
        try {
            LOG.info(logKey + "Inside the Step  : " + pStep);
            cctResponse = processCommand(pStep, false);
            btnPress = ObjectConfigurator.getDatamanager().getBtnpress();
            // NextStep is read whatever the response code or app type, so an AXIUMPEDManager gets
            // the finish message whenever the configured NextStep is End.
            CheckEndFlag = configurationJSON.optJSONObject(pStep).optJSONObject("Actions").getString("NextStep");
            System.out.println("CHECKEND FLAG -> " + CheckEndFlag);
            if (manager instanceof AXIUMPEDManager && CheckEndFlag.equalsIgnoreCase("End")) {
                status = true;
                manager.writeToSocket("<<STX>>{\"FINISHACTIVITY\":{}}<<ETX>>");
                LOG.info("##### FINISHACTIVITY CALLED #####");
            }
        } catch (Exception ex) {
            LOG.error("Exception  @ getPin -> " + ex);
        }
    }

    /**
     * Description: This gets two msg line forms
     */
    public void getTwoMsgLine() {
        try {
            // This step always ends the run, because status is set right after the command
            // whatever its result.
            btnPress = "";
            cctResponse = processCommand(pStep, false);
            // An earlier error response takes the place of this command's response.
            if (StringUtils.isNotBlank(errResponse)) {
                cctResponse = errResponse;
            }
            status = true;
            if (StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000") &&
                    StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "AX")) {
                CheckEndFlag = configurationJSON.optJSONObject(pStep).optJSONObject("Actions").optJSONObject("000").
                        getString("NextStep");
                if (manager instanceof AXIUMPEDManager && CheckEndFlag.equalsIgnoreCase("End")) {
                    status = true;
                    manager.writeToSocket("<<STX>>{\"FINISHACTIVITY\":{}}<<ETX>>");
                    LOG.info("##### FINISHACTIVITY CALLED #####");
                }
            } else {
                // Any result other than 00000 on an AX app type sends the finish message to the
                // manager, whatever its type.
                status = true;
                manager.writeToSocket("<<STX>>{\"FINISHACTIVITY\":{}}<<ETX>>");
            }
        } catch (Exception ex) {
            LOG.info("@getTwoMsgLine exception -> " + ex);
        }
    }

    /**
     * Description: This method for get the Expiry Form
     */
    public void getExpiryForm() {
        try {
            // With btnPress blank, getNextStep matches no case and leaves pStep as set below, so
            // the step chosen here is kept for non-AX types too.
            btnPress = "";
            LOG.info(logKey + "Inside the Step  : " + pStep);
            cctResponse = processCommand(pStep, false);
            // Next step is the CVV step when the code is 00000 and AllowManRefCVV is 1, NextStep
            // under 000 for other 00000 results, and NextStep under other otherwise. A missing 000
            // or other entry throws and leaves pStep unchanged.
            JSONObject actionObject = configurationJSON.optJSONObject(pStep).optJSONObject("Actions");
            if (StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000")
                    && StringUtils.equalsIgnoreCase(EnterpriseConstants.cctConfigProperties.getProperty("AllowManRefCVV"), "1")) {
                pStep = actionObject.getJSONObject("000").optString("CVV");
            } else if (StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000")) {
                pStep = actionObject.getJSONObject("000").optString("NextStep");
            } else {
                pStep = actionObject.getJSONObject("other").optString("NextStep");
            }
        } catch (Exception ex) {
            LOG.error("@getExpiryForm exception -> " + ex);
        }
    }

    /**
     * Description: This method for get the CVV Form
     */
    public void getCVVForm() {
        try {
            // Clearing btnPress keeps the step chosen below from being replaced by getNextStep.
            btnPress = "";
            LOG.info(logKey + "Inside the Step  : " + pStep);
            cctResponse = processCommand(pStep, false);
            // A missing Actions, 000 or other entry throws, the catch logs it, and pStep stays
            // unchanged.
            JSONObject actionObject = configurationJSON.optJSONObject(pStep).optJSONObject("Actions");
            if (StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000")) {
                pStep = actionObject.getJSONObject("000").optString("NextStep");
            } else {
                pStep = actionObject.getJSONObject("other").optString("NextStep");
            }
        } catch (Exception ex) {
            LOG.error("@getCVVForm exception -> " + ex);
        }
    }


    /**
     * Description: USED TO CALL the DEF method of Activity
     */
    private void getDEF01() {
        // DEF01 always runs the Step1 configuration, whatever step key led here.
        pStep = "Step1";
        cctResponse = processCommand("Step1", false);
        btnPress = ObjectConfigurator.getDatamanager().getBtnpress();
        // Java's && binds tighter than ||, so this holds for code 30001, for code 30002, or for
        // code 00000 with button 2; for example, code 30002 with button 1 still declines.
        if (StringUtils.equals(ObjectConfigurator.getDatamanager().getResponsecode(), "30001")
                || StringUtils.equals(ObjectConfigurator.getDatamanager().getResponsecode(), "30002")
                || StringUtils.equals(ObjectConfigurator.getDatamanager().getResponsecode(), "00000")
                && StringUtils.equals(btnPress, "2")) {
            errorResponse(logKey, "Decline");
            status = true;
        } else if (StringUtils.equals(ObjectConfigurator.getDatamanager().getResponsecode(), "00000")
                && (StringUtils.equals(EnterpriseConstants.cctConfigProperties.getProperty("promptZIP"), "Y")
                || StringUtils.equals(EnterpriseConstants.cctConfigProperties.getProperty("promptZIP"), "C")
                || StringUtils.equals(EnterpriseConstants.cctConfigProperties.getProperty("KeyedEntryAVS"), "Y")
                || StringUtils.equals(EnterpriseConstants.cctConfigProperties.getProperty("KeyedEntryAVS"), "C"))) {
            // With ZIP or AVS prompting set to Y or C, the first pass sets Step1 again and raises
            // count to 1; the next pass, with count at 1, moves to Step6. If no branch matches,
            // the loop advances by btnPress.
            PaxUtils.setcvvflag("1");
            if (count == 1) {
                hardCodeProcessStep = "Step6";
            } else {
                hardCodeProcessStep = "Step1";
                count++;
            }
        }
    }

    /**
     * Description: USED TO CALL GET APPROVED or DeClined method of Activity
     */
    public void getApporvedOrDeclined() {
        try {
            LOG.info(logKey + "Inside the Step  : " + pStep);
            cctResponse = processCommand(pStep, false);
            // IDLE matches no case in getNextStep, and status ends the run after this step anyway.
            btnPress = "IDLE";
            status = true;
            if (configurationJSON.optJSONObject(pStep).optJSONObject("Actions").has("000") &&
                    StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "AX")) {
                // For AX the StepName under Actions.000 is stored in pStep, but status stops the
                // loop before it is dispatched.
                pStep = configurationJSON.optJSONObject(pStep).optJSONObject("Actions").optJSONObject("000").getString("StepName");
            }
        } catch (Exception ex) {
            LOG.error("@getApporvedOrDeclined exception -> " + ex);
        }
    }

    /**
     * Handles the card reading process
     */
    private void handleCardReadingProcess() {
        try {
            LOG.info(logKey + "Card reading process started ");
            // For app type P the read always uses the Step1 configuration.
            pStep = (EcommConfiguration.getPedAppType().equalsIgnoreCase("P") ? "Step1" : pStep);
            LOG.info(logKey + "processStep -> " + pStep);
            cctResponse = processCommand(pStep, false);
            if (StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000")) {
                // A successful read clears any earlier error, so the final response is built from
                // the command response unless a later step sets an error again.
                errResponse = "";
                boolean cardDetailsBuiltStatus;
                CardData cardData = DataManager.getCardData();
                // If card data cannot be built, a Transaction Cancelled error ends the run, and
                // the code below still runs with the card data fetched before the build.
                cardDetailsBuiltStatus = doCardProccessing();
                if (cardDetailsBuiltStatus) {
                    cardData = DataManager.getCardData();
                } else {
                    errorResponse(logKey, "Transaction Cancelled");
                    status = true;
                    LOG.info(logKey + "RES_TEXT_SCREEN_TXNCANCELED : " + status);
                }
                if (StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000")
                        && StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "AX")) {
                    // For AX the next step comes from Actions.000 by card data source and by
                    // whether the BIN or card type ends with D or C: source 1 uses the Swipe_
                    // keys, 3 the Insert_ keys and 4 the Tap_ keys. Example: source 4 with a BIN
                    // type ending in C sets pStep to Tap_credit, and a value of End also sends the
                    // finish message.
                    JSONObject resValueObject = configurationJSON.optJSONObject(pStep).optJSONObject("Actions").optJSONObject("000");
                    String cardtype = cardData.getCardDataSource();
                    // A null card data source makes the switch throw; the catch logs it.
                    switch (cardtype) {
                        case "1":
                            if (StringUtils.endsWith(BinParserDTO.getCardType(), "D") || StringUtils.endsWith(cardData.getCardType(), "D")) {
                                pStep = resValueObject.getString("Swipe_debit");
                            } else if (StringUtils.endsWith(BinParserDTO.getCardType(), "C") || StringUtils.endsWith(cardData.getCardType(), "C")) {
                                // For a swiped credit card, Swipe_credit is only checked for End;
                                // pStep itself is not changed.
                                if (resValueObject.getString("Swipe_credit").equals("End")) {
                                    status = true;
                                    manager.writeToSocket("<<STX>>{\"FINISHACTIVITY\":{}}<<ETX>>");
                                    LOG.info("##### FINISHACTIVITY CALLED ONE STRING #####");
                                }
                            }
                            break;
                        case "3":
                            // Inserted cards check only the BIN type, not the card data type.
                            if (StringUtils.endsWith(BinParserDTO.getCardType(), "D")) {
                                pStep = resValueObject.getString("Insert_debit");
                            } else if (StringUtils.endsWith(BinParserDTO.getCardType(), "C")) {
                                LOG.info(" Next Step -> ");
                                pStep = resValueObject.getString("Insert_credit");
                            }
                            break;
                        case "4":
                            if (StringUtils.endsWith(BinParserDTO.getCardType(), "D") || StringUtils.endsWith(cardData.getCardType(), "D")) {
                                pStep = resValueObject.getString("Tap_debit");
                            } else if (StringUtils.endsWith(BinParserDTO.getCardType(), "C") || StringUtils.endsWith(cardData.getCardType(), "C")) {
                                pStep = resValueObject.getString("Tap_credit");
                                if (pStep.equals("End")) {
                                    status = true;
                                    manager.writeToSocket("<<STX>>{\"FINISHACTIVITY\":{}}<<ETX>>");
                                    LOG.info("##### FINISHACTIVITY CALLED FOUR STRING #####");
                                }
                            }
                    }
                }
                if (StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000") &&
                        StringUtils.equalsIgnoreCase(DataManager.getCardData().getCardDataSource(), "3")
                        && StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "P")) {
                    LOG.info("EMV01/EMV02 calling");
                    // For app type P with source 3, Step4 and Step5 are sent here directly,
                    // outside the main loop.
                    cctResponse = processCommand("Step4", false);
                    if (!EcommConfiguration.getPedAppType().equalsIgnoreCase("AX")) {
                        cctResponse = processCommand("Step5", false);
                    }
                    if (EcommConfiguration.getPedAppType().equalsIgnoreCase("AX")) {
                        hardCodeProcessStep = "Step6";
                    }
                }
                LOG.info("Condition :: " + (StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000")
                        && StringUtils.isBlank(btnPress)));
                // A blank btnPress after success becomes 1, so non-AX types follow ENTERKEY; AX
                // types with any button also get 1; any other case ends the run. Example: non-AX,
                // code 00000 and btnPress 2 ends the run.
                if (StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000")
                        && StringUtils.isBlank(btnPress)) {
                    btnPress = "1";
                    LOG.info("btnPress val :: ");
                } else if (EcommConfiguration.getPedAppType().equalsIgnoreCase("AX") &&
                        StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000") &&
                        StringUtils.isNotBlank(btnPress)) {
                    btnPress = "1";
                    LOG.info("Equinox btnPress val :: ");
                } else {
                    status = true;
                    LOG.info("Status val :: ");
                }
            } else if (EnterpriseConstants.CCT_RESPONSE_CODE_MAPPING.containsValue(ObjectConfigurator.getDatamanager().getResponsecode())) {
                LOG.info("CCT_RESPONSE_CODE_MAPPING");
                status = true;
                // The finish message goes to the manager whatever its type.
                manager.writeToSocket("<<STX>>{\"FINISHACTIVITY\":{}}<<ETX>>");
            } else {
                // Other failures build an error response from the response text; for AX the next
                // step is the DeclineScreen of the step recorded by getReadCard.
                errorResponse(logKey, ObjectConfigurator.getDatamanager().getResponsetext());
                if (StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "AX")) {
                    pStep = configurationJSON.optJSONObject(prevProcessStep).optJSONObject("Actions").optString("DeclineScreen");
                }
            }
        } catch (Exception ex) {
            LOG.error("@handleCardReadingProcess exception -> " + ex);
        }
        LOG.info("Check ProcessStep  = " + pStep);
        LOG.info("Check harcodedStep = " + hardCodeProcessStep);
        LOG.info("Check PrevprocStep = " + prevProcessStep);
    }


    /**
     * Handles manual (keyed) entry
     *
     * @return True if keyed entry with a card number was received, otherwise false
     */
    private boolean handleManualEntry() {

        // A request without EntrySource or CardNumber makes getString throw; the catch logs it and
        // false is returned, so the non-keyed branches of getReadCard run instead.
        try {
            if (posRequest != null) {
                String entrySource = posRequest.getString("EntrySource");
                String manualCardNumber = posRequest.getString("CardNumber");
                // EntrySource K (any case) with a card number clears track data, token and
                // fallback flag and sets source 0, so the keyed number replaces any card read
                // earlier.
                if (StringUtils.equalsIgnoreCase(entrySource, "K") && StringUtils.isNotBlank(manualCardNumber)) {
                    CardData cardData = DataManager.getCardData();
                    cardData.setTrack1data("");
                    cardData.setTrack2data("");
                    cardData.setCardDataSource("0");
                    cardData.setMPAN(manualCardNumber);
                    cardData.setCardToken("");
                    cardData.setFallBackFlag("");
                    return true;
                }
            }
        } catch (Exception e) {
            LOG.info("Exception : " + e.getMessage());
        }
        return false;
    }


    /**
     * Handles tokenized transaction processing.
     */
    private void handleTokenisedTransProcessing() {
        try {
            LOG.info(logKey + "Tokenised Trans processing, received CardToken");
            String posCardToken = posRequest.getString("CardToken");
            String pedCardToken = DataManager.getCardData().getCardToken();
            // Matching tokens (case-insensitive, stored token not blank) jump to Step6 by setting
            // pStep rather than the one-shot override, so non-AX types still pass it through
            // getNextStep; a different token builds a TOKEN MISMATCH error and ends the run.
            if (StringUtils.isNotBlank(pedCardToken) && StringUtils.equalsIgnoreCase(pedCardToken, posCardToken)) {
                pStep = "Step6";
            } else if (StringUtils.isNotBlank(posCardToken)) {
                errorResponse(logKey, "TOKEN MISMATCH ERROR");
                status = true;
                LOG.info(logKey + "Tokenised Trans processing : " + status);
            }
        } catch (Exception ex) {
            LOG.error("@handleTokenisedTransProcessing " + ex);
        }
    }


    /**
     * @param processStep process step
     * @return command
     */
    public String processCommand(String processStep, boolean activity) {
        try {
            // With activity false the request is built from the step's configuration object; with
            // true it is built from the command name alone.
            String command = (!activity) ?
                    getCommandBuilder(configurationJSON.optJSONObject(processStep), logKey) : getCommandBuilder(processStep, logKey);
            // The builder must run first, because getCommandHandler sends the request held in
            // commandBuilderFactory; callers read the response code from the data manager right
            // after this call returns.
            cctResponse = getCommandHandler(command, manager, logKey);
            parser = APIServiceFactory.getCommandParserFactory(command, logKey, cctResponse);
            parser.parseResult();
        } catch (Exception ex) {
            LOG.error(logKey + "Exception @processCommand", ex);
        }
        // Returns the cctResponse field, which this call also updates; if a later stage throws,
        // the field still holds this call's response or an earlier one. Example: if the parser
        // factory throws after the handler returned, the new response is still returned.
        return cctResponse;
    }


    /**
     * Description: This methods for Getting the command Request
     *
     * @param commandParams command params
     * @param processStep   log key
     */
    private String getCommandBuilder(JSONObject commandParams, String processStep) {
        // Returns the resolved name, FormName for DisplayForm, which then selects the handler and
        // the parser; if commandParams is null the first lookup throws and null is returned.
        String command = null;
        try {
            command = commandParams.optString("Command");
            LOG.info(processStep + " Command :: " + command + " going to process.");
            if (StringUtils.equalsIgnoreCase(command, "DisplayForm")) {
                command = commandParams.optString("FormName");
                LOG.info(processStep + " Command :: " + command + " going to process.");
            }
            // The builder is kept in a field so that getPEDCommand can read its request later;
            // each call replaces it.
            commandBuilderFactory = APIServiceFactory.getCommandBuilderFactory(command, processStep);
            commandBuilderFactory.buildConfigurationCommand(commandParams, "GetCardBIN");
        } catch (Exception ex) {
            LOG.error("Exception @ getCommandRequest", ex);
        }
        return command;
    }


    /**
     * Description: This methods for Getting the command Request
     *
     * @param command     command name
     * @param processStep log key
     */
    private String getCommandBuilder(String command, String processStep) {
        try {
            // Builds the request with no configuration parameters, stored in the same builder
            // field as the configured variant.
            commandBuilderFactory = APIServiceFactory.getCommandBuilderFactory(command, processStep);
            commandBuilderFactory.buildCommand();
        } catch (Exception ex) {
            LOG.error(processStep + "Exception @ getCommandRequest", ex);
        }
        return command;
    }

    /**
     * Description: This method for get CommandHandler Response
     * handler with response or error.
     *
     * @param processStep log key
     * @param command     command
     */
    private String getCommandHandler(String command, IntrManager manager, String processStep) {
        try {
            // The request comes from the builder stored by the last getCommandBuilder call; any
            // exception gives an empty response.
            return APIServiceFactory.getCommandHandlerFactory(command, processStep).processCommand(getPEDCommand(), manager);
        } catch (Exception ex) {
            LOG.error(processStep + "Exception @ getCommandHandler", ex);
        }
        return "";
    }


    /**
     * Description: This method for the Creating PED Command Request
     */
    private String getPEDCommand() {
        try {
            // If no builder has been stored yet, this call throws and an empty request is
            // returned.
            return commandBuilderFactory.getRequest();
        } catch (Exception ex) {
            LOG.error(logKey + "Exception@getPEDCommand", ex);
        }
        return "";
    }


    /**
     * Maps a button value to the next step key: 0, 2 and 3 give key 0 (Decline), 1 gives the
     * current step's Actions.ENTERKEY, and any other value, such as blank or IDLE, keeps the
     * current step. A null button value or a missing Actions entry throws, and the catch returns
     * an empty key, which the main loop skips as unknown.
     */
    public String getNextStep(String btnpress, String processStep) {
        try {
            switch (btnpress) {
                case "0":
                    LOG.info("inside ZERO_STRING");
                    processStep = "0";
                    break;
                case "2":
                    LOG.info("inside TWO_STRING");
                    processStep = "0";
                    break;
                case "3":
                    LOG.info("inside THREE_STRING");
                    processStep = "0";
                    break;
                case "1":
                    LOG.info("inside ONE_STRING");
                    processStep = configurationJSON.optJSONObject(processStep).optJSONObject("Actions").optString("ENTERKEY");
                    break;
            }
        } catch (Exception ex) {
            LOG.error(logKey + "Exception @getNextStep ", ex);
            processStep = "";
        }
        return processStep;
    }


    /**
     * Builds an error response with the given text and stores it as the response; cctResponse and
     * errResponse both take its string form, marking errResponse so that acitivityController does
     * not build a new response over it. The processStep parameter only serves as the log key.
     */
    public void errorResponse(String processStep, String responseText) {
        adapterPOSResponseHandler = APIServiceFactory.getAdapterPOSResponseHandler(responseText, 1013, processStep);
        adapterPOSResponseHandler.buildErrorResponse(responseText);
        setResponse(adapterPOSResponseHandler.getResponse());
        cctResponse = String.valueOf(getResponse());
        errResponse = cctResponse;
        LOG.error(processStep + "Error Response :: " + getResponse());
    }

    @Override
    public Object getResponse() {
        return response;
    }

    @Override
    public void setResponse(Object response) {
        this.response = response;
    }

}
