/*
 * Turns caller JSON into request payloads for many APIs of a test adapter. Each builder method
 * reads named fields from its input, writes them with some constants under the key scheme its API
 * uses, and hands the result to the inherited setRequest. Dotted numeric keys such as "4.1" are
 * used by the key-exchange, status, session, token, invoice and BIN lookup builders; readable
 * field names are used by the terminal-facing builders. Two builders ignore their input and
 * convert a fixed sample XML document instead. A builder must run before getRequest, which returns
 * a newly parsed copy of the stored payload with empty-valued lines stripped by cleanJson; a
 * builder that fails logs the cause under logKey and stores null.
 */
package com.dorterio.aesdk.adapter.request.enterprise;

import com.dorterio.aesdk.adapter.bo.RequestBO;
import com.dorterio.aesdk.adapter.interfaces.IntrTestRequest;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.HelperUtility;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

/**
 * This class extends RequestBO and implements IntrTestRequest interface to
 * build RequestJSON
 */

public class EnterpriseAdapterTestRequestBuilder extends RequestBO implements IntrTestRequest {

	/**
	 * One logger for all instances, named with the SDK version that HelperUtility reports when the
	 * class is loaded.
	 */
	private static final LoggerService LOG = LoggerFactory
			.getLoggerManager("[DORTERIO." + HelperUtility.getAesdkVersion() + "]  EnterpriseAdapterTestRequestBuilder");

	/**
	 * Prefix placed before every error message this instance logs; it is fixed at construction, so
	 * one instance always logs under one key.
	 */
	private final String logKey;

	/**
	 * Stores only the log prefix; no payload exists until one of the builder methods below is
	 * called.
	 */
	public EnterpriseAdapterTestRequestBuilder(String logKey) {
		this.logKey = logKey;
	}

	/**
	 * This Method "getRequest" is used to get the request payload and clean the
	 * request Payload.
	 * 
	 * @return|JSONObject
	 *
	 */
	@Override
	public JSONObject getRequest() {
		// Only reads the payload held in RequestBO. cleanJson builds a new object from its text,
		// so the stored copy keeps any empty entries and later reads clean it again.
		JSONObject json = super.getRequest();
		// Cleaning happens on every read, not when a builder stores the payload. An entry a
		// builder sets to an empty string, such as "2.1" in generateCardTokenRequestBuilder, is in
		// the stored payload but absent from what callers receive.
		return cleanJson(json);
	}

	/**
	 * This Method "keyExchangeRequestBuilder(JSONObject request)" is used to set
	 * the request payload of Key Exchange API.
	 * 
	 * @param CorporateId|TransactionDate|TransactionTime|
	 *
	 */
	@Override
	public void keyExchangeRequestBuilder(final JSONObject request) {
		// All work sits in one try block. If any lookup or put throws, the half-built object is
		// dropped and null is stored, so the stored payload is either complete or null.
		try {
			JSONObject req = new JSONObject();
			// The caller supplies only a corporate identifier, a date and a time; unlike the other
			// numeric-key builders there are no merchant, store or terminal keys.
			req.put("1.4", Utils.getString(request, "CorporateId"));
			// The API version comes from EcommConfiguration, not from the request, so every
			// key-exchange payload built under one configuration carries the same version.
			req.put("3.21", EcommConfiguration.getApiVersion());
			// The "4.1" literal differs per builder: 64 here, then 116, 125, 119, 120 and 102 in
			// the status, session, token, invoice and BIN lookup builders. A key block copied
			// between builders must have this value changed.
			req.put("4.1", "64");
			req.put("4.2", "000000");
			req.put("4.18", Utils.getString(request, "TransactionDate"));
			req.put("4.19", Utils.getString(request, "TransactionTime"));
			req.put("4.26", "1");
			req.put("4.38", "1.0");
			req.put("10.1", "1");
			req.put("10.2", "0");
			req.put("10.3", "0");
			// Called only after every key has been added, so a failure above can never leave a
			// partial key-exchange payload in RequestBO.
			setRequest(req);
		} catch (Exception e) {
			// logKey is joined to the message with no separator, and the exception goes to the
			// logger as a second argument so its stack is kept.
			LOG.error(logKey + "Error while preparing Payload for Key Exchange API: ", e);
			// Replaces any payload left by an earlier builder, so after a failure getRequest
			// cannot return the previous API's data.
			setRequest(null);
		}
	}

