/*
 * Reads the terminal's reply to the REMCARD command from the JSON between the <<STX>> and <<ETX>>
 * markers. It takes the response code and text from either an ErrorResponse or a REMCARDRESULT
 * object and stores both in the shared data manager.
 */
package com.dorterio.AndroidPed.APIAbstract.commandResultParser;

import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandResultParser;
import com.dorterio.AndroidPed.adapter.bo.ResponseBO;
import com.dorterio.AndroidPed.commonutils.ObjectConfigurator;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class REMCARDResultParser extends ResponseBO implements CommandResultParser
{

   static LoggerService LOG        = LoggerFactory.getLoggerManager("REMCARDResultParser");
   /**
    * Default prefix; the constructor always replaces it with the caller's value.
    */
   private String               logKey     = "{[DORTERIO] REMCARDResultParser} ";

   public REMCARDResultParser(String logkey,String result)
   {
      setResponse(result);   
      logKey = logkey; 
   }

   @Override
   public Object getResponse()
   {
      return super.getResponse();
   }

   @Override
   public void parseResult()
   {
      try
      {
         LOG.info(logKey+"Command response is ::" + getResponse());
         // The whole reply, markers included, is logged just above. A reply without both markers
         // throws here, and the catch leaves the stored code and text unchanged.
         JSONObject response            = new JSONObject(StringUtils.substringBetween(getResponse().toString(), "<<STX>>", "<<ETX>>"));

         String responsetext             = "";
         String responsecode             = "";

         // Error replies use ResponseCode/ResponseText, while results use ResCode/ResText; any
         // missing key gives "".
         if (response.has("ErrorResponse"))
         {
            JSONObject errorResponse = response.optJSONObject("ErrorResponse");
            responsecode = errorResponse.optString("ResponseCode", "");
            responsetext = errorResponse.optString("ResponseText", "");
         }
         else
         {
            JSONObject emv01Response = response.optJSONObject("REMCARDRESULT");
            responsecode = emv01Response.optString("ResCode");
            responsetext = emv01Response.optString("ResText");

         }
         // Reached on both branches. A reply lacking REMCARDRESULT throws just above and skips
         // these writes.
         ObjectConfigurator.getDatamanager().setResponsecode(responsecode);
         ObjectConfigurator.getDatamanager().setResponsetext(responsetext);
      }
      catch (Exception e)
      {
    	  LOG.error(logKey+"Exception @ REMCARDResultParser",e);
      }

   }
}
