/*
 * Turns POS JSON requests into framed text commands for a CCT terminal and stores each result
 * through setRequest, inherited from RequestBO. Each builder follows the same path: it reads
 * fields with Utils.getString, appends them as "&Name=value" pairs inside a tagged TxnDetails body
 * between "<<STX>>" and "<<ETX>>", then adds JParam and ISOParam JSON blocks. An exception is
 * logged and swallowed, and setRequest still receives whatever had been appended by then.
 * setLimitRequestBuilder drives the static helpers getCardTypeDetailMap, getTenderDetailsMap,
 * getParamValue and buildCCTSetLimitRequest. Several builders also record parsed timeouts in the
 * shared static EnterpriseConstants.API_TIMOUT_MAP, and some override methods are left empty.
 */
package com.dorterio.aesdk.adapter.request.enterprise;

import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceSetConfigParameters;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTRequest;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.enterprise.adapter.bo.RequestBO;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instance state is only the log prefix; the four static helpers keep no state and are driven from
 * setLimitRequestBuilder. Every non-empty instance builder ends with one setRequest call, so the
 * stored request is replaced by each build, including partial builds that failed midway.
 */
public class EnterpriseAdapterCTTRequestBuilder extends RequestBO implements IntrCCTRequest {
	/**
	 * Prefix for every log line written by the instance builders, so one caller's requests can be
	 * picked out of the shared log; set once in the constructor and never changed.
	 */
	private final String logKey;
	/**
	 * Shared by all instances and by the static getParamValue; named after the class's simple
	 * name.
	 */
	private static final LoggerService LOG = LoggerFactory.getLoggerManager(EnterpriseAdapterCTTRequestBuilder.class.getSimpleName());

	/**
	 * Takes only the log prefix; builders read all other input from the JSON passed to each call.
	 */
	public EnterpriseAdapterCTTRequestBuilder(String logKey) {
		this.logKey = logKey;
	}

