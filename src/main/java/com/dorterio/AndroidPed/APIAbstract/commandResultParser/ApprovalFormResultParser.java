/*
 * Parses the reply to an approval display form and records its outcome in the data manager reached
 * through ObjectConfigurator. parseResult extracts the JSON between <<STX>> and <<ETX>>. It reads
 * the response code and text from ErrorResponse when that is present, or from DisplayFormResult
 * otherwise, and stores them.
 */
package com.dorterio.AndroidPed.APIAbstract.commandResultParser;

import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandResultParser;
import com.dorterio.AndroidPed.adapter.bo.ResponseBO;
import com.dorterio.AndroidPed.commonutils.ObjectConfigurator;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class ApprovalFormResultParser extends ResponseBO implements CommandResultParser {
	
    
    private static final LoggerService LOG = LoggerFactory.getLoggerManager("[ApprovalFormResultParser]");
   

    private static String logKey = "[ApprovalFormResultParser]";
    
    /**
     * The constructor writes logkey into a static field, so each new parser replaces the value for
     * all instances. The log calls in this class do not include it.
     */
    public ApprovalFormResultParser(String logkey,String response) {
        this.setResponse(response);
        this.logKey = logkey;

    }

    @Override
    public Object getResponse() {
        return super.getResponse();
    }

    @Override
    public void parseResult() {
       
    	try{
    	String responseCode="";
		String responseText="";
		JSONObject json = null;
    	
            LOG.info("Command response is ::" + this.getResponse());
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
             }
    		ObjectConfigurator.getDatamanager().setResponsecode(responseCode);
			ObjectConfigurator.getDatamanager().setResponsetext(responseText);
			// Cashback is reset to "0.00" on both the error path and the form path, but only if
			// parsing gets this far. An exception earlier leaves the previous code, text and
			// cashback in place.
			ObjectConfigurator.getDatamanager().setCashbackAmount("0.00");
			
			

        }
        catch (Exception e){
            this.LOG.error( "Exception @ AmountEntryResultParser", e );
        }
      
    }

   
}
