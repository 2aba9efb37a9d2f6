/*
 * Reads a transaction request JSON into the shared TransactionRequestEntity held by DataManager.
 * parseRequest finds the request object under a top-level key matched to "TransRequest" in any
 * case. It then copies amounts, identifiers, the e-commerce token, billing and shipping addresses,
 * customer details and presence flags into the entity through PaxUtils lookups. When ticket
 * product data is present, it flattens tickets and products into one separator-delimited,
 * URL-encoded string, reads the gift card block and stores the entity back into DataManager. Any
 * exception is logged and swallowed, so the caller sees no error and fields set before the failure
 * stay on the entity.
 */
package com.dorterio.AndroidPed.APIAbstract.commandRequestParser;

import com.dorterio.AndroidPed.APIAbstract.abstractclass.IPOSRequestParser;
import com.dorterio.AndroidPed.commandPojo.TransactionRequestEntity;
import com.dorterio.AndroidPed.commonutils.DataManager;
import com.dorterio.AndroidPed.commonutils.PaxUtils;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;

import java.net.URLEncoder;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Request parser used through IPOSRequestParser; its only fields are logging helpers, so every
 * parsed value goes to the DataManager entity.
 */
public class TransactionRequestParser extends IPOSRequestParser {

    /**
     * Prefix for the opening log message of parseRequest; the later info and error calls do not
     * use it.
     */
    final private String logKey = "[TransactionRequestParser]";

    /**
     * Class-wide logger shared by all instances, tagged with the same text as logKey.
     */
    private final static LoggerService LOG=LoggerFactory.getLoggerManager("[TransactionRequestParser]");