	/**
	 * Looks up the given card type in the setLimit JSON request.
	 * @return {cardTypeEnable, tenderDetails} of the matching card type; both null when not found
	 * or when SetLimitType is disabled
	 */
	public static Object[] getCardTypeDetailMap(String cardType, JSONObject setLimitRequest) {
		// Holds the enable flag of the entry being scanned, but it reaches the result only when
		// that entry's CardType matches.
		String cardTypeEnable="";
		// Two-slot result; it stays {null, null} when nothing matches and also when any JSON
		// access throws before a match, because the catch below swallows the error and returns
		// this array.
		Object data[] = new Object[2];
		try{
			String setLimitType="";

			// getString throws when SetLimitType is missing, which the catch turns into a {null,
			// null} result; an empty value is treated as "0", which disables the scan.
			if(setLimitRequest.getString("SetLimitType") !=null && !setLimitRequest.getString("SetLimitType").isEmpty()){
				setLimitType =setLimitRequest.getString("SetLimitType");
			}else{
				setLimitType = "0";
			}
			// Only "1" or "01" enable the scan; any other value, including the "0" substituted for
			// an empty field, falls through to the disabled branch.
			if (setLimitType.equalsIgnoreCase("1")||setLimitType.equalsIgnoreCase("01")) {

				JSONObject setLimitDetailsInfo = setLimitRequest.getJSONObject("SetLimitDetailsInfo");

				JSONArray setLimitDetails = setLimitDetailsInfo.getJSONArray("SetLimitDetails");

				int arrleng = setLimitDetails.length();

				// The loop never breaks, so when two entries carry the same CardType the later one
				// overwrites data; for example entries for "55" at index 2 and 7 leave index 7's
				// values in the result.
				for (int i = 0; i < arrleng; i++) {

					// The cast needs every array element to be a JSON object; a different element
					// throws, the catch ends the scan, and data keeps whatever had matched before
					// it.
					JSONObject cardTypeDetails = (JSONObject) setLimitDetails.get(i);

					// Both CardType and CardTypeEnable are trimmed, so " 1 " matches card type "1"
					// and counts as enabled.
					String cardTypeCode = cardTypeDetails.getString("CardType").trim();
					cardTypeEnable = cardTypeDetails.getString("CardTypeEnable").trim();

					if(cardTypeCode.equalsIgnoreCase(cardType)) {

						// Both branches store the same pair, so the result carries the raw enable
						// flag and leaves the enabled or disabled decision to the caller,
						// setLimitRequestBuilder.
						if (cardTypeEnable.equalsIgnoreCase("1")||cardTypeEnable.equalsIgnoreCase("01")) {
							// getJSONObject throws when TenderDetails is missing or is not an
							// object; the catch then returns data with the slots still null for
							// this card type unless an earlier entry had matched.
							JSONObject tenderDetails = 	cardTypeDetails.getJSONObject("TenderDetails");
							data[0] =cardTypeEnable;
							data[1] = tenderDetails;

						}else {
							JSONObject tenderDetails =  cardTypeDetails.getJSONObject("TenderDetails");
							data[0]=cardTypeEnable;
							data[1]=tenderDetails;
						}
					}
				}
			}else {
				// Goes to standard output instead of LOG, and the method returns {null, null}, so
				// setLimitRequestBuilder adds no card types at all.
				System.out.println("SetLimitType is disabled >> "+setLimitType);
			}
		}catch(Exception e) {
			// Swallowed; the caller cannot tell a parse failure from a card type that is absent,
			// since both return null slots.
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Builds the map parameterID -> (tenderType -> parameterValue) for the given card type.
	 * Special BIN card types are keyed by their group code instead of the tender type.
	 */
	public static LinkedHashMap<String,LinkedHashMap<String,String>> getTenderDetailsMap(String cardTypeToBeFound, JSONObject tenderDetails, JSONObject setLimitRequest ) {
		// Outer key is a parameter ID, inner key a tender type code or, for special card types, a
		// group code; values come from getParamValue.
		LinkedHashMap<String,LinkedHashMap<String,String>> PARAMETERID_MAP = new LinkedHashMap<String,LinkedHashMap<String,String>>();

		try{

			// Tender type codes 50, 51 and 52 in this order; only the part before "~" is used, so
			// the label after it never reaches the request.
			ArrayList<String> TENDERTYPE = new ArrayList<String>();
			TENDERTYPE.add("50~Credit");
			TENDERTYPE.add("51~Debit");
			TENDERTYPE.add("52~CBCC");

			ArrayList<String> SPECIAL_BINS = new ArrayList<String>();
			// Card types 53 to 60 map to group codes 10 to 17; for these the inner map has one
			// entry keyed by the group code instead of three tender-type entries.
			HashMap<String,String> SPECIAL_BINS_MAP = new HashMap<String,String>();
			SPECIAL_BINS_MAP.put("53", "10");
			SPECIAL_BINS_MAP.put("54", "11");
			SPECIAL_BINS_MAP.put("55", "12");
			SPECIAL_BINS_MAP.put("56", "13");
			SPECIAL_BINS_MAP.put("57", "14");
			SPECIAL_BINS_MAP.put("58", "15");
			SPECIAL_BINS_MAP.put("59", "16");
			SPECIAL_BINS_MAP.put("60", "17");


			// Same eight codes as the map keys; card type 61, which setLimitRequestBuilder also
			// sends here, is not listed and so takes the three-tender-type path.
			SPECIAL_BINS.add("53");
			SPECIAL_BINS.add("54");
			SPECIAL_BINS.add("55");
			SPECIAL_BINS.add("56");
			SPECIAL_BINS.add("57");
			SPECIAL_BINS.add("58");
			SPECIAL_BINS.add("59");
			SPECIAL_BINS.add("60");


			// Six parameter IDs, 1 to 6; their order fixes the insertion order of the outer map,
			// which buildCCTSetLimitRequest emits in that order.
			ArrayList<String> PARAMETERID = new ArrayList<String>();
			PARAMETERID.add("1~Online");
			PARAMETERID.add("2~Offline");
			PARAMETERID.add("3~OfflineLimit");
			PARAMETERID.add("4~SignatureLimit");
			PARAMETERID.add("5~CashBackLimit");
			PARAMETERID.add("6~CTLSSignatureLimit");

			// Only a fully built map is returned; on failure the result stays empty
			LinkedHashMap<String,LinkedHashMap<String,String>> parameterValues = new LinkedHashMap<String,LinkedHashMap<String,String>>();
			// Replaced with a new map for each parameter ID so that each outer entry owns its own
			// inner map instead of sharing one that later IDs would overwrite.
			LinkedHashMap<String,String> VALUEMAP = null;
			for (int j = 0; j < PARAMETERID.size(); j++) {
				String ParameterID = PARAMETERID.get(j).split("~")[0];
				VALUEMAP = new LinkedHashMap<String,String>();
				// A special card type reads only the single TenderDetail object and looks up
				// values for that one tender type.
				if(SPECIAL_BINS.contains(cardTypeToBeFound)) {
					// getJSONObject throws when TenderDetail is an array, which the catch turns
					// into an empty result for the whole card type.
					JSONObject tenderDetail = 	tenderDetails.getJSONObject("TenderDetail");
					String tenderType = tenderDetail.getString("TenderType");
					// getParamValue rescans the whole setLimit request on every call, so a special
					// card type costs six full scans and a regular one eighteen.
					String value = getParamValue(cardTypeToBeFound, tenderType, ParameterID, setLimitRequest);
					String specialBinGroup = SPECIAL_BINS_MAP.get(cardTypeToBeFound);
					// getParamValue returns "" when nothing matches, so a missing value becomes an
					// empty entry and is not skipped; this keeps the field count fixed in the
					// built request.
					value = (value.isEmpty()||value ==null) ? "":value;
					// Keyed by the group code, for example card type "55" stores its value under
					// "12" in every parameter ID's map.
					VALUEMAP.put(specialBinGroup, value);
					parameterValues.put(ParameterID, VALUEMAP);
				}else {
					// For a regular card type every tender code gets an entry even when the
					// request has no such tender, for example card "1" with parameter "3" gives
					// {"50": v50, "51": v51, "52": v52}.
					for (int i = 0; i < TENDERTYPE.size(); i++) {
						String tenderTyeCode = TENDERTYPE.get(i).split("~")[0];
						String value = getParamValue(cardTypeToBeFound, tenderTyeCode, ParameterID, setLimitRequest);
						value = (value.isEmpty()||value ==null) ? "":value;
						// Insertion order 50, 51, 52 is the order the values later appear between
						// "~" separators.
						VALUEMAP.put(tenderTyeCode, value);
					}
					parameterValues.put(ParameterID, VALUEMAP);
				}

			}
			// The local map is published here only after all six parameter IDs are built, so an
			// exception in any lookup leaves the result empty.
			PARAMETERID_MAP = parameterValues;

		}catch(Exception e) {
			e.printStackTrace();
		}
		return PARAMETERID_MAP;
	}

	/**
	 * Returns the ParameterValue of the TenderItem whose card type, tender type and parameter ID
	 * all match, compared case-insensitively after trimming the card and tender codes; returns ""
	 * when SetLimitType is not "1" or "01", when nothing matches, or when any JSON access throws.
	 */
	public static String getParamValue(String cardTypeToBeFound, String tenderTypeToBeFound, String paramIDToBeFound, JSONObject setLimitRequest ){

		String paramValue = "";
		try {

			String setLimitType="";

			// Same gate as getCardTypeDetailMap: a missing SetLimitType throws into the catch and
			// yields "", and an empty one becomes "0".
			if(setLimitRequest.getString("SetLimitType") !=null && !setLimitRequest.getString("SetLimitType").isEmpty()){
				setLimitType =setLimitRequest.getString("SetLimitType");
			}else{
				setLimitType = "0";
			}
			if(setLimitType.equalsIgnoreCase("1")||setLimitType.equalsIgnoreCase("01")){

				JSONObject setLimitDetailsInfo = setLimitRequest.getJSONObject("SetLimitDetailsInfo");

				JSONArray setLimitDetails = 	setLimitDetailsInfo.getJSONArray("SetLimitDetails");

				int arrleng = setLimitDetails.length();

				// Every card entry is scanned with no early exit, so a later match for the same
				// three keys replaces an earlier one.
				for (int i = 0; i < arrleng; i++) {

					JSONObject cardTypeDetails = setLimitDetails.getJSONObject(i);

					String cardTypeCode_t = cardTypeDetails.getString("CardType").trim();
					String cardTypeEnable = cardTypeDetails.getString("CardTypeEnable").trim();
					// The enabled and disabled branches compare the same three keys and reach the
					// same result; the enabled branch only tests the card type in a separate
					// nested condition.
					if(cardTypeEnable.equalsIgnoreCase("1")||cardTypeEnable.equalsIgnoreCase("01")){
						JSONObject tenderDetails = 	cardTypeDetails.getJSONObject("TenderDetails");
						// TenderDetail may be an array or a single object; a single object is
						// wrapped so both shapes go through one loop, and any other value leaves
						// the array empty so nothing matches.
						Object temp=tenderDetails.get("TenderDetail");
						JSONArray tenderDetail=new JSONArray();
						if (temp instanceof JSONArray ) {
							tenderDetail = (JSONArray) temp;
						}else if (temp instanceof JSONObject) {
							tenderDetail.put(temp);
						}
						int length = tenderDetail.length();
						for(int j = 0; j <length ;j++){

							JSONObject tenderDetailModel = tenderDetail.getJSONObject(j);

							String tenderTypeCode_t = tenderDetailModel.getString("TenderType").trim();

							String tenderTypeEnable = tenderDetailModel.getString("TenderTypeEnable");

							// A TenderTypeEnable of "1", "01" or "0" is searched; any other value,
							// including an empty one, is logged and skipped, so a tender marked
							// "0" still supplies its values.
							if (!tenderTypeEnable.equalsIgnoreCase("1")&&!tenderTypeEnable.equalsIgnoreCase("01")&&!tenderTypeEnable.equalsIgnoreCase("0")) {
								LOG.error("Tender Type not enabled "+ tenderTypeCode_t);
								continue;
							}else {
								// TenderItem must be an array; a single object throws, and the
								// catch returns whatever paramValue held at that moment, usually
								// "".
								JSONArray tenderItems = tenderDetailModel.getJSONArray("TenderItem");
								int len = tenderItems.length();
								for (int k = 0; k < len; k++) {

									JSONObject tenderItem = tenderItems.getJSONObject(k);

									String ParameterID_t = tenderItem.getString("ParameterID");

									String ParameterValue =	tenderItem.getString("ParameterValue");

									if (cardTypeCode_t.equalsIgnoreCase(cardTypeToBeFound)) {

										if(tenderTypeCode_t.equalsIgnoreCase(tenderTypeToBeFound)&& ParameterID_t.equalsIgnoreCase(paramIDToBeFound)) {

											// break leaves only the TenderItem loop; the
											// tender-detail and card loops keep running and can
											// overwrite this value with a later match.
											paramValue  = ParameterValue;
											break;
										}

									}
								}
							}

						}
					} else {
						// Entries whose card type is disabled are searched as well, so their
						// configured values still reach the set-limit request.
						JSONObject tenderDetails =  cardTypeDetails.getJSONObject("TenderDetails");
						JSONArray tenderDetail=new JSONArray();
						Object temp=tenderDetails.get("TenderDetail");
						// Same array-or-single-object handling as the enabled branch.
						if (temp instanceof JSONArray ) {
							tenderDetail = (JSONArray) temp;
						}else if (temp instanceof JSONObject) {
							tenderDetail.put(temp);
						}

						int length = tenderDetail.length();
						for(int j = 0; j <length ;j++){

							JSONObject tenderDetailModel = tenderDetail.getJSONObject(j);

							String tenderTypeCode_t = tenderDetailModel.getString("TenderType").trim();

							String tenderTypeEnable = tenderDetailModel.getString("TenderTypeEnable");

							// Same tender-enable filter as the enabled branch: only "1", "01" and
							// "0" are searched.
							if (!tenderTypeEnable.equalsIgnoreCase("1")&&!tenderTypeEnable.equalsIgnoreCase("01")&&!tenderTypeEnable.equalsIgnoreCase("0")) {
								LOG.error("Tender Type not enabled "+ tenderTypeCode_t);
								continue;
							}else {
								JSONArray tenderItems = tenderDetailModel.getJSONArray("TenderItem");
								int len = tenderItems.length();
								for (int k = 0; k < len; k++) {

									JSONObject tenderItem = tenderItems.getJSONObject(k);

									String ParameterID_t = tenderItem.getString("ParameterID");

									String ParameterValue =	tenderItem.getString("ParameterValue");

									// All three keys are tested together here; the result equals
									// the nested test in the enabled branch.
									if (cardTypeCode_t.equalsIgnoreCase(cardTypeToBeFound) && tenderTypeCode_t.equalsIgnoreCase(tenderTypeToBeFound)
											&&ParameterID_t.equalsIgnoreCase(paramIDToBeFound)) {

										paramValue  = ParameterValue;
										break;


									}
								}
							}

						}
					}
				}

			}
		}catch(Exception e){
			// Swallowed; the method still returns the value found before the failure, or "".
			e.printStackTrace();
		}

		return paramValue;
	}

	/**
	 * Builds the SetLimitRequest body from CARDTYPE_MAP.
	 * key: cardType#cardTypeEnable
	 * value: Map<parameterID, Map<tenderTypeCode, parameterValue>>
	 */
	public static StringBuffer buildCCTSetLimitRequest(JSONObject requestjson,
													   LinkedHashMap <String,LinkedHashMap<String, LinkedHashMap<String, String>>> CARDTYPE_MAP) {
		// Assigned at the start of the try, so if a later step throws, the caller gets the partly
		// built buffer.
		StringBuffer setLimitRequest = null;
		// Appended as the last field inside the SetLimitRequest tag.
		int threadID = AndroidUtils.getThreadId();

		// Position codes sent for each card type: 1 to 9 map to themselves and 53 to 61 map to 10
		// to 18, which covers every code setLimitRequestBuilder can place in the map.
		HashMap<String,String> cardTypePosMap = new HashMap<String,String>();
		cardTypePosMap.put("1","1");
		cardTypePosMap.put("2","2");
		cardTypePosMap.put("3","3");
		cardTypePosMap.put("4","4");
		cardTypePosMap.put("5","5");
		cardTypePosMap.put("6","6");
		cardTypePosMap.put("7","7");
		cardTypePosMap.put("8","8");
		cardTypePosMap.put("9","9");
		cardTypePosMap.put("53","10");
		cardTypePosMap.put("54","11");
		cardTypePosMap.put("55","12");
		cardTypePosMap.put("56","13");
		cardTypePosMap.put("57","14");
		cardTypePosMap.put("58","15");
		cardTypePosMap.put("59","16");
		cardTypePosMap.put("60","17");
		cardTypePosMap.put("61","18");

		try{
			setLimitRequest = new StringBuffer();
			// Only the body is built here; setLimitRequestBuilder adds the STX, DateTime and ETX
			// frame around it.
			setLimitRequest.append("<SetLimitRequest>");
			setLimitRequest.append("&POSID="+ Utils.getString(requestjson,"POSID"));
			setLimitRequest.append("&APPID="+ Utils.getString(requestjson,"APPID"));
			setLimitRequest.append("&CCTID="+ Utils.getString(requestjson,"CCTID"));
			// The bare "&" starts the card list, which follows without a field name.
			setLimitRequest.append("&");

			// Build CCT Request from CARDTYPE MAP

			for (int i = 0; i < CARDTYPE_MAP.size(); i++) {
				// Copies the key set into a list on each pass to fetch the i-th key; a
				// LinkedHashMap keeps insertion order, so cards appear in the order
				// setLimitRequestBuilder added them.
				String cardCode = new ArrayList(CARDTYPE_MAP.keySet()).get(i).toString();
				// Despite its name, this map comes from getTenderDetailsMap and is keyed by
				// parameter ID, with tender or group codes as the inner keys.
				LinkedHashMap<String,LinkedHashMap<String, String>> tenderCode = CARDTYPE_MAP.get(cardCode);

				// The key has the form cardType#cardTypeEnable; the card type is translated
				// through cardTypePosMap and quoted, for example key "55#1" starts the entry with
				// "12".
				setLimitRequest.append("\""+cardTypePosMap.get(cardCode.split("#")[0])+"\"");
				// Writes the raw enable flag after a colon and an opening quote, giving for
				// example "12":"1 followed by the first separator.
				setLimitRequest.append(":\""+cardCode.split("#")[1]);
				// "{RS}" is written as literal text; neither this method nor
				// setLimitRequestBuilder replaces it with a control character.
				setLimitRequest.append("{RS}");

				for (int j=0; j < tenderCode.size(); j++) {
					String tenderTypeCode = (String)new ArrayList(tenderCode.keySet()).get(j);
					LinkedHashMap<String, String> paramIDCode = tenderCode.get(tenderTypeCode);

					// This key is the parameter ID: IDs 1 and 2 have their per-tender values
					// concatenated with no separator, while IDs 3 to 6 join them with "~".
					if (!(tenderTypeCode.equalsIgnoreCase("1")||tenderTypeCode.equalsIgnoreCase("01")||tenderTypeCode.equalsIgnoreCase("2")||tenderTypeCode.equalsIgnoreCase("02"))) {

						for (int k = 0; k < paramIDCode.size(); k++) {
							// This key is the tender or group code; only the value it maps to is
							// written, never the key itself.
							String parameterValue = (String)new ArrayList(paramIDCode.keySet()).get(k);
							setLimitRequest.append(paramIDCode.get(parameterValue));
							// No "~" after the last value, so three tender values give "a~b~c".
							if (k != (paramIDCode.size() - 1)) {
								setLimitRequest.append("~");
							}
						}

					} else {
						// For parameter IDs 1 and 2 the values run together; tender values "1",
						// "0" and "1" are written as "101".
						for (int k = 0; k < paramIDCode.size(); k++) {

							String parameterValue = (String)new ArrayList(paramIDCode.keySet()).get(k);

							setLimitRequest.append(paramIDCode.get(parameterValue));

						}
					}
					// Closes each parameter ID's group, so a regular card type produces six
					// "{RS}"-terminated groups after its enable flag.
					setLimitRequest.append("{RS}");
				}
				// For example "1":"1{RS}111{RS}000{RS}a~b~c{RS}...{RS}" ends with the closing
				// quote here.
				setLimitRequest.append("\"");
				// Card entries are separated by commas, with none after the last.
				if (i != (CARDTYPE_MAP.size() - 1)) {
					setLimitRequest.append(",");
				}

			}
			// Thread ID of the calling thread, read once at the start, so it matches the value
			// taken when the method began.
			setLimitRequest.append("&ThreadID="+threadID);
			setLimitRequest.append("</SetLimitRequest>");


		}catch(Exception e){
			e.printStackTrace();
		}
		return setLimitRequest;
	}

	/**
	 * CCT Calibrate request Command.
	 * @param posRequest
	 */
	@Override
	public void calibrateCCTRequestBuilder(JSONObject posRequest) {
		// Read once and written twice: inside the CalibrateCCTRequest tag and again before ETX.
		int threadID = AndroidUtils.getThreadId();
		// Frame shared by most builders:
		// <<STX>>[P]&DateTime=date+time&EncFlag=&TxnDetails=<Tag>fields</Tag>&AdditionalInfo=&JParam={...}&ISOParam={...}&ThreadID=n<<ETX>>.
		StringBuffer calibrateCCTRequest = new StringBuffer();
		// Left empty, so it renders as "{}" in the ISOParam field.
		JSONObject isoParam = new JSONObject();
		try {
			calibrateCCTRequest.append("<<STX>>")
					.append("[P]&DateTime=").append(Utils.getCurrentDate())
					.append(Utils.getCurrentTime())
					.append("&EncFlag=")
					.append("&TxnDetails=")
					.append("<CalibrateCCTRequest>")
					.append("&POSID=").append(Utils.getString(posRequest, "POSID"))
					.append("&APPID=").append(Utils.getString(posRequest, "APPID"))
					.append("&CCTID=").append(Utils.getString(posRequest, "CCTID"))
					.append("&ClerkID=").append(Utils.getString(posRequest, "ClerkID"))
					.append("&ThreadID=").append(threadID).append("</CalibrateCCTRequest>")
					.append("&AdditionalInfo=")
					.append("&JParam={}")
					.append("&ISOParam=").append(isoParam).append("&ThreadID=").append(threadID).append("<<ETX>>");

			// Logs the full text without masking; builders that carry card or personal data call
			// Utils.maskCCTRequest instead.
			LOG.info(logKey + "CCT REQUEST : " + calibrateCCTRequest);
		} catch(Exception e) {
			// Only the message is logged; setRequest still runs below with the buffer as far as it
			// got.
			LOG.error(logKey + "Exception @ calibrateCCTRequestBuilder :: " + e.getMessage());
		}
		// Called outside the try, so the stored request always reflects this call, complete or
		// not.
		setRequest(calibrateCCTRequest.toString());
	}

	/**
	 * Builds nothing and never calls setRequest for this command.
	 */
	@Override
	public void cardTokenRequestBuilder(JSONObject request) {
	}

	/**
	 * Email Option Request CCT Command
	 * @param posRequest
	 */
	@Override
	public void emailOptionRequestBuilder(JSONObject posRequest) {
		// Builds an EmailOptionRequest whose screen text and buttons travel in JParam; the timeout
		// handling below also updates the shared timeout map.
		int threadID = AndroidUtils.getThreadId();
		StringBuffer emailOptionRequest = new StringBuffer();
		JSONObject isoParam = new JSONObject();
		// Filled from the POS request below; the numeric keys are copied as written and must match
		// what the terminal reads.
		JSONObject jParam = new JSONObject();
		try {
			emailOptionRequest.append("<<STX>>")
					.append("[P]&DateTime=").append(Utils.getCurrentDate())
					.append(Utils.getCurrentTime())
					.append("&EncFlag=")
					.append("&TxnDetails=")
					.append("<EmailOptionRequest>")
					.append("&POSID=").append( Utils.getString(posRequest, "POSID"))
					.append("&APPID=").append( Utils.getString(posRequest, "APPID"))
					.append("&CCTID=").append(Utils.getString(posRequest, "CCTID"))
					.append("&Header=").append(Utils.getString(posRequest, "Header"));

			// Each JParam entry copies one POS field under a fixed numeric key; JSONObject
			// serialization escapes the values.
			jParam.put("302.63",Utils.getString(posRequest, "ADSDKSpecVer"));
			jParam.put("302.48",Utils.getString(posRequest, "ButtonText1"));
			jParam.put("302.49",Utils.getString(posRequest, "ButtonText2"));
			jParam.put("302.50",Utils.getString(posRequest, "ButtonText3"));
			jParam.put("302.86",Utils.getString(posRequest, "ButtonText4"));
			jParam.put("302.87",Utils.getString(posRequest, "MessageLine1"));
			jParam.put("302.88",Utils.getString(posRequest, "MessageLine2"));
			jParam.put("302.89",Utils.getString(posRequest, "MessagePosition"));


			// Only a non-blank TimeOut is parsed; a non-numeric value throws
			// NumberFormatException, which the catch turns into a request cut off after the Header
			// field.
			if(org.apache.commons.lang3.StringUtils.isNotBlank(Utils.getString(posRequest, "TimeOut"))) {
				Integer timeout = Integer.parseInt(Utils.getString(posRequest, "TimeOut"));
				// The unadjusted timeout is stored in the shared static map under "EmailOption",
				// for other code to read, before the sent value is reduced.
				EnterpriseConstants.API_TIMOUT_MAP.put("EmailOption", timeout);
				// For comm manager types other than "E" and "EO" the sent timeout is one less than
				// requested, otherwise five less; TimeOut "30" records 30 and sends 29 or 25.
				if((!EcommConfiguration.getCommMgrType().equalsIgnoreCase("E")) &&
						!EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")){
					emailOptionRequest.append("&TimeOut=").append(timeout - 1);
				} else  {
					emailOptionRequest.append("&TimeOut=").append(timeout - 5);
				}
			} else {
				// A blank TimeOut sends an empty field and leaves the shared map unchanged for
				// this command.
				emailOptionRequest.append("&TimeOut=");
			}

			// Unlike calibrate and restart, this frame ends at ISOParam without a second ThreadID.
			emailOptionRequest.append("&ThreadID=").append(threadID).append("</EmailOptionRequest>")
					.append("&AdditionalInfo=")
					.append("&JParam=").append(jParam)
					.append("&ISOParam=").append(isoParam).append("<<ETX>>");

			LOG.info(logKey + "CCT REQUEST : " + emailOptionRequest);
		} catch(Exception e) {
			LOG.error(logKey + "Exception @ emailOptionRequestBuilder :: " + e.getMessage());
		}
		setRequest(emailOptionRequest.toString());
	}

	@Override
	public void customerIdRequestBuilder(JSONObject posRequest) {
	}

	@Override
	public void displayMsgRequestBuilder(JSONObject request) {
	}

	/**
	 * Restart Request CCT Command
	 * @param posRequest
	 */
	@Override
	public void restartCCTRequestBuilder(final JSONObject posRequest){
		// Same frame as calibrate, plus the Key field taken as given from the POS request.
		int threadId = AndroidUtils.getThreadId();
		StringBuffer restartCCTRequestBuilder =new StringBuffer();
		JSONObject isoParam = new JSONObject();
		try{
			restartCCTRequestBuilder.append("<<STX>>")
					.append("[P]&DateTime=").append(Utils.getCurrentDate()).append(Utils.getCurrentTime())
					.append("&EncFlag=")
					.append("&TxnDetails=")
					.append("<RestartCCTRequest>")
					.append("&POSID=").append(Utils.getString(posRequest, "POSID"))
					.append("&APPID=").append(Utils.getString(posRequest, "APPID"))
					.append("&CCTID=").append(Utils.getString(posRequest, "CCTID"))
					.append("&Key=").append(Utils.getString(posRequest, "Key"))
					.append("&ClerkID=").append(Utils.getString(posRequest, "ClerkID"))
					.append("&ThreadID=").append(threadId)
					.append("</RestartCCTRequest>")
					.append("&AdditionalInfo=").append("&JParam={}")
					.append("&ISOParam=").append(isoParam).append("&ThreadID=").append(threadId).append("<<ETX>>");
			// Logged unmasked, including the Key value.
			LOG.info(logKey+"CCT REQUEST : "+restartCCTRequestBuilder);
		} catch (Exception e) {
			LOG.error(logKey+"Exception @ restartCCTRequestBuilder :: " + e.getMessage());
		}
		// Runs even after an exception, storing the partial frame.
		setRequest(restartCCTRequestBuilder.toString());
	}
	/**
	 * Builds nothing and never calls setRequest for this command.
	 */
	@Override
	public void getSessionIdRequestBuilder(JSONObject request) {
	}

	/**
	 * Builds nothing and never calls setRequest for this command.
	 */
	@Override
	public void initiateCctLogUploadRequestBuilder(JSONObject request) {
	}

	/**
	 * Update Screen Request CCT Command
	 * @param posRequest
	 */
	@Override
	public void updateScreenRequestBuilder(JSONObject posRequest) {
		// Unlike the tagged builders, TxnDetails here carries the POS request as JSON instead of
		// "&Name=value" fields.
		int threadID = AndroidUtils.getThreadId();
		StringBuffer updateScreenRequest = new StringBuffer();
		JSONObject updateRequest = new JSONObject();
		JSONObject isoParam = new JSONObject();
		// Empty JSON, so AdditionalInfo is "{}" here while other builders leave it blank; this
		// frame also has no JParam field.
		JSONObject additionalInfo = new JSONObject();
		try {
			updateScreenRequest.append("<<STX>>")
					.append("[P]&DateTime=").append(Utils.getCurrentDate())
					.append(Utils.getCurrentTime())
					.append("&EncFlag=")
					.append("&TxnDetails=");
			// The whole POS request is nested under UpdateRequest and serialized when appended, so
			// every field it holds reaches the terminal.
			updateRequest.put("UpdateRequest", posRequest);
			updateScreenRequest.append(updateRequest)
					.append("&AdditionalInfo=").append(additionalInfo)
					.append("&ISOParam=").append(isoParam)
					.append("&ThreadID=").append(threadID).append("<<ETX>>");
			// Logs the entire nested POS request unmasked.
			LOG.info(logKey + "CCT REQUEST : " + updateScreenRequest);
		} catch(Exception e) {
			LOG.error(logKey + "Exception @ updateScreenRequestBuilder :: " + e.getMessage());
		}
		setRequest(updateScreenRequest.toString());
	}


	/**
	 * Wic Request CCT Command
	 * @param posRequest
	 */
	@Override
	public void wicCardRequestBuilder(JSONObject posRequest) {

		// Builds a WICCardRequest with screen text and transaction fields in the tag, prescription
		// items and block data in JParam.
		int threadID = AndroidUtils.getThreadId();
		StringBuffer wicCardRequest = new StringBuffer();
		JSONObject jParam=new JSONObject();
		JSONObject isoParam = new JSONObject();
		try {
			// DateTime is sent empty here, unlike most builders, which append the current date and
			// time.
			wicCardRequest.append("<<STX>>")
					.append("[P]&DateTime=")
					.append("&EncFlag=")
					.append("&TxnDetails=")
					.append("<WICCardRequest>")
					.append("&POSID=").append( Utils.getString(posRequest, "POSID"))
					.append("&APPID=").append( Utils.getString(posRequest, "APPID"))
					.append("&CCTID=").append( Utils.getString(posRequest,"CCTID"))
					.append("&Header=").append( Utils.getString(posRequest, "Header"))
					.append("&MessageLine1=").append( Utils.getString(posRequest, "MessageLine1"))
					.append("&MessageLine2=").append( Utils.getString(posRequest, "MessageLine2"))
					.append("&WICTransType=").append( Utils.getString(posRequest, "WICTransType"))
					.append("&TransactionDate=").append( Utils.getString(posRequest, "TransactionDate"))
					.append("&TransactionTime=").append( Utils.getString(posRequest, "TransactionTime"))
					.append("&LangIndicator=").append( Utils.getString(posRequest, "LangIndicator"))
					.append("&DisplayOnly=").append( Utils.getString(posRequest, "DisplayOnly"))
					.append("&ClerkID=").append( Utils.getString(posRequest, "ClerkID"));
			// Same timeout scheme as emailOptionRequestBuilder, applied to ScreenTimeOut and
			// recorded under "WICCard".
			if (org.apache.commons.lang3.StringUtils.isNotBlank(Utils.getString(posRequest, "ScreenTimeOut"))) {
				Integer timeout = Integer.parseInt(Utils.getString(posRequest, "ScreenTimeOut"));
				EnterpriseConstants.API_TIMOUT_MAP.put("WICCard", timeout);
				if((!EcommConfiguration.getCommMgrType().equalsIgnoreCase("E")) &&
						!EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
					wicCardRequest.append("&ScreenTimeOut=").append(timeout - 1);
				} else {
					wicCardRequest.append("&ScreenTimeOut=").append(timeout - 5);
				}
			} else {
				wicCardRequest.append("&ScreenTimeOut=");
			}
			// The tag closes before the optional JParam sections are built, so a failure in them
			// leaves a request that ends at AdditionalInfo.
			wicCardRequest.append("&ThreadID=").append(threadID)
					.append("</WICCardRequest>")
					.append("&AdditionalInfo=");
			// The blank test reads PrescriptionData as text; if it is present but not a JSON
			// object, getJSONObject throws and the request stops at AdditionalInfo.
			if(org.apache.commons.lang3.StringUtils.isNotBlank(Utils.getString(posRequest, "PrescriptionData"))) {
				JSONObject Data=new JSONObject();
				JSONObject params=posRequest.getJSONObject("PrescriptionData");
				// PrescriptionDataCount is sent as given; it is not checked against the number of
				// items below.
				Data.put("300.57.1", Utils.getString(params, "PrescriptionDataCount"));
				// Prescription Items
				JSONObject PrescriptionItems=new JSONObject();
				JSONArray items=new JSONArray();
				// A non-blank count requires PrescriptionItems.PrescriptionItem, which may be an
				// array or a single value.
				if(org.apache.commons.lang3.StringUtils.isNotBlank(Utils.getString(params, "PrescriptionDataCount"))){
					Object item=params.getJSONObject("PrescriptionItems").get("PrescriptionItem");
					JSONArray prescription = null;
					if (item instanceof JSONArray ) {
						prescription = (JSONArray) item;
					} else if (item instanceof JSONObject || item instanceof Object) {
						prescription = new JSONArray();
						prescription.put(item);
					}
					// Iterates the items actually present; a count of "3" with two items still
					// sends two.
					for(int k=0; k<prescription.length(); k++) {
						JSONObject objItem=new JSONObject();
						// optJSONObject yields null for an element that is not an object, and that
						// null is passed to Utils.getString for every field.
						JSONObject itemdata = prescription.optJSONObject(k);
						objItem.put("300.57.2.1.1",Utils.getString(itemdata, "ItemNumber"));
						objItem.put("300.57.2.1.2",Utils.getString(itemdata, "Category"));
						objItem.put("300.57.2.1.3",Utils.getString(itemdata, "SubCategory"));
						objItem.put("300.57.2.1.4",Utils.getString(itemdata, "Quantity"));
						objItem.put("4.71.2.1.5",Utils.getString(itemdata, "UnitofMeasure"));
						items.put(objItem);
					}
					PrescriptionItems.put("300.57.2.1", items);
					Data.put("300.57.2", PrescriptionItems);
				}else {
					// A blank count sends an empty string for the item group instead of an item
					// list.
					PrescriptionItems.accumulate("300.57.2.1", items);
					Data.put("300.57.2", "");

				}

				jParam.put("300.57", Data);
			}
			// Block data is optional; optJSONObject returns null when BlockWICTrans is absent, yet
			// the block entry is still added to JParam with values read from that null.
			JSONObject blockWIC=posRequest.optJSONObject("BlockWICTrans");
			JSONObject wICClaim = new JSONObject();
			wICClaim.put("301.14.1", Utils.getString(blockWIC, "State"));
			wICClaim.put("301.14.2", Utils.getString(blockWIC, "BlockReason"));
			jParam.put("301.14",wICClaim);

			// This frame ends with a second ThreadID after ISOParam.
			wicCardRequest.append("&JParam=").append(jParam)
					.append("&ISOParam=").append(isoParam).append("&ThreadID=")
					.append(threadID).append("<<ETX>>");
			LOG.info(logKey+"CCT REQUEST : " + wicCardRequest);
		} catch(Exception e) {
			// The log label differs from the method name, which matters when searching logs.
			LOG.error(logKey+"Exception @ getWICCardRequestBuilder ::" + e.getMessage());
		}
		setRequest(wicCardRequest.toString());
	}

	/**
	 * Get Account Look up Request CCT Command
	 * @param posRequest
	 */
	@Override
	public void accountLookupRequestBuilder(JSONObject posRequest) {

		// Maps the lookup fields straight into the tag; TimeOut is sent unadjusted and is not
		// recorded in the shared timeout map.
		int threadID = AndroidUtils.getThreadId();
		StringBuffer getAccountLookUpRequest = new StringBuffer();
		JSONObject isoParam =new JSONObject();
		try {
			// Several wire names differ from the JSON keys read: LookUpType comes from LookupType
			// and LookUpPhone from LookupPhone, so renaming either side breaks the mapping.
			getAccountLookUpRequest.append("<<STX>>")
					.append("[P]&DateTime=").append(Utils.getCurrentDate())
					.append(Utils.getCurrentTime())
					.append("&EncFlag=")
					.append("&TxnDetails=")
					.append("<GetAccountLookupRequest>")
					.append("&POSID=").append( Utils.getString(posRequest, "POSID"))
					.append("&APPID=").append( Utils.getString(posRequest, "APPID"))
					.append("&CCTID=").append( Utils.getString(posRequest,"CCTID"))
					.append("&Header=").append( Utils.getString(posRequest, "Header"))
					.append("&MessageLine1=").append( Utils.getString(posRequest, "MessageLine1"))
					.append("&MessageLine2=").append( Utils.getString(posRequest, "MessageLine2"))
					.append("&LookUpFlag=").append( Utils.getString(posRequest, "LookUpFlag"))
					.append("&LookUpType=").append( Utils.getString(posRequest, "LookupType"))
					.append("&TokenValidateFlag=").append( Utils.getString(posRequest, "TokenValidateFlag"))
					.append("&LookUpPhone=").append( Utils.getString(posRequest, "LookupPhone"))
					.append("&LookupZIP=").append( Utils.getString(posRequest, "LookupZIP"))
					.append("&LookupSSN=").append( Utils.getString(posRequest, "LookupSSN"))
					.append("&LookupAccount=").append( Utils.getString(posRequest, "LookupAccount"))
					.append("&ShowResponse=").append( Utils.getString(posRequest, "ShowResponse"))
					.append("&TransactionDate=").append( Utils.getString(posRequest, "TransactionDate"))
					.append("&TransactionTime=").append( Utils.getString(posRequest, "TransactionTime"))
					.append("&ClerkID=").append( Utils.getString(posRequest, "ClerkID"))
					.append("&TimeOut=").append( Utils.getString(posRequest, "TimeOut"))
					.append("&ThreadID=").append(threadID)
					.append("</GetAccountLookupRequest>")
					.append("&AdditionalInfo=")
					.append("&JParam=").append(new JSONObject())
					.append("&ISOParam=").append(isoParam).append("&ThreadID=").append(threadID).append("<<ETX>>");
			// Logged unmasked, including phone, ZIP, SSN and account values.
			LOG.info(logKey + "CCT REQUEST : " + getAccountLookUpRequest);

		} catch(Exception e) {
			LOG.error(logKey + "Exception @ getAccountLookupRequestBuilder :: " + e.getMessage());
		}
		setRequest(getAccountLookUpRequest.toString());
	}

	/**
	 * Get Stored Batch Request CCT Command
	 * @param posRequest
	 */
	@Override
	public void storedBatchRequestBuilder(JSONObject posRequest) {

		// Fixed identification fields only; JParam and ISOParam are both empty objects.
		int threadID = AndroidUtils.getThreadId();
		StringBuffer storedBatchRequest = new StringBuffer();
		JSONObject isoParam = new JSONObject();
		try {
			storedBatchRequest.append("<<STX>>")
					.append("[P]&DateTime=").append(Utils.getCurrentDate())
					.append(Utils.getCurrentTime())
					.append("&EncFlag=").append("&TxnDetails=").append("<GetStoredBatchRequest>")
					.append("&POSID=").append(Utils.getString(posRequest, "POSID"))
					.append("&APPID=").append(Utils.getString(posRequest, "APPID"))
					.append("&CCTID=").append(Utils.getString(posRequest, "CCTID"))
					.append("&ClerkID=").append(Utils.getString(posRequest, "ClerkID"))
					.append("&ThreadID=").append(threadID)
					.append("</GetStoredBatchRequest>")
					.append("&AdditionalInfo=")
					.append("&JParam=").append(new JSONObject()).append("&ISOParam=")
					.append(isoParam)
					.append("&ThreadID=").append(threadID)
					.append("<<ETX>>");
			LOG.info(logKey + "CCT REQUEST : " + storedBatchRequest);

		} catch(Exception e) {
			// Logs the exception object rather than only its message, so the exception type is
			// included.
			LOG.error(logKey + "Exception @ storedBatchRequestBuilder :: " +  e);
		}
		setRequest(storedBatchRequest.toString());
	}

	@Override
	public void setTenderBasedCashbackRequestBuilder(JSONObject posRequest) {

		// Builds a SetCashBackLimitRequest: eight NAME~amount pairs in CBLimit, each followed by
		// FILE_SEPARATOR, including after the last pair before ClerkID.
		int threadID = AndroidUtils.getThreadId();
		StringBuffer request = new StringBuffer();
		try {
			request.append("<<STX>>").append("[P]&DateTime=")
					.append(Utils.getCurrentDate()).append(Utils.getCurrentTime())
					.append("&EncFlag=").append("&TxnDetails=").append("<SetCashBackLimitRequest>")
					.append("&POSID=").append(Utils.getString(posRequest, "POSID"))
					.append("&APPID=").append(Utils.getString(posRequest, "APPID"))
					.append("&CCTID=").append(Utils.getString(posRequest, "CCTID"))
					.append("&TenderTypeCnt=").append(Utils.getString(posRequest, "TenderTypeCnt"))
					.append("&CBLimit=");
			// Amounts are copied as given, without the Utils.getFAmount formatting used by other
			// builders.
			request.append("CREDIT~").append(Utils.getString(posRequest, "CreditAmount"));
			request.append(EnterpriseConstants.FILE_SEPARATOR).append("DEBIT~").append(Utils.getString(posRequest, "DebitAmount"));
			request.append(EnterpriseConstants.FILE_SEPARATOR).append("GIFT~").append(Utils.getString(posRequest, "GiftAmount"));
			request.append(EnterpriseConstants.FILE_SEPARATOR).append("EBT FOOD~").append(Utils.getString(posRequest, "EBTFoodAmount"));
			request.append(EnterpriseConstants.FILE_SEPARATOR).append("EBT CASH~").append(Utils.getString(posRequest, "EBTCashAmount"));
			request.append(EnterpriseConstants.FILE_SEPARATOR).append("CHECK~").append(Utils.getString(posRequest, "CheckAmount"));
			request.append(EnterpriseConstants.FILE_SEPARATOR).append("PREPAID~").append(Utils.getString(posRequest, "PrepaidAmount"));
			request.append(EnterpriseConstants.FILE_SEPARATOR).append("FSA~").append(Utils.getString(posRequest, "FSAAmount"));
			// ClerkID is always "6" regardless of the request, and this frame has no ISOParam or
			// second ThreadID.
			request.append(EnterpriseConstants.FILE_SEPARATOR)
					.append("&ClerkID=6")
					.append("&ThreadID=").append(threadID)
					.append("</SetCashBackLimitRequest>")
					.append("&AdditionalInfo=").append("&JParam={}")
					.append("<<ETX>>");

			LOG.info(logKey + "CCT REQUEST : " + request);
		} catch (Exception e) {
			LOG.error(logKey + "Exception @ setTenderBasedCashbackRequestBuilder ::"
					+ e.getMessage());
		}
		setRequest(request.toString());
	}

	/**
	 * statusRequestBuilder CCT Command
	 * @param posRequest
	 */
	@Override
	public void statusRequestBuilder(JSONObject posRequest) {

		// StatusType selects what is queried and is sent as given; JParam and ISOParam are empty.
		int threadID = AndroidUtils.getThreadId();
		StringBuffer getStatusRequest = new StringBuffer();
		JSONObject isoParam = new JSONObject();
		try {

			getStatusRequest.append("<<STX>>")
					.append("[P]&DateTime=").append(Utils.getCurrentDate()).append(Utils.getCurrentTime())
					.append("&EncFlag=")
					.append("&TxnDetails=")
					.append("<GetStatusRequest>")
					.append("&POSID=").append(Utils.getString(posRequest, "POSID"))
					.append("&APPID=").append(Utils.getString(posRequest, "APPID"))
					.append("&CCTID=").append(Utils.getString(posRequest, "CCTID"))
					.append("&StatusType=").append(Utils.getString(posRequest, "StatusType"))
					.append("&ClerkID=").append(Utils.getString(posRequest, "ClerkID"))
					.append("&ThreadID=").append(threadID)
					.append("</GetStatusRequest>")
					.append("&AdditionalInfo=")
					.append("&JParam=").append(new JSONObject()).append("&ISOParam=").append(isoParam)
					.append("&ThreadID=").append(threadID).append("<<ETX>>");

			LOG.info(logKey + "CCT REQUEST : " + getStatusRequest);

		} catch (Exception e) {
			LOG.error(logKey + "Exception @ statusRequestBuilder :: " + e.getMessage());
		}
		setRequest(getStatusRequest.toString());

	}

	/**
	 * showListRequestBuilder. CCT Command
	 * @param posRequest
	 */
	@Override

	public void showListRequestBuilder(JSONObject posRequest) {

		// Builds a ShowListRequest whose list items are joined with "~"; option messages, when
		// present, go into JParam.
		int threadID = AndroidUtils.getThreadId();
		StringBuffer request = new StringBuffer();
		JSONObject isoParam = new JSONObject();

		try {
			request.append("<<STX>>").append("[P]&DateTime=").append(Utils.getCurrentDate()).append(Utils.getCurrentTime())
					.append("&EncFlag=").append("&TxnDetails=")
					.append("<ShowListRequest>")
					.append("&POSID=").append(Utils.getString(posRequest, "POSID"))
					.append("&APPID=").append(Utils.getString(posRequest, "APPID"))
					.append("&CCTID=").append(Utils.getString(posRequest, "CCTID"))
					.append("&HeaderText=").append(Utils.getString(posRequest, "HeaderText"))
					.append("&ListData=");

			// ListData is required here; getJSONObject throws when it is absent, and the request
			// stops at "&ListData=".
			JSONObject paragraph=posRequest.getJSONObject("ListData");

			Object oo=paragraph.get("Paragraph");

			JSONArray ListData=null;
			// Paragraph may be an array or any single value; a single value is wrapped so one loop
			// handles both.
			if (oo instanceof JSONArray) {
				ListData = (JSONArray) oo;
			} else if (oo instanceof JSONObject || oo instanceof Object) {
				ListData = new JSONArray();
				ListData.put(oo);
			}

			// Each item is written with toString, so an object item is sent as JSON text; items
			// are joined with "~", for example "A~B~C".
			for(int i = 0; i < ListData.length(); i++) {
				Object obj = ListData.opt(i);
				request.append(obj.toString());
				if(i < (ListData.length() - 1))
					request.append("~");
			}

			// ScreenTimeOut is sent unadjusted under the wire name written here and is not
			// recorded in the shared timeout map.
			request.append("&ButtonText1=").append(Utils.getString(posRequest, "ButtonText1"))
					.append("&ButtonText2=").append(Utils.getString(posRequest, "ButtonText2"))
					.append("&ScreenTimout=").append(Utils.getString(posRequest, "ScreenTimeOut"));
			request.append("&AllowCancel=").append(Utils.getString(posRequest, "AllowCancel"))
					.append("&ThreadID=").append(threadID).append("</ShowListRequest>");

			JSONObject jParam = new JSONObject();
			// Without OptionsMsg, JParam stays an empty object.
			if (posRequest.has("OptionsMsg")){
				JSONObject optionsMsg=posRequest.getJSONObject("OptionsMsg");
				// LineItem may be an array or a single object; any other type leaves the array
				// empty.
				Object temp=optionsMsg.get("LineItem");
				JSONArray lineItem=new JSONArray();
				if (temp instanceof JSONArray) {
					lineItem = (JSONArray) temp;
				} else if (temp instanceof JSONObject) {
					lineItem.put(temp);
				}
				// These option fields are read from the top-level request, not from inside
				// OptionsMsg.
				jParam.put("301.22",Utils.getString(posRequest,"OptionsType"));
				jParam.put("302.59",Utils.getString(posRequest,"CustomDisplay1"));
				jParam.put("302.60",Utils.getString(posRequest,"CustomDisplay2"));
				jParam.put("302.61",Utils.getString(posRequest,"OptionsMsgCount"));
				jParam.put("301.23",lineItem);
				jParam.put("302.93",Utils.getString(posRequest,"FontStyle"));
				jParam.put("302.50",Utils.getString(posRequest,"ButtonText3"));
			}



			request.append("&AdditionalInfo=")
					.append("&JParam=").append(jParam)
					.append("&ISOParam=").append(isoParam).append("&ThreadID=")
					.append(threadID).append("<<ETX>>");

			LOG.info(logKey + "CCT REQUEST : " + request);
		} catch(Exception e) {
			// The stack trace goes to standard error as well as the log.
			e.printStackTrace();
			LOG.error(logKey + "Exception @ showListRequestBuilder ::" + e.getMessage());
		}
		setRequest(request.toString());

	}

	/**
	 * laneRequestBuilder CCT command
	 * @param posRequest
	 */
	@Override
	public void laneRequestBuilder(JSONObject posRequest) {

		// Copies display fields as given; JParam and ISOParam are both sent as the literal "{}".
		int threadID = AndroidUtils.getThreadId();
		StringBuffer laneRequest = new StringBuffer();
		try {
			laneRequest.append("<<STX>>")
					.append("[P]&DateTime=").append(Utils.getCurrentDate()).append(Utils.getCurrentTime())
					.append("&EncFlag=").append("&TxnDetails=")
					.append("<LaneRequest>")
					.append("&POSID=").append(Utils.getString(posRequest, "POSID"))
					.append("&APPID=").append(Utils.getString(posRequest, "APPID"))
					.append("&CCTID=").append(Utils.getString(posRequest, "CCTID"))
					.append("&ADSDKSpecVer=").append(Utils.getString(posRequest, "ADSDKSpecVer"))
					.append("&LaneType=").append(Utils.getString(posRequest, "LaneType"))
					.append("&DisplayType=").append(Utils.getString(posRequest, "DisplayType"))
					.append("&HeaderText=").append(Utils.getString(posRequest, "HeaderText"))
					.append("&MessageLine1=").append(Utils.getString(posRequest, "MessageLine1"))
					.append("&MessageLine2=").append(Utils.getString(posRequest, "MessageLine2"))
					.append("&ClerkID=").append(Utils.getString(posRequest, "ClerkID"))
					.append("&ThreadID=").append(threadID)
					.append("</LaneRequest>")
					.append("&AdditionalInfo=")
					.append("&JParam={}")
					.append("&ISOParam={}").append("&ThreadID=")
					.append(threadID).append("<<ETX>>");

			LOG.info(logKey + "CCT REQUEST : " + laneRequest);

		}catch(Exception e) {
			LOG.error(logKey + "Exception @ LaneRequestBuilder :: " + e.getMessage());
		}
		setRequest(laneRequest.toString());

	}

	/**
	 * fileDownloadBuilder CCT command
	 * @param posRequest
	 */
	@Override
	public void fileDownloadBuilder(JSONObject posRequest) {

		// Copies file chunk fields as given, including FileData; this frame has no ISOParam and no
		// second ThreadID.
		int threadID = AndroidUtils.getThreadId();
		StringBuffer fileDownloadRequest = new StringBuffer();
		try {
			fileDownloadRequest.append("<<STX>>")
					.append("[P]&DateTime=").append(Utils.getCurrentDate()).append(Utils.getCurrentTime())
					.append("&EncFlag=").append("&TxnDetails=")
					.append("<FileDownloaderRequest>")
					.append("&POSID=").append(Utils.getString(posRequest, "POSID"))
					.append("&APPID=").append(Utils.getString(posRequest, "APPID"))
					.append("&CCTID=").append(Utils.getString(posRequest, "CCTID"))
					.append("&FileName=").append(Utils.getString(posRequest, "FileName"))
					.append("&FileSize=").append(Utils.getString(posRequest, "FileSize"))
					.append("&FileOffset=").append(Utils.getString(posRequest, "FileOffset"))
					.append("&PacketSize=").append(Utils.getString(posRequest, "PacketSize"))
					.append("&FileData=").append(Utils.getString(posRequest, "FileData"))
					.append("&Filetype=").append(Utils.getString(posRequest, "Filetype"))
					.append("&FileExt=").append(Utils.getString(posRequest, "FileExt"))
					.append("&ClerkID=").append(Utils.getString(posRequest, "ClerkID"))
					.append("&ThreadID=").append(threadID)
					.append("</FileDownloaderRequest>")
					.append("&AdditionalInfo=")
					.append("&JParam={}")
					.append("<<ETX>>");

			LOG.info(logKey + "CCT REQUEST : " + fileDownloadRequest);

		}catch(Exception e) {
			LOG.error(logKey + "Exception @ FileDownloaderRequestBuilder :: " + e.getMessage());
		}
		setRequest(fileDownloadRequest.toString());

	}

	/**
	 * otherAmountRequestBuilder CCT command
	 * @param posRequest
	 */
	@Override
	public void otherAmountRequestBuilder(JSONObject posRequest) {

		// Builds an OtherAmountRequest; DateTime is sent empty, and optional preset buttons go
		// into a ButtonsData field.
		int threadID = AndroidUtils.getThreadId();
		StringBuffer otherAmountRequest = new StringBuffer();
		JSONObject isoParam = new JSONObject();
		JSONObject jParam = new JSONObject();
		try {
			otherAmountRequest.append("<<STX>>")
					.append("[P]&DateTime=").append("&EncFlag=").append("&TxnDetails=")
					.append("<OtherAmountRequest>")
					.append("&POSID=").append(Utils.getString(posRequest, "POSID"))
					.append("&APPID=").append(Utils.getString(posRequest, "APPID"))
					.append("&CCTID=").append(Utils.getString(posRequest, "CCTID"))
					.append("&HeaderText=").append(Utils.getString(posRequest, "HeaderText"))
					.append("&MessageLine1=").append(Utils.getString(posRequest, "MessageLine1"))
					.append("&MessageLine2=").append(Utils.getString(posRequest, "MessageLine2"))
					.append("&NumberofButtons=").append(Utils.getString(posRequest, "NumberofButtons"));
			String buttonsData="";
			// The guard is a null check on the text returned by Utils.getString, and the JSON
			// below is read only when it passes.
			if(Utils.getString(posRequest, "ButtonsData")!=null){
				// ButtonsData must hold a ButtonData array; a single object throws and cuts the
				// request off after NumberofButtons.
				JSONObject buttons=posRequest.getJSONObject("ButtonsData");
				JSONArray btn=buttons.getJSONArray("ButtonData");
				for(int i=0;i<btn.length();i++){
					JSONObject btns=btn.optJSONObject(i);
					// Each button becomes DisplayItem~ReturnAmount followed by RECORD_SEPARATOR,
					// for example "$5~5.00" then "$10~10.00".
					buttonsData = buttonsData + Utils.getString(btns, "DisplayItem")+ "~"
							+ Utils.getString(btns, "ReturnAmount")+ EnterpriseConstants.RECORD_SEPARATOR;
				}
				// Drops the last character of the joined text, which removes the trailing
				// separator when RECORD_SEPARATOR is one character; at least one ButtonData entry
				// is needed, since substring on an empty string throws and the request stops here.
				otherAmountRequest.append("&ButtonsData=").append(buttonsData.substring(0, buttonsData.length()-1));
			}
			otherAmountRequest.append("&LabelText=").append(Utils.getString(posRequest, "LabelText"))
					.append("&MaxInputLength=").append(Utils.getString(posRequest, "MaxInputLength"))
					.append("&Button1Text=").append(Utils.getString(posRequest, "Button1Text"))
					.append("&Button2Text=").append(Utils.getString(posRequest, "Button2Text"));
			// Same timeout scheme as the other screen builders, recorded under "OtherAmount".
			if (org.apache.commons.lang3.StringUtils.isNotBlank(Utils.getString(posRequest, "TimeOut"))) {
				Integer timeout = Integer.parseInt(Utils.getString(posRequest, "TimeOut"));
				EnterpriseConstants.API_TIMOUT_MAP.put("OtherAmount", timeout);
				if((!EcommConfiguration.getCommMgrType().equalsIgnoreCase("E")) &&
						!EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
					otherAmountRequest.append("&TimeOut=").append(timeout - 1);
				} else {
					otherAmountRequest.append("&TimeOut=").append(timeout - 5);
				}
			} else {
				otherAmountRequest.append("&TimeOut=");
			}
			otherAmountRequest.append("&ClerkID=").append(Utils.getString(posRequest, "ClerkID"))
					.append("&ThreadID=").append(threadID)
					.append("</OtherAmountRequest>")
					.append("&AdditionalInfo=");

			// Prompt details travel in JParam under fixed numeric keys.
			jParam.put("302.75",Utils.getString(posRequest, "PromptType"));
			jParam.put("302.76",Utils.getString(posRequest, "LabelSymbol"));
			jParam.put("302.77",Utils.getString(posRequest, "AmountForCalculation"));

			otherAmountRequest.append("&JParam=").append(jParam)
					.append("&ISOParam=").append(isoParam).append("&ThreadID=")
					.append(threadID).append("<<ETX>>");

			LOG.info(logKey + "CCT REQUEST : " + otherAmountRequest);
		} catch(Exception e) {
			LOG.error(logKey + "Exception @ otherAmountRequestBuilder :: " + e.getMessage());
		}
		setRequest(otherAmountRequest.toString());
	}
	/**
	 * getSignatureStatusRequestBuilder CCT command
	 * @param posRequest
	 */
	@Override
	public void getSignatureStatusRequestBuilder(JSONObject posRequest) {

		// SignatureDataFlag is copied as given; JParam is the literal "{}".
		int threadID = AndroidUtils.getThreadId();
		StringBuffer signatureStatusRequest = new StringBuffer();
		JSONObject isoParam = new JSONObject();
		try {
			signatureStatusRequest.append("<<STX>>")
					.append("[P]&DateTime=").append(Utils.getCurrentDate()).append(Utils.getCurrentTime())
					.append("&EncFlag=").append("&TxnDetails=")
					.append("<GetSignatureStatusRequest>")
					.append("&POSID=").append(Utils.getString(posRequest, "POSID"))
					.append("&APPID=").append(Utils.getString(posRequest, "APPID"))
					.append("&CCTID=").append(Utils.getString(posRequest, "CCTID"))
					.append("&SignatureDataFlag=") .append(Utils.getString(posRequest, "SignatureDataFlag"))
					.append("&ClerkID=").append(Utils.getString(posRequest, "ClerkID"))
					.append("&ThreadID=").append(threadID)
					.append("</GetSignatureStatusRequest>")
					.append("&AdditionalInfo=")
					.append("&JParam={}")
					.append("&ISOParam=").append(isoParam).append("&ThreadID=")
					.append(threadID).append("<<ETX>>");
			LOG.info(logKey + "CCT REQUEST : " + signatureStatusRequest);

		} catch(Exception e) {
			LOG.error(logKey + "Exception @ signatureStatusRequestBuilder :: " + e.getMessage());
		}
		setRequest(signatureStatusRequest.toString());
	}

	/**
	 * getUserInputRequestBuilder CCT command
	 * @param posRequest
	 */
	@Override
	public void getUserInputRequestBuilder(JSONObject posRequest) {

		// Builds a GetUserInputRequest; input limits and Format are copied as given.
		int threadID = AndroidUtils.getThreadId();
		StringBuffer userInputRequest = new StringBuffer();
		JSONObject isoParam = new JSONObject();
		try {

			userInputRequest.append("<<STX>>")
					.append("[P]&DateTime=").append(Utils.getCurrentDate()).append(Utils.getCurrentTime())
					.append("&EncFlag=").append("&TxnDetails=")
					.append("<GetUserInputRequest>")
					.append("&POSID=").append(Utils.getString(posRequest, "POSID"))
					.append("&APPID=").append(Utils.getString(posRequest, "APPID"))
					.append("&CCTID=").append(Utils.getString(posRequest, "CCTID"))
					.append("&Type=").append(Utils.getString(posRequest, "Type"))
					.append("&HeaderText=").append(Utils.getString(posRequest, "HeaderText"))
					.append("&MessageLine1=").append(Utils.getString(posRequest, "MessageLine1"))
					.append("&MessageLine2=").append(Utils.getString(posRequest, "MessageLine2"))
					.append("&ButtonText1=").append(Utils.getString(posRequest, "ButtonText1"))
					.append("&ButtonText2=").append(Utils.getString(posRequest, "ButtonText2"))
					.append("&ButtonText3=").append(Utils.getString(posRequest, "ButtonText3"))
					.append("&MinInputLimit=").append(Utils.getString(posRequest, "MinInputLimit"))
					.append("&MaxInputLimit=").append(Utils.getString(posRequest, "MaxInputLimit"))
					.append("&Format=").append(Utils.getString(posRequest, "Format"));
			// Same timeout scheme on ScreenTimeOut, recorded under "GetUserInput".
			if (org.apache.commons.lang3.StringUtils.isNotBlank(Utils.getString(posRequest, "ScreenTimeOut"))) {
				Integer timeout = Integer.parseInt(Utils.getString(posRequest, "ScreenTimeOut"));
				EnterpriseConstants.API_TIMOUT_MAP.put("GetUserInput", timeout);
				if((!EcommConfiguration.getCommMgrType().equalsIgnoreCase("E")) &&
						!EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
					userInputRequest.append("&ScreenTimeOut=").append(timeout - 1);
				} else {
					userInputRequest.append("&ScreenTimeOut=").append(timeout - 5);
				}
			} else {
				userInputRequest.append("&ScreenTimeOut=");
			}
			userInputRequest.append("&AllowCancel=").append(Utils.getString(posRequest, "AllowCancel"))
					.append("&ThreadID=").append(threadID)
					.append("</GetUserInputRequest>")
					.append("&AdditionalInfo=")
					.append("&JParam={}")
					.append("&ISOParam=").append(isoParam).append("&ThreadID=").append(threadID)
					.append("<<ETX>>");
			LOG.info(logKey + "CCT REQUEST : " + userInputRequest);
		} catch(Exception e) {
			LOG.error(logKey + "Exception @ getUserInputRequestBuilder ::" + e.getMessage());
		}
		setRequest(userInputRequest.toString());
	}

	/**
	 * getSignatureRequestBuilder CCT command
	 * @param posRequest
	 */
	@Override
	public void getSignatureRequestBuilder(JSONObject posRequest) {
		// Builds a SignatureRequest whose JParam is written as raw text instead of through
		// JSONObject.
		int threadID = AndroidUtils.getThreadId();
		StringBuffer signatureRequest = new StringBuffer();
		JSONObject isoParam =new  JSONObject();
		try {
			signatureRequest.append("<<STX>>")
					.append("[P]&DateTime=").append(Utils.getCurrentDate()).append(Utils.getCurrentTime())
					.append("&EncFlag=").append("&TxnDetails=")
					.append("<SignatureRequest>")
					.append("&POSID=").append(Utils.getString(posRequest, "POSID"))
					.append("&APPID=").append(Utils.getString(posRequest, "APPID"))
					.append("&CCTID=").append(Utils.getString(posRequest, "CCTID"))
					.append("&TransactionIdentifier=").append(Utils.getString(posRequest, "TransactionIdentifier"))
					.append("&SignUploadFlag=").append(Utils.getString(posRequest, "SignUploadFlag"))
					.append("&HeaderLine=").append(Utils.getString(posRequest, "HeaderLine"))
					.append("&CustomDisplay1=").append(Utils.getString(posRequest, "CustomDisplay1"))
					.append("&CustomDisplay2=").append(Utils.getString(posRequest, "CustomDisplay2"))
					.append("&ThreadID=").append(threadID)
					.append("&ClerkID=").append(Utils.getString(posRequest, "ClerkID"))
					.append("</SignatureRequest>")
					.append("&AdditionalInfo=");

			// ListData is optional here, unlike in showListRequestBuilder.
			JSONObject listData=posRequest.optJSONObject("ListData");
			JSONArray paragraph = null;
			// When ListData is absent paragraph stays null, and org.json's put with a null value
			// removes the key, so ListData is sent as "{}".
			if (listData != null) {
				Object oo=listData.get("Paragraph");

				if (oo instanceof JSONArray) {
					paragraph = (JSONArray) oo;
				} else if (oo instanceof Object) {
					paragraph = new JSONArray();
					paragraph.put(oo);
				}
			}

			JSONObject ListData=new JSONObject();
			ListData.put("Paragraph", paragraph);
			JSONObject buttonMsg=posRequest.optJSONObject("ButtonMsg");

			// Logs the SignatureData value unmasked.
			LOG.info(logKey+"Utils.getString(posRequest, \"SignatureData\") = "+Utils.getString(posRequest, "SignatureData"));
			// Values are pasted between quote characters without JSON escaping, so they must not
			// contain quotes or backslashes or the JParam text stops being valid JSON; only the
			// nested ListData is serialized by JSONObject.
			signatureRequest.append("&JParam={\"9.1\":\"").append(Utils.getString(posRequest, "SignatureData")).append("\",")
					.append("\"302.52\":\"").append(Utils.getString(posRequest, "SignatureType")).append("\",")
					.append("\"302.53\":\"").append(Utils.getString(posRequest, "ButtonSizeFlag")).append("\",")
					.append("\"302.54\":\"").append(Utils.getString(posRequest, "Button1Text")).append("\",")
					.append("\"302.55\":\"").append(Utils.getString(posRequest, "Button2Text")).append("\",")
					.append("\"302.56\":\"").append(Utils.getString(posRequest, "Button3Text")).append("\",")
					.append("\"302.86\":\"").append(Utils.getString(posRequest, "Button4Text")).append("\",")
					.append("\"302.57\":\"").append(Utils.getString(posRequest, "ButtonReturn")).append("\",")
					.append("\"ListData\":").append(ListData).append("}")
					.append("&ISOParam=").append(isoParam)
					.append("&ThreadID=").append(threadID).append("<<ETX>>");
			LOG.info(logKey+"CCT REQUEST : " + signatureRequest);
		} catch(Exception e) {
			LOG.error(logKey + "Exception @ getSignatureRequestBuilder :: " + e.getMessage());
		}
		setRequest(signatureRequest.toString());
	}

	/**
	 * applicationRequestBuilder CCT command
	 * @param posRequest
	 */
	@Override
	public void applicationRequestBuilder(JSONObject posRequest) {

		// Builds a PLCCApplicationRequest from applicant fields and adds the local IP and host
		// name.
		int threadID = AndroidUtils.getThreadId();
		StringBuffer applicationRequest = new StringBuffer();
		JSONObject isoParam = new JSONObject();
		try {
			applicationRequest.append("<<STX>>").append("[P]&DateTime=").append(Utils.getCurrentDate()).append(Utils.getCurrentTime())
					.append("&EncFlag=").append("&TxnDetails=")
					.append("<PLCCApplicationRequest>")
					.append("&POSID=").append(Utils.getString(posRequest, "POSID"))
					.append("&APPID=").append(Utils.getString(posRequest, "APPID"))
					.append("&CCTID=").append(Utils.getString(posRequest, "CCTID"))
					.append("&Header=").append(Utils.getString(posRequest, "Header"))
					.append("&POSIP=").append(Utils.getIPAddress())
					.append("&POSClientName=").append(Utils.getMacAddressHostName(2).toUpperCase())
					.append("&POSVersion=").append(Utils.getString(posRequest, "POSVersion"))
					.append("&TransactionDate=").append(Utils.getString(posRequest, "TransactionDate"))
					.append("&TransactionTime=").append(Utils.getString(posRequest, "TransactionTime"))
					.append("&IsStudent=").append(Utils.getString(posRequest, "IsStudent"))
					.append("&SSN=").append(Utils.getString(posRequest, "SSN"))
					.append("&ApplicantTitle=").append(Utils.getString(posRequest, "ApplicantTitle"))
					.append("&ApplicantFirstName=").append(Utils.getString(posRequest, "ApplicantFirstName"))
					.append("&ApplicantMiddleName=").append(Utils.getString(posRequest, "ApplicantMiddleName"))
					.append("&ApplicantLastName=").append(Utils.getString(posRequest, "ApplicantLastName"))
					.append("&DriversLicenseStateCode=").append(Utils.getString(posRequest, "DriversLicenseStateCode"))
					.append("&DriversLicenseNumber=").append(Utils.getString(posRequest, "DriversLicenseNumber"))
					.append("&DLIntellicheckFlag=").append(Utils.getString(posRequest, "DLIntellicheckFlag"))
					.append("&DateOfBirth=").append(Utils.getString(posRequest, "DateOfBirth"))
					.append("&AppNumber=").append(Utils.getString(posRequest, "AppNumber"))
					.append("&ApplicantCurrentAddress1=").append(Utils.getString(posRequest, "ApplicantCurrentAddress1"))
					.append("&ApplicantCurrentAddress2=").append(Utils.getString(posRequest, "ApplicantCurrentAddress2"))
					.append("&ApplicantCurrentCity=").append(Utils.getString(posRequest, "ApplicantCurrentCity"))
					.append("&ApplicantState=").append(Utils.getString(posRequest, "ApplicantState"))
					.append("&ApplicantProvince=").append(Utils.getString(posRequest, "ApplicantProvince"))
					.append("&ApplicantZip=").append(Utils.getString(posRequest, "ApplicantZip"))
					.append("&ApplicantMobileNumber=").append(Utils.getString(posRequest, "ApplicantMobileNumber"))
					.append("&ApplicantOtherNumber=").append(Utils.getString(posRequest, "ApplicantOtherNumber"))
					.append("&PartnerNumber=").append(Utils.getString(posRequest, "PartnerNumber"))
					.append("&ApplicantsEmailAddress=").append(Utils.getString(posRequest, "ApplicantEmailAddress"))
					.append("&ApplicantEmailUpdateCode=").append(Utils.getString(posRequest, "ApplicantEmailUpdateCode"))
					.append("&ApplicantHousingIndicator=").append(Utils.getString(posRequest, "ApplicantHousingIndicator"))
					.append("&ApartmentNumber=").append(Utils.getString(posRequest, "ApartmentNumber"))
					.append("&ApplicantType=").append(Utils.getString(posRequest, "ApplicantType"))
					.append("&CountryIDType=").append(Utils.getString(posRequest, "CountryIDType"))
					.append("&Country=").append(Utils.getString(posRequest, "Country"))
					.append("&ProgramCode=").append(Utils.getString(posRequest, "ProgramCode"))
					.append("&UpgradeIndicator=").append(Utils.getString(posRequest, "UpgradeIndicator"))
					.append("&UpgradeKey=").append(Utils.getString(posRequest, "UpgradeKey"))
					.append("&CertNumber=").append(Utils.getString(posRequest, "CertNumber"))
					.append("&SecondaryId=").append(Utils.getString(posRequest, "SecondaryId"))
					.append("&SecondaryIdExpirationDate=").append(Utils.getString(posRequest, "SecondaryIdExpirationDate"))
					.append("&SkipSecondaryId=").append(Utils.getString(posRequest, "SkipSecondaryId"))
					.append("&SecondaryCardValidation=").append(Utils.getString(posRequest, "SecondaryCardValidation"))
					.append("&SecondaryByPassReasonCode=").append(Utils.getString(posRequest, "SecondaryByPassReasonCode"))
					.append("&CardToken=").append(Utils.getString(posRequest, "CardToken"))
					.append("&ClerkID=").append(Utils.getString(posRequest, "ClerkID"))
					.append("&ThreadID=").append(threadID).append("</PLCCApplicationRequest>")
					.append("&AdditionalInfo=");

			JSONObject jParam = new JSONObject();
			jParam.put("12.87",Utils.getString(posRequest, "OptIndicator"));
			applicationRequest.append("&JParam=").append(jParam).append("&ISOParam=").append(isoParam)
					.append("&ThreadID=").append(threadID).append("<<ETX>>");
			// Masked before logging because the request carries SSN and applicant identity data;
			// setRequest still receives the unmasked text.
			LOG.info(logKey + "CCT REQUEST : " + Utils.maskCCTRequest(applicationRequest.toString()));
		} catch (Exception e) {
			LOG.error(logKey + "Exception @ plccApplicationRequestBuilder : " + e.getMessage());
		}
		setRequest(applicationRequest.toString());
	}

	/**
	 * uploadStoredBatchRequestBuilder CCT command
	 * @param posRequest
	 */
	@Override
	public void uploadStoredBatchRequestBuilder(JSONObject posRequest) {

		// Builds an UploadStoredBatchRequest; BatchActionCode goes into JParam.
		int threadID = AndroidUtils.getThreadId();
		StringBuffer uploadStoredBatchReq = new StringBuffer();
		JSONObject isoParam = new JSONObject();
		JSONObject jParam = new JSONObject();
		try {
			uploadStoredBatchReq.append("<<STX>>")
					.append("[P]&DateTime=").append(Utils.getCurrentDate()).append(Utils.getCurrentTime())
					.append("&EncFlag=").append("&TxnDetails=")
					.append("<UploadStoredBatchRequest>")
					.append("&POSID=").append(Utils.getString(posRequest, "POSID"))
					.append("&APPID=").append(Utils.getString(posRequest, "APPID"))
					.append("&CCTID=").append(Utils.getString(posRequest, "CCTID"))
					.append("&ClerkID=").append(Utils.getString(posRequest, "ClerkID"));
			// Same timeout scheme on TimeOut, recorded under "UploadStoredBatch".
			if (org.apache.commons.lang3.StringUtils.isNotBlank(Utils.getString(posRequest, "TimeOut"))) {
				Integer timeout = Integer.parseInt(Utils.getString(posRequest, "TimeOut"));
				EnterpriseConstants.API_TIMOUT_MAP.put("UploadStoredBatch", timeout);
				if((!EcommConfiguration.getCommMgrType().equalsIgnoreCase("E")) &&
						!EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
					uploadStoredBatchReq.append("&TimeOut=").append(timeout - 1);
				} else {
					uploadStoredBatchReq.append("&TimeOut=").append(timeout - 5);
				}
			} else {
				uploadStoredBatchReq.append("&TimeOut=");
			}
			uploadStoredBatchReq.append("&ThreadID=").append(threadID)
					.append("</UploadStoredBatchRequest>")
					.append("&AdditionalInfo=");
			jParam.put("301.15",Utils.getString(posRequest,"BatchActionCode"));
			uploadStoredBatchReq.append("&JParam=").append(jParam)
					.append("&ISOParam=").append(isoParam)
					.append("&ThreadID=").append(threadID).append("<<ETX>>");
			LOG.info(logKey + "CCT REQUEST : " + uploadStoredBatchReq);
		} catch(Exception e) {
			LOG.error(logKey + "Exception @ uploadStoredBatchRequestBuilder :: " + e.getMessage());
		}
		setRequest(uploadStoredBatchReq.toString());
	}

	/**
	 * AuthTransactionRequestBuilder CCT command
	 * @param posRequest
	 */

	@Override
	public void authTransactionRequestBuilder(JSONObject posRequest) {
		// Builds the TransRequest: amounts, addresses, check and product data go into the tag,
		// while most option fields go into JParam; product data sits in ISOParam instead when the
		// encryption map marks this CCTID with "1". Placeholders are replaced with control
		// characters at the end.
		int threadID = AndroidUtils.getThreadId();
		StringBuffer transRequest = new StringBuffer();
		JSONObject jParam = new JSONObject();
		JSONObject isoParam = new JSONObject();
		// Product records are built with the text placeholders <FS>, <RS> and <GS>, which are
		// swapped for the real separators only when the request is stored.
		StringBuffer TicketProductData = new StringBuffer();
		try{
			transRequest.append("<<STX>>")
					.append("[P]&DateTime=").append(Utils.getCurrentDate()).append(Utils.getCurrentTime())
					.append("&EncFlag=").append("&TxnDetails=")
					.append("<TransRequest>")
					.append("&POSID=").append(Utils.getString(posRequest, "POSID"))
					.append("&APPID=").append(Utils.getString(posRequest, "APPID"))
					.append("&CCTID=").append(Utils.getString(posRequest, "CCTID"))
					.append("&KI=")
					.append("&KIType=")
					.append("&CardToken=").append(Utils.getString(posRequest, "CardToken"))
					.append("&CustomerIdentifier=").append(Utils.getDefaultString(posRequest, "CustomerIdentifier", ""))
					.append("&CardPresent=").append(Utils.getDefaultString(posRequest, "CardPresent", "Y"))
					.append("&PurchaserPresent=").append(Utils.getDefaultString(posRequest, "PurchaserPresent", "Y"));
			// EntrySource precedence: an explicit value, uppercased; else "K" for one named
			// ProgramId; else "M" when CheckInfo is non-blank; else "K" when CardNumber is
			// non-blank; else empty. For example, no EntrySource and a CheckInfo present gives
			// "M".
			if(org.apache.commons.lang3.StringUtils.isNotBlank(Utils.getString(posRequest, "EntrySource"))) {
				transRequest.append("&EntrySource=")
						.append(Utils.getString(posRequest, "EntrySource").toUpperCase());
			} else if(org.apache.commons.lang3.StringUtils.isNotBlank(Utils.getString(posRequest, "ProgramId")) && Utils.getString(posRequest,"ProgramId").
					equalsIgnoreCase("Blackhawk")){
				transRequest.append("&EntrySource=").append("K");
			} else if(org.apache.commons.lang3.StringUtils.isNoneBlank(Utils.getString(posRequest, "CheckInfo"))) {
				transRequest.append("&EntrySource=").append("M");
			} else if(org.apache.commons.lang3.StringUtils.isNoneBlank(Utils.getString(posRequest, "CardNumber"))) {
				transRequest.append("&EntrySource=").append("K");
			} else {
				transRequest.append("&EntrySource=");
			}
			transRequest.append("&KeyedEntryAVSFlag=").append(Utils.getString(posRequest, "KeyedEntryAVSFlag"))
					.append("&KeyedEntryReasonCode=").append(Utils.getString(posRequest, "KeyedEntryReasonCode"))
					.append("&GiftPurchaseAuthIndicator=").append(Utils.getDefaultString(posRequest, "GiftPurchaseAuthIndicator","N"))
					.append("&EcommerceIndicator=").append(Utils.getString(posRequest, "EcommerceIndicator"));
			// Comm manager types "S" and "US" always send EnableNFCReader=Y; other types send the
			// request's value, with "N" as the getDefaultString fallback.
			if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("S")) {
				transRequest.append("&EnableNFCReader=Y");
			} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("US")) {
				transRequest.append("&EnableNFCReader=Y");
			} else {
				transRequest.append("&EnableNFCReader=").append(Utils.getDefaultString(posRequest, "EnableNFCReader","N"));
			}

			// TransAmountDetails is required; getJSONObject throws when it is absent and the
			// request stops after EnableNFCReader.
			JSONObject transAmountDetails = posRequest.getJSONObject("TransAmountDetails");
			// The transaction total is not passed through Utils.getFAmount, while the four other
			// amounts are.
			String transactionTotalAmount = Utils.getString(transAmountDetails, "TransactionTotal");
			String serviceTotalAmount = Utils.getFAmount(Utils.getString(transAmountDetails, "ServicesTotalAmount"));
			String productTotalAmount = Utils.getFAmount(Utils.getString(transAmountDetails, "ProductTotalAmount"));
			String taxAmount = Utils.getFAmount(Utils.getString(transAmountDetails, "TaxAmount"));
			String discountAmount = Utils.getFAmount(Utils.getString(transAmountDetails, "Discount"));
			String tenderAmount = Utils.getFAmount(Utils.getString(transAmountDetails, "TenderAmount"));
			// A total without "~" gets "~" plus the tender amount when a tender amount exists,
			// otherwise it is blanked; "10.00" with tender "10.00" becomes "10.00~10.00", and a
			// total already holding "~" is kept unchanged.
			if(!transactionTotalAmount.contains("~")) {
				if(StringUtils.isNotEmpty(tenderAmount))
					transactionTotalAmount = transactionTotalAmount+"~"+tenderAmount;
				else
					transactionTotalAmount = "";
			}

			// Sent as services~products~tax~discount~total, so a split total adds further "~"
			// parts at the end.
			transRequest.append("&TransAmountDetails=")
					.append(serviceTotalAmount).append("~")
					.append(productTotalAmount).append("~")
					.append(taxAmount).append("~")
					.append(discountAmount).append("~")
					.append(transactionTotalAmount);
			transRequest.append("&GiftCardList=").append(Utils.getString(posRequest, "GiftCardList"))
					.append("&CardNumber=").append(Utils.getString(posRequest, "CardNumber"))
					.append("&TransactionType=").append(Utils.getString(posRequest, "TransactionType"))
					.append("&InvoiceNumber=").append(Utils.getString(posRequest, "InvoiceNumber"))
					.append("&ReceiptNumber=").append(Utils.getString(posRequest, "ReceiptNumber"))
					.append("&ReferenceNumber=").append(Utils.getString(posRequest, "ReferenceNumber"))
					.append("&POSIP=").append(Utils.getIPAddress());
			// For "S" the client name comes from AutoInstBO without a null check; "US" falls back
			// to Utils.getHostName when AutoInstBO is null, and every other type uses the local
			// host name.
			if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("S")) {
				transRequest.append("&POSClientName=").append(EcommConfiguration.getAutoInstBO().getHostName());
			} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("US")) {
				if (EcommConfiguration.getAutoInstBO() != null) {
					transRequest.append("&POSClientName=").append(EcommConfiguration.getAutoInstBO().getHostName());
				} else {
					transRequest.append("&POSClientName=").append(Utils.getHostName());
				}
			} else {
				transRequest.append("&POSClientName=").append(Utils.getHostName());
			}
			transRequest.append("&POSVersion=").append(Utils.getString(posRequest, "POSVersion"))
					.append("&CustomerFirstName=").append(Utils.getDefaultString(posRequest, "CustomerFirstName", "")) //by default empty
					.append("&CustomerLastName=").append(Utils.getDefaultString(posRequest, "CustomerLastName", ""))
					.append("&WalletIdentifier=").append(Utils.getDefaultString(posRequest, "WalletIdentifier",""))
					.append("&DLIntellicheckFlag=").append(Utils.getDefaultString(posRequest, "DLIntellicheckFlag",""));
			// The address is used only when present and its text is not empty; a non-empty value
			// that is not a JSON object makes getJSONObject throw.
			if(posRequest.has("BillingAddress") && !(posRequest.get("BillingAddress").toString().isEmpty())) {
				JSONObject billingDetails = posRequest.getJSONObject("BillingAddress");
				transRequest.append("&BillingAddress=");
				// Twelve positions: first, middle and last name joined with spaces, then address
				// lines, ZIP, city, state, province, country, phone numbers and email, separated
				// by "~".
				transRequest.append(Utils.getString(billingDetails, "BillingFirstName") + " " + Utils.getString(billingDetails, "BillingMiddleName") + " " + Utils.getString(billingDetails, "BillingLastName") + "~"
						+ Utils.getString(billingDetails, "BillingAddressLine1") + "~" + Utils.getString(billingDetails, "BillingAddressLine2") + "~"
						+ Utils.getString(billingDetails, "BillingAddressLine3") + "~" + Utils.getString(billingDetails, "BillingZip") + "~"
						+ Utils.getString(billingDetails, "BillingCity") + "~" + Utils.getString(billingDetails, "BillingState") + "~"
						+ Utils.getString(billingDetails, "BillingProvince") + "~" + Utils.getString(billingDetails, "BillingCountry") + "~"
						+ Utils.getString(billingDetails, "BillingMobileNumber") + "~" + Utils.getString(billingDetails, "BillingOtherNumber") + "~"
						+ Utils.getString(billingDetails, "BillingEmailId"));
			}else {
				// Without an address only tildes are sent, so every position is empty.
				transRequest.append("&BillingAddress=");
				String billingAdddress = "~~~~~~~~~~~";
				transRequest.append(billingAdddress);
			}
			// Same twelve-position layout as the billing address, read from the shipping fields.
			if(posRequest.has("ShippingAddress") && !(posRequest.get("ShippingAddress").toString().isEmpty())) {
				JSONObject shippingDetails = posRequest.getJSONObject("ShippingAddress");
				transRequest.append("&ShippingAddress=");
				transRequest.append(Utils.getString(shippingDetails, "ShippingFirstName") + " " + Utils.getString(shippingDetails, "ShippingMiddleName") + " " + Utils.getString(shippingDetails, "ShippingLastName") + "~"
						+ Utils.getString(shippingDetails, "ShippingAddressLine1") + "~" + Utils.getString(shippingDetails, "ShippingAddressLine2") + "~"
						+ Utils.getString(shippingDetails, "ShippingAddressLine3") + "~" + Utils.getString(shippingDetails, "ShippingZip") + "~"
						+ Utils.getString(shippingDetails, "ShippingCity") + "~" + Utils.getString(shippingDetails, "ShippingState") + "~"
						+ Utils.getString(shippingDetails, "ShippingProvince") + "~" + Utils.getString(shippingDetails, "ShippingCountry") + "~"
						+ Utils.getString(shippingDetails, "ShippingMobileNumber") + "~" + Utils.getString(shippingDetails, "ShippingOtherNumber") + "~"
						+ Utils.getString(shippingDetails, "ShippingEmailId"));
			}else {
				// Without a shipping address only tildes are sent, leaving every position empty.
				transRequest.append("&ShippingAddress=");
				String shippingAddress = "~~~~~~~~~~~";
				transRequest.append(shippingAddress);
			}
			String checkDepositMethodIndicator="";
			transRequest.append("&CheckInfo=");
			// CheckInfo is optional; when present its fields fill the check positions and two
			// values are kept for JParam.
			JSONObject checkInfo=posRequest.optJSONObject("CheckInfo");
			if(checkInfo!=null) {
				// Fourteen positions: ten check fields, each followed by "~", then three more "~"
				// giving four empty trailing positions.
				transRequest.append(Utils.getString(checkInfo, "DriverLicenseEntryMode")+ "~"
						+ Utils.getString(checkInfo, "DriverLicenseData")+ "~"
						+ Utils.getString(checkInfo, "DriverLicenseState")+ "~"
						+ Utils.getString(checkInfo, "CheckEntryMode")+ "~"
						+ Utils.getString(checkInfo, "FullMICR")+ "~"
						+ Utils.getString(checkInfo, "RoutingNumber")+ "~"
						+ Utils.getString(checkInfo, "AccountNumber")+ "~"
						+ Utils.getString(checkInfo, "CheckNumber")+ "~"
						+ Utils.getString(checkInfo, "CheckType")+ "~"
						+ Utils.getString(checkInfo, "ConsumerDOB")+ "~"
						+ "~" + "~" + "~" + "");

				// Stored for JParam and sent there later; it stays "" when CheckInfo is absent.
				checkDepositMethodIndicator = Utils.getString(checkInfo, "CheckDepositMethodIndicator");
				jParam.put("13.11", Utils.getString(checkInfo, "StateName"));
			}
			else {
				// Without CheckInfo only tildes are sent, so every check position is empty.
				transRequest.append("~~~~~~~~~~~~~");
			}
			jParam.put("300.56",Utils.getString(posRequest, "PODate"));
			// PreSaleDate is always empty; the PODate value travels only in JParam.
			transRequest.append("&PreSaleDate=");

