/*
 * Reads the terminal's reply to the EMV02 command, taking the JSON between the <<STX>> and <<ETX>>
 * markers. It pulls the response text and auth result from either an ErrorResponse or an
 * EMV02RESULT object. It then writes them, together with a fixed response code, to the shared data
 * manager.
 */
package com.dorterio.AndroidPed.APIAbstract.commandResultParser;

import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandResultParser;
import com.dorterio.AndroidPed.adapter.bo.ResponseBO;
import com.dorterio.AndroidPed.commonutils.ObjectConfigurator;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class EMV02ResultParser extends ResponseBO implements CommandResultParser
{
	private final static LoggerService LOG = LoggerFactory.getLoggerManager("[EMV02ResultParser]");
	private final String               logKey;

   public EMV02ResultParser(String logkey,Object result)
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
         LOG.info(logKey+"Command response is ::" + getResponse());

         // A reply without both markers makes this step throw. The catch then logs it, and none of
         // the data manager fields are updated.
         JSONObject response            = new JSONObject(StringUtils.substringBetween(getResponse().toString(), "<<STX>>", "<<ETX>>"));

         String responsecode             = "";
         String responsetext             = "";
         String autheresult             = "";

         // In the error branch the auth result stays "", so any earlier stored auth result is
         // cleared.
         if (response.has("ErrorResponse"))
         {
            JSONObject errorResponse = response.optJSONObject("ErrorResponse");
            responsecode = errorResponse.optString("ResponseCode", "");
            responsetext = errorResponse.optString("ResponseText", "");
         }
         else
         {
            JSONObject emv02Response = response.optJSONObject("EMV02RESULT");
            emv02Response.optString("ResCode");
            // The stored text is the result object's ResponseCode field, defaulting to "".
            responsetext = emv02Response.optString("ResponseCode", "");
            autheresult = emv02Response.optString("AuthResult");
         }

         // The stored code is the literal "00000" on both branches, whatever the reply contains.
         ObjectConfigurator.getDatamanager().setResponsecode("00000");
         ObjectConfigurator.getDatamanager().setResponsetext(responsetext);
         ObjectConfigurator.getDatamanager().setAutheResult(autheresult);
      }
      catch (Exception e)
      {
         LOG.error(logKey+"Exception @ EMV01ResultParser",e);
      }

   }
}
