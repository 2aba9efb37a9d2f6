/*
 * Builds EMV01 requests framed by literal "<<STX>>" and "<<ETX>>" markers and stored with
 * setRequest. buildCommand copies amount and option fields from the shared POS request. The
 * one-argument buildConfigurationCommand fills a form template using the transaction amount and a
 * card-brand rule for PinByPass. The two-argument overload builds the same kind of payload for
 * either a "Trans" or a "GetCardBIN" flow, then base64-encodes it, encrypts it through the AES
 * factory and sends only the ciphertext inside a PAYLOAD01 header. The methods read static state
 * from DataManager, namely card data, the transaction or card-BIN request entity and the cashback
 * amount, so that state must be filled before they are called.
 */
package com.dorterio.AndroidPed.APIAbstract.commandbuilderfactory;

import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandBuilder;
import com.dorterio.AndroidPed.adapter.bo.RequestBO;
import com.dorterio.AndroidPed.aes.DorterioAesPedFactory;
import com.dorterio.AndroidPed.commandPojo.CardData;
import com.dorterio.AndroidPed.commandPojo.GetCardBINRequestEntity;
import com.dorterio.AndroidPed.commandPojo.TransactionRequestEntity;
import com.dorterio.AndroidPed.commonutils.DataManager;
import com.dorterio.AndroidPed.commonutils.ObjectConfigurator;
import com.dorterio.AndroidPed.commonutils.PAXUtilities;
import com.dorterio.AndroidPed.commonutils.PaxUtils;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.commonutils.EcommConfiguration;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class EMV01RequestBuilder extends RequestBO implements CommandBuilder {

	private static final LoggerService LOG = LoggerFactory.getLoggerManager("[EMV01RequestBuilder]");

	private final String logKey;

	public EMV01RequestBuilder(String logkey) {

		this.logKey = logkey;
	}

	@Override
	public void buildCommand() {

		try {
			JSONObject posrequest = ObjectConfigurator.getDatamanager().getPosrequest();
			LOG.info("EMV01 pos request is :: " + posrequest);
			JSONObject command = new JSONObject();
			String request = "";
			JSONObject displayMsgsCommand = new JSONObject();

			if (null != posrequest) {
				displayMsgsCommand.put("Amt", posrequest.optString("Amt"));
				// CbAmt comes from the data manager's cashback amount, not from the POS request.
				displayMsgsCommand.put("CbAmt", ObjectConfigurator.getDatamanager().getCashbackAmount());
				displayMsgsCommand.put("MerDec", posrequest.optString("MerDec"));
				displayMsgsCommand.put("DUKPTKeySlot", posrequest.optString("DUKPTKeySlot"));
				displayMsgsCommand.put("PinByPass", posrequest.optString("PinByPass"));
				displayMsgsCommand.put("AllowCancel", posrequest.optString("AllowCancel"));
				displayMsgsCommand.put("TimeOut", posrequest.optString("TimeOut"));

				command.put("EMV01", displayMsgsCommand);
				command.put("ThreadID", String.format("%d", Thread.currentThread().getId()));

				LOG.info(logKey + " Command is :: " + command);
				request = "<<STX>>" + command + "<<ETX>>";
				setRequest(request);
				LOG.info(logKey + "Request written  to ped is :::" + getRequest());
			} else {
				LOG.info(logKey + "Pos Request is Null");

			}
		} catch (Exception ex) {
			LOG.error("Exceptionn @ EMV01 command (buildcommand) ", ex);
		}

	}

	@Override
	public void buildConfigurationCommand(JSONObject lineRequest) {
		LOG.info("Inside EMV01Request buildConfigurationCommand[2]");
		JSONObject displayMsgsCommand = new JSONObject();
		JSONObject flooredEMVCommand = new JSONObject();
		// These lookups sit outside the try block, so an exception here reaches the caller instead
		// of being logged.
		String cardBrand = DataManager.getCardData().getCardBrand();
		Boolean cashbacVal = EcommConfiguration.isValidateCashBack();
		String request = "";
		TransactionRequestEntity entity = DataManager.getTransactionRequestEntity();

		try {

			if (null != lineRequest) {
				if (lineRequest.has("FormName") && StringUtils.isNotBlank(lineRequest.optString("FormName")))
					displayMsgsCommand.put("FormName", lineRequest.optString("FormName"));
				if (lineRequest.has("Template") && StringUtils.isNotBlank(lineRequest.optString("Template")))
					displayMsgsCommand.put("Template", lineRequest.optString("Template"));
				displayMsgsCommand.put("Header", "Total $");
				displayMsgsCommand.put("ExecuteBck", "1");
				// Amt is the tender amount, while CbAmt is always sent as "0.00" in this overload.
				displayMsgsCommand.put("Amt", entity.getTenderAmount());
				displayMsgsCommand.put("CbAmt", "0.00");
				JSONObject operations = lineRequest.optJSONObject("Operations");
				// MerDec defaults to "" when there is no Operations object; a MerDec inside
				// Operations is written again by the loop below.
				displayMsgsCommand.put("MerDec", operations != null ? operations.optString("MerDec", "") : "");
				if (lineRequest.has("Operations")) {
					Iterator<String> iterator = lineRequest.optJSONObject("Operations").keys();
					while (iterator.hasNext()) {
						String key = iterator.next();

						// The template's PinByPass is kept only when the card brand is non-blank
						// and is either "Global Debit" (case-insensitive) or cashback validation
						// is on. Otherwise it is forced to "1"; for example, brand "Visa" with
						// validation off gives "1", and so does a blank brand with validation on.
						if (StringUtils.equalsIgnoreCase(key, "PinByPass")) {

							if (StringUtils.isNotBlank(cardBrand)
									&& (StringUtils.equalsIgnoreCase(cardBrand, "Global Debit") || cashbacVal)) {
								displayMsgsCommand.put("PinByPass",
										lineRequest.optJSONObject("Operations").optString("PinByPass", ""));
							} else {
								displayMsgsCommand.put("PinByPass", "1");
							}
						} else {
							displayMsgsCommand.put(key, lineRequest.optJSONObject("Operations").optString(key));
						}
					}
				}
				flooredEMVCommand.put("EMV01", displayMsgsCommand);
				flooredEMVCommand.put("ThreadID", String.format("%d", Thread.currentThread().getId()));

				request = "<<STX>>" + flooredEMVCommand + "<<ETX>>";
				setRequest(request);

				LOG.info(logKey + "REQUEST SEND TO CCT  :::" + getRequest());
			} else {
				LOG.info(logKey + "POS Request is null");
			}
		} catch (Exception ex) {

			LOG.error("Exceptionn in  (buildConfigurationCommand 2) @ EMV01 command ", ex);
		}

	}

	@Override
	public void buildConfigurationCommand(JSONObject lineRequest, String cardBinBlock) {

		LOG.info("Inside EMV01Request buildConfigurationCommand[3]");

		JSONObject payloadCommand = new JSONObject();
		JSONObject displayMsgsCommand = new JSONObject();
		CardData cardData = DataManager.getCardData();
		TransactionRequestEntity entity = DataManager.getTransactionRequestEntity();

		// cardBinBlock is matched case-insensitively. Any value other than "GetCardBIN" leaves
		// cardbinRequest null and follows the transaction path for Amt.
		boolean isTrans = (StringUtils.equalsIgnoreCase(cardBinBlock, "Trans")) ? true : false;

		GetCardBINRequestEntity cardbinRequest = null;

		if (isTrans) {
			entity = DataManager.getTransactionRequestEntity();
		} else if (StringUtils.equalsIgnoreCase(cardBinBlock, "GetCardBIN")) {
			cardbinRequest = DataManager.getGetCardbinRequestEntity();
		}

		ObjectConfigurator.getDatamanager().getPosrequest();
		try {

			if (null != lineRequest) {

				// The private putIfPresent is used for FormName and Template because it can
				// rewrite Header with an amount when these keys hold objects.
				putIfPresent(displayMsgsCommand, lineRequest, "FormName", cardBinBlock);
				putIfPresent(displayMsgsCommand, lineRequest, "Template", cardBinBlock);
				PaxUtils.putIfPresent(displayMsgsCommand, lineRequest, "Msgs");

				if (StringUtils.equalsIgnoreCase(cardBinBlock, "GetCardBIN") && cardbinRequest != null) {
					if (StringUtils.isNotBlank(cardbinRequest.getTenderAmount())) {

						displayMsgsCommand.put("Amt", cardbinRequest.getTenderAmount());
					} else {
						// When the card-BIN flow has no tender amount, a fixed "1.00" is sent as
						// Amt.
						displayMsgsCommand.put("Amt", "1.00");
					}
				} else {

					if (StringUtils.isNotBlank(ObjectConfigurator.getDatamanager().getCashbackAmount())) {
						// Cashback is added to the total, for example "10.00" plus "25.50" gives
						// 35.5, which getFAmount then formats. A non-numeric value throws
						// NumberFormatException, which is caught below.
						double totalamt = Double.parseDouble(ObjectConfigurator.getDatamanager().getCashbackAmount())
								+ Double.parseDouble(entity.getTotalamount());
						displayMsgsCommand.put("Amt", PaxUtils.getFAmount(String.valueOf(totalamt)));
					} else {
						displayMsgsCommand.put("Amt", entity.getTotalamount());
					}
				}

				// CbAmt is fixed at "0.00" and MerDec at "0"; any cashback is already included in
				// Amt above.
				displayMsgsCommand.put("CbAmt", "0.00");
				displayMsgsCommand.put("MerDec", "0");
				displayMsgsCommand.put("CardToken", cardData.getCardToken());
				LOG.info("CardToken check | EMV01 Request -> " + cardData.getCardToken());

				displayMsgsCommand.put("ExecuteBck", "0");
				PaxUtils.putIfPresent(displayMsgsCommand, lineRequest, "Operations");
				PaxUtils.putIfPresent(displayMsgsCommand, lineRequest, "Btns");

				payloadCommand.put("EMV01", displayMsgsCommand);
				payloadCommand.put("ThreadID", String.format("%d", Thread.currentThread().getId()));

				// From here on, the readable payload is replaced by an envelope whose Data field
				// holds only the encrypted, base64-encoded payload.
				JSONObject flooredEMVCommand = new JSONObject();
				JSONObject headerCommand = new JSONObject();
				headerCommand.put("CmdName", "EMV01");
				String currentDate = PaxUtils.getCurrentDate();
				String currenTime = PaxUtils.getCurrentTime();
				// The same date-time string is sent as DateTime and used as the key suffix, so
				// both must come from this single pair of calls.
				String dateTime = currentDate + currenTime;
				headerCommand.put("DateTime", dateTime);
				headerCommand.put("EncFlag", "05");

				String dataValue = PaxUtils.base64Encoder(payloadCommand.toString(), "");

				// The encryption key is a fixed prefix followed by the header's timestamp
				String request = DorterioAesPedFactory.getInstance().encrypt(dataValue,
						PAXUtilities.pedKeyPrefix("PED_KEY_PREFIX_PLACEHOLDER") + dateTime);
				// Every "1|" and every "-" is removed from the ciphertext text before it is stored
				// as Data.
				request = request.replace("1|", "");
				request = request.replace("-", "").trim();
				headerCommand.put("Data", request);

				// Length counts the characters of Data after that stripping, for example 64 for a
				// 64-character string.
				headerCommand.put("Length", String.format("%d", request.toString().length()));
				headerCommand.put("ApiName", ObjectConfigurator.getDatamanager().getApiName());
				flooredEMVCommand.put("PAYLOAD01", headerCommand);
				// Here ThreadID is sent as a number, while the inner payload carries it as a
				// string.
				flooredEMVCommand.put("ThreadID", Thread.currentThread().getId());

				String rrequest = "<<STX>>" + flooredEMVCommand + "<<ETX>>";
				setRequest(rrequest);
				LOG.info(logKey + "REQUEST SEND TO PINPAD:::" + getRequest());
			} else {
				LOG.info(logKey + "POS Request is null");
			}
		} catch (Exception ex) {

			LOG.error("Exceptionn  (buildConfigurationCommand 3) @ EMV01 command ", ex);
		}

	}

	/**
	 * Copies one key from source to target. A string value is copied as is. A JSON object value is
	 * flattened into target key by key, with Header and PinByPass handled specially. Any other
	 * value type copies nothing. Exceptions are logged, not rethrown, so entries already written
	 * stay in target.
	 */
	private void putIfPresent(JSONObject target, JSONObject source, String key, String cardBinBlock) {

		try {

			if (source.has(key)) {

				if (source.opt(key) instanceof String)
					target.put(key, source.optString(key));
				else {
					JSONObject childObj = source.optJSONObject(key);
					if (childObj != null) {
						Iterator<String> iterator = childObj.keys();
						while (iterator.hasNext()) {
							String key1 = iterator.next();

							// Header gets amount text added for "Trans" and is replaced for
							// "GetCardBIN". For any other cardBinBlock it is not copied at all.
							if (StringUtils.equalsIgnoreCase(key1, "Header")) {

								if (StringUtils.equalsIgnoreCase(cardBinBlock, "Trans")) {
									TransactionRequestEntity entity = DataManager.getTransactionRequestEntity();
									if (StringUtils.isNotBlank(ObjectConfigurator.getDatamanager().getCashbackAmount())) {

										double currentcashback = Double
												.parseDouble(ObjectConfigurator.getDatamanager().getCashbackAmount());
										double totalamt = currentcashback + Double.parseDouble(entity.getTotalamount());

										// The amount is appended directly to the template text: a
										// Header of "Total $" with cashback "5" and total "20.00"
										// gives "Total $" followed by the formatted 25.0.
										target.put(key1, childObj.optString(key1) + PaxUtils.getFAmount(String.valueOf(totalamt)));
									} else {
										

										target.put(key1, childObj.optString(key1,"") + entity.getTotalamount());
									}
								} else if (StringUtils.equalsIgnoreCase(cardBinBlock, "GetCardBIN")) {

									GetCardBINRequestEntity entity = DataManager.getGetCardbinRequestEntity();

									target.put(key1, childObj.optString(key1,"") + entity.getTenderAmount());
									
									// This second put replaces the value from the line above, so
									// Header ends up holding only the entity's header message.
									target.put(key1, entity.getHeaderMessage());
								}

							} else if (StringUtils.equalsIgnoreCase(key1, "PinByPass")) {
								// Same PinByPass rule as the one-argument overload: the template
								// value is kept only for "Global Debit" or when cashback
								// validation is on, otherwise "1" is used.
								String cardBrand = DataManager.getCardData().getCardBrand();
								Boolean cashbacVal = EcommConfiguration.isValidateCashBack();
								LOG.info("cardBrand" + cardBrand + "######cashbackVal :" + cashbacVal);
								if (StringUtils.isNotBlank(cardBrand)
										&& (StringUtils.equalsIgnoreCase(cardBrand, "Global Debit") || cashbacVal)) {

									target.put("PinByPass", childObj.optString("PinByPass", ""));

								} else {
									target.put("PinByPass", "1");
								}

							} else {
								target.put(key1, childObj.optString(key1));
							}
						}
					}

				}

			}
		} catch (Exception e) {
			LOG.error("@putIfPresent " + e);
		}

	}

}