			// Several fields are sent empty on purpose; TransactionDate and TransactionTime fall
			// back to the current date and time through getDefaultString.
			transRequest.append("&PreApprovalRefNumber=")
					.append("&GiftCardType=")
					.append("&GiftCardTypePassCode=").append(Utils.getString(posRequest, "GiftCardTypePassCode"))
					.append("&OrigDorterioPayTicketNum=").append(Utils.getString(posRequest, "OrigDorterioPayTicketNum"))
					.append("&OrigTransactionIdentifier=").append(Utils.getString(posRequest, "OrigTransactionIdentifier"))
					.append("&ApprovalCode=").append(Utils.getString(posRequest, "ApprovalCode"))
					.append("&ReferralNum=")
					.append("&EqualPayPlanNum=")
					.append("&CurrencyCode=").append(Utils.getString(posRequest, "CurrencyCode"))
					.append("&ClerkID=").append(Utils.getString(posRequest, "ClerkID"))
					.append("&TransactionDate=")
					.append(Utils.getDefaultString(posRequest, "TransactionDate", Utils.getCurrentDate()))
					.append("&TransactionTime=")
					.append(Utils.getDefaultString(posRequest, "TransactionTime", Utils.getCurrentTime()))
					.append("&TipEligible=").append(Utils.getString(posRequest, "TipEligible"))
					.append("&AmountNoBar=").append(Utils.getString(posRequest, "AmountNoBar"))
					.append("&BatchNumber=");
			// Shared with the JSON product section further down, which rebuilds it from the same
			// source.
			JSONArray productItems = new JSONArray();
			JSONObject level3ProductData = null;
			// Level 3 data is read from a TransRequest object nested inside the POS request, not
			// from the top level.
			if(posRequest.has("TransRequest") && (posRequest.getJSONObject("TransRequest")).has("Level3ProductsData")) {
				level3ProductData = posRequest.getJSONObject("TransRequest").getJSONObject("Level3ProductsData");
			}
			// Separator placeholders are replaced with the real control characters once the request is complete
			if(level3ProductData !=null && level3ProductData.has("Level3Products")) {
				// Header values written as fixed text, followed by the declared product count.
				TicketProductData.append("1");
				TicketProductData.append("<FS>");
				TicketProductData.append("1234567");
				TicketProductData.append("<FS>");
				TicketProductData.append(Utils.getString(level3ProductData, "Level3ProductCount"));
				TicketProductData.append("<RS>");
				// If Level3Products itself is an array, it is read as such. Otherwise
				// Level3Products.Level3Product is used, and a lone value is wrapped.
				if (level3ProductData.opt("Level3Products") instanceof JSONArray){
					productItems = level3ProductData.getJSONArray("Level3Products");
				}else {
					Object oo=level3ProductData.getJSONObject("Level3Products").get("Level3Product");
					if (oo instanceof JSONArray) {
						productItems = (JSONArray) oo;
					} else if (oo instanceof JSONObject || oo instanceof Object) {
						productItems = new JSONArray();
						productItems.put(oo);
					}
				}
				// The declared count only chooses between the two layouts; a non-numeric count
				// throws and cuts the request off at BatchNumber, and with a count above zero
				// every item present is written whatever the count says.
				if(Integer.parseInt(Utils.getString(level3ProductData, "Level3ProductCount")) > 0) {
					for(int i=0; i < productItems.length(); i++) {
						JSONObject productItem = productItems.optJSONObject(i);
						// Each item is one record of "~"-terminated fields in this fixed order;
						// two items give header<RS>item1<RS>item2<GS>.
						TicketProductData.append(Utils.getString(productItem, "L3ProductCode")).append("~");
						TicketProductData.append(Utils.getString(productItem, "L3ProductName")).append("~");
						TicketProductData.append(Utils.getString(productItem, "L3ProductDescription")).append("~");
						// Three positions after the description are always empty.
						TicketProductData.append("").append("~");
						TicketProductData.append("").append("~");
						TicketProductData.append("").append("~");
						TicketProductData.append(Utils.getString(productItem, "L3ProductQuantity")).append("~");
						TicketProductData.append(Utils.getString(productItem, "L3ProductUnitPrice")).append("~");
						TicketProductData.append(Utils.getString(productItem, "L3ProductTax")).append("~");
						TicketProductData.append(Utils.getString(productItem, "L3ProductSeqNo")).append("~");
						TicketProductData.append(Utils.getString(productItem, "L3UnitOfMeasure")).append("~");
						TicketProductData.append(Utils.getString(productItem, "L3ProductDiscount")).append("~");
						TicketProductData.append(Utils.getString(productItem, "L3FreightAmount")).append("~");
						TicketProductData.append(Utils.getString(productItem, "L3MonogramAmount")).append("~");
						TicketProductData.append(Utils.getString(productItem, "L3TarriffAmount")).append("~");
						TicketProductData.append(Utils.getString(productItem, "L3OtherAmount")).append("~");
						TicketProductData.append(Utils.getString(productItem, "L3GiftWrapAmount")).append("~");
						TicketProductData.append(Utils.getString(productItem, "L3ProductTotalAmount")).append("~");
						TicketProductData.append(Utils.getString(productItem, "L3DepartmentID")).append("~");
						TicketProductData.append(Utils.getString(productItem, "L3ClassID")).append("~");
						TicketProductData.append(Utils.getString(productItem, "L3OrderRefNumber")).append("~");
						TicketProductData.append(Utils.getString(productItem, "L3ProductUPC")).append("~");
						TicketProductData.append(Utils.getString(productItem, "L3ProductSKU")).append("~");
						TicketProductData.append(Utils.getString(productItem, "L3PromoCode")).append("~");
						TicketProductData.append(Utils.getString(productItem, "L3ShippingComment")).append("~");
						TicketProductData.append(Utils.getString(productItem, "L3ProductCategory")).append("~");
						TicketProductData.append(Utils.getString(productItem, "L3Note")).append("~");
						TicketProductData.append(Utils.getString(productItem, "L3ProductTaxFlag")).append("~");
						TicketProductData.append(Utils.getString(productItem, "L3ProductWeightedFlag")).append("~");
						TicketProductData.append(Utils.getString(productItem, "L3ProductSNAPFlag")).append("~");
						TicketProductData.append(Utils.getString(productItem, "L3ProductBottleDepositAmount")).append("~");
						TicketProductData.append(Utils.getString(productItem, "L3ProductDiscountFlag")).append("~");
						TicketProductData.append(Utils.getString(productItem, "L3BackorderQuantity")).append("~");
						TicketProductData.append(Utils.getString(productItem, "L3ProductColor")).append("~");
						TicketProductData.append(Utils.getString(productItem, "L3ProductSize")).append("~");
						TicketProductData.append(Utils.getString(productItem, "L3ReturnReasonCode")).append("~");
						TicketProductData.append(Utils.getString(productItem, "L3GiftFromName")).append("~");
						TicketProductData.append(Utils.getString(productItem, "L3GiftFromEmail")).append("~");
						TicketProductData.append(Utils.getString(productItem, "L3GiftToName")).append("~");
						TicketProductData.append(Utils.getString(productItem, "L3GiftToEmail")).append("~");
						TicketProductData.append(Utils.getString(productItem, "L3ProductCategoryCode")).append("~");
						TicketProductData.append(Utils.getString(productItem, "L3ProductBrandName")).append("~");
						TicketProductData.append(Utils.getString(productItem, "L3IsGiftItem")).append("~");
						TicketProductData.append(Utils.getString(productItem, "L3ProductCommodityCode")).append("~");
						TicketProductData.append("");
						// <RS> separates records, so the last item has none before the closing
						// <GS>.
						if(i < (productItems.length() - 1)) {
							TicketProductData.append("<RS>");
						}
					}
				}else {
					// A count of zero sends the header followed by one extra record separator and
					// no items.
					TicketProductData.append("<RS>");
				}
				TicketProductData.append("<GS>");
			}
			transRequest.append("&TicketProductData=");
			// When AutoInstBO's encryption map holds "1" for this CCTID the product data moves
			// into ISOParam and the field is sent empty; the fleet, level 3 and EPP sections below
			// repeat the same test.
			if(EcommConfiguration.getAutoInstBO() != null && EcommConfiguration.getAutoInstBO().getEncryptionMap() != null && EcommConfiguration.getAutoInstBO().getEncryptionMap().size() >=1 && StringUtils.isNotBlank((CharSequence) EcommConfiguration.getAutoInstBO().getEncryptionMap().get(Utils.getString(posRequest, "CCTID"))) && EcommConfiguration.getAutoInstBO().getEncryptionMap().get(Utils.getString(posRequest, "CCTID")).equalsIgnoreCase("1")){
				transRequest.append("");
				// ISOParam's placeholders are replaced when ISOParam is appended, so this text
				// reaches the terminal with real separators.
				isoParam.put("7.5",TicketProductData);
			}else{
				transRequest.append(TicketProductData);
			}
			// Empty or "0" becomes "N" and "1" becomes "Y"; any other value such as "Y" is sent
			// unchanged.
			String signatureFlag = Utils.getString(posRequest, "SignatureFlag");
			if(signatureFlag.isEmpty() || signatureFlag== null || signatureFlag.equalsIgnoreCase("0"))
				signatureFlag="N";
			else if(signatureFlag.equalsIgnoreCase("1"))
				signatureFlag = "Y";
			transRequest.append("&TenderTypeRestrictions=")
					.append("&SignatureFlag=").append(signatureFlag)
					.append("&PLCCPaymentMethod=")
					.append("&AESDKSoftVer=").append(AndroidUtils.getADSDKVersion());
			transRequest.append("&Reserved1=")
					.append("&Reserved2=")
					.append("&ThreadID=").append(threadID)
					.append("</TransRequest>")
					.append("&AdditionalInfo=");

