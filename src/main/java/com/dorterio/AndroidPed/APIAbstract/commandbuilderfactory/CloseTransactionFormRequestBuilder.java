/*
 * Builds the close-transaction-form request as JSON wrapped between literal "<<STX>>" and
 * "<<ETX>>" markers, and stores it with the inherited setRequest so callers read it back through
 * getRequest. buildCommand takes its field values from the shared POS request held by the data
 * manager. The two buildConfigurationCommand overloads take a form description with Msgs,
 * Operations, FormName, Template and Command keys, and nest the form under the command name that
 * description supplies. Every variant adds the current thread id as ThreadID. Each variant also
 * catches and only logs any exception, so a failure before setRequest leaves the earlier stored
 * request in place.
 */
package com.dorterio.AndroidPed.APIAbstract.commandbuilderfactory;

import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandBuilder;
import com.dorterio.AndroidPed.adapter.bo.RequestBO;
import com.dorterio.AndroidPed.commonutils.ObjectConfigurator;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class CloseTransactionFormRequestBuilder extends RequestBO implements CommandBuilder {

	private static final LoggerService LOG = LoggerFactory.getLoggerManager("[CloseTransactionFormRequestBuilder]");

	/**
	 * Prefix written ahead of most log messages so that lines from one caller can be grouped
	 * together.
	 */
	private final String logKey;
	
	

	public CloseTransactionFormRequestBuilder(String logkey) {
		logKey = logkey;
	}

	@Override
	public void buildCommand() {
		try {

			LOG.info(" Inside buildCommand() :: ");

			// May be null when no POS request has been recorded; the null branch below then builds
			// nothing.
			JSONObject posrequest = ObjectConfigurator.getDatamanager().getPosrequest();
			JSONObject command = new JSONObject();
			JSONObject flooredTwoMsgLineCommand = new JSONObject();

			if (null != posrequest) {
				// optString returns "" for a missing key, so all six fields are always sent, even
				// if empty.
				flooredTwoMsgLineCommand.put("Header", posrequest.optString("Header"));
				flooredTwoMsgLineCommand.put("Msg1", posrequest.optString("Msg1"));
				flooredTwoMsgLineCommand.put("Msg2", posrequest.optString("Msg2"));
				flooredTwoMsgLineCommand.put("Msg3", posrequest.optString("Msg3"));
				flooredTwoMsgLineCommand.put("AllowCancel", posrequest.optString("AllowCancel"));
				flooredTwoMsgLineCommand.put("TimeOut", posrequest.optString("TimeOut"));

				command.put("close_transaction_form", flooredTwoMsgLineCommand);
				// The id is sent as a decimal string, for example thread 42 becomes "42".
				command.put("ThreadID", String.format("%d", Thread.currentThread().getId()));

				LOG.info(logKey + "Command is ::" + command);
				// The framing markers are plain text around the JSON string and do not appear
				// inside it.
				String request = "<<STX>>" + command + "<<ETX>>";
				setRequest(request);
				LOG.info(logKey + "Request send to ped is :::" + getRequest());
			} else {
				// No setRequest call happens here, so the previously stored request stays as it
				// was.
				LOG.info(logKey + "POS Request is null");

			}

		} catch (Exception ex) {
			LOG.error(logKey + "Exceptionn @ TwoMsgLineForm command ", ex);
		}
	}

	@Override
	public void buildConfigurationCommand(JSONObject twoMsgLineObject) {

		try {
			if (null != twoMsgLineObject) {
				LOG.info(" Inside buildConfigurationCommand 1 :: ");
				JSONObject command = new JSONObject();
				JSONObject forjSONObjectData = new JSONObject();
				JSONObject formElements = new JSONObject();
				JSONObject operations = null;

				// Only non-blank text is copied, so a Header of "   " is left out of FormElement
				// entirely.
				if (twoMsgLineObject.optJSONObject("Msgs").has("Header") && StringUtils.isNotBlank(twoMsgLineObject.optJSONObject("Msgs").optString("Header")))
					formElements.put("Header", twoMsgLineObject.optJSONObject("Msgs").optString("Header"));

				if (twoMsgLineObject.optJSONObject("Msgs").has("Msg1") && StringUtils.isNotBlank(twoMsgLineObject.optJSONObject("Msgs").optString("Msg1")))
					formElements.put("Msg1", twoMsgLineObject.optJSONObject("Msgs").optString("Msg1"));

				if (twoMsgLineObject.optJSONObject("Msgs").has("Msg2") && StringUtils.isNotBlank(twoMsgLineObject.optJSONObject("Msgs").optString("Msg2")))
					formElements.put("Msg2", twoMsgLineObject.optJSONObject("Msgs").optString("Msg2"));

				if (twoMsgLineObject.optJSONObject("Msgs").has("Msg3") && StringUtils.isNotBlank(twoMsgLineObject.optJSONObject("Msgs").optString("Msg3")))
					formElements.put("Msg3", twoMsgLineObject.optJSONObject("Msgs").optString("Msg3"));
				if (twoMsgLineObject.optJSONObject("Msgs").has("Footer") && StringUtils.isNotBlank(twoMsgLineObject.optJSONObject("Msgs").optString("Footer")))
					formElements.put("Footer", twoMsgLineObject.optJSONObject("Msgs").optString("Footer"));

				// Operations entries are flattened into the same object as the messages and are
				// written after them, so an Operations key named Msg1 replaces the message of that
				// name.
				if (twoMsgLineObject.has("Operations")) {
					operations = twoMsgLineObject.optJSONObject("Operations");
					Iterator<String> iterator = operations.keys();
					while (iterator.hasNext()) {
						String key = iterator.next();
						formElements.put(key, twoMsgLineObject.optJSONObject("Operations").optString(key));
					}
				}
				if (twoMsgLineObject.has("FormName"))
					forjSONObjectData.put("FormName", twoMsgLineObject.optString("FormName"));

				if (twoMsgLineObject.has("Template"))
					forjSONObjectData.put("Template", twoMsgLineObject.optString("Template"));

				forjSONObjectData.put("FormElement", formElements);

				// Without a Command key, the form data is dropped and the request carries only
				// ThreadID.
				if (twoMsgLineObject.has("Command"))
					command.put(twoMsgLineObject.optString("Command"), forjSONObjectData);

				command.put("ThreadID", String.format("%d", Thread.currentThread().getId()));

				String request = "<<STX>>" + command + "<<ETX>>";
				setRequest(request);

				LOG.info(logKey + "Request send to ped is ::" + getRequest());
			} else {
				// A null argument produces no request, and the earlier one is kept.
				LOG.info("Configuration TwoMsgLineForm Command Request is blank.");
			}
		} catch (Exception ex) {
			LOG.error("Exceptionn @ Trans TwoMsgLineForm command ", ex);
		}

	}

	@Override
	public void buildConfigurationCommand(JSONObject twoMsgLineObject, String cardBinBlock) {
		try {
			LOG.info(" Inside buildConfigurationCommand 2 :: ");

			JSONObject command = new JSONObject();
			JSONObject forjSONObjectData = new JSONObject();
			JSONObject formElements = new JSONObject();
			JSONObject operations = null;

			if (twoMsgLineObject.optJSONObject("Msgs").has("Header"))
				formElements.put("Header", twoMsgLineObject.optJSONObject("Msgs").optString("Header"));

			if (twoMsgLineObject.optJSONObject("Msgs").has("Msg1"))
				formElements.put("Msg1", twoMsgLineObject.optJSONObject("Msgs").optString("Msg1"));

			if (twoMsgLineObject.optJSONObject("Msgs").has("Msg2"))
				formElements.put("Msg2", twoMsgLineObject.optJSONObject("Msgs").optString("Msg2"));

			if (twoMsgLineObject.optJSONObject("Msgs").has("Msg3") && StringUtils.isNotBlank(twoMsgLineObject.optJSONObject("Msgs").optString("Msg3")))
				formElements.put("Msg3", twoMsgLineObject.optJSONObject("Msgs").optString("Msg3"));

			if (twoMsgLineObject.optJSONObject("Msgs").has("Footer") && StringUtils.isNotBlank(twoMsgLineObject.optJSONObject("Msgs").optString("Footer")))
				formElements.put("Footer", twoMsgLineObject.optJSONObject("Msgs").optString("Footer"));

			if (twoMsgLineObject.has("Operations")) {
				operations = twoMsgLineObject.optJSONObject("Operations");
				Iterator<String> iterator = operations.keys();
				while (iterator.hasNext()) {
					String key = iterator.next();
					formElements.put(key, twoMsgLineObject.optJSONObject("Operations").optString(key));
				}
			}

			if (twoMsgLineObject.has("FormName"))
				forjSONObjectData.put("FormName", twoMsgLineObject.optString("FormName"));

			if (twoMsgLineObject.has("Template"))
				forjSONObjectData.put("Template", twoMsgLineObject.optString("Template"));

			forjSONObjectData.put("FormElement", formElements);

			if (twoMsgLineObject.has("Command"))
				command.put(twoMsgLineObject.optString("Command"), forjSONObjectData);

			command.put("ThreadID", String.format("%d", Thread.currentThread().getId()));

			String request = "<<STX>>" + command + "<<ETX>>";
			setRequest(request);

			LOG.info(logKey + "Request send to ped is ::" + getRequest());
		} catch (Exception ex) {
			LOG.error("Exceptionn @ Trans TwoMsgLineForm command ", ex);
		}

	}

}
