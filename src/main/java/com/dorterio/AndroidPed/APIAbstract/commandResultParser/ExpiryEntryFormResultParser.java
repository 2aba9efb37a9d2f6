/*
 * Reads the terminal's reply to a display form used for expiry entry. It pulls the JSON between
 * the <<STX>> and <<ETX>> markers and reads either an ErrorResponse or a DisplayFormResult. On
 * success it copies the form's typed input into the card data as the expiry. It then stores the
 * response code and text in the shared data manager.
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

public class ExpiryEntryFormResultParser extends ResponseBO implements CommandResultParser
{

   static LoggerService LOG       = LoggerFactory.getLoggerManager("ExpiryEntryFormResultParser");
   /**
    * Default prefix only; the constructor always replaces it with the caller's value.
    */
   private String       logKey    = "{[DORTERIO] ExpiryEntryFormResultParser} ";

   public ExpiryEntryFormResultParser(String logkey, String result)
   {
      setResponse(result);
      logKey = logkey;
   }

   @Override
   public void parseResult()
   {
      try
      {
         LOG.info(logKey+"Command response received, length ::" + String.valueOf(getResponse()).length());
         JSONObject response = new JSONObject(StringUtils.substringBetween(getResponse().toString(), "<<STX>>", "<<ETX>>"));

         String responsetext = "";
         String responsecode = "";
         if (response.has("ErrorResponse"))
         {
            // On an error reply the card's expiry is left as it was.
            JSONObject errorResponse = response.optJSONObject("ErrorResponse");
            responsecode = errorResponse.optString("ResponseCode", "");
            responsetext = errorResponse.optString("ResponseText", "");
         }
         else
         {
            JSONObject emv01Response = response.optJSONObject("DisplayFormResult");
            responsecode = emv01Response.optString("ResCode");
            responsetext = emv01Response.optString("ResText");

            // getString throws when FormElement has no Input. In that case the expiry is not set,
            // and because the throw happens before the code and text are stored, those are not
            // updated either.
            String exp = emv01Response.optJSONObject("FormElement").getString("Input");
            DataManager.getCardData().setExpiry(exp);

         }
         // Both branches end here. When the reply is missing DisplayFormResult, the step above
         // throws first, so these lines are not reached.
         ObjectConfigurator.getDatamanager().setResponsecode(responsecode);
         ObjectConfigurator.getDatamanager().setResponsetext(responsetext);
      }
      catch (Exception e)
      {
         LOG.error("Exception @ AmountEntryResultParser", e);
      }

   }

}