			// optJSONObject here cannot fail, since TransAmountDetails was already required above.
			JSONObject transAmount = posRequest.optJSONObject("TransAmountDetails");

			// Most JParam entries copy one POS field under a fixed numeric key; amounts go through
			// Utils.getFAmount.
			jParam.put("72.21",Utils.getString(posRequest, "ProcessorResponseCode"));
			jParam.put("72.26",Utils.getString(posRequest, "ProcessorResponseText"));
			jParam.put("12.55",Utils.getString(posRequest, "PlanNumber"));
			jParam.put("300.54",Utils.getFAmount(Utils.getString(transAmount, "EBTAmount")));
			jParam.put("300.55",Utils.getFAmount(Utils.getString(transAmount, "FSAAmount")));
			jParam.put("4.9",Utils.getFAmount(Utils.getString(transAmount, "CashBackAmount")));
			jParam.put("4.131",Utils.getFAmount(Utils.getString(transAmount, "CashBackFees")));
			jParam.put("4.5",Utils.getFAmount(Utils.getString(transAmount, "TenderAmount")));
			jParam.put("7.6",Utils.getFAmount(Utils.getString(transAmount, "FreightTotalAmount")));
			jParam.put("7.7",Utils.getFAmount(Utils.getString(transAmount, "DutyTotalAmount")));

