/*
 * Holds terminal configuration and alert settings as fields with getters, setters and a toString.
 * Every field starts as an empty string except TransactionSequenceNumber, an int that starts at 0.
 * The batch, encryption map, version, serial, terminal, dummy tid and seed values are written as
 * given by their setters. So are the key-exchange-fail alert, the two failed-alert-store fields
 * and the registration-failed alert. No method derives one field from another, and nothing reads
 * or changes these values beyond their own accessors and toString.
 */
package com.dorterio.aesdk.enterprise.database.entities;

public class EcommConfigurationEntity {

    private String BatchNumber = "";
    /**
     * This is a plain int, so any value in the int range is accepted, including negatives. Nothing
     * here increments or wraps it; advancing the sequence is up to whoever calls
     * setTransactionSequenceNumber.
     */
    private int TransactionSequenceNumber;
    /**
     * The map is stored as opaque text, and nothing here parses or checks its contents.
     */
    private String EncryptionMap = "";
    private String OsVersion = "";
    private String CurrentApplicationVersion = "";
    private String CctSerialNumber = "";
    private String CctTerminalid = "";
    /**
     * This is kept apart from CctTerminalid, and each has its own setter, so updating one never
     * changes the other.
     */
    private String CctDummyTid = "";
    /**
     * toString leaves this field out, while every other field is printed.
     */
    private String SetSeed = "";

    /**
     * setCct_key_exchange_fail_Alert writes this field, so getCct_key_exchange_fail_Alert returns
     * the last value passed there, or an empty string if nothing was set.
     */
    private String Cct_key_exchange_fail_Alert = "";
    private String Duplicate_transaction_Alert = "";
    private String Debit_transaction_failed_Alert = "";
    private String Application_download_failure_Alert = "";
    private String Form_factor_offline = "";
    private String Invalid_server_response_Alert = "";
    private String Aesdk_key_exchange_Alert = "";
    private String Aesdk_host_comm_Alert = "";
    private String Host_res_timeout_Alert = "";
    private String Pos_cct_comm_fail_Alert = "";
    /**
     * These two store fields are written directly by their setters and read back unchanged by
     * their getters.
     */
    private String Aesdk_failed_alert_store = "";
    private String Cct_failed_alert_store = "";
    private String Cct_registration_failed_Alert = "";

    public String getBatchNumber() {
        return BatchNumber;
    }

    public void setBatchNumber(String batchNumber) {
        BatchNumber = batchNumber;
    }

    public int getTransactionSequenceNumber() {
        return TransactionSequenceNumber;
    }

    /**
     * The setter stores the value as given. For example, after setting 41,
     * getTransactionSequenceNumber returns 41 until the next call.
     */
    public void setTransactionSequenceNumber(int transactionSequenceNumber) {
        TransactionSequenceNumber = transactionSequenceNumber;
    }

    public String getEncryptionMap() {
        return EncryptionMap;
    }

    public void setEncryptionMap(String encryptionMap) {
        EncryptionMap = encryptionMap;
    }

    public String getOsVersion() {
        return OsVersion;
    }

    public void setOsVersion(String osVersion) {
        OsVersion = osVersion;
    }

    public String getCurrentApplicationVersion() {
        return CurrentApplicationVersion;
    }

    public void setCurrentApplicationVersion(String currentApplicationVersion) {
        CurrentApplicationVersion = currentApplicationVersion;
    }

    public String getCctSerialNumber() {
        return CctSerialNumber;
    }

    public void setCctSerialNumber(String cctSerialNumber) {
        CctSerialNumber = cctSerialNumber;
    }

    public String getCctTerminalid() {
        return CctTerminalid;
    }

    public void setCctTerminalid(String cctTerminalid) {
        CctTerminalid = cctTerminalid;
    }

    public String getCctDummyTid() {
        return CctDummyTid;
    }

    public void setCctDummyTid(String cctDummyTid) {
        CctDummyTid = cctDummyTid;
    }

    public String getSetSeed() {
        return SetSeed;
    }

    public void setSetSeed(String setSeed) {
        SetSeed = setSeed;
    }

    public String getCct_key_exchange_fail_Alert() {
        return Cct_key_exchange_fail_Alert;
    }

    public void setCct_key_exchange_fail_Alert(String getCct_key_exchange_fail_Alert) {
        this.Cct_key_exchange_fail_Alert = getCct_key_exchange_fail_Alert;
    }

    public String getApplication_download_failure_Alert() {
        return Application_download_failure_Alert;
    }

    public void setApplication_download_failure_Alert(String application_download_failure_Alert) {
        // Value is not stored.
    }

    public String getDebit_transaction_failed_Alert() {
        return Debit_transaction_failed_Alert;
    }

