/*
 * Turns an UPDATEPEDINIT01 response into a stored terminal-initialisation record. parseResult
 * reads the model and serial, pushes them into EcommConfiguration and DataManager, and then loads
 * the UpdatePedInitEntity for that serial, or creates one. It then removes the STX/ETX markers
 * from the Data.getLiveTemplateParameters string and decodes it into a second JSON object. Dotted
 * tags from that object are copied onto the entity before it is saved. Every failure is caught and
 * logged, so the caller sees no exception and cannot tell whether the save happened.
 */
package com.dorterio.AndroidPed.APIAbstract.commandResultParser;

import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandResultParser;
import com.dorterio.AndroidPed.adapter.bo.ResponseBO;
import com.dorterio.AndroidPed.commonutils.DataManager;
import com.dorterio.AndroidPed.commonutils.PaxUtils;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.enterprise.database.DAO.RegistrationDAOImpl;
import com.dorterio.aesdk.enterprise.database.DAO.RegistrationDao;
import com.dorterio.aesdk.enterprise.database.entities.UpdatePedInitEntity;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Parser for UPDATEPEDINIT01
 */
public class UPDATEPEDINIT01ResultParser extends ResponseBO implements CommandResultParser {
	/**
	 * Logger named after the class; errors logged through it are prefixed with the instance's
	 * logKey.
	 */
	static LoggerService LOG = LoggerFactory.getLoggerManager("UPDATEPEDINIT01ResultParser");
	/**
	 * Created once, when the class is initialised, from whatever activity context AndroidUtils
	 * returns at that moment, and shared by every parser instance.
	 */
	private static RegistrationDao daoImpl = new RegistrationDAOImpl(AndroidUtils.getActivityContext());
	/**
	 * Prefix for error log lines, so a failure can be linked to the command exchange that produced
	 * it.
	 */
	private final String logKey ;

	/**
	 * The response object is stored through ResponseBO and only read later, in parseResult; its
	 * toString() must yield the JSON text.
	 */
	public UPDATEPEDINIT01ResultParser(String logkey,Object response) {
		setResponse(response);
		this.logKey = logkey;
	}

	/**
	 * Only delegates to ResponseBO; parseResult reads the stored response through it.
	 */
	@Override
	public Object getResponse() {
		return super.getResponse();
	}