			jParam.put("300.58",Utils.getString(posRequest, "CashBackFlag"));
			jParam.put("300.59",Utils.getString(posRequest, "CVBFlag"));
			jParam.put("301.44",Utils.getString(posRequest, "DeviceId"));
			jParam.put("300.60",Utils.getString(posRequest, "LanguageIndicator"));
			jParam.put("300.61",Utils.getString(posRequest, "ProcessingMode"));
			jParam.put("300.62",Utils.getString(posRequest, "ProcessCardFlag"));
			jParam.put("300.65",Utils.getString(posRequest, "SubTransType"));
			// ShowResponse uses "1" as the getDefaultString fallback.
			jParam.put("300.66",Utils.getDefaultString(posRequest, "ShowResponse", "1"));
			jParam.put("300.70",Utils.getString(posRequest, "CardExpiryDate"));
			jParam.put("302.98",Utils.getString(posRequest, "SSNFlag"));
			jParam.put("6.58",Utils.getString(posRequest, "SSN"));
			jParam.put("4.36",Utils.getString(posRequest, "SubTransType"));
			// These keys are always sent with empty values.
			jParam.put("300.71","");
			jParam.put("300.73",Utils.getString(posRequest, "Avs"));
			jParam.put("300.74","");
			jParam.put("300.75","");
			jParam.put("300.76","");
			jParam.put("72.1",Utils.getString(posRequest, "CardType"));
			jParam.put("4.73",Utils.getString(posRequest, "ProgramId"));
			jParam.put("4.72",Utils.getString(posRequest, "OrderNumber"));
			jParam.put("13.8",checkDepositMethodIndicator);
			jParam.put("4.74","");
			jParam.put("4.70",Utils.getString(posRequest, "CardExpiryDate"));
			jParam.put("302.62",Utils.getString(posRequest, "AlternatePaymentData"));
			jParam.put("4.100",Utils.getString(posRequest, "PostAuthSequenceNo"));
			jParam.put("4.101",Utils.getString(posRequest, "PostAuthCount"));
			jParam.put("12.59",Utils.getString(posRequest, "InputIdentifier"));
			jParam.put("12.60",Utils.getString(posRequest, "OutputDataMatrix"));
			// Both e-commerce keys are added only when ECOMMInfo is present.
			JSONObject eCOMMDetails=posRequest.optJSONObject("ECOMMInfo");
			if(eCOMMDetails!=null){
				jParam.put("4.103",Utils.getString(eCOMMDetails, "OneOrderToken"));
				jParam.put("72.16",Utils.getString(eCOMMDetails, "CardIdentifier"));
			}
			jParam.put("302.65",Utils.getString(posRequest, "POSType"));
			// IsTokenizedTransaction uses "0" as the getDefaultString fallback.
			jParam.put("300.38",Utils.getDefaultString(posRequest, "IsTokenizedTransaction","0"));
			jParam.put("300.39",Utils.getString(posRequest, "AllowknukleBuster"));
			jParam.put("71.7",Utils.getString(posRequest, "ProcessorToken"));
			jParam.put("4.91",Utils.getString(posRequest, "IVRAuthNumber"));
			jParam.put("4.118",Utils.getString(posRequest, "MerchantCategoryCode"));
			// For comm manager types other than "S" and "US" the pay ticket number is always sent,
			// as eighteen zeros when empty; for "S" and "US" the key is left out.
			if(!(EcommConfiguration.getCommMgrType().equalsIgnoreCase("S")) && !(EcommConfiguration.getCommMgrType().equalsIgnoreCase("US"))) {
				String dorterioPayTicket = Utils.getString(posRequest, "DorterioPayTicketNum");
				dorterioPayTicket = (dorterioPayTicket.isEmpty() ||dorterioPayTicket==null) ? "000000000000000000" : dorterioPayTicket;
				jParam.put("4.29", dorterioPayTicket);
			}
			jParam.put("302.95",Utils.getString(posRequest, "FeedbackFlag"));


