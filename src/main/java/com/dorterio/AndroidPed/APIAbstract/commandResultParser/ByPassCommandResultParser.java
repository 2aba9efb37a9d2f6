/*
 * Parses the reply to a bypass command and records response code, response text and button press
 * in the data manager reached through ObjectConfigurator. The JSON between <<STX>> and <<ETX>> is
 * read, and its ErrorResponse object is used when present, otherwise BYPASSRESULT. A failure
 * during parsing is logged under the log key and leaves the data manager unchanged.
 */
package com.dorterio.AndroidPed.APIAbstract.commandResultParser;

import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandResultParser;
import com.dorterio.AndroidPed.adapter.bo.ResponseBO;
import com.dorterio.AndroidPed.commonutils.ObjectConfigurator;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class ByPassCommandResultParser extends ResponseBO implements CommandResultParser {
	
    
    static  LoggerService LOG = LoggerFactory.getLoggerManager("ByPassCommandResultParser");
    
    private String logKey = "{[DORTERIO] ByPassCommandResultParser} ";

    public ByPassCommandResultParser(String logkey,String response) {
        this.setResponse(response);
        this.logKey = logkey;

    }

    @Override
    public Object getResponse() {
        return super.getResponse();
    }

    @Override
    public void parseResult() {
       
    	String responseCode="";
		String responseText="";
		JSONObject json = null;
		// Starts empty, so the error path stores an empty button press and clears any earlier
		// value.
		String btnPress = "";
    	try{
           LOG.info(logKey + "Command response is ::" + this.getResponse());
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
    		// If BYPASSRESULT is missing, optJSONObject returns null and the next read throws into
    		// the catch, so nothing is stored.
    		json = json.optJSONObject("BYPASSRESULT");
    		responseCode = json.optString("ResCode");
    		responseText = json.optString("ResText");
    		// BtnPress is read only on this path. A missing key gives an empty string through
    		// optString.
    		btnPress = json.optString("BtnPress");
    		
    		}
    		ObjectConfigurator.getDatamanager().setResponsecode(responseCode);
			ObjectConfigurator.getDatamanager().setResponsetext(responseText);
			ObjectConfigurator.getDatamanager().setBtnpress(btnPress);
    		
		
			
			

        }catch (Exception e){
            this.LOG.error(logKey + "Exception @ BYPASSResultParser", e );
        }
      
    }

   
}
