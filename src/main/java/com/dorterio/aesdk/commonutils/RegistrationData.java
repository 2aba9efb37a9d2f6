/*
 * Holds the SDK's settings and pending-item stores as one Serializable object: plain String
 * settings, CopyOnWriteArrayList string stores, ConcurrentHashMap stores, boolean flags and one
 * int counter. Each is reached through a getter and setter that neither copies, checks nor
 * converts anything. No instance field is transient, so default Java serialization writes every
 * one of them, including the contents of each list and map, and the whole object graph must be
 * serializable for a write to succeed. Collection getters hand out the live instance, so callers
 * add and remove items in place, and those changes become part of the next serialized snapshot.
 */
package com.dorterio.aesdk.commonutils;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registration data of the SDK: the terminal identity and host settings from the auto
 * installation and form factor registration replies, the offline (store and forward) stores and
 * the state management alert stores. Kept in memory by EcommConfiguration and serialized to
 * configuration.ser.
 */
public class RegistrationData implements Serializable {

	/**
	 * Fixed at 1, so a stream written before fields were added still loads. Field initializers do
	 * not run on deserialization, so Java leaves any field missing from the stream at its type
	 * default: a new String field reads as null rather than "", and a new list or map field reads
	 * as null. Changing an existing field's type instead makes loading fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every String setting starts as "", so a fresh object's getters return empty text rather than
	 * null. That default holds only until a setter or deserialization stores something else.
	 */
	private String adsdk_api = "";
	private String allow_SnF = "";
	private String allow_avs = "";
	private String allowed_card_type = "";
	private String allowed_gift_swipe = "";
	private String batchNumber = "";
	private String bypass_pin_flag = "";
	private String cctDummyTid = "";
	private String cctSerialNumber = "";
	private String cctTerminalId = "";
	private String cct_reboot_time = "";
	private String com_port = "";
	private String country_code = "";
	private String currency_code = "";
	private String currentApplicationVersion = "";
	private String dB_ENCRYPTOR_KEY = "";
	private String dorterioPayPrimaryUrl = "";
	private String dorterioPaySecondaryUrl = "";
	private String encrypt_keyxchng_flag = "";
	private String encryptdata = "";
	private String hostName = "";
	private String host_response_timeout = "";
	private String ipAddress = "";
	private String lOG_Upload_MOD = "";
	private String language_indicator = "";
	private String macAddress = "";
	private String merchantId = "";
	private String oTSFlag = "";
	private String osVersion = "";
	private String p2pe_flag = "";
	private String pos_com_mode = "";
	private String rfid_flag = "";
	private String screen_timeout = "";
	private String seed = "";
	private String settlementBatchUploadTime = "";
	private String settlement_mode = "";
	private String snF_Refund_Threshold = "";
	private String snF_Threshold = "";
	private String snF_TransType = "";
	private String snF_Transaction_Limit = "";
	private String software_version = "";
	private String storeId = "";
	private String tap_as_swipe = "";
	private String terminalId = "";
	private String zipCode = "";
	private String sNF_Upload_MOD = "";
	private String uploadBatchTime = "";
	/**
	 * Each store is a CopyOnWriteArrayList: every add or remove copies the whole backing array, so
	 * the cost grows with the list's length. Iterators walk a snapshot and never throw
	 * ConcurrentModificationException, even when another thread adds during the loop. Null
	 * elements and duplicate strings are both accepted, and insertion order is kept.
	 */
	private CopyOnWriteArrayList<String> aesdk_failed_alert_store = new CopyOnWriteArrayList<>();
	private CopyOnWriteArrayList<String> aesdk_host_comm_Alert = new CopyOnWriteArrayList<>();
	private CopyOnWriteArrayList<String> aesdk_key_exchange_Alert = new CopyOnWriteArrayList<>();
	private CopyOnWriteArrayList<String> application_download_failure_Alert = new CopyOnWriteArrayList<>();
	private CopyOnWriteArrayList<String> cct_failed_alert_store = new CopyOnWriteArrayList<>();
	private CopyOnWriteArrayList<String> cct_key_exchange_fail_Alert = new CopyOnWriteArrayList<>();
	private CopyOnWriteArrayList<String> cct_registration_failed_Alert = new CopyOnWriteArrayList<>();
	private CopyOnWriteArrayList<String> debit_transaction_failed_Alert = new CopyOnWriteArrayList<>();
	private CopyOnWriteArrayList<String> duplicate_transaction_Alert = new CopyOnWriteArrayList<>();
	private CopyOnWriteArrayList<String> form_factor_offline = new CopyOnWriteArrayList<>();
	private CopyOnWriteArrayList<String> host_res_timeout_Alert = new CopyOnWriteArrayList<>();
	private CopyOnWriteArrayList<String> invalid_server_response_Alert = new CopyOnWriteArrayList<>();
	private CopyOnWriteArrayList<String> pos_cct_comm_fail_Alert = new CopyOnWriteArrayList<>();
	/**
	 * Same list rules as the stores above; a string added twice appears twice, so callers that
	 * need each item once use addIfAbsent.
	 */
	private CopyOnWriteArrayList<String> requestList = new CopyOnWriteArrayList<>();
	/**
	 * ConcurrentHashMap rejects null keys and null values with a NullPointerException, so every
	 * put here needs both present. A put with an existing key replaces the earlier value instead
	 * of keeping both.
	 */
	private ConcurrentHashMap<String, String> encryptionMap = new ConcurrentHashMap<>();
	/**
	 * Values are typed Object, so the compiler checks nothing about them. Each stored value must
	 * itself be Serializable, or writing this object fails with NotSerializableException.
	 */
	private ConcurrentHashMap<String, Object> offlineRefund = new ConcurrentHashMap<>();
	private ConcurrentHashMap<String, Object> offlineReversal = new ConcurrentHashMap<>();
	private ConcurrentHashMap<String, Object> offlineSurvey = new ConcurrentHashMap<>();
	private ConcurrentHashMap<String, Object> offlinesale = new ConcurrentHashMap<>();
	private ConcurrentHashMap<String, Object> offlinesignature = new ConcurrentHashMap<>();
	private ConcurrentHashMap<String, Object> offlinevoid = new ConcurrentHashMap<>();
	private ConcurrentHashMap<String, Object> offlineFailReversal = new ConcurrentHashMap<>();
	/**
	 * Flags start false and the sequence number starts at 0 on a new object. These and the String
	 * fields are neither volatile nor guarded by a lock, so a value set on one thread is not
	 * guaranteed to be seen by another unless callers synchronize; only the collection contents
	 * are thread-safe.
	 */
	private boolean firstTransactionCompleted;
	private boolean formFactorOffline;
	private boolean hostCmsFailedAlert;
	private boolean keyExcFailAlertSent;
	private boolean timeOutSent;
	private boolean urlReset;
	private boolean applicationDownloadFailure;
	private boolean cctKeyExchangeFail;
	private boolean debitTransactionFailed;
	private boolean duplicateTransaction;
	private boolean invalidServerResponse;
	private boolean regestrationDone;
	private boolean transactiondelayed;
	/**
	 * A plain int that this class never advances. A caller doing get, add one, then set from two
	 * threads can lose an increment unless it locks. Adding one to Integer.MAX_VALUE wraps to
	 * Integer.MIN_VALUE.
	 */
	private int transactionSequenceNumber;

