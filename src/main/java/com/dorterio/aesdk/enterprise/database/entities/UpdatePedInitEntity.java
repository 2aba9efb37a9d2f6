/*
 * Holds a flat record of eighty-one text values, each read and written through its own getter and
 * setter, plus a toString that puts all of them except id on one line with the password hidden.
 * Every field starts as the empty string except id, which starts as "01". Nothing is parsed,
 * validated or converted, so formats, units and allowed values are set entirely by the code that
 * fills an instance and the code that reads it. Calls may come in any order, because each setter
 * writes only its own field and no value is derived from another.
 */
package com.dorterio.aesdk.enterprise.database.entities;

/**
 * Only the implicit no-argument constructor exists, so a new instance always holds the field
 * defaults until setters run. equals and hashCode are not overridden, so two instances with
 * identical values are still unequal, and hash-based collections treat each instance as a distinct
 * key.
 */
public class UpdatePedInitEntity {


    /**
     * Starts as "01"; setId stores into this field and getId returns it.
     */
    private String id="01";
    /**
     * Fields start as "" rather than null, so a getter on a fresh instance returns an empty
     * string. A setter called with null replaces that default, and from then on the getter returns
     * null and toString prints 'null' for it.
     */
    private String serial_no="";
    private String model="";
    private String corp_id="";
    private String merchant_id="";
    private String store_id="";
    private String terminal_id="";
    private String form_factor_code="";
    private String language_indicator="";
    private String software_version="";
    private String timezone="";
    private String currency_code="";
    private String country_code="";
    /**
     * This is stored text like every other field. Nothing in the class counts the fields or checks
     * this value against them, so it holds whatever the caller last set.
     */
    private String parameter_count="";
    /**
     * URL values are kept exactly as passed, with no trimming and no format check. An empty string
     * therefore means the value was never set or was set to "".
     */
    private String auruspay_primary_url="";
    private String auruspay_secondary_url="";
    /**
     * Ports are text, so the caller converts them before use. Integer.parseInt("") throws
     * NumberFormatException, which means reading an unset port that way fails rather than giving
     * zero.
     */
    private String auruspay_primary_port="";
    private String auruspay_secondary_port="";
    /**
     * Flag-like values are not normalised. "Y", "y" and " Y" are stored as three different
     * strings, so any comparison must match the exact text the writer used.
     */
    private String ssl_flag="";
    private String ecr_url="";
    private String ecr_port="";
    private String allow_gift_swipe="";
    private String display_inintial_card_number="";
    private String allow_an_keypad="";
    private String manual_entry_card_type="";
    private String check_duplicate_trans_flag="";
    private String rfid_flag="";
    private String p2pe_flag1="";
    private String pos_featured_list_flag="";
    private String support_emv="";
    private String amount_confirm_prompt="";
    /**
     * Time values are opaque text with no parsing. For example, "0300" and "03:00" are both
     * accepted, and readers must agree on one format.
     */
    private String reboot_time="";
    private String factory_def="";
    /**
     * Timeouts carry no unit here. A value such as "30" means whatever the reader assumes, so
     * writer and reader must share that assumption.
     */
    private String host_response_timeout="";
    private String screen_timeout="";
    private String auto_upgrade_status="";
    private String allow_signature_prompt="";
    private String signature_prompt_threshold="";
    private String tip_flag="";
    private String allow_snf="";
    private String snf_transaction_limit="";
    private String batch_upload_time="";
    private String snf_batch_limit="";
    private String sm_alert_interval="";
    private String batch_upload_upper_time="";
    private String allow_ecncryption="";
    /**
     * The key text is stored and returned unchanged, with no decoding or structure check. Unlike
     * password, it appears in full in the toString output.
     */
    private String rsa_public_key="";
    private String key_expiry="";
    private String allow_sm="";
    private String sm_primary_url="";
    private String sm_secondary_url="";
    private String sm_primary_port="";
    private String sm_secondary_port="";
    private String aesdk_software_version="";
    private String e335_serial_number="";
    private String registry_name="";
    private String register_id="";
    private String lane_number="";
    private String allow_survey_prompt="";
    private String global_emv_credit_tid="";
    private String global_emv_debit_tid="";
    private String plcc_credit_tid="";
    private String plcc_debit_tid="";
    private String datawire_debit_tid="";
    private String check_processor_tid="";
    private String fleet_tid="";
    private String fleet_datawire_tid="";
    private String ebt_tid="";
    private String ebt_datawire_tid="";
    private String fsa_tid="";
    private String fsa_datawire_tid="";
    private String prepaid_tid="";
    private String prepaid_datawire_tid="";
    private String charity_details="";
    private String cashback_flag="";
    private String zip_prompt="";
    private String adsdk_api="";
    /**
     * Although these two fields sit next to password, toString prints both of them unmasked. Only
     * password itself is replaced by '***'.
     */
    private String password_quarter="";
    private String password_expiry="";
    /**
     * The value is held as plain text for the life of the object. Hiding happens only when
     * toString builds its output string.
     */
    private String password="";
    /**
     * The spaces before '=' in this declaration are ignored by Java. The matching key in the
     * toString output is written with those spaces, though, so anything that parses the dump sees
     * "image_expiry_date   ".
     */
    private String image_expiry_date   ="";



