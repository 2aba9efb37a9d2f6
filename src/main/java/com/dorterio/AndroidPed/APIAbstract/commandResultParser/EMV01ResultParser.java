/*
 * Reads the terminal's reply to the EMV01 command and copies its results into shared state.
 * parseResult takes the JSON between the <<STX>> and <<ETX>> markers and decrypts it first when
 * the app type is AX. It then reads either an ErrorResponse or an EMV01RESULT object. From
 * EMV01RESULT it stores the PIN block and KSN, may mark the payment as debit, and copies the EMV
 * tags listed for the host from the TLV data into a shared map. Last, it writes the response code,
 * text and button to the data manager.
 */
package com.dorterio.AndroidPed.APIAbstract.commandResultParser;

import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandResultParser;
import com.dorterio.AndroidPed.adapter.bo.ResponseBO;
import com.dorterio.AndroidPed.commandPojo.CardData;
import com.dorterio.AndroidPed.commonutils.BinParser;
import com.dorterio.AndroidPed.commonutils.DataManager;
import com.dorterio.AndroidPed.commonutils.ObjectConfigurator;
import com.dorterio.AndroidPed.commonutils.PAXUtilities;
import com.dorterio.AndroidPed.commonutils.PaxUtils;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.payneteasy.tlv.BerTag;
import com.payneteasy.tlv.BerTlv;
import com.payneteasy.tlv.BerTlvs;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class EMV01ResultParser extends ResponseBO implements CommandResultParser
{
	private final LoggerService log = LoggerFactory.getLoggerManager("[EMV01ResultParser]");
	private final String        logKey;

   /**
    * Only stores the raw reply and its log prefix; nothing is parsed until parseResult is called.
    */
   public EMV01ResultParser(String logkey,Object result)
   {
      setResponse(result);   
      logKey = logkey;
   }

   public void parseResult()
   {
      try
      {
         log.info(logKey+"Command response received, length ::" + String.valueOf(getResponse()).length());

         // If either marker is missing, substringBetween gives null and the JSON constructor
         // fails. The catch then logs the error, and the data manager keeps its earlier code, text
         // and button.
         JSONObject response            = new JSONObject(StringUtils.substringBetween(getResponse().toString(), "<<STX>>", "<<ETX>>"));
         // For AX terminals the reply is an encrypted payload, so the real fields are only
         // readable after decryption replaces the parsed object.
         if(EcommConfiguration.getPedAppType().equalsIgnoreCase("AX"))
         {
            String decryptedData = PAXUtilities.deviceKeypayloadDecrypter(response);
            response = new JSONObject(decryptedData);
         }

         String responsetext             = "";
         String responsecode             = "";
         String button                   = "";
         String tlv                      = "";

         // An error reply wins even if a result object is also present; button stays empty in that
         // case.
         if (response.has("ErrorResponse"))
         {
            JSONObject errorResponse = response.optJSONObject("ErrorResponse");
            if( errorResponse != null )
            {
               responsecode = errorResponse.optString("ResponseCode", "");
               responsetext = errorResponse.optString("ResText", "");
            }
         }
         else
         {
            JSONObject emv01Response = response.optJSONObject("EMV01RESULT");
            if (emv01Response != null)
            {
               responsecode = emv01Response.optString("ResCode", "");
               responsetext = emv01Response.optString("ResText", "");
               button = emv01Response.optString("BtnPress");
               tlv = emv01Response.optString("EMVTLV");

              // The PIN block comes from the reply, with "" when it is absent. The KSN is taken
              // from the card data already held, not from the reply's KSN field.
              CardData cardData = DataManager.getCardData();
              cardData.setPinBlock(emv01Response.optString("PIN", ""));
              ObjectConfigurator.getDatamanager().setKSN(cardData.getKSN());
			  ObjectConfigurator.getDatamanager().setPIN(cardData.getPinBlock());
              log.info("KSN in in EMV01 Result Parser ::"+ObjectConfigurator.getDatamanager().getKSN());
              // The PIN block itself is never written to the log
              log.info("Pin in EMV01 Result Parser ::"+(StringUtils.isNotBlank(ObjectConfigurator.getDatamanager().getPIN()) ? "captured" : "empty"));

				// Process TLV data
               BerTlvs tlvs = PaxUtils.emvTlvDataParser(tlv);
              // The card type lookup runs only when both keys exist, and its result is only
              // logged. Debit is chosen only when both values are also non-blank, so an empty PIN
              // leaves the payment type unchanged.
              if (emv01Response.has("KSN") && emv01Response.has("PIN")) {

                 String cardType = PAXUtilities.getBin(cardData.getCardAID(), cardData.getMPAN(), cardData.getPinBlock(), cardData.getKSN(), "");
                 log.info("cardType in EMV01 Result Parser "+cardType);
                 if ((StringUtils.isNotBlank(emv01Response.optString("KSN"))) && (StringUtils.isNotBlank(emv01Response.optString("PIN"))))
                 {
                    BinParser.setsPaymentType("DEBIT_CARD");
                 }
              }

              log.info("cardAID in EMV01 Result Parser "+cardData.getCardAID());

                 // Only tags in the host list are copied, and tags missing from the TLV data are
                 // skipped. Values are written into a static map that other code reads, so an
                 // earlier transaction's entries remain unless they are overwritten.
                 for(BerTag emvtags : EnterpriseConstants.initEmvCTLSTagListForHost)
            {
                  BerTlv berTlv = tlvs.find(emvtags);
                  if (berTlv != null)
                  {
                     // Strips the first "- " from the tag's string form, so the key is the bare
                     // hex tag that the 9F34 check compares against.
                     String tag =  emvtags.toString().replaceFirst("- ","");

                     String hexTag = berTlv.getHexValue();
                     if(StringUtils.equalsIgnoreCase(tag,"9F34"))
                     {
                        EnterpriseConstants.TAGMAPEMVCOMPLETIONFORHOST.put("9F34",hexTag);
                    }

                    EnterpriseConstants.TAGMAPEMVCOMPLETIONFORHOST.put(tag,hexTag);
                    // Only the value's length is logged, not the tag data itself.
                    log.info(tag + " length = " + (hexTag == null ? 0 : hexTag.length()));
                  }
            }

            }
         }

         // Reached on both branches. When the reply has neither ErrorResponse nor EMV01RESULT, all
         // three values are stored as "".
         ObjectConfigurator.getDatamanager().setResponsecode(responsecode);
         ObjectConfigurator.getDatamanager().setResponsetext(responsetext);
         ObjectConfigurator.getDatamanager().setBtnpress(button);

      }
      catch (Exception e)
      {
    	  log.error(logKey+"Exception @ EMV01ResultParser",e);
      }

   }
}