	/**
	 * This Method "authTransactionRequestBuilder(JSONObject request)" is used to
	 * set the request payload of Auth transaction API from a fixed sample XML
	 * transaction request.
	 *
	 */
	@Override
	public void authTransactionRequestBuilder(final JSONObject request) {
		try {
			// The request argument is never read. The payload is the fixed sample below whatever
			// the caller passes, so two calls give equal payloads.
			JSONObject XMLjson = new JSONObject();
			// XML.toJSONObject accepts this fragment without a single root element and makes each
			// top-level element a key of one object, stored under TransRequest. Repeated siblings
			// such as the two UPCItem, FleetProduct, Level3Product and Tag elements are collected
			// by org.json into arrays. Empty top-level elements such as KIType come out as empty
			// strings, which cleanJson removes when the payload is read.
			XMLjson.put("TransRequest", XML.toJSONObject("<POSID>01</POSID>\n" + 
					"<APPID>04</APPID>\n" + 
					"<CCTID>06</CCTID>\n" + 
					"<KI>KI000000000000000001</KI>\n" + 
					"<KIType></KIType>\n" + 
					"<CardToken>4111112222221111</CardToken>\n" + 
					"<ProcessorToken></ProcessorToken>\n" + 
					"<CustomerIdentifier>AP00000000001</CustomerIdentifier>\n" + 
					"<CardPresent>N</CardPresent>\n" + 
					"<PurchaserPresent>N</PurchaserPresent>\n" + 
					"<EntrySource>K</EntrySource>\n" + 
					"<KeyedEntryAVSFlag>N</KeyedEntryAVSFlag>\n" + 
					"<KeyedEntryReasonCode></KeyedEntryReasonCode>\n" + 
					"<GiftPurchaseAuthIndicator>Y</GiftPurchaseAuthIndicator>\n" + 
					"<EcommerceIndicator>N</EcommerceIndicator>\n" + 
					"<EnableNFCReader>Y</EnableNFCReader>\n" + 
					"<CashBackFlag></CashBackFlag>\n" + 
					"<CVBFlag></CVBFlag>\n" + 
					"<ProcessingMode></ProcessingMode>\n" + 
					"<ProcessCardFlag></ProcessCardFlag>\n" + 
					"<TransAmountDetails>\n" + 
					"<ServicesTotalAmount>0.00</ServicesTotalAmount>\n" + 
					"<ProductTotalAmount>10.00</ProductTotalAmount>\n" + 
					"<TaxAmount>2.00</TaxAmount>\n" + 
					"<Discount>0.00</Discount>\n" + 
					"<EBTAmount>0.00</EBTAmount>\n" + 
					"<FSAAmount>0.00</FSAAmount>\n" + 
					"<DutyTotalAmount>0.00</DutyTotalAmount>\n" + 
					"<FreightTotalAmount>0.00</FreightTotalAmount>\n" + 
					"<AlternateTaxAmount>0.00</AlternateTaxAmount>\n" + 
					"<TipAmount>0.00</TipAmount>\n" + 
					"<TransactionTotal>12.00~12.00</TransactionTotal>\n" + 
					"</TransAmountDetails>\n" + 
					"<GiftCardList>\n" + 
					"<GiftCard>\n" + 
					"<GiftCardNumber></GiftCardNumber>\n" + 
					"<Track2Data></Track2Data>\n" + 
					"<Amount></Amount>\n" + 
					"<CardActivationDate></CardActivationDate>\n" + 
					"<CardExpirationDate></CardExpirationDate>\n" + 
					"</GiftCard>\n" + 
					"</GiftCardList>\n" + 
					"<ECOMMInfo>\n" + 
					"<MerchantIdentifier></MerchantIdentifier>\n" + 
					"<StoreId></StoreId>\n" + 
					"<TerminalId></TerminalId>\n" + 
					"<OneOrderToken></OneOrderToken>\n" + 
					"<OneTimeToken></OneTimeToken>\n" + 
					"</ECOMMInfo>\n" + 
					"<CardNumber></CardNumber>\n" + 
					"<TransactionType>01</TransactionType>\n" + 
					"<InvoiceNumber>12345667</InvoiceNumber>\n" + 
					"<ReceiptNumber>54334567</ReceiptNumber>\n" + 
					"<ReferenceNumber>1324566</ReferenceNumber>\n" + 
					"<PONumber></PONumber>\n" + 
					"<PODate></PODate>\n" + 
					"<TaxExemptFlag>Y</TaxExemptFlag>\n" + 
					"<POSIP></POSIP>\n" + 
					"<POSClientName></POSClientName>\n" + 
					"<POSVersion></POSVersion>\n" + 
					"<CustomerCode></CustomerCode>\n" + 
					"<CustomerFirstName></CustomerFirstName>\n" + 
					"<CustomerLastName></CustomerLastName>\n" + 
					"<WalletIdentifier></WalletIdentifier>\n" + 
					"<DLIntellicheckFlag></DLIntellicheckFlag>\n" + 
					"<LanguageIndicator></LanguageIndicator>\n" + 
					"<ProgramId></ProgramId>\n" + 
					"<StoreCardFlag>0</StoreCardFlag>\n" + 
					"<PostAuthSequenceNo>01</PostAuthSequenceNo>\n" + 
					"<PostAuthCount>01</PostAuthCount>\n" + 
					"<BillingAddress>\n" + 
					"<BillingName></BillingName>\n" + 
					"<BillingAddressLine1></BillingAddressLine1>\n" + 
					"<BillingAddressLine2></BillingAddressLine2>\n" + 
					"<BillingAddressLine3></BillingAddressLine3>\n" + 
					"<BillingZip></BillingZip>\n" + 
					"<BillingCity></BillingCity>\n" + 
					"<BillingState></BillingState>\n" + 
					"<BillingProvince></BillingProvince>\n" + 
					"<BillingCountry></BillingCountry>\n" + 
					"<BillingMobileNumber></BillingMobileNumber>\n" + 
					"<BillingOtherNumber></BillingOtherNumber>\n" + 
					"<BillingEmailId></BillingEmailId>\n" + 
					"</BillingAddress>\n" + 
					"<ShippingAddress>\n" + 
					"<ShippingName></ShippingName>\n" + 
					"<ShippingAddressLine1></ShippingAddressLine1>\n" + 
					"<ShippingAddressLine2></ShippingAddressLine2>\n" + 
					"<ShippingAddressLine3></ShippingAddressLine3>\n" + 
					"<ShippingZip></ShippingZip>\n" + 
					"<ShippingCity></ShippingCity>\n" + 
					"<ShippingState></ShippingState>\n" + 
					"<ShippingProvince></ShippingProvince>\n" + 
					"<ShippingCountry></ShippingCountry>\n" + 
					"<ShippingMobileNumber></ShippingMobileNumber>\n" + 
					"<ShippingOtherNumber></ShippingOtherNumber>\n" + 
					"<ShippingEmailId></ShippingEmailId>\n" + 
					"</ShippingAddress>\n" + 
					"<CheckInfo>\n" + 
					"<DriverLicenseEntryMode></DriverLicenseEntryMode>\n" + 
					"<DriverLicenseData></DriverLicenseData>\n" + 
					"<DriverLicenseState></DriverLicenseState>\n" + 
					"<CheckEntryMode></CheckEntryMode>\n" + 
					"<FullMICR></FullMICR>\n" + 
					"<RoutingNumber></RoutingNumber>\n" + 
					"<AccountNumber></AccountNumber>\n" + 
					"<CheckNumber></CheckNumber>\n" + 
					"<CheckType></CheckType>\n" + 
					"<ConsumerDOB></ConsumerDOB>\n" + 
					"<OtherIDEntryMode></OtherIDEntryMode>\n" + 
					"<OtherIDType></OtherIDType>\n" + 
					"<OtherIDData></OtherIDData>\n" + 
					"<OtherIDState></OtherIDState>\n" + 
					"<StateName></StateName>\n" + 
					"</CheckInfo>\n" + 
					"<PreSaleDate></PreSaleDate>\n" + 
					"<PreApprovalRefNumber></PreApprovalRefNumber>\n" + 
					"<GiftCardType></GiftCardType>\n" + 
					"<GiftCardTypePassCode></GiftCardTypePassCode>\n" + 
					"<DorterioPayTicketNum></DorterioPayTicketNum>\n" + 
					"<OrigDorterioPayTicketNum></OrigDorterioPayTicketNum>\n" + 
					"<OrigTransactionIdentifier></OrigTransactionIdentifier>\n" + 
					"<ApprovalCode></ApprovalCode>\n" + 
					"<IVRAuthNumber></IVRAuthNumber>\n" + 
					"<SubTransType></SubTransType>\n" + 
					"<ShowResponse>1</ShowResponse>\n" + 
					"<ReferralNum></ReferralNum>\n" + 
					"<EqualPayPlanNum></EqualPayPlanNum>\n" + 
					"<CurrencyCode>840</CurrencyCode>\n" + 
					"<ClerkID>111</ClerkID>\n" + 
					"<TransactionDate>03042014</TransactionDate>\n" + 
					"<TransactionTime>130214</TransactionTime>\n" + 
					"<TipEligible>0</TipEligible>\n" + 
					"<AmountNoBar>1</AmountNoBar>\n" + 
					"<BatchNumber></BatchNumber>\n" + 
					"<AllowknukleBuster>0</AllowknukleBuster>\n" +
					"<TicketProductData>\n" +
					"</TicketProductData>\n" +
					"<UPCDetails>\n" +
					"<UPCCount>2</UPCCount>\n" +
					"<UPCItems>\n" +
					"<UPCItem>\n" +
					"<UPCIndicator>1</UPCIndicator>\n" +
					"<UPCPLUData>000</UPCPLUData>\n" +
					"<UPCItemPrice></UPCItemPrice>\n" +
					"<UPCQuantity>10</UPCQuantity>\n" +
					"<UnitofMeasure>NUM</UnitofMeasure>\n" +
					"</UPCItem>\n" +
                    "<UPCItem>\n" +
                    "<UPCIndicator>1</UPCIndicator>\n" +
                    "<UPCPLUData>000</UPCPLUData>\n" +
                    "<UPCItemPrice></UPCItemPrice>\n" +
                    "<UPCQuantity>10</UPCQuantity>\n" +
                    "<UnitofMeasure>NUM</UnitofMeasure>\n" +
                    "</UPCItem>\n" +
					"</UPCItems>\n" +
					"</UPCDetails>\n" +
					"<FleetData>\n" +
					"<FleetProductCount>2</FleetProductCount>\n" +
					"<FleetProducts>\n" +
					"<FleetProduct>\n" +
					"<FleetProductSeqNo>001</FleetProductSeqNo>\n" +
					"<FleetProductDataType>102</FleetProductDataType>\n" +
					"<FleetServiceLevel>S</FleetServiceLevel>\n" +
					"<FleetNACSCode>NACS Product Code</FleetNACSCode>\n" +
					"<FleetProductName>Product 1</FleetProductName>\n" +
					"<FleetUnitOfMeasure>O</FleetUnitOfMeasure>\n" +
					"<FleetProductQuantity>1</FleetProductQuantity>\n" +
					"<FleetProductUnitPrice>5</FleetProductUnitPrice>\n" +
					"<FleetProductTotalAmount>5</FleetProductTotalAmount>\n" +
					"</FleetProduct>\n" +
                    "<FleetProduct>\n" +
                    "<FleetProductSeqNo>002</FleetProductSeqNo>\n" +
                    "<FleetProductDataType>102</FleetProductDataType>\n" +
                    "<FleetServiceLevel>S</FleetServiceLevel>\n" +
                    "<FleetNACSCode>NACS Product Code</FleetNACSCode>\n" +
                    "<FleetProductName>Product 2</FleetProductName>\n" +
                    "<FleetUnitOfMeasure>O</FleetUnitOfMeasure>\n" +
                    "<FleetProductQuantity>2</FleetProductQuantity>\n" +
                    "<FleetProductUnitPrice>3</FleetProductUnitPrice>\n" +
                    "<FleetProductTotalAmount>12</FleetProductTotalAmount>\n" +
                    "</FleetProduct>\n" +
					"</FleetProducts>\n" +
					"</FleetData>\n" +
                    "<Level3ProductsData>\n" +
                    "<Level3ProductCount>2</Level3ProductCount>\n" +
                    "<Level3Products>\n" +
                    "<Level3Product>\n" +
                    "<L3ProductSeqNo>001</L3ProductSeqNo>\n" +
                    "<L3ProductCode>Product Code</L3ProductCode>\n" +
                    "<L3ProductName>Product 1</L3ProductName>\n" +
                    "<L3ProductDescription></L3ProductDescription>\n" +
                    "<L3ProductQuantity>2</L3ProductQuantity>\n" +
                    "<L3UnitOfMeasure>O</L3UnitOfMeasure>\n" +
                    "<L3ProductUnitPrice>3</L3ProductUnitPrice>\n" +
                    "<L3ProductDiscount>1.00</L3ProductDiscount>\n" +
                    "<L3ProductTax>1.11</L3ProductTax>\n" +
                    "<L3ProductTaxRate></L3ProductTaxRate>\n" +
                    "<L3ProductTotalAmount>12</L3ProductTotalAmount>\n" +
                    "</Level3Product>\n" +
                    "<Level3Product>\n" +
                    "<L3ProductSeqNo>002</L3ProductSeqNo>\n" +
                    "<L3ProductCode>Product Code</L3ProductCode>\n" +
                    "<L3ProductName>Product 2</L3ProductName>\n" +
                    "<L3ProductDescription></L3ProductDescription>\n" +
                    "<L3ProductQuantity>4</L3ProductQuantity>\n" +
                    "<L3UnitOfMeasure>UOM</L3UnitOfMeasure>\n" +
                    "<L3ProductUnitPrice>3</L3ProductUnitPrice>\n" +
                    "<L3ProductDiscount>1.00</L3ProductDiscount>\n" +
                    "<L3ProductTax>1.11</L3ProductTax>\n" +
                    "<L3ProductTaxRate></L3ProductTaxRate>\n" +
                    "<L3ProductTotalAmount>12</L3ProductTotalAmount>\n" +
                    "</Level3Product>\n" +
                    "</Level3Products>\n" +
                    "</Level3ProductsData>\n" +
                    "<TenderTypeRestrictions></TenderTypeRestrictions>\n" +
                    "<SignatureFlag></SignatureFlag>\n" +
					"<IsTokenizedTransaction>0</IsTokenizedTransaction>\n" +
					"<FleetPromptCode></FleetPromptCode>\n" +
					"<AllowZipPrompt>0</AllowZipPrompt> \n" +
					"<PartialAllowed>1</PartialAllowed>\n" +
					"<PLCCPaymentMethod></PLCCPaymentMethod>\n" +
					"<AdditionalTags>\n" +
					"<Tags>\n" +
					"<Tag>\n" +
					"<Key></Key>\n" +
					"<Value></Value>\n" +
					"</Tag>\n" +
					"<Tag>\n" +
					"<Key></Key>\n" +
					"<Value></Value>\n" +
					"</Tag>\n" +
					"</Tags>\n" +
					"</AdditionalTags>\n" +
					"<Reserved1></Reserved1>\n" +
					"<Reserved2></Reserved2>"));
			// Stored as a wrapper with the single key TransRequest, unlike the flat objects that
			// the field-by-field builders store.
			setRequest(XMLjson);
		} catch (Exception e) {
			// A JSONException from the XML parser would be logged here, and the stored payload
			// becomes null.
			LOG.error(logKey + "Error while preparing Payload for Auth Transaction API: ", e);
			setRequest(null);
		}
	}

	/**
	 * This Method "transactionStatusRequestBuilder(JSONObject request)" is used to
	 * set the request payload of Transaction Status API.
	 * 
	 * @param MerchantIdentifier|StoreId|TerminalId|TransactionDate|TransactionTime|
	 *                           ApiVersion|DeviceId|SourceTransactionId|OrderId|AuruspayTransactionId|
	 *
	 */
	@Override 
	public void transactionStatusRequestBuilder(final JSONObject request) {
		// Builds a different key set depending on the configured API version; see the two tests
		// below.
		try {
			JSONObject req = new JSONObject();
			
			// Merchant, store and terminal identifiers open this payload, as they do in the
			// session, token, invoice and BIN lookup builders.
			req.put("1.1", Utils.getString(request, "MerchantIdentifier"));
			req.put("1.2", Utils.getString(request, "StoreId"));
			req.put("1.3", Utils.getString(request, "TerminalId"));
			// Date and time are copied as given; nothing here checks their format.
			req.put("4.18", Utils.getString(request, "TransactionDate"));
			req.put("4.19", Utils.getString(request, "TransactionTime"));
			 
			// Exactly "1.13", ignoring case, adds only the "72.9" transaction id; any other
			// version adds the five keys in the next block instead. Counting "4.1", a "1.13"
			// payload has seven keys and any other version gives eleven.
			if (EcommConfiguration.getApiVersion().equalsIgnoreCase("1.13")) {
				req.put("72.9", Utils.getString(request, "AuruspayTransactionId")); 
			} 
			
			// A second test of the same condition, negated, is used instead of an else. Both
			// literals must change together, or both blocks or neither would run.
			if (!EcommConfiguration.getApiVersion().equalsIgnoreCase("1.13")) {
				// The caller may override the API version through ApiVersion; the configured
				// version is passed to getDefaultString as the default.
				req.put("3.21", Utils.getDefaultString(request, "ApiVersion", EcommConfiguration.getApiVersion()));
				req.put("3.3", Utils.getString(request, "DeviceId"));  
				req.put("12.1", Utils.getString(request, "SourceTransactionId"));	
				req.put("5.1", Utils.getString(request, "OrderId"));
				// This literal appears only on the non-"1.13" path.
				req.put("4.99", "3");
			}

			// Added after both branches, so every status payload carries the same "4.1" value
			// whichever version is configured.
			req.put("4.1", "116");
			// Stored only once the branch-dependent keys are in place.
			setRequest(req);

		} catch (Exception e) {
			// Any failure above, including a lookup on a missing input, ends here with a null
			// payload.
			LOG.error(logKey + "Error while preparing Payload for Transaction Status API: ", e);
			setRequest(null);
		}
	}

