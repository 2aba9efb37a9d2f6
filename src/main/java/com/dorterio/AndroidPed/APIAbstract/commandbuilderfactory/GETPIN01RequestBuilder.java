/*
 * Builds the GETPIN01 command that asks the pin pad for PIN entry. buildCommand assembles it from
 * shared state: the transaction total, the card value from getMPAN, a key slot from configuration
 * properties and a screen timeout from stored registration data; it also decides the PinByPass
 * flag. buildConfigurationCommand copies form fields from a POS request, using a private
 * putIfPresent that can append an amount to Header. Both wrap the JSON between <<STX>> and <<ETX>>
 * and store it with setRequest; the one-argument variant throws.
 */
package com.dorterio.AndroidPed.APIAbstract.commandbuilderfactory;

import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandBuilder;
import com.dorterio.AndroidPed.adapter.bo.RequestBO;
import com.dorterio.AndroidPed.commandPojo.BinParserDTO;
import com.dorterio.AndroidPed.commandPojo.GetCardBINRequestEntity;
import com.dorterio.AndroidPed.commandPojo.TransactionRequestEntity;
import com.dorterio.AndroidPed.commonutils.DataManager;
import com.dorterio.AndroidPed.commonutils.PAXUtilities;
import com.dorterio.AndroidPed.commonutils.PaxUtils;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.enterprise.DataBaseService.ADKDataBaseService;
import com.dorterio.aesdk.enterprise.database.entities.AESDKPedRegistrationDataEntity;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class GETPIN01RequestBuilder extends RequestBO implements CommandBuilder{

	private static final LoggerService LOG = LoggerFactory.getLoggerManager("[GETPIN01RequestBuilder]");
	/**
	 * Loaded once when the class initializes, so every instance shares the same registration
	 * object for the bypass flag and the screen timeout.
	 */
	public static AESDKPedRegistrationDataEntity regData = ((AESDKPedRegistrationDataEntity) ADKDataBaseService
			.getAESDKPedRegistrationData("AESDKPedRegistrationDataEntity"));

	private final String logKey;

	public GETPIN01RequestBuilder(String logkey) {
		this.logKey = logkey;
	}

	@Override
	public void buildCommand() {
		try {
			LOG.info(logKey + "Inside buildCommand GETPIN :::");
			String cardBrand = "";
			TransactionRequestEntity transactionRequestEntity = DataManager.getTransactionRequestEntity();
			JSONObject getPinCommand = new JSONObject();
			JSONObject getPin = new JSONObject();
			// May be null; the bypass check below tests for null before reading it.
			String binData1 = PAXUtilities.pinByPassBinData();
			LOG.info(logKey+"Inside binData1 "+binData1);
			cardBrand = DataManager.getCardData().getCardType();
			LOG.info(logKey+"Inside cardBrand "+cardBrand);
			Boolean cashbackVal = EcommConfiguration.isValidateCashBack();
			LOG.info(logKey+"Inside cashbackVal "+cashbackVal);
			// A null transaction entity throws here and is caught by the general catch, so no
			// request is set.
			getPin.put("Header", "Total:$" + transactionRequestEntity.getTotalamount());
			getPin.put("Msg1", "");
			getPin.put("Msg2", "");
			getPin.put("Footer", "");
			getPin.put("Card", DataManager.getCardData().getMPAN());
			getPin.put("KeySlot", EnterpriseConstants.cctConfigProperties.getProperty("KeySlot"));
			String cardType = BinParserDTO.getCardType();
			LOG.info("cardIdentifier ::" + cardType);
			// Under the AX app type, the brand checks run in order and the first match wins. A
			// brand containing "NVD" gives "1" through the second branch. A brand matching neither
			// pair gives "1" only when binData1 contains "DHU" and cashback validation is off, and
			// "0" otherwise.
			if (EcommConfiguration.getPedAppType().equalsIgnoreCase("AX")) {
				if (StringUtils.isNotBlank(cardBrand)) {
					if (cardBrand.contains("VIC") || cardBrand.contains("VID")) {
						LOG.info("Inside cardBrand condition - cardBrand#1: " + cardBrand);
						getPin.put("PinByPass", "1");
					}
					else if (cardBrand.contains("NVC") || cardBrand.contains("NVD")) {
						LOG.info("Inside cardBrand condition - cardBrand#2: " + cardBrand);
						getPin.put("PinByPass", "1");
					} 
					else if (binData1 != null && binData1.contains("DHU") &&!cashbackVal) {
						LOG.info("Inside binData1 condition - binData1: " + binData1);
						getPin.put("PinByPass", "1");
					} else {
						// Condition didn't met , PinByPass flag set to false
						LOG.info("Neither cardBrand nor binData1 conditions met");
						getPin.put("PinByPass", "0");
					}
				} else {	
					// With a blank brand no PinByPass key is added to the command at all.
					LOG.info("Inside else block. cardbrans is blank*********");
				}
			} else {
				// Pin bypass is decided by the middle character of the card type identifier
				getPin.put("PinByPass", StringUtils.equalsIgnoreCase(String.valueOf(cardType.charAt(cardType.length() / 2)), "O") ? "0" : regData.getPinbypassflag());
			}
			getPin.put("AllowCancel", "0");
			getPin.put("TimeOut", regData.getScreentimeout());

			getPinCommand.put("GETPIN01", getPin);
			getPinCommand.put("ThreadID", String.format("%d", Thread.currentThread().getId()));
			setRequest("<<STX>>" + getPinCommand + "<<ETX>>");
			LOG.info(logKey + "Request send to ped is :::" + getRequest());
		} catch (StringIndexOutOfBoundsException ex) {
			LOG.error("Exception pinByPass " + ex.getLocalizedMessage());
		}
		catch (Exception ex) {
			LOG.error("Exception @ GETPIN01 command ", ex);
		}
	}

	@Override
	public void buildConfigurationCommand(JSONObject posRequest) {
		// Not using this method
        throw new UnsupportedOperationException();
    }

	@Override
	public void buildConfigurationCommand(JSONObject posRequest, String give_receipt) {
		LOG.info("Inside GETPIN01Request buildConfigurationCommand[3]");
		JSONObject jsonCommand = new JSONObject();
		JSONObject jsonGetPinForm = new JSONObject();
		try {
			// A null request is only logged, leaving any earlier request in place.
			if (posRequest != null) {
				// FormName and Template use the local putIfPresent so that a Header inside them
				// can receive an amount.
				putIfPresent(jsonGetPinForm, posRequest, "FormName", give_receipt);
	            putIfPresent(jsonGetPinForm, posRequest, "Template",give_receipt);
	            PaxUtils.putIfPresent(jsonGetPinForm, posRequest, "Msgs");
	            PaxUtils.putIfPresent(jsonGetPinForm, posRequest, "Operations");
	            PaxUtils.putIfPresent(jsonGetPinForm, posRequest, "Btns");
				// Null card data throws here and is caught below, so no request is set.
				jsonGetPinForm.put("CardToken", DataManager.getCardData().getMPAN());
				PaxUtils.putIfPresent(jsonGetPinForm, posRequest, "Msgs");
	            PaxUtils.putIfPresent(jsonGetPinForm, posRequest, "Operations");
	            PaxUtils.putIfPresent(jsonGetPinForm, posRequest, "Btns");

				jsonCommand.put("GETPIN01", jsonGetPinForm);
				jsonCommand.put("ThreadID", String.format("%d", Thread.currentThread().getId()));
				setRequest("<<STX>>" + jsonCommand + "<<ETX>>");
				LOG.info(logKey + "REQUEST SEND TO PINPAD:::" + getRequest());
			}
			else
				LOG.info(logKey+ "POS Request is null");
		}
		catch (Exception ex) {
			LOG.error("Exceptionn  (buildConfigurationCommand 3) @ GETPIN01 command ", ex);
		}
	}

	/**
	 * Copies key from jsonObjIn into jsonObjOut. A string value is copied as it is; an object
	 * value is flattened, with each inner key written straight into jsonObjOut as a string. For an
	 * inner Header, "Trans" appends the transaction total, so "Total:$" with "5.00" gives
	 * "Total:$5.00". "GetCardBIN" writes the appended tender amount, then overwrites it with
	 * getHeaderMessage(). Any other give_receipt drops Header. Values of other types are skipped,
	 * and an exception is logged after any entries already copied.
	 */
	private void putIfPresent(JSONObject jsonObjOut, JSONObject jsonObjIn, String key, String give_receipt) {
		try {
			if (jsonObjIn.has(key)) {
				if (jsonObjIn.opt(key) instanceof String) {
					jsonObjOut.put(key, jsonObjIn.optString(key));
				} else {
					JSONObject jsonObj = jsonObjIn.optJSONObject(key);
					if (jsonObj != null) {
						Iterator<String> inner = jsonObj.keys();
						while (inner.hasNext()) {
							String var = inner.next();
							if (StringUtils.equalsIgnoreCase(var, "Header")) {
								if (StringUtils.equalsIgnoreCase(give_receipt, "Trans")) {
									TransactionRequestEntity transactionRequestEntity = DataManager
											.getTransactionRequestEntity();
									jsonObjOut.put(var, jsonObj.optString(var, "")
											+ transactionRequestEntity.getTotalamount());
								} else if (StringUtils.equalsIgnoreCase(give_receipt, "GetCardBIN")) {
									GetCardBINRequestEntity getCardBINRequestEntity = DataManager
											.getGetCardbinRequestEntity();
									jsonObjOut.put(var, jsonObj.optString(var, "")
											+ getCardBINRequestEntity.getTenderAmount());
									jsonObjOut.put(var, getCardBINRequestEntity.getHeaderMessage());
								}
							} else {
								jsonObjOut.put(var, jsonObj.optString(var));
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
