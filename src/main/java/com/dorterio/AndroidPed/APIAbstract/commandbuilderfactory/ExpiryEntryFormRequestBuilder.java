/*
 * Builds a form command for the pin pad from a POS request JSON, using only the two-argument
 * configuration method; the other two entry points throw UnsupportedOperationException. The card
 * type is read from the data manager only for logging. FormName and Template go at the top level
 * of the form data, while Msgs, Operations and Btns go into a nested FormElement object. The whole
 * form is keyed by the request's Command value and stored, with the thread id, between <<STX>> and
 * <<ETX>> markers.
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

public class ExpiryEntryFormRequestBuilder extends RequestBO implements CommandBuilder{

	private static final LoggerService LOG = LoggerFactory.getLoggerManager("[ExpiryEntryFormRequestBuilder]");
	private final String logKey;

	public ExpiryEntryFormRequestBuilder(String logkey) {
		this.logKey = logkey;
	}

	@Override
	public void buildCommand() {
		// Not using this method
		throw new UnsupportedOperationException();
	}

	@Override
	public void buildConfigurationCommand(JSONObject posRequest) {
		// Not using this method
		throw new UnsupportedOperationException();
	}

	@Override
    public void buildConfigurationCommand(JSONObject posRequest, String approvalAmount) {

		LOG.info(logKey + "Inside buildConfigurationCommand 2 [ApprovalForm] :::");
        try {
	    	// Card data is used only for the log line; if getCardData returns null the call below
	    	// throws, the catch logs it and no request is set.
	    	CardData cardData = DataManager.getCardData();
	    	// chop drops the last character, so a type "ABC" is logged as "AB".
	    	LOG.info("cardType is : " + (StringUtils.isNotBlank(cardData.getCardType()) ? StringUtils.chop(cardData.getCardType()) : ""));

            JSONObject jsonCommand = new JSONObject();
            JSONObject formData = new JSONObject();
            JSONObject jsonEmvForm = new JSONObject();

            // Top-level form attributes go into formData, while the screen content below goes into
            // the nested element object.
            PaxUtils.putIfPresent(formData, posRequest, "FormName");
            PaxUtils.putIfPresent(formData, posRequest, "Template");
            PaxUtils.putIfPresent(jsonEmvForm, posRequest, "Msgs");
            PaxUtils.putIfPresent(jsonEmvForm, posRequest, "Operations");
            PaxUtils.putIfPresent(jsonEmvForm, posRequest, "Btns");

            formData.put("FormElement", jsonEmvForm);

            // The command key is taken from the request itself, so this one builder serves
            // whatever form command the POS names.
            jsonCommand.put(posRequest.optString("Command"), formData);
            // Here ThreadID is put as a number, not as the formatted string the other builders
            // use.
            jsonCommand.put("ThreadID", Thread.currentThread().getId());

            setRequest("<<STX>>" + jsonCommand + "<<ETX>>");
            LOG.info(logKey + "Request send to ped is :::" + getRequest());

        } catch (Exception ex) {
            LOG.error("Exceptionn @ Trans ApprovalForm command ", ex);
        }
    }
}