	/**
	 * Each String getter returns the stored reference as is, with no trimming, case change or
	 * default substitution, so a value never set reads as "".
	 */
	public String getAdsdk_api() {
		return adsdk_api;
	}

	/**
	 * Each String setter stores its argument unchanged, null included; after setAdsdk_api(null)
	 * the getter returns null, not the "" default.
	 */
	public void setAdsdk_api(String adsdk_api) {
		this.adsdk_api = adsdk_api;
	}

	public String getAllow_SnF() {
		return allow_SnF;
	}

	public void setAllow_SnF(String allow_SnF) {
		this.allow_SnF = allow_SnF;
	}

	public String getAllow_avs() {
		return allow_avs;
	}

	public void setAllow_avs(String allow_avs) {
		this.allow_avs = allow_avs;
	}

	public String getAllowed_card_type() {
		return allowed_card_type;
	}

	public void setAllowed_card_type(String allowed_card_type) {
		this.allowed_card_type = allowed_card_type;
	}

	public String getAllowed_gift_swipe() {
		return allowed_gift_swipe;
	}

	public void setAllowed_gift_swipe(String allowed_gift_swipe) {
		this.allowed_gift_swipe = allowed_gift_swipe;
	}

	public String getBatchNumber() {
		return batchNumber;
	}