	/**
	 * This Method "getSessionRequestBuilder(JSONObject request)" is used to set the
	 * request payload for Get Session Id API.
	 * 
	 * @param MerchantIdentifier|StoreId|TerminalId|BillingFirstName|BillingMiddleName|
	 *                           BillingLastName|BillingAddressLine1|BillingAddressLine2|
	 *                           BillingCity|BillingState|BillingCountry|BillingZip|
	 *                           BillingMobileNumber|BillingEmailId|ShippingFirstName|ShippingMiddleName|
	 *                           ShippingLastName|ShippingAddressLine1|ShippingAddressLine2|
	 *                           ShippingCity|ShippingState|ShippingCountry|ShippingZip|
	 *                           ShippingMobileNumber|ShippingEmailId|LanguageIndicator|
	 *
	 */
	@Override
	public void getSessionRequestBuilder(final JSONObject request) {
		// preparing request payload for Get Session Id API
		try {
			// Each key is added unconditionally except the address block, so the smallest session
			// payload holds merchant, store, terminal, "4.1" and "3.4".
			JSONObject req = new JSONObject();
			// Starts empty and is replaced only inside the address block; it is not read anywhere
			// else.
			JSONObject address = new JSONObject(); 
			req.put("1.1", Utils.getString(request, "MerchantIdentifier"));
			req.put("1.2", Utils.getString(request, "StoreId"));
			req.put("1.3", Utils.getString(request, "TerminalId"));
			// isNull already covers a missing key as well as JSON null, so this block runs only
			// for a non-null address value. An address that is not an object makes getJSONObject
			// throw, and the whole payload becomes null.
			if (!request.isNull("address") && request.has("address")) {
				// All 22 billing and shipping fields are read from this nested object, never from
				// the top level of the request.
				address = request.getJSONObject("address");
				// Billing fields use "6.1" to "6.11"; shipping fields resume at "6.17", so "6.12"
				// to "6.16" are not written by this builder.
				req.put("6.1", Utils.getString(address, "BillingFirstName"));
				req.put("6.2", Utils.getString(address, "BillingMiddleName"));
				req.put("6.3", Utils.getString(address, "BillingLastName"));
				req.put("6.4", Utils.getString(address, "BillingAddressLine1"));
				req.put("6.5", Utils.getString(address, "BillingAddressLine2"));
				req.put("6.6", Utils.getString(address, "BillingCity"));
				req.put("6.7", Utils.getString(address, "BillingState"));
				req.put("6.8", Utils.getString(address, "BillingCountry"));
				req.put("6.9", Utils.getString(address, "BillingZip"));
				req.put("6.10", Utils.getString(address, "BillingMobileNumber"));
				req.put("6.11", Utils.getString(address, "BillingEmailId"));
				// Shipping keys run from "6.17" to "6.27", in the same field order as the billing
				// keys.
				req.put("6.17", Utils.getString(address, "ShippingFirstName"));
				req.put("6.18", Utils.getString(address, "ShippingMiddleName"));
				req.put("6.19", Utils.getString(address, "ShippingLastName"));
				req.put("6.20", Utils.getString(address, "ShippingAddressLine1"));
				req.put("6.21", Utils.getString(address, "ShippingAddressLine2"));
				req.put("6.22", Utils.getString(address, "ShippingCity"));
				req.put("6.23", Utils.getString(address, "ShippingState"));
				req.put("6.24", Utils.getString(address, "ShippingCountry"));
				req.put("6.25", Utils.getString(address, "ShippingZip"));
				req.put("6.26", Utils.getString(address, "ShippingMobileNumber"));
				req.put("6.27", Utils.getString(address, "ShippingEmailId"));
			}
			// Set after the optional address block, so it is present whether or not an address was
			// given.
			req.put("4.1", "125");
			// "00" is passed as the default for LanguageIndicator, the same default the invoice
			// and BIN lookup builders use.
			req.put("3.4", Utils.getDefaultString(request, "LanguageIndicator", "00"));
			setRequest(req);

		} catch (Exception e) {
			// Any exception, including a non-object address, ends with a null payload.
			LOG.error(logKey + "Error while preparing Payload for Get Session Id API: ", e);
			setRequest(null);
		}
	}

	/**
	 * This Method "generateCardTokenRequestBuilder(JSONObject request)" is used to
	 * set the request payload of Generate card Token API.
	 * 
	 * @param MerchantIdentifier|StoreId|TerminalId|SessionId|CardHolderName|
	 *                           TransactionDate|TransactionTime|Card|
	 *
	 */
	@Override
	public void generateCardTokenRequestBuilder(final JSONObject request) {
		// Mixes caller fields with a large block of fixed literals and two values from the
		// auto-installation settings.
		try {
			JSONObject req = new JSONObject();
			req.put("1.1", Utils.getString(request, "MerchantIdentifier"));
			req.put("1.2", Utils.getString(request, "StoreId"));
			req.put("1.3", Utils.getString(request, "TerminalId"));

			// SessionId and CardHolderName are read from the input and written to "12.63" and
			// "4.92".
			req.put("12.63", Utils.getString(request, "SessionId"));
			req.put("4.92", Utils.getString(request, "CardHolderName"));

			// Constants
			req.put("4.11", "0.00");
			req.put("4.15", "1");
			req.put("4.13", "000000");
			req.put("4.32", "6");
			req.put("4.40", "00");
			req.put("3.1", "8");
			req.put("4.1", "119");
			// Currency and country codes come from the auto-installation object held by
			// EcommConfiguration. If getAutoInstBO returned null, the call would throw a
			// NullPointerException, which the catch below turns into a null payload.
			req.put("4.20", EcommConfiguration.getAutoInstBO().getCurrency_code());
			req.put("3.8", "1");
			req.put("3.23", "00.00.00.00");
			// Read through a second getAutoInstBO call rather than a stored reference, so both
			// codes come from whatever object that call returns.
			req.put("4.21", EcommConfiguration.getAutoInstBO().getCountry_code());
			req.put("4.5", "0.00");
			req.put("4.22", "0");
			req.put("4.2", "000000");
			req.put("4.3", "3");
			// An empty string is stored here, so the payload from getRequest never contains "2.1":
			// cleanJson removes the line holding "2.1":"" before parsing.
			req.put("2.1", "");
			req.put("3.4", "00");
			req.put("3.6", "1.0");
			req.put("4.26", "1");
			// Same placeholder address literal that binLookupRequestBuilder passes as its default
			// for "2.3".
			req.put("2.3", "00.00.00.00");
			req.put("3.5", "1.0");

			// Date, time and card data are added last, after all the constants.
			req.put("4.18", Utils.getString(request, "TransactionDate"));
			req.put("4.19", Utils.getString(request, "TransactionTime"));
			// The card data is read from the input key Card and written to "4.4", the same output
			// key that binLookupRequestBuilder fills from CardDetails.
			req.put("4.4", Utils.getString(request, "Card"));
			// Stored only after every key has been added.
			setRequest(req);

		} catch (Exception e) {
			LOG.error(logKey + "Error while preparing Payload for Generate Card Token API: ", e);
			setRequest(null);
		}
	}

	/**
	 * This Method "updateInvoiceNumberRequestBuilder(JSONObject request)" is used
	 * to set the request payload of Update Invoice Number API.
	 * 
	 * @param MerchantIdentifier|StoreId|TerminalId|TransactionDate|TransactionTime|
	 *                           InvoiceNumber|DorterioPayTicketNum|LanguageIndicator|
	 *
	 */
	@Override
	public void updateInvoiceNumberRequestBuilder(final JSONObject request) {
		// Copies ids, invoice number and ticket number, then adds fixed literals; the literals
		// include a non-empty "2.1" value.
		try {
			JSONObject req = new JSONObject();
			req.put("1.1", Utils.getString(request, "MerchantIdentifier"));
			req.put("1.2", Utils.getString(request, "StoreId"));
			req.put("1.3", Utils.getString(request, "TerminalId"));
			// InvoiceNumber is written to "5.1", the same key the status builder uses for OrderId.
			req.put("5.1", Utils.getString(request, "InvoiceNumber"));
			// DorterioPayTicketNum is written to "4.24".
			req.put("4.24", Utils.getString(request, "DorterioPayTicketNum"));
			// Passes "00" as the default, as the session builder does.
			req.put("3.4", Utils.getDefaultString(request, "LanguageIndicator", "00"));
			req.put("4.1", "120");
			req.put("4.18", Utils.getString(request, "TransactionDate"));
			req.put("4.19", Utils.getString(request, "TransactionTime"));
			// The same literal is written to "2.1" in binLookupRequestBuilder, while
			// generateCardTokenRequestBuilder writes an empty string to that key.
			req.put("2.1", "C0N43N4U45RLN8R1");
			req.put("2.3", "00.00.00.00");
			req.put("3.1", "8");
			req.put("3.5", "1.0");
			req.put("3.6", "1.0");
			req.put("3.8", "1");
			req.put("4.26", "1");
			req.put("4.2", "000000");
			// Stored only after every key has been added.
			setRequest(req);

		} catch (Exception e) {
			LOG.error(logKey + "Error while preparing Payload for Update Invoice Number API: ", e);
			setRequest(null);
		}
	}

