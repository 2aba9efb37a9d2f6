/*
 * Runs one card transaction as a step machine driven by the "Steps" object of the
 * "TransRequest_02" JSON asset. acitivityController loads that object, then loops once per
 * configured step, sending the current step to a handler chosen by the step's Command or FormName.
 * Each handler builds a PED command through the shared processCommand(String, boolean) pipeline,
 * sends it through the IntrManager, parses the reply and then sets shared fields: processStep,
 * hardCodeProcessStep, btnPress, status and cctResponse. The loop reads those fields to pick the
 * next step or to stop. acitivityController must run first because it sets manager and
 * configurationJSON, which every other instance method reads.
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
import com.dorterio.AndroidPed.commandPojo.HostResponseEntity;
import com.dorterio.AndroidPed.commandPojo.TransactionRequestEntity;
import com.dorterio.AndroidPed.commonutils.BinParser;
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

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class TransController02 extends APIControllerService {

	private static final LoggerService LOG = LoggerFactory.getLoggerManager("[TransController02]");
	private final String logKey = "[TransController02]";
	/**
	 * Final result object. It is written by errorResponse on each error and by acitivityController
	 * after the loop, and getResponse returns it.
	 */
	private Object response;
	/**
	 * Last raw device reply or error JSON text. After the loop, responseHandler turns it into the
	 * final response, so whichever handler wrote it last decides the outcome.
	 */
	String cctResponse = "";
	IAdsdkResponse adapterPOSResponseHandler = null;
	CommandBuilder commandBuilderFactory = null;
	CommandResultParser parser = null;
	/**
	 * Key value that getNextStep maps to a next step ("1", "0", "2", "3", "IDLE"). It comes from
	 * the device through DataManager or is forced by a handler.
	 */
	String btnPress = "";
	/**
	 * One-shot next-step override. The loop uses it ahead of getNextStep and clears it right away,
	 * so it affects only the step that follows.
	 */
	String hardCodeProcessStep = "";
	/**
	 * Key of the step the loop runs next. It starts at "Step0" so that flowHandling picks the real
	 * entry step.
	 */
	String processStep = "Step0";
	/**
	 * Taken when the object is built. The host methods read the host response again into locals of
	 * the same name, so they do not use this field.
	 */
	HostResponseEntity hostResponse = DataManager.getHostResponseEntity();
	Object obj = null;
	String CheckEndFlag = "";
	/**
	 * When true, the loop breaks after the current step and the response is built from whatever
	 * cctResponse holds.
	 */
	private boolean status = false;
	private IntrManager manager = null;
	/**
	 * Cleared after the first host result so that a later startHostConnection call goes straight
	 * to Step6.
	 */
	private boolean isHostCommunicationProcess = true;
	/**
	 * The "Steps" object from the asset. It stays null until acitivityController has loaded it.
	 */
	private JSONObject configurationJSON = null;

	@Override
	public void acitivityController(IntrManager manager) {
		try {
			LOG.info("Inside the TransController02 [RefundTxn] ");
			// AXIUMPEDManager is checked through the one-argument overload with null, and other
			// managers through the no-argument one.
			boolean connectivityStatus = manager instanceof AXIUMPEDManager
					? manager.checkConnectivityStatus(null)
					: manager.checkConnectivityStatus();
			this.manager = manager;
			if (connectivityStatus) {
				configurationJSON = new JSONObject(PaxUtils.loadJSONFromAsset("TransRequest_02"))
						.optJSONObject("Steps");
				// The step count of the configuration caps the number of iterations, so a flow can
				// never run more steps than there are entries. Every iteration runs exactly one
				// step handler.
				for (int i = 0; i < configurationJSON.length(); i++) {
					switch (processStep) {
					case "Step0":
						flowHandling();
						break;
					case "Step1":
					case "Step2":
					case "Step3":
					case "Step4":
					case "Step5":
					case "Step6":
					case "Step7":
						processCommand(processStep);
						break;
					case "Step9":
						processCommand();
						break;
					default:
						// unknown steps are skipped without advancing to a next step
						continue;
					}
					// Order of precedence: status ends the loop, then a pending override wins,
					// then getNextStep derives the step from btnPress. For "AX" the handlers set
					// processStep themselves. Example: getPin sets the override to Actions.Btn1 =
					// "Step5", so the next iteration runs Step5 and the override is cleared.
					if (status)
						break;
					else if (StringUtils.isNotBlank(hardCodeProcessStep)) {
						processStep = hardCodeProcessStep;
						hardCodeProcessStep = "";
					} else if (!StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "AX")) {
						processStep = getNextStep(btnPress, processStep);
					}

				}
				// The response is built however the loop ended, whether through status, the
				// iteration cap or a step that could not be matched.
				setResponse(responseHandler(logKey, cctResponse));
				// The temporary reversal entity is removed unless DataManager marks this
				// transaction as a reversal.
				if (!DataManager.isReversal())
					ADKDataBaseService.deleteData("RevDBTempPedEntity");
			} else {
				// Without connectivity the step loop is skipped. errorResponse has already stored
				// the error through setResponse, so getResponse returns it.
				cctResponse = errorResponse(logKey, manager.getErrorResponse(), "");
			}
		} catch (Exception e) {
			// Exceptions, including JSONException from getString on a missing key, end the flow
			// here and leave response as it was last set.
			LOG.error("Exception @ activityController", e);
		}
	}

	/**
	 * Picks the entry step from Step0's Actions. "TicketPresent" is used only when both the
	 * original ticket number and the transaction identifier are non-blank. Example: ticket "123"
	 * with a blank identifier gives "TicketNotPresent".
	 */
	public void flowHandling() throws JSONException {
		TransactionRequestEntity transactionRequestEntity = DataManager.getTransactionRequestEntity();
		if (configurationJSON != null && configurationJSON.has("Step0")) {
			JSONObject jsonActions = configurationJSON.optJSONObject("Step0").optJSONObject("Actions");
			if (StringUtils.isNotBlank(transactionRequestEntity.getOriginalDorterioPayTicketNo())
					&& StringUtils.isNotBlank(transactionRequestEntity.getTransIdentifier())) {
				processStep = jsonActions.optString("TicketPresent");

			} else {
				processStep = jsonActions.optString("TicketNotPresent");

			}
		} else {
			// processStep stays "Step0" here. errorResponse still records the error through
			// setResponse even though its return value is dropped.
			errorResponse(logKey, "Step 0 not found", "");
		}
	}

	/**
	 * Routes a step by its command name, or by its FormName when the command is DisplayForm.
	 * Commands with no case run nothing, so the loop moves on with the btnPress already held. A
	 * step missing from the configuration stops the flow with an error.
	 */
	public void processCommand(String processStep) throws JSONException {
		if (configurationJSON.has(processStep)) {
			String commandProc = "";
			if (configurationJSON.optJSONObject(processStep).has("Command") && StringUtils.equalsIgnoreCase(
					configurationJSON.optJSONObject(processStep).optString("Command"), "DisplayForm")) {
				commandProc = configurationJSON.optJSONObject(processStep).optString("FormName");
			} else {
				commandProc = configurationJSON.optJSONObject(processStep).optString("Command");
			}
			switch (commandProc) {
			case "twomsgline_progressbar_form":
				startHostConnection1();
				break;
			case "approval_form":
			case "decline_form":
				getApporvedOrDeclined();
				break;
			case "REMCARD":
				getRemCard();
				break;
			case "GETPIN01":
				getPin();
				break;
			case "READCARD01":
				getReadCard();
				break;
			case "EMV01":
			case "EMV02":
				getEMV1orEMV2();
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
	 * Used for Step9 and always ends the loop. On "AX", processStep is first moved to
	 * Actions."000".StepName, but no further step runs.
	 */
	public void processCommand() throws JSONException {
		LOG.info(logKey + "Inside the  Step  : " + processStep);
		cctResponse = processCommand(processStep, false);
		if (StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "AX") && configurationJSON
				.optJSONObject(processStep).optJSONObject("Actions").has("000")) {
			processStep = configurationJSON.optJSONObject(processStep).optJSONObject("Actions")
					.optJSONObject("000").getString("StepName");
		}
		status = true;
	}

	/**
	 * Chooses among three card paths: a keyed number from the POS request, a token check against
	 * card data already present, or a live read on the device. It leaves its outcome in
	 * hardCodeProcessStep, processStep, btnPress or status.
	 */
	public void getReadCard() throws JSONException {
		LOG.info(logKey + "Inside the  Step  : " + processStep);
		// Cashback is reset to "0.00" on every read, so a later step never sees an amount left
		// from an earlier card.
		ObjectConfigurator.getDatamanager().setCashbackAmount("0.00");
		boolean isKeyedEntryFlag = false;
		JSONObject request = ObjectConfigurator.getDatamanager().getPosrequest();
		if (request != null) {
			// getString throws JSONException when a key is absent. That exception leaves this
			// method and ends the flow in acitivityController's catch.
			String entrySource = request.getString("EntrySource");
			String cardNumber = request.getString("CardNumber");
			if (StringUtils.equalsIgnoreCase(entrySource, "K")
					&& StringUtils.isNotBlank(cardNumber)) {
				// Keyed entry replaces the shared card data with the typed number alone: tracks,
				// token and fallback are cleared and the source is set to "0".
				CardData cardData = DataManager.getCardData();
				cardData.setTrack1data("");
				cardData.setTrack2data("");
				cardData.setCardDataSource("0");
				cardData.setMPAN(cardNumber);
				cardData.setCardToken("");
				cardData.setFallBackFlag("");
				isKeyedEntryFlag = true;
			}
		}
		// The token path needs a PAN already stored, no keyed entry and a non-blank CardToken. A
		// token equal to the stored one (ignoring case) jumps to Step6; any other token stops the
		// flow with a mismatch error.
		if (StringUtils.isNotBlank(DataManager.getCardData().getMPAN()) && !isKeyedEntryFlag
				&& request != null && StringUtils.isNotBlank(request.getString("CardToken"))) {
			LOG.info(logKey + "Tokenised Trans processing, received CardToken");
			String cardToken = request.getString("CardToken");
			String tran_cardToken = DataManager.getCardData().getCardToken();
			if (StringUtils.isNotBlank(tran_cardToken) && StringUtils.equalsIgnoreCase(tran_cardToken, cardToken)) {
				hardCodeProcessStep = "Step6";
			} else if (StringUtils.isNotBlank(cardToken)) {
				cctResponse = errorResponse(logKey, "TOKEN MISMATCH ERROR", "");
				status = true;
				LOG.info(logKey + "Tokenised Trans processing : " + status);
			}
		} else if (isKeyedEntryFlag) {
			LOG.info(logKey + "Manual Card Processing, received EntrySource and CardNumber");
			// If doCardProccessing fails, nothing is set, so the loop continues through
			// getNextStep with the current btnPress.
			if (doCardProccessing()) {
				String cardType = BinParserDTO.getCardType();
				// Only card types containing "GC", "PLCC" or "EBT" may be keyed, and they continue
				// at Step4.
				if (cardType.contains("GC") || cardType.contains("PLCC") || cardType.contains("EBT")) {
					hardCodeProcessStep = "Step4";
				} else {
					cctResponse = errorResponse(logKey, "Keyed Entry Not Allowed For This Card Type", "");
					status = true;
					LOG.info(logKey + "Manual Card Processing : " + status);
				}
			}
		} else {
			LOG.info(logKey + "Card reading process started ");
			// Device type "P" always reads through Step1, whatever step led here.
			processStep = EcommConfiguration.getPedAppType().equalsIgnoreCase("P") ? "Step1" : processStep;
			cctResponse = processCommand(processStep, false);
			// Response code "00000" is the condition for continuing, and every later check in this
			// method tests for it again.
			if (StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000")) {

				CardData cardData = DataManager.getCardData();

				if (doCardProccessing()) {
					cardData = DataManager.getCardData();
				} else {
					// The cancel sets status, but the checks below still run and may overwrite
					// cctResponse before the loop stops.
					cctResponse = errorResponse(logKey, "Transaction Cancelled", "");
					status = true;
					LOG.info(logKey + "RES_TEXT_SCREEN_TXNCANCELED : " + status);
				}

				if (StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000")
						&& StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "AX")) {
					// On "AX", the next step comes from Actions."000" by card source and by the
					// final letter of the card type. Source "3" uses the Insert keys, "1" the
					// Swipe keys and "4" the Tap keys. Example: source "1" with a card type ending
					// in "D" gives Swipe_debit. If the type ends in neither letter, processStep
					// does not change.
					JSONObject request2 = configurationJSON.optJSONObject(processStep).optJSONObject("Actions")
							.optJSONObject("000");
					switch (cardData.getCardDataSource()) {
					case "3":
						if (StringUtils.endsWith(BinParserDTO.getCardType(), "D"))
							processStep = request2.getString("Insert_debit");
						else if (StringUtils.endsWith(BinParserDTO.getCardType(), "C"))
							processStep = request2.getString("Insert_credit");
						break;
					case "1":
						if (StringUtils.endsWith(BinParserDTO.getCardType(), "D")
								|| StringUtils.endsWith(cardData.getCardType(), "D"))
							processStep = request2.getString("Swipe_debit");
						else if (StringUtils.endsWith(BinParserDTO.getCardType(), "C")
								|| StringUtils.endsWith(cardData.getCardType(), "C"))
							processStep = request2.getString("Swipe_credit");
						break;
					case "4":
						if (StringUtils.endsWith(BinParserDTO.getCardType(), "D")
								|| StringUtils.endsWith(cardData.getCardType(), "D"))
							processStep = request2.getString("Tap_debit");
						else if (StringUtils.endsWith(BinParserDTO.getCardType(), "C")
								|| StringUtils.endsWith(cardData.getCardType(), "C"))
							processStep = request2.getString("Tap_credit");
						break;
					default:
						break;
					}
				}

				// For device type "P" with card source "3", Step4 and then Step5 run directly
				// inside this call, without going back to the loop.
				if (StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000")
						&& StringUtils.equalsIgnoreCase(DataManager.getCardData().getCardDataSource(), "3")
						&& StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "P")) {
					LOG.info("EMV01/EMV02 calling");
					cctResponse = processCommand("Step4", false);
					if (!EcommConfiguration.getPedAppType().equalsIgnoreCase("AX")) {
						cctResponse = processCommand("Step5", false);
					}
					if (EcommConfiguration.getPedAppType().equalsIgnoreCase("AX")) {
						hardCodeProcessStep = "Step6";
					}
				}
				LOG.info("Condition :: " + (StringUtils.equalsIgnoreCase(
						ObjectConfigurator.getDatamanager().getResponsecode(), "00000") && StringUtils.isBlank(btnPress)
								? true : false));
				// Setting btnPress to "1" makes getNextStep follow the current step's
				// Actions.ENTERKEY. Outside "AX" this happens only when no key is held yet;
				// otherwise the flow stops.
				if (StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000")
						&& StringUtils.isBlank(btnPress)) {
					btnPress = "1";
					LOG.info("btnPress val :: ");
				} else if (EcommConfiguration.getPedAppType().equalsIgnoreCase("AX")
						&& StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000")
						&& StringUtils.isNotBlank(btnPress)) {
					btnPress = "1";
					LOG.info("Equinox btnPress val :: ");
				} else {
					status = true;
					LOG.info("Status val :: ");
				}
			} else if (StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "30001")) // ManualEntryFlag
			{
				LOG.info("getResponsecode :: 30001");
				// The manual flag is set before Step1 is re-run, so the card read and the
				// AllowManRefCVV check below see manual entry.
				PaxUtils.setManualFlag("1");
				cctResponse = processCommand("Step1", false);
				if (StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000")) {
					if (doCardProccessing()) {
						String cardType = BinParserDTO.getCardType();
						// GC or PLCC cards go to Step6. Other types go to Step4 only when config
						// AllowManRefCVV is "1"; otherwise no override is set.
						if (cardType.contains("GC") || cardType.contains("PLCC")) {
							hardCodeProcessStep = "Step6";
						} else if (StringUtils.equals(ObjectConfigurator.getDatamanager().getResponsecode(), "00000")
								&& StringUtils.equalsIgnoreCase(PaxUtils.getManualFlag(), "1")
								&& StringUtils.equals(EnterpriseConstants.cctConfigProperties.getProperty("AllowManRefCVV"), "1")) {
							hardCodeProcessStep = "Step4";
						}
					}
				}
			} else {
				// Any other device code stops the flow, with the device's response text as the
				// error.
				cctResponse = errorResponse(logKey, ObjectConfigurator.getDatamanager().getResponsetext(), "");
				status = true;
				LOG.info(logKey + "errorResponse is : " + status);
			}
		}
	}

	/**
	 * Runs the PIN command only for payment type DEBIT_CARD, building it by name through the
	 * internal path. A true return means the caller should stop. With PIN bypass "1", the card is
	 * treated as credit and the brand's trailing "D" is swapped for "C". Example: "XD" becomes
	 * "XC", while "X" becomes "XC".
	 */
	public boolean callGetPin01() throws JSONException {
		if (StringUtils.equalsIgnoreCase(BinParser.getsPaymentType(), "DEBIT_CARD")) {
			processCommand("GETPIN01", true);
			if (!StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000")) {
				cctResponse = errorResponse(logKey, ObjectConfigurator.getDatamanager().getResponsetext(), "");
				return true;
			} else if (StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000")
					&& StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getPinByPass(), "1")) {
				BinParserDTO.setCardType("CREDIT_CARD");
				String brandType = BinParserDTO.getBrandType();
				if (StringUtils.endsWith(brandType, "D"))
					brandType = StringUtils.substring(brandType, 0, brandType.length() - 1);
				BinParserDTO.setBrandType(brandType.concat("C"));
			}
		}
		return false;
	}

	/**
	 * Shows the approval or decline form and sets btnPress to "IDLE", so outside "AX" getNextStep
	 * returns Actions.IDLE and ends the loop. On "AX" the flow stops here only for an
	 * AXIUMPEDManager whose Actions.NextStep is "End". In that case the method waits 3.6 seconds
	 * and then writes the FINISHACTIVITY frame to the socket.
	 */
	public void getApporvedOrDeclined() {
		try {
			LOG.info(logKey + "Inside the  Step  : " + processStep);
			cctResponse = processCommand(processStep, false);
			btnPress = "IDLE";
			if (StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000")
					&& StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "AX")) {
				CheckEndFlag = configurationJSON.optJSONObject(processStep).optJSONObject("Actions")
						.getString("NextStep");
				System.out.println("CHECKEND FLAG -> " + CheckEndFlag);
				if (manager instanceof AXIUMPEDManager && CheckEndFlag.equalsIgnoreCase("End")) {
					status = true;
					Thread.sleep(3600);
					manager.writeToSocket("<<STX>>{\"FINISHACTIVITY\":{}}<<ETX>>");
					LOG.info("##### FINISHACTIVITY CALLED #####");
				}
			} else {
				CheckEndFlag = configurationJSON.optJSONObject(processStep).optJSONObject("Actions")
						.getString("NextStep");
				System.out.println("CHECKEND FLAG -> " + CheckEndFlag);
				if (manager instanceof AXIUMPEDManager && CheckEndFlag.equalsIgnoreCase("End")) {
					status = true;
					Thread.sleep(3600);
					manager.writeToSocket("<<STX>>{\"FINISHACTIVITY\":{}}<<ETX>>");
					LOG.info("##### FINISHACTIVITY CALLED #####");
				}
			}
		} catch (Exception e) {
			// A missing NextStep key throws inside getString and is only logged here, so the flow
			// continues without FINISHACTIVITY.
			LOG.error("Exception :- " + e);
		}
	}

	/**
	 * Shows the progress form and then runs host work on a single-thread executor. That one thread
	 * runs the optional "AX" key-exchange reschedule before HostCommunicationScheduler, in
	 * submission order.
	 */
	public void startHostConnection1() {
		ExecutorService executorService = Executors.newSingleThreadExecutor();
		cctResponse = processCommand(processStep, false);

		if (StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "AX")) {
			if (manager.isPedKeyExchangeScheduled()) {
				executorService.submit(manager.reschedulePedKeyExchange(0l));
			}
		}
		executorService.submit(new HostCommunicationScheduler(manager));

		// shutdown accepts no new tasks, and awaitTermination blocks this thread for up to 60
		// seconds. The host response is read even when that wait times out.
		executorService.shutdown();
		try {
			if (!executorService.awaitTermination(60, TimeUnit.SECONDS)) {
				LOG.info("ExecutorService did not terminate in time.");
			} else {
				LOG.info("ExecutorService has been shut down successfully.");
			}
			HostResponseEntity hostResponse = DataManager.getHostResponseEntity();
			configurationJSON.optJSONObject(processStep).optJSONObject("Actions");
			// Only "AX" with host code "000" continues at Step5; every other case is routed to
			// Step8.
			if (EcommConfiguration.getPedAppType().equalsIgnoreCase("AX") && StringUtils
					.equalsIgnoreCase(hostResponse.getRESPONSE_CODE(), "000")) {
				hardCodeProcessStep = "Step5";
				LOG.info("Orange1:: ");
				LOG.info("Host response code :: " + hostResponse.getRESPONSE_CODE());
			} else {
				hardCodeProcessStep = "Step8";
			}

		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * On its first call, runs the step and routes by the host response code through
	 * approveDelineProccessing. On later calls, once isHostCommunicationProcess is false, it runs
	 * Step6 directly instead.
	 */
	public void startHostConnection() throws JSONException {
		if (isHostCommunicationProcess) {
			LOG.info("Inside the  Step  : " + processStep);
			try {
				DataManager.setTransProcessing(false);
				btnPress = "";
				manager.setTransIsInProgress(true);
				cctResponse = processCommand(processStep, false);
				HostCommunicationScheduler communicationScheduler = new HostCommunicationScheduler(manager);
				HostResponseEntity hostResponse = DataManager.getHostResponseEntity();
				JSONObject jsonActions = configurationJSON.optJSONObject(processStep).optJSONObject("Actions");
				if (StringUtils.isNotBlank(hostResponse.getRESPONSE_CODE())) {
					if (EcommConfiguration.getPedAppType().equalsIgnoreCase("AX")) {
						// "AX" takes the decline and approve step names from Actions
						// ("other".DeclineScreen and "000".StepName); other device types use the
						// fixed pair "Step6" and "Step8".
						hardCodeProcessStep = approveDelineProccessing(hostResponse.getRESPONSE_CODE(),
								jsonActions.getJSONObject("other").getString("DeclineScreen"),
								jsonActions.getJSONObject("000").getString("StepName"));
					} else {
						hardCodeProcessStep = approveDelineProccessing(hostResponse.getRESPONSE_CODE(), "Step6",
								"Step8");
					}
					isHostCommunicationProcess = false;
				} else if (StringUtils.isBlank(hostResponse.getRESPONSE_CODE())) {
					LOG.info(logKey
							+ "Host communication part not completed.Displaying transaction Is In progress screen.");
					// An ErrorResponse from the scheduler ends this method with an error tagged
					// "HOSTCOMM", before the in-progress flag is cleared.
					if (communicationScheduler.getHostResponse().has("ErrorResponse")) {
						cctResponse = errorResponse(logKey, communicationScheduler.getHostResponse()
								.optJSONObject("ErrorResponse").optString("ResponseText"), "HOSTCOMM");
						return;
					}
					manager.setTransIsInProgress(false);
					if (StringUtils.equalsIgnoreCase(hostResponse.getTEXT_RESPONSE_CODE(), "000")) {
						TransactionRequestEntity transactionRequestEntity = DataManager
								.getTransactionRequestEntity();
						String sSignPromptAmtLimit = EnterpriseConstants.cctConfigProperties.getProperty("SignPromptlimit");
						// A missing SignPromptlimit means a limit of 0, so any positive approved
						// amount passes. Example: limit "50.00" with approved "75.10" gives 75.1 >
						// 50.0. Non-numeric text throws NumberFormatException into the catch
						// below.
						Double dSignPromptAmtLimit = sSignPromptAmtLimit != null
								? Double.parseDouble(sSignPromptAmtLimit)
								: 0;
						String sApproveAmt = hostResponse.getAPPROVED_AMOUNT();
						Double dApproveAmt = sApproveAmt != null ? Double.parseDouble(sApproveAmt) : 0;
						if (StringUtils.equalsIgnoreCase(transactionRequestEntity.getSignFlag(), "Y")
								&& StringUtils.equalsIgnoreCase(EnterpriseConstants.cctConfigProperties.getProperty("signatureflag"), "1")
								&& StringUtils.equalsIgnoreCase(BinParser.getsPaymentType(), "CREDIT_CARD")
								&& dApproveAmt > dSignPromptAmtLimit) {
							// A signature is needed for CVM Signature, or for NoCVM together with
							// PIN bypass "1". SkipEmvSign "1" suppresses it; otherwise the
							// factory's controller 1019 runs synchronously on the same manager
							// before routing continues.
							if (StringUtils.equalsIgnoreCase(CardManager.getCvmMethod(), "Signature")
									|| (StringUtils.equalsIgnoreCase(CardManager.getCvmMethod(), "NoCVM")
											&& StringUtils.equalsIgnoreCase(
													ObjectConfigurator.getDatamanager().getPinByPass(), "1"))) {
								if (StringUtils.equalsIgnoreCase(EnterpriseConstants.cctConfigProperties.getProperty("SkipEmvSign"),
										"1")) {
									LOG.info(logKey + " Skip EMV Signature flag is ON in config");
								} else {
									APIControllerService controllerService = APIServiceFactory
											.getAPIServiceFactory(1019);
									controllerService.acitivityController(manager);
								}
							}
						}
					}
					if (EcommConfiguration.getPedAppType().equalsIgnoreCase("AX")) {
						hardCodeProcessStep = approveDelineProccessing(hostResponse.getRESPONSE_CODE(),
								jsonActions.getJSONObject("other").getString("DeclineScreen"),
								jsonActions.getJSONObject("000").getString("StepName"));
					} else {
						hardCodeProcessStep = approveDelineProccessing(hostResponse.getRESPONSE_CODE(), "Step6",
								"Step8");
					}
					isHostCommunicationProcess = false;
				}
			} catch (Exception e) {
				// The errorResponse result is not kept in cctResponse. It only changes response
				// through setResponse.
				LOG.info("Exception is ::" + e.getLocalizedMessage());
				errorResponse(logKey, "ErrorResponse", "");
			}
		} else {
			btnPress = "";
			processStep = "Step6";
			cctResponse = processCommand(processStep, false);
		}
	}

	/**
	 * Runs the PIN step and records the key pressed. On code "00000", Actions.Btn1 becomes the
	 * override; a missing Btn1 gives "", which leaves routing to getNextStep.
	 */
	public void getPin() {
		LOG.info(logKey + "Inside the  Step  : " + processStep);
		cctResponse = processCommand(processStep, false);
		btnPress = ObjectConfigurator.getDatamanager().getBtnpress();
		if (StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000")) {
			hardCodeProcessStep = configurationJSON.optJSONObject(processStep).optJSONObject("Actions")
					.optString("Btn1");
		}
	}

	/**
	 * Like the "AX" mapping in getReadCard, but only for insert (source "3") and swipe (source
	 * "1"). Tap has no case, so processStep does not change for it.
	 */
	public void getCashback() throws JSONException {
		LOG.info(logKey + "Inside the  Step  : " + processStep);
		cctResponse = processCommand(processStep, false);
		btnPress = ObjectConfigurator.getDatamanager().getBtnpress();
		CardData cardData = DataManager.getCardData();
		if (StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000")
				&& StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "AX")) {
			JSONObject request = configurationJSON.optJSONObject(processStep).optJSONObject("Actions")
					.optJSONObject("000");
			if (StringUtils.endsWith(BinParserDTO.getCardType(), "D")
					&& StringUtils.equalsIgnoreCase(cardData.getCardDataSource(), "3"))
				processStep = request.getString("Insert_debit");
			else if (StringUtils.endsWith(BinParserDTO.getCardType(), "C")
					&& StringUtils.equalsIgnoreCase(cardData.getCardDataSource(), "3"))
				processStep = request.getString("Insert_credit");
			else if ((StringUtils.endsWith(BinParserDTO.getCardType(), "D")
					|| StringUtils.endsWith(cardData.getCardType(), "D"))
					&& StringUtils.equalsIgnoreCase(cardData.getCardDataSource(), "1"))
				processStep = request.getString("Swipe_debit");
			else if ((StringUtils.endsWith(BinParserDTO.getCardType(), "C")
					|| StringUtils.endsWith(cardData.getCardType(), "C"))
					&& StringUtils.equalsIgnoreCase(cardData.getCardDataSource(), "1"))
				processStep = request.getString("Swipe_credit");
		}
	}

	/**
	 * Always reads through Step1. PIN entry is asked for card source "5" only when the CVM is
	 * OnlinePIN, and for every other source unconditionally. Its stop result is written to status.
	 */
	public void getDCF01() throws JSONException {
		processStep = "Step1";
		cctResponse = processCommand(processStep, false);
		btnPress = ObjectConfigurator.getDatamanager().getBtnpress();
		if (StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000")) {
			if (doCardProccessing()) {
				if ((StringUtils.equals(DataManager.getCardData().getCardDataSource(), "5")
						&& StringUtils.equalsIgnoreCase(CardManager.getCvmMethod(), "OnlinePIN"))) {
					status = callGetPin01();
				} else if (!StringUtils.equals(DataManager.getCardData().getCardDataSource(), "5")) {
					status = callGetPin01();
				}
			} else {
				cctResponse = errorResponse(logKey, "Decline", "");
				status = true;
			}
			if (StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000")
					&& StringUtils.equalsIgnoreCase(DataManager.getCardData().getCardDataSource(), "3")) {
				// Source "3" also runs the internal REMCARD command, but only while the response
				// code is still "00000".
				cctResponse = processCommand("REMCARD", true);
			}
			if (StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000")
					&& StringUtils.isBlank(btnPress)) {
				btnPress = "1";
			} else {
				status = true;
			}
		} else {
			cctResponse = errorResponse(logKey, ObjectConfigurator.getDatamanager().getResponsetext(), "");
			status = true;
		}
	}

	/**
	 * On "AX" with an Actions."000" entry, processStep moves to its StepName. Otherwise the flow
	 * stops after the card is removed.
	 */
	public void getRemCard() throws JSONException {
		LOG.info(logKey + "Inside the  Step  : " + processStep);
		cctResponse = processCommand(processStep, false);
		btnPress = ObjectConfigurator.getDatamanager().getBtnpress();
		if (configurationJSON.optJSONObject(processStep).optJSONObject("Actions")
				.has("000")
				&& StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "AX")) {
			processStep = configurationJSON.optJSONObject(processStep).optJSONObject("Actions")
					.optJSONObject("000").getString("StepName");
		} else {
			status = true;
		}
	}

	/**
	 * The EMV step runs only for card source "3". For any other source, no command is sent and no
	 * state changes, so the loop continues through getNextStep.
	 */
	public void getEMV1orEMV2() throws JSONException {
		LOG.info(logKey + "Inside the  Step  : " + processStep);
		if (StringUtils.equalsIgnoreCase(DataManager.getCardData().getCardDataSource(), "3")) {
			cctResponse = processCommand(processStep, false);
			btnPress = ObjectConfigurator.getDatamanager().getBtnpress();
			if (StringUtils.equalsIgnoreCase(ObjectConfigurator.getDatamanager().getResponsecode(), "00000")
					&& StringUtils.equalsIgnoreCase(EcommConfiguration.getPedAppType(), "AX")) {
				hardCodeProcessStep = configurationJSON.optJSONObject(processStep).optJSONObject("Actions")
						.optJSONObject("000").getString("StepName");
			}
		}
	}

	/**
	 * Shared pipeline: build the command, send it with the manager, then parse the reply. The
	 * builder must run first because getPEDCommand reads the commandBuilderFactory field it sets.
	 * When isInternal is true, the argument is a command name such as "REMCARD" rather than a step
	 * key. On failure the in-progress flag is cleared and any partial reply is returned.
	 */
	public String processCommand(String processStep, boolean isInternal) {
		cctResponse = "";
		try {
			String commandBuilt = !isInternal
					? getCommandBuilder(configurationJSON.optJSONObject(processStep), logKey)
					: getCommandBuilder(processStep, logKey);
			cctResponse = getCommandHandler(commandBuilt, manager, logKey);
			parser = APIServiceFactory.getCommandParserFactory(commandBuilt, logKey, cctResponse);
			parser.parseResult();
		} catch (Exception e) {
			LOG.error("Exception @ processCommand", e);
			manager.setTransIsInProgress(false);
		}
		return cctResponse;
	}

	/**
	 * Resolves the command name, substituting FormName for DisplayForm, and builds it from the
	 * step JSON in the "Trans" context. The name is returned even when building fails, so the
	 * handler lookup still receives it. A null step object yields null.
	 */
	private String getCommandBuilder(JSONObject jsonObject, String logKey) {

		String commandProc = null;
		try {
			commandProc = jsonObject.optString("Command");
			LOG.info(logKey + " Command :: " + commandProc + " going to process.");
			if (StringUtils.equalsIgnoreCase(commandProc, "DisplayForm")) {
				commandProc = jsonObject.optString("FormName");
				LOG.info(logKey + " Command :: " + commandProc + " going to process.");
			}
			commandBuilderFactory = APIServiceFactory.getCommandBuilderFactory(commandProc, logKey);
			commandBuilderFactory.buildConfigurationCommand(jsonObject, "Trans");
		} catch (Exception e) {
			LOG.error("Exception @ getCommandRequest", e);
		}
		return commandProc;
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
	 * Sends the built request through the handler chosen by command name; returns "" on any
	 * failure.
	 */
	private String getCommandHandler(String command, IntrManager manager, String logKey) {
		try {
			return APIServiceFactory.getCommandHandlerFactory(command, logKey).processCommand(getPEDCommand(), manager);
		} catch (Exception e) {
			LOG.error("Exception @ getCommandHandler", e);
			return "";
		}
	}

	/**
	 * A reply that already contains "TransResponse" is passed through as JSON. Otherwise the
	 * response is built from DataManager's current code and text.
	 */
	private Object responseHandler(String logkey, String response) throws JSONException {
		adapterPOSResponseHandler = APIServiceFactory.getAdapterPOSResponseHandler(response,
				1003, logkey);
		if (response.contains("TransResponse")) {
			adapterPOSResponseHandler.setResponse(new JSONObject(response));
		} else {
			adapterPOSResponseHandler.buildResponse(ObjectConfigurator.getDatamanager().getResponsecode(),
					ObjectConfigurator.getDatamanager().getResponsetext());
		}
		return adapterPOSResponseHandler.getResponse();
	}

	/**
	 * Builds and stores an error response, then returns it as text. For "Transaction Cancelled"
	 * (exact case) or "TimeOut" (any case) with a non-blank source, every occurrence of the
	 * message in the JSON text gets " - Screen <from>" added. Example: "TimeOut" from "HOSTCOMM"
	 * becomes "TimeOut - Screen HOSTCOMM".
	 */
	public String errorResponse(String logkey, String response, String from) throws JSONException {
		adapterPOSResponseHandler = APIServiceFactory.getAdapterPOSResponseHandler(response, 1003, logkey);
		adapterPOSResponseHandler.buildErrorResponse(response);
		if ((StringUtils.equals(response, "Transaction Cancelled")
				|| StringUtils.equalsIgnoreCase(response, "TimeOut"))
				&& StringUtils.isNotBlank(from)) {
			String errorResponse = adapterPOSResponseHandler.getResponse().toString();
			adapterPOSResponseHandler.setResponse(new JSONObject(errorResponse.replace(response, response + " - Screen " +

					from)));
		}
		setResponse(adapterPOSResponseHandler.getResponse());
		LOG.error("Error Response :: " + getResponse());
		return getResponse().toString();
	}

	/**
	 * Reads the request from the builder chosen last; "" if none can be produced.
	 */
	private String getPEDCommand() {
		try {
			return commandBuilderFactory.getRequest();
		} catch (Exception e) {
			LOG.error("Exception@getPEDRequest", e);
			return "";
		}
	}

	/**
	 * Gets the next step from PAXUtilities using the host code and the two step names. Trans
	 * processing is marked true only when that call succeeds; on failure it returns "".
	 */
	public static String approveDelineProccessing(String hostResponsecode, String step2, String step3) {
		String proData = "";
		try {
			proData = PAXUtilities.getPEDCommand(hostResponsecode, step2, step3);
			DataManager.setTransProcessing(true);
		} catch (Exception e) {
			LOG.error(e);
		}
		return proData;
	}

	/**
	 * Builds card data from the PAN held in shared card data. Any exception is treated as a failed
	 * build and returns false.
	 */
	public static boolean doCardProccessing() {
		boolean status = false;
		try {
			status = CardManager.buildCardData(DataManager.getCardData().getMPAN(), false);
			LOG.info("Status ::: " + status);
		} catch (Exception e) {
			LOG.error(e);
		}
		return status;
	}

	/**
	 * Maps a key to the next step: "1" follows Actions.ENTERKEY, "0" and "2" give "0", "3" gives
	 * "Step2", and "IDLE" follows Actions.IDLE and also sets status. Any other key, including "",
	 * gives "". A null key throws inside the switch, is caught, and also gives "".
	 */
	public String getNextStep(String btnpress, String processStep) {
		String sCurrentStep = "";
		try {
			switch (btnpress) {
			case "1":
				sCurrentStep = configurationJSON.optJSONObject(processStep).optJSONObject("Actions").optString("ENTERKEY");
				LOG.info(" inside step one " + sCurrentStep);
				break;
			case "0":
				sCurrentStep = "0";
				LOG.info(" inside step zero 0");
				break;
			case "3":
				sCurrentStep = "Step2";
				LOG.info(" inside step three Step2");
				break;
			case "IDLE":
				sCurrentStep = configurationJSON.optJSONObject(processStep).optJSONObject("Actions").optString("IDLE");
				LOG.info(" inside step json " +sCurrentStep);
				status = true;
				break;
			case "2":
				sCurrentStep = "0";
				LOG.info(" inside step two 0");
				break;
			}
		} catch (Exception e) {
			LOG.error("Exception @ getNextStep ", e);
		}
		return sCurrentStep;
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