	@Override
	public void parseResult() {
		try {
		    // A null response raises NullPointerException here, which the catch below logs, and
		    // nothing is changed.
		    JSONObject jsonResObj = new JSONObject(getResponse().toString());
		    // optJSONObject gives null when the key is missing, so the next line then throws and
		    // nothing is updated or saved.
		    JSONObject jsonObject = jsonResObj.optJSONObject("UPDATEPEDINIT01");
		    
		    // Model and serial go into shared state before any database work, so they stay updated
		    // even if a later step fails and no row is saved.
		    EcommConfiguration.setModelName(jsonObject.optString("Model"));
		    // optString returns "" for a missing key, so an absent Serial makes the empty string
		    // the current serial and the lookup key below.
		    DataManager.setCurrentPEDSerialNo(jsonObject.optString("Serial"));
		    
		    // Looked up by the serial just placed in DataManager, so the record matches the
		    // terminal named in this response.
		    UpdatePedInitEntity updatePedInitEntity = (UpdatePedInitEntity) daoImpl
		    .load(UpdatePedInitEntity.class, DataManager.getCurrentPEDSerialNo());       
		    
		    // No stored row for this serial, so a blank entity is built and filled from scratch.
		    if(updatePedInitEntity==null){
				updatePedInitEntity = new UpdatePedInitEntity();
		    }

		    // Set on both paths so that a newly created entity carries its key before save.
		    updatePedInitEntity.setSerial_no(DataManager.getCurrentPEDSerialNo());
		    updatePedInitEntity.setModel(EcommConfiguration.getModelName());
		    updatePedInitEntity.setTerminal_id(jsonObject.optString("TID"));
		    updatePedInitEntity.setMerchant_id(jsonObject.optString("MID"));
		    updatePedInitEntity.setStore_id(jsonObject.optString("SID"));
		    
		    // Unlike optString, getString throws JSONException when getLiveTemplateParameters is
		    // missing; a missing Data object fails one step earlier with NullPointerException.
		    JSONObject dataJson = jsonObject.optJSONObject("Data");
		    // StringUtils.remove drops every occurrence of "ETX", not just a trailing one; replace
		    // on the next line does the same for "STX", so "STXABCDETX" becomes "ABCD".
		    String tempData = StringUtils.remove(dataJson.getString("getLiveTemplateParameters"),"ETX");
		    tempData= tempData.replace("STX", "");
		    // The bytes from hex2byte are turned into text with the platform default charset and
		    // must form a JSON object, or the next line throws.
		    String jsonData = new String(PaxUtils.hex2byte(tempData));
		    JSONObject jsonObj = new JSONObject(jsonData);
		    
		    // Each setter takes one dotted tag from the decoded template; the tag strings must
		    // match the keys in that payload exactly.
		    updatePedInitEntity.setLanguage_indicator(PaxUtils.getString(jsonObj, "3.4"));
		    updatePedInitEntity.setSoftware_version(PaxUtils.getString(jsonObj, "3.5"));
		    updatePedInitEntity.setTimezone(PaxUtils.getString(jsonObj, "3.8"));
		    updatePedInitEntity.setCurrency_code(PaxUtils.getString(jsonObj, "4.20"));
		    updatePedInitEntity.setCountry_code(PaxUtils.getString(jsonObj, "4.21"));
		    updatePedInitEntity.setParameter_count(PaxUtils.getString(jsonObj, "92.1.1"));
		    updatePedInitEntity.setAuruspay_primary_url(PaxUtils.getString(jsonObj, "92.1.2"));
		    updatePedInitEntity.setAuruspay_secondary_url(PaxUtils.getString(jsonObj, "92.1.3"));
		    updatePedInitEntity.setAuruspay_primary_port(PaxUtils.getString(jsonObj, "92.1.4"));
		    updatePedInitEntity.setAuruspay_secondary_port(PaxUtils.getString(jsonObj, "92.1.5"));
		    updatePedInitEntity.setSsl_flag(PaxUtils.getString(jsonObj, "92.1.6"));
		    updatePedInitEntity.setEcr_url(PaxUtils.getString(jsonObj, "92.1.7"));
		    updatePedInitEntity.setEcr_port(PaxUtils.getString(jsonObj, "92.1.9"));
		    updatePedInitEntity.setAllow_gift_swipe(PaxUtils.getString(jsonObj, "92.2.4"));
		    updatePedInitEntity.setDisplay_inintial_card_number(PaxUtils.getString(jsonObj, "92.2.5"));
		    updatePedInitEntity.setAllow_an_keypad(PaxUtils.getString(jsonObj, "92.2.6"));
		    updatePedInitEntity.setManual_entry_card_type(PaxUtils.getString(jsonObj, "92.2.11"));
		    updatePedInitEntity.setCheck_duplicate_trans_flag(PaxUtils.getString(jsonObj, "92.2.3"));
		    updatePedInitEntity.setRfid_flag(PaxUtils.getString(jsonObj, "92.22.1"));
		    updatePedInitEntity.setP2pe_flag1(PaxUtils.getString(jsonObj, "92.22.3"));
		    updatePedInitEntity.setPos_featured_list_flag(PaxUtils.getString(jsonObj, "92.22.5"));
		    updatePedInitEntity.setSupport_emv(PaxUtils.getString(jsonObj, "92.22.6"));
		    updatePedInitEntity.setAmount_confirm_prompt(PaxUtils.getString(jsonObj, "92.22.9"));
		    updatePedInitEntity.setReboot_time(PaxUtils.getString(jsonObj, "92.22.10"));
		    updatePedInitEntity.setFactory_def(PaxUtils.getString(jsonObj, "92.22.11"));
		    updatePedInitEntity.setHost_response_timeout(PaxUtils.getString(jsonObj, "92.22.12"));
		    updatePedInitEntity.setScreen_timeout(PaxUtils.getString(jsonObj, "92.22.13"));
		    updatePedInitEntity.setAuto_upgrade_status(PaxUtils.getString(jsonObj, "92.22.15"));
		    updatePedInitEntity.setAllow_signature_prompt(PaxUtils.getString(jsonObj, "92.4.1"));
		    updatePedInitEntity.setSignature_prompt_threshold(PaxUtils.getString(jsonObj, "92.4.3"));
		    updatePedInitEntity.setTip_flag(PaxUtils.getString(jsonObj, "92.5.1"));
		    updatePedInitEntity.setAllow_snf(PaxUtils.getString(jsonObj, "92.6.1"));
		    updatePedInitEntity.setSnf_transaction_limit(PaxUtils.getString(jsonObj, "92.6.3"));
		    updatePedInitEntity.setBatch_upload_time(PaxUtils.getString(jsonObj, "92.6.5"));
		    updatePedInitEntity.setSnf_batch_limit(PaxUtils.getString(jsonObj, "92.6.6"));
		    updatePedInitEntity.setSm_alert_interval(PaxUtils.getString(jsonObj, "92.6.8"));
		    updatePedInitEntity.setBatch_upload_upper_time(PaxUtils.getString(jsonObj, "92.6.9"));
		    updatePedInitEntity.setAllow_ecncryption(PaxUtils.getString(jsonObj, "92.7.3"));
		    updatePedInitEntity.setRsa_public_key(PaxUtils.getString(jsonObj, "92.7.4"));
		    updatePedInitEntity.setKey_expiry(PaxUtils.getString(jsonObj, "92.7.5"));
		    updatePedInitEntity.setAllow_sm(PaxUtils.getString(jsonObj, "92.9.1"));
		    updatePedInitEntity.setSm_primary_url(PaxUtils.getString(jsonObj, "92.9.3"));
		    updatePedInitEntity.setSm_secondary_url(PaxUtils.getString(jsonObj, "92.9.4"));
		    updatePedInitEntity.setSm_primary_port(PaxUtils.getString(jsonObj, "92.9.5"));
		    updatePedInitEntity.setSm_secondary_port(PaxUtils.getString(jsonObj, "92.9.6"));
		    updatePedInitEntity.setAesdk_software_version(PaxUtils.getString(jsonObj, "91.1.9"));
		    updatePedInitEntity.setE335_serial_number(PaxUtils.getString(jsonObj, "91.1.11"));
		    updatePedInitEntity.setRegistry_name(PaxUtils.getString(jsonObj, "91.2.5"));
		    updatePedInitEntity.setRegister_id(PaxUtils.getString(jsonObj, "91.2.6"));
		    updatePedInitEntity.setLane_number(PaxUtils.getString(jsonObj, "91.2.9"));
		    updatePedInitEntity.setAllow_survey_prompt(PaxUtils.getString(jsonObj, "92.10.1"));
		    updatePedInitEntity.setGlobal_emv_credit_tid(PaxUtils.getString(jsonObj, "92.11.1"));
		    updatePedInitEntity.setGlobal_emv_debit_tid(PaxUtils.getString(jsonObj, "92.11.2"));
		    updatePedInitEntity.setPlcc_credit_tid(PaxUtils.getString(jsonObj, "92.11.3"));
		    updatePedInitEntity.setPlcc_debit_tid(PaxUtils.getString(jsonObj, "92.11.4"));
		    updatePedInitEntity.setDatawire_debit_tid(PaxUtils.getString(jsonObj, "92.11.6"));
		    updatePedInitEntity.setCheck_processor_tid(PaxUtils.getString(jsonObj, "92.11.7"));
		    updatePedInitEntity.setFleet_tid(PaxUtils.getString(jsonObj, "92.11.8"));
		    updatePedInitEntity.setFleet_datawire_tid(PaxUtils.getString(jsonObj, "92.11.9"));
		    updatePedInitEntity.setEbt_tid(PaxUtils.getString(jsonObj, "92.11.10"));
		    updatePedInitEntity.setEbt_datawire_tid(PaxUtils.getString(jsonObj, "92.11.11"));
		    updatePedInitEntity.setFsa_tid(PaxUtils.getString(jsonObj, "92.11.12"));
		    updatePedInitEntity.setFsa_datawire_tid(PaxUtils.getString(jsonObj, "92.11.13"));
		    updatePedInitEntity.setPrepaid_tid(PaxUtils.getString(jsonObj, "92.11.14"));
		    updatePedInitEntity.setPrepaid_datawire_tid(PaxUtils.getString(jsonObj, "92.11.15"));
		    updatePedInitEntity.setCharity_details(PaxUtils.getString(jsonObj, "92.12.2"));
		    updatePedInitEntity.setCashback_flag(PaxUtils.getString(jsonObj, "92.19.14"));
		    updatePedInitEntity.setZip_prompt(PaxUtils.getString(jsonObj, "92.19.24"));
		    updatePedInitEntity.setAdsdk_api(PaxUtils.getString(jsonObj, "92.19.51"));
		    updatePedInitEntity.setPassword_quarter(PaxUtils.getString(jsonObj, "92.21.1"));
		    updatePedInitEntity.setPassword_expiry(PaxUtils.getString(jsonObj, "92.21.2"));
		    updatePedInitEntity.setPassword(PaxUtils.getString(jsonObj, "92.21.3"));
		    updatePedInitEntity.setImage_expiry_date(PaxUtils.getString(jsonObj, "71.3.14"));
		    
		    // Runs only if every step above succeeded; any exception before this point leaves the
		    // database unchanged.
		    daoImpl.save(updatePedInitEntity);
		    LOG.info("CCTCONFIGINFO Data Saved into Database");
		    
		} catch (Exception e) {
		    // Every failure ends here, including bad JSON, a missing key or a database error, and
		    // it is only logged, so callers must not assume the record was saved.
		    LOG.error(	logKey+"Exception @ PEDINIT01ResultParser :: ",e);
		}
	}
}
