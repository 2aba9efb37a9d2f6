/*
 * Parses the reply to a CVV entry form. The JSON between <<STX>> and <<ETX>> yields response code
 * and text from ErrorResponse or DisplayFormResult. On the form path, the FormElement input is
 * stored as the card's CVV through DataManager. Code and text are then written to the data manager
 * reached through ObjectConfigurator.
 */
package com.dorterio.AndroidPed.APIAbstract.commandResultParser;

import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandResultParser;
import com.dorterio.AndroidPed.adapter.bo.ResponseBO;
import com.dorterio.AndroidPed.commonutils.DataManager;
import com.dorterio.AndroidPed.commonutils.ObjectConfigurator;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class CVVEntryFormResultParser extends ResponseBO implements CommandResultParser {


	private static final LoggerService LOG = LoggerFactory.getLoggerManager("[CVVEntryFormCommandHandler]");


	/**
	 * Put in front of the log line written when a response arrives. The error log does not use it.
	 */
	private final String logKey;

	public CVVEntryFormResultParser(String logkey,String response) {
		this.logKey = logkey;
		this.setResponse(response);
	}

	@Override
	public void parseResult() {

		String responseCode="";
		String responseText="";
		JSONObject json = null;
		try {
			
			// The raw response carries the entered CVV, so it is not logged
			LOG.info(this.logKey + "Command response received");
			String start = "<<STX>>";
			String end = "<<ETX>>";
			String jsonresult =StringUtils.substringBetween(this.getResponse().toString(),start,end);
			json = new JSONObject(jsonresult);
			
			
			if(json.has("ErrorResponse")) {

				json = json.optJSONObject("ErrorResponse");
				responseCode = json.optString("ResponseCode", "");
				responseText = json.optString("ResponseText", "");
			}
			else {

				json = json.optJSONObject("DisplayFormResult");
				responseCode = json.optString("ResCode");
				responseText = json.optString("ResText");
				
				// Without a FormElement object this is null and the next read throws, so the catch
				// runs before code or text is stored.
				JSONObject formElement = json.optJSONObject("FormElement");

				String cvv = formElement.optString("Input");
				// On the error path the card's CVV is not touched and keeps its earlier value.
				DataManager.getCardData().setCvv(cvv);
		     }

			ObjectConfigurator.getDatamanager().setResponsecode(responseCode);
			ObjectConfigurator.getDatamanager().setResponsetext(responseText);

		}
		catch (Exception e){
			LOG.error("Exception @ AmountEntryResultParser", e );
		}

	}


}