	/**
	 * This Method "binLookupRequestBuilder(JSONObject request)" is used to set the
	 * request payload of Bin Lookup API.
	 * 
	 * @param MerchantIdentifier|StoreId|TerminalId|CardIdentifier|CardDetails|
	 *                           SourceIpAddress|LanguageIndicator|SoftwareVersion|CVV|
	 *
	 */
	@Override
	public void binLookupRequestBuilder(final JSONObject request) {
		// Uses getDefaultString for card data, source address, language and software version, so
		// those four keys receive a default value when the caller omits them.
		try {
			JSONObject req = new JSONObject();
			req.put("1.1", Utils.getString(request, "MerchantIdentifier"));
			req.put("1.2", Utils.getString(request, "StoreId"));
			req.put("1.3", Utils.getString(request, "TerminalId"));
			// CardIdentifier is written to "72.16".
			req.put("72.16", Utils.getString(request, "CardIdentifier"));
			// A fixed default string is passed for card data when the caller leaves CardDetails
			// out.
			req.put("4.4", Utils.getDefaultString(request, "CardDetails", "%1D%1D"));
			// Defaults to the placeholder address that other builders hard-code under "2.3".
			req.put("2.3", Utils.getDefaultString(request, "SourceIpAddress", "00.00.00.00"));
			req.put("3.1", "13");
			req.put("3.4", Utils.getDefaultString(request, "LanguageIndicator", "00"));
			// SoftwareVersion defaults to "1.0"; "3.6" and "3.7" below are always "1.0".
			req.put("3.5", Utils.getDefaultString(request, "SoftwareVersion", "1.0"));
			req.put("3.6", "1.0");
			req.put("3.7", "1.0");
			req.put("3.8", "1");
			// The API version comes from configuration here too, with no caller override, unlike
			// the status builder.
			req.put("3.21", EcommConfiguration.getApiVersion());
			req.put("4.1", "102");
			req.put("4.2", "000000");
			req.put("4.3", "3");
			req.put("4.15", "1");
			// Currency code from the auto-installation settings, as in the token builder.
			req.put("4.20", EcommConfiguration.getAutoInstBO().getCurrency_code());
			req.put("4.5", "1.00");
			req.put("2.1", "C0N43N4U45RLN8R1");
			// CVV goes under the three-part key "4.4.3". org.json treats the dots as part of the
			// key name, so this is a sibling of "4.4", not a value nested in it.
			req.put("4.4.3", Utils.getString(request, "CVV"));
			// Stored only after every key has been added.
			setRequest(req);

		} catch (Exception e) {
			LOG.error(logKey + "Error while preparing Payload for Get Token API: ", e);
			setRequest(null);
		}
	}

	/**
	 * Empty body: it neither builds nor clears a payload, so getRequest afterwards returns
	 * whatever an earlier builder stored.
	 */
	@Override
	public void autoInstallationDetailsRequestbuilder() {
	}

	/**
	 * Empty body: it leaves the stored payload unchanged.
	 */
	@Override
	public void confirmUpgradeEventStatusRequestBuilder() {
	}
	
	/**
	 * This Method "cctTicketDisplayRequestBuilder(JSONObject request)" is used to
	 * set the request payload of CCT Ticket Display API
	 *  
	 * @param POSID|APPID|CCTID|DisplayFlag|AllowCardReader|TicketProductData|TicketCount|TicketNumber|product_count|ProductID|ProductName|ProductTypeIndicator|ProductDataType|ServiceLevel|
	 *                       ProductCode|ProductShortDescription|UnitOfMeasure|ProductUnitPrice|ProductShipDate|ProductCommodityCode|ProductCreditDebitIndicator|ProductDiscountFlag|
	 *                       DiscountPercentage|ProductDiscount|DepartmentID|DepartmentName|Quantity|Price|Tax|ProductTaxRate|ProductTypeFlag|ReservedField1|Discount|TransTotalQuantity|
	 *                       TaxAmount|ServicesTotalAmount|TransTotalAmount|ClerkID|PONumber|LanguageIndicator|AdditionalTags|Tags|
	 *
	 */
	@Override
	public void cctTicketDisplayRequestBuilder(JSONObject request) {
		
		// Produces a mix of flat strings, one nested object and three positional arrays; several
		// input keys are read twice in different forms.
		try {
			JSONObject req = new JSONObject();
			
			// The POSID, APPID and CCTID trio opens every terminal-facing builder below.
			req.put("POSID", Utils.getString(request, "POSID"));
			req.put("APPID", Utils.getString(request, "APPID"));
			req.put("CCTID", Utils.getString(request, "CCTID"));
			req.put("DisplayFlag", Utils.getString(request, "DisplayFlag"));
			req.put("AllowCardReader", Utils.getString(request, "AllowCardReader"));
			
			
			// TicketProductData and TicketCount are nested in their own object, while the ticket
			// number and product count go into a separate flat array.
			JSONObject data = new JSONObject();
			data.put("TicketProductData", Utils.getString(request, "TicketProductData"));
			data.put("TicketCount", Utils.getString(request, "TicketCount"));
		
		    // Tickets is a positional array, not an object: index 0 is always the literal
		    // "Ticket", then the ticket number, then the product count. Because cleanJson drops
		    // empty strings, ["Ticket","","2"] reaches the caller as ["Ticket","2"], shifting the
		    // later positions.
		    JSONArray ticket = new JSONArray();
		    ticket.put("Ticket");
		    ticket.put(Utils.getString(request, "TicketNumber"));
		    ticket.put(Utils.getString(request, "product_count"));
		    // The nested object is attached before the Tickets array; the order of puts does not
		    // fix the order in the JSON text.
		    req.put("TicketProductData", data);
		    req.put("Tickets", ticket);
		    
		    JSONArray products = new JSONArray();
		    // optJSONArray gives null for a missing or non-array Products value. The loop test
		    // checks for null first, so an absent list produces an empty array, which cleanJson
		    // then removes from the returned payload.
		    JSONArray productList = request.optJSONArray("Products");
	        JSONObject productObject=null;
	        // Each product is flattened into one shared array as 23 values in a fixed order. With
	        // two products the array holds 46 entries, and the second product's ProductID is at
	        // index 23. There are no per-product boundaries, so positions must be counted.
	        for (int i=0; productList != null && i<productList.length(); i++) {
	        	// getJSONObject throws when an element is not an object, and the getters below
	        	// throw when a field is missing. Either case discards the whole payload instead of
	        	// skipping one product.
	        	productObject = productList.getJSONObject(i);
	        	products.put(productObject.getString("ProductID"));
	        	products.put(productObject.getString("ProductName"));
	        	products.put(productObject.getString("ProductTypeIndicator"));
	        	products.put(productObject.getString("ProductDataType"));
	        	products.put(productObject.getString("ServiceLevel"));
	        	products.put(productObject.getString("ProductCode"));
	        	products.put(productObject.getString("ProductShortDescription"));
	        	products.put(productObject.getString("UnitOfMeasure"));
	        	products.put(productObject.getString("ProductUnitPrice"));
	        	products.put(productObject.getString("ProductShipDate"));
	        	products.put(productObject.getString("ProductCommodityCode"));
	        	products.put(productObject.getString("ProductCreditDebitIndicator"));
	        	products.put(productObject.getString("ProductDiscountFlag"));
	        	products.put(productObject.getString("DiscountPercentage"));
	        	products.put(productObject.getString("ProductDiscount"));
	        	products.put(productObject.getString("DepartmentID"));
	        	products.put(productObject.getString("DepartmentName"));
	        	products.put(productObject.getString("Quantity"));
	        	// Price, Tax and ProductTaxRate are read with getLong, so they are the only
	        	// numeric entries in the products array; the other twenty fields go in as strings.
	        	products.put(productObject.getLong("Price"));
	        	products.put(productObject.getLong("Tax"));
	        	products.put(productObject.getLong("ProductTaxRate"));
	        	products.put(productObject.getString("ProductTypeFlag"));
	        	products.put(productObject.getString("ReservedField1"));
	        }
	        // Attached even when empty; the empty array is stripped only later, by cleanJson.
	        req.put("Products", products);
	        
	        // Scalar totals are copied as strings, after the lists above and in no particular
	        // dependency on them.
	        req.put("Discount", Utils.getString(request, "Discount"));
	        req.put("TransTotalQuantity", Utils.getString(request, "TransTotalQuantity"));
	        req.put("TaxAmount", Utils.getString(request, "TaxAmount"));
	        // Writes the same key with the same lookup again; JSONObject keeps one TaxAmount
	        // entry.
	        req.put("TaxAmount", Utils.getString(request, "TaxAmount"));
	        req.put("ServicesTotalAmount", Utils.getString(request, "ServicesTotalAmount"));
	        req.put("TransTotalAmount", Utils.getString(request, "TransTotalAmount"));
	        req.put("ClerkID", Utils.getString(request, "ClerkID"));
	        req.put("PONumber", Utils.getString(request, "PONumber"));
	        req.put("LanguageIndicator", Utils.getString(request, "LanguageIndicator"));
	        req.put("AdditionalTags", Utils.getString(request, "AdditionalTags"));
	        // This string value is temporary: put overwrites an existing key, so the flattened tag
	        // array stored further down replaces it.
	        req.put("Tags", Utils.getString(request, "Tags"));
	         
			JSONArray tagTags = new JSONArray();	
			// The same Tags input is read again, this time as an array of objects with Key and
			// Value fields.
			JSONArray tagList = request.optJSONArray("Tags");
			JSONObject tagObject=null;
	        // Each tag adds two entries, key then value, so two tags give [k1, v1, k2, v2]. An
	        // empty key or value is removed later by cleanJson, which moves every following entry
	        // back by one.
	        for (int i=0; tagList != null && i<tagList.length(); i++) {
	        	tagObject = tagList.getJSONObject(i);
	        	tagTags.put(tagObject.getString("Key"));
	        	tagTags.put(tagObject.getString("Value"));
	        }
	        // Replaces the string stored under Tags earlier, so the final payload carries the
	        // array form.
	        req.put("Tags", tagTags);
	        // Stored only after both list loops have finished.
	        setRequest(req);
	        
			
		} catch (Exception e) {
			LOG.error(logKey + "Error while preparing Payload for CCT Ticket Display API: ", e);
			setRequest(null);
		}
	}

	/**
	 * This Method "byPassScreenRequestBuilder(JSONObject request)" is used to set
	 * the request payload of ByPass Screen API.
	 * 
	 * @param POSID|APPID|CCTID|ByPassReason|ClerkID|
	 *
	 */
	@Override
	public void byPassScreenRequestBuilder(JSONObject request) {
		/* preparing request payload for ByPass Screen API */
		try {
			// Five string fields copied under their own names; no constants and no nesting.
			JSONObject req = new JSONObject();
			req.put("POSID", Utils.getString(request, "POSID"));
			req.put("APPID", Utils.getString(request, "APPID"));
			req.put("CCTID", Utils.getString(request, "CCTID"));
			req.put("ByPassReason", Utils.getString(request, "ByPassReason"));
			req.put("ClerkID", Utils.getString(request, "ClerkID"));
			setRequest(req);
		
		} catch (Exception e) {
			LOG.error(logKey + "Error while preparing Payload for By Pass Screen API: ", e);
			// As in every builder here, a failure stores null, so a stale payload cannot be
			// returned.
			setRequest(null);
		}
	}

	/**
	 * This Method "calibrateCCTRequestBuilder(JSONObject request)" is used to set
	 * the request payload of CalibrateCCT API.
	 * 
	 * @param POSID|APPID|CCTID|ClerkID|
	 *
	 */
	@Override
	public void calibrateCCTRequestBuilder(JSONObject request) {
		// preparing request payload for CalibrateCCT API
		try {
			// Four fields copied under their own names, the same shape as the stored batch
			// builder.
			JSONObject req = new JSONObject();
			req.put("POSID", Utils.getString(request, "POSID"));
			req.put("APPID", Utils.getString(request, "APPID"));
			req.put("CCTID", Utils.getString(request, "CCTID"));
			req.put("ClerkID", Utils.getString(request, "ClerkID"));
			setRequest(req);
		
		} catch (Exception e) {
			LOG.error(logKey + "Error while preparing Payload for CalibrateCCT API: ", e);
			setRequest(null);
		}
	}

