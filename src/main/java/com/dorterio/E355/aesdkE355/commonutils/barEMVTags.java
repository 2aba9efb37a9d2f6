/*
 * Builds, once, a lookup from EMV tag hex strings to barTagImpl records holding the tag, its value
 * type, a constant-style name and a description. The private constructor fills the map through
 * add, and getInstance creates the single instance on first use. getTagInfo uppercases its
 * argument before looking it up, so callers may pass lower-case hex. Alongside the standard EMV
 * tags, the table lists three the descriptions mark as terminal data: 9FA005, DF78 and DF79.
 */
package com.dorterio.E355.aesdkE355.commonutils;

import java.util.HashMap;
import java.util.Map;

/**
 * Catalogue of the EMV tags the terminal reads and sends, keyed by tag in upper case hex. Tags
 * not listed give null.
 */
public class barEMVTags {

    /**
     * Created lazily by getInstance. After the first call the same instance is returned.
     */
    private static barEMVTags emvTags;
    /**
     * Keys are stored exactly as passed to add, all written in upper case, so getTagInfo's
     * uppercasing is what lets "9f02" match "9F02".
     */
    private final Map<String, barTagImpl> tags = new HashMap<>();

    /**
     * Every entry is registered here, so the catalogue is fixed once built. Adding a tag means
     * adding a line below.
     */
    private barEMVTags() {
        add("4F", barTagValueType.BINARY, "AID", "Application Identifier (card)");
        add("50", barTagValueType.TEXT, "APPLICATION_LABEL", "Application Label");
        add("57", barTagValueType.BINARY, "TRACK_2_EQUIVALENT_DATA", "Track 2 Equivalent Data");
        add("5A", barTagValueType.NUMERIC, "PAN", "Application Primary Account Number");
        add("5F20", barTagValueType.TEXT, "CARDHOLDER_NAME", "Cardholder Name");
        // Dates are typed NUMERIC; their digit layout, YYMMDD, is given only in the description.
        add("5F24", barTagValueType.NUMERIC, "APP_EXPIRATION_DATE", "Application Expiration Date (YYMMDD)");
        add("5F25", barTagValueType.NUMERIC, "APP_EFFECTIVE_DATE", "Application Effective Date (YYMMDD)");
        add("5F28", barTagValueType.NUMERIC, "ISSUER_COUNTRY_CODE", "Issuer Country Code");
        add("5F2A", barTagValueType.NUMERIC, "TRANSACTION_CURRENCY_CODE", "Transaction Currency Code");
        add("5F2D", barTagValueType.TEXT, "LANGUAGE_PREFERENCE", "Language Preference");
        add("5F30", barTagValueType.NUMERIC, "SERVICE_CODE", "Service Code");
        add("5F34", barTagValueType.NUMERIC, "PAN_SEQUENCE_NUMBER", "Application PAN Sequence Number");
        add("5F56", barTagValueType.TEXT, "ISSUER_COUNTRY_CODE_ALPHA3", "Issuer Country Code (alpha3)");
        add("82", barTagValueType.BINARY, "AIP", "Application Interchange Profile");
        add("84", barTagValueType.BINARY, "DEDICATED_FILE_NAME", "Dedicated File Name");
        add("8E", barTagValueType.BINARY, "CVM_LIST", "Cardholder Verification Method List");
        add("95", barTagValueType.BINARY, "TVR", "Terminal Verification Results");
        add("9A", barTagValueType.NUMERIC, "TRANSACTION_DATE", "Transaction Date (YYMMDD)");
        add("9B", barTagValueType.BINARY, "TSI", "Transaction Status Information");
        add("9C", barTagValueType.NUMERIC, "TRANSACTION_TYPE", "Transaction Type");
        // Amounts are NUMERIC as well, kept apart from the TEXT and BINARY tags so callers can
        // read them as digits.
        add("9F02", barTagValueType.NUMERIC, "AMOUNT_AUTHORISED", "Amount, Authorised (Numeric)");
        add("9F03", barTagValueType.NUMERIC, "AMOUNT_OTHER", "Amount, Other (Numeric)");
        add("9F06", barTagValueType.BINARY, "AID_TERMINAL", "Application Identifier (terminal)");
        add("9F07", barTagValueType.BINARY, "APP_USAGE_CONTROL", "Application Usage Control");
        add("9F08", barTagValueType.BINARY, "APP_VERSION_NUMBER_CARD", "Application Version Number (card)");
        add("9F09", barTagValueType.BINARY, "APP_VERSION_NUMBER_TERMINAL", "Application Version Number (terminal)");
        add("9F0D", barTagValueType.BINARY, "IAC_DEFAULT", "Issuer Action Code - Default");
        add("9F0E", barTagValueType.BINARY, "IAC_DENIAL", "Issuer Action Code - Denial");
        add("9F0F", barTagValueType.BINARY, "IAC_ONLINE", "Issuer Action Code - Online");
        add("9F10", barTagValueType.BINARY, "ISSUER_APPLICATION_DATA", "Issuer Application Data");
        add("9F12", barTagValueType.TEXT, "APP_PREFERRED_NAME", "Application Preferred Name");
        add("9F15", barTagValueType.NUMERIC, "MERCHANT_CATEGORY_CODE", "Merchant Category Code");
        add("9F1A", barTagValueType.NUMERIC, "TERMINAL_COUNTRY_CODE", "Terminal Country Code");
        add("9F1C", barTagValueType.TEXT, "TERMINAL_ID", "Terminal Identification");
        add("9F1E", barTagValueType.TEXT, "IFD_SERIAL_NUMBER", "Interface Device Serial Number");
        add("9F21", barTagValueType.NUMERIC, "TRANSACTION_TIME", "Transaction Time (HHMMSS)");
        add("9F26", barTagValueType.BINARY, "APP_CRYPTOGRAM", "Application Cryptogram");
        add("9F27", barTagValueType.BINARY, "CRYPTOGRAM_INFO_DATA", "Cryptogram Information Data");
        add("9F33", barTagValueType.BINARY, "TERMINAL_CAPABILITIES", "Terminal Capabilities");
        add("9F34", barTagValueType.BINARY, "CVM_RESULTS", "Cardholder Verification Method Results");
        add("9F35", barTagValueType.NUMERIC, "TERMINAL_TYPE", "Terminal Type");
        add("9F36", barTagValueType.BINARY, "ATC", "Application Transaction Counter");
        add("9F37", barTagValueType.BINARY, "UNPREDICTABLE_NUMBER", "Unpredictable Number");
        add("9F39", barTagValueType.NUMERIC, "POS_ENTRY_MODE", "Point-of-Service Entry Mode");
        add("9F40", barTagValueType.BINARY, "ADDITIONAL_TERMINAL_CAPABILITIES", "Additional Terminal Capabilities");
        add("9F41", barTagValueType.NUMERIC, "TRANSACTION_SEQUENCE_COUNTER", "Transaction Sequence Counter");
        // The only DOL-typed tag: its value is a list of tags and lengths rather than data.
        add("9F49", barTagValueType.DOL, "DDOL", "Dynamic Data Authentication Data Object List");
        add("9F4A", barTagValueType.BINARY, "SDA_TAG_LIST", "Static Data Authentication Tag List");
        add("9F4C", barTagValueType.BINARY, "ICC_DYNAMIC_NUMBER", "ICC Dynamic Number");
        add("9F53", barTagValueType.BINARY, "TRANSACTION_CATEGORY_CODE", "Transaction Category Code");
        add("9F66", barTagValueType.BINARY, "TTQ", "Terminal Transaction Qualifiers");
        // The only three-byte tag and the only MIXED one, carrying the encrypted PIN block
        // together with its KSN.
        add("9FA005", barTagValueType.MIXED, "PIN_BLOCK", "Encrypted PIN block and KSN (terminal)");
        add("DF78", barTagValueType.TEXT, "DEVICE_SERIAL_NUMBER", "Device serial number (terminal)");
        add("DF79", barTagValueType.TEXT, "KERNEL_VERSION", "EMV kernel version (terminal)");
    }

    /**
     * Builds the catalogue on the first call and returns that same object on every later call.
     */
    public static barEMVTags getInstance() {
        if (emvTags == null) {
            emvTags = new barEMVTags();
        }
        return emvTags;
    }

    /**
     * HashMap.put replaces an existing entry, so a tag listed twice would keep only its last
     * definition.
     */
    private void add(String tag, String type, String tagName, String description) {
        tags.put(tag, new barTagImpl(tag, type, tagName, description));
    }

    /**
     * An unlisted tag returns null, and so does one with spaces or a prefix such as "0x". A null
     * tag throws NullPointerException from toUpperCase.
     */
    public barTagImpl getTagInfo(String tag) {
        return tags.get(tag.toUpperCase());
    }
}
