/*
 * Turns JSON text into the parameter maps and lists that the reader API commands take. Each
 * transaction command map starts from getTransactionParameters, which sets the command and the
 * currency, country and type, and callers then add fields for their command. DOL and AID lists are
 * read from named arrays in the provisioning JSON. Every method builds new collections and keeps
 * no state. Malformed JSON makes any of them throw IllegalArgumentException through parse.
 */
package com.dorterio.mobydevice;

import com.roam.roamreaderunifiedapi.constants.Command;
import com.roam.roamreaderunifiedapi.constants.DeviceType;
import com.roam.roamreaderunifiedapi.constants.Parameter;
import com.roam.roamreaderunifiedapi.data.ApplicationIdentifier;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the reader's command maps and configuration lists from the JSON assets. The provisioning
 * file holds the DOL tag lists ("MagStripeDOL", "OnlineDOL", "ResponseDOL", "ContactlessOnlineDOL",
 * "ContactlessResponseDOL") and the AIDs ("ContactAIDs", "ContactlessAIDs": objects with "AID" and
 * "Label"); the transaction parameters file holds "TransactionCurrencyCode",
 * "TerminalCountryCode" and "TransactionType". A missing file (null) gives empty lists and US
 * dollar sale defaults.
 */
public class RUAParameterHelper {

    public static Map<Parameter, Object> getStartTransactionInputMap(DeviceType deviceType, String transactionJson, boolean enableQuickChip,
                                                                     boolean enablePinOnGlass, long amount, boolean enableTLV, int cardInterface) {
        // Starts from the shared currency, country and type entries, then adds the amount, date,
        // time and feature flags.
        Map<Parameter, Object> input = getTransactionParameters(Command.EMVStartTransaction, transactionJson);
        // the amount comes in cents: 1000 is 10.00, sent as "000000001000"
        input.put(Parameter.AuthorizedAmount, String.format(Locale.US, "%012d", amount));
        // The other (cashback) amount is always zero, in the same twelve-digit form.
        input.put(Parameter.OtherAmount, "000000000000");
        // Device-local date as yyMMdd and time as HHmmss, using the US locale so the digits are
        // ASCII whatever the default locale.
        input.put(Parameter.TransactionDate, new SimpleDateFormat("yyMMdd", Locale.US).format(new Date()));
        input.put(Parameter.TransactionTime, new SimpleDateFormat("HHmmss", Locale.US).format(new Date()));
        input.put(Parameter.QuickChipTransaction, enableQuickChip);
        input.put(Parameter.PinOnGlass, enablePinOnGlass);
        input.put(Parameter.TLVData, enableTLV);
        input.put(Parameter.CardInterface, cardInterface);
        return input;
    }

    public static Map<Parameter, Object> getFinalApplicationSelectionInputMap(ApplicationIdentifier applicationIdentifier) {
        Map<Parameter, Object> input = new HashMap<>();
        input.put(Parameter.Command, Command.EMVFinalApplicationSelection);
        input.put(Parameter.ApplicationIdentifier, applicationIdentifier);
        return input;
    }

    public static Map<Parameter, Object> getTransactionDataInputMap(DeviceType deviceType, String transactionJson, boolean enablePinOnGlass) {
        Map<Parameter, Object> input = getTransactionParameters(Command.EMVTransactionData, transactionJson);
        input.put(Parameter.PinOnGlass, enablePinOnGlass);
        return input;
    }

    /**
     * Commands without parameters carry only the Command entry.
     */
    public static Map<Parameter, Object> getTransactionResumeInputMap() {
        Map<Parameter, Object> input = new HashMap<>();
        input.put(Parameter.Command, Command.EMVResumeTransaction);
        return input;
    }

    public static Map<Parameter, Object> getCompleteTransactionInputMap(DeviceType deviceType, String transactionJson) {
        // Carries only the command and the three shared fields.
        return getTransactionParameters(Command.EMVCompleteTransaction, transactionJson);
    }

    public static Map<Parameter, Object> getTransactionStopInputMap() {
        Map<Parameter, Object> input = new HashMap<>();
        input.put(Parameter.Command, Command.EMVTransactionStop);
        return input;
    }

    public static List<String> getMagStripeDOLList(String provisioningJson) {
        return getTagList(provisioningJson, "MagStripeDOL");
    }

    public static List<String> getOnlineDOLList(String provisioningJson) {
        return getTagList(provisioningJson, "OnlineDOL");
    }

    public static List<String> getResponseDOLList(String provisioningJson) {
        return getTagList(provisioningJson, "ResponseDOL");
    }

    public static List<String> getContactlessOnlineDOLList(String provisioningJson) {
        return getTagList(provisioningJson, "ContactlessOnlineDOL");
    }

    public static List<String> getContactlessResponseDOLList(String provisioningJson) {
        return getTagList(provisioningJson, "ContactlessResponseDOL");
    }

    public static Set<ApplicationIdentifier> getContactAIDSet(DeviceType deviceType, String provisioningJson) {
        return getAIDSet(provisioningJson, "ContactAIDs");
    }

    public static Set<ApplicationIdentifier> getContactlessAIDSet(DeviceType deviceType, String provisioningJson) {
        return getAIDSet(provisioningJson, "ContactlessAIDs");
    }

    private static Map<Parameter, Object> getTransactionParameters(Command command, String transactionJson) {
        JSONObject params = parse(transactionJson);
        Map<Parameter, Object> input = new HashMap<>();
        input.put(Parameter.Command, command);
        // Defaults apply when a key is missing or JSON null: "0840" for currency and country, "00"
        // for type. A present value is used as text, so 840 given as a number becomes "840"
        // without padding.
        input.put(Parameter.TransactionCurrencyCode, params.optString("TransactionCurrencyCode", "0840"));
        input.put(Parameter.TerminalCountryCode, params.optString("TerminalCountryCode", "0840"));
        input.put(Parameter.TransactionType, params.optString("TransactionType", "00"));
        return input;
    }

    private static List<String> getTagList(String json, String key) {
        List<String> tags = new ArrayList<>();
        // A missing key or a value that is not an array gives null, and so an empty list.
        JSONArray array = parse(json).optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            // optString turns non-string entries into their text and null entries into "".
            tags.add(array.optString(i));
        }
        return tags;
    }

    private static Set<ApplicationIdentifier> getAIDSet(String json, String key) {
        // LinkedHashSet keeps file order and drops duplicates, as ApplicationIdentifier's equals
        // and hashCode define them.
        Set<ApplicationIdentifier> aids = new LinkedHashSet<>();
        JSONArray array = parse(json).optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject aid = array.optJSONObject(i);
            // Array entries that are not objects are skipped; a missing AID or Label becomes "".
            if (aid != null) {
                aids.add(new ApplicationIdentifier(aid.optString("AID"), aid.optString("Label")));
            }
        }
        return aids;
    }

    private static JSONObject parse(String json) {
        try {
            // A null document is treated as "{}", not as an error.
            return json == null ? new JSONObject() : new JSONObject(json);
        } catch (JSONException e) {
            // Rethrown unchecked with the JSONException as cause, so callers are not forced to
            // catch it.
            throw new IllegalArgumentException("Malformed JSON", e);
        }
    }
}
