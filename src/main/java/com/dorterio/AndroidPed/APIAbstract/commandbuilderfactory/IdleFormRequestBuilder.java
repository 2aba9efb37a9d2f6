/*
 * Builds an idle-screen form command for the pin pad from a POS request JSON. Both configuration
 * methods produce the same structure; the two-argument one also logs the finished request, and
 * buildCommand does nothing. Non-blank Msgs entries are renamed (Line1 to Msg1, and so on) and
 * placed with the Operations entries in one FormElement object. FormName and Template sit beside
 * that element, the whole is keyed by the request's Command, and the result is stored between
 * <<STX>> and <<ETX>> markers.
 */
package com.dorterio.AndroidPed.APIAbstract.commandbuilderfactory;

import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandBuilder;
import com.dorterio.AndroidPed.adapter.bo.RequestBO;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class IdleFormRequestBuilder extends RequestBO implements CommandBuilder {

	private static final LoggerService LOG = LoggerFactory.getLoggerManager("[IdleFormRequestBuilder]");
	private final String logKey;

	public IdleFormRequestBuilder(final String logkey) {
		this.logKey = logkey;
	}

	/**
	 * Calling this leaves the stored request unchanged.
	 */
	@Override
	public void buildCommand() {
		//DO NOTHING
	}

	@Override
	public void buildConfigurationCommand(final JSONObject posRequest) {
		try {
			LOG.info(logKey+"Inside buildConfigurationCommand 1 Idle Form :::");
			JSONObject formData = new JSONObject();
			JSONObject jsonIdleForm = new JSONObject();
			JSONObject jsonCommand = new JSONObject();

			 // The request must hold a Msgs object; without it optJSONObject returns null, has
			 // throws, and the catch leaves no request set. For example, Msgs
			 // {"Line1":"Hello","Line2":" "} yields only Msg1 "Hello", because the blank Line2 is
			 // skipped.
			 if (posRequest.optJSONObject("Msgs").has("Header") && StringUtils.isNotBlank(posRequest.optJSONObject("Msgs").optString("Header"))) {
				 jsonIdleForm.put("Header", posRequest.optJSONObject("Msgs").optString("Header"));
			 }
			 if (posRequest.optJSONObject("Msgs").has("Line1") && StringUtils.isNotBlank(posRequest.optJSONObject("Msgs").optString("Line1"))) {
				 jsonIdleForm.put("Msg1", posRequest.optJSONObject("Msgs").optString("Line1"));
			 }
			 if (posRequest.optJSONObject("Msgs").has("Line2") && StringUtils.isNotBlank(posRequest.optJSONObject("Msgs").optString("Line2"))) {
				 jsonIdleForm.put("Msg2", posRequest.optJSONObject("Msgs").optString("Line2"));
			 }
			 if (posRequest.optJSONObject("Msgs").has("Line3") && StringUtils.isNotBlank(posRequest.optJSONObject("Msgs").optString("Line3"))) {
				 jsonIdleForm.put("Msg3", posRequest.optJSONObject("Msgs").optString("Line3"));
			 }
			 if (posRequest.optJSONObject("Msgs").has("Footer") && StringUtils.isNotBlank(posRequest.optJSONObject("Msgs").optString("Footer"))) {
				 jsonIdleForm.put("Footer", posRequest.optJSONObject("Msgs").optString("Footer"));
			 }

			// Operations entries go into the same element object as the messages, so an operation
			// key such as Msg1 replaces the message put above. Each value is converted with
			// optString.
			if (posRequest.has("Operations")) {
				Iterator<String> operaKeys = posRequest.optJSONObject("Operations").keys();

				while (operaKeys.hasNext()) {
					String operaVar = operaKeys.next();
					jsonIdleForm.put(operaVar, posRequest.optJSONObject("Operations").optString(operaVar));
				}
			}
			if (posRequest.has("FormName")) {
				formData.put("FormName", posRequest.optString("FormName"));
			}
			if (posRequest.has("Template")) {
				formData.put("Template", posRequest.optString("Template"));
			}
			// FormElement is always added, even when it is empty.
			formData.put("FormElement", jsonIdleForm);
			// Without Command the form data is not attached, but a command holding only ThreadID
			// is still stored.
			if (posRequest.has("Command")) {
				jsonCommand.put(posRequest.optString("Command"), formData);
			}
			jsonCommand.put("ThreadID", String.format("%d", Thread.currentThread().getId()));
			setRequest("<<STX>>" + jsonCommand + "<<ETX>>");
		} catch (Exception ex) {
			LOG.error("Exceptionn @ Trans Idle Form command ", ex);
		}
	}

	@Override
	public void buildConfigurationCommand(JSONObject posrequest, String giveReceipt) {
		// Builds the same structure as the one-argument method, adding a log line with the result.
		LOG.info(logKey+"Inside buildConfigurationcommand 2 Idle Form ::: ");
		try {
			JSONObject jsonIdleForm = new JSONObject();
			JSONObject formData = new JSONObject();
			JSONObject jsonCommand = new JSONObject();

			// Same Msgs renaming and blank filtering as above, with the same need for a Msgs
			// object.
			if (posrequest.optJSONObject("Msgs").has("Header") && StringUtils.isNotBlank(posrequest.optJSONObject("Msgs").optString("Header"))) {
				jsonIdleForm.put("Header", posrequest.optJSONObject("Msgs").optString("Header"));
			}
			if (posrequest.optJSONObject("Msgs").has("Line1") && StringUtils.isNotBlank(posrequest.optJSONObject("Msgs").optString("Line1"))) {
				jsonIdleForm.put("Msg1", posrequest.optJSONObject("Msgs").optString("Line1"));
			}
			if (posrequest.optJSONObject("Msgs").has("Line2") && StringUtils.isNotBlank(posrequest.optJSONObject("Msgs").optString("Line2"))) {
				jsonIdleForm.put("Msg2", posrequest.optJSONObject("Msgs").optString("Line2"));
			}
			if (posrequest.optJSONObject("Msgs").has("Line3") && StringUtils.isNotBlank(posrequest.optJSONObject("Msgs").optString("Line3"))) {
				jsonIdleForm.put("Msg3", posrequest.optJSONObject("Msgs").optString("Line3"));
			}
			if (posrequest.optJSONObject("Msgs").has("Footer") && StringUtils.isNotBlank(posrequest.optJSONObject("Msgs").optString("Footer"))) {
				jsonIdleForm.put("Footer", posrequest.optJSONObject("Msgs").optString("Footer"));
			}
			// Operations values are copied in after the messages, so they win on a shared key.
			if (posrequest.has("Operations")) {
				Iterator<String> operaKeys = posrequest.optJSONObject("Operations").keys();
				String operaVar = "";
				while (operaKeys.hasNext()) {
					operaVar = operaKeys.next();
					jsonIdleForm.put(operaVar, posrequest.optJSONObject("Operations").optString(operaVar));
				}
			}
			if (posrequest.has("FormName")) {
				formData.put("FormName", posrequest.optString("FormName"));
			}
			if (posrequest.has("Template")) {
				formData.put("Template", posrequest.optString("Template"));
			}
			formData.put("FormElement", jsonIdleForm);

			// As above, a missing Command leaves only ThreadID in the stored command.
			if (posrequest.has("Command")) {
				jsonCommand.put(posrequest.optString("Command"), formData);
			}
			jsonCommand.put("ThreadID", String.format("%d", Thread.currentThread().getId()));

			setRequest("<<STX>>" + jsonCommand + "<<ETX>>");
			LOG.info(logKey+"Request send to ped is :::" + getRequest());
		} catch (Exception ex) {
			LOG.error("Exceptionn @ Trans Idle Form command ", ex);
		}
	}
}
