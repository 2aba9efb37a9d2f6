/*
 * Builds the framed form request sent to the PED from a JSON form request. FormName and Template
 * go into a form object, while the contents of Msgs, Operations and Btns are merged into one
 * FormElement object, with the transaction amount appended to any Header text. The form is keyed
 * by the request's Command value, paired with the current thread id, wrapped in <<STX>> and
 * <<ETX>> markers and stored through setRequest. Only the two-argument buildConfigurationCommand
 * does work; the other entry points throw UnsupportedOperationException.
 */
package com.dorterio.AndroidPed.APIAbstract.commandbuilderfactory;

import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandBuilder;
import com.dorterio.AndroidPed.adapter.bo.RequestBO;
import com.dorterio.AndroidPed.commandPojo.CommandResponseEntity;
import com.dorterio.AndroidPed.commonutils.DataManager;
import com.dorterio.AndroidPed.commonutils.ObjectConfigurator;
import com.dorterio.AndroidPed.commonutils.PaxUtils;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class TwomsglineProgressbarForm extends RequestBO implements CommandBuilder {

    private static final LoggerService LOG = LoggerFactory.getLoggerManager("[TwomsglineProgressbarForm]");

    /**
     * Prefix put in front of every log line written by this instance.
     */
    private String logKey;

    public TwomsglineProgressbarForm(String logkey) {
        logKey = logkey;
    }

    @Override
    public void buildCommand() {
        throw new UnsupportedOperationException();
    }

    /**
     * Copies key from formRequest into jsonObject, and does nothing if the key is absent. A string
     * is copied under the same key. An object is flattened: its inner keys are written straight
     * into jsonObject, not nested under key.
     */
    private void putIfPresent(JSONObject jsonObject, JSONObject formRequest, String key) {
        try {
            if (formRequest.has(key)) {
                Object value = formRequest.opt(key);
                if (value instanceof String) {
                    jsonObject.put(key, formRequest.optString(key));
                } else {
                    // A value that is neither a String nor a JSONObject makes optJSONObject return
                    // null, so keys() throws; the catch below logs it and nothing is written for
                    // that key.
                    JSONObject temporary = formRequest.optJSONObject(key);
                    Iterator<String> keys = temporary.keys();
                    while (keys.hasNext()) {
                        String k = keys.next();
                        // The match ignores case, but the entry is written under the key exactly
                        // as it appears in the request.
                        if (k.equalsIgnoreCase("Header")) {
                            // The header text is followed by the transaction amount (plus any cashback)
                            String amount = "";
                            JSONObject posrequest = ObjectConfigurator.getDatamanager().getPosrequest();
                            // An empty or missing TransactionTotal falls back to the approved amount
                            // from the host response.
                            JSONObject amountDetails = (posrequest == null) ? null : posrequest.optJSONObject("TransAmountDetails");
                            if (amountDetails == null || amountDetails.optString("TransactionTotal").isEmpty()) {
                                amount = DataManager.getHostResponseEntity().getAPPROVED_AMOUNT();
                            } else {
                                amount = amountDetails.getString("TransactionTotal");
                            }
                            CommandResponseEntity commandResponseEntity = DataManager.getCommandResponseEntity();
                            if ((commandResponseEntity != null) && StringUtils.isNotBlank(commandResponseEntity.getCashback())) {
                                // The base amount is formatted, parsed back to a double and added
                                // to the cashback, then the sum is formatted again; for example
                                // 10.00 with cashback 5 sums to 15.0 before formatting. A
                                // non-numeric cashback throws and is caught below, so the Header
                                // entry is skipped.
                                amount = PaxUtils.getFAmount(String.valueOf(Double.parseDouble(PaxUtils.getFAmount(String.valueOf(amount))) + Double.parseDouble(commandResponseEntity.getCashback())));
                            }
                            // The amount is appended with no separator, so "Total " with amount
                            // "15.00" becomes "Total 15.00".
                            jsonObject.put(k, temporary.optString(k) + amount);
                        } else {
                            jsonObject.put(k, temporary.optString(k));
                        }
                    }
                }
            }
        } catch (Exception exception) {
            LOG.error("@putIfPresent Exception -> " + exception);
        }
    }

    @Override
    public void buildConfigurationCommand(JSONObject formRequest, String reqRespGetCardBin) {
        LOG.info(logKey + "Inside buildConfigurationCommand 2 [DECCF01] :::");
        try {
            JSONObject formObject = new JSONObject();
            JSONObject form = new JSONObject();
            JSONObject formElement = new JSONObject();
            putIfPresent(form, formRequest, "FormName");
            putIfPresent(form, formRequest, "Template");
            // All three groups are flattened into the same formElement, so a key repeated across
            // them is overwritten by the later group: Btns wins over Operations, which wins over
            // Msgs.
            putIfPresent(formElement, formRequest, "Msgs");
            putIfPresent(formElement, formRequest, "Operations");
            putIfPresent(formElement, formRequest, "Btns");
            form.put("FormElement", formElement);
            // The form is keyed by the formRequest Command value. Without one, it is stored under an empty
            // key.
            formObject.put(formRequest.optString("Command"), form);
            // ThreadID sits at the top level beside the command key, as a decimal string.
            formObject.put("ThreadID",String.format("%d", Thread.currentThread().getId()));
            // The JSONObject is turned into its string form by concatenation and framed by the
            // markers.
            setRequest("<<STX>>" + formObject + "<<ETX>>");
            LOG.info(logKey + "Request send to ped is :::" + getRequest());
        } catch (Exception e) {
            // If anything throws, setRequest is not reached and whatever request was stored before
            // is kept.
            LOG.error("Exceptionn @buildConfigurationCommand ",e);
        }
    }

    @Override
    public void buildConfigurationCommand(JSONObject request) {
        throw new UnsupportedOperationException();
    }

}
