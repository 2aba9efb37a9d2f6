package com.dorterio.aesdk.validationengine;

import com.dorterio.AndroidPed.abstractfactory.formfactor.AESDKPedHandler;
import com.dorterio.AndroidPed.abstractfactory.formfactor.bo.FormFactorPedBo;
import com.dorterio.AndroidPed.managers.AXIUMPEDManager;
import com.dorterio.aesdk.abstractfactory.formfactor.FormFactorHandler;
import com.dorterio.aesdk.abstractfactory.formfactor.bo.FormFactorBO;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.commonutils.ValidationUtils;
import com.dorterio.aesdk.managers.ADKHybridBluetoothManager;
import com.dorterio.aesdk.managers.ADKPEDManager;
import com.dorterio.aesdk.managers.AutoPushManager;
import com.dorterio.aesdk.managers.CCTManager;
import com.dorterio.aesdk.managers.CCTSerialManager;
import com.dorterio.aesdk.managers.EnterprisePEDManager;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.tcp.EnterpriseTCPIPManager;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static field-format checks for POS requests, plus lookups of the manager registered for a POS
 * and lane. Each validator returns false at the first invalid field and logs that field with the
 * caller's logKey.
 */
public class POSRequestValidator {


    private static final LoggerService LOG = LoggerFactory.getLoggerManager(POSRequestValidator.class.getSimpleName());

    private static final String logKey = "";

    /**
     * This method is used to validate the init request params
     *
     * @param bo
     * @param logKey
     * @return returns true if the parameters are in valid format else false.
     */
    public static boolean initAESDKRequestValidator(JSONObject bo, String logKey) {

        // In M2M mode POSID is not checked. LANENO is always checked.
        if (!EcommConfiguration.getPedCommType().equalsIgnoreCase("M2M")) {

            String posId = Utils.getString(bo, "POSID");

            if (ValidationUtils.isBlank(posId) || ValidationUtils.isExceedsMaxLength(posId, 20)) {

                LOG.info(logKey + "Validation : Invalid <POSID> : " + posId);

                return false;
            }
        }


        String laneNo = Utils.getString(bo, "LANENO");

        // LANENO must be 1 to 3 digits.
        if (ValidationUtils.isBlank(laneNo) || ValidationUtils.isNotNumericOnly(laneNo) || ValidationUtils.isExceedsMaxLength(laneNo, 3)) {

            LOG.info(logKey + "Validation : Invalid <LANENO> : " + laneNo);

            return false;
        }

        return true;
    }