	/**
	 * This Method "cancelLastTransactionRequestBuilder(JSONObject request)" is used
	 * to set the request payload of CancelLastTransaction API.
	 * 
	 * @param POSID|APPID|CCTID|TransactionType|DorterioPayTicketNum|TransactionIdentifier|TransactionDate|TransactionTime|MidVoidReason|ClerkID|
	 *
	 */
	@Override
	public void cancelLastTransactionRequestBuilder(JSONObject request) {
		// preparing request payload for CancelLastTransaction API
		try {
			// Ten flat fields copied by name; the void reason and the original ticket and
			// transaction ids are taken as given.
			JSONObject req = new JSONObject();
			req.put("POSID", Utils.getString(request, "POSID"));
			req.put("APPID", Utils.getString(request, "APPID"));
			req.put("CCTID", Utils.getString(request, "CCTID"));
			req.put("TransactionType", Utils.getString(request, "TransactionType"));
			req.put("DorterioPayTicketNum", Utils.getString(request, "DorterioPayTicketNum"));
			req.put("TransactionIdentifier", Utils.getString(request, "TransactionIdentifier"));
			req.put("TransactionDate", Utils.getString(request, "TransactionDate"));
			req.put("TransactionTime", Utils.getString(request, "TransactionTime"));
			req.put("MidVoidReason", Utils.getString(request, "MidVoidReason"));
			req.put("ClerkID", Utils.getString(request, "ClerkID"));
			setRequest(req);
		
		} catch (Exception e) {
			LOG.error(logKey + "Error while preparing Payload for CancelLastTransaction API: ", e);
			setRequest(null);
		}
	}

	/**
	 * This Method "closeTransactionRequestBuilder(JSONObject request)" is used to
	 * set the request payload of CloseTransaction API.
	 * 
	 * @param POSID|APPID|CCTID|CloseReasonCode|DorterioPayTicketNum|InvoiceNumber|TransactionDate|TransactionTime|ClerkID|MerchantIdentifier|StoreId|TerminalId|
	 *
	 */
	@Override
	public void closeTransactionRequestBuilder(JSONObject request) {
		// preparing request payload for CloseTransaction API
		try {
			// Most fields are copied flat; only the merchant ids are nested.
			JSONObject req = new JSONObject();
			req.put("POSID", Utils.getString(request, "POSID"));
			req.put("APPID", Utils.getString(request, "APPID"));
			req.put("CCTID", Utils.getString(request, "CCTID"));
			req.put("CloseReasonCode", Utils.getString(request, "CloseReasonCode"));
			req.put("DorterioPayTicketNum", Utils.getString(request, "DorterioPayTicketNum"));
			req.put("InvoiceNumber", Utils.getString(request, "InvoiceNumber"));
			req.put("TransactionDate", Utils.getString(request, "TransactionDate"));
			req.put("TransactionTime", Utils.getString(request, "TransactionTime"));
			
			// Merchant, store and terminal ids are nested under ECOMMInfo here, while the
			// numeric-key builders put them at the top level of their payloads.
			JSONObject eCOMMInfo= new JSONObject();
			eCOMMInfo.put("MerchantIdentifier", Utils.getString(request, "MerchantIdentifier"));
			eCOMMInfo.put("StoreId", Utils.getString(request, "StoreId"));
			eCOMMInfo.put("TerminalId", Utils.getString(request, "TerminalId"));
			req.put("ECOMMInfo", eCOMMInfo);
			// ClerkID is added after the nested object, at the top level.
			req.put("ClerkID", Utils.getString(request, "ClerkID"));

			setRequest(req);
		
		} catch (Exception e) {
			LOG.error(logKey + "Error while preparing Payload for CloseTransaction API: ", e);
			setRequest(null);
		}
	}

	/**
	 * This Method "customerIdRequestBuilder(JSONObject request)" is used to set the
	 * request payload of CustomerID API.
	 * 
	 * @param "POSID|APPID|CCTID|KI|KIType|AuruspayTransactionId|NewCustomer|CustFirstName|CustMiddleName|CustLastName|AddressLine1|
	 *                       AddressLine2|AddressLine3|City|State|Province|Zip|Country|MobilePhone|OtherPhone|Email|SecondaryIdValidationFlag|Note|LanguageIndicator|
	 *
	 */
	@Override
	public void customerIdRequestBuilder(JSONObject request) {
		// preparing request payload for CustomerID API
		try {
			// Reads every customer field from the top level of the input, but writes the personal
			// details into a nested object.
			JSONObject req = new JSONObject();
			req.put("POSID", Utils.getString(request, "POSID"));
			req.put("APPID", Utils.getString(request, "APPID"));
			req.put("CCTID", Utils.getString(request, "CCTID"));
			req.put("KI", Utils.getString(request, "KI"));
			req.put("KIType", Utils.getString(request, "KIType"));
			req.put("AuruspayTransactionId", Utils.getString(request, "AuruspayTransactionId"));
			// NewCustomer is copied as a string; no branch depends on it here.
			req.put("NewCustomer", Utils.getString(request, "NewCustomer"));
			
			// Names, address, phone, email, validation flag and note all go under
			// CustomerAttributes, while the ids and LanguageIndicator stay at the top level.
			JSONObject customerAttributes= new JSONObject();
			customerAttributes.put("CustFirstName", Utils.getString(request, "CustFirstName"));
			customerAttributes.put("CustMiddleName", Utils.getString(request, "CustMiddleName"));
			customerAttributes.put("CustLastName", Utils.getString(request, "CustLastName"));
			customerAttributes.put("AddressLine1", Utils.getString(request, "AddressLine1"));
			customerAttributes.put("AddressLine2", Utils.getString(request, "AddressLine2"));
			customerAttributes.put("AddressLine3", Utils.getString(request, "AddressLine3"));
			customerAttributes.put("City", Utils.getString(request, "City"));
			customerAttributes.put("State", Utils.getString(request, "State"));
			customerAttributes.put("Province", Utils.getString(request, "Province"));
			customerAttributes.put("Zip", Utils.getString(request, "Zip"));
			customerAttributes.put("Country", Utils.getString(request, "Country"));
			customerAttributes.put("MobilePhone", Utils.getString(request, "MobilePhone"));
			customerAttributes.put("OtherPhone", Utils.getString(request, "OtherPhone"));
			customerAttributes.put("Email", Utils.getString(request, "Email"));
			// Puts Email again with the same lookup; the object keeps one Email entry.
			customerAttributes.put("Email", Utils.getString(request, "Email"));
			customerAttributes.put("SecondaryIdValidationFlag", Utils.getString(request, "SecondaryIdValidationFlag"));
			customerAttributes.put("Note", Utils.getString(request, "Note"));
			// Attached before LanguageIndicator; the JSON key order follows the library, not the
			// order of puts.
			req.put("CustomerAttributes", customerAttributes);
			req.put("LanguageIndicator", Utils.getString(request, "LanguageIndicator"));
			
			setRequest(req);
		
		} catch (Exception e) {
			LOG.error(logKey + "Error while preparing Payload for CustomerID API: ", e);
			setRequest(null);
		}
	}

	/**
	 * This Method "showScreenRequestBuilder(JSONObject request)" is used to set the
	 * request payload of ShowScreen API.
	 * 
	 * @param "POSID|APPID|CCTID|Header|MessageLine1|MessageLine2|ShowCheckBox|CheckBoxText|ActivityFlag|Button1Text|Button2Text|
	 *                       Button3Text|TimeOut|
	 *
	 */
	@Override
	public void showScreenRequestBuilder(JSONObject request) {
		// preparing request payload for ShowScreen API
		try {
			// Copies display text and flags flat, with the three button labels grouped into one
			// nested object.
			JSONObject req = new JSONObject();
			req.put("POSID", Utils.getString(request, "POSID"));
			req.put("APPID", Utils.getString(request, "APPID"));
			req.put("CCTID", Utils.getString(request, "CCTID"));
			req.put("Header", Utils.getString(request, "Header"));
			req.put("MessageLine1", Utils.getString(request, "MessageLine1"));
			req.put("MessageLine2", Utils.getString(request, "MessageLine2"));
			req.put("ShowCheckBox", Utils.getString(request, "ShowCheckBox"));
			req.put("CheckBoxText", Utils.getString(request, "CheckBoxText"));
			req.put("ActivityFlag", Utils.getString(request, "ActivityFlag"));
			
			// The three button labels are read from the top level of the input and written under
			// ButtonMsg. Any label that is an empty string is dropped by cleanJson on read.
			JSONObject buttonMsg=new JSONObject();
			buttonMsg.put("Button1Text", Utils.getString(request, "Button1Text"));
			buttonMsg.put("Button2Text", Utils.getString(request, "Button2Text"));
			buttonMsg.put("Button3Text", Utils.getString(request, "Button3Text"));
			req.put("ButtonMsg", buttonMsg);
			
			// TimeOut is written after the nested buttons, as a string.
			req.put("TimeOut", Utils.getString(request, "TimeOut"));

			setRequest(req);
		
		} catch (Exception e) {
			// Logs under the CloseTransaction label, so this builder's failures appear in the log
			// under that name.
			LOG.error(logKey + "Error while preparing Payload for CloseTransaction API: ", e);
			setRequest(null);
		}
	}

	/**
	 * This Method "emailOptionRequestBuilder(JSONObject request)" is used to set
	 * the request payload of EmailOption API.
	 * 
	 * @param "POSID|APPID|CCTID|Header|TimeOut|
	 *
	 */
	@Override
	public void emailOptionRequestBuilder(JSONObject request) {
		// preparing request payload for EmailOption API
		try {
			// Five string fields copied flat: the terminal ids, a header and a timeout.
			JSONObject req = new JSONObject();
			req.put("POSID", Utils.getString(request, "POSID"));
			req.put("APPID", Utils.getString(request, "APPID"));
			req.put("CCTID", Utils.getString(request, "CCTID"));
			req.put("Header", Utils.getString(request, "Header"));
			req.put("TimeOut", Utils.getString(request, "TimeOut"));

			setRequest(req);
		
		} catch (Exception e) {
			LOG.error(logKey + "Error while preparing Payload for EmailOption API: ", e);
			setRequest(null);
		}
	}