			JSONObject cardDetaInfo=new JSONObject();
			cardDetaInfo=posRequest.optJSONObject("CardDataInfo");
			// The three card data keys are added only when CardDataInfo is present.
			if(cardDetaInfo!=null){
				jParam.put("4.3",Utils.getString(cardDetaInfo, "CardDataSource"));
				jParam.put("301.48",Utils.getString(cardDetaInfo, "EncryptionMode"));
				jParam.put("301.49",Utils.getString(cardDetaInfo, "TrackData"));
			}


			//<FleetData>
			JSONObject fleetData = posRequest.optJSONObject("FleetData");
			// FleetData is optional; when present, FleetProducts.FleetProduct and
			// FleetProductCount are required, and a missing one throws and stops the request.
			if(fleetData!=null){
				JSONArray products=new JSONArray();
				JSONObject fleetproduct=new JSONObject();
				Object oo=fleetData.getJSONObject("FleetProducts").get("FleetProduct");
				// Reads the same FleetData object again; toString accepts both a numeric and a
				// text count.
				String productCount=posRequest.getJSONObject("FleetData").get("FleetProductCount").toString();// 7.8
				JSONArray fleetproducts = new JSONArray();
				// A single product of any type is wrapped into a one-element array.
				if (oo instanceof JSONArray) {
					fleetproducts = (JSONArray) oo;
				} else if (oo instanceof JSONObject || oo instanceof Object) {
					fleetproducts = new JSONArray();
					fleetproducts.put(oo);
				}
				// A non-numeric count throws; with a count above zero every product present is
				// listed, otherwise an empty value replaces the product list.
				if(Integer.parseInt(productCount) > 0 ) {
					for(int j=0;j<fleetproducts.length();j++) {
						JSONObject item=fleetproducts.optJSONObject(j);
						JSONObject products_tmp=new JSONObject();
						products_tmp.put("7.9.1.1.1", Utils.getString(item, "FleetProductSeqNo"));
						products_tmp.put("7.9.1.1.2", Utils.getString(item, "FleetProductDataType"));
						products_tmp.put("7.9.1.1.3", Utils.getString(item, "FleetServiceLevel"));
						products_tmp.put("7.9.1.1.4", Utils.getString(item, "FleetNACSCode"));
						products_tmp.put("7.9.1.1.5", Utils.getString(item, "FleetProductName"));
						products_tmp.put("7.9.1.1.6", Utils.getString(item, "FleetUnitOfMeasure"));
						products_tmp.put("7.9.1.1.7", Utils.getString(item, "FleetProductQuantity"));
						products_tmp.put("7.9.1.1.8", Utils.getString(item, "FleetProductUnitPrice"));
						products_tmp.put("7.9.1.1.9", Utils.getString(item, "FleetProductTotalAmount"));
						products.put(products_tmp);
					}
					fleetproduct.put("7.9.1.1", products);
				}else {
					fleetproduct.put("7.9.1", "");
				}
				// The count is always included, for example count "2" with two products gives the
				// 7.8 entry "2" next to a two-item list.
				fleetproduct.put("7.8", productCount);
				if(EcommConfiguration.getAutoInstBO() != null && EcommConfiguration.getAutoInstBO().getEncryptionMap() != null && EcommConfiguration.getAutoInstBO().getEncryptionMap().size() >=1 && StringUtils.isNotBlank((CharSequence) EcommConfiguration.getAutoInstBO().getEncryptionMap().get(Utils.getString(posRequest, "CCTID"))) && EcommConfiguration.getAutoInstBO().getEncryptionMap().get(Utils.getString(posRequest, "CCTID")).equalsIgnoreCase("1")){
					isoParam.put("7.9", fleetproduct);
				}else{
					jParam.put("7.9", fleetproduct);
				}

			}
			//</FleetData>

			//<Level3ProductsData>
			JSONArray productsArr=new JSONArray();
			// Rebuilds the level 3 products as JSON, read from the same nested TransRequest source
			// as the ticket data above.
			JSONObject productList = new JSONObject();
			JSONObject productsList = new JSONObject();
			if(posRequest.has("TransRequest") && (posRequest.getJSONObject("TransRequest")).has("Level3ProductsData")) {
				level3ProductData = posRequest.getJSONObject("TransRequest").getJSONObject("Level3ProductsData");
			}
			if(level3ProductData !=null && level3ProductData.has("Level3Products")) {
				if (level3ProductData.opt("Level3Products") instanceof JSONArray){
					productItems = level3ProductData.getJSONArray("Level3Products");
				}else {
					Object oo=level3ProductData.getJSONObject("Level3Products").get("Level3Product");
					if (oo instanceof JSONArray) {
						productItems = (JSONArray) oo;
					} else if (oo instanceof JSONObject || oo instanceof Object) {
						productItems = new JSONArray();
						productItems.put(oo);
					}
				}
				// A zero count appends RECORD_SEPARATOR straight onto the request text after
				// AdditionalInfo and leaves the product object empty.
				if(Integer.parseInt(Utils.getString(level3ProductData, "Level3ProductCount")) > 0) {
					for(int j = 0; j < productItems.length(); j++) {
						JSONObject prodItem = productItems.optJSONObject(j);
						// Only 21 of the product fields go into this JSON form, and the tax rate
						// appears here but not in the ticket text.
						JSONObject l3Products = new JSONObject();
						l3Products.put("300.16.1.1.1",Utils.getString(prodItem, "L3ProductSeqNo"));
						l3Products.put("300.16.1.1.2",Utils.getString(prodItem, "L3ProductCode"));
						l3Products.put("300.16.1.1.3",Utils.getString(prodItem, "L3ProductName"));
						l3Products.put("300.16.1.1.4",Utils.getString(prodItem, "L3ProductDescription"));
						l3Products.put("300.16.1.1.5",Utils.getString(prodItem, "L3ProductQuantity"));
						l3Products.put("300.16.1.1.6",Utils.getString(prodItem, "L3UnitOfMeasure"));
						l3Products.put("300.16.1.1.7",Utils.getString(prodItem, "L3ProductUnitPrice"));
						l3Products.put("300.16.1.1.8",Utils.getString(prodItem, "L3ProductDiscount"));
						l3Products.put("300.16.1.1.9",Utils.getString(prodItem, "L3ProductTax"));
						l3Products.put("300.16.1.1.10",Utils.getString(prodItem, "L3ProductTaxRate"));
						l3Products.put("300.16.1.1.11",Utils.getString(prodItem, "L3ProductTotalAmount"));
						l3Products.put("300.16.1.1.12",Utils.getString(prodItem, "L3FreightAmount"));
						l3Products.put("300.16.1.1.13",Utils.getString(prodItem, "L3MonogramAmount"));
						l3Products.put("300.16.1.1.14",Utils.getString(prodItem, "L3TarriffAmount"));
						l3Products.put("300.16.1.1.15",Utils.getString(prodItem, "L3OtherAmount"));
						l3Products.put("300.16.1.1.16",Utils.getString(prodItem, "L3GiftWrapAmount"));
						l3Products.put("300.16.1.1.17",Utils.getString(prodItem, "L3DepartmentID"));
						l3Products.put("300.16.1.1.18",Utils.getString(prodItem, "L3ClassID"));
						l3Products.put("300.16.1.1.19",Utils.getString(prodItem, "L3OrderRefNumber"));
						l3Products.put("300.16.1.1.20",Utils.getString(prodItem, "L3ProductUPC"));
						l3Products.put("300.16.1.1.21",Utils.getString(prodItem, "L3ProductSKU"));
						productsArr.put(l3Products);
					}
					productList.put("300.16.1.1",productsArr);
					productsList.put("7.4",Utils.getString(level3ProductData, "Level3ProductCount"));
					productsList.put("300.16.1",productList);
				}else {
					transRequest.append(EnterpriseConstants.RECORD_SEPARATOR);
				}
			}
			// The product object is always placed, even when there is no level 3 data; it is then
			// sent as "{}".
			if(EcommConfiguration.getAutoInstBO() != null && (EcommConfiguration.getAutoInstBO().getEncryptionMap() != null && EcommConfiguration.getAutoInstBO().getEncryptionMap().size() >=1 && StringUtils.isNotBlank((CharSequence) EcommConfiguration.getAutoInstBO().getEncryptionMap().get(Utils.getString(posRequest, "CCTID"))) && EcommConfiguration.getAutoInstBO().getEncryptionMap().get(Utils.getString(posRequest, "CCTID")).equalsIgnoreCase("1"))){
				isoParam.put("300.16",productsList);
			}else{
				jParam.put("300.16",productsList);
			}

			// EPP details are optional; when present, six scalar fields always go into JParam.
			JSONObject epplevel3ProductData = posRequest.optJSONObject("EPPDetailsInfo");
			StringBuffer EPPProductdata=new StringBuffer();
			if(epplevel3ProductData!=null){
				jParam.put("4.2",Utils.getString(epplevel3ProductData, "STAN"));
				jParam.put("4.129",Utils.getString(epplevel3ProductData, "AmountDue"));
				jParam.put("3.46",Utils.getString(epplevel3ProductData, "POSCapability"));
				jParam.put("4.130",Utils.getString(epplevel3ProductData, "LifecycleID"));
				jParam.put("4.71",Utils.getString(epplevel3ProductData, "ProductIdentificationData"));
				jParam.put("4.89",Utils.getString(epplevel3ProductData, "TermsVersion"));
				// optInt gives 0 for a missing or non-numeric ProductCount, which skips the
				// product text entirely.
				if(epplevel3ProductData.optInt("ProductCount") > 0 ) {
					if(epplevel3ProductData.has("EPPDetails")) {
						// optJSONObject returns null when EPPDetails is not an object, and the
						// chained opt call then throws, ending the request at AdditionalInfo.
						Object eppProductData=epplevel3ProductData.optJSONObject("EPPDetails").opt("EPPProductData");
						if(eppProductData!=null) {
							JSONArray eppProducts;
							if (eppProductData instanceof JSONArray) {
								eppProducts = (JSONArray) eppProductData;
							} else if (eppProductData instanceof Object || eppProductData instanceof JSONObject) {
								eppProducts = new JSONArray();
								eppProducts.put(eppProductData);
							}else {
								eppProducts=null;
							}
							// Layout: count<US> followed by one group per item of eighteen
							// "~"-terminated fields closed by <GS>; one item gives
							// "1<US>f1~...~f18~<GS>".
							EPPProductdata.append(Utils.getString(epplevel3ProductData,"ProductCount")).append("<US>");
							for(int i=0;i<eppProducts.length();i++) {
								JSONObject item=eppProducts.optJSONObject(i);
								EPPProductdata.append(Utils.getString(item,"ItemCode")).append("~");
								EPPProductdata.append(Utils.getString(item,"Quantity")).append("~");
								EPPProductdata.append(Utils.getString(item,"SignIndicator")).append("~");
								EPPProductdata.append(Utils.getString(item,"Price")).append("~");
								EPPProductdata.append(Utils.getString(item,"MBASDiscountQuantity")).append("~");
								EPPProductdata.append(Utils.getString(item,"MBASDiscountAmount")).append("~");
								EPPProductdata.append(Utils.getString(item,"EligibilityFlag")).append("~");
								EPPProductdata.append(Utils.getString(item,"RedemptionReqAmount")).append("~");
								EPPProductdata.append(Utils.getString(item,"ManufacturerDiscountAmount")).append("~");
								EPPProductdata.append(Utils.getString(item,"ManufacturerDiscountType")).append("~");
								EPPProductdata.append(Utils.getString(item,"AdjustmentPrice")).append("~");
								EPPProductdata.append(Utils.getString(item,"ItemReferenceNumber")).append("~");
								EPPProductdata.append(Utils.getString(item,"PurseID")).append("~");
								EPPProductdata.append(Utils.getString(item,"MBASStoreDiscountQuantity")).append("~");
								EPPProductdata.append(Utils.getString(item,"MBASStoreDiscountAmount")).append("~");
								EPPProductdata.append(Utils.getString(item,"StoreDiscountAmount")).append("~");
								EPPProductdata.append(Utils.getString(item,"StoreDiscountType")).append("~");
								EPPProductdata.append(Utils.getString(item,"MBASEligibilityFlags")).append("~");
								EPPProductdata.append("<GS>");
							}
						}
					}
					// The text is placed even when EPPDetails is missing, and is then empty.
					if(EcommConfiguration.getAutoInstBO() != null && EcommConfiguration.getAutoInstBO().getEncryptionMap() != null && EcommConfiguration.getAutoInstBO().getEncryptionMap().size() >=1 && StringUtils.isNotBlank((CharSequence) EcommConfiguration.getAutoInstBO().getEncryptionMap().get(Utils.getString(posRequest, "CCTID"))) && EcommConfiguration.getAutoInstBO().getEncryptionMap().get(Utils.getString(posRequest, "CCTID")).equalsIgnoreCase("1")){
						isoParam.put("12.62",EPPProductdata.toString());
					}else{
						jParam.put("12.62",EPPProductdata.toString());
					}
				}
			}
			// ISOParam placeholders <GS>, <RS> and <FS> are replaced here; placeholders inside
			// JParam are left for the final replacement below.
			transRequest.append("&JParam=").append(jParam).append("&ISOParam=")
					.append(isoParam.toString()
							.replace("<GS>", EnterpriseConstants.GROUP_SEPARATOR)
							.replace("<RS>", EnterpriseConstants.RECORD_SEPARATOR)
							.replace("<FS>", EnterpriseConstants.FILE_SEPARATOR))
					.append("&ThreadID=").append(threadID)
					.append("<<ETX>>");

