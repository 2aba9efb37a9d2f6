/*
 * Builds the framed form request for CVV entry the same way as the amount-entry builder. FormName
 * and Template go into the form body, and Msgs, Operations and Btns go into its FormElement child
 * through PaxUtils.putIfPresent. The body is keyed by Command, a numeric ThreadID is added, and
 * the result is stored through setRequest wrapped in <<STX>> and <<ETX>>. The card type is read
 * and logged but not placed in the request. buildCommand and the one-argument overload throw
 * UnsupportedOperationException.
 */
package com.dorterio.AndroidPed.APIAbstract.commandbuilderfactory;

import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandBuilder;
import com.dorterio.AndroidPed.adapter.bo.RequestBO;
import com.dorterio.AndroidPed.commandPojo.CardData;
import com.dorterio.AndroidPed.commonutils.DataManager;
import com.dorterio.AndroidPed.commonutils.PaxUtils;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class CVVEntryFormRequestBuilder extends RequestBO implements CommandBuilder {

    private static final LoggerService LOG = LoggerFactory.getLoggerManager("[CVVEntryFormRequestBuilder]");
    private final String logKey;

    public CVVEntryFormRequestBuilder(String logkey) {
        this.logKey = logkey;
    }

    @Override
    public void buildCommand() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void buildConfigurationCommand(JSONObject resp) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void buildConfigurationCommand(JSONObject resp, String featureName) {


        LOG.info(logKey + "Inside buildConfigurationCommand 2 [ApprovalForm] :::");
        try {
            String cardType = "";


            // If DataManager holds no card data, the next line throws and the catch below stores
            // no request.
            CardData cardData = DataManager.getCardData();
            if (StringUtils.isNotBlank(cardData.getCardType())) {
                // chop drops the last character of the card type; the result is only logged.
                cardType = StringUtils.chop(cardData.getCardType());
            }
            LOG.info("cardType is : " + cardType);

            JSONObject objectOpMsgs = new JSONObject();
            JSONObject objectAxiumFormBodyChild = new JSONObject();
            JSONObject objectAxiumFormRequest = new JSONObject();

            PaxUtils.putIfPresent(objectAxiumFormBodyChild, resp, "FormName");
            PaxUtils.putIfPresent(objectAxiumFormBodyChild, resp, "Template");
            PaxUtils.putIfPresent(objectOpMsgs, resp, "Msgs");
            PaxUtils.putIfPresent(objectOpMsgs, resp, "Operations");
            PaxUtils.putIfPresent(objectOpMsgs, resp, "Btns");

            objectAxiumFormBodyChild.put("FormElement", objectOpMsgs);
            objectAxiumFormRequest.put(resp.optString("Command"), objectAxiumFormBodyChild);

            // Put as a number, unlike the approval form's two-argument path, which sends a string.
            objectAxiumFormRequest.put("ThreadID", Thread.currentThread().getId());


            setRequest("<<STX>>" + objectAxiumFormRequest.toString() + "<<ETX>>");
            LOG.info(logKey + "Request send to ped is :::" + getRequest());
        } catch (Exception e) {
            LOG.error("Exceptionn @ Trans ApprovalForm command ", e);
        }

    }
}
