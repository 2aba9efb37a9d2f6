/*
 * Declares fixed string constants naming a table and its columns for stored device initialization
 * settings. The columns cover serial number, currency, country and language codes, batch upload
 * and reboot times, a set of terminal id columns per card type, primary and secondary host
 * addresses with ports, timeouts, and on/off flags and limits for device prompts and features. All
 * members are compile-time constants, so classes that read them hold copies of the text and see a
 * change only after they are recompiled.
 */
package com.dorterio.aesdk.enterprise.database.DataBaseConstants;

public class UpdatePedInitConstants {
    /**
     * The class holds no instance state. Its table name and column strings are static and fixed
     * for the life of the program.
     */
    public final static String TableName = "UpdatePedInitData";

    /**
     * The key column uses the same bare ID text as the two transaction request tables.
     */
    public final static String Column_ID = "ID";
    /**
     * Every field's string is the text after Column_ in its name. These first two keep mixed case
     * while the rest are upper case, so code that matches column names case-sensitively must use
     * the exact text given here.
     */
    public final static String Column_Manual_Entry_Card_Type = "Manual_Entry_Card_Type";
    public final static String Column_Zip_Prompt = "Zip_Prompt";
    public final static String Column_SERIAL_NO="SERIAL_NO";
    public final static String Column_CURRENCY_CODE="CURRENCY_CODE";
    public final static String Column_COUNTRY_CODE="COUNTRY_CODE";
    public final static String Column_LANGUAGE_INDICATOR="LANGUAGE_INDICATOR";
    public final static String Column_BATCH_UPLOAD_TIME="BATCH_UPLOAD_TIME";
    public final static String Column_REBOOT_TIME="REBOOT_TIME";
    public final static String Column_RSA_PUBLIC_KEY="RSA_PUBLIC_KEY";
    /**
     * From here through the prepaid id, each card or payment type gets its own terminal id column.
     * A device can therefore hold a different id per type, and an empty value in one type does not
     * affect the others.
     */
    public final static String Column_DATAWIRE_DEBIT_TID="DATAWIRE_DEBIT_TID";
    public final static String Column_STORE_ID="STORE_ID";
    public final static String Column_AUTO_UPGRADE_STATUS="AUTO_UPGRADE_STATUS";
    public final static String Column_CORP_ID="CORP_ID";
    public final static String Column_REGISTER_ID="REGISTER_ID";
    public final static String Column_KEY_EXPIRY="KEY_EXPIRY";
    public final static String Column_FSA_TID="FSA_TID";
    public final static String Column_PLCC_DEBIT_TID="PLCC_DEBIT_TID";
    public final static String Column_PLCC_CREDIT_TID="PLCC_CREDIT_TID";
    public final static String Column_GLOBAL_EMV_DEBIT_TID="GLOBAL_EMV_DEBIT_TID";
    public final static String Column_GLOBAL_EMV_CREDIT_TID="GLOBAL_EMV_CREDIT_TID";
    public final static String Column_FLEET_TID="FLEET_TID";
    public final static String Column_CHECK_PROCESSOR_TID="CHECK_PROCESSOR_TID";
    public final static String Column_EBT_TID="EBT_TID";
    public final static String Column_PREPAID_TID="PREPAID_TID";
    public final static String Column_MERCHANT_ID="MERCHANT_ID";
    public final static String Column_PASSWORD="PASSWORD";
    public final static String Column_TERMINAL_ID="TERMINAL_ID";
    /**
     * Primary and secondary hosts are stored as separate URL and port column pairs, here and in
     * the two SM pairs below. A writer must fill URL and port together for a host entry to be
     * complete.
     */
    public final static String Column_AURUSPAY_PRIMARY_URL="AURUSPAY_PRIMARY_URL";
    public final static String Column_AURUSPAY_PRIMARY_PORT="AURUSPAY_PRIMARY_PORT";
    public final static String Column_AURUSPAY_SECONDARY_URL="AURUSPAY_SECONDARY_URL";
    public final static String Column_AURUSPAY_SECONDARY_PORT="AURUSPAY_SECONDARY_PORT";
    public final static String Column_SUPPORT_EMV="SUPPORT_EMV";
    public final static String Column_MODEL="MODEL";
    public final static String Column_SOFTWARE_VERSION="SOFTWARE_VERSION";
    public final static String Column_DISPLAY_ININTIAL_CARD_NUMBER="DISPLAY_ININTIAL_CARD_NUMBER";
    public final static String Column_FORM_FACTOR_CODE="FORM_FACTOR_CODE";
    public final static String Column_HOST_RESPONSE_TIMEOUT="HOST_RESPONSE_TIMEOUT";
    public final static String Column_SCREEN_TIMEOUT="SCREEN_TIMEOUT";
    public final static String Column_SSL_FLAG="SSL_FLAG";
    public final static String Column_SM_PRIMARY_URL="SM_PRIMARY_URL";
    public final static String Column_SM_PRIMARY_PORT="SM_PRIMARY_PORT";
    public final static String Column_SM_SECONDARY_URL="SM_SECONDARY_URL";
    public final static String Column_SM_SECONDARY_PORT="SM_SECONDARY_PORT";
    public final static String Column_ADSDK_API="ADSDK_API";
     public final static String Column_IMAGE_EXPIRY_DATE="IMAGE_EXPIRY_DATE";
    public final static String Column_AESDK_SOFTWARE_VERSION="AESDK_SOFTWARE_VERSION";
    public final static String Column_REGISTRY_NAME="REGISTRY_NAME";
    /**
     * The ECR host has a single URL and port pair, with no secondary pair like the ones above.
     */
    public final static String Column_ECR_URL="ECR_URL";
    public final static String Column_ECR_PORT="ECR_PORT";
    public final static String Column_TIMEZONE="TIMEZONE";
    public final static String Column_AMOUNT_CONFIRM_PROMPT="AMOUNT_CONFIRM_PROMPT";
    public final static String Column_PASSWORD_EXPIRY="PASSWORD_EXPIRY";
    public final static String Column_FACTORY_DEF="FACTORY_DEF";
    public final static String Column_PASSWORD_QUARTER="PASSWORD_QUARTER";
    /**
     * The batch limit, the allow flag and the transaction limit are three independent columns.
     * Nothing here makes the limits depend on the flag.
     */
    public final static String Column_SNF_BATCH_LIMIT="SNF_BATCH_LIMIT";
    public final static String Column_ALLOW_SNF="ALLOW_SNF";
    public final static String Column_SNF_TRANSACTION_LIMIT="SNF_TRANSACTION_LIMIT";
    public final static String Column_ALLOW_SIGNATURE_PROMPT="ALLOW_SIGNATURE_PROMPT";
    public final static String Column_SIGNATURE_PROMPT_THRESHOLD="SIGNATURE_PROMPT_THRESHOLD";
    public final static String Column_ALLOW_SURVEY_PROMPT="ALLOW_SURVEY_PROMPT";
    public final static String Column_ALLOW_AN_KEYPAD="ALLOW_AN_KEYPAD";
    public final static String Column_LANE_NUMBER="LANE_NUMBER";
    public final static String Column_ALLOW_GIFT_SWIPE="ALLOW_GIFT_SWIPE";
    public final static String Column_CASHBACK_FLAG="CASHBACK_FLAG";
    public final static String Column_ALLOW_SM="ALLOW_SM";
    public final static String Column_ALLOW_ECNCRYPTION="ALLOW_ECNCRYPTION";
    public final static String Column_CHARITY_DETAILS="CHARITY_DETAILS";
    /**
     * These four columns hold a second terminal id for the fleet, FSA, EBT and prepaid types,
     * which already have id columns above. Each of those types therefore has two id columns.
     */
    public final static String Column_FLEET_DATAWIRE_TID="FLEET_DATAWIRE_TID";
    public final static String Column_FSA_DATAWIRE_TID="FSA_DATAWIRE_TID";
    public final static String Column_EBT_DATAWIRE_TID="EBT_DATAWIRE_TID";
    public final static String Column_PREPAID_DATAWIRE_TID="PREPAID_DATAWIRE_TID";
    public final static String Column_P2PE_FLAG1="P2PE_FLAG1";
    public final static String Column_RFID_FLAG="RFID_FLAG";
    public final static String Column_E335_SERIAL_NUMBER="E335_SERIAL_NUMBER";
    public final static String Column_SM_ALERT_INTERVAL="SM_ALERT_INTERVAL";
    public final static String Column_TIP_FLAG="TIP_FLAG";
    public final static String Column_POS_FEATURED_LIST_FLAG="POS_FEATURED_LIST_FLAG";
    public final static String Column_PARAMETER_COUNT="PARAMETER_COUNT";
    /**
     * The batch upload upper time is a separate column from the batch upload time near the top.
     * Together they give two stored time values for batch upload.
     */
    public final static String Column_BATCH_UPLOAD_UPPER_TIME="BATCH_UPLOAD_UPPER_TIME";
    public final static String Column_CHECK_DUPLICATE_TRANS_FLAG="CHECK_DUPLICATE_TRANS_FLAG";
}