    /**
     * Validates the POS, CCT and APP ids of a close transaction request.
     *
     * @param posRequest The request received from the POS
     * @param logKey     The Transaction log Key referenced for logging
     * @return true if the request is valid, else false.
     */
    public static boolean closeTransactionRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        return !isInvalidPosCctAppId;

    }

    /**
     * Validates the POS, CCT and APP ids of an update screen request.
     *
     * @param posRequest The request received from the POS
     * @param logKey     The Transaction log Key referenced for logging
     * @return true if the request is valid, else false.
     */
    public static boolean updateScreenRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        return !isInvalidPosCctAppId;

    }

    /**
     * Validates the POS, CCT and APP ids of a cancel last request.
     *
     * @param posRequest The request received from the POS
     * @param logKey     The Transaction log Key referenced for logging
     * @return true if the request is valid, else false.
     */
    public static boolean cancelLastRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        return !isInvalidPosCctAppId;
    }

    /**
     * Validates the POS, CCT and APP ids of a set limit request.
     *
     * @param posRequest
     * @param logKey
     * @return true if the request is valid, else false.
     */
    public static boolean setLimitRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        return !isInvalidPosCctAppId;
    }

    /**
     * Validates the POS, CCT and APP ids of an upload SDK logs request.
     *
     * @param posRequest The request received from the POS
     * @param logKey     The Transaction log Key referenced for logging
     * @return true if the request is valid, else false.
     */
    public static boolean setUploadSDKLogsValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        return !isInvalidPosCctAppId;
    }

    /**
     * Validates the POS, CCT and APP ids of a card token request.
     *
     * @param posRequest
     * @param logKey
     * @return true if the request is valid, else false.
     */
    public static boolean cardTokenRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        return !isInvalidPosCctAppId;
    }

    /**
     * Validates the POS, CCT and APP ids of a PED diagnostic request.
     *
     * @param posRequest
     * @param logKey
     * @return true if the request is valid, else false.
     */
    public static boolean pedDiagnosticRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        return !isInvalidPosCctAppId;
    }

    /**
     * Validates a display message request.
     *
     * @param posRequest
     * @param logKey
     * @return true if the request is valid, else false.
     */
    public static boolean displayMsgRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);


        // Ids are checked first, and the screen fields are only read when the ids pass.
        if (isInvalidPosCctAppId) {
            return false;
        }

        String scrtitle = Utils.getString(posRequest, "ScreenTitle");


        // Each display line, the title and the footer are limited to 23 characters. Only
        // MessageLine1 is required.
        if (ValidationUtils.isExceedsMaxLength(scrtitle, 23)) {

            LOG.info(logKey + "Validation : Invalid <ScreenTitle> : " + Utils.getString(posRequest, "ScreenTitle"));

            return false;
        }


        String mslinOne = Utils.getString(posRequest, "MessageLine1");


        if (ValidationUtils.isBlank(mslinOne) || ValidationUtils.isExceedsMaxLength(mslinOne, 23)) {

            LOG.info(logKey + "Validation : Invalid <MessageLine1> : " + mslinOne);

            return false;
        }

        if (ValidationUtils.isExceedsMaxLength(Utils.getString(posRequest, "MessageLine2"), 23)) {

            LOG.info(logKey + "Validation : Invalid <MessageLine2> : " + Utils.getString(posRequest, "MessageLine2"));

            return false;
        }

        if (ValidationUtils.isExceedsMaxLength(Utils.getString(posRequest, "ClerkID"), 10)) {

            LOG.info(logKey + "Validation : Invalid <ClerkID> : " + Utils.getString(posRequest, "ClerkID"));

            return false;
        }

        String timeout = Utils.getString(posRequest, "Timeout");

        // Timeout is required and must be 1 to 3 digits, so the range is 0 to 999.
        if (ValidationUtils.isBlank(timeout) || ValidationUtils.isNotNumericOnly(timeout) || ValidationUtils.isExceedsMaxLength(timeout, 3)) {

            LOG.info(logKey + "Validation : Invalid <Timeout> : " + timeout);

            return false;
        }

        if (ValidationUtils.isExceedsMaxLength(Utils.getString(posRequest, "Footer"), 23)) {

            LOG.info(logKey + "Validation : Invalid <Footer> : " + Utils.getString(posRequest, "Footer"));

            return false;
        }

        return true;
    }

    /**
     * Validates the POS, CCT and APP ids of a PED status request.
     *
     * @param posRequest
     * @param logKey
     * @return true if the request is valid, else false.
     */
    public static boolean pedStatusRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        return !isInvalidPosCctAppId;
    }

    /**
     * @param posRequest
     * @param logKey
     * @return true if the request is valid, else false.
     */
    public static boolean uiuxDesignRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        return !isInvalidPosCctAppId;
    }

    /**
     * @param posRequest
     * @param logKey
     * @return true if the request is valid, else false.
     */
    public static boolean getCardBINRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        return !isInvalidPosCctAppId;
    }

    /**
     * @param posRequest
     * @param logKey
     * @return true if the request is valid, else false.
     */
    public static boolean recordIvrRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        return !isInvalidPosCctAppId;
    }

    /**
     * Validates the POS and CCT ids of a restart PED request.
     *
     * @param posRequest
     * @param logKey
     * @return true if the request is valid, else false.
     */
    public static boolean restartPedRequestValidator(final JSONObject posRequest, final String logKey) {

        // Only POSID and CCTID are checked, and APPID is not read.
        boolean isInvalidPosCctAppId = isNotValidPosCctId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), logKey);

        return !isInvalidPosCctAppId;
    }

    /**
     * @param posRequest
     * @param logKey
     * @return true if the request is valid, else false.
     */
    public static boolean refreshMapRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        return !isInvalidPosCctAppId;
    }

    /**
     * Validates a ticket display request and its product count.
     *
     * @param posRequest
     * @param logKey
     * @return true if the request is valid, else false.
     */
    public static boolean ticketDisplayRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);


        if (isInvalidPosCctAppId) {
            return false;
        }


        try {

            // Product may arrive as a single object or as an array. A single object is wrapped in
            // a one-element array so that it counts as one product.
            Object tempObject = posRequest.getJSONObject("TicketProductData").getJSONObject("Tickets").getJSONObject("Ticket").getJSONObject("Products").get("Product");

            JSONArray products = null;

            if (tempObject instanceof JSONArray) {

                products = (JSONArray) tempObject;

            } else if (tempObject instanceof JSONObject) {

                products = new JSONArray();

                products.put(tempObject);
            }

            String productCount = posRequest.getJSONObject("TicketProductData").getJSONObject("Tickets").getJSONObject("Ticket").get("ProductCount").toString();

            // A ProductCount of 0 is accepted without looking at the products. Any other count
            // must be 1 to 3 digits and equal the number of products, so a count of "2" with a
            // single Product object is rejected.
            if (!ValidationUtils.isBlank(productCount) && !ValidationUtils.isNotNumericOnly(productCount) && Integer.parseInt(productCount) == 0) {

                return true;

            } else if (ValidationUtils.isBlank(productCount)||ValidationUtils.isNotNumericOnly(productCount) || ValidationUtils.isExceedsMaxLength(productCount, 3) || Integer.parseInt(productCount) <= 0 || products == null || products.length() != Integer.parseInt(productCount)) {

                LOG.info(logKey + "Validation : Invalid <ProductCount> : " + productCount);

                return false;
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }

        return true;
    }

    /**
     * @param posRequest
     * @param logKey
     * @return true if the request is valid, else false.
     */
    public static boolean confirmEmailRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        return !isInvalidPosCctAppId;
    }

    /**
     * @param posRequest
     * @param logKey
     * @return true if the request is valid, else false.
     */
    public static boolean showListRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        return !isInvalidPosCctAppId;
    }

    /**
     * Validates the POS and CCT ids of a PED version list request.
     *
     * @param posRequest
     * @param logKey
     * @return true if the request is valid, else false.
     */
    public static boolean pedVersionListRequestValidator(final JSONObject posRequest, final String logKey) {

        // Only POSID and CCTID are checked, and APPID is not read.
        boolean isInvalidPosCctAppId = isNotValidPosCctId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), logKey);

        return !isInvalidPosCctAppId;
    }

    /**
     * Validates the POS, CCT and APP ids of a transaction request.
     *
     * @param posRequest
     * @param logKey
     * @return true if the request is valid, else false.
     */
    public static boolean transRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        return !isInvalidPosCctAppId;
    }

    /**
     * Returns true when the ids are invalid, which is the inverse of the public validators. Checks
     * run in order, and only the first failing field is logged. POSID must be 1 to 20 characters
     * of any kind, CCTID 1 to 3 digits, and APPID 1 to 10 alphanumeric characters.
     */
    private static boolean isNotValidPosCctAppId(final String posId, final String cctId, final String appId, final String logKey) {

        if (ValidationUtils.isBlank(posId) || ValidationUtils.isExceedsMaxLength(posId, 20)) {

            LOG.info(logKey + "Validation : Invalid <POSID> : " + posId);

            return true;
        }

        if (ValidationUtils.isBlank(cctId) || ValidationUtils.isNotNumericOnly(cctId) || ValidationUtils.isExceedsMaxLength(cctId, 3)) {

            LOG.info(logKey + "Validation : Invalid <CCTID> : " + cctId);

            return true;
        }

        if (ValidationUtils.isBlank(appId) || ValidationUtils.isNotAlphaNumeric(appId) || ValidationUtils.isExceedsMaxLength(appId, 10)) {

            LOG.info(logKey + "Validation : Invalid <APPID> : " + appId);

            return true;
        }

        return false;
    }

    /**
     * Same rules as isNotValidPosCctAppId without the APPID check. Used by requests that do not
     * carry an APPID.
     */
    private static boolean isNotValidPosCctId(final String posId, final String cctId, final String logKey) {

        if (ValidationUtils.isBlank(posId) || ValidationUtils.isExceedsMaxLength(posId, 20)) {

            LOG.info(logKey + "Validation : Invalid <POSID> : " + posId);

            return true;
        }

        if (ValidationUtils.isBlank(cctId) || ValidationUtils.isNotNumericOnly(cctId) || ValidationUtils.isExceedsMaxLength(cctId, 3)) {

            LOG.info(logKey + "Validation : Invalid <CCTID> : " + cctId);

            return true;
        }

        return false;
    }

    /**
     * This method is used to validate the request object at line item level
     *
     * @param products
     * @param logKey
     * @return returns true if any product is not in valid format else false.
     */
    private static boolean isNotValidProductList(final JSONArray products, final String logKey) {

        // The first invalid field in any product rejects the whole list. Fields guarded by
        // !isBlank are optional, and the others are required.
        for (int nCount = 0; nCount < products.length(); nCount++) {

            JSONObject product = products.optJSONObject(nCount);

            String ProductDataType = Utils.getString(product, "ProductDataType");

            if (!ValidationUtils.isBlank(ProductDataType) && (ValidationUtils.isNotNumericOnly(ProductDataType) || ValidationUtils.isExceedsMaxLength(ProductDataType, 3))) {

                LOG.info(logKey + "Validation : Invalid <ProductDataType> : " + ProductDataType);

                return true;
            }

            String ServiceLevel = Utils.getString(product, "ServiceLevel");

            if (!ValidationUtils.isBlank(ServiceLevel) && (ValidationUtils.isNotAlphaNumeric(ServiceLevel) || ValidationUtils.isExceedsMaxLength(ServiceLevel, 1))) {

                LOG.info(logKey + "Validation : Invalid <ServiceLevel> : " + ServiceLevel);

                return true;
            }

            String ProdSeqNo = Utils.getString(product, "ProductSeqNo");

            if (!ValidationUtils.isBlank(ProdSeqNo) && (ValidationUtils.isNotNumericOnly(ProdSeqNo) || ValidationUtils.isExceedsMaxLength(ProdSeqNo, 3))) {

                LOG.info(logKey + "Validation : Invalid <ProductSeqNo> : " + ProdSeqNo);

                return true;
            }

            String ProdCode = Utils.getString(product, "ProductCode");


            if (ValidationUtils.isBlank(ProdCode) || ValidationUtils.isNotAlphaNumeric(ProdCode) || ValidationUtils.isExceedsMaxLength(ProdCode, 14)) {

                LOG.info(logKey + "Validation : Invalid <ProductCode> : " + ProdCode);

                return true;
            }

            String prodName = Utils.getString(product, "ProductName");

            if (ValidationUtils.isBlank(prodName) || ValidationUtils.isExceedsMaxLength(prodName, 20)) {

                LOG.info(logKey + "Validation : Invalid <ProductName> : " + prodName);

                return true;
            }

            String UOM = Utils.getString(product, "UnitOfMeasure");

            if (!ValidationUtils.isBlank(UOM) && (ValidationUtils.isNotAlphaNumeric(UOM) || ValidationUtils.isExceedsMaxLength(UOM, 1))) {

                LOG.info(logKey + "Validation : Invalid <UnitOfMeasure> : " + UOM);

                return true;
            }

            String prodQty = Utils.getString(product, "ProductQuantity");

            // ProductQuantity may be blank, but if present it must be all digits. The 5-character
            // limit applies either way.
            if ((!ValidationUtils.isBlank(prodQty) && ValidationUtils.isNotNumericOnly(prodQty)) || ValidationUtils.isExceedsMaxLength(prodQty, 5)) {

                LOG.info(logKey + "Validation : Invalid <ProductQuantity> : " + prodQty);

                return true;
            }

            String UnitPrice = Utils.getString(product, "ProductUnitPrice");

            // Decimal amounts may be at most 11 characters when they contain a decimal point and 8
            // without one. For example, "12345678.90" is 11 characters and passes, and "123456789"
            // is 9 characters and fails.
            if (ValidationUtils.isNotDecimal(UnitPrice, true) || (UnitPrice.indexOf(".") > -1 ? ValidationUtils.isExceedsMaxLength(UnitPrice, 11) : ValidationUtils.isExceedsMaxLength(UnitPrice, 8))) {

                LOG.info(logKey + "Validation : Invalid <ProductUnitPrice> : " + UnitPrice);

                return true;
            }

            String ProdAmount = Utils.getString(product, "ProductPrice");

            if (ValidationUtils.isNotDecimal(ProdAmount, true) || (ProdAmount.indexOf(".") > -1 ? ValidationUtils.isExceedsMaxLength(ProdAmount, 11) : ValidationUtils.isExceedsMaxLength(ProdAmount, 8))) {

                LOG.info(logKey + "Validation : Invalid <ProductPrice> : " + ProdAmount);

                return true;
            }

            String DiscPct = Utils.getString(product, "DiscountPercentage");

            // Percentages and rates may be at most 6 characters with a decimal point and 3
            // without, so "100.00" and "100" both pass the length check.
            if (ValidationUtils.isNotDecimal(DiscPct, true) || (DiscPct.indexOf(".") > -1 ? ValidationUtils.isExceedsMaxLength(DiscPct, 6) : ValidationUtils.isExceedsMaxLength(DiscPct, 3))) {

                LOG.info(logKey + "Validation : Invalid <DiscountPercentage> : " + DiscPct);

                return true;
            }

            String disAmt = Utils.getString(product, "ProductDiscount");

            if (ValidationUtils.isNotDecimal(disAmt, true) || (disAmt.indexOf(".") > -1 ? ValidationUtils.isExceedsMaxLength(disAmt, 11) : ValidationUtils.isExceedsMaxLength(disAmt, 8))) {

                LOG.info(logKey + "Validation : Invalid <ProductDiscount> : " + disAmt);

                return true;
            }

            String DisplayFlag = Utils.getString(product, "DisplayFlag");

            // DisplayFlag is required and must be a single digit.
            if (ValidationUtils.isBlank(DisplayFlag) || ValidationUtils.isNotNumericOnly(DisplayFlag) || ValidationUtils.isExceedsMaxLength(DisplayFlag, 1)) {

                LOG.info(logKey + "Validation : Invalid <DisplayFlag> : " + DisplayFlag);

                return true;
            }

            String Taxamount = Utils.getString(product, "ProductTax");

            if (ValidationUtils.isNotDecimal(Taxamount, true) || (Taxamount.indexOf(".") > -1 ? ValidationUtils.isExceedsMaxLength(Taxamount, 11) : ValidationUtils.isExceedsMaxLength(Taxamount, 8))) {

                LOG.info(logKey + "Validation : Invalid <ProductTax> : " + Taxamount);

                return true;
            }

            String TaxRate = Utils.getString(product, "ProductTaxRate");

            if (ValidationUtils.isNotDecimal(TaxRate, true) || (TaxRate.indexOf(".") > -1 ? ValidationUtils.isExceedsMaxLength(TaxRate, 6) : ValidationUtils.isExceedsMaxLength(TaxRate, 3))) {

                LOG.info(logKey + "Validation : Invalid <ProductTaxRate> : " + TaxRate);

                return true;
            }

            String prodDesc = Utils.getString(product, "ProductDescription");

            // ProductDescription is optional and limited to 50 characters.
            if (ValidationUtils.isExceedsMaxLength(prodDesc, 50)) {

                LOG.info(logKey + "Validation : Invalid <ProductDescription> : " + prodDesc);

                return true;
            }
        }

        return false;
    }

    /**
     * This method is used to validate the transaction summary of the request
     *
     * @param transactionSummary
     * @param transactionType
     * @param logKey
     * @return returns true if the parameters are not in valid format else false.
     */
    private static boolean isNotValidTransactionSummary(final JSONObject transactionSummary, final String transactionType, final String logKey) {

        try {

            String PONumber = Utils.getString(transactionSummary, "PONumber");

            if (ValidationUtils.isExceedsMaxLength(PONumber, 18)) {

                LOG.info(logKey + "Validation : Invalid <PONumber> : " + PONumber);

                return true;
            }

            String PODate = Utils.getString(transactionSummary, "PODate");

            // PODate is optional. When present it must be all digits and at most 8 characters.
            if (!ValidationUtils.isBlank(PODate) && (ValidationUtils.isNotNumericOnly(PODate) || ValidationUtils.isExceedsMaxLength(PODate, 8))) {

                LOG.info(logKey + "Validation : Invalid <PODate> : " + PODate);

                return true;
            }

            // getJSONObject throws JSONException if TransAmountDetails is absent.
            JSONObject TranAmountDetails = transactionSummary.getJSONObject("TransAmountDetails");

            String taxAmt = Utils.getString(TranAmountDetails, "AlternateTaxAmount");

            if (ValidationUtils.isNotDecimal(taxAmt, false) || (taxAmt.indexOf(".") > -1 ? ValidationUtils.isExceedsMaxLength(taxAmt, 11) : ValidationUtils.isExceedsMaxLength(taxAmt, 8))) {

                LOG.info(logKey + "Validation : Invalid <AlternateTaxAmount> : " + taxAmt);

                return true;
            }

            String discountTotalAmount = Utils.getString(TranAmountDetails, "Discount");

            if (ValidationUtils.isNotDecimal(discountTotalAmount, false) || (discountTotalAmount.indexOf(".") > -1 ? ValidationUtils.isExceedsMaxLength(discountTotalAmount, 11) : ValidationUtils.isExceedsMaxLength(discountTotalAmount, 8))) {

                LOG.info(logKey + "Validation : Invalid <DiscountTotalAmount> : " + discountTotalAmount);

                return true;
            }

            String FHAmount = Utils.getString(TranAmountDetails, "FreightTotalAmount");

            if (ValidationUtils.isNotDecimal(FHAmount, false) || (FHAmount.indexOf(".") > -1 ? ValidationUtils.isExceedsMaxLength(FHAmount, 11) : ValidationUtils.isExceedsMaxLength(FHAmount, 8))) {

                LOG.info(logKey + "Validation : Invalid <FreightTotalAmount> : " + FHAmount);

                return true;
            }

            String dutyTotalAmount = Utils.getString(TranAmountDetails, "DutyTotalAmount");

            if (ValidationUtils.isNotDecimal(dutyTotalAmount, false) || (dutyTotalAmount.indexOf(".") > -1 ? ValidationUtils.isExceedsMaxLength(dutyTotalAmount, 11) : ValidationUtils.isExceedsMaxLength(dutyTotalAmount, 8))) {

                LOG.info(logKey + "Validation : Invalid <DutyTotalAmount> : " + dutyTotalAmount);

                return true;
            }

            // Transaction total validation; a zero total is only allowed without a transaction type or for type 12
            String lTranAmount = Utils.getFAmount(StringUtils.substringBefore(Utils.getString(TranAmountDetails, "TransactionTotal"), "~"));

            // The zero test goes through BigDecimal.compareTo, which ignores scale, so "0", "0.0"
            // and "0.00" all count as zero. Only the part of TransactionTotal before the first "~"
            // is checked; with no "~" the whole value is used.
            if (ValidationUtils.isNotDecimal(lTranAmount, false) || (lTranAmount.indexOf(".") > -1 ? ValidationUtils.isExceedsMaxLength(lTranAmount, 11) : ValidationUtils.isExceedsMaxLength(lTranAmount, 8)) || ((BigDecimal.ZERO.compareTo(BigDecimal.valueOf(Double.parseDouble(lTranAmount)))) == 0 && !ValidationUtils.isBlank(transactionType) && !transactionType.equalsIgnoreCase("12"))) {

                LOG.info(logKey + "Validation : Invalid <TransactionTotalAmount> : " + lTranAmount);

                return true;
            }

            String TaxExemptFlag = Utils.getString(transactionSummary, "TaxExemptFlag");

            // TaxExemptFlag is required and must be "Y" or "N", in either case.
            if (!ValidationUtils.isBlank(TaxExemptFlag) && (TaxExemptFlag.equalsIgnoreCase("Y") || TaxExemptFlag.equalsIgnoreCase("N")) && !ValidationUtils.isExceedsMaxLength(TaxExemptFlag, 1)) {

                return false;

            } else {

                LOG.info(logKey + "Validation : Invalid <TaxExemptFlag> : " + TaxExemptFlag);

                return true;
            }

        } catch (JSONException e) {


            e.printStackTrace();
        }

        return false;
    }

    /**
     * This method is used to validate the request object at Transaction Data level
     *
     * @param posRequest
     * @param logKey
     * @return returns true if the parameters are not in valid format else false.
     */
    private static boolean isNotValidTransactionData(final JSONObject posRequest, final String logKey) {


        String DorterioPayTicketNum = Utils.getString(posRequest, "DorterioPayTicketNum");

        if (ValidationUtils.isBlank(DorterioPayTicketNum) || ValidationUtils.isNotAlphaNumeric(DorterioPayTicketNum) || ValidationUtils.isExceedsMaxLength(DorterioPayTicketNum, 18)) {

            LOG.info(logKey + "Validation : Invalid <DorterioPayTicketNumber> : " + DorterioPayTicketNum);

            return true;
        }

        String SignFlag = Utils.getString(posRequest, "SignatureFlag");

        // SignatureFlag is required and must be exactly "0" or "1". The same rule applies to
        // AllowZipPrompt, IsTokenizedTransaction, TipEligible, AmountNoBar and PartialAllowed.
        if (!ValidationUtils.isBlank(SignFlag) && (SignFlag.equalsIgnoreCase("0") || SignFlag.equalsIgnoreCase("1")) && !ValidationUtils.isExceedsMaxLength(SignFlag, 1)) {


        } else {

            LOG.info(logKey + "Validation : Invalid <SignatureFlag> : " + SignFlag);

            return true;
        }

        String AllowZipPrompt = Utils.getString(posRequest, "AllowZipPrompt");

        if (!ValidationUtils.isBlank(AllowZipPrompt) && (AllowZipPrompt.equalsIgnoreCase("0") || AllowZipPrompt.equalsIgnoreCase("1")) && !ValidationUtils.isExceedsMaxLength(AllowZipPrompt, 1)) {


        } else {

            LOG.info(logKey + "Validation : Invalid <AllowZipPrompt> : " + AllowZipPrompt);

            return true;
        }

        // Check IsTokenizedTransaction

        String IsTokenizedTransaction = Utils.getString(posRequest, "IsTokenizedTransaction");

        if (!ValidationUtils.isBlank(IsTokenizedTransaction) && (IsTokenizedTransaction.equalsIgnoreCase("0") || IsTokenizedTransaction.equalsIgnoreCase("1")) && !ValidationUtils.isExceedsMaxLength(IsTokenizedTransaction, 1)) {


        } else {

            LOG.info(logKey + "Validation : Invalid <IsTokenizedTransaction> : " + IsTokenizedTransaction);

            return true;
        }

        // Check CardToken
        String CardToken = Utils.getString(posRequest, "CardToken");

        // CardToken is optional. When present it is checked against the bounds 14 and 19.
        if (!ValidationUtils.isBlank(CardToken) && ValidationUtils.isNotUnderLimit(CardToken, 14, 19)) {

            LOG.info(logKey + "Validation : Invalid <CardToken> : " + CardToken);

            return true;
        }


        String FPC = Utils.getString(posRequest, "FleetPromptCode");

        // FleetPromptCode is optional. When present it is checked against the bounds 1 and 4.
        if (!ValidationUtils.isBlank(FPC) && ValidationUtils.isNotUnderLimit(FPC, 1, 4)) {

            LOG.info(logKey + "Validation : Invalid <FleetPromptCode> : " + FPC);

            return true;
        }


        String transactionType = Utils.getString(posRequest, "TransactionType");

        // TransactionType is required and must be 1 or 2 digits.
        if (ValidationUtils.isBlank(transactionType) || ValidationUtils.isNotNumericOnly(transactionType) || ValidationUtils.isExceedsMaxLength(transactionType, 2)) {

            LOG.info(logKey + "Validation : Invalid <TransactionType> : " + transactionType);

            return true;
        }

        String origDorterioPayTicketNum = Utils.getString(posRequest, "OrigDorterioPayTicketNum");

        if (ValidationUtils.isExceedsMaxLength(origDorterioPayTicketNum, 18)) {

            LOG.info(logKey + "Validation : Invalid <OriginalAuruspayTicketNumber> : " + origDorterioPayTicketNum);

            return true;
        }

        String origTransId = Utils.getString(posRequest, "OrigTransactionIdentifier");

        if (ValidationUtils.isExceedsMaxLength(origTransId, 18)) {

            LOG.info(logKey + "Validation : Invalid <OriginalTransactionIdentifier> : " + origTransId);

            return true;
        }

        String CurrencyCode = Utils.getString(posRequest, "CurrencyCode");

        // CurrencyCode is required and must be 1 to 3 digits.
        if (ValidationUtils.isBlank(CurrencyCode) || ValidationUtils.isNotNumericOnly(CurrencyCode) || ValidationUtils.isExceedsMaxLength(CurrencyCode, 3)) {

            LOG.info(logKey + "Validation : Invalid <CurrencyCode> : " + CurrencyCode);

            return true;
        }

        String LangIndicator = Utils.getString(posRequest, "LangIndicator");

        // LangIndicator is optional, at most 2 characters, and all digits when present.
        if (ValidationUtils.isExceedsMaxLength(LangIndicator, 2) || (!ValidationUtils.isBlank(LangIndicator) && ValidationUtils.isNotNumericOnly(LangIndicator))) {

            LOG.info(logKey + "Validation : Invalid <LangIndicator> : " + LangIndicator);

            return true;
        }

        String ClerkId = Utils.getString(posRequest, "ClerkID");

        if (ValidationUtils.isExceedsMaxLength(ClerkId, 10)) {

            LOG.info(logKey + "Validation : Invalid <ClerkID> : " + ClerkId);

            return true;
        }

        String tranDate = Utils.getString(posRequest, "TransactionDate");

        // TransactionDate and TransactionTime are optional. When present each must be all digits
        // and at most 8 characters.
        if (!ValidationUtils.isBlank(tranDate) && (ValidationUtils.isNotNumericOnly(tranDate) || ValidationUtils.isExceedsMaxLength(tranDate, 8))) {

            LOG.info(logKey + "Validation : Invalid <TransactionDate> : " + tranDate);

            return true;
        }

        String tranTime = Utils.getString(posRequest, "TransactionTime");

        if (!ValidationUtils.isBlank(tranTime) && (ValidationUtils.isNotNumericOnly(tranTime) || ValidationUtils.isExceedsMaxLength(tranTime, 8))) {

            LOG.info(logKey + "Validation : Invalid <TransactionTime> : " + tranTime);

            return true;
        }

        String TipEligible = Utils.getString(posRequest, "TipEligible");

        if (!ValidationUtils.isBlank(TipEligible) && (TipEligible.equalsIgnoreCase("0") || TipEligible.equalsIgnoreCase("1")) && !ValidationUtils.isExceedsMaxLength(TipEligible, 1)) {


        } else {

            LOG.info(logKey + "Validation : Invalid <TipEligible> : " + TipEligible);

            return true;
        }

        String amountNoBar = Utils.getString(posRequest, "AmountNoBar");

        if (!ValidationUtils.isBlank(amountNoBar) && (amountNoBar.equalsIgnoreCase("0") || amountNoBar.equalsIgnoreCase("1")) && !ValidationUtils.isExceedsMaxLength(amountNoBar, 1)) {

        } else {

            LOG.info(logKey + "Validation : Invalid <AmountNoBar> : " + amountNoBar);

            return true;
        }

        String partialAllowed = Utils.getString(posRequest, "PartialAllowed");

        if (!ValidationUtils.isBlank(partialAllowed) && (partialAllowed.equalsIgnoreCase("0") || partialAllowed.equalsIgnoreCase("1")) && !ValidationUtils.isExceedsMaxLength(partialAllowed, 1)) {

            return false;

        } else {

            LOG.info(logKey + "Validation : Invalid <PartialAllowed> : " + partialAllowed);

            return true;
        }
    }

    /**
     * This method is used to validate the fleet products of the request
     *
     * @param fleetproducts
     * @param logKey
     * @return returns true if any fleet product is not in valid format else false.
     */
    private static boolean isNotValidFleetProductList(final JSONArray fleetproducts, final String logKey) {

        // The first invalid fleet product rejects the list. FleetNACSCode, FleetProductName and
        // FleetProductQuantity are required.
        for (int nCount = 0; nCount < fleetproducts.length(); nCount++) {

            JSONObject product = fleetproducts.optJSONObject(nCount);

            String fleetProdSeqNo = Utils.getString(product, "FleetProductSeqNo");

            if (!ValidationUtils.isBlank(fleetProdSeqNo) && (ValidationUtils.isNotNumericOnly(fleetProdSeqNo) || ValidationUtils.isExceedsMaxLength(fleetProdSeqNo, 3))) {

                LOG.info(logKey + "Validation : Invalid <FleetProductSeqNo> : " + fleetProdSeqNo);

                return true;
            }

            String fleetprodDataType = Utils.getString(product, "FleetProductDataType");

            if (!ValidationUtils.isBlank(fleetprodDataType) && (ValidationUtils.isNotNumericOnly(fleetprodDataType) || ValidationUtils.isExceedsMaxLength(fleetprodDataType, 3))) {

                LOG.info(logKey + "Validation : Invalid <FleetProductDataType> : " + fleetprodDataType);

                return true;
            }

            String ServiceLevel = Utils.getString(product, "FleetServiceLevel");

            if (!ValidationUtils.isBlank(ServiceLevel) && (ValidationUtils.isNotAlphaNumeric(ServiceLevel) || ValidationUtils.isExceedsMaxLength(ServiceLevel, 1))) {

                LOG.info(logKey + "Validation : Invalid <FleetServiceLevel> : " + ServiceLevel);

                return true;
            }

            String nacsCode = Utils.getString(product, "FleetNACSCode");

            if (ValidationUtils.isBlank(nacsCode) || ValidationUtils.isNotAlphaNumeric(nacsCode) || ValidationUtils.isExceedsMaxLength(nacsCode, 14)) {

                LOG.info(logKey + "Validation : Invalid <FleetNACSCode> : " + nacsCode);

                return true;
            }

            String prodName = Utils.getString(product, "FleetProductName");

            if (ValidationUtils.isBlank(prodName) || ValidationUtils.isExceedsMaxLength(prodName, 15)) {

                LOG.info(logKey + "Validation : Invalid <FleetProductName> : " + prodName);

                return true;
            }

             String fleetUom = Utils.getString(product, "FleetUnitOfMeasure");
            if (!ValidationUtils.isBlank(fleetUom) && (ValidationUtils.isNotAlphaNumeric(fleetUom) || ValidationUtils.isExceedsMaxLength(fleetUom, 1))) {

                LOG.info(logKey + "Validation : Invalid <FleetUnitOfMeasure> : " + fleetUom);

                return true;
            }

            String fleetProdQty = Utils.getString(product, "FleetProductQuantity");

            if (ValidationUtils.isBlank(fleetProdQty) || ValidationUtils.isNotNumericOnly(fleetProdQty) || ValidationUtils.isExceedsMaxLength(fleetProdQty, 5)) {

                LOG.info(logKey + "Validation : Invalid <FleetProductQuantity> : " + fleetProdQty);

                return true;
            }

            String fleetUnitPrice = Utils.getString(product, "FleetProductUnitPrice");

            if (ValidationUtils.isNotDecimal(fleetUnitPrice, false) || (fleetUnitPrice.indexOf(".") > -1 ? ValidationUtils.isExceedsMaxLength(fleetUnitPrice, 11) : ValidationUtils.isExceedsMaxLength(fleetUnitPrice, 8))) {

                LOG.info(logKey + "Validation : Invalid <FleetProductUnitPrice> : " + fleetUnitPrice);

                return true;
            }

            String prodAmount = Utils.getString(product, "FleetProductTotalAmount");

            // A fleet product total equal to zero, such as "0.00", is rejected along with
            // malformed amounts.
            if (ValidationUtils.isNotDecimal(prodAmount, false) || (prodAmount.indexOf(".") > -1 ? ValidationUtils.isExceedsMaxLength(prodAmount, 11) : ValidationUtils.isExceedsMaxLength(prodAmount, 8)) || ((BigDecimal.ZERO.compareTo(BigDecimal.valueOf(Double.parseDouble(prodAmount)))) == 0)) {

                LOG.info(logKey + "Validation : Invalid <FleetProductTotalAmount> : " + prodAmount);

                return true;
            }
        }

        return false;
    }

    /**
     * This method is used to validate the level 3 products of the request
     *
     * @param level3Products
     * @param logKey
     * @return returns true if any level 3 product is not in valid format else false.
     */
    private static boolean isNotValidLevel3ProductList(final JSONArray level3Products, final String logKey) {


        // The first invalid level 3 product rejects the list. L3ProductCode, L3ProductName and
        // L3ProductQuantity are required.
        for (int nCount = 0; nCount < level3Products.length(); nCount++) {

            JSONObject product = level3Products.optJSONObject(nCount);

            String prodSeqNo = Utils.getString(product, "L3ProductSeqNo");

            if (!ValidationUtils.isBlank(prodSeqNo) && (ValidationUtils.isNotNumericOnly(prodSeqNo) || ValidationUtils.isExceedsMaxLength(prodSeqNo, 3))) {

                LOG.info(logKey + "Validation : Invalid <L3ProductSeqNo> : " + prodSeqNo);

                return true;
            }

            String productCode = Utils.getString(product, "L3ProductCode");

            if (ValidationUtils.isBlank(productCode) || ValidationUtils.isNotAlphaNumeric(productCode) || ValidationUtils.isExceedsMaxLength(productCode, 14)) {

                LOG.info(logKey + "Validation : Invalid <L3ProductCode> : " + productCode);

                return true;
            }

            String prodName = Utils.getString(product, "L3ProductName");

            if (ValidationUtils.isBlank(prodName) || ValidationUtils.isExceedsMaxLength(prodName, 15)) {

                LOG.info(logKey + "Validation : Invalid <L3ProductName> : " + prodName);

                return true;
            }

            String productDescription = Utils.getString(product, "L3ProductDescription");

            if (ValidationUtils.isExceedsMaxLength(productDescription, 50)) {

                LOG.info(logKey + "Validation : Invalid <L3ProductDescription> : " + productDescription);

                return true;
            }

            String productQty = Utils.getString(product, "L3ProductQuantity");

            if (ValidationUtils.isBlank(productQty) || ValidationUtils.isNotNumericOnly(productQty) || ValidationUtils.isExceedsMaxLength(productQty, 5)) {

                LOG.info(logKey + "Validation : Invalid <L3ProductQuantity> : " + productQty);

                return true;
            }

            String uom = Utils.getString(product, "L3UnitOfMeasure");

            if (!ValidationUtils.isBlank(uom) && (ValidationUtils.isNotAlphaNumeric(uom) || ValidationUtils.isExceedsMaxLength(uom, 1))) {

                LOG.info(logKey + "Validation : Invalid <L3UnitOfMeasure> : " + uom);

                return true;
            }

            String unitPrice = Utils.getString(product, "L3ProductUnitPrice");

            if (ValidationUtils.isNotDecimal(unitPrice, false) || (unitPrice.indexOf(".") > -1 ? ValidationUtils.isExceedsMaxLength(unitPrice, 11) : ValidationUtils.isExceedsMaxLength(unitPrice, 8))) {

                LOG.info(logKey + "Validation : Invalid <L3ProductUnitPrice> : " + unitPrice);

                return true;
            }

            String discAmt = Utils.getString(product, "L3ProductDiscount");

            if (ValidationUtils.isNotDecimal(discAmt, false) || (discAmt.indexOf(".") > -1 ? ValidationUtils.isExceedsMaxLength(discAmt, 11) : ValidationUtils.isExceedsMaxLength(discAmt, 8))) {

                LOG.info(logKey + "Validation : Invalid <L3ProductDiscount> : " + discAmt);

                return true;
            }

            String tax = Utils.getString(product, "L3ProductTax");

            if (ValidationUtils.isNotDecimal(tax, false) || (tax.indexOf(".") > -1 ? ValidationUtils.isExceedsMaxLength(tax, 11) : ValidationUtils.isExceedsMaxLength(tax, 8))) {

                LOG.info(logKey + "Validation : Invalid <L3ProductTax> : " + tax);

                return true;
            }

            String taxRate = Utils.getString(product, "L3ProductTaxRate");

            if (ValidationUtils.isNotDecimal(taxRate, false) || (taxRate.indexOf(".") > -1 ? ValidationUtils.isExceedsMaxLength(taxRate, 6) : ValidationUtils.isExceedsMaxLength(taxRate, 3))) {

                LOG.info(logKey + "Validation : Invalid <ProductTaxRate> : " + taxRate);

                return true;
            }

            String prodAmount = Utils.getString(product, "L3ProductTotalAmount");

            // A level 3 product total equal to zero is rejected, and the comparison ignores scale.
            if (ValidationUtils.isNotDecimal(prodAmount, false) || (prodAmount.indexOf(".") > -1 ? ValidationUtils.isExceedsMaxLength(prodAmount, 11) : ValidationUtils.isExceedsMaxLength(prodAmount, 8)) || ((BigDecimal.ZERO.compareTo(BigDecimal.valueOf(Double.parseDouble(prodAmount)))) == 0)) {

                LOG.info(logKey + "Validation : Invalid <L3ProductTotalAmount> : " + prodAmount);

                return true;
            }
        }

        return false;
    }

    /**
     * Validates the POS, CCT and APP ids of a get signature request.
     *
     * @param posRequest
     * @param logKey
     * @return true if the request is valid, else false.
     */
    public static boolean getSignatureRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        return !isInvalidPosCctAppId;
    }

    public static boolean restartCCTRequestValidator(JSONObject posRequest, String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        if (isInvalidPosCctAppId) {
            return false;
        } else {
            String key = Utils.getString(posRequest, "Key");

            // Key is required and must be alphanumeric with at most 25 characters.
            if (!ValidationUtils.isBlank(key) && !ValidationUtils.isExceedsMaxLength(key, 25) && !ValidationUtils.isNotAlphaNumeric(key)) {

                return true;

            } else {

                LOG.info(logKey + "Validation : Invalid <Key> : " + key);

                return false;
            }
        }
    }

    /**
     * Validates a phone number confirmation request.
     *
     * @param posRequest
     * @param logKey
     * @return true if the request is valid, else false.
     */
    public static boolean phoneNumberConfirmationRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        if (isInvalidPosCctAppId) {

            return false;

        } else {

            String phoneNumber = Utils.getString(posRequest, "PhoneNumber");

            // PhoneNumber is required, at most 20 characters, and must pass isNotValidPhoneNumber.
            if (!ValidationUtils.isBlank(phoneNumber) && !ValidationUtils.isExceedsMaxLength(phoneNumber, 20) && !ValidationUtils.isNotValidPhoneNumber(phoneNumber) ) {

                return true;

            } else {

                LOG.info(logKey + "Validation : Invalid <PhoneNumber> : " + phoneNumber);

                return false;
            }
        }
    }

    /**
     * Validates the POS, CCT and APP ids of a bypass screen request.
     *
     * @param posRequest
     * @param logKey
     * @return true if the request is valid, else false.
     */
    public static boolean byPassScreenRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        return !isInvalidPosCctAppId;
    }

    /**
     * Validates the POS, CCT and APP ids of a show screen request.
     *
     * @param posRequest
     * @param logKey
     * @return true if the request is valid, else false.
     */
    public static boolean showScreenRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        return !isInvalidPosCctAppId;
    }

    /**
     * @param posId
     * @param cctId
     * @return the CCTManager for the POS and lane, or null
     */
    public static CCTManager getLegacyManager(final String posId, final String cctId) {

        CCTManager manager = null;

        // In M2M mode the lookup always uses the fixed key "01" and ignores both posId and cctId.
        // In other modes the entry for posId must also have a lane number equal to cctId, compared
        // without regard to case. The result is null when nothing matches or when the stored
        // manager has a different type.
        boolean m2m = EcommConfiguration.getPedCommType().equalsIgnoreCase("M2M");

        if (!m2m) {

            FormFactorBO bo = FormFactorHandler.posMapper.get(posId);

            if ((bo != null && bo.getLaneNumber().equalsIgnoreCase(cctId))) {

                Object currentManager = bo.getManager();

                if (currentManager instanceof CCTManager) {

                    manager = (CCTManager) currentManager;
                }
            }

        } else {

            FormFactorBO bo = FormFactorHandler.posMapper.get("01");

            if (bo != null) {

                Object currentManager = bo.getManager();

                if (currentManager instanceof CCTManager) {

                    manager = (CCTManager) currentManager;
                }

            }
        }

        return manager;
    }

    /**
     * @param posId
     * @param cctId
     * @return the EnterprisePEDManager for the POS and lane, or null
     */
    public static EnterprisePEDManager getEnterpriseManager(final String posId, final String cctId) {

        EnterprisePEDManager manager = null;

        // Same lookup rule as getLegacyManager: the fixed key "01" in M2M mode, otherwise posId
        // plus a lane number matching cctId.
        boolean m2m = EcommConfiguration.getPedCommType().equalsIgnoreCase("M2M");

        if (m2m) {

            FormFactorBO bo = FormFactorHandler.posMapper.get("01");

            if (bo != null) {

                Object currentManager = bo.getManager();

                if (currentManager instanceof EnterprisePEDManager) {

                    manager = (EnterprisePEDManager) currentManager;
                }
            }

        } else {

            FormFactorBO bo = FormFactorHandler.posMapper.get(posId);

            if ((bo != null && bo.getLaneNumber().equalsIgnoreCase(cctId))) {

                Object currentManager = bo.getManager();

                if (currentManager instanceof EnterprisePEDManager) {

                    manager = (EnterprisePEDManager) currentManager;
                }
            }
        }

        return manager;
    }


    /**
     * @param posId
     * @param cctId
     * @return the AXIUMPEDManager for the POS and lane, or null
     */
    public static AXIUMPEDManager getAESDKPedManager(final String posId, final String cctId) {

        AXIUMPEDManager manager = null;

        // Uses AESDKPedHandler.posMapperPax rather than FormFactorHandler.posMapper, with the same
        // M2M and lane rules as the other lookups.
        boolean m2m = EcommConfiguration.getPedCommType().equalsIgnoreCase("M2M");

        if (m2m) {

            FormFactorPedBo bo = AESDKPedHandler.posMapperPax.get("01");

            if (bo != null) {

                Object currentManager = bo.getManager();

                if (currentManager instanceof AXIUMPEDManager) {

                    manager = (AXIUMPEDManager) currentManager;
                }
            }

        } else {

            FormFactorPedBo bo = AESDKPedHandler.posMapperPax.get(posId);

            if ((bo != null && bo.getLaneNumber().equalsIgnoreCase(cctId))) {

                Object currentManager = bo.getManager();

                if (currentManager instanceof AXIUMPEDManager) {

                    manager = (AXIUMPEDManager) currentManager;
                }
            }
        }

        return manager;
    }


    /**
     * This method is used to check the Pos System details and fetch the relevant Manager based on the request
     *
     * @param posId The POS ID of the POS System interacting with this application
     * @param cctId The Lane Number in which the POS is interacting
     * @return CCTManager | null
     */
    public static CCTManager getCctManager(final String posId, final String cctId) {

        // Looks only in posMapper by posId with a lane match, and there is no M2M branch here.
        FormFactorBO bo = FormFactorHandler.posMapper.get(posId);

        if ((bo != null && bo.getLaneNumber().equalsIgnoreCase(cctId))) {

            Object currentManager = bo.getManager();

            if (currentManager instanceof CCTManager) {

                return (CCTManager) currentManager;
            }

        }

        return null;
    }

    /**
     * Validates the POS, CCT and APP ids of a get user input request.
     *
     * @param posRequest The request received from the POS
     * @param logKey     The Transaction log Key referenced for logging
     * @return true if the request is valid, else false.
     */
    public static boolean getUserInputRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        return !isInvalidPosCctAppId;
    }

    /**
     * Validates the POS, CCT and APP ids of a get WIC card request.
     *
     * @param posRequest The request received from the POS
     * @param logKey     The Transaction log Key referenced for logging
     * @return true if the request is valid, else false.
     */
    public static boolean getWICCardRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        return !isInvalidPosCctAppId;
    }

    /**
     * Validates the POS, CCT and APP ids of a tender based cashback request.
     *
     * @param posRequest The request received from the POS
     * @param logKey     The Transaction log Key referenced for logging
     * @return true if the request is valid, else false.
     */
    public static boolean setTenderBasedCashbackRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        return !isInvalidPosCctAppId;
    }

    /**
     * Validates the POS, CCT and APP ids of an offline limit override request.
     *
     * @param posRequest The request received from the POS
     * @param logKey     The Transaction log Key referenced for logging
     * @return true if the request is valid, else false.
     */
    public static boolean offlineLimitOverrideRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        return !isInvalidPosCctAppId;
    }

    /**
     * Validates a calibrate CCT request.
     *
     * @param posRequest The request received from the POS
     * @param logKey     The Transaction log Key referenced for logging
     * @return true if the request is valid, else false.
     */
    public static boolean calibrateCCTRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        if (isInvalidPosCctAppId) {

            return false;
        }

        String clerkId = Utils.getString(posRequest, "ClerkID");

        // ClerkID must be all digits and at most 10 characters.
        if (!ValidationUtils.isNotNumericOnly(clerkId) && !ValidationUtils.isExceedsMaxLength(clerkId, 10)) {

            return true;

        } else {

            LOG.info(logKey + "Validation : Invalid <ClerkID> : " + clerkId);

            return false;
        }

    }

    /**
     * Validates the POS, CCT and APP ids of an email option request.
     *
     * @param bo     The request received from the POS
     * @param logKey The Transaction log Key referenced for logging
     * @return true if the request is valid, else false.
     */
    public static boolean emailOptionRequestValidator(final JSONObject bo, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(bo, "POSID"), Utils.getString(bo, "CCTID"), Utils.getString(bo, "APPID"), logKey);

        return !isInvalidPosCctAppId;
    }

    /**
     * Validates the POS, CCT and APP ids of a floor limit override request.
     *
     * @param posRequest The request received from the POS
     * @param logKey     The Transaction log Key referenced for logging
     * @return true if the request is valid, else false.
     */
    public static boolean floorLimitOverrideRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        return !isInvalidPosCctAppId;
    }

    /**
     * Validates the POS, CCT and APP ids of an account lookup request.
     *
     * @param posRequest The request received from the POS
     * @param logKey     The Transaction log Key referenced for logging
     * @return true if the request is valid, else false.
     */
    public static boolean getAccountLookupRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        return !isInvalidPosCctAppId;
    }

    /**
     * Validates the POS, CCT and APP ids of a PLCC application request.
     *
     * @param posRequest The request received from the POS
     * @param logKey     The Transaction log Key referenced for logging
     * @return true if the request is valid, else false.
     */
    public static boolean plccApplicationRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        return !isInvalidPosCctAppId;
    }

    /**
     * Validates a get customer ID request and its email.
     *
     * @param posRequest The request received from the POS
     * @param logKey     The Transaction log Key referenced for logging
     * @return true if the request is valid, else false.
     */
    public static boolean getCustomerIDRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        if (isInvalidPosCctAppId) {

            return false;

        } else {

            String cstEmail = Utils.getString(posRequest, "Email");

            // Email is required and must pass isNotValidEmail.
            if (!ValidationUtils.isBlank(cstEmail) && !ValidationUtils.isNotValidEmail(cstEmail)) {

                return true;

            } else {

                LOG.info(logKey + "Validation : Invalid <Email> : " + cstEmail);

                return false;
            }
        }
    }

    /**
     * Validates the POS, CCT and APP ids of a get list input request.
     *
     * @param posRequest The request received from the POS
     * @param logKey     The Transaction log Key referenced for logging
     * @return true if the request is valid, else false.
     */
    public static boolean getListInputRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        return !isInvalidPosCctAppId;
    }

    /**
     * Validates the POS, CCT and APP ids of a signature status request.
     *
     * @param posRequest The request received from the POS
     * @param logKey     The Transaction log Key referenced for logging
     * @return true if the request is valid, else false.
     */
    public static boolean getSignatureStatusRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        return !isInvalidPosCctAppId;
    }

    /**
     * Validates the POS, CCT and APP ids of a get status request.
     *
     * @param posRequest The request received from the POS
     * @param logKey     The Transaction log Key referenced for logging
     * @return true if the request is valid, else false.
     */
    public static boolean getStatusRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        return !isInvalidPosCctAppId;
    }

    /**
     * Validates the POS, CCT and APP ids of an other amount request.
     *
     * @param posRequest The request received from the POS
     * @param logKey     The Transaction log Key referenced for logging
     * @return true if the request is valid, else false.
     */
    public static boolean otherAmountRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        return !isInvalidPosCctAppId;
    }

    /**
     * Validates a get stored batch request.
     *
     * @param posRequest The request received from the POS
     * @param logKey     The Transaction log Key referenced for logging
     * @return true if the request is valid, else false.
     */
    public static boolean getStoredBatchRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        if (isInvalidPosCctAppId) {

            return false;
        }

        String clerkId = Utils.getString(posRequest, "ClerkID");

        // ClerkID must be all digits and at most 10 characters.
        if (!ValidationUtils.isNotNumericOnly(clerkId) && !ValidationUtils.isExceedsMaxLength(clerkId, 10)) {

            return true;

        } else {

            LOG.info(logKey + "Validation : Invalid <ClerkID> : " + clerkId);

            return false;
        }

    }

    /**
     * Validates the POS, CCT and APP ids of an upload stored batch request.
     *
     * @param posRequest The request received from the POS
     * @param logKey     The Transaction log Key referenced for logging
     * @return true if the request is valid, else false.
     */
    public static boolean uploadStoredBatchRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        return !isInvalidPosCctAppId;
    }

    /**
     * Validates the POS, CCT and APP ids of a WIC card request.
     *
     * @param posRequest The request received from the POS
     * @param logKey     The Transaction log Key referenced for logging
     * @return true if the request is valid, else false.
     */
    public static boolean wiccardRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        return !isInvalidPosCctAppId;
    }

    /**
     * Validates the POS, CCT and APP ids of a list input request.
     *
     * @param posRequest The request received from the POS
     * @param logKey     The Transaction log Key referenced for logging
     * @return true if the request is valid, else false.
     */
    public static boolean listInputRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        return !isInvalidPosCctAppId;
    }

    /**
     * Validates the POS, CCT and APP ids of an update card request.
     *
     * @param posRequest The request received from the POS
     * @param logKey     The Transaction log Key referenced for logging
     * @return true if the request is valid, else false.
     */
    public static boolean updateCardRequestValidator(JSONObject posRequest, String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        return !isInvalidPosCctAppId;
    }

    /**
     * Validates the POS, CCT and APP ids of a get SCP details request.
     *
     * @param posRequest The request received from the POS
     * @param logKey     The Transaction log Key referenced for logging
     * @return true if the request is valid or the communication type is M2M, else false.
     */
    public static boolean getSCPDetailsRequestValidator(JSONObject posRequest, String logKey) {

        // For non-M2M communication types
        if (!EcommConfiguration.getPedCommType().equalsIgnoreCase("M2M")) {

            boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

            return !isInvalidPosCctAppId;
        }

        // For M2M
        return true;
    }

    /**
     * Validates the POS, CCT and APP ids of a set config parameters request.
     *
     * @param posRequest The request received from the POS
     * @param logKey     The Transaction log Key referenced for logging
     * @return true if the request is valid, else false.
     */

    public static boolean setConfigParametersRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        return !isInvalidPosCctAppId;
    }

    /**
     * Validates the POS, CCT and APP ids of a get config parameters request.
     *
     * @param posRequest The request received from the POS
     * @param logKey     The Transaction log Key referenced for logging
     * @return true if the request is valid, else false.
     */

    public static boolean getConfigParametersValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        return !isInvalidPosCctAppId;

    }

    /**
     * @param posId
     * @param cctId
     * @return the manager for the POS and lane, or null
     */
    public static IntrManager getManager(String posId, String cctId) {

        // In M2M mode the fixed key "01" is used and the lane is not compared. Otherwise the
        // entry's lane number must equal cctId, compared without regard to case.
        boolean m2m = EcommConfiguration.getPedCommType().equalsIgnoreCase("M2M");

        IntrManager manager = null;

        if (m2m) {

            FormFactorBO bo = FormFactorHandler.posMapper.get("01");

            if (bo != null) {

                IntrManager currentManager = (IntrManager) bo.getManager();

                // Every branch of this chain yields the same object that bo.getManager() returned,
                // so the result is currentManager whatever its type. The cast above throws
                // ClassCastException if the stored manager is not an IntrManager.
                manager = currentManager instanceof EnterprisePEDManager ? (IntrManager) bo.getManager()
                        : currentManager instanceof EnterpriseTCPIPManager ? (IntrManager) bo.getManager()
                        : currentManager instanceof ADKPEDManager ? (IntrManager) bo.getManager()
                        : currentManager instanceof ADKHybridBluetoothManager ? (IntrManager) bo.getManager() : currentManager;
            }

        } else {

            FormFactorBO bo = FormFactorHandler.posMapper.get(posId);

            if (bo != null && bo.getLaneNumber().equalsIgnoreCase(cctId)) {

                manager = (IntrManager) bo.getManager();
            }
        }

        return manager;
    }

    /**
     * Validates the POS, CCT and APP ids of a lane request.
     *
     * @param posRequest
     * @param logKey
     * @return true if the request is valid, else false.
     */
    public static boolean laneRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        return !(isInvalidPosCctAppId);
    }

    /**
     * @param posRequest
     * @param logKey
     * @return true if the request is valid, else false.
     */
    public static boolean fileDownloaderValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        return !(isInvalidPosCctAppId);
    }

    /**
     * This method is used to get the auto push manager based on the lane and pos- id received.
     *
     * @param posID
     * @param laneNo
     * @return the AutoPushManager, or null
     */
    public static AutoPushManager getAutoPushManager(String posID, String laneNo) {

        // Pads a lane number below 10 with a leading zero so it can match the stored lane number,
        // e.g. "3" becomes "03" and "12" stays "12". A non-numeric laneNo throws
        // NumberFormatException here, before any lookup.
        laneNo = Integer.valueOf(laneNo) < 10 ? "0".concat(laneNo) : laneNo;

        AutoPushManager autoManager = null;

        FormFactorBO bo = FormFactorHandler.posMapper.get(posID);

        LOG.info("Inside getAutoPushManager ");

        if (bo != null && bo.getLaneNumber().equalsIgnoreCase(laneNo)) {

            autoManager = bo.getAutoPushManager();
        }

        return autoManager;
    }

    /**
     * This method is used to send the masked value of Gift Card
     *
     * @param numberToBeMasked
     * @return maskedvalue
     */

    public static String getMaskedNumber(String numberToBeMasked) {

        StringBuilder giftCardMaskedNumber = new StringBuilder();

        LOG.info("Utils.getGiftLeadingNumber():" + Utils.getGiftLeadingNumber() + " Utils.getGiftTrailingNumber():" + Utils.getGiftTrailingNumber());

        // Masks only when the number is at least as long as the leading and trailing parts
        // together. A shorter non-blank number is returned as it is, and a blank or null one gives
        // an empty string.
        if (StringUtils.isNotBlank(numberToBeMasked) && numberToBeMasked.length() >= (Utils.getGiftLeadingNumber() + Utils.getGiftTrailingNumber())) {

            giftCardMaskedNumber.append(numberToBeMasked.substring(0, Utils.getGiftLeadingNumber()));

            // Writes one mask character for each middle position. For example, with 6 leading, 4
            // trailing and a 16-character number, the result is 6 clear characters, 6 mask
            // characters and 4 clear characters.
            for (int i = Utils.getGiftLeadingNumber(); i < (numberToBeMasked.length() - Utils.getGiftTrailingNumber()); i++) {

                giftCardMaskedNumber.append(Utils.getGiftMaskCharacter());
            }

            giftCardMaskedNumber.append(numberToBeMasked.substring(numberToBeMasked.length() - Utils.getGiftTrailingNumber()));

        } else if (StringUtils.isNotBlank(numberToBeMasked)) {

            giftCardMaskedNumber.append(numberToBeMasked);
        }

        return giftCardMaskedNumber.toString();

    }

    public static CCTSerialManager getCctSerialManager(final String posId, final String cctId) {

        FormFactorBO bo = FormFactorHandler.posMapper.get(posId);

        // Returns null unless an entry exists for posId and its lane number equals cctId, compared
        // without regard to case.
        CCTSerialManager manager = (bo != null && bo.getLaneNumber().equalsIgnoreCase(cctId)) ? bo.getCctSerialManager() : null;

        LOG.info("INSIDE getCctSerialManager :  ");

        return manager;
    }

    /**
     * Validates the POS, CCT and APP ids of a CCT log upload request.
     *
     * @param posRequest The request received from the POS
     * @param logKey     The Transaction log Key referenced for logging
     * @return true if the request is valid, else false.
     */
    public static boolean InitiateCctLogUploadRequestValidator(final JSONObject posRequest, final String logKey) {

        boolean isInvalidPosCctAppId = isNotValidPosCctAppId(Utils.getString(posRequest, "POSID"), Utils.getString(posRequest, "CCTID"), Utils.getString(posRequest, "APPID"), logKey);

        return !isInvalidPosCctAppId;
    }

    /**
     * Accepts every request, and neither argument is read.
     */
    public static boolean pedCurrVersionRequestValidator(final JSONObject posRequest, final String logKey) {

        return true;
    }

    /**
     * Accepts every request, and neither argument is read.
     */
    public static boolean upgradePedRequestValidator(final JSONObject posRequest, final String logKey) {

        return true;
    }
}