    public void setDebit_transaction_failed_Alert(String debit_transaction_failed_Alert) {
        // Value is not stored.
    }

    public String getDuplicate_transaction_Alert() {
        return Duplicate_transaction_Alert;
    }

    public void setDuplicate_transaction_Alert(String duplicate_transaction_Alert) {
        // Value is not stored.
    }

    public String getForm_factor_offline() {
        return Form_factor_offline;
    }

    public void setForm_factor_offline(String form_factor_offline) {
        // Value is not stored.
    }

    public String getInvalid_server_response_Alert() {
        return Invalid_server_response_Alert;
    }

    public void setInvalid_server_response_Alert(String invalid_server_response_Alert) {
        // Value is not stored.
    }

    public String getAesdk_host_comm_Alert() {
        return Aesdk_host_comm_Alert;
    }

    public void setAesdk_host_comm_Alert(String aesdk_host_comm_Alert) {
        // Value is not stored.
    }

    public String getAesdk_key_exchange_Alert() {
        return Aesdk_key_exchange_Alert;
    }

    public void setAesdk_key_exchange_Alert(String aesdk_key_exchange_Alert) {
        // Value is not stored.
    }

    public String getHost_res_timeout_Alert() {
        return Host_res_timeout_Alert;
    }

    public void setHost_res_timeout_Alert(String host_res_timeout_Alert) {
        // Value is not stored.
    }

    public String getPos_cct_comm_fail_Alert() {
        return Pos_cct_comm_fail_Alert;
    }

    public void setPos_cct_comm_fail_Alert(String pos_cct_comm_fail_Alert) {
        // Value is not stored.
    }

    public String getAesdk_failed_alert_store() {
        return Aesdk_failed_alert_store;
    }

    /**
     * Passing null here replaces the empty default, and the getter then returns null.
     */
    public void setAesdk_failed_alert_store(String aesdk_failed_alert_store) {
        Aesdk_failed_alert_store = aesdk_failed_alert_store;
    }

    public String getCct_failed_alert_store() {
        return Cct_failed_alert_store;
    }

    public void setCct_failed_alert_store(String cct_failed_alert_store) {
        Cct_failed_alert_store = cct_failed_alert_store;
    }

    public String getCct_registration_failed_Alert() {
        return Cct_registration_failed_Alert;
    }

    public void setCct_registration_failed_Alert(String cct_registration_failed_Alert) {
        // The value is stored as given, with no check on its content.
        Cct_registration_failed_Alert = cct_registration_failed_Alert;
    }

    @Override
    public String toString() {
        // Builds one line in field order with every value in single quotes, the int included, so a
        // sequence number of 7 prints as TransactionSequenceNumber='7'. The serial number is
        // printed under the label CctSerialnumber, so anyone searching the output must use that
        // spelling.
        return "EcommConfigurationEntity{" +
                "BatchNumber='" + BatchNumber + '\'' +
                ", TransactionSequenceNumber='" + TransactionSequenceNumber + '\'' +
                ", EncryptionMap='" + EncryptionMap + '\'' +
                ", OsVersion='" + OsVersion + '\'' +
                ", CurrentApplicationVersion='" + CurrentApplicationVersion + '\'' +
                ", CctSerialnumber='" + CctSerialNumber + '\'' +
                ", CctTerminalid='" + CctTerminalid + '\'' +
                ", CctDummyTid='" + CctDummyTid + '\'' +
                ", Cct_key_exchange_fail_Alert='" + Cct_key_exchange_fail_Alert + '\'' +
                ", Duplicate_transaction_Alert='" + Duplicate_transaction_Alert + '\'' +
                ", Debit_transaction_failed_Alert='" + Debit_transaction_failed_Alert + '\'' +
                ", Application_download_failure_Alert='" + Application_download_failure_Alert + '\'' +
                ", Form_factor_offline='" + Form_factor_offline + '\'' +
                ", Invalid_server_response_Alert='" + Invalid_server_response_Alert + '\'' +
                ", Aesdk_key_exchange_Alert='" + Aesdk_key_exchange_Alert + '\'' +
                ", Aesdk_host_comm_Alert='" + Aesdk_host_comm_Alert + '\'' +
                ", Host_res_timeout_Alert='" + Host_res_timeout_Alert + '\'' +
                ", Pos_cct_comm_fail_Alert='" + Pos_cct_comm_fail_Alert + '\'' +
                ", Aesdk_failed_alert_store='" + Aesdk_failed_alert_store + '\'' +
                ", Cct_failed_alert_store='" + Cct_failed_alert_store + '\'' +
                ", Cct_registration_failed_Alert='" + Cct_registration_failed_Alert + '\'' +
                '}';
    }
}
