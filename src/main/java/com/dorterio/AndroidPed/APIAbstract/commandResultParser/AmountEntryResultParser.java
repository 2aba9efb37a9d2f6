/*
 * Reads the reply to an amount-entry display form, which is held as the response object, and
 * copies its outcome into shared state. parseResult takes the JSON between the <<STX>> and <<ETX>>
 * markers and uses either its ErrorResponse object or its DisplayFormResult object. On the form
 * path it records the entered input and a button-press step in the command response entity held by
 * DataManager. It then copies response code, text, cashback, button press and input into the data
 * manager reached through ObjectConfigurator. Exceptions are logged and swallowed, and one thrown
 * before those final copies skips them.
 */
package com.dorterio.AndroidPed.APIAbstract.commandResultParser;

import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandResultParser;
import com.dorterio.AndroidPed.adapter.bo.ResponseBO;
import com.dorterio.AndroidPed.commandPojo.CommandResponseEntity;
import com.dorterio.AndroidPed.commonutils.DataManager;
import com.dorterio.AndroidPed.commonutils.ObjectConfigurator;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class AmountEntryResultParser extends ResponseBO implements CommandResultParser {
	
    
    private static final LoggerService LOG = LoggerFactory.getLoggerManager("[AmountEntryResultParser]");
   

    private final String logKey;
    

    /**
     * The logkey is put in front of every log line this parser writes.
     */
    public AmountEntryResultParser(String logkey,Object response) {
        this.setResponse(response);
        this.logKey = logkey;

    }

    @Override
    public void parseResult() {
       
    	
    	String responseCode="";
		String responseText="";
		// The entity is shared through DataManager, so any field this method does not set keeps
		// its earlier value. On the ErrorResponse path, cashback and button press are therefore
		// copied on from that earlier state.
		CommandResponseEntity commandResponseEntity = DataManager.getCommandResponseEntity();
		JSONObject json = null;
    	try {
    	
           
            LOG.info(this.logKey + "Command response is ::" + this.getResponse());
            
            String start = "<<STX>>";
            String end = "<<ETX>>";
            // If either marker is missing, substringBetween returns null and the JSON parse fails
            // into the catch.
            String jsonresult =StringUtils.substringBetween(this.getResponse().toString(),start,end);
            
            json = new JSONObject(jsonresult);

            	if(json.has("ErrorResponse")) {

            		json = json.optJSONObject("ErrorResponse");
            		responseCode = json.optString("ResponseCode", "");
            		responseText = json.optString("ResponseText", "");
        		}
        		else {
        		// If DisplayFormResult is absent, optJSONObject returns null and the next read
        		// throws, so no result is recorded.
        		json = json.optJSONObject("DisplayFormResult");
        		responseCode = json.optString("ResCode");
        		responseText = json.optString("ResText");
        		
        		// An Input directly under DisplayFormResult is the default, and it is empty when
        		// absent. An Input inside FormElement overrides it.
        		commandResponseEntity.setInputdata(json.optString("Input", ""));
        		commandResponseEntity.setCashback(json.optString("Input", ""));
        		if(json.has("FormElement")){
        			json = json.optJSONObject("FormElement");
        			if(json.has("Input")) {
        				commandResponseEntity.setInputdata(json.optString("Input"));
        				commandResponseEntity.setCashback(json.optString("Input"));
        			}
        			
        			// Any of Btn1 to Btn3 equal to "1" chooses the step by card data source. For
        			// example, FormElement {"Input":"5.00","Btn2":"1"} with a source other than
        			// "3" gives cashback "5.00" and "Step6". If no button is "1", the button press
        			// is left unchanged.
        			if((json.has("Btn3")&& json.optString("Btn3").equals("1")) || (json.has("Btn2") && json.optString("Btn2").equals("1")) || (json.has("Btn1") && json.optString("Btn1").equals("1"))) {
        				if(StringUtils.equalsIgnoreCase(DataManager.getCardData().getCardDataSource(), "3")) {
        					commandResponseEntity.setBtnpress("Step4");
        				}
        				else {
        					commandResponseEntity.setBtnpress("Step6");
        				}
       		  
               }
                
        		}
     		
        		LOG.info(this.logKey +"cashbackAmount ::" + commandResponseEntity.getCashback()); 
        		
		     }
        	ObjectConfigurator.getDatamanager().setResponsecode(responseCode);
   			ObjectConfigurator.getDatamanager().setResponsetext(responseText);
   			ObjectConfigurator.getDatamanager().setCashbackAmount(commandResponseEntity.getCashback());
   			ObjectConfigurator.getDatamanager().setBtnpress(commandResponseEntity.getBtnpress());
   			// On the form path, cashback and input data carry the same Input value, so copying
   			// cashback here gives the same result.
   			ObjectConfigurator.getDatamanager().setInputData(commandResponseEntity.getCashback());

        }catch (Exception e){
            this.LOG.error(this.logKey + "Exception @ AmountEntryResultParser", e );
        }
      
    }

   
}
