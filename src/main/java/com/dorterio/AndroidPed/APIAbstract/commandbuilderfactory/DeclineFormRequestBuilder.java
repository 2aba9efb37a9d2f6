/*
 * Builds the decline form request, a JSON command framed by literal "<<STX>>" and "<<ETX>>"
 * markers and stored through setRequest. buildCommand is empty, so only the
 * buildConfigurationCommand overloads produce a request. The one-argument overload renames the
 * template's Line1 to Line3 to Msg1 to Msg3 and flattens Operations into FormElement. The
 * two-argument overload instead hands whole Msgs, Operations and Btns blocks to
 * PaxUtils.putIfPresent under FormElement. Both add the thread id as ThreadID and only log
 * exceptions.
 */
package com.dorterio.AndroidPed.APIAbstract.commandbuilderfactory;

import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandBuilder;
import com.dorterio.AndroidPed.adapter.bo.RequestBO;
import com.dorterio.AndroidPed.commonutils.PaxUtils;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;

import java.util.Iterator;

import org.json.JSONObject;

public class DeclineFormRequestBuilder extends RequestBO implements CommandBuilder {

	private static final LoggerService LOG = LoggerFactory.getLoggerManager("[DeclineFormRequestBuilder]");
	private final String logKey;

	public DeclineFormRequestBuilder(final String logKey) {
		this.logKey = logKey;
	}

	/**
	 * Intentionally empty body; calling it leaves the stored request unchanged.
	 */
	@Override
	public void buildCommand() {

	}

	@Override
	public void buildConfigurationCommand(final JSONObject lineRequest) {

		try {
		    LOG.info(logKey+"Inside buildConfigurationCommand 1 [DECCF01] :::");
			JSONObject formElementsObject = new JSONObject();
			JSONObject flooredLineCommand = new JSONObject();
			JSONObject displayMsgsCommand = new JSONObject();
			String command = "";

			// A missing Msgs object makes this call throw, and the catch block then logs it with
			// no request set.
			if (lineRequest.optJSONObject("Msgs").has("Header")) {
				formElementsObject.put("Header", lineRequest.optJSONObject("Msgs").optString("Header"));
			}
			// Template keys Line1, Line2 and Line3 are sent under the names Msg1, Msg2 and Msg3;
			// values are copied even when blank.
			if (lineRequest.optJSONObject("Msgs").has("Line1")) {
				formElementsObject.put("Msg1", lineRequest.optJSONObject("Msgs").optString("Line1"));
			}

			if (lineRequest.optJSONObject("Msgs").has("Line2")) {
				formElementsObject.put("Msg2", lineRequest.optJSONObject("Msgs").optString("Line2"));
			}

			if (lineRequest.optJSONObject("Msgs").has("Line3")) {
				formElementsObject.put("Msg3", lineRequest.optJSONObject("Msgs").optString("Line3"));
			}

			if (lineRequest.optJSONObject("Msgs").has("Footer")) {
				formElementsObject.put("Footer", lineRequest.optJSONObject("Msgs").optString("Footer"));
			}
			// Operations entries are written after the messages, so an entry with the same name,
			// such as Msg1, replaces the message.
			if (lineRequest.has("Operations")) {
				Iterator<String> iterator = lineRequest.optJSONObject("Operations").keys();
				while (iterator.hasNext()) {
					String key = iterator.next();
					formElementsObject.put(key, lineRequest.optJSONObject("Operations").optString(key));
				}
			}

			if (lineRequest.has("FormName")) {
				displayMsgsCommand.put("FormName", lineRequest.optString("FormName"));
			}
			if (lineRequest.has("Template")) {
				displayMsgsCommand.put("Template", lineRequest.optString("Template"));
			}
			displayMsgsCommand.put("FormElement", formElementsObject);

			// Without a Command key, only ThreadID is sent.
			if (lineRequest.has("Command")) {
				flooredLineCommand.put(lineRequest.optString("Command"), displayMsgsCommand);
			}

			flooredLineCommand.put("ThreadID", String.format("%d", Thread.currentThread().getId()));

			command = "<<STX>>" + flooredLineCommand + "<<ETX>>";

			setRequest(command);
		} catch (Exception ex) {
			LOG.error("Exceptionn @ Trans DECCF01 command ", ex);
		}
	}

	@Override
	public void buildConfigurationCommand(final JSONObject lineRequest, final String cardBinBlock) {
	    LOG.info(logKey+"Inside buildConfigurationCommand 2 [DECCF01] :::");
		try {
			JSONObject ciObject = new JSONObject();
			JSONObject displayMsgsCommand = new JSONObject();
			JSONObject formElementsObject = new JSONObject();
			String command = "";

			// FormName and Template sit at form level, while Msgs, Operations and Btns go one
			// level down inside FormElement.
			PaxUtils.putIfPresent(displayMsgsCommand, lineRequest, "FormName");
			PaxUtils.putIfPresent(displayMsgsCommand, lineRequest, "Template");
			PaxUtils.putIfPresent(formElementsObject, lineRequest, "Msgs");
			PaxUtils.putIfPresent(formElementsObject, lineRequest, "Operations");
			PaxUtils.putIfPresent(formElementsObject, lineRequest, "Btns");

			displayMsgsCommand.put("FormElement", formElementsObject);

			// optString returns "" when Command is absent, so the form is still sent, but under an
			// empty key, unlike the one-argument overload.
			ciObject.put(lineRequest.optString("Command"), displayMsgsCommand);
			ciObject.put("ThreadID", String.format("%d", Thread.currentThread().getId()));

			command = "<<STX>>" + ciObject + "<<ETX>>";

			setRequest(command);
		} catch (Exception ex) {
			LOG.error("Exceptionn @ Trans DECCF01 command ", ex);
		}

	}

	@Override
	public String getRequest() {
		return super.getRequest();
	}
}
