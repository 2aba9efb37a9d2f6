/*
 * Reads the terminal's reply to an idle display form from the JSON between the <<STX>> and <<ETX>>
 * markers. It takes the response code and text from either an ErrorResponse or a DisplayFormResult
 * object. It stores both in the shared data manager, logging each step along the way.
 */
package com.dorterio.AndroidPed.APIAbstract.commandResultParser;

import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandResultParser;
import com.dorterio.AndroidPed.adapter.bo.ResponseBO;
import com.dorterio.AndroidPed.commonutils.ObjectConfigurator;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class IdleFormResultParser extends ResponseBO implements CommandResultParser
{
	private final static LoggerService LOG = LoggerFactory.getLoggerManager("[IdleFormResultParser]");
	private final String               logKey;

   /**
    * Keeps the raw reply and the log prefix. The log prefix is not used by parseResult's log
    * lines.
    */
   public IdleFormResultParser( String logkey, Object result )
   {
      setResponse(result);   
      logKey = logkey; 
   }

   @Override
   public Object getResponse()
   {
      return super.getResponse();
   }

   public void parseResult()
   {
      try
      {
         // Logs the whole raw reply, markers included.
         LOG.info("Command response is ::" + getResponse());
         // If either marker is missing, this throws. The catch logs it, and the stored code and
         // text keep their earlier values.
         JSONObject response = new JSONObject(StringUtils.substringBetween(getResponse().toString(), "<<STX>>", "<<ETX>>"));

         LOG.info("cctResponse is ::" + response);

         String responsetext = "";
         String responsecode = "";

         // The error branch uses ResponseCode/ResponseText, while the success branch uses
         // ResCode/ResText.
         if( response.has("ErrorResponse") )
         {
             JSONObject errorResponse = response.optJSONObject("ErrorResponse");
             responsecode = errorResponse.optString("ResponseCode", "");
             responsetext = errorResponse.optString("ResponseText", "");
         }
         else
         {
                 JSONObject cmdResponse = response.optJSONObject("DisplayFormResult");
                 LOG.info("def01response is ::" + cmdResponse);
                 // optString without a default gives "" when the key is absent.
                 responsecode = cmdResponse.optString("ResCode");
                 LOG.info("responsecode is ::" + responsecode);
                 responsetext = cmdResponse.optString("ResText");
                 LOG.info("responsetext is ::" + responsetext);
         }
         // Reached on both branches. A reply without DisplayFormResult throws just above, so these
         // lines are skipped.
         ObjectConfigurator.getDatamanager().setResponsecode(responsecode);
         ObjectConfigurator.getDatamanager().setResponsetext(responsetext);
       }
       catch (Exception e)
       {
         LOG.error("Exception @ IdleFormResultParser", e);
       }

     }

}