	/**
	 * This Method "getSignatureRequestBuilder(JSONObject request)" is used to set
	 * the request payload of Signature API.
	 * 
	 * @param "POSID|APPID|CCTID|TransactionIdentifier|SignUploadFlag|HeaderLine|CustomDisplay1|CustomDisplay2|
	 *
	 */
	@Override
	public void getSignatureRequestBuilder(JSONObject request) {
		// preparing request payload for Signature API
		try {
			// Eight string fields copied flat; TransactionIdentifier is passed through unchanged.
			JSONObject req = new JSONObject();
			req.put("POSID", Utils.getString(request, "POSID"));
			req.put("APPID", Utils.getString(request, "APPID"));
			req.put("CCTID", Utils.getString(request, "CCTID"));
			req.put("TransactionIdentifier", Utils.getString(request, "TransactionIdentifier"));
			req.put("SignUploadFlag", Utils.getString(request, "SignUploadFlag"));
			req.put("HeaderLine", Utils.getString(request, "HeaderLine"));
			req.put("CustomDisplay1", Utils.getString(request, "CustomDisplay1"));
			req.put("CustomDisplay2", Utils.getString(request, "CustomDisplay2"));

			setRequest(req);
		
		} catch (Exception e) {
			LOG.error(logKey + "Error while preparing Payload for Signature API: ", e);
			setRequest(null);
		}
	}

	/**
	 * This Method "signatureStatusRequestBuilder(JSONObject request)" is used to
	 * set the request payload of SignatureStatus API.
	 * 
	 * @param "POSID|APPID|CCTID|SignatureDataFlag|ClerkID|
	 *
	 */
	@Override
	public void signatureStatusRequestBuilder(JSONObject request) {
		// preparing request payload for SignatureStatus API
		try {
			// Five string fields copied flat; SignatureDataFlag is not interpreted here.
			JSONObject req = new JSONObject();
			req.put("POSID", Utils.getString(request, "POSID"));
			req.put("APPID", Utils.getString(request, "APPID"));
			req.put("CCTID", Utils.getString(request, "CCTID"));
			req.put("SignatureDataFlag", Utils.getString(request, "SignatureDataFlag"));
			req.put("ClerkID", Utils.getString(request, "ClerkID"));

			setRequest(req);
		
		} catch (Exception e) {
			LOG.error(logKey + "Error while preparing Payload for SignatureStatus API: ", e);
			setRequest(null);
		}
	}

	/**
	 * This Method "getUserInputRequestBuilder(JSONObject request)" is used to set
	 * the request payload of GetUserInput API.
	 * 
	 * @param "POSID|APPID|CCTID|Type|HeaderText|MessageLine1|MessageLine2|Button1Text|Button2Text|Button3Text|MinInputLimit|MaxInputLimit|Format|
	 *                       ScreenTimeOut|AllowCancel|
	 *
	 */
	@Override
	public void getUserInputRequestBuilder(JSONObject request) {
		//preparing request payload for GetUserInput API
		try {
			// Fifteen string fields copied flat. The input limits and format are not checked
			// against each other here, for example that MinInputLimit does not exceed
			// MaxInputLimit.
			JSONObject req = new JSONObject();
			req.put("POSID", Utils.getString(request, "POSID"));
			req.put("APPID", Utils.getString(request, "APPID"));
			req.put("CCTID", Utils.getString(request, "CCTID"));
			req.put("Type", Utils.getString(request, "Type"));
			req.put("HeaderText", Utils.getString(request, "HeaderText"));
			req.put("MessageLine1", Utils.getString(request, "MessageLine1"));
			req.put("MessageLine2", Utils.getString(request, "MessageLine2"));
			req.put("Button1Text", Utils.getString(request, "Button1Text"));
			req.put("Button2Text", Utils.getString(request, "Button2Text"));
			req.put("Button3Text", Utils.getString(request, "Button3Text"));
			req.put("MinInputLimit", Utils.getString(request, "MinInputLimit"));
			req.put("MaxInputLimit", Utils.getString(request, "MaxInputLimit"));
			req.put("Format", Utils.getString(request, "Format"));
			req.put("ScreenTimeOut", Utils.getString(request, "ScreenTimeOut"));
			req.put("AllowCancel", Utils.getString(request, "AllowCancel"));
			
			setRequest(req);
		
		} catch (Exception e) {
			LOG.error(logKey + "Error while preparing Payload for GetUserInput API: ", e);
			setRequest(null);
		}
	}

	/**
	 * This Method "otherAmountRequestBuilder(JSONObject request)" is used to set
	 * the request payload of OtherAmount API.
	 * 
	 * @param "POSID|APPID|CCTID|HeaderText|NumberofButtons|DisplayItem|ValueItem|LabelText|MaxInputLength|Button1Text|Button2Text|
	 *                       TimeOut|ClerkID|
	 *
	 */
	@Override
	public void otherAmountRequestBuilder(JSONObject request) {
		//preparing request payload for OtherAmount API
		try {
			// Copies header and button count flat, and turns the ButtonsData list into an
			// alternating array.
			JSONObject req = new JSONObject();
			req.put("POSID", Utils.getString(request, "POSID"));
			req.put("APPID", Utils.getString(request, "APPID"));
			req.put("CCTID", Utils.getString(request, "CCTID"));
			req.put("HeaderText", Utils.getString(request, "HeaderText"));
			// NumberofButtons is copied as given and is not compared with the length of
			// ButtonsData.
			req.put("NumberofButtons", Utils.getString(request, "NumberofButtons"));
			
			JSONArray button=new JSONArray();
			// A missing ButtonsData yields an empty array. Each entry present adds DisplayItem
			// then ValueItem, so three buttons give six alternating entries.
			JSONArray buttonList = request.optJSONArray("ButtonsData");
			JSONObject buttonObject=null;
	        for (int i=0; buttonList != null && i<buttonList.length(); i++) {
	        	// A non-object element, or a missing DisplayItem or ValueItem, throws and discards
	        	// the whole payload.
	        	buttonObject = buttonList.getJSONObject(i);
	        	button.put(buttonObject.getString("DisplayItem"));
	        	button.put(buttonObject.getString("ValueItem"));
	        }
			// Written even when empty; cleanJson removes it from the returned payload in that
			// case.
			req.put("ButtonsData", button);
			
			req.put("LabelText", Utils.getString(request, "LabelText"));
			req.put("MaxInputLength", Utils.getString(request, "MaxInputLength"));
			req.put("Button1Text", Utils.getString(request, "Button1Text"));
			req.put("Button2Text", Utils.getString(request, "Button2Text"));
			req.put("TimeOut", Utils.getString(request, "TimeOut"));
			req.put("ClerkID", Utils.getString(request, "ClerkID"));
			
			setRequest(req);
		
		} catch (Exception e) {
			LOG.error(logKey + "Error while preparing Payload for OtherAmount API: ", e);
			setRequest(null);
		}
	}

	/**
	 * This Method "restartCCTRequestBuilder(JSONObject request)" is used to set the
	 * request payload of RestartCCT API.
	 * 
	 * @param "POSID|APPID|CCTID|Key|ClerkID|
	 *
	 */
	@Override
	public void restartCCTRequestBuilder(JSONObject request) {
		//preparing request payload for RestartCCT API
		try {
			// Five string fields copied flat; Key is passed through without any check.
			JSONObject req = new JSONObject();
			req.put("POSID", Utils.getString(request, "POSID"));
			req.put("APPID", Utils.getString(request, "APPID"));
			req.put("CCTID", Utils.getString(request, "CCTID"));
			req.put("Key", Utils.getString(request, "Key"));
			req.put("ClerkID", Utils.getString(request, "ClerkID"));
			
			setRequest(req);
		
		} catch (Exception e) {
			LOG.error(logKey + "Error while preparing Payload for RestartCCT API: ", e);
			setRequest(null);
		}
	}

	/**
	 * This Method "showListRequestBuilder(JSONObject request)" is used to set the
	 * request payload of ShowList API.
	 * 
	 * @param "POSID|APPID|CCTID|HeaderText|ListData|Paragraph|Button1Text|Button2Text|ScreenTimeOut|AllowCancel|
	 *
	 */
	@Override
	public void showListRequestBuilder(JSONObject request) {
		//preparing request payload for ShowList API
		try {
			// Copies header, buttons and timeout flat, and reduces ListData to an array of
			// paragraph strings.
			JSONObject req = new JSONObject();
			req.put("POSID", Utils.getString(request, "POSID"));
			req.put("APPID", Utils.getString(request, "APPID"));
			req.put("CCTID", Utils.getString(request, "CCTID"));
			req.put("HeaderText", Utils.getString(request, "HeaderText"));
			
			JSONArray listData=new JSONArray();
			// Missing ListData gives an empty array. Each element must be an object with a
			// Paragraph field, and only that field is kept, so two items give a two-entry string
			// array.
			JSONArray listDataIn = request.optJSONArray("ListData");
			JSONObject listObject=null;
	        for (int i=0; listDataIn != null && i<listDataIn.length(); i++) {
	        	listObject = listDataIn.getJSONObject(i);
	        	listData.put(listObject.getString("Paragraph"));
	        }
			// An empty list is still written here; it is removed later, when the payload is read.
			req.put("ListData", listData);
	        
			req.put("Button1Text", Utils.getString(request, "Button1Text"));
			req.put("Button2Text", Utils.getString(request, "Button2Text"));
			req.put("ScreenTimeOut", Utils.getString(request, "ScreenTimeOut"));
			req.put("AllowCancel", Utils.getString(request, "AllowCancel"));
			
			setRequest(req);
		
		} catch (Exception e) {
			LOG.error(logKey + "Error while preparing Payload for ShowList API: ", e);
			setRequest(null);
		}
	}

	/**
	 * This Method "getStatusRequestBuilder(JSONObject request)" is used to set the
	 * request payload of GetStatus API.
	 * 
	 * @param "POSID|APPID|CCTID|StatusType|ClerkID|
	 *
	 */
	@Override
	public void getStatusRequestBuilder(JSONObject request) {
		//preparing request payload for GetStatus API
		try {
			// Five string fields copied flat; StatusType is not interpreted here.
			JSONObject req = new JSONObject();
			req.put("POSID", Utils.getString(request, "POSID"));
			req.put("APPID", Utils.getString(request, "APPID"));
			req.put("CCTID", Utils.getString(request, "CCTID"));
			req.put("StatusType", Utils.getString(request, "StatusType"));
			req.put("ClerkID", Utils.getString(request, "ClerkID"));
			
			setRequest(req);
		
		} catch (Exception e) {
			LOG.error(logKey + "Error while preparing Payload for GetStatus API: ", e);
			setRequest(null);
		}
	}

	/**
	 * This Method "uploadStoredBatchRequestBuilder(JSONObject request)" is used to
	 * set the request payload of UploadStoredBatch API.
	 * 
	 * @param "POSID|APPID|CCTID|ClerkID|BatchActionCode|TimeOut|
	 *
	 */
	@Override
	public void uploadStoredBatchRequestBuilder(JSONObject request) {
		//preparing request payload for UploadStoredBatch API
		try {
			// Six string fields copied flat; BatchActionCode and TimeOut stay strings.
			JSONObject req = new JSONObject();
			req.put("POSID", Utils.getString(request, "POSID"));
			req.put("APPID", Utils.getString(request, "APPID"));
			req.put("CCTID", Utils.getString(request, "CCTID"));
			req.put("ClerkID", Utils.getString(request, "ClerkID"));
			req.put("BatchActionCode", Utils.getString(request, "BatchActionCode"));
			req.put("TimeOut", Utils.getString(request, "TimeOut"));
			
			setRequest(req);
		
		} catch (Exception e) {
			LOG.error(logKey + "Error while preparing Payload for UploadStoredBatch API: ", e);
			setRequest(null);
		}
	}

