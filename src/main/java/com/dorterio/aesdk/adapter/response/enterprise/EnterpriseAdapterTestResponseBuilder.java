/*
 * Supplies fixed test responses for every request type the adapter interface defines. Each builder
 * takes a request JSONObject and fills a canned response, usually an XML fragment run through
 * Utils.xml2Json or a JSONObject built field by field. A few values can come from the request,
 * such as POSID, the store identifiers or a reference number, and some builders pick a success or
 * error outcome from request values. The result is wrapped under a root key and written to the one
 * response slot inherited from ResponseBO, which getResponse reads back, so a caller runs one
 * builder and then reads the result before the next builder overwrites it. When EcommConfiguration
 * reports the XML format, most builders store the String from Utils.json2Xml instead of the
 * object. Most builders catch their failures, log them under the instance's logKey and store null.
 */
package com.dorterio.aesdk.adapter.response.enterprise;

import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.aesdk.adapter.bo.ResponseBO;
import com.dorterio.aesdk.adapter.interfaces.IntrTestResponse;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.HelperUtility;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

/**
 * The Class  EnterpriseAdapterTestResponseBuilder.
 */
public class EnterpriseAdapterTestResponseBuilder extends ResponseBO implements IntrTestResponse
{

	/**
	 * One logger is shared by all instances and is created when the class loads, so the version
	 * text from HelperUtility.getAesdkVersion is fixed into its name at that moment; per-instance
	 * context in the log comes only from logKey.
	 */
	private static final LoggerService LOG = LoggerFactory.getLoggerManager("[DORTERIO." + HelperUtility.getAesdkVersion() + "]  EnterpriseAdapterTestResponseBuilder");
	/**
	 * Prefix placed in front of every error message this builder logs; it is joined with no
	 * separator, so any spacing or delimiter has to be part of the key the caller passes to the
	 * constructor.
	 */
	private final String logKey;

	/**
	 * Constructor of the class
	 */
	public EnterpriseAdapterTestResponseBuilder(String logKey) {
		super();
		// Clears the inherited response slot right after the superclass constructor has run, so
		// getResponse returns null until one of the builder methods stores something.
		super.setResponse(null);
		this.logKey = logKey;
	}

	/**
	 * This method should be used for getting response
	 *
	 * @return the response
	 */
	/*
	 * (non-Javadoc)
	 *
	 * @see com.dorterio.aesdk.adapter.interfaces.IntrTestResponse#getResponse()
	 */
	@Override
	public Object getResponse()
	{
		// Returns what the most recent builder stored: a JSONObject in JSON mode, the String from
		// Utils.json2Xml in XML mode, or null before any build or after a failed one. Callers must
		// check the configured format or the runtime type before casting.
		return super.getResponse();

	}

	/**
	 * Init ADSDK response builder.
	 *
	 * @param response
	 *            the response
	 */
	@Override
	public void initADSDKResponseBuilder(final JSONObject response)
	{

		// Comparing from the literal side means a null format falls through to JSON instead of
		// throwing. Every builder here uses the same test and reads the format again on each call,
		// so the output type follows the configuration at the time of the call.
		if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
		{
			// In XML mode the caller's JSON is converted as a whole with no root key added. There
			// is no try/catch in this method, so anything the conversion throws reaches the caller
			// and the slot keeps whatever it held before.
			setResponse(com.dorterio.aesdk.commonutils.Utils.json2Xml(response));
		}
		else
		{
			// JSON mode passes the caller's object to setResponse as given, again without wrapping
			// it under a root key.
			setResponse(response);
		}
	}

	/**
	 * Key exchange response builder.
	 *
	 * @param response
	 *            the response
	 */
	@Override
	public void keyExchangeResponseBuilder(final JSONObject response)
	{
		// Fresh wrapper on each call; its single key, KeyExchangeResponse, holds the caller's
		// JSON.
		JSONObject respObj = new JSONObject();

		try
		{
			// If the caller passes null, org.json's put removes the key instead of storing it, so
			// the stored wrapper is then an empty object rather than null.
			respObj.put("KeyExchangeResponse", response);
		}
		catch (JSONException e)
		{
			// A failure here is only printed. Execution then continues to setResponse, so even
			// after an exception the wrapper, possibly empty, is stored rather than null.
			e.printStackTrace();
		}

		// This builder never checks the configured format, so the stored value is a JSONObject
		// even when XML output is configured.
		setResponse(respObj);
	}

	/**
	 * Auth transaction response builder.
	 *
	 * @param reqObj
	 *            the req obj
	 */
	@Override
	public void authTransactionResponseBuilder(final JSONObject reqObj)
	{
		// Wrapper whose only key, TransResponse, receives the converted template.
		JSONObject respObj = new JSONObject();
		// POSID is read once and spliced unescaped into whichever template is chosen, so the
		// request's text appears verbatim as the POSID element content, and any markup characters
		// in it change what the converter parses.
		String posId = com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "POSID");