    /**
     * Builds a single-line dump of every field except id, in declaration order, with the password
     * value masked. Each other value is
     * wrapped in single quotes, so an unset field shows as ''. A field set to null prints as
     * 'null', because Java string concatenation turns a null reference into the text "null".
     */
    @Override
    public String toString() {
        // The label at the start of the output is a string literal, so renaming the class leaves
        // it unchanged. Each pair is written as name='value' and separated by ", ". A value that
        // contains a quote or comma is printed raw, so the output cannot be split back into fields
        // reliably.
        return "CCTRegistrationEntity{" +
                "serial_no='" + serial_no + '\'' +
                ", model='" + model + '\'' +
                ", corp_id='" + corp_id + '\'' +
                ", merchant_id='" + merchant_id + '\'' +
                ", store_id='" + store_id + '\'' +
                ", terminal_id='" + terminal_id + '\'' +
                ", form_factor_code='" + form_factor_code + '\'' +
                ", language_indicator='" + language_indicator + '\'' +
                ", software_version='" + software_version + '\'' +
                ", timezone='" + timezone + '\'' +
                ", currency_code='" + currency_code + '\'' +
                ", country_code='" + country_code + '\'' +
                ", parameter_count='" + parameter_count + '\'' +
                ", auruspay_primary_url='" + auruspay_primary_url + '\'' +
                ", auruspay_secondary_url='" + auruspay_secondary_url + '\'' +
                ", auruspay_primary_port='" + auruspay_primary_port + '\'' +
                ", auruspay_secondary_port='" + auruspay_secondary_port + '\'' +
                ", ssl_flag='" + ssl_flag + '\'' +
                ", ecr_url='" + ecr_url + '\'' +
                ", ecr_port='" + ecr_port + '\'' +
                ", allow_gift_swipe='" + allow_gift_swipe + '\'' +
                ", display_inintial_card_number='" + display_inintial_card_number + '\'' +
                ", allow_an_keypad='" + allow_an_keypad + '\'' +
                ", manual_entry_card_type='" + manual_entry_card_type + '\'' +
                ", check_duplicate_trans_flag='" + check_duplicate_trans_flag + '\'' +
                ", rfid_flag='" + rfid_flag + '\'' +
                ", p2pe_flag1='" + p2pe_flag1 + '\'' +
                ", pos_featured_list_flag='" + pos_featured_list_flag + '\'' +
                ", support_emv='" + support_emv + '\'' +
                ", amount_confirm_prompt='" + amount_confirm_prompt + '\'' +
                ", reboot_time='" + reboot_time + '\'' +
                ", factory_def='" + factory_def + '\'' +
                ", host_response_timeout='" + host_response_timeout + '\'' +
                ", screen_timeout='" + screen_timeout + '\'' +
                ", auto_upgrade_status='" + auto_upgrade_status + '\'' +
                ", allow_signature_prompt='" + allow_signature_prompt + '\'' +
                ", signature_prompt_threshold='" + signature_prompt_threshold + '\'' +
                ", tip_flag='" + tip_flag + '\'' +
                ", allow_snf='" + allow_snf + '\'' +
                ", snf_transaction_limit='" + snf_transaction_limit + '\'' +
                ", batch_upload_time='" + batch_upload_time + '\'' +
                ", snf_batch_limit='" + snf_batch_limit + '\'' +
                ", sm_alert_interval='" + sm_alert_interval + '\'' +
                ", batch_upload_upper_time='" + batch_upload_upper_time + '\'' +
                ", allow_ecncryption='" + allow_ecncryption + '\'' +
                ", rsa_public_key='" + rsa_public_key + '\'' +
                ", key_expiry='" + key_expiry + '\'' +
                ", allow_sm='" + allow_sm + '\'' +
                ", sm_primary_url='" + sm_primary_url + '\'' +
                ", sm_secondary_url='" + sm_secondary_url + '\'' +
                ", sm_primary_port='" + sm_primary_port + '\'' +
                ", sm_secondary_port='" + sm_secondary_port + '\'' +
                ", aesdk_software_version='" + aesdk_software_version + '\'' +
                ", e335_serial_number='" + e335_serial_number + '\'' +
                ", registry_name='" + registry_name + '\'' +
                ", register_id='" + register_id + '\'' +
                ", lane_number='" + lane_number + '\'' +
                ", allow_survey_prompt='" + allow_survey_prompt + '\'' +
                ", global_emv_credit_tid='" + global_emv_credit_tid + '\'' +
                ", global_emv_debit_tid='" + global_emv_debit_tid + '\'' +
                ", plcc_credit_tid='" + plcc_credit_tid + '\'' +
                ", plcc_debit_tid='" + plcc_debit_tid + '\'' +
                ", datawire_debit_tid='" + datawire_debit_tid + '\'' +
                ", check_processor_tid='" + check_processor_tid + '\'' +
                ", fleet_tid='" + fleet_tid + '\'' +
                ", fleet_datawire_tid='" + fleet_datawire_tid + '\'' +
                ", ebt_tid='" + ebt_tid + '\'' +
                ", ebt_datawire_tid='" + ebt_datawire_tid + '\'' +
                ", fsa_tid='" + fsa_tid + '\'' +
                ", fsa_datawire_tid='" + fsa_datawire_tid + '\'' +
                ", prepaid_tid='" + prepaid_tid + '\'' +
                ", prepaid_datawire_tid='" + prepaid_datawire_tid + '\'' +
                ", charity_details='" + charity_details + '\'' +
                ", cashback_flag='" + cashback_flag + '\'' +
                ", zip_prompt='" + zip_prompt + '\'' +
                ", adsdk_api='" + adsdk_api + '\'' +
                ", password_quarter='" + password_quarter + '\'' +
                ", password_expiry='" + password_expiry + '\'' +
                ", password='***'" +
                ", image_expiry_date   ='" + image_expiry_date + '\'' +
                '}';
    }