	public void setBatchNumber(String batchNumber) {
		this.batchNumber = batchNumber;
	}

	public String getBypass_pin_flag() {
		return bypass_pin_flag;
	}

	public void setBypass_pin_flag(String bypass_pin_flag) {
		this.bypass_pin_flag = bypass_pin_flag;
	}

	public String getCctDummyTid() {
		return cctDummyTid;
	}

	public void setCctDummyTid(String cctDummyTid) {
		this.cctDummyTid = cctDummyTid;
	}

	public String getCctSerialNumber() {
		return cctSerialNumber;
	}

	public void setCctSerialNumber(String cctSerialNumber) {
		this.cctSerialNumber = cctSerialNumber;
	}

	public String getCctTerminalId() {
		return cctTerminalId;
	}

	public void setCctTerminalId(String cctTerminalId) {
		this.cctTerminalId = cctTerminalId;
	}

	public String getCct_reboot_time() {
		return cct_reboot_time;
	}

	public void setCct_reboot_time(String cct_reboot_time) {
		this.cct_reboot_time = cct_reboot_time;
	}

	public String getCom_port() {
		return com_port;
	}

	public void setCom_port(String com_port) {
		this.com_port = com_port;
	}

	public String getCountry_code() {
		return country_code;
	}

	public void setCountry_code(String country_code) {
		this.country_code = country_code;
	}

	public String getCurrency_code() {
		return currency_code;
	}

	public void setCurrency_code(String currency_code) {
		this.currency_code = currency_code;
	}

	public String getCurrentApplicationVersion() {
		return currentApplicationVersion;
	}

	public void setCurrentApplicationVersion(String currentApplicationVersion) {
		this.currentApplicationVersion = currentApplicationVersion;
	}

	public String getDB_ENCRYPTOR_KEY() {
		return dB_ENCRYPTOR_KEY;
	}


	public String getDorterioPayPrimaryUrl() {
		return dorterioPayPrimaryUrl;
	}

	public void setDorterioPayPrimaryUrl(String dorterioPayPrimaryUrl) {
		this.dorterioPayPrimaryUrl = dorterioPayPrimaryUrl;
	}

	public String getDorterioPaySecondaryUrl() {
		return dorterioPaySecondaryUrl;
	}

	public void setDorterioPaySecondaryUrl(String dorterioPaySecondaryUrl) {
		this.dorterioPaySecondaryUrl = dorterioPaySecondaryUrl;
	}

	public String getEncrypt_keyxchng_flag() {
		return encrypt_keyxchng_flag;
	}

	public void setEncrypt_keyxchng_flag(String encrypt_keyxchng_flag) {
		this.encrypt_keyxchng_flag = encrypt_keyxchng_flag;
	}

	public String getEncryptdata() {
		return encryptdata;
	}


	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	/**
	 * The timeout is kept as text. If a caller converts it with Integer.parseInt, the default ""
	 * throws NumberFormatException, so an unset value must be checked before parsing.
	 */
	public String getHost_response_timeout() {
		return host_response_timeout;
	}

