/*
 * Static helpers for the PED flow. Most POS, host and sequence accessors forward to the SDK's
 * common Utils. The rest do five jobs: resolve the IntrManager of a PED, merge JSON fields, read
 * step configurations from the Android assets, encode Base64 and parse EMV TLV data, and answer
 * the PED's init and health-check commands. getManager is the single lookup that getManagerType
 * and healthCheckUp01 both go through. The CVV, manual, generated-token and AUC flags live in
 * static fields, so they are shared across threads until a setter replaces them.
 */
package com.dorterio.AndroidPed.commonutils;

import com.dorterio.AndroidPed.APIAbstract.APIServiceFactory;
import com.dorterio.AndroidPed.abstractfactory.formfactor.AESDKPedHandler;
import com.dorterio.AndroidPed.abstractfactory.formfactor.bo.FormFactorPedBo;
import com.dorterio.AndroidPed.adapter.interfaces.IntrManager;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.enterprise.DataBaseService.ADKDataBaseService;
import com.dorterio.aesdk.enterprise.database.entities.AESDKPedRegistrationDataEntity;
import com.dorterio.aesdk.enterprise.database.entities.TransactionPedEntity;
import com.payneteasy.tlv.BerTag;
import com.payneteasy.tlv.BerTlv;
import com.payneteasy.tlv.BerTlvParser;
import com.payneteasy.tlv.BerTlvs;
import com.payneteasy.tlv.HexUtil;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Helpers of the PED (EX6000) flow. The common ones (getString, dates, amounts, XML/JSON,
 * properties, hex) are inherited from the E355 Utils, as the SDK's Utils does; the POS, host and
 * sequence helpers are the SDK Utils' own.
 */
public class PaxUtils extends com.dorterio.E355.aesdkE355.commonutils.Utils {

    private static final LoggerService LOG = LoggerFactory.getLoggerManager("PaxUtils");

    /**
     * One entity is created when the class loads; getTransactionBatchNumber reads its batch number
     * from this same instance every time.
     */
    private static final TransactionPedEntity transactionPedEntity = new TransactionPedEntity();
    private static String cvvflag = "";
    private static String manualFlag = "";
    private static String genCardToken = "";
    private static boolean aucValidation = false;

    public static String getPosId() {
        return com.dorterio.aesdk.commonutils.Utils.getPosId();
    }

    public static void setPosId(String posId) {
        com.dorterio.aesdk.commonutils.Utils.setPosId(posId);
    }

    public static String getPosName() {
        return com.dorterio.aesdk.commonutils.Utils.getPosName();
    }

    public static void setPosName(String posName) {
        com.dorterio.aesdk.commonutils.Utils.setPosName(posName);
    }

    public static String getHostName() {
        return com.dorterio.aesdk.commonutils.Utils.getHostName();
    }

    public static void setHostName(String hostName) {
        com.dorterio.aesdk.commonutils.Utils.setHostName(hostName);
    }

    public static String getMacAddressHostName(int type) {
        return com.dorterio.aesdk.commonutils.Utils.getMacAddressHostName(type);
    }

    public static String getFormatedIp(java.net.InetAddress inetAddress) {
        return com.dorterio.aesdk.commonutils.Utils.getFormatedIp(inetAddress);
    }

    public static int getBaudRate() {
        return com.dorterio.aesdk.commonutils.Utils.getBaudRate();
    }

    public static Object aesdkDeclineCustomMessage(String responseCode) {
        return com.dorterio.aesdk.commonutils.Utils.aesdkDeclineCustomMessage(responseCode);
    }

    /**
     * The logKey argument is not passed on; the number comes straight from the SDK Utils.
     */
    public static String getTransactionSequenceNumber(String logKey) {
        return com.dorterio.aesdk.commonutils.Utils.getTransactionSequenceNumber();
    }

    public static void incrementTransactionSequenceNumber(String logKey) {
        com.dorterio.aesdk.commonutils.Utils.incrementTransactionSequenceNumber();
    }

    /**
     * The manager of the PED mapped to the request's POSID; see getManager.
     */
    public static IntrManager getManagerType(JSONObject request) {
        // The CCTID is only the fallback key, used when no PED is mapped to the POSID.
        return getManager(getString(request, "POSID"), getString(request, "CCTID"));
    }