		try
		{
			// Each branch below assigns this, so it is never null by the time it reaches the
			// converter.
			String json = null;
			// Only the comm manager type H gets the two compact single-line templates; any other
			// value takes the indented template in the else branch. getCommMgrType's result is
			// used as the receiver, so a null type throws NullPointerException, which the catch
			// below turns into a null response.
			if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")){
				// TransactionType is passed through Utils.stringToIntToString first; that
				// normalised text is what the next line compares and what the second template
				// echoes back.
				String transactiontype = com.dorterio.aesdk.commonutils.Utils.stringToIntToString(com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "TransactionType"));
				// StringUtils.equalsIgnoreCase returns false for null, so a null normalised type
				// matches neither 108 nor 81 and selects the first template; only those two values
				// select the second.
				if(!StringUtils.equalsIgnoreCase(transactiontype, "108")&&!StringUtils.equalsIgnoreCase(transactiontype, "81")){
					// First template: an approved transaction with card, token, batch, amount and
					// processor fields filled in. Apart from POSID nothing comes from the request,
					// so every call returns the same amounts and identifiers.
					json = "<POSID>" + posId
							+ "</POSID><APPID></APPID><TransDetailsData><TransDetailData><CardNumber>XXXXXXXXXXXX0010</CardNumber><CardIdentifier>711843537251</CardIdentifier><ProcessorToken></ProcessorToken><ProcessorMerchantId></ProcessorMerchantId><LanguageIndicator></LanguageIndicator><EBTCashBalance></EBTCashBalance><DonationAmount></DonationAmount><DCCDetails><DCCMarginRatePercent></DCCMarginRatePercent><DCCAlphaCurrencyCode></DCCAlphaCurrencyCode><DCCExchangeRate></DCCExchangeRate><DCCValidHours></DCCValidHours><DCCCurrencyCode></DCCCurrencyCode><DCCMinorUnits></DCCMinorUnits><DCCCommissionPercent></DCCCommissionPercent><DCCCurrencyName></DCCCurrencyName><DCCExchRateSrcName></DCCExchRateSrcName><DCCOffered></DCCOffered><DCCResponseCode></DCCResponseCode><DCCExchRateSrcTime></DCCExchRateSrcTime><DCCFgnAmount></DCCFgnAmount></DCCDetails><CheckInfo><CheckTraceId></CheckTraceId><CheckNumber></CheckNumber><BillingControlNumber></BillingControlNumber><ReturnCheckFee></ReturnCheckFee><ReturnCheckNote></ReturnCheckNote></CheckInfo><CardExpiryDate>1222</CardExpiryDate><ProcessorTokenRespCode></ProcessorTokenRespCode><TransactionTypeCode></TransactionTypeCode><CardEntryMode>K</CardEntryMode><SessionId></SessionId><ReceiptToken></ReceiptToken><BatchNumber>198001</BatchNumber><TransactionToken>20000000000000465528</TransactionToken><CheckClearingStatus></CheckClearingStatus><StateIdentifier></StateIdentifier><ReferenceNumber></ReferenceNumber><EchoReferenceNumber></EchoReferenceNumber><ProcessorTokenRespText></ProcessorTokenRespText><FraudScoreInfo><Email></Email><RequestId></RequestId><PostalCode></PostalCode><ServiceIdentifier></ServiceIdentifier><Decision></Decision><EcomToken></EcomToken><Score></Score><RequestToken></RequestToken><ReqTypeIndicator></ReqTypeIndicator><PhoneNumber></PhoneNumber><StreetAddr></StreetAddr><FirstAndLastName></FirstAndLastName><ProcessorDecision></ProcessorDecision></FraudScoreInfo><OrderId></OrderId><SignatureReceiptFlag></SignatureReceiptFlag><ECOMMInfo><StoreId>01687</StoreId><MerchantIdentifier>100000034157</MerchantIdentifier><OneOrderToken>20000000000000465528</OneOrderToken><CVVResult></CVVResult><TerminalId>63630355</TerminalId></ECOMMInfo><BenefitExpiryDate></BenefitExpiryDate><BenefitBeginningDate></BenefitBeginningDate><PaypageUrl></PaypageUrl><ProcessorResponseCode>00</ProcessorResponseCode><ProcessorResponseText></ProcessorResponseText><FleetPromptsData><DriverIDNumber></DriverIDNumber><LicenseNumber></LicenseNumber><VehicleIDNumber></VehicleIDNumber><CustomerData></CustomerData><UserID></UserID><DeptNumber></DeptNumber><PurchaseRestrictionsCode></PurchaseRestrictionsCode><Odometer></Odometer><JobNumber></JobNumber><EmployeeIDNumber></EmployeeIDNumber><VehicleNumber></VehicleNumber><JobID></JobID></FleetPromptsData><EMVData></EMVData><AdditionalTags><Tags><Tag><Value><DeclineIndicator></DeclineIndicator><AuthCode></AuthCode><MsgCode></MsgCode><PromptField></PromptField><WEBMsgCode></WEBMsgCode><CvvCode></CvvCode><CreditAuthCode></CreditAuthCode><ReasonCode></ReasonCode><AvsCode></AvsCode><MaxAtt></MaxAtt><CancelAmount></CancelAmount><Desc></Desc><srv></srv><CMOSMsgCode></CMOSMsgCode><CancelFlag></CancelFlag><CancelCode></CancelCode></Value><Key>CustomMsgCodes</Key></Tag><Tag><Value></Value><Key>InvoiceNumber</Key></Tag><Tag><Value></Value><Key>ProcessorTransactionID</Key></Tag><Tag><Value></Value><Key>ProcessorPayerId</Key></Tag></Tags></AdditionalTags><ResponseText>APPROVAL</ResponseText><WalletIdentifier></WalletIdentifier><DorterioProcessorId>12</DorterioProcessorId><TotalApprovedAmount>10.00</TotalApprovedAmount><ClerkID></ClerkID><IssuerNumber></IssuerNumber><EMVDataInTLVFormat></EMVDataInTLVFormat><TransactionType>04</TransactionType><EBTCashAvailableBalance></EBTCashAvailableBalance><EBTType>198001</EBTType><DeviceId></DeviceId><AuruspayTransactionId>192191982717921973</AuruspayTransactionId><KSNBlock></KSNBlock><TransactionSequenceNumber>000005</TransactionSequenceNumber><BillingAddress><BillingCity></BillingCity><BillingZip></BillingZip><BillingProvince></BillingProvince><BillingAddressLine1></BillingAddressLine1><BillingAddressLine2></BillingAddressLine2><BillingAddressLine3></BillingAddressLine3><BillingCountry></BillingCountry><BillingEmailId></BillingEmailId><BillingMobileNumber></BillingMobileNumber><BillingFirstName></BillingFirstName><BillingLastName></BillingLastName><BillingOtherNumber></BillingOtherNumber><BillingState></BillingState><BillingMiddleName></BillingMiddleName></BillingAddress><CashbackAmount></CashbackAmount><TransactionIdentifier>192191982717921973</TransactionIdentifier><CardType>VIC</CardType><PartialApprovedFlag>0</PartialApprovedFlag><SplitType></SplitType><SourceTransactionId></SourceTransactionId><FallbackIndicator></FallbackIndicator><CustomerName>Tom Cruze</CustomerName><InterOperableToken></InterOperableToken><SplitPaymentNum></SplitPaymentNum><KI>711843537251</KI><TransactionDate>07172019</TransactionDate><ResponseCode>00000</ResponseCode><BalanceAmount>0.00</BalanceAmount><ReferralNUM>476173XXXXXX0010</ReferralNUM><EMVDetailsData /><Level3Capable></Level3Capable><PINBlock></PINBlock><SubCardType></SubCardType><ApprovalCode>TAS685</ApprovalCode><EBTFoodAvailableBalance></EBTFoodAvailableBalance><TransactionAmount>10.00</TransactionAmount><TransactionTime>063259</TransactionTime><AuthAVSResult>Z</AuthAVSResult><ProcessorResponseText>APPROVAL</ProcessorResponseText><RequestedTipAmount></RequestedTipAmount></TransDetailData></TransDetailsData><DorterioPayTicketNum>219198271792200426</DorterioPayTicketNum>";
				} else{
				// Second template, for types 108 and 81: card and amount fields are blank, and the
				// request's ReferenceNumber is echoed into both ReferenceNumber and
				// SourceTransactionId. For example a request with ReferenceNumber R1 gets R1 in
				// both fields, and TransactionType carries the normalised type.
				json = "<POSID>" + posId
						+ "</POSID><APPID></APPID><TransDetailsData><TransDetailData><ProcessorToken></ProcessorToken><ProcessorMerchantId></ProcessorMerchantId><LanguageIndicator></LanguageIndicator><EBTCashBalance></EBTCashBalance><DonationAmount></DonationAmount><DCCDetails><DCCMarginRatePercent></DCCMarginRatePercent><DCCAlphaCurrencyCode></DCCAlphaCurrencyCode><DCCExchangeRate></DCCExchangeRate><DCCValidHours></DCCValidHours><DCCCurrencyCode></DCCCurrencyCode><DCCMinorUnits></DCCMinorUnits><DCCCommissionPercent></DCCCommissionPercent><DCCCurrencyName></DCCCurrencyName><DCCExchRateSrcName></DCCExchRateSrcName><DCCOffered></DCCOffered><DCCResponseCode></DCCResponseCode><DCCExchRateSrcTime></DCCExchRateSrcTime><DCCFgnAmount></DCCFgnAmount></DCCDetails><CheckInfo><CheckTraceId></CheckTraceId><CheckNumber></CheckNumber><BillingControlNumber></BillingControlNumber><ReturnCheckFee></ReturnCheckFee><ReturnCheckNote></ReturnCheckNote></CheckInfo><ProcessorTokenRespCode></ProcessorTokenRespCode><PaypageUrl>https://www.XYZpaypage?a=jdggi...dbk868</PaypageUrl><TransactionTypeCode></TransactionTypeCode><SessionId></SessionId><ReceiptToken></ReceiptToken><BatchNumber></BatchNumber><TransactionToken></TransactionToken><CheckClearingStatus></CheckClearingStatus><StateIdentifier></StateIdentifier><ReferenceNumber>" + com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "ReferenceNumber") + "</ReferenceNumber><EchoReferenceNumber></EchoReferenceNumber><ProcessorTokenRespText></ProcessorTokenRespText><FraudScoreInfo><Email></Email><RequestId></RequestId><PostalCode></PostalCode><ServiceIdentifier></ServiceIdentifier><Decision></Decision><EcomToken></EcomToken><Score></Score><RequestToken></RequestToken><ReqTypeIndicator></ReqTypeIndicator><PhoneNumber></PhoneNumber><StreetAddr></StreetAddr><FirstAndLastName></FirstAndLastName><ProcessorDecision></ProcessorDecision></FraudScoreInfo><ECOMMInfo><StoreId>01687</StoreId><MerchantIdentifier>100000034157</MerchantIdentifier><TerminalId>63630355</TerminalId></ECOMMInfo><BenefitExpiryDate></BenefitExpiryDate><BenefitBeginningDate></BenefitBeginningDate><FleetPromptsData><DriverIDNumber></DriverIDNumber><LicenseNumber></LicenseNumber><VehicleIDNumber></VehicleIDNumber><CustomerData></CustomerData><UserID></UserID><DeptNumber></DeptNumber><PurchaseRestrictionsCode></PurchaseRestrictionsCode><Odometer></Odometer><JobNumber></JobNumber><EmployeeIDNumber></EmployeeIDNumber><VehicleNumber></VehicleNumber><JobID></JobID></FleetPromptsData><AdditionalTags><Tags><Tag><Value><DeclineIndicator></DeclineIndicator><AuthCode></AuthCode><MsgCode></MsgCode><PromptField></PromptField><WEBMsgCode></WEBMsgCode><CvvCode></CvvCode><CreditAuthCode></CreditAuthCode><ReasonCode></ReasonCode><AvsCode></AvsCode><MaxAtt></MaxAtt><CancelAmount></CancelAmount><Desc></Desc><srv></srv><CMOSMsgCode></CMOSMsgCode><CancelFlag></CancelFlag><CancelCode></CancelCode></Value><Key>CustomMsgCodes</Key></Tag><Tag><Value></Value><Key>InvoiceNumber</Key></Tag><Tag><Value></Value><Key>ProcessorTransactionID</Key></Tag><Tag><Value></Value><Key>ProcessorPayerId</Key></Tag></Tags></AdditionalTags><ResponseText>APPROVAL</ResponseText><WalletIdentifier></WalletIdentifier><ClerkID></ClerkID><IssuerNumber></IssuerNumber><EMVDataInTLVFormat></EMVDataInTLVFormat><TransactionType>"+ transactiontype+"</TransactionType><EBTCashAvailableBalance></EBTCashAvailableBalance><EBTType></EBTType><DeviceId>REG1</DeviceId><AuruspayTransactionId></AuruspayTransactionId><KSNBlock></KSNBlock><BillingAddress><BillingCity></BillingCity><BillingZip></BillingZip><BillingProvince></BillingProvince><BillingAddressLine1></BillingAddressLine1><BillingAddressLine2></BillingAddressLine2><BillingAddressLine3></BillingAddressLine3><BillingCountry></BillingCountry><BillingEmailId></BillingEmailId><BillingMobileNumber></BillingMobileNumber><BillingFirstName></BillingFirstName><BillingLastName></BillingLastName><BillingOtherNumber></BillingOtherNumber><BillingState></BillingState><BillingMiddleName></BillingMiddleName></BillingAddress><CashbackAmount></CashbackAmount><TransactionIdentifier></TransactionIdentifier><PartialApprovedFlag></PartialApprovedFlag><SplitType></SplitType><SourceTransactionId>" + com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "ReferenceNumber") + "</SourceTransactionId><FallbackIndicator></FallbackIndicator><InterOperableToken></InterOperableToken><SplitPaymentNum></SplitPaymentNum><TransactionDate>07172019</TransactionDate><ResponseCode>00000</ResponseCode><BalanceAmount></BalanceAmount><ReferralNUM></ReferralNUM><Level3Capable></Level3Capable><PINBlock></PINBlock><EBTFoodAvailableBalance></EBTFoodAvailableBalance><TransactionAmount></TransactionAmount><TransactionTime>063259</TransactionTime><RequestedTipAmount></RequestedTipAmount></TransDetailData></TransDetailsData><DorterioPayTicketNum></DorterioPayTicketNum>";
			}
			}else{
						// Template for every other comm manager type: a pretty-printed fragment
						// with tabs and newlines, holding receipt lines, item details, fleet,
						// tender, loyalty and billing sections. Only POSID comes from the request.
						// It repeats LanguageIndicator twice and has several sibling Line,
						// UPCItem, TenderData and Tag elements with the same names, which the
						// converter receives as repeats.
						json = "\t\n"
								+ "<POSID>" +posId +"</POSID>\n"
								+ "<APPID>04</APPID>\n"
								+ "<CCTID>06</CCTID>\n"
								+ "<TransDetailsData>\n"
								+ "\t<TransDetailData>\n"
								+ "\t\t<CardNumber>41111XXXXXXX1111</CardNumber>\n"
								+ "\t\t<CardType>VIC</CardType>\n"
								+ "\t\t<SubCardType></SubCardType>\n"
								+ "\t\t<TransactionTypeCode>1</TransactionTypeCode>\n"
								+ "\t\t<CardEntryMode>M</CardEntryMode>\n"
								+ "\t\t<KI></KI>\n"
								+ "\t\t<KIType></KIType>\n"
								+ "\t\t<TransactionAmount>12.00</TransactionAmount>\n"
								+ "\t\t<RequestedTipAmount>0.00</RequestedTipAmount>\n"
								+ "\t\t<TipAmount>0.00</TipAmount>\n"
								+ "\t\t<DonationAmount>0.00</DonationAmount>\n"
								+ "\t\t<TransactionIdentifier>191202730798456261</TransactionIdentifier>\n"
								+ "\t\t<ResponseCode>00000</ResponseCode>\n"
								+ "\t\t<TransactionResponseText>APPROVED</TransactionResponseText>\n"
								+ "\t\t<ResponseText>APPROVED</ResponseText>\n"
								+ "\t\t<ApprovalCode>044648</ApprovalCode>\n"
								+ "\t\t<BalanceAmount>0.00</BalanceAmount>\n"
								+ "\t\t<AuthAVSResult></AuthAVSResult>\n"
								+ "\t\t<TransactionSequenceNumber>000021</TransactionSequenceNumber>\n"
								+ "\t\t<CardExpiryDate>XXXX</CardExpiryDate>\n"
								+ "\t\t<CustomerName></CustomerName>\n"
								+ "\t\t<CustomerTokenNumber></CustomerTokenNumber>\n"
								+ "\t\t<SignatureReceiptFlag>0</SignatureReceiptFlag>\n"
								+ "\t\t<PartialApprovedFlag>N</PartialApprovedFlag>\n"
								+ "\t\t<EMVFlag>0</EMVFlag>\n"
								+ "\t\t<EMVData></EMVData>\n"
								+ "\t\t<EMVDetailsData></EMVDetailsData>\n"
								+ "\t\t<AdditionalReceiptInfo>\n"
								+ "\t\t\t<Line>AMOUNT:12.00</Line>\n"
								+ "\t\t\t<Line>CARD: DISCOVER CREDIT XXXX0216 EMV</Line>\n"
								+ "\t\t\t<Line>APPROVAL CODE: 003170</Line>\n"
								+ "\t\t\t<Line>AID:A0000000031010</Line>\n"
								+ "\t\t\t<Line>TVR:0010008000</Line>\n"
								+ "\t\t\t<Line>IAD:06010A03A40002</Line>\n"
								+ "\t\t\t<Line>TSI:6800</Line>\n"
								+ "\t\t\t<Line>ARC:00</Line>\n"
								+ "\t\t\t<Line>APPLICATION CRYPTOGRAM:FFA417880F14D53B</Line>\n"
								+ "\t\t\t<Line>APPLICATION PREFERRED NAME:Credit</Line>\n"
								+ "\t\t\t<Line>APPLICATION LABEL:DISCOVER</Line>\n"
								+ "\t\t</AdditionalReceiptInfo>\n"
								+ "\t\t<ReceiptDetails>\n"
								+ "\t\t\t<ReceiptData>\n"
								+ "\t\t\t\t<LanguageIndicator>00</LanguageIndicator>\n"
								+ "\t\t\t\t<ReceiptInfo>\n"
								+ "\t\t\t\t\t<Line>AMOUNT:12.00</Line>\n"
								+ "\t\t\t\t\t<Line>CARD: DISCOVER CREDIT XXXX0216 EMV</Line>\n"
								+ "\t\t\t\t\t<Line>APPROVAL CODE:003170</Line>\n"
								+ "\t\t\t\t\t<Line>AID:A0000000031010</Line>\n"
								+ "\t\t\t\t\t<Line>TVR:0010008000</Line>\n"
								+ "\t\t\t\t\t<Line>IAD:06010A03A40002</Line>\n"
								+ "\t\t\t\t\t<Line>TSI:6800</Line>\n"
								+ "\t\t\t\t\t<Line>ARC:00</Line>\n"
								+ "\t\t\t\t\t<Line>APPLICATION CRYPTOGRAM:2A92760F80A7BB85</Line>\n"
								+ "\t\t\t\t\t<Line>APPLICATION PREFERRED NAME:Credit</Line>\n"
								+ "\t\t\t\t\t<Line>APPLICATION LABEL:DISCOVER</Line>\n"
								+ "\t\t\t\t</ReceiptInfo>\n"
								+ "\t\t\t</ReceiptData>\n"
								+ "\t\t</ReceiptDetails>\n"
								+ "\t\t<VoidData></VoidData>\n"
								+ "\t\t<LoyaltyInfo>\n"
								+ "\t\t\t<Usepoints></Usepoints>\n"
								+ "\t\t\t<BalancePoint></BalancePoint>\n"
								+ "\t\t\t<Expiry></Expiry>\n"
								+ "\t\t\t<LoyaltyLevel></LoyaltyLevel>\n"
								+ "\t\t\t<LoyaltyTransId></LoyaltyTransId>\n"
								+ "\t\t\t<RewardId></RewardId>\n"
								+ "\t\t\t<LoyaltyPromotionId></LoyaltyPromotionId>\n"
								+ "\t\t\t<LoyaltyAmount></LoyaltyAmount>\n"
								+ "\t\t</LoyaltyInfo>\n"
								+ "\t\t<ReferralNUM></ReferralNUM>\n"
								+ "\t\t<ReferralDialInformation></ReferralDialInformation>\n"
								+ "\t\t<OpenToPayCash></OpenToPayCash>\n"
								+ "\t\t<OpenToBuy></OpenToBuy>\n"
								+ "\t\t<LastPaymentDate></LastPaymentDate>\n"
								+ "\t\t<LastPaymentAmount></LastPaymentAmount>\n"
								+ "\t\t<ProcessorResponseCode>000</ProcessorResponseCode>\n"
								+ "\t\t<ProcessorResponseText></ProcessorResponseText>\n"
								+ "\t\t<GiftCardTypePassCode></GiftCardTypePassCode>\n"
								+ "\t\t<ProcessorMerchantId></ProcessorMerchantId>\n"
								+ "\t\t<DorterioProcessorId></DorterioProcessorId>\n"
								+ "\t\t<ForcedComplianceCode></ForcedComplianceCode>\n"
								+ "\t\t<CardIdentifier></CardIdentifier>\n"
								+ "\t\t<TransactionToken></TransactionToken>\n"
								+ "\t\t<ReceiptToken>47617XXXXXX60135</ReceiptToken>\n"
								+ "\t\t<CorpCardToken></CorpCardToken>\n"
								+ "\t\t<EcomToken></EcomToken>\n"
								+ "\t\t<EcomResponseCode></EcomResponseCode>\n"
								+ "\t\t<EcomResponseText></EcomResponseText>\n"
								+ "\t\t<CRMToken></CRMToken>\n"
								+ "\t\t<ProcessorToken>06157XXXXXXX0135</ProcessorToken>\n"
								+ "\t\t<ProcessorTokenRespCode></ProcessorTokenRespCode>\n"
								+ "\t\t<ProcessorTokenRespText></ProcessorTokenRespText>\n"
								+ "\t\t<InterOperableToken></InterOperableToken>\n"
								+ "\t\t<WalletIdentifier></WalletIdentifier>\n"
								+ "\t\t<TransactionDate>03042014</TransactionDate>\n"
								+ "\t\t<TransactionTime>130214</TransactionTime>\n"
								+ "\t\t<ReferenceNumber>1324566</ReferenceNumber>\n"
								+ "\t\t<EchoReferenceNumber></EchoReferenceNumber>\n"
								+ "\t\t<SplitType></SplitType>\n"
								+ "\t\t<SplitPaymentNum></SplitPaymentNum>\n"
								+ "\t\t<DeviceId></DeviceId>\n"
								+ "\t\t<FraudScoreInfo>\n"
								+ "\t\t\t<RequestId></RequestId>\n"
								+ "\t\t\t<Decision></Decision>\n"
								+ "\t\t\t<ProcessorDecision></ProcessorDecision>\n"
								+ "\t\t\t<RequestToken></RequestToken>\n"
								+ "\t\t\t<Score></Score>\n"
								+ "\t\t\t<ServiceIdentifier></ServiceIdentifier>\n"
								+ "\t\t\t<ReqTypeIndicator></ReqTypeIndicator>\n"
								+ "\t\t\t<PostalCode></PostalCode>\n"
								+ "\t\t\t<StreetAddr></StreetAddr>\n"
								+ "\t\t\t<FirstAndLastName></FirstAndLastName>\n"
								+ "\t\t\t<PhoneNumber></PhoneNumber>\n"
								+ "\t\t\t<Email></Email>\n"
								+ "\t\t</FraudScoreInfo>\n"
								+ "\t\t<ECOMMInfo>\n"
								+ "\t\t\t<MerchantIdentifier></MerchantIdentifier>\n"
								+ "\t\t\t<StoreId></StoreId>\n"
								+ "\t\t\t<TerminalId></TerminalId>\n"
								+ "\t\t\t<OneOrderToken></OneOrderToken>\n"
								+ "\t\t\t<CVVResult></CVVResult>\n"
								+ "\t\t\t<PaypageUrl>https://www.XYZpaypage?a=jdggi...dbk868</PaypageUrl>\n"
								+ "\t\t</ECOMMInfo>\n"
								+ "\t\t<UPCDetails>\n"
								+ "\t\t\t<UPCCount>2</UPCCount>\n"
								+ "\t\t\t<UPCItems>\n"
								+ "\t\t\t\t<UPCItem>\n"
								+ "\t\t\t\t\t<Category>000</Category>\n"
								+ "\t\t\t\t\t<SubCategory></SubCategory>\n"
								+ "\t\t\t\t\t<UPCQuantity>10</UPCQuantity>\n"
								+ "\t\t\t\t</UPCItem>\n"
								+ "\t\t\t\t<UPCItem>\n"
								+ "\t\t\t\t\t<Category>000</Category>\n"
								+ "\t\t\t\t\t<SubCategory></SubCategory>\n"
								+ "\t\t\t\t\t<UPCQuantity>10</UPCQuantity>\n"
								+ "\t\t\t\t</UPCItem>\n"
								+ "\t\t\t</UPCItems>\n"
								+ "\t\t</UPCDetails>\n"
								+ "\t\t<FleetPromptCode></FleetPromptCode>\n"
								+ "\t\t<UPCDenialDetails>\n"
								+ "\t\t\t<UPCCount>2</UPCCount>\n"
								+ "\t\t\t<UPCItems>\n"
								+ "\t\t\t\t<UPCItem>\n"
								+ "\t\t\t\t\t<UPCPLUData>000</UPCPLUData>\n"
								+ "\t\t\t\t\t<UPCItemPrice>1</UPCItemPrice>\n"
								+ "\t\t\t\t\t<UPCQuantity>10</UPCQuantity>\n"
								+ "\t\t\t\t\t<UPCActionItemCode></UPCActionItemCode>\n"
								+ "\t\t\t\t\t<OriginalUPCItemPrice></OriginalUPCItemPrice>\n"
								+ "\t\t\t\t\t<OriginalUPCQuantity></OriginalUPCQuantity>\n"
								+ "\t\t\t\t</UPCItem>\n"
								+ "\t\t\t\t<UPCItem>\n"
								+ "\t\t\t\t\t<UPCPLUData>000</UPCPLUData>\n"
								+ "\t\t\t\t\t<UPCItemPrice>3</UPCItemPrice>\n"
								+ "\t\t\t\t\t<UPCQuantity>20</UPCQuantity>\n"
								+ "\t\t\t\t\t<UPCActionItemCode></UPCActionItemCode>\n"
								+ "\t\t\t\t\t<OriginalUPCItemPrice></OriginalUPCItemPrice>\n"
								+ "\t\t\t\t\t<OriginalUPCQuantity></OriginalUPCQuantity>\n"
								+ "\t\t\t\t</UPCItem>\n"
								+ "\t\t\t</UPCItems>\n"
								+ "\t\t</UPCDenialDetails>\n"
								+ "\t\t<FleetPromptsData>\n"
								+ "\t\t\t<Odometer>172040020</Odometer>\n"
								+ "\t\t\t<VehicleNumber>77722</VehicleNumber>\n"
								+ "\t\t\t<JobNumber></JobNumber>\n"
								+ "\t\t\t<DriverIDNumber></DriverIDNumber>\n"
								+ "\t\t\t<EmployeeIDNumber></EmployeeIDNumber>\n"
								+ "\t\t\t<LicenseNumber></LicenseNumber>\n"
								+ "\t\t\t<JobID>875236</JobID>\n"
								+ "\t\t\t<DeptNumber></DeptNumber>\n"
								+ "\t\t\t<CustomerData>147852369</CustomerData>\n"
								+ "\t\t\t<UserID>233000</UserID>\n"
								+ "\t\t\t<VehicleIDNumber>40002000</VehicleIDNumber>\n"
								+ "\t\t\t<PurchaseRestrictionsCode>11</PurchaseRestrictionsCode>\n"
								+ "\t\t</FleetPromptsData>\n"
								+ "\t\t<DCCDetails>\n"
								+ "\t\t\t<DCCCurrencyCode></DCCCurrencyCode>\n"
								+ "\t\t\t<DCCAlphaCurrencyCode></DCCAlphaCurrencyCode>\n"
								+ "\t\t\t<DCCCurrencyName></DCCCurrencyName>\n"
								+ "\t\t\t<DCCExchangeRate></DCCExchangeRate>\n"
								+ "\t\t\t<DCCFgnAmount></DCCFgnAmount>\n"
								+ "\t\t\t<DCCOffered></DCCOffered>\n"
								+ "\t\t\t<DCCValidHours></DCCValidHours>\n"
								+ "\t\t\t<DCCMarginRatePercent></DCCMarginRatePercent>\n"
								+ "\t\t\t<DCCCommissionPercent></DCCCommissionPercent>\n"
								+ "\t\t\t<DCCExchRateSrcName></DCCExchRateSrcName>\n"
								+ "\t\t\t<DCCExchRateSrcTime></DCCExchRateSrcTime>\n"
								+ "\t\t\t<DCCMinorUnits></DCCMinorUnits>\n"
								+ "\t\t\t<DCCResponseCode></DCCResponseCode>\n"
								+ "\t\t</DCCDetails>\n"
								+ "\t\t<CheckInfo>\n"
								+ "\t\t\t<CheckTraceId></CheckTraceId>\n"
								+ "\t\t\t<CheckNumber></CheckNumber>\n"
								+ "\t\t\t<BillingControlNumber></BillingControlNumber>\n"
								+ "\t\t\t<ReturnCheckFee></ReturnCheckFee>\n"
								+ "\t\t\t<ReturnCheckNote></ReturnCheckNote>\n"
								+ "\t\t</CheckInfo>\n"
								+ "\t\t<CashbackAmount>0.00</CashbackAmount>\n"
								+ "\t\t<AuthorizedAmount>12.00</AuthorizedAmount>\n"
								+ "\t\t<EBTType></EBTType>\n"
								+ "\t\t<LanguageIndicator>00</LanguageIndicator>\n"
								+ "\t\t<LanguageIndicator>00</LanguageIndicator>\n"
								+ "\t\t<TotalApprovedAmount>12.00</TotalApprovedAmount>\n"
								+ "\t\t<EBTCashBalance>0.00</EBTCashBalance>\n"
								+ "\t\t<EBTFoodAvailableBalance>0.00</EBTFoodAvailableBalance>\n"
								+ "\t\t<EBTCashAvailableBalance>0.00</EBTCashAvailableBalance>\n"
								+ "\t\t<FallbackIndicator></FallbackIndicator>\n"
								+ "\t\t<StateIdentifier></StateIdentifier>\n"
								+ "\t\t<BenefitBeginningDate></BenefitBeginningDate>\n"
								+ "\t\t<BenefitExpiryDate></BenefitExpiryDate>\n"
								+ "\t\t<IssuerNumber></IssuerNumber>\n"
								+ "\t\t<PINBlock></PINBlock>\n"
								+ "\t\t<KSNBlock></KSNBlock>\n"
								+ "\t\t<EMVDataInTLVFormat></EMVDataInTLVFormat>\n"
								+ "\t\t<Level3Capable>Y</Level3Capable>\n"
								+ "\t\t<PromotionCode></PromotionCode>\n"
								+ "\t\t<CardClass></CardClass>\n"
								+ "\t\t<CheckClearingStatus></CheckClearingStatus>\n"
								+ "\t\t<BillingAddress>\n"
								+ "\t\t\t<BillingFirstName></BillingFirstName>\n"
								+ "\t\t\t<BillingMiddleName></BillingMiddleName>\n"
								+ "\t\t\t<BillingLastName></BillingLastName>\n"
								+ "\t\t\t<BillingAddressLine1></BillingAddressLine1>\n"
								+ "\t\t\t<BillingAddressLine2></BillingAddressLine2>\n"
								+ "\t\t\t<BillingAddressLine3></BillingAddressLine3>\n"
								+ "\t\t\t<BillingZip></BillingZip>\n"
								+ "\t\t\t<BillingCity></BillingCity>\n"
								+ "\t\t\t<BillingState></BillingState>\n"
								+ "\t\t\t<BillingProvince></BillingProvince>\n"
								+ "\t\t\t<BillingCountry></BillingCountry>\n"
								+ "\t\t\t<BillingMobileNumber></BillingMobileNumber>\n"
								+ "\t\t\t<BillingOtherNumber></BillingOtherNumber>\n"
								+ "\t\t\t<BillingEmailId></BillingEmailId>\n"
								+ "\t\t</BillingAddress>\n"
								+ "\t\t<EPPDetailsInfo>\n"
								+ "\t\t\t<STAN></STAN>\n"
								+ "\t\t\t<POSCapability></POSCapability>\n"
								+ "\t\t\t<AuthorizationID></AuthorizationID>\n"
								+ "\t\t\t<AmountDue></AmountDue>\n"
								+ "\t\t\t<TermsConditionsResponseData></TermsConditionsResponseData>\n"
								+ "\t\t\t<TermsVersion></TermsVersion>\n"
								+ "\t\t\t<ProductDescription></ProductDescription>\n"
								+ "\t\t\t<AccountIdentification></AccountIdentification>\n"
								+ "\t\t\t<CardStatus></CardStatus>\n"
								+ "\t\t\t<DigitalDelivery></DigitalDelivery>\n"
								+ "\t\t\t<ProductCount>1</ProductCount>\n"
								+ "\t\t\t<EPPDetails>\n"
								+ "\t\t\t\t<EPPProductData>\n"
								+ "\t\t\t\t\t<DatasetVersion></DatasetVersion>\n"
								+ "\t\t\t\t\t<ItemCode>1234567890</ItemCode>\n"
								+ "\t\t\t\t\t<Quantity>1</Quantity>\n"
								+ "\t\t\t\t\t<SignIndicator></SignIndicator>\n"
								+ "\t\t\t\t\t<Price>3.49</Price>\n"
								+ "\t\t\t\t\t<MBASDiscountQuantity>0.1</MBASDiscountQuantity>\n"
								+ "\t\t\t\t\t<MBASDiscountAmount>1.05</MBASDiscountAmount>\n"
								+ "\t\t\t\t\t<EligibilityFlag>Y</EligibilityFlag>\n"
								+ "\t\t\t\t\t<RedemptionReqAmount></RedemptionReqAmount>\n"
								+ "\t\t\t\t\t<ManufacturerDiscountAmount></ManufacturerDiscountAmount>\n"
								+ "\t\t\t\t\t<ManufacturerDiscountType></ManufacturerDiscountType>\n"
								+ "\t\t\t\t\t<AdjustmentPrice>1.05</AdjustmentPrice>\n"
								+ "\t\t\t\t\t<ItemReferenceNumber>1</ItemReferenceNumber>\n"
								+ "\t\t\t\t\t<PurseID></PurseID>\n"
								+ "\t\t\t\t\t<MBASStoreDiscountQuantity></MBASStoreDiscountQuantity>\n"
								+ "\t\t\t\t\t<MBASStoreDiscountAmount></MBASStoreDiscountAmount>\n"
								+ "\t\t\t\t\t<StoreDiscountAmount></StoreDiscountAmount>\n"
								+ "\t\t\t\t\t<StoreDiscountType></StoreDiscountType>\n"
								+ "\t\t\t\t\t<MBASEligibilityFlags>YNNNNNNNNNNNNNNNNNNN</MBASEligibilityFlags>\n"
								+ "\t\t\t\t</EPPProductData>\n"
								+ "\t\t\t</EPPDetails>\n"
								+ "\t\t\t<TotalPurseCount>1</TotalPurseCount>\n"
								+ "\t\t\t<PurseDetails>\n"
								+ "\t\t\t\t<PurseData>\n"
								+ "\t\t\t\t\t<PurseID></PurseID>\n"
								+ "\t\t\t\t\t<PurseDescription></PurseDescription>\n"
								+ "\t\t\t\t\t<SignIndicator></SignIndicator>\n"
								+ "\t\t\t\t\t<RemainingBalance></RemainingBalance>\n"
								+ "\t\t\t\t\t<AmountAuthorized></AmountAuthorized>\n"
								+ "\t\t\t\t\t<PurseResponseCode></PurseResponseCode>\n"
								+ "\t\t\t\t</PurseData>\n"
								+ "\t\t\t</PurseDetails>\n"
								+ "\t\t</EPPDetailsInfo>\n"
								+ "\t\t<TenderDetails>\n"
								+ "\t\t\t<TenderCount>2</TenderCount>\n"
								+ "\t\t\t<TenderInfo>\n"
								+ "\t\t\t\t<TenderData>\n"
								+ "\t\t\t\t\t<OneTimeToken>20000000000000000000000014547777</OneTimeToken>\n"
								+ "\t\t\t\t\t<MaskedCardNo>371449XXXXX8431</MaskedCardNo>\n"
								+ "\t\t\t\t\t<TenderAmount>100.00</TenderAmount>\n"
								+ "\t\t\t\t\t<TenderType>2</TenderType>\n"
								+ "\t\t\t\t\t<CardType>AXC</CardType>\n"
								+ "\t\t\t\t\t<ThirdPartyToken></ThirdPartyToken>\n"
								+ "\t\t\t\t</TenderData>\n"
								+ "\t\t\t\t<TenderData>\n"
								+ "\t\t\t\t\t<OneTimeToken>20000000000000000000000014548888</OneTimeToken>\n"
								+ "\t\t\t\t\t<MaskedCardNo>411111XXXXX11111</MaskedCardNo>\n"
								+ "\t\t\t\t\t<TenderAmount>200.00</TenderAmount>\n"
								+ "\t\t\t\t\t<TenderType>2</TenderType>\n"
								+ "\t\t\t\t\t<CardType>VIC</CardType>\n"
								+ "\t\t\t\t\t<ThirdPartyToken></ThirdPartyToken>\n"
								+ "\t\t\t\t</TenderData>\n"
								+ "\t\t\t</TenderInfo>\n"
								+ "\t\t</TenderDetails>\n"
								+ "\t\t<Reserved1></Reserved1>\n"
								+ "\t\t<Reserved2></Reserved2>\n"
								+ "\t</TransDetailData>\n"
								+ "</TransDetailsData>\n"
								+ "<ClerkID></ClerkID>\n"
								+ "<SessionID></SessionID>\n"
								+ "<BatchNumber>063001</BatchNumber>\n"
								+ "<DorterioPayTicketNum>120273079846521131</DorterioPayTicketNum>\n"
								+ "<AdditionalTags>\n"
								+ "\t<Tags>\n"
								+ "\t\t<Tag>\n"
								+ "\t\t\t<Key></Key>\n"
								+ "\t\t\t<Value></Value>\n"
								+ "\t\t</Tag>\n"
								+ "\t\t<Tag>\n"
								+ "\t\t\t<Key></Key>\n"
								+ "\t\t\t<Value></Value>\n"
								+ "\t\t</Tag>\n"
								+ "\t</Tags>\n"
								+ "</AdditionalTags>\n"
								+ "\n";
				}
			// None of the templates has a single root element; the fragment goes through
			// Utils.xml2Json and the result sits under TransResponse. If the conversion throws,
			// the catch below leaves the response null rather than partly built.
			respObj.put("TransResponse", Utils.xml2Json(json));

			// The format is checked only after the whole wrapper is built, so XML mode converts
			// the finished object in one step.
			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
			{
				setResponse(Utils.json2Xml(respObj));
			}
			else
			{
				setResponse(respObj);
			}

		}
		catch (Exception e)
		{
			// Any failure, including a null comm manager type or a conversion error, is logged
			// with the logKey prefix, and the slot is cleared so callers see null instead of an
			// earlier transaction's response.
			LOG.error(logKey + "Error while parsing Transaction Response: " + e.getMessage());
			setResponse(null);
		}

	}

	/**
	 * Transaction status response builder
	 * 
	 * @param reqObj
	 *            the reqObj
	 */
	@Override
	public void transactionStatusResponseBuilder(final JSONObject reqObj)
	{
		// Declared before both tries but filled only inside the inner one; it collects the
		// per-transaction fields that end up nested under Response.
		JSONObject tstResponse = null;
		// Two levels of handling: this outer try is there for the JSONException the required
		// TransAmountDetails reads can raise, while the inner try wraps the assembly of the
		// response and catches every exception.
		try {
		JSONObject respObj = new JSONObject();
		// Top-level wrapper that receives TransResponse once srvResponse is complete.
		JSONObject tstmainresponse = new JSONObject();
		JSONObject srvResponse = new JSONObject();
			
		// POSID decides between the comm-error path and the approval path when the total is not 5.
		String posId = com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "POSID");
		// TransAmountDetails and its TransactionTotal are required. If either is missing, the
		// outer catch at 561 prints the stack trace and clears the response.
		JSONObject transamtObj = reqObj.getJSONObject("TransAmountDetails");
		// TransactionTotal is read here so that it must be present. The check at 503 reads it as a number.
		Object trans_amount = transamtObj.get("TransactionTotal");
		
		try
		{
			// POSID, APPID and CCTID are echoed back exactly as Utils.getString returns them from
			// the request.
			srvResponse.put("POSID", com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "POSID"));
			srvResponse.put("APPID", com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "APPID"));
			srvResponse.put("CCTID", com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "CCTID"));
			// Fixed ticket number for approvals and declines; the POS2 path replaces it with an
			// empty string.
			srvResponse.put("DorterioPayTicketNum", "499969481908909696");

			tstResponse = new JSONObject();
			// The masked card number is set before the outcome branches, so every outcome carries
			// it.
			tstResponse.put("CardNumber", "411111XXXXXX1111");
			// a transaction total of 5 is answered with a decline
			if(transamtObj.optDouble("TransactionTotal") == 5) {
				// The total is read as a number, so an integer 5, a decimal 5.0 and a string "5"
				// are all declined. The decline takes its code from
				// TEST_RESPONSE_CODES_MAPPING and gets no approval code or amounts.
				String trans_decline = EnterpriseConstants.TEST_RESPONSE_CODES_MAPPING.get("DECLINED");
				// If the mapping lookup returns null, org.json's put with a null value removes the
				// key, so ResponseCode is absent rather than empty; the same holds for every
				// mapping lookup in this class. Worked cases for the test above: a string 5.00
				// parses to 5.0 and is declined, 12.50 is not, and text such as abc gives NaN from
				// optDouble, which never equals 5 and so moves on to the POSID check.
				tstResponse.put("ResponseCode", trans_decline);
				tstResponse.put("ResponseText", "DECLINED");
				tstResponse.put("PartialApprovedFlag", "N");
		
		
			}else {
			
				// Compared case-insensitively, so POS2, pos2 and Pos2 all take the comm-error
				// path. POSID is the receiver here, so a null POSID would throw and be caught by
				// the inner catch.
				if(posId.equalsIgnoreCase("pos2")) {
					// This path reads RESPONSE_CODES_MAPPING, while the approval and decline paths
					// read TEST_RESPONSE_CODES_MAPPING, so its code comes from a different table.
					String trans_status = EnterpriseConstants.RESPONSE_CODES_MAPPING.get("COMM ERROR");
					tstResponse.put("ResponseCode", trans_status);
					tstResponse.put("ResponseText", "COMM ERROR");
					// Although the text reports a comm error, this path still supplies an approval
					// code and amounts, TotalApprovedAmount 12 and TransactionAmount 12.00, but no
					// card type, expiry or partial-approval flag.
					tstResponse.put("ApprovalCode", "044648");
					tstResponse.put("SignatureReceiptFlag", "0");
					tstResponse.put("TotalApprovedAmount", "12");
					tstResponse.put("TransactionTypeCode", "1");
					tstResponse.put("TransactionAmount", "12.00");
					// The ticket number set at the start is blanked, so this is the only outcome
					// that returns it empty.
					srvResponse.put("DorterioPayTicketNum", "");
				}
				else {
					// Any other POSID gets a fixed approval with the same amounts whatever the
					// request's total was; a total of 40 still reports TransactionAmount 12.00 and
					// TotalApprovedAmount 12.
					String trans_status = EnterpriseConstants.TEST_RESPONSE_CODES_MAPPING.get("APPROVED");
					tstResponse.put("ResponseCode", trans_status);
					tstResponse.put("ResponseText", "APPROVED");
					tstResponse.put("ApprovalCode", "044648");
					tstResponse.put("CardType", "VIC");
					tstResponse.put("CardExpiryDate", "1214");
					tstResponse.put("TipAmount", "0.00");
					tstResponse.put("TransactionSequenceNumber", "000021");
					tstResponse.put("SignatureReceiptFlag", "0");
					tstResponse.put("TotalApprovedAmount", "12");
					tstResponse.put("PartialApprovedFlag", "N");
					tstResponse.put("TransactionTypeCode", "1");
					tstResponse.put("TransactionAmount", "12.00");
				}
			}
		// Added after the branches, so every outcome, the decline included, carries this
		// transaction identifier and the EMV flag.
		tstResponse.put("TransactionIdentifier", "900002162");
		tstResponse.put("EMVFlag", "0");

		// Resulting shape: TransResponse holds POSID, APPID, CCTID and DorterioPayTicketNum, with the
		// per-transaction fields nested under Response.
		srvResponse.put("Response", tstResponse);

		tstmainresponse.put("TransResponse", srvResponse);

		if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
		{
			setResponse(Utils.json2Xml(tstmainresponse));
		}
		else
		{
			setResponse(tstmainresponse);
		}

	}
	catch (Exception e)
	{
		// Catches any failure while assembling the response and clears the slot, so a stale result
		// from an earlier call is not returned.
		LOG.error(logKey + "Error while parsing Transaction Response: " + e.getMessage());
		setResponse(null);
	}
	} catch (JSONException e1) {
		// Only JSONException is handled here. Any other exception raised before the inner try, a
		// NullPointerException for example, propagates to the caller and the previously stored
		// response stays in place.
		e1.printStackTrace();
		setResponse(null);
	}
}
	/**
	 * Gets the session id response builder.
	 *
	 * @param reqObj
	 *            the req obj
	 */
	@Override
	public void getSessionIdResponseBuilder(final JSONObject reqObj)
	{
		// Root wrapper whose only key is SessionResponse.
		JSONObject respObj = new JSONObject();
		JSONObject srvResponse = new JSONObject();

		try
		{
			// These three identifiers are echoed back and also drive the error cases below.
			String merchantId = com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "MerchantIdentifier");
			String storeId = com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "StoreId");
			String terminalId = com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "TerminalId");
			srvResponse.put("TerminalId", terminalId);
			srvResponse.put("MerchantIdentifier",  merchantId);
			srvResponse.put("StoreId", storeId);
			// The session fields start blank and only the approval branch fills them, so every
			// error outcome reports an empty SessionId and SessionValidity.
			srvResponse.put("SessionValidity",  "");
			srvResponse.put("SessionId", "");
			// Checks run in a fixed order and the first match wins: terminal 10000001, then
			// merchant 11110000, then store 100001, else approval. A request with terminal
			// 10000001 and merchant 11110000 gets only UNAUTHORIZED TERMINAL. A null identifier
			// matches none of the test values.
			if(StringUtils.equalsIgnoreCase(terminalId, "10000001")){
				String unAuth = EnterpriseConstants.TEST_RESPONSE_CODES_MAPPING.get("UNAUTHORIZED TERMINAL");
				srvResponse.put("ResponseCode", unAuth);
				srvResponse.put("ResponseText", "UNAUTHORIZED TERMINAL");
				srvResponse.put("RequestId", "086ed620-317f-446b-9d3a-4a03df2a368c");
				// Replaces the echoed TerminalId with an empty string, so this is the only outcome
				// that does not return the requested terminal.
				srvResponse.put("TerminalId", "");
			}else if(StringUtils.equalsIgnoreCase(merchantId, "11110000")){
				String incorrect = EnterpriseConstants.TEST_RESPONSE_CODES_MAPPING.get("INVALID MERCHANT ID");
				srvResponse.put("ResponseCode", incorrect);
				srvResponse.put("ResponseText", "INVALID MERCHANT ID");
				srvResponse.put("RequestId", "13c07984-c410-4f0b-be4d-971be6e98851");
			}else if(StringUtils.equalsIgnoreCase(storeId, "100001")){
				String incorrect = EnterpriseConstants.TEST_RESPONSE_CODES_MAPPING.get("INVALID STORE ID");
				srvResponse.put("ResponseCode", incorrect);
				srvResponse.put("ResponseText", "INVALID STORE ID");
				srvResponse.put("RequestId", "ffbad9cb-297c-40ff-8b95-a75b5e9171a3");
			} else {
				// Approval returns a fixed SessionId, a SessionValidity of 30 as a string and a
				// fixed RequestId whatever identifiers were sent.
				String approval = EnterpriseConstants.TEST_RESPONSE_CODES_MAPPING.get("APPROVAL");
				srvResponse.put("ResponseCode", approval);
				srvResponse.put("ResponseText", "APPROVAL");
				srvResponse.put("SessionId", "200000000000000000000004203374");
				srvResponse.put("SessionValidity", "30");
				srvResponse.put("RequestId", "03af5520-1312-4320-8326-bad1b1519ef4");
			}
			// The URL key is added for every outcome, errors included: PAYPAGE gives PaypageUrl,
			// JSURL gives JsUrl, and any other value gives IFrameUrl. getCardTokenMethod's result
			// is the receiver of both tests, so a null method throws and the catch clears the
			// response.
			if (EcommConfiguration.getCardTokenMethod().equalsIgnoreCase("PAYPAGE"))
			{
				srvResponse.put("PaypageUrl", "https://www.abc.com/auruspay/paypage?a=jdbfggi...dbk78");
			}
			else if (EcommConfiguration.getCardTokenMethod().equalsIgnoreCase("JSURL"))
			{
				srvResponse.put("JsUrl", "https://www.abc.com/auruspay/js?a=jdggi...dbk868");
			}
			else
			{
				srvResponse.put("IFrameUrl", "https://www.abc.com/auruspay/iframe?a=jdbiggi...dbk868");
			}

			respObj.put("SessionResponse", srvResponse);

			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
			{
				setResponse(Utils.json2Xml(respObj));
			}
			else
			{
				setResponse(respObj);
			}

		}
		catch (Exception e)
		{
			// Clears the slot so the caller cannot read a half-built session response.
			LOG.error(logKey + "Error while parsing SessionIdResponse: " + e.getMessage());
			setResponse(null);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dorterio.aesdk.adapter.interfaces.IntrTestResponse#binLookupResponseBuilder(org.json.JSONObject)
	 */
	@Override
	public void binLookupResponseBuilder(final JSONObject reqObj)
	{
		JSONObject respObj = new JSONObject();

		try
		{
			// Apart from POSID the whole lookup answer is fixed: card type, masked token, expiry,
			// fleet prompt flags, store identifiers and an approved result. The fragment has no
			// single root element; Utils.xml2Json turns it into the object stored under
			// GetCardBINResponse.
			String json = "<POSID>" + com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "POSID")
					+ "</POSID><APPID>04</APPID><CCTID>06</CCTID><KI>12345678901234567890</KI><KIType>11</KIType><CardType>VIC</CardType><LanguageIndicator></LanguageIndicator><SubCardType></SubCardType><CardToken>411111XXXXXX1111</CardToken><CardEntryMode>M</CardEntryMode><CardDataSource></CardDataSource><CashBackAmount>0.00</CashBackAmount><CardTokenDetailData></CardTokenDetailData><FirstName>Robin</FirstName><LastName>Example</LastName><CardExpiryDate>1217</CardExpiryDate><CustomerInfoValidationResult>0101010101</CustomerInfoValidationResult><CustomerIdentifier></CustomerIdentifier><Level3Capable>Y</Level3Capable><ProcessorToken></ProcessorToken><WICResult></WICResult><StateIdentifier></StateIdentifier><ECOMMInfo><MerchantIdentifier>100000019270</MerchantIdentifier><StoreId>123456</StoreId><TerminalId>25212886</TerminalId><OneTimeToken></OneTimeToken><CardIdentifier></CardIdentifier><OneOrderToken></OneOrderToken></ECOMMInfo><DCCOffered>0</DCCOffered><FleetPromptCode></FleetPromptCode><PurchaseRestrictionsCode>00</PurchaseRestrictionsCode><FleetPromptsFlag><OdometerFlag>Y</OdometerFlag><VehicleNumberFlag>N</VehicleNumberFlag><JobNumberFlag>N</JobNumberFlag><DriverIDNumberFlag>N</DriverIDNumberFlag><EmployeeIDNumberFlag>Y</EmployeeIDNumberFlag><LicenseNumberFlag>N</LicenseNumberFlag><JobIDFlag>Y</JobIDFlag><DeptNumberFlag>N</DeptNumberFlag><CustomerDataFlag>N</CustomerDataFlag><UserIDFlag>Y</UserIDFlag><VehicleIDNumberFlag>N</VehicleIDNumberFlag></FleetPromptsFlag><LoyaltyPassData><LoyaltyToken></LoyaltyToken><FallbackIndicator></FallbackIndicator><PASSData></PASSData><Status></Status></LoyaltyPassData><ResponseCode>00000</ResponseCode><ResponseText>Approved</ResponseText>";
			respObj.put("GetCardBINResponse", com.dorterio.aesdk.commonutils.Utils.xml2Json(json));
			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
			{
				setResponse(Utils.json2Xml(respObj));
			}
			else
			{
				setResponse(respObj);
			}

		}
		catch (Exception e)
		{
			LOG.error(logKey + "Error while parsing Bin Lookup Response: " + e.getMessage());
			// Any failure in the conversion or the format step ends here with a null response.
			setResponse(null);
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.dorterio.aesdk.adapter.interfaces.IntrTestResponse#updateInvoiceNumberResponseBuilder(org
	 * .json.JSONObject)
	 */
	@Override
	public void updateInvoiceNumberResponseBuilder(final JSONObject reqObj)
	{
		// Both objects stay null until the request is known to be non-null.
		JSONObject respObj = null;
		JSONObject srvResponse = null;

		try
		{
			// A null request stores null directly without logging, which a caller cannot tell
			// apart from a failed build.
			if(reqObj != null) {
				respObj = new JSONObject();
				srvResponse = new JSONObject();
				// Echoes the three store identifiers; ResponseCode and ResponseText are always
				// empty strings, so this builder reports neither success nor failure.
				srvResponse.put("MerchantIdentifier", com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "MerchantIdentifier"));
				srvResponse.put("StoreId", com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "StoreId"));
				srvResponse.put("TerminalId", com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "TerminalId"));
				srvResponse.put("ResponseCode", "");
				srvResponse.put("ResponseText", "");
				// UpdateInvoiceResponse is the root key callers read.
				respObj.put("UpdateInvoiceResponse", srvResponse);
				if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
				{
					setResponse(Utils.json2Xml(respObj));
				}
				else
				{
					setResponse(respObj);
				}
			}else {
				setResponse(null);
			}

		}
		catch (Exception e)
		{
			// Any exception from the request lookups or the conversion is logged and clears the
			// slot.
			LOG.error(logKey + "Error while parsing UpdateInvoiceNumbers Response: " + e.getMessage());
			setResponse(null);
		}

	}

	@Override
	public void getTokenResponseBuilder(final JSONObject reqObj) {
		JSONObject respObj = null;
		JSONObject srvResponse = null;

		try
		{
			// Same rule as the invoice builder: a null request gives a null response and no log
			// entry.
			if(reqObj != null) {
				respObj = new JSONObject();
				srvResponse = new JSONObject();
				// Only the three identifiers are taken from the request.
				srvResponse.put("MerchantIdentifier", com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "MerchantIdentifier"));
				srvResponse.put("StoreId", com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "StoreId"));
				srvResponse.put("TerminalId", com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "TerminalId"));
				String invoiceIdentiFier = com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "");
				if(!invoiceIdentiFier.isEmpty() && invoiceIdentiFier !=null){
					srvResponse.put("OneTimeToken", "");
				}else {
					srvResponse.put("OneTimeToken", "");
				}
				// CardExpiryDate, ResponseCode and ResponseText are fixed empty strings, as is
				// OneTimeToken on either branch above.
				srvResponse.put("CardExpiryDate", "");
				srvResponse.put("ResponseCode",  "");
				srvResponse.put("ResponseText",  "");
				// GetTokenResponse is the root key callers read.
				respObj.put("GetTokenResponse", srvResponse);
				if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
				{
					setResponse(Utils.json2Xml(respObj));
				}
				else
				{
					setResponse(respObj);
				}
			}else {
				setResponse(null);
			}

		}
		catch (Exception e)
		{
			// Any exception is logged with the logKey prefix and the slot is cleared.
			LOG.error(logKey + "Error while parsing Update Invoice Numbers Response: " + e.getMessage());
			setResponse(null);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dorterio.aesdk.adapter.interfaces.IntrTestResponse#byPassScreenResponseBuilder(org.json
	 * .JSONObject)
	 */
	@Override
	public void byPassScreenResponseBuilder(final JSONObject reqObj)
	{
		JSONObject respObj = new JSONObject();

		try
		{
			// Only POSID is echoed; APPID 04, CCTID 06 and an approved result are fixed, the short
			// success shape several terminal builders return under different root keys.
			String json = "<POSID>" + com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "POSID")
					+ "</POSID><APPID>04</APPID><CCTID>06</CCTID><ResponseCode>00000</ResponseCode><ResponseText>APPROVED</ResponseText>";
			// The converted fragment sits under ByPassScreenResponse.
			respObj.put("ByPassScreenResponse", com.dorterio.aesdk.commonutils.Utils.xml2Json(json));
			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
			{
				setResponse(Utils.json2Xml(respObj));
			}
			else
			{
				setResponse(respObj);
			}

		}
		catch (Exception e)
		{
			// Any failure in conversion leaves the response null.
			LOG.error(logKey + "Error while parsing ByPassScreenResponse: " + e.getMessage());
			setResponse(null);
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dorterio.aesdk.adapter.interfaces.IntrTestResponse#cancelLastTransResponseBuilder(org.
	 * json.JSONObject)
	 */
	@Override
	public void cancelLastTransResponseBuilder(final JSONObject reqObj)
	{
		JSONObject respObj = new JSONObject();

		try
		{
			// Only POSID is read from the request, so approval is reported whatever the request
			// holds and whatever was built before.
			String json = "<POSID>" + com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "POSID")
					+ "</POSID><APPID>04</APPID><CCTID>06</CCTID><ResponseCode>00000</ResponseCode><ResponseText>APPROVED</ResponseText>";
			// Stored under CancelLastTransResponse.
			respObj.put("CancelLastTransResponse", com.dorterio.aesdk.commonutils.Utils.xml2Json(json));
			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
			{
				setResponse(Utils.json2Xml(respObj));
			}
			else
			{
				setResponse(respObj);
			}

		}
		catch (Exception e)
		{
			LOG.error(logKey + "Error while parsing CancelLastTransResponse: " + e.getMessage());
			setResponse(null);
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dorterio.aesdk.adapter.interfaces.IntrTestResponse#updateScreenResponseBuilder(org.json
	 * .JSONObject)
	 */
	@Override
	public void updateScreenResponseBuilder(final JSONObject reqObj)
	{
		JSONObject respObj = new JSONObject();

		try
		{
			// Approval is returned for any screen update; nothing but POSID is read from the
			// request.
			String json = "<POSID>" + com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "POSID")
					+ "</POSID><APPID>04</APPID><CCTID>06</CCTID><ResponseCode>00000</ResponseCode><ResponseText>APPROVED</ResponseText>";
			// Stored under UpdateResponse, a key that does not follow the method name, so callers
			// must match this exact key.
			respObj.put("UpdateResponse", com.dorterio.aesdk.commonutils.Utils.xml2Json(json));
			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
			{
				setResponse(Utils.json2Xml(respObj));
			}
			else
			{
				setResponse(respObj);
			}

		}
		catch (Exception e)
		{
			LOG.error(logKey + "Error while parsing UpdateScreenResponse: " + e.getMessage());
			setResponse(null);
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.dorterio.aesdk.adapter.interfaces.IntrTestResponse#calibrateCCTResponseBuilder(org.json
	 * .JSONObject)
	 */
	@Override
	public void calibrateCCTResponseBuilder(final JSONObject reqObj)
	{
		JSONObject respObj = new JSONObject();

		try
		{
			// Only POSID is echoed; the calibration result is always approved.
			String json = "<POSID>" + com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "POSID")
					+ "</POSID><APPID>04</APPID><CCTID>06</CCTID><ResponseCode>00000</ResponseCode><ResponseText>APPROVED</ResponseText>";
			// Stored under CalibrateCCTResponse.
			respObj.put("CalibrateCCTResponse", com.dorterio.aesdk.commonutils.Utils.xml2Json(json));
			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
			{
				setResponse(Utils.json2Xml(respObj));
			}
			else
			{
				setResponse(respObj);
			}

		}
		catch (Exception e)
		{
			LOG.error(logKey + "Error while parsing CalibrateCCTResponse: " + e.getMessage());
			setResponse(null);
		}

	}

	@Override
	public void closeTransactionResponseBuilder(final JSONObject reqObj)
	{
		// Inner object holding the fields; the outer one adds the CloseTransactionResponse root.
		JSONObject postResp = new JSONObject();
		JSONObject srvResp = new JSONObject();

		try
		{
			// The request is ignored entirely: APPID, POSID and CCTID are constants, so the
			// returned POSID is 04 whatever terminal sent the request.
			postResp.put("APPID", "01");
			postResp.put("POSID", "04");
			postResp.put("CCTID", "01");
			postResp.put("ResponseCode", "00000");
			postResp.put("ResponseText", "APPROVAL");
			postResp.put("DorterioPayTicketNum", "123456789012345678");
			// Built directly as JSON rather than from an XML fragment, so the values stay exactly
			// as these strings with no converter in between.
			postResp.put("TransactionIdentifier", "292191982151525504");

			srvResp.put("CloseTransactionResponse", postResp);


			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
			{
				setResponse(Utils.json2Xml(srvResp));
			}
			else
			{
				setResponse(srvResp);
			}

		}
		catch (Exception e)
		{
			LOG.error(logKey + "Error while parsing CloseTransactionResponse: " + e.getMessage());
			setResponse(null);
		}

	}


	/*
	 * (non-Javadoc)
	 *
	 * @see com.dorterio.aesdk.adapter.interfaces.IntrTestResponse#customerIdResponseBuilder(org.json
	 * .JSONObject)
	 */
	@Override
	public void customerIdResponseBuilder(JSONObject reqObj)
	{
		JSONObject respObj = new JSONObject();

		try
		{
			// KI, KIType and CustomerIdentifier are returned empty; only the result code reports
			// approval.
			String json = "<POSID>" + com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "POSID")
					+ "</POSID><APPID>04</APPID><CCTID>06</CCTID><KI></KI><KIType></KIType><CustomerIdentifier></CustomerIdentifier><ResponseCode>00000</ResponseCode><ResponseText>APPROVED</ResponseText>";
			// Stored under GetCustomerIDResponse.
			respObj.put("GetCustomerIDResponse", com.dorterio.aesdk.commonutils.Utils.xml2Json(json));
			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
			{
				setResponse(Utils.json2Xml(respObj));
			}
			else
			{
				setResponse(respObj);
			}

		}
		catch (Exception e)
		{
			LOG.error(logKey + "Error while parsing GetCustomerIDResponse: " + e.getMessage());
			setResponse(null);
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dorterio.aesdk.adapter.interfaces.IntrTestResponse#emailOptionResponseBuilder(org.json
	 * .JSONObject)
	 */
	@Override
	public void emailOptionResponseBuilder(JSONObject reqObj)
	{
		JSONObject respObj = new JSONObject();

		try
		{
			// Adds a fixed EmailOptionResponseCode of 01 to the echoed POSID and the approved
			// result.
			String json = "<POSID>" + com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "POSID")
					+ "</POSID><APPID>04</APPID><CCTID>06</CCTID><EmailOptionResponseCode>01</EmailOptionResponseCode><ResponseCode>00000</ResponseCode><ResponseText>APPROVED</ResponseText>";
			respObj.put("EmailOptionResponse", com.dorterio.aesdk.commonutils.Utils.xml2Json(json));
			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
			{
				setResponse(Utils.json2Xml(respObj));
			}
			else
			{
				setResponse(respObj);
			}

		}
		catch (Exception e)
		{
			LOG.error(logKey + "Error while parsing EmailOptionResponse: " + e.getMessage());
			setResponse(null);
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dorterio.aesdk.adapter.interfaces.IntrTestResponse#floorLimitOverrideResponseBuilder(org
	 * .json.JSONObject)
	 */
	@Override
	public void floorLimitOverrideResponseBuilder(JSONObject reqObj)
	{
		JSONObject respObj = new JSONObject();

		try
		{
			// Only POSID comes from the request; the override is always approved.
			String json = "<POSID>" + com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "POSID")
					+ "</POSID><APPID>04</APPID><CCTID>06</CCTID><ResponseCode>00000</ResponseCode><ResponseText>APPROVED</ResponseText>";
			// Stored under FloorLimitOverrideResponse.
			respObj.put("FloorLimitOverrideResponse", com.dorterio.aesdk.commonutils.Utils.xml2Json(json));
			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
			{
				setResponse(Utils.json2Xml(respObj));
			}
			else
			{
				setResponse(respObj);
			}

		}
		catch (Exception e)
		{
			LOG.error(logKey + "Error while parsing FloorLimitOverrideResponse: " + e.getMessage());
			setResponse(null);
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dorterio.aesdk.adapter.interfaces.IntrTestResponse#accountLookupResponseBuilder(org.json
	 * .JSONObject)
	 */
	@Override
	public void accountLookupResponseBuilder(JSONObject reqObj)
	{
		JSONObject respObj = new JSONObject();

		try
		{

			// Two Account elements that differ in card type and KI; only the first carries a
			// PreScreenId element, and OpenDate holds a single space in both.
			String json = "<POSID>" + com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "POSID")
					+ "</POSID><APPID>04</APPID>" + "<CCTID>06</CCTID>"
					+ "<Header>61</Header>"
					+ "<LookupType></LookupType>"
					+ "<ProcessorResponseCode>0</ProcessorResponseCode>"
					+ "<AccountAttributes>"
					+ "<Account>"
					+ "<CardToken>XXXXXXXXXXXX1111</CardToken>"
					+ "<CardNumber></CardNumber>"
					+ "<CardType>VIC</CardType>"
					+ "<KI>12345678987456239999</KI>"
					+ "<KIType></KIType>"
					+ "<FirstName></FirstName>"
					+ "<MiddleName></MiddleName>"
					+ "<LastName></LastName>"
					+ "<AddressLine1></AddressLine1>"
					+ "<AddressLine2></AddressLine2>"
					+ "<AddressLine3></AddressLine3>"
					+ "<City></City>"
					+ "<StateCode></StateCode>"
					+ "<Country></Country>"
					+ "<ZipCode></ZipCode>"
					+ "<HomePhone></HomePhone>"
					+ "<BusinessPhone></BusinessPhone>"
					+ "<Email></Email>"
					+ "<CreditLimit></CreditLimit>"
					+ "<InCircleLevel></InCircleLevel>"
					+ "<CardLevelIndicator></CardLevelIndicator>"
					+ "<LastPaymentDate></LastPaymentDate>"
					+ "<LastPaymentAmount></LastPaymentAmount>"
					+ "<OpenToPay></OpenToPay>"
					+ "<OpenToBuy></OpenToBuy>"
					+ "<CRMToken></CRMToken>"
					+ "<ProcessorToken></ProcessorToken>"
					+ "<ExpiryDate></ExpiryDate>"
					+ "<ProcessorTokenRespCode></ProcessorTokenRespCode>"
					+ "<ProcessorTokenRespText></ProcessorTokenRespText>"
					+ "<TemporaryLimit>0.00</TemporaryLimit>"
					+ "<TemporaryTxnsCount>0</TemporaryTxnsCount>"
					+ "<TemporaryMaxTxnsAmount>0.00</TemporaryMaxTxnsAmount>"
					+ "<CurrentPointsBalance></CurrentPointsBalance>"
					+ "<PointsToNextRewardsCard></PointsToNextRewardsCard>"
					+ "<OpenDate> </OpenDate>"
					+ "<PreScreenId></PreScreenId>"
					+ "<RewardsCardDetails>"
					+ "<RewardsCardDetail>"
					+ "<RewardsCard></RewardsCard>"
					+ "<CardStartDate></CardStartDate>"
					+ "<CardExpiryDate></CardExpiryDate>"
					+ "<CardAmount></CardAmount>"
					+ "<CardRedeemIndicator></CardRedeemIndicator>"
					+ "<CardPostDate></CardPostDate>"
					+ "</RewardsCardDetail>"
					+ "</RewardsCardDetails>"
					+ "</Account>"
					+ "<Account>"
					+ "<CardToken>XXXXXXXXXXXX1111</CardToken>"
					+ "<CardNumber></CardNumber>"
					+ "<CardType>MCC</CardType>"
					+ "<KI>12345678987456236789</KI>"
					+ "<KIType></KIType>"
					+ "<FirstName></FirstName>"
					+ "<MiddleName></MiddleName>"
					+ "<LastName></LastName>"
					+ "<AddressLine1></AddressLine1>"
					+ "<AddressLine2></AddressLine2>"
					+ "<AddressLine3></AddressLine3>"
					+ "<City></City>"
					+ "<StateCode></StateCode>"
					+ "<Country></Country>"
					+ "<ZipCode></ZipCode>"
					+ "<HomePhone></HomePhone>"
					+ "<BusinessPhone></BusinessPhone>"
					+ "<Email></Email>"
					+ "<CreditLimit></CreditLimit>"
					+ "<InCircleLevel></InCircleLevel>"
					+ "<CardLevelIndicator></CardLevelIndicator>"
					+ "<LastPaymentDate></LastPaymentDate>"
					+ "<LastPaymentAmount></LastPaymentAmount>"
					+ "<OpenToPay></OpenToPay>"
					+ "<OpenToBuy></OpenToBuy>"
					+ "<CRMToken></CRMToken>"
					+ "<ProcessorToken></ProcessorToken>"
					+ "<ExpiryDate></ExpiryDate>"
					+ "<ProcessorTokenRespCode></ProcessorTokenRespCode>"
					+ "<ProcessorTokenRespText></ProcessorTokenRespText>"
					+ "<TemporaryLimit>0.00</TemporaryLimit>"
					+ "<TemporaryTxnsCount>0</TemporaryTxnsCount>"
					+ "<TemporaryMaxTxnsAmount>0.00</TemporaryMaxTxnsAmount>"
					+ "<CurrentPointsBalance></CurrentPointsBalance>"
					+ "<PointsToNextRewardsCard></PointsToNextRewardsCard>"
					+ "<OpenDate> </OpenDate>"
					+ "<RewardsCardDetails>"
					+ "<RewardsCardDetail>"
					+ "<RewardsCard></RewardsCard>"
					+ "<CardStartDate></CardStartDate>"
					+ "<CardExpiryDate></CardExpiryDate>"
					+ "<CardAmount></CardAmount>"
					+ "<CardRedeemIndicator></CardRedeemIndicator>"
					+ "<CardPostDate></CardPostDate>"
					+ "</RewardsCardDetail>"
					+ "</RewardsCardDetails>"
					+ "</Account>"
					+ "</AccountAttributes>"
					+ "<ResponseCode>00000</ResponseCode>"
					+ "<ResponseText>Approved</ResponseText>";
			// Converted with org.json's XML.toJSONObject directly, unlike the other builders,
			// which use Utils.xml2Json. That converter turns each top-level element into a key and
			// gathers the two repeated Account elements into a JSONArray under
			// AccountAttributes.Account; a template with a single Account would give a plain
			// object there instead.
			respObj.put("GetAccountLookupResponse", XML.toJSONObject(json));
			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
			{
				setResponse(Utils.json2Xml(respObj));
			}
			else
			{
				setResponse(respObj);
			}

		}
		catch (Exception e)
		{
			LOG.error(logKey + "Error while parsing accountLookupResponse: " + e.getMessage());
			setResponse(null);
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dorterio.aesdk.adapter.interfaces.IntrTestResponse#getSignatureResponseBuilder(org.json
	 * .JSONObject)
	 */
	@Override
	public void getSignatureResponseBuilder(JSONObject reqObj)
	{
		JSONObject respObj = new JSONObject();

		try
		{
			// SignatureType, SignatureData and ButtonReturn are fixed, so every call returns the
			// same signature text.
			String json = "<POSID>" + com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "POSID")
					+ "</POSID><APPID>04</APPID><CCTID>06</CCTID><SignatureType>01</SignatureType><SignatureData>4274534680356947846970498</SignatureData><ButtonReturn>01</ButtonReturn><ResponseCode>00000</ResponseCode><ResponseText>APPROVED</ResponseText>";
			// Stored under SignatureResponse.
			respObj.put("SignatureResponse", com.dorterio.aesdk.commonutils.Utils.xml2Json(json));
			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
			{
				setResponse(Utils.json2Xml(respObj));
			}
			else
			{
				setResponse(respObj);
			}

		}
		catch (Exception e)
		{
			LOG.error(logKey + "Error while parsing getSignature Response Builder: " + e.getMessage());
			setResponse(null);
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dorterio.aesdk.adapter.interfaces.IntrTestResponse#getUserInputResponseBuilder(org.json
	 * .JSONObject)
	 */
	@Override
	public void getUserInputResponseBuilder(JSONObject reqObj)
	{
		JSONObject respObj = new JSONObject();

		try
		{
			// One ListItem with a fixed value is returned whatever input the request asked for.
			String json = "<POSID>" + com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "POSID")
					+ "</POSID><APPID>04</APPID><CCTID>06</CCTID><ResultLists><ListItem>ItemId1</ListItem></ResultLists><ResponseCode>00000</ResponseCode><ResponseText>APPROVED</ResponseText>";
			// Stored under GetUserInputResponse.
			respObj.put("GetUserInputResponse", com.dorterio.aesdk.commonutils.Utils.xml2Json(json));
			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
			{
				setResponse(Utils.json2Xml(respObj));
			}
			else
			{
				setResponse(respObj);
			}

		}
		catch (Exception e)
		{
			LOG.error(logKey + "Error while parsing GetUserInputResponse: " + e.getMessage());
			setResponse(null);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dorterio.aesdk.adapter.interfaces.IntrTestResponse#listInputResponseBuilder(org.json.JSONObject)
	 */
	@Override
	public void listInputResponseBuilder(JSONObject reqObj)
	{

		JSONObject respObj = new JSONObject();

		try
		{
			// Same ResultLists payload as getUserInputResponseBuilder, so both return identical
			// bodies under different root keys.
			String json = "<POSID>" + com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "POSID")
					+ "</POSID><APPID>04</APPID><CCTID>06</CCTID><ResultLists><ListItem>ItemId1</ListItem></ResultLists><ResponseCode>00000</ResponseCode><ResponseText>APPROVED</ResponseText>";
			respObj.put("GetListInputResponse", com.dorterio.aesdk.commonutils.Utils.xml2Json(json));
			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
			{
				setResponse(Utils.json2Xml(respObj));
			}
			else
			{
				setResponse(respObj);
			}

		}
		catch (Exception e)
		{
			LOG.error(logKey + "Error while parsing GetListInputResponse: " + e.getMessage());
			setResponse(null);
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dorterio.aesdk.adapter.interfaces.IntrTestResponse#otherAmountResponseBuilder(org.json
	 * .JSONObject)
	 */
	@Override
	public void otherAmountResponseBuilder(JSONObject reqObj)
	{
		JSONObject respObj = new JSONObject();

		try
		{
			// ReturnAmount is fixed at 10.00 and does not depend on any amount in the request.
			String json = "<POSID>" + com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "POSID")
					+ "</POSID><APPID>04</APPID><CCTID>06</CCTID><ReturnAmount>10.00</ReturnAmount><ResponseCode>00000</ResponseCode><ResponseText>APPROVED</ResponseText>";

			respObj.put("OtherAmountResponse", com.dorterio.aesdk.commonutils.Utils.xml2Json(json));
			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
			{
				setResponse(Utils.json2Xml(respObj));
			}
			else
			{
				setResponse(respObj);
			}

		}
		catch (Exception e)
		{
			LOG.error(logKey + "Error while parsing OtherAmountResponse: " + e.getMessage());
			setResponse(null);
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dorterio.aesdk.adapter.interfaces.IntrTestResponse#applicationRequestResponseBuilder(org
	 * .json.JSONObject)
	 */
	@Override
	public void applicationRequestResponseBuilder(JSONObject reqObj)
	{
		JSONObject respObj = new JSONObject();

		try
		{
			// Apart from POSID the application answer is fixed: an applicant record, transaction
			// identifier, ticket number and zero temporary limits, with credit limit, rate and
			// card fields left blank.
			String json = "<POSID>" + com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "POSID")
					+ "</POSID><APPID>04</APPID><CCTID>06</CCTID><Header>61</Header><KI></KI><KIType></KIType><ResponseCode>00000</ResponseCode><ResponseText>Approved</ResponseText><ReferenceNum></ReferenceNum><ApprovedCreditLimit></ApprovedCreditLimit><SecondaryCardValidationResultCode></SecondaryCardValidationResultCode><TransactionIdentifier>900002162</TransactionIdentifier><PLCCResultCode></PLCCResultCode><PLCCResultMessage></PLCCResultMessage><DorterioPayTicketNum>499969481908909696</DorterioPayTicketNum><ApplicantID>89755</ApplicantID><ApplicantFirstName>Kiran</ApplicantFirstName><ApplicantMiddleName>Lee</ApplicantMiddleName><ApplicantLastName>Sample</ApplicantLastName><ApplicantCurrentAddress1></ApplicantCurrentAddress1><ApplicantCurrentAddress2></ApplicantCurrentAddress2><ApplicantCurrentCity></ApplicantCurrentCity><ApplicantState></ApplicantState><ApplicantZip>33701</ApplicantZip><ApplicantMobileNumber></ApplicantMobileNumber><ApplicantOtherNumber></ApplicantOtherNumber><CardType></CardType><CardExpiryDate></CardExpiryDate><ProcessorTokenRespCode></ProcessorTokenRespCode><ProcessorTokenRespText></ProcessorTokenRespText><ProcessorToken></ProcessorToken><AnnualPercentRate></AnnualPercentRate><TemporaryLimit>0.00</TemporaryLimit><PreScreenId></PreScreenId><TemporaryTxnsCount>0</TemporaryTxnsCount><TemporaryMaxTxnsAmount>0.00</TemporaryMaxTxnsAmount>";

			// Stored under PLCCApplicationResponse.
			respObj.put("PLCCApplicationResponse", com.dorterio.aesdk.commonutils.Utils.xml2Json(json));
			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
			{
				setResponse(Utils.json2Xml(respObj));
			}
			else
			{
				setResponse(respObj);
			}

		}
		catch (Exception e)
		{
			LOG.error(logKey + "Error while parsing PLCCApplicationResponse: " + e.getMessage());
			setResponse(null);
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.dorterio.aesdk.adapter.interfaces.IntrTestResponse#restartCCTResponseBuilder(org.json.JSONObject)
	 */
	@Override
	public void restartCCTResponseBuilder(JSONObject reqObj)
	{
		JSONObject respObj = new JSONObject();

		try
		{
			// Restart always reports approval; only POSID is taken from the request.
			String json = "<POSID>" + com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "POSID")
					+ "</POSID><APPID>04</APPID><CCTID>06</CCTID><ResponseCode>00000</ResponseCode><ResponseText>APPROVED</ResponseText>";

			// Stored under RestartCCTResponse.
			respObj.put("RestartCCTResponse", com.dorterio.aesdk.commonutils.Utils.xml2Json(json));
			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
			{
				setResponse(Utils.json2Xml(respObj));
			}
			else
			{
				setResponse(respObj);
			}

		}
		catch (Exception e)
		{
			LOG.error(logKey + "Error while parsing RestartCCTResponse: " + e.getMessage());
			setResponse(null);
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dorterio.aesdk.adapter.interfaces.IntrTestResponse#showListResponseBuilder(org.json
	 * .JSONObject)
	 */
	@Override
	public void showListResponseBuilder(JSONObject reqObj)
	{
		JSONObject respObj = new JSONObject();

		try
		{
			// ButtonSelection 1 and OptionValue $10 are fixed, so every list shown reports the
			// same choice.
			String json = "<POSID>" + com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "POSID")
					+ "</POSID><APPID>04</APPID><CCTID>06</CCTID><ButtonSelection>1</ButtonSelection><OptionValue>$10</OptionValue><ResponseCode>00000</ResponseCode><ResponseText>APPROVED</ResponseText>";
			respObj.put("ShowListResponse", com.dorterio.aesdk.commonutils.Utils.xml2Json(json));
			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
			{
				setResponse(Utils.json2Xml(respObj));
			}
			else
			{
				setResponse(respObj);
			}

		}
		catch (Exception e)
		{
			LOG.error(logKey + "Error while parsing ShowListResponse: " + e.getMessage());
			setResponse(null);
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dorterio.aesdk.adapter.interfaces.IntrTestResponse#showScreenResponseBuilder(org.json
	 * .JSONObject)
	 */
	@Override
	public void showScreenResponseBuilder(JSONObject reqObj)
	{
		JSONObject respObj = new JSONObject();

		try
		{
			// ButtonReturn 01 is fixed for every screen.
			String json = "<POSID>" + com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "POSID")
					+ "</POSID><APPID>04</APPID><CCTID>06</CCTID><ButtonReturn>01</ButtonReturn><ResponseCode>00000</ResponseCode><ResponseText>APPROVED</ResponseText>";
			respObj.put("ShowScreenResponse", com.dorterio.aesdk.commonutils.Utils.xml2Json(json));
			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
			{
				setResponse(Utils.json2Xml(respObj));
			}
			else
			{
				setResponse(respObj);
			}

		}
		catch (Exception e)
		{
			LOG.error(logKey + "Error while parsing ShowScreenResponse: " + e.getMessage());
			setResponse(null);
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dorterio.aesdk.adapter.interfaces.IntrTestResponse#getStatusResponseBuilder(org.json
	 * .JSONObject)
	 */
	@Override
	public void getStatusResponseBuilder(JSONObject reqObj)
	{
		JSONObject respObj = new JSONObject();

		try
		{
			// The status reply is fixed: ResponseText ALIVE, four system parameter lines and five
			// diagnostic lines that all report success. CCTVersion and AESDKVersion are sent
			// empty, and several DiagnosticName values end with a space inside the element text.
			String json = "<POSID>" + com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "POSID")
					+ "</POSID><APPID>04</APPID><CCTID>06</CCTID><StatusType>3</StatusType><CCTScreenName>SPLASH SCREEN</CCTScreenName><CCTVersion></CCTVersion><AESDKVersion></AESDKVersion><ResponseCode>00000</ResponseCode><ResponseText>ALIVE</ResponseText><SystemParameters><LineItem><ParameterName>OSVersion</ParameterName><ParameterValue>30250800</ParameterValue></LineItem><LineItem><ParameterName>DUKPT Key Status</ParameterName><ParameterValue>Present</ParameterValue></LineItem><LineItem><ParameterName>ADE Key Status</ParameterName><ParameterValue>Present</ParameterValue></LineItem><LineItem><ParameterName>PEDBatteryLevel</ParameterName><ParameterValue>11%</ParameterValue></LineItem></SystemParameters><DiagnosticsStatus><LineItem><DiagnosticName>Gateway Status</DiagnosticName><ResponseCode>00000</ResponseCode><ResponseText>Success</ResponseText></LineItem><LineItem><DiagnosticName>POSConnectivityStatus </DiagnosticName><ResponseCode>00000</ResponseCode><ResponseText>Success</ResponseText></LineItem><LineItem><DiagnosticName>TransactionStatus </DiagnosticName><ResponseCode>00000</ResponseCode><ResponseText>Success</ResponseText></LineItem><LineItem><DiagnosticName>PrimaryHostStatus </DiagnosticName><ResponseCode>00000</ResponseCode><ResponseText>Success</ResponseText></LineItem><LineItem><DiagnosticName>SecondaryHostStatus </DiagnosticName><ResponseCode>00000</ResponseCode><ResponseText>Success</ResponseText></LineItem></DiagnosticsStatus>";
			// Stored under GetStatusResponse.
			respObj.put("GetStatusResponse", com.dorterio.aesdk.commonutils.Utils.xml2Json(json));
			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
			{
				setResponse(Utils.json2Xml(respObj));
			}
			else
			{
				setResponse(respObj);
			}

		}
		catch (Exception e)
		{
			LOG.error(logKey + "Error while parsing StatusResponse: " + e.getMessage());
			setResponse(null);
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dorterio.aesdk.adapter.interfaces.IntrTestResponse#storedBatchResponseBuilder(org.json
	 * .JSONObject)
	 */
	@Override
	public void storedBatchResponseBuilder(JSONObject reqObj)
	{
		JSONObject respObj = new JSONObject();

		try
		{
			// Sixteen BatchDetails line items with fixed counts, limits and settlement statuses.
			// Each pairs a BatchType name with a BatchTypeValue, such as 500.00 for the offline
			// amount limit.
			String json = "<POSID>" + com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "POSID")
					+ "</POSID><APPID>04</APPID><CCTID>06</CCTID><BatchDetails><LineItem><BatchType>Offline Sale Transaction Count</BatchType><BatchTypeValue>10</BatchTypeValue></LineItem><LineItem><BatchType>Offline Void Transaction Count</BatchType><BatchTypeValue>10</BatchTypeValue></LineItem><LineItem><BatchType>Offline Refund Transaction Count</BatchType><BatchTypeValue>10</BatchTypeValue></LineItem><LineItem><BatchType>Offline Pending Transaction Count</BatchType><BatchTypeValue>10</BatchTypeValue></LineItem><LineItem><BatchType>Offline Pending Reason</BatchType><BatchTypeValue>Host Connection Fail</BatchTypeValue></LineItem><LineItem><BatchType>Reversal Transaction Count</BatchType><BatchTypeValue>5</BatchTypeValue></LineItem><LineItem><BatchType>Offline Signature Count</BatchType><BatchTypeValue>10</BatchTypeValue></LineItem><LineItem><BatchType>Offline Transaction Count Limit</BatchType><BatchTypeValue>10</BatchTypeValue></LineItem><LineItem><BatchType>Offline Transaction Amount Limit</BatchType><BatchTypeValue>500.00</BatchTypeValue></LineItem><LineItem><BatchType>Offline Processor IVR Count</BatchType><BatchTypeValue>2</BatchTypeValue></LineItem><LineItem><BatchType>Offline Dorterio IVR Count</BatchType><BatchTypeValue>2</BatchTypeValue></LineItem><LineItem><BatchType>PLCC Offline Transaction Amount Limit</BatchType><BatchTypeValue>600.00</BatchTypeValue></LineItem><LineItem><BatchType>Credit Settlement Status</BatchType><BatchTypeValue>2</BatchTypeValue></LineItem><LineItem><BatchType>Debit Settlement Status</BatchType><BatchTypeValue>2</BatchTypeValue></LineItem><LineItem><BatchType>Credit Settlement Count</BatchType><BatchTypeValue>2</BatchTypeValue></LineItem><LineItem><BatchType>Debit Settlement Count</BatchType><BatchTypeValue>2</BatchTypeValue></LineItem></BatchDetails><ResponseCode>00000</ResponseCode><ResponseText>Approved</ResponseText>";

			// Stored under GetStoredBatchResponse.
			respObj.put("GetStoredBatchResponse", com.dorterio.aesdk.commonutils.Utils.xml2Json(json));
			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
			{
				setResponse(Utils.json2Xml(respObj));
			}
			else
			{
				setResponse(respObj);
			}

		}
		catch (Exception e)
		{
			LOG.error(logKey + "Error while parsing storedBatchResponse: " + e.getMessage());
			setResponse(null);
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dorterio.aesdk.adapter.interfaces.IntrTestResponse#tickeDisplayResponseBuilder(org.json
	 * .JSONObject)
	 */
	@Override
	public void tickeDisplayResponseBuilder(final JSONObject reqObj)
	{
		JSONObject respObj = new JSONObject();

		try
		{
			// Only POSID is echoed; the ticket display is always approved.
			String json = "<POSID>" + com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "POSID")
					+ "</POSID><APPID>04</APPID><CCTID>06</CCTID><ResponseCode>00000</ResponseCode><ResponseText>APPROVED</ResponseText>";
			// Stored under CCTTicketDisplayResponse.
			respObj.put("CCTTicketDisplayResponse", com.dorterio.aesdk.commonutils.Utils.xml2Json(json));
			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
			{
				setResponse(Utils.json2Xml(respObj));
			}
			else
			{
				setResponse(respObj);
			}

		}
		catch (Exception e)
		{
			LOG.error(logKey + "Error while parsing CCTTicketDisplayResponse: " + e.getMessage());
			setResponse(null);
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.dorterio.aesdk.adapter.interfaces.IntrTestResponse#uploadStoredBatchResponseBuilder(org.json
	 * .JSONObject)
	 */
	@Override
	public void uploadStoredBatchResponseBuilder(JSONObject reqObj)
	{
		JSONObject respObj = new JSONObject();

		try
		{
			// Every count and settlement field is empty; only the result code reports approval.
			String json = "<POSID>" + com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "POSID")
					+ "</POSID><APPID>04</APPID><CCTID>06</CCTID><ApprovedCount></ApprovedCount><DeclinedCount></DeclinedCount><PendingCount></PendingCount><PendingReason></PendingReason><CreditSettlementStatus></CreditSettlementStatus><DebitSettlementStatus></DebitSettlementStatus><ResponseCode>00000</ResponseCode><ResponseText>APPROVED</ResponseText>";

			respObj.put("UploadStoredBatchResponse", com.dorterio.aesdk.commonutils.Utils.xml2Json(json));
			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
			{
				setResponse(Utils.json2Xml(respObj));
			}
			else
			{
				setResponse(respObj);
			}

		}
		catch (Exception e)
		{
			LOG.error(logKey + "Error while parsing UploadStoredBatchResponse: " + e.getMessage());
			setResponse(null);
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dorterio.aesdk.adapter.interfaces.IntrTestResponse#wicCardResponseBuilder(org.json
	 * .JSONObject)
	 */
	@Override
	public void wicCardResponseBuilder(JSONObject reqObj)
	{
		JSONObject respObj = new JSONObject();

		try
		{
			// Two PrescriptionItem entries with the same category and quantity. LanguageIndicator
			// comes after the result code, unlike the other templates.
			String json = "<POSID>" + com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "POSID")
					+ "</POSID><APPID>04</APPID><CCTID>06</CCTID><ProcessorResponseCode></ProcessorResponseCode><CardToken></CardToken><PrescriptionData><PrescriptionDataCount>2</PrescriptionDataCount><PrescriptionItems><PrescriptionItem><Category>000</Category><SubCategory></SubCategory><Quantity>10</Quantity></PrescriptionItem><PrescriptionItem><Category>000</Category><SubCategory></SubCategory><Quantity>10</Quantity></PrescriptionItem></PrescriptionItems></PrescriptionData><StateIdentifier></StateIdentifier><BenefitBeginningDate></BenefitBeginningDate><BenefitExpiryDate></BenefitExpiryDate><IssuerEntity></IssuerEntity><ICCData></ICCData><ResponseCode>00000</ResponseCode><ResponseText>Approved</ResponseText><LanguageIndicator>00</LanguageIndicator>";

			// Stored under WICCardResponse.
			respObj.put("WICCardResponse", com.dorterio.aesdk.commonutils.Utils.xml2Json(json));
			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
			{
				setResponse(Utils.json2Xml(respObj));
			}
			else
			{
				setResponse(respObj);
			}

		}
		catch (Exception e)
		{
			LOG.error(logKey + "Error while parsing WICCardResponse: " + e.getMessage());
			setResponse(null);
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dorterio.aesdk.adapter.interfaces.IntrTestResponse#signatureStatusResponseBuilder(org
	 * .json.JSONObject)
	 */
	@Override
	public void signatureStatusResponseBuilder(JSONObject reqObj)
	{
		JSONObject respObj = new JSONObject();

		try
		{
			// SignatureData comes back empty here, while getSignatureResponseBuilder fills it.
			String json = "<POSID>" + com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "POSID")
					+ "</POSID><APPID>04</APPID><CCTID>06</CCTID><SignatureData></SignatureData><ResponseCode>00000</ResponseCode><ResponseText>APPROVED</ResponseText>";
			respObj.put("GetSignatureStatusResponse", com.dorterio.aesdk.commonutils.Utils.xml2Json(json));
			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
			{
				setResponse(Utils.json2Xml(respObj));
			}
			else
			{
				setResponse(respObj);
			}

		}
		catch (Exception e)
		{
			LOG.error(logKey + "Error while parsing GetSignatureStatusResponse: " + e.getMessage());
			setResponse(null);
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.dorterio.aesdk.adapter.interfaces.IntrTestResponse#setTenderBasedCashbackResponseBuilder(org
	 * .json.JSONObject)
	 */
	@Override
	public void setTenderBasedCashbackResponseBuilder(JSONObject reqObj)
	{
		JSONObject respObj = new JSONObject();

		try
		{
			String json = "<POSID>" + com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "POSID")
					+ "</POSID><APPID>04</APPID><CCTID>06</CCTID><ResponseCode>00000</ResponseCode><ResponseText>APPROVED</ResponseText>";

			// Stored under SetCashBackLimitResponse, a root key that does not follow the method
			// name.
			respObj.put("SetCashBackLimitResponse", com.dorterio.aesdk.commonutils.Utils.xml2Json(json));
			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
			{
				setResponse(Utils.json2Xml(respObj));
			}
			else
			{
				setResponse(respObj);
			}

		}
		catch (Exception e)
		{
			LOG.error(logKey + "Error while parsing TenderBasedCashbackResponse: " + e.getMessage());
			setResponse(null);
		}

	}

	@Override
	public void updateCardResponseBuilder(final JSONObject reqObj) {
		Object expDateobj;
		String expDatestr = null;
		Object cardIdobj;
		try {
			// CardExpiryDate and CardIdentifier must both be present. A missing key makes get
			// throw, and the outer catch at 1769 prints the trace and clears the response. An
			// explicit JSON null counts as present, and its text "null" is not empty.
			expDateobj = reqObj.get("CardExpiryDate");
			// The emptiness checks and the expiry comparison work on this text form, so a numeric
			// JSON value 1222 behaves like the string 1222, and a number 519 behaves like the text
			// 0519.
			expDatestr = expDateobj.toString();
			cardIdobj = reqObj.get("CardIdentifier");
			// Created inside the inner try, so a failure while filling them is logged rather than
			// printed.
			JSONObject respObj = null;
			JSONObject srvResponse = null;
			try
			{
				respObj = new JSONObject();
				srvResponse = new JSONObject();
				// The three identifiers are echoed for every outcome.
				srvResponse.put("MerchantIdentifier", com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "MerchantIdentifier"));
				srvResponse.put("StoreId", com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "StoreId"));
				srvResponse.put("TerminalId", com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "TerminalId"));
				// Checks run in order and the first match wins: both fields empty, then empty
				// expiry, then empty identifier, then expiry before 1219 in month-year order, then identifier 2222,
				// else approval.
				if(expDateobj.toString().isEmpty() && cardIdobj.toString().isEmpty()){
					// The both-empty case reports INVALID CARD DETAILS without CardLastFour or a
					// transaction id, unlike every later branch.
					String invalid = EnterpriseConstants.TEST_RESPONSE_CODES_MAPPING.get("INVALID CARD DETAILS");
					srvResponse.put("ResponseCode", invalid);
					srvResponse.put("ResponseText",  "INVALID CARD DETAILS");
				} else if(expDatestr.isEmpty()) {
					// The response text repeats the mapping key used for the code, and each error
					// branch carries its own fixed transaction id.
					String invalid = EnterpriseConstants.TEST_RESPONSE_CODES_MAPPING.get("Blank Card Expiry Date");
					srvResponse.put("ResponseCode", invalid);
					srvResponse.put("ResponseText",  "Blank Card Expiry Date");
					srvResponse.put("CardLastFour", "");
					srvResponse.put("AuruspayTransactionId", "293173622411032699");
				} else if(cardIdobj.toString().isEmpty()){
					String invalid = EnterpriseConstants.TEST_RESPONSE_CODES_MAPPING.get("INVALID CARD IDENTIFIER");
					srvResponse.put("ResponseCode", invalid);
					srvResponse.put("ResponseText",  "INVALID CARD IDENTIFIER");
					srvResponse.put("CardLastFour", "");
					srvResponse.put("AuruspayTransactionId", "293173622474188502");
				} else if((Integer.parseInt(expDatestr) % 100) * 100 + Integer.parseInt(expDatestr) / 100 < 1912){
					String invalid = EnterpriseConstants.TEST_RESPONSE_CODES_MAPPING.get("Invalid Card Expiry Date");
					srvResponse.put("ResponseCode", invalid);
					srvResponse.put("ResponseText",  "Invalid Card Expiry Date");
					srvResponse.put("CardLastFour", "");
					srvResponse.put("AuruspayTransactionId", "293173333089626127");
				} else if (cardIdobj.toString().equals("2222")){
					String invalid = EnterpriseConstants.TEST_RESPONSE_CODES_MAPPING.get("INVALID CARD IDENTIFIER");
					srvResponse.put("ResponseCode", invalid);
					srvResponse.put("ResponseText",  "INVALID CARD IDENTIFIER");
					srvResponse.put("CardLastFour", "");
					srvResponse.put("AuruspayTransactionId", "293173333092784431");
				} else {
					// Approval returns last four digits 1111 whatever card the request named.
					String approval = EnterpriseConstants.TEST_RESPONSE_CODES_MAPPING.get("APPROVAL");
					srvResponse.put("ResponseCode", approval);
					srvResponse.put("ResponseText",  "APPROVAL");
					srvResponse.put("CardLastFour", "1111");
					srvResponse.put("AuruspayTransactionId", "193173332776006302");
				}

				// UpdateCardResponse is the root key callers read.
				respObj.put("UpdateCardResponse", srvResponse);
				if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
				{
					setResponse(Utils.json2Xml(respObj));
				}
				else
				{
					setResponse(respObj);
				}

			}
			catch (Exception e)
			{
				// Catches the NumberFormatException from the expiry check as well as any build
				// failure.
				LOG.error(logKey + "Error while parsing UpdateCardResponse: " + e.getMessage());
				setResponse(null);
			}
		} catch (JSONException e) {
			// Reached when a required key is missing; the slot is cleared just as in the inner
			// catch.
			e.printStackTrace();
			setResponse(null);
		}
	}


	/*
	 * (non-Javadoc)
	 *
	 * @see com.dorterio.aesdk.adapter.interfaces.IntrTestResponse#registerAESDKResponseBuilder(org.json
	 * .JSONObject)
	 */
	@Override
	public void registerAESDKResponseBuilder(final JSONObject reqObj) {
		try {
			// POSID must be present. getString throws otherwise, and the outer catch at 1838
			// prints the trace and clears the response.
			String posId = reqObj.getString("POSID");
			// getExternalFilesDir(null) is the app's external files directory. Android returns
			// null when shared storage is unavailable, and getAbsolutePath then throws
			// NullPointerException. That happens outside the inner try and is not a JSONException,
			// so it leaves this method and the old response stays in place.
			String filesPath = AndroidUtils.getActivityContext().getExternalFilesDir(null).getAbsolutePath() + File.separator;
			try
			{
				JSONObject respObj = new JSONObject();
				JSONObject srvResponse = new JSONObject();
				if (!filesPath.isEmpty())
				{
					// POSID picks the outcome case-insensitively: POS3 gives registration failed,
					// POS2 not completed, POS1 already completed, and any other value is approved.
					if(posId.equalsIgnoreCase("POS3")) {
						// The three failure outcomes read HOST_RESPONSE_CODES_MAPPING, while
						// approval reads TEST_RESPONSE_CODES_MAPPING.
						String notReachable = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("AESDK REGISTRATION FAILED");
						srvResponse.put("ResponseCode", notReachable);
						srvResponse.put("ResponseText",  "AESDK REGISTRATION FAILED");
					} else if(posId.equalsIgnoreCase("POS2")) {
						String notReachable = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("AESDK REGISTRATION NOT COMPLETED");
						srvResponse.put("ResponseCode", notReachable);
						srvResponse.put("ResponseText",  "AESDK REGISTRATION NOT COMPLETED");
					} else if(posId.equalsIgnoreCase("POS1")){
						String notReachable = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("AESDK REGISTRATION IS ALREADY COMPLETED");
						srvResponse.put("ResponseCode", notReachable);
						srvResponse.put("ResponseText",  "AESDK REGISTRATION IS ALREADY COMPLETED");
					} else {
						String approval = EnterpriseConstants.TEST_RESPONSE_CODES_MAPPING.get("APPROVAL");
						srvResponse.put("ResponseCode", approval);
						srvResponse.put("ResponseText", "APPROVAL");
						// Approval echoes CorpID from the request but returns fixed terminal,
						// merchant and store identifiers.
						srvResponse.put("CorpID", com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "CorpID"));
						srvResponse.put("TerminalId", "49403255");
						srvResponse.put("MerchantIdentifier", "100000027111");
						srvResponse.put("StoreId", "003005");
					}
				}
				else
				{
					String notFound = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("CONFIG FILE NOT FOUND OR INVALID INPUT VALUES");
					srvResponse.put("ResponseCode", notFound);
					srvResponse.put("ResponseText",  "CONFIG FILE NOT FOUND OR INVALID INPUT VALUES");
				}
				// Added after the branches, so every outcome carries POSID.
				srvResponse.put("POSID", com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "POSID"));
				respObj.put("AESDKRegistrationResponse", srvResponse);

				if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
				{
					setResponse(Utils.json2Xml(respObj));
				}
				else
				{
					setResponse(respObj);
				}

			}
			catch (Exception e)
			{
				// Any failure while building is logged and the slot is cleared.
				LOG.error(logKey + "Error while parsing registerAESDK Response: " + e.getMessage());
				setResponse(null);
			}
		} catch (JSONException e1) {
			// Reached when POSID cannot be read as a string; the stack trace is printed and the
			// slot cleared.
			e1.printStackTrace();
			setResponse(null);
		}
	}

	@Override
	public void ciValidationResponseBuilder(final JSONObject requestObj)
	{
		JSONObject resObj = new JSONObject();
		JSONObject srvResponse = new JSONObject();
		JSONObject ecommInfoObj = new JSONObject();


		try
		{
			// optJSONObject yields null when ECOMMInfo is absent or not an object; the response
			// then still carries an ECOMMInfo key, but as an empty object.
			JSONObject ecommInfo = requestObj.optJSONObject("ECOMMInfo");
			if (ecommInfo != null) {
				ecommInfoObj.put("StoreId", com.dorterio.aesdk.commonutils.Utils.getString(ecommInfo, "StoreId"));
				ecommInfoObj.put("MerchantIdentifier", com.dorterio.aesdk.commonutils.Utils.getString(ecommInfo, "MerchantIdentifier"));
				ecommInfoObj.put("TerminalId", com.dorterio.aesdk.commonutils.Utils.getString(ecommInfo, "TerminalId"));
			}
			// Card details and the approved result are fixed; only the three ECOMMInfo identifiers
			// come from the request.
			srvResponse.put("CardNumber", "411111XXXXXX1111");
			srvResponse.put("SubCardType", "");
			srvResponse.put("CardType", "VIC");
			srvResponse.put("CardExpiryDate", "1222");
			srvResponse.put("ResponseCode", "00000");
			srvResponse.put("ResponseText", "APPROVAL");
			srvResponse.put("ECOMMInfo", ecommInfoObj);

			// CIValidationResponse is the root key callers read.
			resObj.put("CIValidationResponse", srvResponse);
			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
			{
				setResponse(Utils.json2Xml(resObj));
			}
			else
			{
				setResponse(resObj);
			}

		}
		catch (Exception e)
		{
			LOG.error(logKey + "Error while parsing ciValidationResponseBuilder: " + e.getMessage());
			setResponse(null);
		}
	}

	@Override
	public void setTranscationResponse(JSONObject ciReq) {
		JSONObject responseObj = new JSONObject();
		JSONObject transResponse = new JSONObject();
		try {
			// Three outcomes are tried in order: a non-empty ProcessorToken gives a detailed
			// approval that echoes request values; otherwise a present, non-null encryptionFlag
			// gives a fully fixed approval; otherwise a minimal approval echoes the request. A
			// request with both a ProcessorToken and an encryptionFlag takes the first branch.
			if (!com.dorterio.aesdk.commonutils.Utils.getString(ciReq, "ProcessorToken").isEmpty()) {
				transResponse.put("POSID", com.dorterio.aesdk.commonutils.Utils.getString(ciReq, "POSID"));
				transResponse.put("CCTID", com.dorterio.aesdk.commonutils.Utils.getString(ciReq, "CCTID"));
				JSONObject transDetailsData = new JSONObject();
				JSONObject transDetailData = new JSONObject();
				// ReferenceNumber, TransactionDate and TransactionTime are copied from the
				// request; amounts, card and token values are constants.
				transDetailData.put("ReferenceNumber", com.dorterio.aesdk.commonutils.Utils.getString(ciReq, "ReferenceNumber"));
				transDetailData.put("TransactionIdentifier", "195181644165919642");
				transDetailData.put("TransactionDate", com.dorterio.aesdk.commonutils.Utils.getString(ciReq, "TransactionDate"));
				transDetailData.put("TransactionTime", com.dorterio.aesdk.commonutils.Utils.getString(ciReq, "TransactionTime"));
				transDetailData.put("ResponseCode", "00000");
				transDetailData.put("ResponseText", "APPROVAL");
				transDetailData.put("CardNumber", "476173XXXXXX0010");
				transDetailData.put("TotalApprovedAmount", "10.00");
				transDetailData.put("TransactionTypeCode", "01");
				transDetailData.put("ProcessorToken", "3458212457444411");
				transDetailData.put("DonationAmount", "0.00");
				transDetailData.put("TransactionSequenceNumber", "000004");
				transDetailData.put("CardType", "VIC");
				transDetailData.put("CardExpiryDate", "1222");
				transDetailData.put("EMVFlag", "0");
				transDetailData.put("EMVData", "");
				transDetailData.put("EMVDetailsData", "");
				JSONObject echommInfoObj = new JSONObject();
				// getJSONObject throws JSONException when ECOMMInfo is missing or not an object,
				// so this branch and the last one need it and the catch turns its absence into a
				// null response. The encryptionFlag branch does not read it.
				echommInfoObj.put("StoreId", com.dorterio.aesdk.commonutils.Utils.getString(ciReq.getJSONObject("ECOMMInfo"), "StoreId"));
				echommInfoObj.put("MerchantIdentifier", com.dorterio.aesdk.commonutils.Utils.getString(ciReq.getJSONObject("ECOMMInfo"), "MerchantIdentifier"));
				echommInfoObj.put("TerminalId", com.dorterio.aesdk.commonutils.Utils.getString(ciReq.getJSONObject("ECOMMInfo"), "TerminalId"));
				echommInfoObj.put("CVVResult", "0");
				transDetailData.put("ApprovalCode", "PREATH");
				transDetailData.put("ProcessorResponseCode", "85");
				transDetailData.put("AuthAVSResult", "0");
				transDetailData.put("ProcessorResponseText", "APPROVAL");
				transDetailData.put("DorterioProcessorId", "12");
				transDetailData.put("ECOMMInfo", echommInfoObj);
				// Receipt lines are one object keyed by label, held in a one-element array under
				// Line, rather than one string per line as in the XML templates.
				JSONObject line = new JSONObject();
				line.put("Amount", "USD $50.00");
				line.put("CARD", "DISCOVER CREDIT XXXX0216 EMV");
				line.put("APPROVAL CODE", "003170");
				line.put("AID", "A0000000031010");
				line.put("TVR", "0010008000");
				line.put("IAD", "06010A03A40002");
				line.put("TSI", "6800");
				line.put("APPLICATION CRYPTOGRAM", "FFA417880F14D53B");
				line.put("APPLICATION PREFERRED NAME", "Credit");
				line.put("APPLICATION LABEL", "DISCOVER");
				JSONArray lineArray = new JSONArray();
				lineArray.put(line);
				JSONObject additionalReceiptInfo = new JSONObject();
				additionalReceiptInfo.put("Line", lineArray);
				transDetailData.put("AdditionalReceiptInfo", additionalReceiptInfo);
				transDetailsData.put("TransDetailData", transDetailData);
				transResponse.put("TransDetailsData", transDetailsData);
				transResponse.put("DorterioPayTicketNum", "181644165919600015");
			} else if (ciReq.has("encryptionFlag") && !ciReq.isNull("encryptionFlag")) {
				// Nothing from the request is used on this branch: POSID, CCTID, reference, date,
				// time and ECOMMInfo are all constants.
				transResponse.put("POSID", "POS1");
				transResponse.put("CCTID", "REG1");
				JSONObject transDetailsData = new JSONObject();
				JSONObject transDetailData = new JSONObject();
				transDetailData.put("ReferenceNumber", "21JAN20191000001");
				transDetailData.put("CardEntryMode", "K");
				transDetailData.put("TransactionIdentifier", "195181644165919642");
				transDetailData.put("TransactionDate", "01242019");
				transDetailData.put("TransactionTime", "152003");
				transDetailData.put("ResponseCode", "00000");
				transDetailData.put("ResponseText", "APPROVAL");
				transDetailData.put("CardNumber", "476173XXXXXX0010");
				transDetailData.put("TotalApprovedAmount", "10.00");
				transDetailData.put("TransactionTypeCode", "81");
				transDetailData.put("ProcessorToken", "3458212457444411");
				transDetailData.put("DonationAmount", "0.00");
				transDetailData.put("TransactionSequenceNumber", "000004");
				transDetailData.put("CardType", "VIC");
				transDetailData.put("CardExpiryDate", "1222");
				transDetailData.put("EMVFlag", "0");
				transDetailData.put("EMVData", "");
				transDetailData.put("EMVDetailsData", "");
				JSONObject echommInfoObj = new JSONObject();
				echommInfoObj.put("MerchantIdentifier", "100000049810");
				echommInfoObj.put("StoreId", "12345");
				echommInfoObj.put("TerminalId", "38360788");
				echommInfoObj.put("CVVResult", "0");
				transDetailData.put("ApprovalCode", "PREATH");
				transDetailData.put("ProcessorResponseCode", "85");
				transDetailData.put("AuthAVSResult", "0");
				transDetailData.put("ProcessorResponseText", "APPROVAL");
				transDetailData.put("DorterioProcessorId", "12");
				transDetailData.put("ECOMMInfo", echommInfoObj);
				JSONObject line = new JSONObject();
				line.put("Amount", "USD $50.00");
				line.put("CARD", "DISCOVER CREDIT XXXX0216 EMV");
				line.put("APPROVAL CODE", "003170");
				line.put("AID", "A0000000031010");
				line.put("TVR", "0010008000");
				line.put("IAD", "06010A03A40002");
				line.put("TSI", "6800");
				line.put("APPLICATION CRYPTOGRAM", "FFA417880F14D53B");
				line.put("APPLICATION PREFERRED NAME", "Credit");
				line.put("APPLICATION LABEL", "DISCOVER");
				JSONArray lineArray = new JSONArray();
				lineArray.put(line);
				JSONObject additionalReceiptInfo = new JSONObject();
				additionalReceiptInfo.put("Line", lineArray);
				transDetailData.put("AdditionalReceiptInfo", additionalReceiptInfo);
				// Two additional tags with fixed keys and values; the second value is one long
				// fixed string passed through unchanged.
				JSONObject tag1 = new JSONObject();
				tag1.put("Key", "12.107");
				tag1.put("Value", "01110000");
				JSONObject tag2 = new JSONObject();
				tag2.put("Key", "17.7");
				tag2.put("Value", "TotalDisclaimerCount=3&DisclaimerID=100001&SignatureData=3130342c3039342c305e3130342c3039342c305e3130322c3039342c305e3130312c3039332c305e3130302c3039332c305e3039392c3039332c305e3039372c3039332c305e3039362c3039332c305e3039322c3039332c305e3038382c3039342c305e3038342c3039342c305e3038312c3039352c305e3037362c3039352c305e3037322c3039362c305e3036392c3039372c305e3036352c3039372c305e3036332c3039372c305e3036322c3039372c305e3036322c3039372c305e3036322c3039362c305e3036342c3039352c305e3036372c3039332c305e3037302c3039322c305e3037352c3039302c305e3038302c3038382c305e3038342c3038362c305e3038392c3038332c305e3039342c3038322c305e3039392c3038302c305e3130322c3037392c305e3130352c3037382c305e3130372c3037372c305e3130382c3037372c305e3130392c3037372c305e3130382c3037372c305e3130362c3037382c305e3130322c3038302c305e3039382c3038322c305e3039322c3038352c305e3038362c3038382c305e3037392c3039302c305e3037322c3039322c305e3036362c3039342c305e3036302c3039362c305e3035362c3039362c305e3035322c3039372c305e3035302c3039372c305e3035302c3039362c305e3035302c3039362c305e3035332c3039342c305e3035372c3039322c305e3036332c3038392c305e3036392c3038372c305e3037372c3038332c305e3038352c3038302c305e3039332c3037372c305e3130312c3037342c305e3130372c3037322c305e3131332c3037302c305e3131362c3036392c305e3131392c3036382c305e3131392c3036382c305e3131392c3036382c305e3131352c3036392c305e3131322c3037302c305e3130362c3037322c305e3039392c3037332c305e3039302c3037362c305e3038322c3037382c305e3037342c3038302c305e3036362c3038322c305e3035392c3038332c305e3035312c3038352c305e3034372c3038352c305e3034322c3038362c305e3033392c3038362c305e3033382c3038362c305e3033382c3038352c305e3034302c3038342c305e3034342c3038332c305e3035302c3038302c305e3035362c3037382c305e3036352c3037362c305e3037352c3037332c305e3038342c3037302c305e3039342c3036372c305e3130312c3036352c305e3130392c3036332c305e3131352c3036322c305e3132322c3036312c305e3132352c3036302c305e3132392c3036302c305e3133302c3036312c305e3133302c3036322c305e3133302c3036332c305e3132372c3036352c305e3132332c3036372c305e3131372c3036392c305e3131312c3037322c305e3130332c3037342c305e[GS]&DisclaimerID=100002&SignatureData=3130342c3039342c305e3130342c3039342c305e3130322c3039342c305e3130312c3039332c305e3130302c3039332c305e3039392c3039332c305e3039372c3039332c305e3039362c3039332c305e3039322c3039332c305e3038382c3039342c305e3038342c3039342c305e3038312c3039352c305e3037362c3039352c305e3037322c3039362c305e3036392c3039372c305e3036352c3039372c305e3036332c3039372c305e3036322c3039372c305e3036322c3039372c305e3036322c3039362c305e3036342c3039352c305e3036372c3039332c305e3037302c3039322c305e3037352c3039302c305e3038302c3038382c305e3038342c3038362c305e3038392c3038332c305e3039342c3038322c305e3039392c3038302c305e3130322c3037392c305e3130352c3037382c305e3130372c3037372c305e3130382c3037372c305e3130392c3037372c305e3130382c3037372c305e3130362c3037382c305e3130322c3038302c305e3039382c3038322c305e3039322c3038352c305e3038362c3038382c305e3037392c3039302c305e3037322c3039322c305e3036362c3039342c305e3036302c3039362c305e3035362c3039362c305e3035322c3039372c305e3035302c3039372c305e3035302c3039362c305e3035302c3039362c305e3035332c3039342c305e3035372c3039322c305e3036332c3038392c305e3036392c3038372c305e3037372c3038332c305e3038352c3038302c305e3039332c3037372c305e3130312c3037342c305e3130372c3037322c305e3131332c3037302c305e3131362c3036392c305e3131392c3036382c305e3131392c3036382c305e3131392c3036382c305e3131352c3036392c305e3131322c3037302c305e3130362c3037322c305e3039392c3037332c305e3039302c3037362c305e3038322c3037382c305e3037342c3038302c305e3036362c3038322c305e3035392c3038332c305e3035312c3038352c305e3034372c3038352c305e3034322c3038362c305e3033392c3038362c305e3033382c3038362c305e3033382c3038352c305e3034302c3038342c305e3034342c3038332c305e3035302c3038302c305e3035362c3037382c305e3036352c3037362c305e3037352c3037332c305e3038342c3037302c305e3039342c3036372c305e3130312c3036352c305e3130392c3036332c305e3131352c3036322c305e3132322c3036312c305e3132352c3036302c305e3132392c3036302c305e3133302c3036312c305e3133302c3036322c305e3133302c3036332c305e3132372c3036352c305e3132332c3036372c305e3131372c3036392c305e3131312c3037322c305e3130332c3037342c305e[GS]&DisclaimerID=100003&SignatureData=3130342c3039342c305e3130342c3039342c305e3130322c3039342c305e3130312c3039332c305e3130302c3039332c305e3039392c3039332c305e3039372c3039332c305e3039362c3039332c305e3039322c3039332c305e3038382c3039342c305e3038342c3039342c305e3038312c3039352c305e3037362c3039352c305e3037322c3039362c305e3036392c3039372c305e3036352c3039372c305e3036332c3039372c305e3036322c3039372c305e3036322c3039372c305e3036322c3039362c305e3036342c3039352c305e3036372c3039332c305e3037302c3039322c305e3037352c3039302c305e3038302c3038382c305e3038342c3038362c305e3038392c3038332c305e3039342c3038322c305e3039392c3038302c305e3130322c3037392c305e3130352c3037382c305e3130372c3037372c305e3130382c3037372c305e3130392c3037372c305e3130382c3037372c305e3130362c3037382c305e3130322c3038302c305e3039382c3038322c305e3039322c3038352c305e3038362c3038382c305e3037392c3039302c305e3037322c3039322c305e3036362c3039342c305e3036302c3039362c305e3035362c3039362c305e3035322c3039372c305e3035302c3039372c305e3035302c3039362c305e3035302c3039362c305e3035332c3039342c305e3035372c3039322c305e3036332c3038392c305e3036392c3038372c305e3037372c3038332c305e3038352c3038302c305e3039332c3037372c305e3130312c3037342c305e3130372c3037322c305e3131332c3037302c305e3131362c3036392c305e3131392c3036382c305e3131392c3036382c305e3131392c3036382c305e3131352c3036392c305e3131322c3037302c305e3130362c3037322c305e3039392c3037332c305e3039302c3037362c305e3038322c3037382c305e3037342c3038302c305e3036362c3038322c305e3035392c3038332c305e3035312c3038352c305e3034372c3038352c305e3034322c3038362c305e3033392c3038362c305e3033382c3038362c305e3033382c3038352c305e3034302c3038342c305e3034342c3038332c305e3035302c3038302c305e3035362c3037382c305e3036352c3037362c305e3037352c3037332c305e3038342c3037302c305e3039342c3036372c305e3130312c3036352c305e3130392c3036332c305e3131352c3036322c305e3132322c3036312c305e3132352c3036302c305e3132392c3036302c305e3133302c3036312c305e3133302c3036322c305e3133302c3036332c305e3132372c3036352c305e3132332c3036372c305e3131372c3036392c305e3131312c3037322c305e3130332c3037342c305e");

				// Tags is an object whose Tag key holds the array, matching the Tags and Tag
				// nesting of the XML templates.
				JSONArray tagsArray = new JSONArray();
				tagsArray.put(tag1);
				tagsArray.put(tag2);
				JSONObject tags = new JSONObject();
				tags.put("Tag", tagsArray);
				JSONObject additionalTags = new JSONObject();
				additionalTags.put("Tags", tags);
				transDetailData.put("AdditionalTags", additionalTags);
				transDetailsData.put("TransDetailData", transDetailData);
				transResponse.put("TransDetailsData", transDetailsData);
				transResponse.put("DorterioPayTicketNum", "181644165919600015");
			} else {
				// Minimal approval: identifiers, reference, date, time and the result only, with
				// no card fields, amounts or ticket number.
				transResponse.put("POSID", com.dorterio.aesdk.commonutils.Utils.getString(ciReq, "POSID"));
				transResponse.put("CCTID", com.dorterio.aesdk.commonutils.Utils.getString(ciReq, "CCTID"));
				JSONObject transDetailsData = new JSONObject();
				JSONObject transDetailData = new JSONObject();
				transDetailData.put("ReferenceNumber", com.dorterio.aesdk.commonutils.Utils.getString(ciReq, "ReferenceNumber"));
				transDetailData.put("TransactionIdentifier", "195181644165919642");
				transDetailData.put("TransactionDate", com.dorterio.aesdk.commonutils.Utils.getString(ciReq, "TransactionDate"));
				transDetailData.put("TransactionTime", com.dorterio.aesdk.commonutils.Utils.getString(ciReq, "TransactionTime"));
				transDetailData.put("ResponseCode", "00000");
				transDetailData.put("ResponseText", "APPROVAL");
				// transDetailData is attached before its ECOMMInfo is added; org.json keeps the
				// object reference, so the later put still shows in the response.
				transDetailsData.put("TransDetailData", transDetailData);
				JSONObject echommInfoObj = new JSONObject();
				echommInfoObj.put("StoreId", com.dorterio.aesdk.commonutils.Utils.getString(ciReq.getJSONObject("ECOMMInfo"), "StoreId"));
				echommInfoObj.put("MerchantIdentifier", com.dorterio.aesdk.commonutils.Utils.getString(ciReq.getJSONObject("ECOMMInfo"), "MerchantIdentifier"));
				echommInfoObj.put("TerminalId", com.dorterio.aesdk.commonutils.Utils.getString(ciReq.getJSONObject("ECOMMInfo"), "TerminalId"));
				transDetailData.put("ECOMMInfo", echommInfoObj);
				transResponse.put("TransDetailsData", transDetailsData);
			}
			responseObj.put("TransResponse", transResponse);
			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
				setResponse(Utils.json2Xml(responseObj));
			} else {
				setResponse(responseObj);
			}
		} catch (Exception e) {
			// Any failure, including a missing ECOMMInfo, is logged and the slot is cleared.
			LOG.error(logKey + "Error while parsing ciValidationResponseBuilder: " + e.getMessage());
			setResponse(null);
		}
	}

	@Override
	public void setDecryptionResponse(){
		// Takes no request; the whole response is constant.
		JSONObject responseObj = new JSONObject();
		JSONObject transResponse = new JSONObject();
		try {
			JSONObject transDetailsData = new JSONObject();
			JSONObject transDetailData = new JSONObject();
			transDetailData.put("ResponseCode", "00000");
			transDetailData.put("ResponseText", "APPROVAL");
			transDetailData.put("CardNumber", "476173XXXXXX0010");
			transDetailData.put("TotalApprovedAmount", "10.00");
			transDetailData.put("TransactionType", "01");
			transDetailData.put("ProcessorToken", "3458212457444411");
			transDetailData.put("DonationAmount", "0.00");
			transDetailData.put("TransactionSequenceNumber", "000004");
			transDetailData.put("CardType", "VIC");
			transDetailData.put("CardExpiryDate", "1222");
			transDetailData.put("EMVFlag", "0");
			transDetailData.put("EMVData", "");
			transDetailData.put("EMVDetailsData", "");
			// ApprovalCode, ProcessorResponseCode, AuthAVSResult, ProcessorResponseText and
			// DorterioProcessorId sit inside ECOMMInfo here. setTranscationResponse puts them on
			// TransDetailData instead, and this builder names the type field TransactionType
			// rather than TransactionTypeCode.
			JSONObject echommInfoObj = new JSONObject();
			echommInfoObj.put("CVVResult", "0");
			echommInfoObj.put("ApprovalCode", "PREATH");
			echommInfoObj.put("ProcessorResponseCode", "85");
			echommInfoObj.put("AuthAVSResult", "0");
			echommInfoObj.put("ProcessorResponseText", "APPROVAL");
			echommInfoObj.put("DorterioProcessorId", "12");
			transDetailData.put("ECOMMInfo", echommInfoObj);
			JSONObject line = new JSONObject();
			line.put("Amount", "USD $50.00");
			line.put("CARD", "DISCOVER CREDIT XXXX0216 EMV");
			line.put("APPROVAL CODE", "003170");
			line.put("AID", "A0000000031010");
			line.put("TVR", "0010008000");
			line.put("IAD", "06010A03A40002");
			line.put("TSI", "6800");
			line.put("APPLICATION CRYPTOGRAM", "FFA417880F14D53B");
			line.put("APPLICATION PREFERRED NAME", "Credit");
			line.put("APPLICATION LABEL", "DISCOVER");
			JSONArray lineArray = new JSONArray();
			lineArray.put(line);
			JSONObject additionalReceiptInfo = new JSONObject();
			additionalReceiptInfo.put("Line", lineArray);
			transDetailData.put("AdditionalReceiptInfo", additionalReceiptInfo);
			transDetailsData.put("TransDetailData",transDetailData);
			transResponse.put("TransDetailsData", transDetailsData);
			// The ticket number is fixed and matches the one the first two branches of
			// setTranscationResponse return.
			transResponse.put("DorterioPayTicketNum","181644165919600015");
			responseObj.put("TransResponse", transResponse);

			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
			{
				setResponse(Utils.json2Xml(responseObj));
			}
			else
			{
				setResponse(responseObj);
			}
		}catch (Exception e)
		{
			// Any failure while building or converting is logged and the slot is cleared.
			LOG.error(logKey + "Error while parsing ciValidationResponseBuilder: " + e.getMessage());
			setResponse(null);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dorterio.aesdk.adapter.interfaces.IntrTestResponse#setLimitResponseBuilder(org
	 * .json.JSONObject)
	 */
	@Override
	public void setLimitResponseBuilder(JSONObject reqObj)
	{
		JSONObject respObj = new JSONObject();

		try
		{
			// Only POSID is echoed; setting a limit always reports approval.
			String json = "<POSID>" + com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "POSID")
					+ "</POSID><APPID>04</APPID><CCTID>06</CCTID><ResponseCode>00000</ResponseCode><ResponseText>APPROVED</ResponseText>";
			// Stored under SetLimitResponse.
			respObj.put("SetLimitResponse", com.dorterio.aesdk.commonutils.Utils.xml2Json(json));
			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
			{
				setResponse(Utils.json2Xml(respObj));
			}
			else
			{
				setResponse(respObj);
			}

		}
		catch (Exception e)
		{
			LOG.error(logKey + "Error while parsing setLimitResponseBuilder: " + e.getMessage());
			setResponse(null);
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dorterio.aesdk.adapter.interfaces.IntrTestResponse#setLaneResponseBuilder(org.json.
	 * JSONObject)
	 */
	@Override
	public void setLaneResponseBuilder(JSONObject reqObj)
	{
		JSONObject respObj = new JSONObject();

		try
		{
			// Only POSID is echoed; the lane response is always approved.
			String json = "<POSID>" + com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "POSID")
					+ "</POSID><APPID>04</APPID><CCTID>06</CCTID><ResponseCode>00000</ResponseCode>"
					+ "<ResponseText>APPROVED</ResponseText>";
			// Stored under LaneResponse.
			respObj.put("LaneResponse", com.dorterio.aesdk.commonutils.Utils.xml2Json(json));
			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
			{
				setResponse(Utils.json2Xml(respObj));
			}
			else
			{
				setResponse(respObj);
			}

		}
		catch (Exception e)
		{
			LOG.error(logKey + "Error while parsing setLaneResponseBuilder: " + e.getMessage());
			setResponse(null);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dorterio.aesdk.adapter.interfaces.IntrTestResponse#setConfigResponseBuilder(org.json.JSONObject)
	 */
	@Override
	public void setConfigResponseBuilder(JSONObject reqObj)
	{
		JSONObject respObj = new JSONObject();

		try
		{
			// CCTRebootFlag is fixed at N, so no configuration change here ever asks for a reboot.
			String json = "<POSID>" + com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "POSID")
					+ "</POSID><APPID>04</APPID><CCTID>06</CCTID><CCTRebootFlag>N</CCTRebootFlag><ResponseCode>00000</ResponseCode><ResponseText>APPROVED</ResponseText>";

			// Stored under SetConfigParamResponse.
			respObj.put("SetConfigParamResponse", com.dorterio.aesdk.commonutils.Utils.xml2Json(json));
			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
			{
				setResponse(Utils.json2Xml(respObj));
			}
			else
			{
				setResponse(respObj);
			}

		}
		catch (Exception e)
		{
			LOG.error(logKey + "Error while parsing setConfigResponseBuilder: " + e.getMessage());
			setResponse(null);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dorterio.aesdk.adapter.interfaces.IntrTestResponse#getConfigResponseBuilder(org.json.JSONObject)
	 */
	@Override
	public void getConfigResponseBuilder(JSONObject reqObj)
	{
		JSONObject respObj = new JSONObject();

		try
		{
			// GetConfigParamDetails holds two identical ParamInfo entries, each with indicator, id
			// and value 1, whatever parameters the request asked for.
			String json = "<POSID>" + com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "POSID")
					+ "</POSID><APPID>04</APPID><CCTID>06</CCTID><GetConfigParamDetails><ParamInfo><FFIndicator>1</FFIndicator><ParameterID>1</ParameterID><ParameterValue>1</ParameterValue></ParamInfo><ParamInfo><FFIndicator>1</FFIndicator><ParameterID>1</ParameterID><ParameterValue>1</ParameterValue></ParamInfo></GetConfigParamDetails><ResponseCode>00000</ResponseCode><ResponseText>APPROVED</ResponseText>";

			// Stored under GetConfigParamResponse.
			respObj.put("GetConfigParamResponse", com.dorterio.aesdk.commonutils.Utils.xml2Json(json));
			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
			{
				setResponse(Utils.json2Xml(respObj));
			}
			else
			{
				setResponse(respObj);
			}

		}
		catch (Exception e)
		{
			LOG.error(logKey + "Error while parsing getConfigResponseBuilder: " + e.getMessage());
			setResponse(null);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.dorterio.aesdk.adapter.interfaces.IntrTestResponse#CCTConfigurationResponseBuilder(org.json.JSONObject)
	 */
	@Override
	public void CCTConfigurationResponseBuilder(JSONObject reqObj)
	{

		JSONObject respObj = new JSONObject();

		try
		{
			// Unlike the other short templates this one carries no APPID or CCTID, only POSID and
			// the approved result.
			String json = "<POSID>" + com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "POSID")
					+ "</POSID><ResponseCode>00000</ResponseCode><ResponseText>APPROVED</ResponseText>";
			// Stored under CCTConfigurationResponse.
			respObj.put("CCTConfigurationResponse", com.dorterio.aesdk.commonutils.Utils.xml2Json(json));
			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
			{
				setResponse(Utils.json2Xml(respObj));
			}
			else
			{
				setResponse(respObj);
			}
		}
		catch (Exception e)
		{
			LOG.error(logKey + "Error while parsing CCT Configuration ResponseBuilder: " + e.getMessage());
			setResponse(null);
		}

	}

	@Override
	public void getBillerTokenResponseBuilder(final JSONObject requestObj) {
		JSONObject resObj = new JSONObject();
		JSONObject srvResponse = new JSONObject();
		JSONObject ecommInfoObj = new JSONObject();


		try
		{
			JSONObject ecommInfo = requestObj.optJSONObject("ECOMMInfo");
			// The three identifiers are copied from the request's ECOMMInfo into a new ECOMMInfo
			// object.
			ecommInfoObj.put("MerchantIdentifier", com.dorterio.aesdk.commonutils.Utils.getString(ecommInfo, "MerchantIdentifier"));
			ecommInfoObj.put("StoreId", com.dorterio.aesdk.commonutils.Utils.getString(ecommInfo, "StoreId"));
			ecommInfoObj.put("TerminalId", com.dorterio.aesdk.commonutils.Utils.getString(ecommInfo, "TerminalId"));
			srvResponse.put("ECOMMInfo", ecommInfoObj);

			srvResponse.put("ResponseCode", "00000");
			srvResponse.put("ResponseText", "APPROVAL");
			// RequestId, WalletIdentifier 4 and the TransactionIdentifier below are fixed for
			// every call.
			srvResponse.put("RequestId", "beb54798-3a3a-4f0a-8d81-574561bc135b");
			srvResponse.put("WalletIdentifier", "4");
			// The wallet object is parsed from a JSON literal on each call, so it sits in the
			// response as a nested JSONObject; a parse error would land in the catch.
			JSONObject WalletObject = new JSONObject("{\"token_id\": \"BA-9AD1178438908931N\",\"links\": [{\"method\": \"POST\",\"rel\": \"approval_url\",\"href\": \"https://www.sandbox.paypal.com/agreements/approve?ba_token=BA-9AD1178438908931N\" },{\"method\": \"POST\",\"rel\": \"self\",\"href\": \"https://api.sandbox.paypal.com/v1/billing-agreements/BA-9AD1178438908931N/agreements\"}]}");

			srvResponse.put("WalletObject", WalletObject);
			srvResponse.put("TransactionIdentifier","292191982151525504");

			// GetBillerTokenResponse is the root key callers read.
			resObj.put("GetBillerTokenResponse", srvResponse);


			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
			{
				setResponse(Utils.json2Xml(resObj));
			}
			else
			{
				setResponse(resObj);
			}

		}
		catch (Exception e)
		{
			LOG.error(logKey + "Error while parsing getBillerTokenResponseBuilder: " + e.getMessage());
			setResponse(null);
		}
	}

	@Override
	public void getSessionTokenResponseBuilder(final JSONObject requestObj) {
		JSONObject resObj = new JSONObject();
		JSONObject srvResponse = new JSONObject();
		JSONObject ecommInfoObj = new JSONObject();


		try
		{
			JSONObject ecommInfo = requestObj.optJSONObject("ECOMMInfo");
			ecommInfoObj.put("MerchantIdentifier", com.dorterio.aesdk.commonutils.Utils.getString(ecommInfo, "MerchantIdentifier"));
			ecommInfoObj.put("StoreId", com.dorterio.aesdk.commonutils.Utils.getString(ecommInfo, "StoreId"));
			ecommInfoObj.put("TerminalId", com.dorterio.aesdk.commonutils.Utils.getString(ecommInfo, "TerminalId"));
			// Adds a fixed OneTimeToken next to the echoed identifiers.
			ecommInfoObj.put("OneTimeToken", "20000000000000000000000001175308");
			srvResponse.put("ECOMMInfo", ecommInfoObj);

			srvResponse.put("CardNumber","");
			srvResponse.put("ProfileId", "");
			srvResponse.put("RequestId", "beb54798-3a3a-4f0a-8d81-574561bc135b");
			srvResponse.put("MerchantSessionId", "");
			// ProcessorToken and ProcessorPayerId are fixed; the card fields around them are empty
			// strings.
			srvResponse.put("ProcessorToken", "B-7NK80740BD0047915");
			srvResponse.put("ProcessorPayerId", "Q2K4K72MA6KFS");
			srvResponse.put("CardToken", "");
			srvResponse.put("CardType", "");
			srvResponse.put("CardExpiryDate", "");
			srvResponse.put("CartId", "");
			srvResponse.put("WalletIdentifier", "4");
			srvResponse.put("ResponseCode", "00000");
			srvResponse.put("ResponseText", "APPROVAL");
			// Billing and shipping addresses are parsed from literals into nested objects.
			JSONObject billingAddress = new JSONObject("{\"BillingAddressLine1\": \"100 Sample Street\",\"BillingAddressLine2\": \"\",\"BillingCountry\": \"US\",\"BillingEmailId\": \"pat.tester@mail.example\",\"BillingCity\": \"Irving\",\"BillingMobileNumber\": \"555-555-0100\",\"BillingFirstName\": \"Pat\",\"BillingLastName\": \"Tester\",\"BillingZip\": \"75039\",\"BillingState\": \"TX\",\"BillingMiddleName\": \"\" }");
			JSONObject shippingAddress = new JSONObject("{\"ShippingAddressLine1\": \"200 Example Avenue\",\"ShippingEmailId\": \"\",\"ShippingMiddleName\": \"\",\"ShippingFirstName\": \"John\",\"ShippingZip\": \"95112\",\"ShippingCountry\": \"US\",\"ShippingCity\": \"San Jose\",\"ShippingState\": \"CA\",\"ShippingMobileNumber\": \"555-555-0100\",\"ShippingAddressLine2\": \"\",\"ShippingLastName\": \"Doe\" }");
			srvResponse.put("BillingAddress", billingAddress);
			srvResponse.put("ShippingAddress", shippingAddress);
			// Pay_Wallet is stored as a plain string of JSON text, not parsed, so JSON output
			// carries it as one escaped string value while the address fields are nested objects;
			// consumers have to parse it themselves.
			srvResponse.put("Pay_Wallet","{\"update_time\":\"2019-07-17T11:13:14.000Z\",\"create_time\":\"2019-07-17T11:13:14.000Z\",\"merchant\":{\"payee_info\":{\"email\":\"facilitator@merchant.example\"}},\"links\":[{\"method\":\"POST\",\"rel\":\"cancel\",\"href\":\"https://api.sandbox.paypal.com/v1/billing-agreements/agreements/B-7NK80740BD0047915/cancel\"},{\"method\":\"GET\",\"rel\":\"self\",\"href\":\"https://api.sandbox.paypal.com/v1/billing-agreements/agreements/B-7NK80740BD0047915\"}],\"id\":\"B-7NK80740BD0047915\",\"state\":\"ACTIVE\",\"shipping_address\":{\"country_code\":\"US\",\"city\":\"San Jose\",\"state\":\"CA\",\"recipient_name\":\"John Doe\",\"postal_code\":\"95112\",\"line1\":\"200 Example Avenue\"},\"payer\":{\"payer_info\":{\"phone\":\"555-555-0100\",\"last_name\":\"Tester\",\"payer_id\":\"Q2K4K72MA6KFS\",\"billing_address\":{\"country_code\":\"US\",\"city\":\"Irving\",\"state\":\"TX\",\"postal_code\":\"75039\",\"line1\":\"100 Sample Street\"},\"first_name\":\"Pat\",\"email\":\"pat.tester@mail.example\"}},\"plan\":{\"merchant_preferences\":{\"accepted_pymt_type\":\"INSTANT\"},\"type\":\"MERCHANT_INITIATED_BILLING\"}}");

			// GetSessionTokenResponse is the root key callers read.
			resObj.put("GetSessionTokenResponse", srvResponse);


			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
			{
				setResponse(Utils.json2Xml(resObj));
			}
			else
			{
				setResponse(resObj);
			}

		}
		catch (Exception e)
		{
			LOG.error(logKey + "Error while parsing getBillerTokenResponseBuilder: " + e.getMessage());
			setResponse(null);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dorterio.aesdk.adapter.interfaces.IntrTestResponse#uploadSDKLogsResponseBuilder(org.json.JSONObject)
	 */
	@Override
	public void uploadSDKLogsResponseBuilder(JSONObject reqObj)
	{
		JSONObject respObj = new JSONObject();

		try
		{
			// This fragment is wrapped in its own UploadSDKLogsResponse element, unlike the other
			// templates, and the converted result is then stored under a key with the same name.
			// SessionId is fixed.
			String json = "<UploadSDKLogsResponse><POSID>" + com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "POSID") + "</POSID>"
					+ "<APPID>04</APPID>" + "<SessionId>123456</SessionId>" + "<ResponseCode>00000</ResponseCode>"
					+ "<ResponseText>Approved</ResponseText>" + "</UploadSDKLogsResponse>";
			// The converter's output for the wrapped fragment goes under UploadSDKLogsResponse.
			respObj.put("UploadSDKLogsResponse", com.dorterio.aesdk.commonutils.Utils.xml2Json(json));

			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
			{
				setResponse(Utils.json2Xml(respObj));
			}
			else
			{
				setResponse(respObj);
			}

		}
		catch (Exception e)
		{
			LOG.error(logKey + "Error while parsing UploadSDKLogsResponse: " + e.getMessage());
			setResponse(null);
		}

	}

	/**
	 * Returns a fixed order response; the request is checked only for null and its contents are
	 * never read.
	 */
	public void orderResponseBuilder(JSONObject reqObj) {
		JSONObject tempObject = new JSONObject();
		JSONObject orderResponseObj = null;

		try
		{
			// A null request gives a null response with only an info log line.
			if (reqObj != null)
			{
				// Every field is a constant, including the identifiers and InvoiceNumber.
				tempObject.put("MerchantIdentifier", "1534542314");
				tempObject.put("StoreId", "45436");
				tempObject.put("TerminalId", "64313");
				tempObject.put("TransactionDate", "6356");
				tempObject.put("TransactionTime", "54453");
				tempObject.put("SessionID", "444445454545341434534");
				tempObject.put("InvoiceNumber", "13232313");
				tempObject.put("ResponseCode", "00000");
				tempObject.put("ResponseText" , "Approval");
				tempObject.put("StatusCode","12");
				orderResponseObj = new JSONObject();
				orderResponseObj.put("OrderResponse", tempObject);

				if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
				{
					// Logs which format branch ran and then the stored value itself, so the full
					// response appears in the info log.
					LOG.info("INSIDE XML block");
					setResponse(com.dorterio.aesdk.commonutils.Utils.json2Xml(orderResponseObj));
					LOG.info("resp--->"+getResponse());
				}
				else
				{
					LOG.info("INSIDE JSON block");
					setResponse(orderResponseObj);
					LOG.info("resp--->"+getResponse());
				}
			}
			else
			{
				LOG.info("INSIDE null response block block");
				// Cleared explicitly so an earlier builder's result is not returned for a null
				// request.
				setResponse(null);
			}

		}
		catch (Exception e)
		{
			// Appends the exception's toString after its message, so the exception class appears
			// in the log too.
			LOG.error(logKey + "Error While Parsing Order Response: " + e.getMessage()+e);
			setResponse(null);
		}
	}
	

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.dorterio.aesdk.adapter.interfaces.IntrTestResponse#InitiateCctLogUploadResponseBuilder(org.json.JSONObject)
	 */
	@Override
	public void InitiateCctLogUploadResponseBuilder(JSONObject reqObj)
	{
		JSONObject respObj = new JSONObject();

		try
		{
			// Only POSID is echoed; the log upload is always reported as approved.
			String json = "<POSID>" + com.dorterio.aesdk.commonutils.Utils.getString(reqObj, "POSID")
					+ "</POSID><APPID>04</APPID><CCTID>06</CCTID>" + "<ResponseCode>00000</ResponseCode>"
					+ "<ResponseText>APPROVED</ResponseText>";

			// Stored under InitiateCctLogUploadResponse.
			respObj.put("InitiateCctLogUploadResponse", com.dorterio.aesdk.commonutils.Utils.xml2Json(json));

			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
			{
				setResponse(Utils.json2Xml(respObj));
			}
			else
			{
				setResponse(respObj);
			}

		}
		catch (Exception e)
		{
			LOG.error(logKey + "Error while parsing InitiateCctLogUpload Response: " + e.getMessage());
			setResponse(null);
		}

	}

	@Override
	public void displayMsgResponseBuilder(JSONObject respObj) {
	}

}
