/*
 * Declares the table name and column names for a second stored transaction request table, under
 * the Ped name. Its column set and every column string match the other transaction request
 * constants, so the fields of one record map onto either table under identical names. All members
 * are compile-time string constants, copied into each class that reads them. A changed value
 * therefore reaches other classes only when they are recompiled, and a change made in one of the
 * two classes and not the other makes the two tables' columns differ.
 */
package com.dorterio.aesdk.enterprise.database.DataBaseConstants;

/**
 * There is no instance state, only static strings read through the class name. The field names
 * match those of the other transaction request class, so switching a caller between the two tables
 * means changing only the class it names.
 */
public class TransactionRequestPedConstants {

    /**
     * Only this table name differs from the other transaction request class. Every column field
     * below carries the same text as its counterpart there.
     */
    public final static String TableName = "TransactionRequestPedData";

    /**
     * The key column shares the bare text ID with both other tables, so a query that reads from
     * more than one of them needs a table prefix to tell the keys apart.
     */
    public final static String Column_ID = "ID";
    public final static String Column_Trans_amount = "Trans_amount";
    public final static String Column_Trans_totalamount = "Trans_totalamount";
    /**
     * The application, terminal address, terminal, CCT and clerk identifiers are five separate
     * columns. A row can hold each one on its own, and none is derived from another.
     */
    public final static String Column_Trans_APPID = "Trans_APPID";
    public final static String Column_Trans_POSIP = "Trans_POSIP";
    public final static String Column_Trans_POSID = "Trans_POSID";
    public final static String Column_Trans_CCTID = "Trans_CCTID";
    public final static String Column_Trans_ClerkID = "Trans_ClerkID";
    public final static String Column_Trans_ShowSwipeBtn ="Trans_ShowSwipeBtna";
    public final static String Column_Trans_CardLogo = "Trans_CardLogo";
    public final static String Column_Trans_track2Data = "Trans_track2Data";
    public final static String Column_Trans_showResponse = "Trans_showResponse";
    public final static String Column_Trans_customerIdentifier = "Trans_customerIdentifier";
    public final static String Column_Trans_cardPresent = "Trans_cardPresent";
    public final static String Column_Trans_purchasePresent = "Trans_purchasePresent";
    /**
     * The ticket number and the original ticket number are kept in two columns, so a row can carry
     * two ticket values at once.
     */
    public final static String Column_Trans_DorterioPayTicketNo = "Trans_DorterioPayTicketNo";
    public final static String Column_Trans_originalDorterioPayTicketNo = "Trans_originalDorterioPayTicketNo";
    public final static String Column_Trans_transIdentifier = "Trans_transIdentifier";
    public final static String Column_Trans_batchNumber = "Trans_batchNumber";
    public final static String Column_Trans_signFlag = "Trans_signFlag";
    public final static String Column_Trans_discount = "Trans_discount";
    public final static String Column_Trans_tipAmount = "Trans_tipAmount";
    public final static String Column_Trans_taxAmount = "Trans_taxAmount";
    /**
     * The product data and the product count, further down, are independent columns. Nothing here
     * checks that the count matches the stored product data.
     */
    public final static String Column_Trans_productData = "Trans_productData";
    public final static String Column_Trans_transactionType = "Trans_transactionType";
    public final static String Column_Trans_requestType = "Trans_requestType";
    public final static String Column_Trans_referenceNumber = "Trans_referenceNumber";
    public final static String Column_Trans_totalTransAmount = "Trans_totalTransAmount";
    public final static String Column_Trans_subTransType = "Trans_subTransType";
    public final static String Column_Trans_tenderAmount = "Trans_tenderAmount";
    public final static String Column_Trans_customerFirstName = "Trans_customerFirstName";
    public final static String Column_Trans_customerLastName = "Trans_customerLastName";
    public final static String Column_Trans_entrySource = "Trans_entrySource";
    public final static String Column_Trans_receiptNumber = "Trans_receiptNumber";
    public final static String Column_Trans_onetimetoken = "Trans_onetimetoken";
    /**
     * The single billing address column exists alongside the split billing address, city, state,
     * zip and contact columns. No rule here ties the two forms together.
     */
    public final static String Column_Trans_billingAddress = "Trans_billingAddress";
    public final static String Column_Trans_cashbackAmount = "Trans_cashbackAmount";
    public final static String Column_Trans_processingMode = "Trans_processingMode";
    public final static String Column_Trans_invoiceNumber = "Trans_invoiceNumber";
    public final static String Column_Trans_keyedEntryReasonCode = "Trans_keyedEntryReasonCode";
    public final static String Column_Trans_productTotalAmount = "Trans_productTotalAmount";
    public final static String Column_Trans_servicesTotalAmount = "Trans_servicesTotalAmount";
    public final static String Column_Trans_convienceFees = "Trans_convienceFees";
    public final static String Column_Trans_cashbackFees = "Trans_cashbackFees";
    public final static String Column_Trans_giftCardNumber = "Trans_giftCardNumber";
    public final static String Column_Trans_giftamount = "Trans_giftamount";
    public final static String Column_Trans_productCount = "Trans_productCount";
    public final static String Column_Trans_billingAddressLine1 = "Trans_billingAddressLine1";
    public final static String Column_Trans_billingAddressLine2 = "Trans_billingAddressLine2";
    public final static String Column_Trans_billingAddressLine3 = "Trans_billingAddressLine3";
    public final static String Column_Trans_billingState= "Trans_billingState";
    public final static String Column_Trans_billingProvince ="Trans_billingProvince";
    public final static String Column_Trans_billingCountry= "Trans_billingCountry";
    public final static String Column_Trans_billingZip ="Trans_billingZip";
    public final static String Column_Trans_billingEmailId ="Trans_billingEmailId";
    public final static String Column_Trans_billingMobileNumber ="Trans_billingMobileNumber";
    public final static String Column_Trans_billingOtherMobileNumber = "Trans_billingOtherMobileNumber";
    public final static String Column_Trans_billingCity= "Trans_billingCity";
    public final static String Column_Trans_billingFirstName = "Trans_billingFirstName";
    public final static String Column_Trans_billingLastName = "Trans_billingLastName";
    public final static String Column_Trans_billingMiddleName = "Trans_billingMiddleName";
    /**
     * The billing data column is distinct from the single billing address column and from each
     * split billing field.
     */
    public final static String Column_Trans_billingdata = "Trans_billingdata";
    /**
     * The shipping block mirrors the billing block except that it has no single shipping address
     * column. A copy from billing to shipping has one column with no target.
     */
    public final static String Column_Trans_shippingFirstName = "Trans_shippingFirstName";
    public final static String Column_Trans_shippingLastName = "Trans_shippingLastName";
    public final static String Column_Trans_shippingMiddleName = "Trans_shippingMiddleName";
    public final static String Column_Trans_shippingAddressLine1 = "Trans_shippingAddressLine1";
    public final static String Column_Trans_shippingAddressLine2 = "Trans_shippingAddressLine2";
    public final static String Column_Trans_shippingAddressLine3 = "Trans_shippingAddressLine3";
    public final static String Column_Trans_shippingState = "Trans_shippingState";
    public final static String Column_Trans_shippingProvinence ="Trans_shippingProvinence";
    public final static String Column_Trans_shippingCountry= "Trans_shippingCountry";
    public final static String Column_Trans_shippingZip ="Trans_shippingZip";
    public final static String Column_Trans_shippingEmailId ="Trans_shippingEmailId";
    public final static String Column_Trans_shippingMobileNumber ="Trans_shippingMobileNumber";
    public final static String Column_Trans_shippingOtherMobileNumber = "Trans_shippingOtherMobileNumber";
    public final static String Column_Trans_shippingCity= "Trans_shippingCity";
    /**
     * The shipping data column is distinct from the split shipping fields in the same way that
     * billing data is from the billing fields.
     */
    public final static String Column_Trans_shippingdata = "Trans_shippingdata";
    public final static String Column_Trans_cardActivationDate = "Trans_cardActivationDate";
    public final static String Column_Trans_cardExpirationDate = "Trans_cardExpirationDate";
    public final static String Column_Trans_donationAmount = "Trans_donationAmount ";
}