	/**
	 * Empty body: the autoInstallationResponse argument is not read and the stored payload is left
	 * as it was.
	 */
	@Override
	public void registerFormFactorHandlerRequestBuilder(JSONObject autoInstallationResponse) {
	}

	/**
	 * This Method "applicationRequestBuilder(JSONObject request)" is used to set
	 * the request payload of PLLCApplicationRequest API.
	 * 
	 * @param "POSID|APPID|CCTID|Header|POSIP|POSClientName|POSVersion|TransactionDate|TransactionTime|IsStudent|SSN|
	 *                       ApplicantTitle|ApplicantFirstName|ApplicantMiddleName|ApplicantLastName|DriversLicenseStateCode|DriversLicenseNumber|DLIntellicheckFlag|DateOfBirth|
	 *                       AppNumber|ApplicantCurrentAddress1|ApplicantCurrentAddress2|ApplicantCurrentCity|ApplicantState|ApplicantProvince|ApplicantZip|ApplicantMobileNumber|
	 *                       ApplicantOtherNumber|PartnerNumber|ApplicantEmailAddress|ApplicantEmailUpdateCode|ApplicantHousingIndicator|ApartmentNumber|ApplicantType|CountryIDType|
	 *                       Country|ProgramCode|UpgradeIndicator|UpgradeKey|CertNumber|SecondaryId|SecondaryIdExpirationDate|SkipSecondaryId|SecondaryCardValidation|SecondaryByPassReasonCode|
	 *                       CardToken|ClerkID|
	 *
	 */
	@Override
	public void applicationRequestBuilder(JSONObject request) {
		// preparing request payload for PLLCApplicationRequest API
		try {
			// Copies 47 fields under the names they have in the input, with no nesting and no
			// constants, so the input must be flat even though it covers applicant, address and ID
			// data.
			JSONObject req = new JSONObject();
			req.put("POSID", Utils.getString(request, "POSID"));
			req.put("APPID", Utils.getString(request, "APPID"));
			req.put("CCTID", Utils.getString(request, "CCTID"));
			req.put("Header", Utils.getString(request, "Header"));
			req.put("POSIP", Utils.getString(request, "POSIP"));
			req.put("POSClientName", Utils.getString(request, "POSClientName"));
			req.put("POSVersion", Utils.getString(request, "POSVersion"));
			req.put("TransactionDate", Utils.getString(request, "TransactionDate"));
			req.put("TransactionTime", Utils.getString(request, "TransactionTime"));
			req.put("IsStudent", Utils.getString(request, "IsStudent"));
			// SSN and the other identity fields are copied as plain strings, like every other
			// field here.
			req.put("SSN", Utils.getString(request, "SSN"));
			req.put("ApplicantTitle", Utils.getString(request, "ApplicantTitle"));
			req.put("ApplicantFirstName", Utils.getString(request, "ApplicantFirstName"));
			req.put("ApplicantMiddleName", Utils.getString(request, "ApplicantMiddleName"));
			req.put("ApplicantLastName", Utils.getString(request, "ApplicantLastName"));
			req.put("DriversLicenseStateCode", Utils.getString(request, "DriversLicenseStateCode"));
			req.put("DriversLicenseNumber", Utils.getString(request, "DriversLicenseNumber"));
			req.put("DLIntellicheckFlag", Utils.getString(request, "DLIntellicheckFlag"));
			req.put("DateOfBirth", Utils.getString(request, "DateOfBirth"));
			req.put("AppNumber", Utils.getString(request, "AppNumber"));
			req.put("ApplicantCurrentAddress1", Utils.getString(request, "ApplicantCurrentAddress1"));
			req.put("ApplicantCurrentAddress2", Utils.getString(request, "ApplicantCurrentAddress2"));
			req.put("ApplicantCurrentCity", Utils.getString(request, "ApplicantCurrentCity"));
			req.put("ApplicantState", Utils.getString(request, "ApplicantState"));
			req.put("ApplicantProvince", Utils.getString(request, "ApplicantProvince"));
			req.put("ApplicantZip", Utils.getString(request, "ApplicantZip"));
			req.put("ApplicantMobileNumber", Utils.getString(request, "ApplicantMobileNumber"));
			req.put("ApplicantOtherNumber", Utils.getString(request, "ApplicantOtherNumber"));
			req.put("PartnerNumber", Utils.getString(request, "PartnerNumber"));
			req.put("ApplicantEmailAddress", Utils.getString(request, "ApplicantEmailAddress"));
			req.put("ApplicantEmailUpdateCode", Utils.getString(request, "ApplicantEmailUpdateCode"));
			req.put("ApplicantHousingIndicator", Utils.getString(request, "ApplicantHousingIndicator"));
			req.put("ApartmentNumber", Utils.getString(request, "ApartmentNumber"));
			req.put("ApplicantType", Utils.getString(request, "ApplicantType"));
			req.put("CountryIDType", Utils.getString(request, "CountryIDType"));
			req.put("Country", Utils.getString(request, "Country"));
			req.put("ProgramCode", Utils.getString(request, "ProgramCode"));
			req.put("UpgradeIndicator", Utils.getString(request, "UpgradeIndicator"));
			req.put("UpgradeKey", Utils.getString(request, "UpgradeKey"));
			req.put("CertNumber", Utils.getString(request, "CertNumber"));
			req.put("SecondaryId", Utils.getString(request, "SecondaryId"));
			req.put("SecondaryIdExpirationDate", Utils.getString(request, "SecondaryIdExpirationDate"));
			req.put("SkipSecondaryId", Utils.getString(request, "SkipSecondaryId"));
			req.put("SecondaryCardValidation", Utils.getString(request, "SecondaryCardValidation"));
			req.put("SecondaryByPassReasonCode", Utils.getString(request, "SecondaryByPassReasonCode"));
			req.put("CardToken", Utils.getString(request, "CardToken"));
			// ClerkID is added last; key order in the JSON text is set by the library, not by this
			// sequence.
			req.put("ClerkID", Utils.getString(request, "ClerkID"));
			
			// Stored only after all 47 fields have been added.
			setRequest(req);
		
		} catch (Exception e) {
			LOG.error(logKey + "Error while preparing Payload for PLLCApplicationRequest API: ", e);
			setRequest(null);
		}
	}

	/**
	 * This Method "listInputRequestBuilder(JSONObject request)" is used to set the
	 * request payload of GetListInput API.
	 * 
	 * @param "POSID|APPID|CCTID|HeaderText|MessageLine|ListSplitEnable|SplitChar|TotalColumns|InputType|ListHeader|Lists|
	 *                       TimeOut|
	 *
	 */
	@Override
	public void listInputRequestBuilder(JSONObject request) {
		//preparing request payload for GetListInput API
		try {
			// Copies list layout settings flat, and reduces Lists to an array of item strings.
			JSONObject req = new JSONObject();
			req.put("POSID", Utils.getString(request, "POSID"));
			req.put("APPID", Utils.getString(request, "APPID"));
			req.put("CCTID", Utils.getString(request, "CCTID"));
			req.put("HeaderText", Utils.getString(request, "HeaderText"));
			req.put("MessageLine", Utils.getString(request, "MessageLine"));
			req.put("ListSplitEnable", Utils.getString(request, "ListSplitEnable"));
			req.put("SplitChar", Utils.getString(request, "SplitChar"));
			req.put("TotalColumns", Utils.getString(request, "TotalColumns"));
			req.put("InputType", Utils.getString(request, "InputType"));
			req.put("ListHeader", Utils.getString(request, "ListHeader"));
			
			JSONArray listInput=new JSONArray();
			// A missing Lists value gives an empty array. Each element must be an object carrying
			// ListItem, and only that value is kept.
			JSONArray listInputIn = request.optJSONArray("Lists");
			JSONObject listInputObject=null;
	        for (int i=0; listInputIn != null && i<listInputIn.length(); i++) {
	        	listInputObject = listInputIn.getJSONObject(i);
	        	listInput.put(listInputObject.getString("ListItem"));
	        }
			// Replaces nothing; this is the only Lists entry in the payload.
			req.put("Lists", listInput);
			
			req.put("TimeOut", Utils.getString(request, "TimeOut"));
			
			setRequest(req);
		
		} catch (Exception e) {
			LOG.error(logKey + "Error while preparing Payload for GetListInput API: ", e);
			setRequest(null);
		}
	}

	/**
	 * This Method "floorLimitOverrideRequestBuilder(JSONObject request)" is used to
	 * set the request payload of FloorLimitOverride API.
	 * 
	 * @param "POSID|APPID|CCTID|OverrideFlag|ActionCode|DorterioPayTicketNum|OfflineTransAmountLimit|OfflinePLCCTransAmountLimit|OfflineTransCountLimit|ClerkID|
	 *
	 */
	@Override
	public void floorLimitOverrideRequestBuilder(JSONObject request) {
		//preparing request payload for FloorLimitOverride API
		try {
			// Ten string fields copied flat; the offline amount and count limits are not converted
			// to numbers here.
			JSONObject req = new JSONObject();
			req.put("POSID", Utils.getString(request, "POSID"));
			req.put("APPID", Utils.getString(request, "APPID"));
			req.put("CCTID", Utils.getString(request, "CCTID"));
			req.put("OverrideFlag", Utils.getString(request, "OverrideFlag"));
			req.put("ActionCode", Utils.getString(request, "ActionCode"));
			req.put("DorterioPayTicketNum", Utils.getString(request, "DorterioPayTicketNum"));
			req.put("OfflineTransAmountLimit", Utils.getString(request, "OfflineTransAmountLimit"));
			req.put("OfflinePLCCTransAmountLimit", Utils.getString(request, "OfflinePLCCTransAmountLimit"));
			req.put("OfflineTransCountLimit", Utils.getString(request, "OfflineTransCountLimit"));
			req.put("ClerkID", Utils.getString(request, "ClerkID"));
			
			setRequest(req);	
		} catch (Exception e) {
			// Logs under the GetListInput label, so failures here appear under that name.
			LOG.error(logKey + "Error while preparing Payload for GetListInput API: ", e);
			setRequest(null);
		}
	}