			String requestStr=transRequest.toString();
			// The log copy replaces only <GS> and <US> before masking, so <RS> and <FS> stay
			// visible in the log.
			LOG.info(logKey + "CCT REQUEST : "
					+ Utils.maskCCTRequest(requestStr
					.replace("<GS>", EnterpriseConstants.GROUP_SEPARATOR)
					.replace("<US>", EnterpriseConstants.UNIT_SEPARATOR)));

		} catch (Exception e) {
			// The stack trace also goes to standard error; the partial request is still stored
			// below.
			LOG.error(logKey + "Exception @ transRequestBuilder :: " + e.getMessage());
			e.printStackTrace();
		}
		// All four placeholders are replaced across the whole request, including JParam, before it
		// is stored, so every separator reaches the terminal as a control character.
		setRequest(transRequest.toString()
				.replace("<GS>", EnterpriseConstants.GROUP_SEPARATOR)
				.replace("<US>", EnterpriseConstants.UNIT_SEPARATOR)
				.replace("<RS>", EnterpriseConstants.RECORD_SEPARATOR)
				.replace("<FS>", EnterpriseConstants.FILE_SEPARATOR));

	}

	/**
	 * getSCPDetailsRequest CCT Command
	 * @param posRequest
	 */
	@Override
	public void getSCPDetailsRequestBuilder(JSONObject posRequest) {

		// Reads fields with getString directly, so a missing POSID, CCTID or CorporateID throws
		// and cuts the request short; APPID is always "123".
		int threadId = AndroidUtils.getThreadId();
		StringBuffer getSCPDetailsRequest = new StringBuffer();
		try {
			getSCPDetailsRequest.append("<<STX>>").append("[P]&DateTime=").append(Utils.getCurrentDate())
					.append(Utils.getCurrentTime()).append("&EncFlag=").append("&TxnDetails=")
					.append("<GetSCPDetailsRequest>")
					.append("&POSID=").append(posRequest.getString("POSID"))
					.append("&APPID=").append("123")
					.append("&CCTID=")
					.append(posRequest.getString("CCTID"))
					.append("&CorporateID=")
					.append(posRequest.getString("CorporateID"))
					.append("&ThreadID=").append(threadId)
					.append("</GetSCPDetailsRequest>")
					.append("&AdditionalInfo=")
					.append("&JParam={}").append("<<ETX>>");
			// This frame has no ISOParam and no second ThreadID.
			LOG.info(logKey + "CCT REQUEST : " + getSCPDetailsRequest);
		} catch(Exception e){
			LOG.error(logKey + "Exception @ getSCPDetailsRequestBuilder: " + e.getMessage());
		}
		setRequest(getSCPDetailsRequest.toString());
	}

	/**
	 * setLimitRequest CCT Command
	 * @param setLimitRequest
	 */
	@Override
	public void setLimitRequestBuilder(JSONObject setLimitRequest) {
		// Builds the SetLimitRequest by looking up each known card type, collecting its parameter
		// map, and wrapping the body from buildCCTSetLimitRequest in the frame.
		StringBuffer request = new StringBuffer();
		LinkedHashMap<String,LinkedHashMap<String, LinkedHashMap<String, String>>> CARDTYPE_MAP = new LinkedHashMap<String,LinkedHashMap<String, LinkedHashMap<String, String>>>();
		// Prints the whole incoming request to standard error.
		System.err.println("SetLimit Request coming is" + setLimitRequest);
		try {
			// Eighteen card-type codes, 1 to 9 and 53 to 61; their order sets the order of card
			// entries in the request, and labels after "~" are never used.
			ArrayList<String> CARDTYPE = new ArrayList<String>();
			CARDTYPE.add("1~Visa");
			CARDTYPE.add("2~MasterCard");
			CARDTYPE.add("3~Discover");
			CARDTYPE.add("4~Amex");
			CARDTYPE.add("5~JCB");
			CARDTYPE.add("6~Dinner");
			CARDTYPE.add("7~PureDdebit");
			CARDTYPE.add("8~Interac");
			CARDTYPE.add("9~DNA");
			CARDTYPE.add("53~Gift");
			CARDTYPE.add("54~EBT");
			CARDTYPE.add("55~FSA");
			CARDTYPE.add("56~FLEET");
			CARDTYPE.add("57~Prepaid");
			CARDTYPE.add("58~PLCC");
			CARDTYPE.add("59~Ewic");
			CARDTYPE.add("60~WIC");
			CARDTYPE.add("61~eWIC");
			for (int i = 0; i < CARDTYPE.size(); i++) {
				String cardType = CARDTYPE.get(i).split("~")[0];
				// Each lookup rescans the whole request; a card type that is absent, or a failed
				// lookup, returns two nulls.
				Object[] cardTypeDetail = getCardTypeDetailMap(cardType, setLimitRequest);
				String cardTypeEnable = (String) cardTypeDetail[0];
				JSONObject tenderDetails = (JSONObject) cardTypeDetail[1];
				// Only card types with TenderDetails are added, so absent card types do not appear
				// in the request at all.
				if (tenderDetails != null) {
					// Both branches build the same map and key it as code#enable, for example
					// "55#0" for a disabled type; the flag is sent as given.
					if (!cardTypeEnable.equalsIgnoreCase("1") && !cardTypeEnable.equalsIgnoreCase("01")) {
						LinkedHashMap<String,LinkedHashMap<String,String>> tenderDetailsMap = getTenderDetailsMap(cardType, tenderDetails, setLimitRequest);
						CARDTYPE_MAP.put(cardType + "#" + cardTypeEnable, tenderDetailsMap);
					} else {
						LinkedHashMap<String,LinkedHashMap<String,String>> tenderDetailsMap = getTenderDetailsMap(cardType, tenderDetails, setLimitRequest);
						CARDTYPE_MAP.put(cardType + "#" + cardTypeEnable, tenderDetailsMap);
					}
				}
			}
			// The body carries its own ThreadID inside the tag; the frame adds JParam "{}" and no
			// ISOParam.
			StringBuffer setLimitBody = buildCCTSetLimitRequest(setLimitRequest, CARDTYPE_MAP);
			request.append("<<STX>>")
					.append("[P]&DateTime=").append(Utils.getCurrentDate()).append(Utils.getCurrentTime())
					.append("&EncFlag=").append("&TxnDetails=")
					.append(setLimitBody)
					.append("&AdditionalInfo=").append("&JParam={}")
					.append("<<ETX>>");
			LOG.info(logKey + "CCT setLimitRequest :: " + request);
		} catch (Exception e) {
			LOG.error(logKey + "Exception @ setLimitRequestBuilder :: " + e.getMessage());
		}
		setRequest(request.toString());
	}

	/**
	 * setConfigParameters CCT Command
	 * @param setConfigParametersRequest
	 */
	@Override
	public void setConfigParameters(JSONObject setConfigParametersRequest) {
		// Builds a SetConfigParamRequest and also applies some parameters locally through
		// ServiceSetConfigParameters, so calling it has side effects beyond storing a request.
		int threadID = AndroidUtils.getThreadId();
		StringBuffer setConfigParamRequest = new StringBuffer();
		JSONArray paramInfo = new JSONArray();
		JSONObject response = new JSONObject();
		JSONObject setConfigParamResponse = new JSONObject();
		JSONObject jParam = new JSONObject();
		try {
			setConfigParamRequest.append("<<STX>>")
					.append("[P]&DateTime=").append(Utils.getCurrentDate()).append(Utils.getCurrentTime())
					.append("&EncFlag=").append("&TxnDetails=")
					.append("<SetConfigParamRequest>")
					.append("&POSID=").append(Utils.getString(setConfigParametersRequest, "POSID"))
					.append("&APPID=").append(Utils.getString(setConfigParametersRequest, "APPID"))
					.append("&CCTID=").append(Utils.getString(setConfigParametersRequest, "CCTID"))
					.append("&ADSDKSpecVer=").append(Utils.getString(setConfigParametersRequest, "ADSDKSpecVer"))
					.append("&ThreadID=").append(threadID)
					.append("</SetConfigParamRequest>");
			// SetConfigParamDetails and ParamInfo are both required; a missing one throws and
			// leaves a request that ends at the closing tag.
			Object temp = setConfigParametersRequest.optJSONObject("SetConfigParamDetails").get("ParamInfo");
			if (temp != null) {
				if (temp instanceof JSONArray) {
					paramInfo = (JSONArray) temp;
				} else if (temp instanceof Object || temp instanceof JSONObject) {
					paramInfo = new JSONArray();
					paramInfo.put(temp);
				}
				JSONArray params = new JSONArray();
				for (int i = 0; i < paramInfo.length(); i++) {
					JSONObject param = paramInfo.optJSONObject(i);
					JSONObject paramItem = new JSONObject();
					// FFIndicator "1" sends the parameter to the terminal only, with no local
					// change.
					if (StringUtils.isNotEmpty(param.optString("FFIndicator"))
							&& param.optString("FFIndicator").equals("1")) {
						paramItem.put("302.83", param.optString("ParameterID"));
						paramItem.put("302.84", param.optString("ParameterValue"));
						paramItem.put("302.90", param.optString("FFIndicator"));
						params.put(paramItem);
					} else if (StringUtils.isNotEmpty(param.optString("FFIndicator"))
							&& param.optString("FFIndicator").equals("2")) {
						// FFIndicator "2" applies the value locally only; the parameter ID must
						// map to a config name in PARAMETER_NAME_CHANGER.
						String configName = EnterpriseConstants.PARAMETER_NAME_CHANGER.get(param.optString("ParameterID"));
						// An unknown parameter ID returns at once without calling setRequest, so
						// no request is stored for this call, while local changes made for earlier
						// entries stay applied.
						if (!StringUtils.isNotBlank(configName)) {
							response.put("ResponseText", "Invalid Request Field-ParameterID " + param.optString("ParameterValue"));
							response.put("ResponseCode", "");
							setConfigParamResponse.put("SetConfigParamResponse", response);
							return;
						}
						// Entries with FFIndicator "2" are not added to params, so they never
						// reach the terminal.
						ServiceSetConfigParameters.setConfigValue(configName, param.optString("ParameterValue"));
					} else if (StringUtils.isNotEmpty(param.optString("FFIndicator"))
							&& param.optString("FFIndicator").equals("0")) {
						// FFIndicator "0" both applies the value locally and sends it; any other
						// indicator, including an empty one, is ignored.
						String configName = EnterpriseConstants.PARAMETER_NAME_CHANGER.get(param.optString("ParameterID"));
						if (!StringUtils.isNotBlank(configName)) {
							response.put("ResponseText", "Invalid Request Field-ParameterID " + param.optString("ParameterValue"));
							response.put("ResponseCode", "");
							setConfigParamResponse.put("SetConfigParamResponse", response);
							return;
						}
						ServiceSetConfigParameters.setConfigValue(configName, param.optString("ParameterValue"));
						paramItem.put("302.83", param.optString("ParameterID"));
						paramItem.put("302.84", param.optString("ParameterValue"));
						paramItem.put("302.90", param.optString("FFIndicator"));
						params.put(paramItem);
					}
				}
				// For example entries with indicators "1" (ID a) and "2" (ID b) send only a, while
				// b is applied locally.
				jParam.put("SetConfigParamDetails", new JSONObject().put("ParamInfo", params));
				setConfigParamRequest.append("&AdditionalInfo=&JParam=").append(jParam);
			}
			// When ParamInfo is absent no JParam is sent, and the frame goes straight to ISOParam
			// "{}".
			setConfigParamRequest.append("&ISOParam={}").append("&ThreadID=").append(threadID)
					.append("<<ETX>>");
			LOG.info(logKey + "CCT setConfigParametersRequest :: " + setConfigParamRequest);
		} catch (Exception e) {
			LOG.error(logKey + "Exception @ setConfigParameters :: " + e.getMessage());
		}
		setRequest(setConfigParamRequest.toString());
	}

	/**
	 * getConfigParameters CCT Command
	 * @param getConfigParametersRequest
	 */
	@Override
	public void getConfigParameters(JSONObject getConfigParametersRequest) {
		// Builds a GetConfigParamRequest listing the parameters to read; unlike the other builders
		// it sends EncFlag=00.
		int threadID = AndroidUtils.getThreadId();
		StringBuffer getConfigParamRequest = new StringBuffer();
		JSONArray paramInfo = new JSONArray();
		JSONObject jParam = new JSONObject();
		JSONObject getConfigParamDetails = new JSONObject();
		try {
			getConfigParamRequest.append("<<STX>>")
					.append("[P]&DateTime=").append(Utils.getCurrentDate()).append(Utils.getCurrentTime())
					.append("&EncFlag=00").append("&TxnDetails=")
					.append("<GetConfigParamRequest>")
					.append("&POSID=").append(Utils.getString(getConfigParametersRequest, "POSID"))
					.append("&APPID=").append(Utils.getString(getConfigParametersRequest, "APPID"))
					.append("&CCTID=").append(Utils.getString(getConfigParametersRequest, "CCTID"))
					.append("&ADSDKSpecVer=").append(Utils.getString(getConfigParametersRequest, "ADSDKSpecVer"))
					.append("&ThreadID=").append(threadID)
					.append("</GetConfigParamRequest>");
			// GetConfigParamDetails and ParamInfo are required; a missing one throws and the
			// request ends at the closing tag.
			Object temp = getConfigParametersRequest.optJSONObject("GetConfigParamDetails").get("ParamInfo");
			if (temp != null) {
				if (temp instanceof JSONArray) {
					paramInfo = (JSONArray) temp;
				} else if (temp instanceof Object || temp instanceof JSONObject) {
					paramInfo = new JSONArray();
					paramInfo.put(temp);
				}
			}
			JSONArray params = new JSONArray();
			for (int i = 0; i < paramInfo.length(); i++) {
				JSONObject paramItem = new JSONObject();
				// getJSONObject throws for a non-object entry, which ends the request before
				// JParam.
				JSONObject param = paramInfo.getJSONObject(i);
				// Indicator "2" and empty indicators are skipped; "0" is always requested, and
				// other values such as "1" are requested only when EcommConfiguration.paramChecker
				// returns false for the ID.
				if (StringUtils.isNotEmpty(param.optString("FFIndicator"))
						&& !param.optString("FFIndicator").equals("2")) {
					if (!EcommConfiguration.paramChecker(param.optString("ParameterID"))
							&& !param.optString("FFIndicator").equals("0")) {
						paramItem.put("302.90", param.optString("FFIndicator"));
						paramItem.put("302.83", param.optString("ParameterID"));
						params.put(paramItem);
					} else if (param.optString("FFIndicator").equals("0")) {
						paramItem.put("302.90", param.optString("FFIndicator"));
						paramItem.put("302.83", param.optString("ParameterID"));
						params.put(paramItem);
					}
				}
			}
			// An empty ParamInfo still sends GetConfigParamDetails with an empty list.
			getConfigParamDetails.put("ParamInfo", params);
			jParam.put("GetConfigParamDetails", getConfigParamDetails);
			getConfigParamRequest.append("&AdditionalInfo=&JParam=").append(jParam)
					.append("&ISOParam={}").append("&ThreadID=").append(threadID)
					.append("<<ETX>>");
			LOG.info(logKey + "CCT getConfigParametersRequest :: " + getConfigParamRequest);
		} catch (Exception e) {
			LOG.error(logKey + "Exception @ getConfigParameters :: " + e.getMessage());
		}
		setRequest(getConfigParamRequest.toString());
	}

	/**
	 * Builds nothing and never calls setRequest for this command.
	 */
	@Override
	public void listInputRequestBuilder(JSONObject request) {
	}

	/**
	 * get Card Bin Request CCT Command
	 * @param posRequest
	 */
	@Override
	public void getCardBINRequestBuilder(JSONObject posRequest) {

		// Builds a GetCardBINRequest; the customer validation field is a fixed list of labels with
		// no values, and ClerkID is sent empty.
		int threadID = AndroidUtils.getThreadId();
		StringBuffer getCardBinRequest = new StringBuffer();
		JSONObject isoParam = new JSONObject();
		try {
			// The amount is formatted with Utils.getFAmount, and Date and Time fall back to the
			// current date and time through getDefaultString.
			getCardBinRequest.append("<<STX>>").append("[P]&DateTime=")
					.append(Utils.getCurrentDate()).append(Utils.getCurrentTime())
					.append("&EncFlag=")
					.append("&TxnDetails=").append("<GetCardBINRequest>")
					.append("&POSID=")
					.append(Utils.getString(posRequest, "POSID"))
					.append("&APPID=").append(Utils.getString(posRequest, "APPID"))
					.append("&CCTID=").append(Utils.getString(posRequest, "CCTID"))
					.append("&LookUpFlag=")
					.append(Utils.getString(posRequest, "LookUpFlag"))
					.append("&AllowKeyedEntry=").append(Utils.getString(posRequest, "AllowKeyedEntry"))
					.append("&EntrySource=").append(Utils.getDefaultString(posRequest, "EntrySource", ""))
					.append("&CardNumber=").append(Utils.getDefaultString(posRequest, "CardNumber", ""))
					.append("&KI=").append(Utils.getDefaultString(posRequest, "KI", ""))
					.append("&KIType=").append(Utils.getDefaultString(posRequest, "KIType", ""))
					.append("&TenderAmount=")
					.append(Utils.getFAmount(Utils.getString(posRequest, "TenderAmount")))
					.append("&CustomerInfoValidation=")
					.append("ValidateEmail~")
					.append(EnterpriseConstants.FILE_SEPARATOR)
					.append("ValidatePhoneNum~")
					.append(EnterpriseConstants.FILE_SEPARATOR)
					.append("ValidateZipCode~")
					.append(EnterpriseConstants.FILE_SEPARATOR)
					.append("Reserved1~")
					.append(EnterpriseConstants.FILE_SEPARATOR)
					.append("Reserved2~")
					.append("&ClerkID=")
					.append("&Date=").append(Utils.getDefaultString(posRequest, "TransactionDate", Utils.getCurrentDate()))
					.append("&Time=").append(Utils.getDefaultString(posRequest, "TransactionTime", Utils.getCurrentTime()))
					.append("&ThreadID=").append(threadID)
					.append("</GetCardBINRequest>");
			JSONObject jParam = new JSONObject();
			jParam.put("72.21",Utils.getString(posRequest, "ProcessorResponseCode"));
			jParam.put("72.26",Utils.getString(posRequest, "ProcessorResponseText"));
			jParam.put("12.63",Utils.getString(posRequest, "SessionId"));
			jParam.put("300.61",Utils.getString(posRequest, "ProcessingMode"));
			jParam.put("4.1",Utils.getString(posRequest, "TransactionType"));
			jParam.put("301.11",Utils.getString(posRequest, "AllowManualFallback"));
			jParam.put("301.12",Utils.getString(posRequest, "PromptConfirmFlag"));
			jParam.put("300.58",Utils.getString(posRequest, "CashBackFlag"));
			jParam.put("301.13",Utils.getString(posRequest,"HeaderMessage"));
			jParam.put("302.95",Utils.getString(posRequest,"FeedbackFlag"));
			getCardBinRequest.append("&AdditionalInfo=").append("&JParam=").append(jParam)
					.append("&ISOParam=").append(isoParam)
					.append("&ThreadID=").append(threadID).append("<<ETX>>");
			// Masked before logging because CardNumber and KI may be present; setRequest gets the
			// unmasked text.
			LOG.info(logKey + "CCT REQUEST : " + Utils.maskCCTRequest(getCardBinRequest.toString()));
		} catch(Exception e) {
			LOG.error(logKey + "Exception @ getCardBINRequestBuilder :: " + e.getMessage());
		}
		setRequest(getCardBinRequest.toString()); 
	}

	/**
	 * Builds nothing and never calls setRequest for this command.
	 */
	@Override
	public void recordIvrRequestBuilder(JSONObject request) {
	}

	/**
	 * get cctTicketDisplayRequestBuilder CCT Command
	 * @param posRequest
	 */
	@Override
	public void cctTicketDisplayRequestBuilder(JSONObject posRequest) {

		// Builds a CCTTicketDisplayRequest from a single ticket, writing real separator constants
		// directly instead of placeholders.
		int threadID = AndroidUtils.getThreadId();
		StringBuffer cctTicketDisplayRequest = new StringBuffer();
		JSONObject isoParam = new JSONObject();
		JSONObject jParam = new JSONObject();

		try {

			cctTicketDisplayRequest.append("<<STX>>")
					.append("[P]&DateTime=").append(Utils.getCurrentDate())
					.append(Utils.getCurrentTime())
					.append("&EncFlag=").append("&TxnDetails=")
					.append("<CCTTicketDisplayRequest>")
					.append("&POSID=").append(Utils.getString(posRequest, "POSID"))
					.append("&APPID=").append(Utils.getString(posRequest, "APPID"))
					.append("&CCTID=").append(Utils.getString(posRequest, "CCTID"))
					.append("&DisplayFlag=").append(Utils.getString(posRequest, "DisplayFlag"))
					.append("&AllowCardReader=").append(Utils.getString(posRequest, "AllowCardReader"))
					.append("&TicketProductData=");
			// TicketProductData, Tickets and Ticket must all be JSON objects, so only one ticket
			// can be sent; a ticket array throws and ends the request at "&TicketProductData=".
			JSONObject product=posRequest.getJSONObject("TicketProductData");
			JSONObject tickets=product.getJSONObject("Tickets");
			JSONObject listitems=tickets.getJSONObject("Ticket");

			// get throws when TicketCount is missing; the count is written as given, followed by
			// FILE_SEPARATOR.
			cctTicketDisplayRequest.append(product.get("TicketCount") + EnterpriseConstants.FILE_SEPARATOR);
			cctTicketDisplayRequest.append(Utils.getString(listitems, "TicketNumber") + EnterpriseConstants.FILE_SEPARATOR);
			cctTicketDisplayRequest.append(Utils.getString(listitems, "ProductCount"));

			JSONObject productDetails=listitems.getJSONObject("Products");
			Object oo=productDetails.get("Product");
			JSONArray productslist=null;
			// A single product of any type is wrapped into a one-element array.
			if(oo instanceof JSONArray){
				productslist=(JSONArray)oo;
			}
			else if(oo instanceof Object){
				productslist=new JSONArray();
				productslist.put(oo);
			}
			// Each product starts with RECORD_SEPARATOR and has ten "~"-terminated fields;
			// GROUP_SEPARATOR closes the list after the last product.
			for(int k=0; k<productslist.length(); k++) {
				JSONObject items=productslist.optJSONObject(k);
				cctTicketDisplayRequest.append(EnterpriseConstants.RECORD_SEPARATOR);
				cctTicketDisplayRequest.append(Utils.getString(items, "ProductID")+"~");
				cctTicketDisplayRequest.append(Utils.getString(items, "ProductName")+"~");
				cctTicketDisplayRequest.append(Utils.getString(items, "ProductShortDescription")+"~");
				cctTicketDisplayRequest.append(Utils.getString(items, "ProductStatementDescriptor")+"~");
				cctTicketDisplayRequest.append(Utils.getString(items, "DepartmentID")+"~");
				cctTicketDisplayRequest.append(Utils.getString(items, "DepartmentName")+"~");
				cctTicketDisplayRequest.append(Utils.getString(items, "Quantity")+"~");
				cctTicketDisplayRequest.append(Utils.getString(items, "Price")+"~");
				cctTicketDisplayRequest.append(Utils.getString(items, "Tax")+"~");
				cctTicketDisplayRequest.append(Utils.getString(items, "ProductTypeFlag")+"~");
			}
			cctTicketDisplayRequest.append(EnterpriseConstants.GROUP_SEPARATOR);
			// Three amounts go through Utils.getFAmount while the quantity is copied as given;
			// LangIndicator is always empty.
			cctTicketDisplayRequest.append("&TransTotalDiscountAmt=").append(Utils.getFAmount(Utils.getString(posRequest, "TransTotalDiscountAmt")))
					.append("&TransTotalQuantity=").append(Utils.getString(posRequest, "TransTotalQuantity"))
					.append("&TransTotalAmount=").append(Utils.getFAmount(Utils.getString(posRequest, "TransTotalAmount")))
					.append("&TaxAmount=").append(Utils.getFAmount(Utils.getString(posRequest, "TaxAmount")))
					.append("&LangIndicator=")
					.append("&ClerkID=").append(Utils.getString(posRequest, "ClerkID"))
					.append("&ThreadID=").append(threadID)
					.append("</CCTTicketDisplayRequest>")
					.append("&AdditionalInfo=")
					.append("&JParam=");

			jParam.put("302.64",Utils.getString(posRequest, "TransSubTotalAmount"));
			jParam.put("302.47",Utils.getString(posRequest, "HeaderText"));
			jParam.put("302.48",Utils.getString(posRequest, "ButtonText1"));
			jParam.put("302.49",Utils.getString(posRequest, "ButtonText2"));
			jParam.put("302.50",Utils.getString(posRequest, "ButtonText3"));
			jParam.put("302.51",Utils.getString(posRequest, "FooterText"));
			jParam.put("300.58",Utils.getString(posRequest, "CashBackFlag"));
			jParam.put("4.1",Utils.getString(posRequest, "TransactionType"));

			cctTicketDisplayRequest.append(jParam);
			cctTicketDisplayRequest.append("&ISOParam=").append(isoParam).append("&ThreadID=")
					.append(threadID).append("<<ETX>>");

			LOG.info(logKey + "CCT REQUEST : " + cctTicketDisplayRequest);
		} catch(Exception e) {
			LOG.error(logKey + "Exception @ cctTicketDisplayRequestBuilder :: " + e.getMessage());
		}
		setRequest(cctTicketDisplayRequest.toString());
	}

	/**
	 * get byPassScreenRequestBuilder CCT Command
	 * @param posRequest
	 */
	@Override
	public void byPassScreenRequestBuilder(JSONObject posRequest) {
		// Copies ByPassReason and ClerkID; DateTime is sent empty and JParam is "{}".
		int threadID = AndroidUtils.getThreadId();
		StringBuffer byPassScreenRequest = new StringBuffer();
		JSONObject isoParam = new JSONObject();
		try {
			byPassScreenRequest.append("<<STX>>").append("[P]&DateTime=")
					.append("&EncFlag=").append("&TxnDetails=")
					.append("<ByPassScreenRequest>")
					.append("&POSID=").append(Utils.getString(posRequest, "POSID"))
					.append("&APPID=").append(Utils.getString(posRequest, "APPID"))
					.append("&CCTID=").append(Utils.getString(posRequest, "CCTID"))
					.append("&ByPassReason=").append(Utils.getString(posRequest, "ByPassReason"))
					.append("&ClerkID=").append(Utils.getString(posRequest, "ClerkID"))
					.append("&ThreadID=").append(threadID)
					.append("</ByPassScreenRequest>")
					.append("&AdditionalInfo=")
					.append("&JParam={}")
					.append("&ISOParam=")
					.append(isoParam).append("&ThreadID=").append(threadID)
					.append("<<ETX>>");
			LOG.info(logKey + "CCT REQUEST : " + byPassScreenRequest);
		} catch(Exception e) {
			LOG.error(logKey + "Exception @ byPassScreenRequstBuilder :: " + e.getMessage());
		}
		setRequest(byPassScreenRequest.toString());
	}

	/**
	 * get showScreenRequestBuilder CCT Command
	 * @param posRequest
	 */
	@Override
	public void showScreenRequestBuilder(JSONObject posRequest) {

		// Builds a ShowScreenRequest with three labelled buttons, a timeout and check-box options
		// in JParam.
		int threadID = AndroidUtils.getThreadId();
		StringBuffer showScreenRequest = new StringBuffer();
		JSONObject isoParam = new JSONObject();
		try {
			showScreenRequest.append("<<STX>>")
					.append("[P]&DateTime=").append(Utils.getCurrentDate()).append(Utils.getCurrentTime())
					.append("&EncFlag=").append("&TxnDetails=").append("<ShowScreenRequest>")
					.append("&POSID=").append(Utils.getString(posRequest, "POSID"))
					.append("&APPID=").append(Utils.getString(posRequest, "APPID"))
					.append("&CCTID=").append(Utils.getString(posRequest, "CCTID"))
					.append("&Header=").append(Utils.getString(posRequest, "Header"))
					.append("&MessageLine1=").append(Utils.getString(posRequest, "MessageLine1"))
					.append("&MessageLine2=").append(Utils.getString(posRequest, "MessageLine2"));
			// ButtonMsg must be a JSON object when non-empty; otherwise an empty object is used,
			// so the same Button1~Button2~Button3 layout is sent with values read from an empty
			// object.
			if(!Utils.getString(posRequest,"ButtonMsg").isEmpty()){
				JSONObject buttonMsg=posRequest.getJSONObject("ButtonMsg");
				showScreenRequest.append("&ButtonMsg=")
						.append("Button1~").append(Utils.getString(buttonMsg, "Button1Text"))
						.append(EnterpriseConstants.FILE_SEPARATOR)
						.append("Button2~").append(Utils.getString(buttonMsg, "Button2Text"))
						.append(EnterpriseConstants.FILE_SEPARATOR)
						.append("Button3~").append(Utils.getString(buttonMsg, "Button3Text"));
			}else{
				JSONObject buttonMsg=new JSONObject();
				showScreenRequest.append("&ButtonMsg=")
						.append("Button1~").append(Utils.getString(buttonMsg, "Button1Text"))
						.append(EnterpriseConstants.FILE_SEPARATOR)
						.append("Button2~").append(Utils.getString(buttonMsg, "Button2Text"))
						.append(EnterpriseConstants.FILE_SEPARATOR)
						.append("Button3~").append(Utils.getString(buttonMsg, "Button3Text"));
			}
			// Same timeout scheme as the other screen builders, recorded under "ShowScreen".
			if(org.apache.commons.lang3.StringUtils.isNotBlank(Utils.getString(posRequest, "TimeOut"))) {
				Integer timeout = Integer.parseInt(Utils.getString(posRequest, "TimeOut"));
				EnterpriseConstants.API_TIMOUT_MAP.put("ShowScreen", timeout);
				if((!EcommConfiguration.getCommMgrType().equalsIgnoreCase("E")) && !EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
					showScreenRequest.append("&TimeOut=").append(timeout - 1);
				} else  {
					showScreenRequest.append("&TimeOut=").append(timeout - 5);
				}
			} else {
				showScreenRequest.append("&TimeOut=");
			}
			// LineDisplay is always "1".
			showScreenRequest.append("&LineDisplay=").append("1")
					.append("&ThreadID=").append(threadID).append("</ShowScreenRequest>")
					.append("&AdditionalInfo=");

			JSONObject jParam = new JSONObject();
			jParam.put("300.67",Utils.getString(posRequest, "ShowCheckBox"));
			jParam.put("300.68",Utils.getString(posRequest, "CheckBoxText"));
			jParam.put("300.40",Utils.getString(posRequest, "ActivityFlag"));
			jParam.put("301.27",Utils.getString(posRequest, "MessageLine3"));

			showScreenRequest.append("&JParam=").append(jParam)
					.append("&ISOParam=").append(isoParam).append("&ThreadID=")
					.append(threadID).append("<<ETX>>");
			LOG.info(logKey + "CCT REQUEST : " + showScreenRequest);
		} catch(Exception e) {
			LOG.error(logKey + "Exception @ showScreenRequestBuilder :: " + e.getMessage());
		}
		setRequest(showScreenRequest.toString());
	}

	/**
	 * get cctConfigurationRequestBuilder CCT Command
	 * @param posRequest
	 */
	@Override
	public void cctConfigurationRequestBuilder(JSONObject posRequest) {

		// Builds a CCTConfigurationRequest from the first CCT entry plus network addresses read
		// from the top-level request.
		int threadID = AndroidUtils.getThreadId();
		StringBuffer cctConfigurationRequest = new StringBuffer();
		try {
			cctConfigurationRequest.append("<<STX>>")
					.append("[P]&DateTime=").append(Utils.getCurrentDate()).append(Utils.getCurrentTime())
					.append("&EncFlag=").append("&TxnDetails=")
					.append("<CCTConfigurationRequest>")
					.append("&POSID=").append(Utils.getString(posRequest, "POSID"))
					.append("&APPID=").append(Utils.getString(posRequest, "APPID"));
			JSONArray CCTDetails=new JSONArray();
			// optJSONObject returns null when CCTConfiguration is absent, and the get call then
			// throws, ending the request after APPID.
			JSONObject cctConfiguration=posRequest.optJSONObject("CCTConfiguration");
			Object cctdetails=cctConfiguration.get("CCTDetails");
			// A single entry of any type is wrapped into a one-element array.
			if (cctdetails instanceof JSONArray ) {
				CCTDetails = (JSONArray) cctdetails;
			}else if (cctdetails instanceof Object || cctdetails instanceof JSONObject) {
				CCTDetails = new JSONArray();
				CCTDetails.put(cctdetails);
			}
			// Only the first CCT entry is configured
			JSONObject cct=CCTDetails.getJSONObject(0);
			cctConfigurationRequest.append("&CCTID=").append(Utils.getString(cct, "CCTID"));
			cctConfigurationRequest.append("&IPAddress=").append(Utils.getString(cct, "CCTIP"));
			cctConfigurationRequest.append("&DNS1Address=").append(Utils.getString(posRequest, "DNS1Address"));
			cctConfigurationRequest.append("&DNS2Address=").append(Utils.getString(posRequest, "DNS2Address"));
			cctConfigurationRequest.append("&GatewayAddress=").append(Utils.getString(posRequest, "GatewayAddress"));
			cctConfigurationRequest.append("&SubnetMaskAddress=").append(Utils.getString(posRequest, "SubnetMaskAddress"));
			cctConfigurationRequest.append("&ClerkID=").append(Utils.getString(posRequest, "ClerkID"));
			cctConfigurationRequest.append("&ThreadID=").append(threadID).append("</CCTConfigurationRequest>");
			cctConfigurationRequest.append("&AdditionalInfo=");
			cctConfigurationRequest.append("&JParam={}");
			cctConfigurationRequest.append("&ISOParam={}");
			cctConfigurationRequest.append("&ThreadID=").append(threadID).append("<<ETX>>");
			LOG.info(logKey + "CCT REQUEST : " + cctConfigurationRequest);

		} catch(Exception e) {
			LOG.error(logKey + "Exception @ CCTConfigurationRequestBuilder :: " + e.getMessage());
		}
		setRequest(cctConfigurationRequest.toString());
	}

	/**
	 * get floorLimitOverrideRequestBuilder CCT Command
	 * @param posRequest
	 */
	@Override
	public void floorLimitOverrideRequestBuilder(JSONObject posRequest) {

		// Builds a FloorLimitOverrideRequest; both amount limits go through Utils.getFAmount, the
		// count limit is copied as given, and ClerkID is always "6".
		int threadID = AndroidUtils.getThreadId();
		StringBuffer floorLimitOverrideRequest = new StringBuffer();
		JSONObject isoParam = new JSONObject();
		try {
			floorLimitOverrideRequest.append("<<STX>>")
					.append("[P]&DateTime=").append(Utils.getCurrentDate()).append(Utils.getCurrentTime())
					.append("&EncFlag=").append("&TxnDetails=")
					.append("<FloorLimitOverrideRequest>")
					.append("&POSID=").append(Utils.getString(posRequest, "POSID"))
					.append("&APPID=").append(Utils.getString(posRequest, "APPID"))
					.append("&CCTID=").append(Utils.getString(posRequest, "CCTID"))
					.append("&OfflineTransAmountLimit=")
					.append(Utils.getFAmount(Utils.getString(posRequest, "OfflineTransAmountLimit")))
					.append("&OfflineTransCountLimit=").append(Utils.getString(posRequest, "OfflineTransCountLimit"))
					.append("&OfflinePLCCTransAmountLimit=")
					.append(Utils.getFAmount(Utils.getString(posRequest, "OfflinePLCCTransAmountLimit")))
					.append("&ClerkID=6").append("&ThreadID=").append(threadID)
					.append("</FloorLimitOverrideRequest>")
					.append("&AdditionalInfo=");

			JSONObject jParam = new JSONObject();
			jParam.put("300.63",Utils.getString(posRequest, "OverrideFlag"));
			jParam.put("4.30",Utils.getString(posRequest, "DorterioPayTicketNum"));
			jParam.put("300.64",Utils.getString(posRequest, "ActionCode"));
			floorLimitOverrideRequest.append("&JParam=").append(jParam)
					.append("&ISOParam=").append(isoParam).append("&ThreadID=").append(threadID).append("<<ETX>>");

			LOG.info(logKey + "CCT REQUEST : " + floorLimitOverrideRequest);
		} catch (Exception e) {
			LOG.error(logKey + "Exception @ floorLimitOverrideRequestBuilder ::" + e.getMessage());
		}
		setRequest(floorLimitOverrideRequest.toString());
	}

	/**
	 * Builds nothing and never calls setRequest for this command.
	 */
	@Override
	public void keyExchangeRequestBuilder(JSONObject request) {
	}

	/**
	 * get closeTransactionRequestBuilder CCT Command
	 * @param posRequest
	 */
	@Override
	public void closeTransactionRequestBuilder(JSONObject posRequest) {

		// Builds a CloseTransactionRequest; the invoice number sent in JParam may be merged with
		// POSID, depending on configuration.
		int threadID = AndroidUtils.getThreadId();
		StringBuffer closeTransactionRequest = new StringBuffer();
		JSONObject isoParam = new JSONObject();
		try {
			closeTransactionRequest.append("<<STX>>")
					.append("[P]&DateTime=").append(Utils.getCurrentDate()).append(Utils.getCurrentTime())
					.append("&EncFlag=").append("&TxnDetails=")
					.append("<CloseTransactionRequest>")
					.append("&POSID=").append(Utils.getString(posRequest, "POSID"))
					.append("&APPID=").append(Utils.getString(posRequest, "APPID"))
					.append("&CCTID=").append(Utils.getString(posRequest, "CCTID"))
					.append("&CloseReasonCode=").append(Utils.getString(posRequest, "CloseReasonCode"))
					.append("&ClerkID=").append(Utils.getString(posRequest, "ClerkID"))
					.append("&ThreadID=").append(threadID)
					.append("</CloseTransactionRequest>");


			String invoiceNumber = "";
			// With customized invoice numbers the value is POSID[0..5] + ("20"+invoice)[0..8] +
			// POSID[5..] + ("20"+invoice)[8..]; POSID "1234567" and invoice "2401011234" give
			// "1234520240101671234".
			if(EcommConfiguration.isCusotmizeInvoiceNumber()){
				//to split invoice number and insert into 5.1 field
				String posId = Utils.getString(posRequest, "POSID");
				// A POSID shorter than five characters or an invoice shorter than six throws here;
				// the local catch leaves the invoice number "" and the request carries on.
				try {
					String invoiceNumTemp = "20" + Utils.getString(posRequest, "InvoiceNumber");
					invoiceNumber = posId.substring(0, 5) + invoiceNumTemp.substring(0, 8)
							+ posId.substring(5) + invoiceNumTemp.substring(8);
				} catch (StringIndexOutOfBoundsException e) {
					LOG.error(logKey + "StringIndexOutOfBoundsException buildCCTCloseTransactionRequest : " + e);
				}
			}else { 
				invoiceNumber=Utils.getString(posRequest, "InvoiceNumber");
			}


			closeTransactionRequest.append("&AdditionalInfo=");
			JSONObject jParam = new JSONObject();

			jParam.put("4.24",Utils.getString(posRequest, "OrigDorterioPayTicketNum"));
			jParam.put("5.1",invoiceNumber);
			jParam.put("4.18",Utils.getString(posRequest, "TransactionDate"));
			jParam.put("4.19",Utils.getString(posRequest, "TransactionTime"));
			jParam.put("302.58",Utils.getString(posRequest, "EndWIC"));
			closeTransactionRequest.append("&JParam=").append(jParam)
					.append("&ISOParam=").append(isoParam).append("&ThreadID=").append(threadID).append("<<ETX>>");

			LOG.info(logKey + "CCT REQUEST : " + closeTransactionRequest);
		} catch(Exception e) {
			LOG.error(logKey + "Exception @ CCTCloseTransactionRequestBuilder :: " + e.getMessage());
		}
		setRequest(closeTransactionRequest.toString());
	}

	/**
	 * get cancelLastTransactionRequestBuilder CCT Command
	 * @param posRequest
	 */
	@Override
	public void cancelLastTransactionRequestBuilder(JSONObject posRequest) {
		// Builds a CancelLastTransRequest; TransactionType uses "76" as the getDefaultString
		// fallback and the other optional fields fall back to "".
		int threadID = AndroidUtils.getThreadId();
		StringBuffer cancelLastTransactionRequest = new StringBuffer();
		JSONObject isoParam = new JSONObject();
		JSONObject jParam = new JSONObject();
		try {
			cancelLastTransactionRequest.append("<<STX>>")
					.append("[P]&DateTime=").append(Utils.getCurrentDate()).append(Utils.getCurrentTime())
					.append("&EncFlag=").append("&TxnDetails=")
					.append("<CancelLastTransRequest>")
					.append("&POSID=").append(Utils.getString(posRequest, "POSID"))
					.append("&APPID=").append(Utils.getString(posRequest, "APPID"))
					.append("&CCTID=").append(Utils.getString(posRequest, "CCTID"))
					.append("&TransactionType=").append(Utils.getDefaultString(posRequest, "TransactionType", "76"))
					.append("&DorterioPayTicketNum=").append(Utils.getDefaultString(posRequest, "DorterioPayTicketNum", ""))
					.append("&TransactionIdentifier=").append(Utils.getDefaultString(posRequest, "TransactionIdentifier", ""))
					.append("&ShowResponse=").append(Utils.getDefaultString(posRequest, "ShowResponse", ""))
					.append("&Date=").append(Utils.getString(posRequest, "Date"))
					.append("&Time=").append(Utils.getString(posRequest, "Time"))
					.append("&MidVoidReason=").append(Utils.getDefaultString(posRequest, "MidVoidReason", ""))
					.append("&ClerkID=") .append(Utils.getDefaultString(posRequest, "ClerkID", ""))
					.append("&ThreadID=").append(threadID)
					.append("</CancelLastTransRequest>")
					.append("&AdditionalInfo=");

			// Sent as given under a fixed JParam key.
			jParam.put("303.36",Utils.getString(posRequest, "MatchTimestampWithPreviousTransTimestamp"));

			cancelLastTransactionRequest.append("&JParam=").append(jParam)
					.append("&ISOParam=").append(isoParam).append("&ThreadID=").
					append(threadID).append("<<ETX>>");
			LOG.info(logKey + "CCT REQUEST : " + cancelLastTransactionRequest);
		} catch(Exception e) {
			LOG.error(logKey + "Exception @ CancelLastRequestBuilder:: " + e.getMessage());
		}
		setRequest(cancelLastTransactionRequest.toString());
	}

	/**
	 * Builds nothing and never calls setRequest for this command.
	 */
	@Override
	public void phoneNumberConfirmationRequestBuilder(JSONObject request) {
	}

	/**
	 * Builds nothing and never calls setRequest for this command.
	 */
	@Override
	public void pedDiagnosticRequestBuilder(JSONObject request) {
	}

	/**
	 * Builds nothing and never calls setRequest for this command.
	 */
	@Override
	public void upgradePedRequestBuilder(JSONObject request) {
	}

	/**
	 * Builds nothing and never calls setRequest for this command.
	 */
	@Override
	public void pedVersionListRequestBuilder(JSONObject request) {
	}

	/**
	 * Builds nothing and never calls setRequest for this command.
	 */
	@Override
	public void pedCurrVersionRequestBuilder(JSONObject request) {
	}

	/**
	 * Builds nothing and never calls setRequest for this command.
	 */
	@Override
	public void transactionStatusRequestBuilder(JSONObject request) {
	}

}
