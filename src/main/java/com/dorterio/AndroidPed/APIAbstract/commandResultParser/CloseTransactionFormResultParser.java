/*
 * Parses the reply to a close-transaction form. It reads the JSON between <<STX>> and <<ETX>> and
 * takes response code and text from ErrorResponse when present, or from DisplayFormResult
 * otherwise. It then writes both to the data manager reached through ObjectConfigurator. Unlike
 * the approval and decline parsers, it leaves cashback alone.
 */
package com.dorterio.AndroidPed.APIAbstract.commandResultParser;

import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandResultParser;
import com.dorterio.AndroidPed.adapter.bo.ResponseBO;
import com.dorterio.AndroidPed.commonutils.ObjectConfigurator;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class CloseTransactionFormResultParser extends ResponseBO implements CommandResultParser {
	
    
    /**
     * The logger is an instance field, requested from LoggerFactory each time a parser is created.
     */
    private final LoggerService log = LoggerFactory.getLoggerManager("[CloseTransactionFormResultParser]");
   

    private String logKey = "[CloseTransactionFormResultParser]";

    public CloseTransactionFormResultParser(String logkey,String response) {
        this.setResponse(response);
        this.logKey = logkey;

    }

    @Override
    public void parseResult() {
       

      
    	try{
    		String responseCode="";
    		String responseText="";
    		JSONObject json = null;
        	
        		log.info(this.logKey + "Command response is ::" + this.getResponse());
                String start = "<<STX>>";
                String end = "<<ETX>>";
                String jsonresult =StringUtils.substringBetween(this.getResponse().toString(),start,end);

                // If either marker is absent the parse fails, the error is logged with the log
                // key, and the stored code and text stay as they were.
                json = new JSONObject(jsonresult);

            	if(json.has("ErrorResponse")) {

            		json = json.optJSONObject("ErrorResponse");
            		// The error branch passes "" as an explicit default, while the form branch
            		// relies on optString's own empty default. Both give "" for a missing key.
            		responseCode = json.optString("ResponseCode", "");
            		responseText = json.optString("ResponseText", "");
        		}
        		else {
        		json = json.optJSONObject("DisplayFormResult");
        		responseCode = json.optString("ResCode");
        		responseText = json.optString("ResText");  
        		}
                
        		ObjectConfigurator.getDatamanager().setResponsecode(responseCode);
    			ObjectConfigurator.getDatamanager().setResponsetext(responseText);
		     } catch (Exception e) {
			log.error(this.logKey + "Exception @ TwoMsgLineFormResultParser", e );
		}
    }

   
}