	/**
	 * This Method "wicCardRequestBuilder(JSONObject request)" is used to set the
	 * request payload of WICCard API.
	 * 
	 * @param "POSID|APPID|CCTID|Header|MessageLine1|MessageLine2|WICTransType|TransactionDate|TransactionTime|LanguageIndicator|DisplayOnly|PrescriptionDataCount|
	 *                       PrescriptionItem|BlockWICTrans|ClerkID|ScreenTimeOut|
	 *
	 */
	@Override
	public void wicCardRequestBuilder(JSONObject request) {
		// preparing request payload for WICCard API
		try {
			// Copies the display and transaction fields flat, then rebuilds the prescription data
			// and passes BlockWICTrans through as an object.
			JSONObject req = new JSONObject();
			req.put("POSID", Utils.getString(request, "POSID"));
			req.put("APPID", Utils.getString(request, "APPID"));
			req.put("CCTID", Utils.getString(request, "CCTID"));
			req.put("Header", Utils.getString(request, "Header"));
			req.put("MessageLine1", Utils.getString(request, "MessageLine1"));
			req.put("MessageLine2", Utils.getString(request, "MessageLine2"));
			req.put("WICTransType", Utils.getString(request, "WICTransType"));
			req.put("TransactionDate", Utils.getString(request, "TransactionDate"));
			req.put("TransactionTime", Utils.getString(request, "TransactionTime"));
			req.put("LanguageIndicator", Utils.getString(request, "LanguageIndicator"));
			req.put("DisplayOnly", Utils.getString(request, "DisplayOnly"));

			// PrescriptionData is required: getJSONObject throws when it is missing and the
			// payload becomes null, unlike the optional lists read with optJSONArray in other
			// builders.
			JSONObject jsonObject = request.getJSONObject("PrescriptionData");
			// Expects PrescriptionData, then PrescriptionItems, then a PrescriptionItem array. A
			// single item object in place of an array makes getJSONArray throw.
			JSONArray ja_data = jsonObject.getJSONObject("PrescriptionItems").getJSONArray("PrescriptionItem");
			JSONArray aJSONArray = new JSONArray();
			// Every element must be an object. The items are gathered into a new array placed
			// directly under PrescriptionData, so the PrescriptionItems level is dropped from the
			// output.
			for (int i = 0; i < ja_data.length(); i++) {
				aJSONArray.put(ja_data.getJSONObject(i));
			}
			JSONObject prescriptionData = new JSONObject();
			// get keeps the count in whatever JSON type the caller sent and throws if it is
			// absent; it is not checked against the number of items.
			prescriptionData.put("PrescriptionDataCount", jsonObject.get("PrescriptionDataCount"));
			prescriptionData.put("PrescriptionItem", aJSONArray);
			req.put("PrescriptionData", prescriptionData);
			// BlockWICTrans must be present and must be an object; it is copied as a whole, with
			// no field mapping.
			req.put("BlockWICTrans", request.getJSONObject("BlockWICTrans"));

			req.put("ClerkID", Utils.getString(request, "ClerkID"));
			// ScreenTimeOut follows ClerkID as a plain string.
			req.put("ScreenTimeOut", Utils.getString(request, "ScreenTimeOut"));

			setRequest(req);

		} catch (Exception e) {
			LOG.error(logKey + "Error while preparing Payload for WICCard API: ", e);
			setRequest(null);
		}
	}

	/**
	 * This Method "accountLookupRequestBuilder(JSONObject request)" is used to set
	 * the request payload of GetAccountLookup API.
	 * 
	 * @param "POSID|APPID|CCTID|Header|MessageLine1|MessageLine2|LookUpFlag|LookupType|TokenValidateFlag|LookupPhone|LookupZIP|LookupSSN|LookupAccount|TransactionDate|
	 *                       TransactionTime|ShowResponse|ClerkID|TimeOut|
	 *
	 */
	@Override
	public void accountLookupRequestBuilder(JSONObject request) {
		// preparing request payload for GetAccountLookup API
		try {
			// Eighteen string fields copied flat; the lookup values are passed as given, with no
			// check that they match LookupType.
			JSONObject req = new JSONObject();
			req.put("POSID", Utils.getString(request, "POSID"));
			req.put("APPID", Utils.getString(request, "APPID"));
			req.put("CCTID", Utils.getString(request, "CCTID"));
			req.put("Header", Utils.getString(request, "Header"));
			req.put("MessageLine1", Utils.getString(request, "MessageLine1"));
			req.put("MessageLine2", Utils.getString(request, "MessageLine2"));
			req.put("LookUpFlag", Utils.getString(request, "LookUpFlag"));
			req.put("LookupType", Utils.getString(request, "LookupType"));
			req.put("TokenValidateFlag", Utils.getString(request, "TokenValidateFlag"));
			req.put("LookupPhone", Utils.getString(request, "LookupPhone"));
			req.put("LookupZIP", Utils.getString(request, "LookupZIP"));
			req.put("LookupSSN", Utils.getString(request, "LookupSSN"));
			req.put("LookupAccount", Utils.getString(request, "LookupAccount"));
			req.put("TransactionDate", Utils.getString(request, "TransactionDate"));
			req.put("TransactionTime", Utils.getString(request, "TransactionTime"));
			req.put("ShowResponse", Utils.getString(request, "ShowResponse"));
			req.put("ClerkID", Utils.getString(request, "ClerkID"));
			req.put("TimeOut", Utils.getString(request, "TimeOut"));

			setRequest(req);

		} catch (Exception e) {
			LOG.error(logKey + "Error while preparing Payload for GetAccountLookup API: ", e);
			setRequest(null);
		}
	}

	/**
	 * This Method "storedBatchRequestBuilder(JSONObject request)" is used to set
	 * the request payload of GetStoredBatch API.
	 * 
	 * @param "POSID|APPID|CCTID|ClerkID|
	 *
	 */
	@Override
	public void storedBatchRequestBuilder(JSONObject request) {
		// preparing request payload for GetStoredBatch API
		try {
			// Four fields copied flat, the same shape as calibrateCCTRequestBuilder.
			JSONObject req = new JSONObject();
			req.put("POSID", Utils.getString(request, "POSID"));
			req.put("APPID", Utils.getString(request, "APPID"));
			req.put("CCTID", Utils.getString(request, "CCTID"));
			req.put("ClerkID", Utils.getString(request, "ClerkID"));

			setRequest(req);

		} catch (Exception e) {
			LOG.error(logKey + "Error while preparing Payload for GetStoredBatch API: ", e);
			setRequest(null);
		}
	}
	
	/**
	 * This Method "setTenderBasedCashbackRequestBuilder(JSONObject request)" is used to
	 * set the request payload of SetCashBackLimitRequest API from a fixed sample
	 * XML request.
	 *
	 */
	@Override
	public void setTenderBasedCashbackRequestBuilder(JSONObject request) {
		// preparing request payload for SetCashBackLimitRequest API
		try {
			// The request argument is never read; the payload is always the fixed sample below.
			JSONObject XMLjson = new JSONObject();
			// Unlike the auth sample, this fragment has its own root element, so TransRequest
			// holds one key, SetCashBackLimitRequest, and that object carries the fields.
			XMLjson.put("TransRequest", XML.toJSONObject("<SetCashBackLimitRequest>\n" + 
					"<POSID>POS1</POSID>\n" + 
					"<APPID>4</APPID>\n" + 
					"<CCTID>1</CCTID>\n" + 
					"<TenderTypeCnt>8</TenderTypeCnt>\n" + 
					"<CreditAmount>0.00</CreditAmount>\n" + 
					"<DebitAmount>20.00</DebitAmount>\n" + 
					"<GiftAmount>0.00</GiftAmount>\n" + 
					 "<EBTFoodAmount>0.00</EBTFoodAmount>\n" + 
					"<EBTCashAmount>30.00</EBTCashAmount>\n" + 
					"<CheckAmount>5.00</CheckAmount>\n" + 
					"<PrepaidAmount>0.00</PrepaidAmount>\n" + 
					"<FSAAmount>0.00</FSAAmount>\n" + 
					"<ClerkID>111</ClerkID>\n" + 
					"</SetCashBackLimitRequest>\n"));
			 
			// Stored under TransRequest, like the auth sample, so both fixed-sample payloads share
			// the same wrapper shape.
			setRequest(XMLjson);

		} catch (Exception e) {
			// Logs under the GetStoredBatch label, so failures here appear under that name.
			LOG.error(logKey + "Error while preparing Payload for GetStoredBatch API: ", e);
			setRequest(null);
		}
	}

	/**
	 * Empty body: the request is not read and the stored payload is unchanged.
	 */
	@Override
	public void updateCardRequestBuilder(JSONObject request) {
	}

	/**
	 * Empty body: it leaves the stored payload unchanged.
	 */
	@Override
	public void liveTempletParameterRequestBuilder() {
	}

	/**
	 * This Method cleanJson(JSONObject jsonObj) removes entries holding empty
	 * strings, objects or arrays from the request payload.
	 * 
	 * @param jsonObj
	 * @return|jsonObject, or null if the cleaned text cannot be parsed
	 *
	 */
	private JSONObject cleanJson(final JSONObject jsonObj) {
		// s holds the text being reduced and ps the text before the latest pass. With ps empty and
		// s filled before the loop, the loop body always runs at least once.
		String s = "";
		String ps = "";
		// The compact toString output is first broken into lines so that each key starts its own
		// line. An opening brace or bracket followed by a quote gets a newline after it. A comma
		// followed by a quote gets a newline after the comma. A quote followed by a closing brace
		// or bracket puts that brace or bracket on its own line. This must happen before the loop, because every
		// match of the pattern below has to end in a newline, and on the one-line toString text it
		// would remove nothing. Example: {"a":"x","b":""} becomes the four lines {, "a":"x",,
		// "b":"" and }.
		try {
			// put each key on its own line, then drop lines with empty values until nothing changes
			s = jsonObj.toString().replace("{\"", "{\n\"").replace(",\"", ",\n\"").replace("\"}", "\"\n}").replace("[\"", "[\n\"").replace("\"]", "\"\n]");
			// Repeats until a pass removes nothing, because removing entries can empty a
			// container. For the text {"k":{"x":""},"a":"y"}, the first pass drops "x":"", leaving
			// "k":{ and }, on adjacent lines; the second pass removes them as an empty object; the
			// third changes nothing.
			while (!ps.equals(s)) {
				ps = s;
				// Deletes a whole line, with its newline, when it holds an empty string, an empty
				// object or an empty array, allowing only newlines between the delimiters. The
				// key, colon and trailing comma on that line go with it. Because a match must end
				// in a newline, the final line, with the outer closing brace, is never removed.
				s = s.replaceAll("[^\\n]*(\\{(\\n)*\\}|\\\"(\\n)*\\\"|\\[(\\n)*\\])[^\\n]*\\n", "");
			}
			// Removing the last entry of an object can leave a comma just before its closing
			// brace, as in {"a":"x",}; org.json's parser accepts that trailing comma.
			return new JSONObject(s);
		} catch (JSONException e) {
			// Only JSONException is caught; the stack trace goes to standard error, not through
			// LOG.
			e.printStackTrace();
		}

		// Reached only after a parse failure, so getRequest returns null when the reduced text is
		// not valid JSON.
		return null;
	}

}