    @Override
    public void parseRequest(JSONObject jsonRequest) {
        LOG.info(logKey+"Parsing auth transaction request");
        try {
            if (jsonRequest != null) {
                // The entity comes from DataManager rather than being built here, so every setter
                // below updates that object, and any field this call does not reach keeps its
                // previous value.
                TransactionRequestEntity transactionRequestEntity=DataManager.getTransactionRequestEntity();
                DataManager.getCancelLastTransEntity();
                // The service API id is set before any parsing, so it stays set even when a later
                // step throws.
                DataManager.setService_apiid(1003);

                Iterator<String> allKeys = jsonRequest.keys();
                // Default used when no top-level key matches; the loop may replace it with the
                // sender's spelling, e.g. "transrequest". If several keys differ only in case, the
                // last one iterated wins, and RequestType is set only on a match.
                String requestKey = "TransRequest";
                while (allKeys.hasNext()){
                    String curKey=allKeys.next();
                    // The key is matched case-insensitively and stored with its own spelling. The
                    // lookup below uses that same spelling.
                    if (StringUtils.equalsIgnoreCase(curKey, "TransRequest")){
                        transactionRequestEntity.setRequestType(curKey);
                        requestKey = curKey;
                    }
                }

                // If no key matched and "TransRequest" is absent, this is null and the next line
                // throws; the catch at the end logs it and nothing further is parsed.
                JSONObject auth_trans_request_json = jsonRequest.optJSONObject(requestKey);
                transactionRequestEntity.setTransactionType(auth_trans_request_json.optString("TransactionType"));
                transactionRequestEntity.setEntrySource(auth_trans_request_json.optString("EntrySource"));
                JSONObject TransAmountDetails = auth_trans_request_json.optJSONObject("TransAmountDetails");
                String amountTransactionTotal=PaxUtils.getString(TransAmountDetails, "TransactionTotal");
                transactionRequestEntity.setTotalTransAmount(amountTransactionTotal);
                // Tender starts as the TenderAmount field and is replaced below when the total
                // carries its own tender part.
                String amountTenderAmount=PaxUtils.getFAmount(PaxUtils.getString(TransAmountDetails, "TenderAmount"));
                // A total of the form "amount~tender" carries both values
                if(amountTransactionTotal.trim().contains("~")){
                    String[] splitTransactionAmtTotal = StringUtils.split(amountTransactionTotal,"~");
                    amountTransactionTotal=splitTransactionAmtTotal[0];
                    amountTenderAmount=splitTransactionAmtTotal[1];
                    transactionRequestEntity.setTotalamount(amountTenderAmount);
                }else if(!amountTransactionTotal.trim().contains("~")){
                    transactionRequestEntity.setTotalamount(amountTransactionTotal);
                }
                // Set after the split, so Amount holds only the part before "~", while
                // TotalTransAmount above keeps the unsplit text.
                transactionRequestEntity.setAmount(amountTransactionTotal);
                transactionRequestEntity.setTenderAmount(amountTenderAmount);
                String sign=PaxUtils.getFAmount(PaxUtils.getString(auth_trans_request_json, "ShowResponse"));
                if (sign!=null){
                    transactionRequestEntity.setSignFlag(sign);
                }
                transactionRequestEntity.setShowResponse(PaxUtils.getString(auth_trans_request_json, "ShowResponse"));
                // Amount fields pass through PaxUtils.getFAmount, while the ticket numbers, ids
                // and names below are stored as PaxUtils.getString returns them.
                transactionRequestEntity.setDonationAmount(PaxUtils.getFAmount(PaxUtils.getString(TransAmountDetails, "DonationAmount")));
                transactionRequestEntity.setTaxAmount(PaxUtils.getFAmount(PaxUtils.getString(TransAmountDetails, "TaxAmount")));
                transactionRequestEntity.setProductTotalAmount(PaxUtils.getFAmount(PaxUtils.getString(TransAmountDetails, "ProductTotalAmount")));
                transactionRequestEntity.setCashbackAmount(PaxUtils.getFAmount(PaxUtils.getString(TransAmountDetails, "CashBackAmount")));
                transactionRequestEntity.setCashbackFees(PaxUtils.getFAmount(PaxUtils.getString(TransAmountDetails, "CashBackFees")));
                transactionRequestEntity.setConvienceFees(PaxUtils.getFAmount(PaxUtils.getString(TransAmountDetails, "ConvenienceFees")));
                transactionRequestEntity.setServicesTotalAmount(PaxUtils.getFAmount(PaxUtils.getString(TransAmountDetails, "ServicesTotalAmount")));
                transactionRequestEntity.setDiscount(PaxUtils.getFAmount(PaxUtils.getString(TransAmountDetails, "Discount")));
                transactionRequestEntity.setTipAmount(PaxUtils.getFAmount(PaxUtils.getString(TransAmountDetails, "TipAmount")));
                transactionRequestEntity.setDorterioPayTicketNo(PaxUtils.getString(auth_trans_request_json, "DorterioPayTicketNum"));
                transactionRequestEntity.setOriginalDorterioPayTicketNo(PaxUtils.getString(auth_trans_request_json, "OrigDorterioPayTicketNum"));
                transactionRequestEntity.setSubTransType(PaxUtils.getString(auth_trans_request_json, "SubTransType"));
                transactionRequestEntity.setReferenceNumber(PaxUtils.getString(auth_trans_request_json, "ReferenceNumber"));
                transactionRequestEntity.setReceiptNumber(PaxUtils.getString(auth_trans_request_json, "ReceiptNumber"));
                transactionRequestEntity.setInvoiceNumber(PaxUtils.getString(auth_trans_request_json, "InvoiceNumber"));
                transactionRequestEntity.setPOSID(PaxUtils.getString(auth_trans_request_json, "POSID"));
                transactionRequestEntity.setAPPID(PaxUtils.getString(auth_trans_request_json, "APPID"));
                transactionRequestEntity.setCCTID(PaxUtils.getString(auth_trans_request_json, "CCTID"));
                transactionRequestEntity.setPOSIP(PaxUtils.getString(auth_trans_request_json, "POSIP"));
                transactionRequestEntity.setClerkID(PaxUtils.getString(auth_trans_request_json, "ClerkID"));
                transactionRequestEntity.setProcessingMode(PaxUtils.getString(auth_trans_request_json, "ProcessingMode"));
                // The request's OrigTransactionIdentifier becomes the entity's transaction
                // identifier.
                transactionRequestEntity.setTransIdentifier(PaxUtils.getString(auth_trans_request_json, "OrigTransactionIdentifier"));
                transactionRequestEntity.setBatchNumber(PaxUtils.getString(auth_trans_request_json, "BatchNumber"));
                transactionRequestEntity.setKeyedEntryReasonCode(PaxUtils.getString(auth_trans_request_json, "KeyedEntryReasonCode"));
                /* ECOMM info */
                JSONObject ecomminfo=auth_trans_request_json.optJSONObject("ECOMMInfo");
                if (ecomminfo!=null){
                    transactionRequestEntity.setOnetimetoken(PaxUtils.getString(ecomminfo, "OneTimeToken"));
                }

                /* Billing info */
                JSONObject billingAddress = auth_trans_request_json.optJSONObject("BillingAddress");
                if (billingAddress != null) {
                    // The whole billing object is kept alongside the single fields read from it by
                    // name; BillingOtherNumber fills the other mobile number.
                    transactionRequestEntity.setBillingdata(billingAddress);
                    transactionRequestEntity.setBillingFirstName(PaxUtils.getString(billingAddress, "BillingFirstName"));
                    transactionRequestEntity.setBillingMiddleName(PaxUtils.getString(billingAddress, "BillingMiddleName"));
                    transactionRequestEntity.setBillingLastName(PaxUtils.getString(billingAddress, "BillingLastName"));
                    transactionRequestEntity.setBillingAddressLine1(PaxUtils.getString(billingAddress, "BillingAddressLine1"));
                    transactionRequestEntity.setBillingAddressLine2(PaxUtils.getString(billingAddress, "BillingAddressLine2"));
                    transactionRequestEntity.setBillingAddressLine3(PaxUtils.getString(billingAddress, "BillingAddressLine3"));
                    transactionRequestEntity.setBillingZip(PaxUtils.getString(billingAddress, "BillingZip"));
                    transactionRequestEntity.setBillingCity(PaxUtils.getString(billingAddress, "BillingCity"));
                    transactionRequestEntity.setBillingState(PaxUtils.getString(billingAddress, "BillingState"));
                    transactionRequestEntity.setBillingProvince(PaxUtils.getString(billingAddress, "BillingProvince"));
                    transactionRequestEntity.setBillingCountry(PaxUtils.getString(billingAddress, "BillingCountry"));
                    transactionRequestEntity.setBillingEmailId(PaxUtils.getString(billingAddress, "BillingEmailId"));
                    transactionRequestEntity.setBillingMobileNumber(PaxUtils.getString(billingAddress, "BillingMobileNumber"));
                    transactionRequestEntity.setBillingOtherMobileNumber(PaxUtils.getString(billingAddress, "BillingOtherNumber"));
                }
                JSONObject shippingAddress = auth_trans_request_json.optJSONObject("ShippingAddress");
                if (shippingAddress != null) {
                    // Shipping mirrors billing: the raw object plus each field, with
                    // ShippingProvince passed to setShippingProvinence.
                    transactionRequestEntity.setShippingdata(shippingAddress);
                    transactionRequestEntity.setShippingFirstName(PaxUtils.getString(shippingAddress, "ShippingFirstName"));
                    transactionRequestEntity.setShippingMiddleName(PaxUtils.getString(shippingAddress, "ShippingMiddleName"));
                    transactionRequestEntity.setShippingLastName(PaxUtils.getString(shippingAddress, "ShippingLastName"));
                    transactionRequestEntity.setShippingAddressLine1(PaxUtils.getString(shippingAddress, "ShippingAddressLine1"));
                    transactionRequestEntity.setShippingAddressLine2(PaxUtils.getString(shippingAddress, "ShippingAddressLine2"));
                    transactionRequestEntity.setShippingAddressLine3(PaxUtils.getString(shippingAddress, "ShippingAddressLine3"));
                    transactionRequestEntity.setShippingZip(PaxUtils.getString(shippingAddress, "ShippingZip"));
                    transactionRequestEntity.setShippingCity(PaxUtils.getString(shippingAddress, "ShippingCity"));
                    transactionRequestEntity.setShippingState(PaxUtils.getString(shippingAddress, "ShippingState"));
                    transactionRequestEntity.setShippingProvinence(PaxUtils.getString(shippingAddress, "ShippingProvince"));
                    transactionRequestEntity.setShippingCountry(PaxUtils.getString(shippingAddress, "ShippingCountry"));
                    transactionRequestEntity.setShippingEmailId(PaxUtils.getString(shippingAddress, "ShippingEmailId"));
                    transactionRequestEntity.setShippingMobileNumber(PaxUtils.getString(shippingAddress, "ShippingMobileNumber"));
                    transactionRequestEntity.setShippingOtherMobileNumber(PaxUtils.getString(shippingAddress, "ShippingOtherNumber"));

                }
                transactionRequestEntity.setCustomerFirstName(PaxUtils.getString(auth_trans_request_json, "CustomerFirstName"));
                transactionRequestEntity.setCustomerLastName(PaxUtils.getString(auth_trans_request_json,"CustomerLastName"));


                transactionRequestEntity.setCustomerIdentifier(PaxUtils.getString(auth_trans_request_json, "CustomerIdentifier"));
                // Presence flags map "Y" in any case to "01" and any other string to "00"; e.g.
                // "y" gives "01" and "N" gives "00".
                transactionRequestEntity.setCardPresent(PaxUtils.getString(auth_trans_request_json, "CardPresent").equalsIgnoreCase("Y") ? "01" : "00");
                transactionRequestEntity.setPurchasePresent(PaxUtils.getString(auth_trans_request_json, "PurchaserPresent").equalsIgnoreCase("Y") ? "01" : "00");


                // Product data, gift card data and the store back into DataManager run only when
                // TicketProductData.Tickets.Ticket exists; getJSONObject requires Tickets to be an
                // object, otherwise it throws to the catch.
                if (auth_trans_request_json.optJSONObject("TicketProductData") != null && auth_trans_request_json.getJSONObject("TicketProductData").has("Tickets") && auth_trans_request_json.getJSONObject("TicketProductData").getJSONObject("Tickets").has("Ticket")){
                    // Product data: count FS, then per ticket: number FS count, products (RS-prefixed, "~"-separated fields), GS
                    StringBuffer productData = new StringBuffer();
                    JSONArray tickets_array = null;
                    JSONObject ticketInfoJson = auth_trans_request_json.optJSONObject("TicketProductData");
                    Object ticket_obj = ticketInfoJson.getJSONObject("Tickets").get("Ticket");
                    // Example: one ticket "T1" with two products yields "1" FS "T1" FS "2" RS
                    // product-one RS product-two GS, where each product's ten fields are joined by
                    // "~".
                    productData.append(PaxUtils.getString(ticketInfoJson, "TicketCount") + EnterpriseConstants.FILE_SEPARATOR);
                    // Ticket may be an array or a single value; any non-array value is wrapped in
                    // a one-element array, so the loop handles both forms the same way.
                    if (ticket_obj instanceof JSONArray) {
                        tickets_array = (JSONArray) ticket_obj;
                    } else if (ticket_obj instanceof Object) {
                        tickets_array = new JSONArray();
                        tickets_array.put(ticket_obj);
                    }
                    for (int i = 0; i < tickets_array.length(); i++) {
                        JSONObject ticket = tickets_array.getJSONObject(i);
                        productData.append(PaxUtils.getString(ticket, "TicketNumber") + EnterpriseConstants.FILE_SEPARATOR);
                        productData.append(PaxUtils.getString(ticket, "ProductCount"));
                        // Called once per ticket, so after the loop the entity holds only the last
                        // ticket's ProductCount.
                        transactionRequestEntity.setProductCount(PaxUtils.getString(ticket, "ProductCount"));
                        JSONArray product_array = null;
                        Object pro_obj = ticket.getJSONObject("Products").get("Product");
                        // Products.Product is normalised the same way: an array is used as it is,
                        // and a single object becomes a one-element array.
                        if (pro_obj instanceof JSONArray) {
                            product_array = (JSONArray) pro_obj;
                        } else if (pro_obj instanceof JSONObject) {
                            product_array = new JSONArray();
                            product_array.put(pro_obj);
                        }
                        for (int j = 0; j < product_array.length(); j++) {
                            JSONObject product = product_array.getJSONObject(j);
                            // Each product opens with RS, and its fields follow with "~" between
                            // them and none after ProductTypeFlag, so the next product's RS or the
                            // ticket's closing GS ends it. Price and Tax pass through getFAmount.
                            productData.append(EnterpriseConstants.RECORD_SEPARATOR + PaxUtils.getString(product, "ProductID") + "~");
                            productData.append(PaxUtils.getString(product, "ProductName") + "~");
                            productData.append(PaxUtils.getString(product, "ProductShortDiscription") + "~");
                            productData.append(PaxUtils.getString(product, "ProductStatementDiscriptor") + "~");
                            productData.append(PaxUtils.getString(product, "DepartmentID") + "~");
                            productData.append(PaxUtils.getString(product, "DepartmentName") + "~");
                            productData.append(PaxUtils.getString(product, "Quantity") + "~");
                            productData.append(PaxUtils.getFAmount(PaxUtils.getString(product, "Price")) + "~");
                            productData.append(PaxUtils.getFAmount(PaxUtils.getString(product, "Tax")) + "~");
                            productData.append(PaxUtils.getString(product, "ProductTypeFlag"));
                        }
                        productData.append(EnterpriseConstants.GROUP_SEPARATOR);
                    }
                    String str = productData.toString();
                    // The assembled string is URL-encoded as UTF-8 before it is stored, so the
                    // entity holds the percent-encoded form; for example "~" becomes "%7E".
                    transactionRequestEntity.setProductData(URLEncoder.encode(str, "UTF-8"));
                    /* Gift card info */
                    JSONObject GiftCardList = auth_trans_request_json.optJSONObject("GiftCardList");
                    JSONObject GiftCard = GiftCardList.optJSONObject("GiftCard");
                    String GiftCardNumber = GiftCard.optString("GiftCardNumber");
                    if (GiftCardNumber != null) {
                        transactionRequestEntity.setGiftCardNumber(GiftCardNumber);
                    }
                    String Track2Data = GiftCard.optString("Track2Data");
                    if (Track2Data != null) {
                        transactionRequestEntity.setTrack2Data(Track2Data);
                    }
                    String GiftAmount = GiftCard.optString("Amount");
                    if (GiftAmount != null) {
                        transactionRequestEntity.setGiftamount(GiftAmount);
                    }
                    String CardActivationDate = GiftCard.optString("CardActivationDate");
                    if (CardActivationDate != null) {
                        transactionRequestEntity.setCardActivationDate(CardActivationDate);
                    }
                    String CardExpirationDate = GiftCard.optString("CardExpirationDate");
                    if (CardExpirationDate != null) {
                        transactionRequestEntity.setCardExpirationDate(CardExpirationDate);
                    }
                    // Stores the entity back into DataManager once product and gift card fields
                    // are set.
                    DataManager.setTransactionRequestEntity(transactionRequestEntity);
                }
            } else {
                // A null request sets nothing on any entity; only this log entry is written.
                LOG.info( "No request to parse");
            }
        } catch (Exception exp){
            // Every exception ends here, including failed JSON lookups and the checked exception
            // declared by URLEncoder.encode. It is logged and not rethrown, and fields already set
            // on the entity remain.
            LOG.error("Exception@TransactionRequestParser",exp);
        }
    }

}
