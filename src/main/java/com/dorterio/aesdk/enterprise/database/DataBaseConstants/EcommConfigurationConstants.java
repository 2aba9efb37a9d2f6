/*
 * Lists the columns of the EcommConfigurationEntity table as public static final strings, with no
 * methods or state. The columns cover application and OS versions, terminal and serial
 * identifiers, an encryption map, sequence and batch numbers, a seed, and a run of alert columns,
 * ending with Form_factor_offline.
 */
package com.dorterio.aesdk.enterprise.database.DataBaseConstants;

public class EcommConfigurationConstants {
    // Table name
    public static final String TableName = "EcommConfigurationEntity";
    // Column name
    public static final String Column_CurrentApplicationVersion = "CurrentApplicationVersion";
    public static final String Column_CctDummyTid = "CctDummyTid";
    public static final String Column_CctTerminalid = "CctTerminalid";
    public static final String Column_CctSerialNumber = "CctSerialNumber";
    public static final String Column_EncryptionMap = "EncryptionMap";
    /**
     * These columns join the words, as in TransactionSequenceNumber and BatchNumber, whereas
     * TransactionPedConstants stores Transaction_Sequence_Number and Batch_Number.
     */
    public static final String Column_TransactionSequenceNumber = "TransactionSequenceNumber";
    public static final String Column_BatchNumber = "BatchNumber";
    public static final String Column_SetSeed = "SetSeed";
    public static final String Column_OsVersion= "OsVersion";
    /**
     * Two alert columns, this one and Cct_failed_alert_store, end in a lowercase alert_store
     * suffix rather than _Alert, so they must be named by constant and not by pattern.
     */
    public static final String Column_Aesdk_failed_alert_store = "Aesdk_failed_alert_store";
    public static final String Column_Cct_key_exchange_fail_Alert = "Cct_key_exchange_fail_Alert";
    public static final String Column_Host_res_timeout_Alert = "Host_res_timeout_Alert";
    public static final String Column_Aesdk_key_exchange_Alert = "Aesdk_key_exchange_Alert";
    public static final String Column_Cct_failed_alert_store = "Cct_failed_alert_store";
    public static final String Column_Aesdk_host_comm_Alert = "Aesdk_host_comm_Alert";
    public static final String Column_Cct_registration_failed_Alert = "Cct_registration_failed_Alert";
    public static final String Column_Pos_cct_comm_fail_Alert = "Pos_cct_comm_fail_Alert";
    public static final String Column_Debit_transaction_failed_Alert = "Debit_transaction_failed_Alert";
    public static final String Column_Application_download_failure_Alert = "Application_download_failure_Alert";
    public static final String Column_Invalid_server_response_Alert = "Invalid_server_response_Alert";
    public static final String Column_Duplicate_transaction_Alert = "Duplicate_transaction_Alert";
    public static final String Column_Form_factor_offline = "Form_factor_offline";

}