    /**
     * The manager registered for the POS id, else for the lane (PEDs mapped by LANENO), else the
     * only PED registered, or null.
     */
    public static IntrManager getManager(String posId, String cctId) {
        // defaultString turns a null id into the key "", so a missing POSID simply finds no entry
        // and moves on to the CCTID lookup.
        FormFactorPedBo bo = AESDKPedHandler.posMapperPax.get(StringUtils.defaultString(posId));
        if (bo == null) {
            bo = AESDKPedHandler.posMapperPax.get(StringUtils.defaultString(cctId));
        }
        // The single-PED fallback applies only when exactly one PED is registered; with two or
        // more and no match, null is returned, so callers must check for it.
        if (bo == null && AESDKPedHandler.posMapperPax.size() == 1) {
            bo = AESDKPedHandler.posMapperPax.values().iterator().next();
        }
        return bo != null ? (IntrManager) bo.getManager() : null;
    }

    public static String getCctId() {
        return DataManager.getTransactionRequestEntity().getCCTID();
    }

    /**
     * Copies source[key] into target: a string as it is, an object field by field.
     */
    public static void putIfPresent(JSONObject target, JSONObject source, String key) {
        try {
            if (source != null && source.has(key)) {
                // A String value is copied under its own key. Any other value is read as an object
                // whose fields are merged into target at top level, overwriting keys of the same
                // name; for example, {"A":{"x":1}} adds x=1, not A. A value that is neither gives
                // a null child, and the exception is only logged with target unchanged.
                if (source.opt(key) instanceof String) {
                    target.put(key, source.optString(key));
                } else {
                    JSONObject child = source.optJSONObject(key);
                    Iterator<String> keys = child.keys();
                    while (keys.hasNext()) {
                        String k = keys.next();
                        target.put(k, child.opt(k));
                    }
                }
            }
        } catch (Exception e) {
            LOG.error("@putIfPresent " + e);
        }
    }