	public void setHost_response_timeout(String host_response_timeout) {
		this.host_response_timeout = host_response_timeout;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getLOG_Upload_MOD() {
		return lOG_Upload_MOD;
	}

	public void setLOG_Upload_MOD(String lOG_Upload_MOD) {
		this.lOG_Upload_MOD = lOG_Upload_MOD;
	}

	public String getLanguage_indicator() {
		return language_indicator;
	}

	public void setLanguage_indicator(String language_indicator) {
		this.language_indicator = language_indicator;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getOTSFlag() {
		return oTSFlag;
	}

	public void setOTSFlag(String oTSFlag) {
		this.oTSFlag = oTSFlag;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getP2pe_flag() {
		return p2pe_flag;
	}

	public void setP2pe_flag(String p2pe_flag) {
		this.p2pe_flag = p2pe_flag;
	}

	public String getPos_com_mode() {
		return pos_com_mode;
	}

	public void setPos_com_mode(String pos_com_mode) {
		this.pos_com_mode = pos_com_mode;
	}

	public String getRfid_flag() {
		return rfid_flag;
	}

	public void setRfid_flag(String rfid_flag) {
		this.rfid_flag = rfid_flag;
	}

	public String getScreen_timeout() {
		return screen_timeout;
	}

	public void setScreen_timeout(String screen_timeout) {
		this.screen_timeout = screen_timeout;
	}

	public String getSeed() {
		return seed;
	}

	public void setSeed(String seed) {
		this.seed = seed;
	}

	public String getSettlementBatchUploadTime() {
		return settlementBatchUploadTime;
	}

	public void setSettlementBatchUploadTime(String settlementBatchUploadTime) {
		this.settlementBatchUploadTime = settlementBatchUploadTime;
	}

	public String getSettlement_mode() {
		return settlement_mode;
	}

	public void setSettlement_mode(String settlement_mode) {
		this.settlement_mode = settlement_mode;
	}

	public String getSnF_Refund_Threshold() {
		return snF_Refund_Threshold;
	}

	public void setSnF_Refund_Threshold(String snF_Refund_Threshold) {
		this.snF_Refund_Threshold = snF_Refund_Threshold;
	}

	public String getSnF_Threshold() {
		return snF_Threshold;
	}

	public void setSnF_Threshold(String snF_Threshold) {
		this.snF_Threshold = snF_Threshold;
	}

	public String getSnF_TransType() {
		return snF_TransType;
	}

	public void setSnF_TransType(String snF_TransType) {
		this.snF_TransType = snF_TransType;
	}

	public String getSnF_Transaction_Limit() {
		return snF_Transaction_Limit;
	}

	public void setSnF_Transaction_Limit(String snF_Transaction_Limit) {
		this.snF_Transaction_Limit = snF_Transaction_Limit;
	}

	public String getSoftware_version() {
		return software_version;
	}

	public void setSoftware_version(String software_version) {
		this.software_version = software_version;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getTap_as_swipe() {
		return tap_as_swipe;
	}

	public void setTap_as_swipe(String tap_as_swipe) {
		this.tap_as_swipe = tap_as_swipe;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getSNF_Upload_MOD() {
		return sNF_Upload_MOD;
	}

	public void setSNF_Upload_MOD(String sNF_Upload_MOD) {
		this.sNF_Upload_MOD = sNF_Upload_MOD;
	}

	public String getUploadBatchTime() {
		return uploadBatchTime;
	}

	public void setUploadBatchTime(String uploadBatchTime) {
		this.uploadBatchTime = uploadBatchTime;
	}

	/**
	 * Returns the live list, not a copy: an add through the returned reference changes this
	 * object's state directly and is included the next time the object is serialized.
	 */
	public CopyOnWriteArrayList<String> getAesdk_failed_alert_store() {
		return aesdk_failed_alert_store;
	}

	/**
	 * Replaces the list reference outright. References that callers got earlier still point at the
	 * old list, and later changes to it are no longer part of this object. Passing null stores
	 * null, and the next caller that calls add on the getter's result gets a NullPointerException.
	 */
	public void setAesdk_failed_alert_store(CopyOnWriteArrayList<String> aesdk_failed_alert_store) {
		this.aesdk_failed_alert_store = aesdk_failed_alert_store;
	}

	public CopyOnWriteArrayList<String> getAesdk_host_comm_Alert() {
		return aesdk_host_comm_Alert;
	}

	public void setAesdk_host_comm_Alert(CopyOnWriteArrayList<String> aesdk_host_comm_Alert) {
		this.aesdk_host_comm_Alert = aesdk_host_comm_Alert;
	}

	public CopyOnWriteArrayList<String> getAesdk_key_exchange_Alert() {
		return aesdk_key_exchange_Alert;
	}

	public void setAesdk_key_exchange_Alert(CopyOnWriteArrayList<String> aesdk_key_exchange_Alert) {
		this.aesdk_key_exchange_Alert = aesdk_key_exchange_Alert;
	}

	public CopyOnWriteArrayList<String> getApplication_download_failure_Alert() {
		return application_download_failure_Alert;
	}

	public void setApplication_download_failure_Alert(CopyOnWriteArrayList<String> application_download_failure_Alert) {
		this.application_download_failure_Alert = application_download_failure_Alert;
	}

	public CopyOnWriteArrayList<String> getCct_failed_alert_store() {
		return cct_failed_alert_store;
	}

	public void setCct_failed_alert_store(CopyOnWriteArrayList<String> cct_failed_alert_store) {
		this.cct_failed_alert_store = cct_failed_alert_store;
	}

	public CopyOnWriteArrayList<String> getCct_key_exchange_fail_Alert() {
		return cct_key_exchange_fail_Alert;
	}

	public void setCct_key_exchange_fail_Alert(CopyOnWriteArrayList<String> cct_key_exchange_fail_Alert) {
		this.cct_key_exchange_fail_Alert = cct_key_exchange_fail_Alert;
	}

	public CopyOnWriteArrayList<String> getCct_registration_failed_Alert() {
		return cct_registration_failed_Alert;
	}

	public void setCct_registration_failed_Alert(CopyOnWriteArrayList<String> cct_registration_failed_Alert) {
		this.cct_registration_failed_Alert = cct_registration_failed_Alert;
	}

	public CopyOnWriteArrayList<String> getDebit_transaction_failed_Alert() {
		return debit_transaction_failed_Alert;
	}

	public void setDebit_transaction_failed_Alert(CopyOnWriteArrayList<String> debit_transaction_failed_Alert) {
		this.debit_transaction_failed_Alert = debit_transaction_failed_Alert;
	}

	public CopyOnWriteArrayList<String> getDuplicate_transaction_Alert() {
		return duplicate_transaction_Alert;
	}

	public void setDuplicate_transaction_Alert(CopyOnWriteArrayList<String> duplicate_transaction_Alert) {
		this.duplicate_transaction_Alert = duplicate_transaction_Alert;
	}

	public CopyOnWriteArrayList<String> getForm_factor_offline() {
		return form_factor_offline;
	}

	public void setForm_factor_offline(CopyOnWriteArrayList<String> form_factor_offline) {
		this.form_factor_offline = form_factor_offline;
	}

	public CopyOnWriteArrayList<String> getHost_res_timeout_Alert() {
		return host_res_timeout_Alert;
	}

	public void setHost_res_timeout_Alert(CopyOnWriteArrayList<String> host_res_timeout_Alert) {
		this.host_res_timeout_Alert = host_res_timeout_Alert;
	}

	public CopyOnWriteArrayList<String> getInvalid_server_response_Alert() {
		return invalid_server_response_Alert;
	}

	public void setInvalid_server_response_Alert(CopyOnWriteArrayList<String> invalid_server_response_Alert) {
		this.invalid_server_response_Alert = invalid_server_response_Alert;
	}

	public CopyOnWriteArrayList<String> getPos_cct_comm_fail_Alert() {
		return pos_cct_comm_fail_Alert;
	}

	public void setPos_cct_comm_fail_Alert(CopyOnWriteArrayList<String> pos_cct_comm_fail_Alert) {
		this.pos_cct_comm_fail_Alert = pos_cct_comm_fail_Alert;
	}

	public CopyOnWriteArrayList<String> getRequestList() {
		return requestList;
	}

	/**
	 * Swapping in a new list drops the old contents from this object's state. To empty the list
	 * while keeping shared references valid, callers clear the existing list instead.
	 */
	public void setRequestList(CopyOnWriteArrayList<String> requestList) {
		this.requestList = requestList;
	}

	/**
	 * A String-to-String map in which keys and values must both be non-null. Writing a key twice
	 * keeps only the last value: putting key A with 1 and then with 2 leaves one entry, A mapped
	 * to 2.
	 */
	public ConcurrentHashMap<String, String> getEncryptionMap() {
		return encryptionMap;
	}

	public void setEncryptionMap(ConcurrentHashMap<String, String> encryptionMap) {
		this.encryptionMap = encryptionMap;
	}

	/**
	 * Returns the live map. Iteration over it is weakly consistent: it reflects some, all or none
	 * of the updates other threads make during the loop, and it never throws
	 * ConcurrentModificationException.
	 */
	public ConcurrentHashMap<String, Object> getOfflineRefund() {
		return offlineRefund;
	}

	/**
	 * Replaces the whole map; a null argument is stored as is.
	 */
	public void setOfflineRefund(ConcurrentHashMap<String, Object> offlineRefund) {
		this.offlineRefund = offlineRefund;
	}

	public ConcurrentHashMap<String, Object> getOfflineReversal() {
		return offlineReversal;
	}

	public void setOfflineReversal(ConcurrentHashMap<String, Object> offlineReversal) {
		this.offlineReversal = offlineReversal;
	}

	public ConcurrentHashMap<String, Object> getOfflineSurvey() {
		return offlineSurvey;
	}

	public void setOfflineSurvey(ConcurrentHashMap<String, Object> offlineSurvey) {
		this.offlineSurvey = offlineSurvey;
	}

	public ConcurrentHashMap<String, Object> getOfflinesale() {
		return offlinesale;
	}

	public void setOfflinesale(ConcurrentHashMap<String, Object> offlinesale) {
		this.offlinesale = offlinesale;
	}

	public ConcurrentHashMap<String, Object> getOfflinesignature() {
		return offlinesignature;
	}

	public void setOfflinesignature(ConcurrentHashMap<String, Object> offlinesignature) {
		this.offlinesignature = offlinesignature;
	}

	public ConcurrentHashMap<String, Object> getOfflinevoid() {
		return offlinevoid;
	}

	public void setOfflinevoid(ConcurrentHashMap<String, Object> offlinevoid) {
		this.offlinevoid = offlinevoid;
	}

	public ConcurrentHashMap<String, Object> getOfflineFailReversal() {
		return offlineFailReversal;
	}

	public void setOfflineFailReversal(ConcurrentHashMap<String, Object> offlineFailReversal) {
		this.offlineFailReversal = offlineFailReversal;
	}

	/**
	 * Boolean getters read the raw field, so a fresh object reports false for every flag until its
	 * setter is called.
	 */
	public boolean isFirstTransactionCompleted() {
		return firstTransactionCompleted;
	}

	public void setFirstTransactionCompleted(boolean firstTransactionCompleted) {
		this.firstTransactionCompleted = firstTransactionCompleted;
	}

	public boolean isFormFactorOffline() {
		return formFactorOffline;
	}

	public void setFormFactorOffline(boolean formFactorOffline) {
		this.formFactorOffline = formFactorOffline;
	}

	public boolean isHostCmsFailedAlert() {
		return hostCmsFailedAlert;
	}

	public void setHostCmsFailedAlert(boolean hostCmsFailedAlert) {
		this.hostCmsFailedAlert = hostCmsFailedAlert;
	}

	public boolean isKeyExcFailAlertSent() {
		return keyExcFailAlertSent;
	}

	public void setKeyExcFailAlertSent(boolean keyExcFailAlertSent) {
		this.keyExcFailAlertSent = keyExcFailAlertSent;
	}

	public boolean isTimeOutSent() {
		return timeOutSent;
	}

	public void setTimeOutSent(boolean timeOutSent) {
		this.timeOutSent = timeOutSent;
	}

	public boolean isUrlReset() {
		return urlReset;
	}

	public void setUrlReset(boolean urlReset) {
		this.urlReset = urlReset;
	}


	public void setApplicationDownloadFailure(boolean applicationDownloadFailure) {
		this.applicationDownloadFailure = applicationDownloadFailure;
	}


	public void setCctKeyExchangeFail(boolean cctKeyExchangeFail) {
		this.cctKeyExchangeFail = cctKeyExchangeFail;
	}


	public void setDebitTransactionFailed(boolean debitTransactionFailed) {
		this.debitTransactionFailed = debitTransactionFailed;
	}


	public void setDuplicateTransaction(boolean duplicateTransaction) {
		this.duplicateTransaction = duplicateTransaction;
	}


	public void setInvalidServerResponse(boolean invalidServerResponse) {
		this.invalidServerResponse = invalidServerResponse;
	}


	public void setRegestrationDone(boolean regestrationDone) {
		this.regestrationDone = regestrationDone;
	}


	public void setTransactiondelayed(boolean transactiondelayed) {
		this.transactiondelayed = transactiondelayed;
	}

	/**
	 * Returns 0 on a new object and afterwards whatever int was last set, including negatives.
	 */
	public int getTransactionSequenceNumber() {
		return transactionSequenceNumber;
	}

	/**
	 * Stores any int with no range check; the value survives serialization with the rest of the
	 * object.
	 */
	public void setTransactionSequenceNumber(int transactionSequenceNumber) {
		this.transactionSequenceNumber = transactionSequenceNumber;
	}

	/**
	 * An offline transaction kept for upload to the host.
	 */
	public class OfflineDataCenter implements Serializable {

		/**
		 * OfflineDataCenter is a non-static inner class, so an instance can only be made from a
		 * RegistrationData instance, as in data.new OfflineDataCenter(), and it carries a hidden
		 * reference to that instance. Serializing one entry therefore also writes the whole
		 * enclosing RegistrationData. Its own UID is fixed at 1 under the same loading rule as the
		 * outer class.
		 */
		private static final long serialVersionUID = 1L;
		/**
		 * Text fields start as "" and follow the outer class's null and deserialization rules.
		 */
		private String offline_status = "";
		private String offline_request = "";
		private String requestIdentifier = "";
		private String terminal_id = "";
		private String seed_key = "";
		private String transaction_date = "";
		/**
		 * Starts false. Setting it only flips this field: it removes nothing from any map or list
		 * that holds the entry, so any code that skips marked entries must check isMarkdeleted
		 * itself.
		 */
		private boolean markdeleted;

		public String getOffline_status() {
			return offline_status;
		}

		public void setOffline_status(String offline_status) {
			this.offline_status = offline_status;
		}

		public String getOffline_request() {
			return offline_request;
		}

		public void setOffline_request(String offline_request) {
			this.offline_request = offline_request;
		}

		public String getRequestIdentifier() {
			return requestIdentifier;
		}

		public void setRequestIdentifier(String requestIdentifier) {
			this.requestIdentifier = requestIdentifier;
		}

		public String getTerminal_id() {
			return terminal_id;
		}

		public void setTerminal_id(String terminal_id) {
			this.terminal_id = terminal_id;
		}

		public String getSeed_key() {
			return seed_key;
		}

		public void setSeed_key(String seed_key) {
			this.seed_key = seed_key;
		}


		/**
		 * Stores the date text as given, with no format check or parsing.
		 */
		public void setTransaction_date(String transaction_date) {
			this.transaction_date = transaction_date;
		}

		public boolean isMarkdeleted() {
			return markdeleted;
		}

		public void setMarkdeleted(boolean markdeleted) {
			this.markdeleted = markdeleted;
		}
	}
}