    /**
     * The value starts as "01" until setId replaces it. Because toString omits id, two dumps that
     * differ only in id print identically.
     */
    public String getId() {
        return id;
    }

    /**
     * Any string is accepted here, including null and "", and it replaces the "01" default with no
     * check.
     */
    public void setId(String id) {
        this.id = id;
    }



    /**
     * This field and e335_serial_number are separate; setting one leaves the other at its previous
     * value, "" by default.
     */
    public String getSerial_no() {
        return serial_no;
    }

    /**
     * Each setter stores the reference it receives. Strings are immutable, so the caller cannot
     * change the stored value afterwards through that reference.
     */
    public void setSerial_no(String serial_no) {
        this.serial_no = serial_no;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Every getter returns the stored String reference directly. For the same immutability reason,
     * a reader cannot alter the object's state through what it gets back.
     */
    public String getCorp_id() {
        return corp_id;
    }

    public void setCorp_id(String corp_id) {
        this.corp_id = corp_id;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getTerminal_id() {
        return terminal_id;
    }

    public void setTerminal_id(String terminal_id) {
        this.terminal_id = terminal_id;
    }

    public String getForm_factor_code() {
        return form_factor_code;
    }

    public void setForm_factor_code(String form_factor_code) {
        this.form_factor_code = form_factor_code;
    }

    public String getLanguage_indicator() {
        return language_indicator;
    }

    public void setLanguage_indicator(String language_indicator) {
        this.language_indicator = language_indicator;
    }

    /**
     * This value is independent of aesdk_software_version. The class never compares or copies one
     * into the other.
     */
    public String getSoftware_version() {
        return software_version;
    }

    public void setSoftware_version(String software_version) {
        this.software_version = software_version;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getParameter_count() {
        return parameter_count;
    }

    public void setParameter_count(String parameter_count) {
        this.parameter_count = parameter_count;
    }

    /**
     * Primary and secondary values are separate fields. Nothing here falls back from one to the
     * other when a value is empty, so any fallback belongs to the reader.
     */
    public String getAuruspay_primary_url() {
        return auruspay_primary_url;
    }

    public void setAuruspay_primary_url(String auruspay_primary_url) {
        this.auruspay_primary_url = auruspay_primary_url;
    }

    public String getAuruspay_secondary_url() {
        return auruspay_secondary_url;
    }

    public void setAuruspay_secondary_url(String auruspay_secondary_url) {
        this.auruspay_secondary_url = auruspay_secondary_url;
    }

    public String getAuruspay_primary_port() {
        return auruspay_primary_port;
    }

    /**
     * For example, after setAuruspay_primary_port("8443") a reader that calls Integer.parseInt
     * gets 8443. If the port was never set, the same call throws because the value is "".
     */
    public void setAuruspay_primary_port(String auruspay_primary_port) {
        this.auruspay_primary_port = auruspay_primary_port;
    }

    public String getAuruspay_secondary_port() {
        return auruspay_secondary_port;
    }

    public void setAuruspay_secondary_port(String auruspay_secondary_port) {
        this.auruspay_secondary_port = auruspay_secondary_port;
    }

    public String getSsl_flag() {
        return ssl_flag;
    }

    public void setSsl_flag(String ssl_flag) {
        this.ssl_flag = ssl_flag;
    }

    public String getEcr_url() {
        return ecr_url;
    }

    public void setEcr_url(String ecr_url) {
        this.ecr_url = ecr_url;
    }

    public String getEcr_port() {
        return ecr_port;
    }

    public void setEcr_port(String ecr_port) {
        this.ecr_port = ecr_port;
    }

    /**
     * Like the other flags, this returns exactly what was stored, so an unset value comes back as
     * "", not as a false-like string.
     */
    public String getAllow_gift_swipe() {
        return allow_gift_swipe;
    }

    public void setAllow_gift_swipe(String allow_gift_swipe) {
        this.allow_gift_swipe = allow_gift_swipe;
    }

    public String getDisplay_inintial_card_number() {
        return display_inintial_card_number;
    }

    public void setDisplay_inintial_card_number(String display_inintial_card_number) {
        this.display_inintial_card_number = display_inintial_card_number;
    }

    public String getAllow_an_keypad() {
        return allow_an_keypad;
    }

    public void setAllow_an_keypad(String allow_an_keypad) {
        this.allow_an_keypad = allow_an_keypad;
    }

    public String getManual_entry_card_type() {
        return manual_entry_card_type;
    }

    public void setManual_entry_card_type(String manual_entry_card_type) {
        this.manual_entry_card_type = manual_entry_card_type;
    }

    public String getCheck_duplicate_trans_flag() {
        return check_duplicate_trans_flag;
    }

    public void setCheck_duplicate_trans_flag(String check_duplicate_trans_flag) {
        this.check_duplicate_trans_flag = check_duplicate_trans_flag;
    }

    public String getRfid_flag() {
        return rfid_flag;
    }

    public void setRfid_flag(String rfid_flag) {
        this.rfid_flag = rfid_flag;
    }

    public String getP2pe_flag1() {
        return p2pe_flag1;
    }

    public void setP2pe_flag1(String p2pe_flag1) {
        this.p2pe_flag1 = p2pe_flag1;
    }

    public String getPos_featured_list_flag() {
        return pos_featured_list_flag;
    }

    public void setPos_featured_list_flag(String pos_featured_list_flag) {
        this.pos_featured_list_flag = pos_featured_list_flag;
    }

    public String getSupport_emv() {
        return support_emv;
    }

    public void setSupport_emv(String support_emv) {
        this.support_emv = support_emv;
    }

    /**
     * Prompt settings are independent strings. Turning one on does not change any other prompt
     * field.
     */
    public String getAmount_confirm_prompt() {
        return amount_confirm_prompt;
    }

    public void setAmount_confirm_prompt(String amount_confirm_prompt) {
        this.amount_confirm_prompt = amount_confirm_prompt;
    }

    public String getReboot_time() {
        return reboot_time;
    }

    public void setReboot_time(String reboot_time) {
        this.reboot_time = reboot_time;
    }

    public String getFactory_def() {
        return factory_def;
    }

    public void setFactory_def(String factory_def) {
        this.factory_def = factory_def;
    }

    public String getHost_response_timeout() {
        return host_response_timeout;
    }

    public void setHost_response_timeout(String host_response_timeout) {
        this.host_response_timeout = host_response_timeout;
    }

    public String getScreen_timeout() {
        return screen_timeout;
    }

    public void setScreen_timeout(String screen_timeout) {
        this.screen_timeout = screen_timeout;
    }

    public String getAuto_upgrade_status() {
        return auto_upgrade_status;
    }

    public void setAuto_upgrade_status(String auto_upgrade_status) {
        this.auto_upgrade_status = auto_upgrade_status;
    }

    public String getAllow_signature_prompt() {
        return allow_signature_prompt;
    }

    public void setAllow_signature_prompt(String allow_signature_prompt) {
        this.allow_signature_prompt = allow_signature_prompt;
    }

    /**
     * This threshold is text. Any numeric comparison needs the caller to convert it first, and an
     * unset "" value fails that conversion.
     */
    public String getSignature_prompt_threshold() {
        return signature_prompt_threshold;
    }

    public void setSignature_prompt_threshold(String signature_prompt_threshold) {
        this.signature_prompt_threshold = signature_prompt_threshold;
    }


    public String getTip_flag() {
        return tip_flag;
    }

    public void setTip_flag(String tip_flag) {
        this.tip_flag = tip_flag;
    }

    public String getAllow_snf() {
        return allow_snf;
    }

    public void setAllow_snf(String allow_snf) {
        this.allow_snf = allow_snf;
    }

    /**
     * This limit is text with no range check. Negative, zero or non-numeric strings are all stored
     * as given.
     */
    public String getSnf_transaction_limit() {
        return snf_transaction_limit;
    }

    public void setSnf_transaction_limit(String snf_transaction_limit) {
        this.snf_transaction_limit = snf_transaction_limit;
    }

    public String getBatch_upload_time() {
        return batch_upload_time;
    }

    public void setBatch_upload_time(String batch_upload_time) {
        this.batch_upload_time = batch_upload_time;
    }

    public String getSnf_batch_limit() {
        return snf_batch_limit;
    }

    public void setSnf_batch_limit(String snf_batch_limit) {
        this.snf_batch_limit = snf_batch_limit;
    }

    /**
     * Interval values are plain strings with no unit attached, and this class schedules nothing
     * based on them.
     */
    public String getSm_alert_interval() {
        return sm_alert_interval;
    }

    public void setSm_alert_interval(String sm_alert_interval) {
        this.sm_alert_interval = sm_alert_interval;
    }

    public String getBatch_upload_upper_time() {
        return batch_upload_upper_time;
    }

    public void setBatch_upload_upper_time(String batch_upload_upper_time) {
        this.batch_upload_upper_time = batch_upload_upper_time;
    }


    public String getAllow_ecncryption() {
        return allow_ecncryption;
    }

    public void setAllow_ecncryption(String allow_ecncryption) {
        this.allow_ecncryption = allow_ecncryption;
    }

    /**
     * This returns the exact text passed to setRsa_public_key, or "" if it was never set. No key
     * object is built here.
     */
    public String getRsa_public_key() {
        return rsa_public_key;
    }

    public void setRsa_public_key(String rsa_public_key) {
        this.rsa_public_key = rsa_public_key;
    }

    public String getKey_expiry() {
        return key_expiry;
    }

    /**
     * Expiry values are stored as text and never compared with the current time here. Expiry is
     * only enforced if a reader checks it.
     */
    public void setKey_expiry(String key_expiry) {
        this.key_expiry = key_expiry;
    }

    public String getAllow_sm() {
        return allow_sm;
    }

    public void setAllow_sm(String allow_sm) {
        this.allow_sm = allow_sm;
    }

    public String getSm_primary_url() {
        return sm_primary_url;
    }

    public void setSm_primary_url(String sm_primary_url) {
        this.sm_primary_url = sm_primary_url;
    }

    public String getSm_secondary_url() {
        return sm_secondary_url;
    }

    public void setSm_secondary_url(String sm_secondary_url) {
        this.sm_secondary_url = sm_secondary_url;
    }

    public String getSm_primary_port() {
        return sm_primary_port;
    }

    public void setSm_primary_port(String sm_primary_port) {
        this.sm_primary_port = sm_primary_port;
    }

    public String getSm_secondary_port() {
        return sm_secondary_port;
    }

    public void setSm_secondary_port(String sm_secondary_port) {
        this.sm_secondary_port = sm_secondary_port;
    }


    /**
     * This is a separate field from software_version, so setting either leaves the other
     * unchanged.
     */
    public String getAesdk_software_version() {
        return aesdk_software_version;
    }

    public void setAesdk_software_version(String aesdk_software_version) {
        this.aesdk_software_version = aesdk_software_version;
    }

    public String getE335_serial_number() {
        return e335_serial_number;
    }

    public void setE335_serial_number(String e335_serial_number) {
        this.e335_serial_number = e335_serial_number;
    }

    public String getRegistry_name() {
        return registry_name;
    }

    public void setRegistry_name(String registry_name) {
        this.registry_name = registry_name;
    }

    /**
     * register_id and registry_name are independent fields. Neither is derived from or checked
     * against the other.
     */
    public String getRegister_id() {
        return register_id;
    }

    public void setRegister_id(String register_id) {
        this.register_id = register_id;
    }

    public String getLane_number() {
        return lane_number;
    }

    public void setLane_number(String lane_number) {
        this.lane_number = lane_number;
    }


    public String getAllow_survey_prompt() {
        return allow_survey_prompt;
    }

    public void setAllow_survey_prompt(String allow_survey_prompt) {
        this.allow_survey_prompt = allow_survey_prompt;
    }

    /**
     * Each identifier of this kind has its own field. Setting one leaves all the others at ""
     * unless they are set separately.
     */
    public String getGlobal_emv_credit_tid() {
        return global_emv_credit_tid;
    }

    public void setGlobal_emv_credit_tid(String global_emv_credit_tid) {
        this.global_emv_credit_tid = global_emv_credit_tid;
    }

    public String getGlobal_emv_debit_tid() {
        return global_emv_debit_tid;
    }

    public void setGlobal_emv_debit_tid(String global_emv_debit_tid) {
        this.global_emv_debit_tid = global_emv_debit_tid;
    }


    public String getPlcc_credit_tid() {
        return plcc_credit_tid;
    }

    public void setPlcc_credit_tid(String plcc_credit_tid) {
        this.plcc_credit_tid = plcc_credit_tid;
    }

    public String getPlcc_debit_tid() {
        return plcc_debit_tid;
    }

    public void setPlcc_debit_tid(String plcc_debit_tid) {
        this.plcc_debit_tid = plcc_debit_tid;
    }


    /**
     * Like every identifier field, this is stored exactly as given, so leading zeros in a value
     * such as "0012" are kept.
     */
    public String getDatawire_debit_tid() {
        return datawire_debit_tid;
    }

    public void setDatawire_debit_tid(String datawire_debit_tid) {
        this.datawire_debit_tid = datawire_debit_tid;
    }


    public String getCheck_processor_tid() {
        return check_processor_tid;
    }

    public void setCheck_processor_tid(String check_processor_tid) {
        this.check_processor_tid = check_processor_tid;
    }


    public String getFleet_tid() {
        return fleet_tid;
    }

    public void setFleet_tid(String fleet_tid) {
        this.fleet_tid = fleet_tid;
    }

    public String getFleet_datawire_tid() {
        return fleet_datawire_tid;
    }

    public void setFleet_datawire_tid(String fleet_datawire_tid) {
        this.fleet_datawire_tid = fleet_datawire_tid;
    }

    public String getEbt_tid() {
        return ebt_tid;
    }

    public void setEbt_tid(String ebt_tid) {
        this.ebt_tid = ebt_tid;
    }

    public String getEbt_datawire_tid() {
        return ebt_datawire_tid;
    }

    public void setEbt_datawire_tid(String ebt_datawire_tid) {
        this.ebt_datawire_tid = ebt_datawire_tid;
    }


    public String getFsa_tid() {
        return fsa_tid;
    }

    public void setFsa_tid(String fsa_tid) {
        this.fsa_tid = fsa_tid;
    }


    public String getFsa_datawire_tid() {
        return fsa_datawire_tid;
    }

    public void setFsa_datawire_tid(String fsa_datawire_tid) {
        this.fsa_datawire_tid = fsa_datawire_tid;
    }


    public String getPrepaid_tid() {
        return prepaid_tid;
    }

    public void setPrepaid_tid(String prepaid_tid) {
        this.prepaid_tid = prepaid_tid;
    }

    public String getPrepaid_datawire_tid() {
        return prepaid_datawire_tid;
    }

    public void setPrepaid_datawire_tid(String prepaid_datawire_tid) {
        this.prepaid_datawire_tid = prepaid_datawire_tid;
    }

    /**
     * This is a single string. Any internal structure is up to whoever writes and reads it; no
     * splitting happens here.
     */
    public String getCharity_details() {
        return charity_details;
    }

    public void setCharity_details(String charity_details) {
        this.charity_details = charity_details;
    }


    /**
     * This is stored verbatim and never interpreted by the class. A reader that treats "" as off
     * must handle the unset default explicitly.
     */
    public String getCashback_flag() {
        return cashback_flag;
    }

    public void setCashback_flag(String cashback_flag) {
        this.cashback_flag = cashback_flag;
    }


    public String getZip_prompt() {
        return zip_prompt;
    }

    public void setZip_prompt(String zip_prompt) {
        this.zip_prompt = zip_prompt;
    }

    /**
     * The value passes through unchanged in both directions. toString prints it in full.
     */
    public String getAdsdk_api() {
        return adsdk_api;
    }

    public void setAdsdk_api(String adsdk_api) {
        this.adsdk_api = adsdk_api;
    }

    public String getPassword_quarter() {
        return password_quarter;
    }

    public void setPassword_quarter(String password_quarter) {
        this.password_quarter = password_quarter;
    }

    public String getPassword_expiry() {
        return password_expiry;
    }

    public void setPassword_expiry(String password_expiry) {
        this.password_expiry = password_expiry;
    }

    /**
     * This returns the real unmasked value, because masking happens only inside toString. Logging
     * this getter's result directly shows the password.
     */
    public String getPassword() {
        return password;
    }

    /**
     * Stores the value as given. The toString output shows it masked.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The value is returned as stored, or "" if it was never set. No date parsing or expiry check
     * happens here.
     */
    public String getImage_expiry_date() {
        return image_expiry_date;
    }

    /**
     * Any string is accepted here, including null. toString then prints this value under the key
     * that has spaces before '='.
     */
    public void setImage_expiry_date(String image_expiry_date) {
        this.image_expiry_date = image_expiry_date;
    }


}