    /**
     * The step configuration of a PED flow, assets/<name>.json.
     */
    public static String loadJSONFromAsset(String name) {
        try (InputStream is = AndroidUtils.getActivityContext().getAssets().open(name + ".json")) {
            // The buffer is sized by available() and filled by one read, and only the bytes that
            // read reports are decoded; an empty asset gives "". A missing asset is logged and
            // returns null.
            byte[] buffer = new byte[is.available()];
            int read = is.read(buffer);
            return new String(buffer, 0, read, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LOG.error("Exception @loadJSONFromAsset " + name, e);
            return null;
        }
    }

    public static String base64Encoder(String data, String charset) {
        // A blank charset means UTF-8. An unknown charset name throws from Charset.forName and is
        // not caught here.
        return Base64.getEncoder().encodeToString(data.getBytes(StringUtils.isBlank(charset) ? StandardCharsets.UTF_8 : java.nio.charset.Charset.forName(charset)));
    }

    /**
     * Input that is not valid Base64 makes the decoder throw IllegalArgumentException to the
     * caller.
     */
    public static String base64Decoder(String data, String charset) {
        return new String(Base64.getDecoder().decode(data), StringUtils.isBlank(charset) ? StandardCharsets.UTF_8 : java.nio.charset.Charset.forName(charset));
    }

    public static BerTlvs emvTlvDataParser(String emvTlv) {
        // A null TLV string is parsed as the empty hex string rather than failing on null.
        return new BerTlvParser().parse(HexUtil.parseHex(StringUtils.defaultString(emvTlv)));
    }

    /**
     * The application identifier of the card: tag 4F, else 84.
     */
    public static String findCardAIDValue(String emvTlv) {
        try {
            BerTlvs tlvs = emvTlvDataParser(emvTlv);
            // Tag 4F is the EMV application identifier; tag 84, the dedicated file name, is the
            // fallback. The value is returned as hex, or "" when neither tag is present or parsing
            // fails.
            BerTlv aid = tlvs.find(new BerTag(0x4F));
            if (aid == null) {
                aid = tlvs.find(new BerTag(0x84));
            }
            return aid != null ? aid.getHexValue() : "";
        } catch (Exception e) {
            LOG.error("Exception @findCardAIDValue", e);
            return "";
        }
    }

    /**
     * The PED's PEDINIT01 is stored through its parser; the reply gives the terminal's ids.
     */
    public static String getPEDInitRespone(JSONObject pedInit) {
        JSONObject result = new JSONObject();
        try {
            // The parser stores the PEDINIT01 data first, so the registration read on the next
            // line can see it.
            APIServiceFactory.getCommandParserFactory("PEDINIT01", "[PaxUtils] ", pedInit.toString()).parseResult();
            AESDKPedRegistrationDataEntity registration = (AESDKPedRegistrationDataEntity) ADKDataBaseService.getAESDKPedRegistrationData("AESDKPedRegistrationDataEntity");
            // Success codes are set even when no registration row exists; the ids are then simply
            // left out. If parsing throws, the reply is "{}".
            result.put("ResCode", "00000");
            result.put("ResText", "SUCCESS");
            if (registration != null) {
                result.put("MID", registration.getMerchantId());
                result.put("SID", registration.getStoreId());
                result.put("TID", registration.getTerminalId());
            }
        } catch (Exception e) {
            LOG.error("Exception @getPEDInitRespone", e);
        }
        return result.toString();
    }

    public static String getUpdatePedInit(JSONObject updatePedInit) {
        JSONObject result = new JSONObject();
        try {
            // As with PEDINIT01, a parser failure is logged and "{}" is returned instead of the
            // success codes.
            APIServiceFactory.getCommandParserFactory("UPDATEPEDINIT01", "[PaxUtils] ", updatePedInit.toString()).parseResult();
            result.put("ResCode", "00000");
            result.put("ResText", "SUCCESS");
        } catch (Exception e) {
            LOG.error("Exception @getUpdatePedInit", e);
        }
        return result.toString();
    }

    /**
     * Asks the PED for its health check; its HEALTHCHECKUP01RESULT carries the seed key that the
     * manager stores.
     */
    public static void healthCheckUp01(String flag) {
        try {
            // The manager is resolved from the stored POS id and the current transaction's CCTID.
            // When no PED matches, nothing is sent and no error is raised.
            IntrManager manager = getManager(getPosId(), getCctId());
            JSONObject command = new JSONObject();
            command.put("HEALTHCHECKUP01", new JSONObject().put("Flag", flag));
            // ThreadID is the calling thread's id in decimal, framed together with the command
            // between <<STX>> and <<ETX>>.
            command.put("ThreadID", String.format("%d", Thread.currentThread().getId()));
            if (manager != null) {
                manager.writeToSocket("<<STX>>" + command + "<<ETX>>");
            }
        } catch (Exception e) {
            LOG.error("Exception @healthCheckUp01", e);
        }
    }

    public static String getTransactionBatchNumber(String logKey) {
        // The batch number is logged and returned as held by the shared entity.
        LOG.info(logKey + "Batch number :: " + transactionPedEntity.getBatch_Number());
        return transactionPedEntity.getBatch_Number();
    }

    public static String getcvvflag() {
        return cvvflag;
    }

    public static void setcvvflag(String cvvflag) {
        PaxUtils.cvvflag = cvvflag;
    }

    public static String getManualFlag() {
        return manualFlag;
    }

    public static void setManualFlag(String manualFlag) {
        PaxUtils.manualFlag = manualFlag;
    }

    public static String getGenCardToken() {
        return genCardToken;
    }

    public static void setGenCardToken(String genCardToken) {
        PaxUtils.genCardToken = genCardToken;
    }

    public static void setAUCValidation(boolean aucValidation) {
        PaxUtils.aucValidation = aucValidation;
    }

    /**
     * The PIN-bypass choice of the EMV01 and GETPIN01 builders reads this flag.
     */
    public static void setCashbackCardValidation(boolean validateCashBack) {
        // The flag is stored in EcommConfiguration rather than in a field here, so the builders
        // read it from there.
        EcommConfiguration.setValidateCashBack(validateCashBack);
    }
}
