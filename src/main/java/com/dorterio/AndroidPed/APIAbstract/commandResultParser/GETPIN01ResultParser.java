/*
 * Reads the terminal's reply to the GETPIN01 command from the JSON between the <<STX>> and <<ETX>>
 * markers. It takes the result fields from either an ErrorResponse or a GETPIN01RESULT object. It
 * stores the code, text, button, PIN bypass flag, PIN and KSN in the shared data manager, then
 * logs only the code, text and button.
 */
package com.dorterio.AndroidPed.APIAbstract.commandResultParser;

import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandResultParser;
import com.dorterio.AndroidPed.adapter.bo.ResponseBO;
import com.dorterio.AndroidPed.commonutils.ObjectConfigurator;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class GETPIN01ResultParser extends ResponseBO implements CommandResultParser
{
	private final static LoggerService LOG = LoggerFactory.getLoggerManager("[GETPIN01ResultParser]");
	private final String               logKey;

   public GETPIN01ResultParser(String logkey, String result)
   {
      logKey = logkey;
      setResponse(result);
   }

   public void parseResult()
   {

      try
      {
         LOG.info(logKey+"Command response received, length ::" + String.valueOf(getResponse()).length());
         // A reply without both markers makes this throw. The catch logs it, and nothing is
         // stored.
         JSONObject response            = new JSONObject(StringUtils.substringBetween(getResponse().toString(), "<<STX>>", "<<ETX>>"));

         String button                   = "";
         String responsetext             = "";
         String responsecode             = "";
         String ksn                      = "";
         String pin                      = "";
         String pinByPass = "";



         // On an error reply only the code and text are filled. The other four values stay "", and
         // those empty values are still stored below.
         if( response.has("ErrorResponse") )
         {
            JSONObject errorResponse = response.optJSONObject("ErrorResponse");
            responsecode            = errorResponse.optString("ResponseCode", "");
            responsetext            = errorResponse.optString("ResponseText", "");
         }
         else
         {
            JSONObject getpin01Response = response.optJSONObject("GETPIN01RESULT");

            // optString without a default gives "" for any missing key, so a partial result still
            // stores empty strings rather than failing.
            responsecode = getpin01Response.optString("ResCode");
            responsetext = getpin01Response.optString("ResText");
            button = getpin01Response.optString("BtnPress");
            pinByPass = getpin01Response.optString("PinByPass");
            ksn = getpin01Response.optString("KSN");
            pin = getpin01Response.optString("PIN");
         }
         // All six values are written on both branches. A later error reply therefore clears a PIN
         // and KSN stored by an earlier call.
         ObjectConfigurator.getDatamanager().setResponsecode(responsecode);
         ObjectConfigurator.getDatamanager().setResponsetext(responsetext);
         ObjectConfigurator.getDatamanager().setBtnpress(button);
         ObjectConfigurator.getDatamanager().setPinByPass(pinByPass);
         ObjectConfigurator.getDatamanager().setPIN(pin);
         ObjectConfigurator.getDatamanager().setKSN(ksn);

         // The PIN and KSN are stored but left out of these log lines.
         LOG.info(logKey+"Response code is ::" + responsecode);
         LOG.info(logKey+"Response text is ::" + responsetext);
         LOG.info(logKey+"Button pressed ::" + button);
      }
      catch (Exception e)
      {
    	  LOG.error(logKey+"Exception @ GETPIN01ResultParser",e);
      }

   }

}
