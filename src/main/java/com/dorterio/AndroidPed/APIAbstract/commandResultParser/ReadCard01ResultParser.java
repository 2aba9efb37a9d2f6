/*
 * Takes a card-read command reply and writes its card fields into the shared state. It pulls the
 * JSON envelope from between the <<STX>> and <<ETX>> markers of the stored response. An
 * ErrorResponse envelope is only checked for. Otherwise the READCARD01RESULT object (decrypted
 * first when the PED app type is "AX") is copied into the CardData and CommandResponseEntity held
 * by DataManager. The response code, the response text and the button press are then published to
 * ObjectConfigurator's data manager. Callers build the parser with a log key and the raw response,
 * call parseResult, and then read those shared holders.
 */
package com.dorterio.AndroidPed.APIAbstract.commandResultParser;

import com.dorterio.AndroidPed.APIAbstract.interfaces.CommandResultParser;
import com.dorterio.AndroidPed.adapter.bo.ResponseBO;
import com.dorterio.AndroidPed.commandPojo.CardData;
import com.dorterio.AndroidPed.commandPojo.CommandResponseEntity;
import com.dorterio.AndroidPed.commonutils.DataManager;
import com.dorterio.AndroidPed.commonutils.ObjectConfigurator;
import com.dorterio.AndroidPed.commonutils.PAXUtilities;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.commonutils.EcommConfiguration;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class ReadCard01ResultParser extends ResponseBO implements CommandResultParser {
    static LoggerService LOG = LoggerFactory.getLoggerManager("ReadCard01ResultParser");
    /**
     * Prefix for log messages, supplied by the caller through the constructor.
     */
    private final String logKey;

    /**
     * The response is stored through the ResponseBO setter, and parseResult reads it back with
     * getResponse().toString().
     */
    public ReadCard01ResultParser(String logkey, String response) {
        setResponse(response);
        logKey = logkey;
    }

    @Override
    public void parseResult() {
        JSONObject jsonResponseObject;
        // Starts empty so that the ErrorResponse path publishes "" as the button press.
        String btnpress = "";
        try {
            //The result JSON is wrapped between <<STX>> and <<ETX>> in the payload
            jsonResponseObject = new JSONObject(StringUtils.substringBetween(this.getResponse().toString(), "<<STX>>", "<<ETX>>"));
            // Only the presence of the ErrorResponse key chooses this path. CardData is not
            // touched here, so the code and text published after the branch are whatever CardData
            // already held.
            if(jsonResponseObject.has("ErrorResponse"))
            {
                JSONObject errorObject = jsonResponseObject.optJSONObject("ErrorResponse");
                errorObject.optString("ResponseCode","");
                errorObject.optString("ResponseText","");
            }
            else {
                String Track1data, Track2data, TLVdata, ChName, SerCode, CardDataSource, MCardNo, KSN, IV0, cardtoken = "",FallBackFlag,Expiry,CardType;
                // Both objects come from DataManager and are changed in place through their
                // setters, not replaced.
                CommandResponseEntity commandResponseEntity = DataManager.getCommandResponseEntity();
                CardData cardData = DataManager.getCardData();
                JSONObject readCardDataObject;
                //On "AX" devices the payload has to be decrypted first
                if (EcommConfiguration.getPedAppType().equalsIgnoreCase("AX")) {
                    // The decrypter is given the whole envelope, and READCARD01RESULT is looked up
                    // in the JSON string it returns.
                    readCardDataObject = new JSONObject(PAXUtilities.deviceKeypayloadDecrypter(jsonResponseObject)).optJSONObject("READCARD01RESULT");
                }
                else
                    readCardDataObject = jsonResponseObject.optJSONObject("READCARD01RESULT");

                // If READCARD01RESULT is absent, readCardDataObject is null, this call throws, and
                // the catch block means nothing is published.
                commandResponseEntity.setResponseCode(readCardDataObject.optString("ResCode"));
                commandResponseEntity.setResponseText(readCardDataObject.optString("ResText"));
                btnpress = readCardDataObject.optString("BtnPress");
                commandResponseEntity.setBtnpress(btnpress);
                // optString with a "" default yields "" for missing keys. The one-argument calls
                // above behave the same way in org.json, so absent fields overwrite earlier values
                // with "".
                String encryptionType = readCardDataObject.optString("EncryptionType", "");
                Track1data = readCardDataObject.optString("Track1", "");
                Track2data = readCardDataObject.optString("Track2", "");
                TLVdata = readCardDataObject.optString("EMVTLV", "");
                CardDataSource = readCardDataObject.optString("CardEntryMode", "");
                SerCode = readCardDataObject.optString("SerCode", "");
                ChName = readCardDataObject.optString("ChName", "");
                KSN = readCardDataObject.optString("KSN", "");
                IV0 = readCardDataObject.optString("IV0", "");
                MCardNo = readCardDataObject.optString("MPAN", "");
                cardtoken = readCardDataObject.optString("CardToken", "");
                // Card type is not read from the payload. It is derived from the masked PAN by
                // PAXUtilities.getBin.
                CardType = PAXUtilities.getBin(MCardNo);
                FallBackFlag = readCardDataObject.optString("FallBackFlag","");
                Expiry = readCardDataObject.optString("Expiry","");

                cardData.setTrack1data(Track1data);
                cardData.setTrack2data(Track2data);
                cardData.setEmvtlv(TLVdata);
                cardData.setCardDataSource(CardDataSource);
                cardData.setSerCode(SerCode);
                cardData.setChName(ChName);
                cardData.setKSN(KSN);
                cardData.setIV0(IV0);
                cardData.setMPAN(MCardNo);
                cardData.setCardToken(cardtoken);
                cardData.setCardType(CardType);
                cardData.setFallBackFlag(FallBackFlag);
                cardData.setExpiry(Expiry);
                cardData.setEncryptionType(encryptionType);
                // The code and text are also stored on CardData because the final publication
                // below reads them from CardData and not from the command entity.
                cardData.setResponseCode(readCardDataObject.optString("ResCode", ""));
                cardData.setResponseText(readCardDataObject.optString("ResText", ""));
                // Maps the numeric source to an entry-mode letter; for example, CardEntryMode "3"
                // gives "I". Any other value, including "" or "2", leaves the previous entry mode
                // unchanged.
                if (cardData.getCardDataSource().equalsIgnoreCase("0")) {
                    cardData.setCardEntryMode("K");
                } else if (cardData.getCardDataSource().equalsIgnoreCase("1")) {
                    cardData.setCardEntryMode("S");
                } else if (cardData.getCardDataSource().equalsIgnoreCase("3")) {
                    cardData.setCardEntryMode("I");
                } else if (cardData.getCardDataSource().equalsIgnoreCase("4")) {
                    cardData.setCardEntryMode("T");
                }

            }
            // Runs after both branches but only if nothing above has thrown.
            ObjectConfigurator.getDatamanager().setResponsecode(DataManager.getCardData().getResponseCode());
            ObjectConfigurator.getDatamanager().setResponsetext(DataManager.getCardData().getResponseText());
            ObjectConfigurator.getDatamanager().setBtnpress(btnpress);
        } catch (Exception e) {
            // The exception is logged and swallowed, so callers see only whatever the data manager
            // held before.
            LOG.error(logKey + "Exception @ READCARD01ResultParser" , e);
        }

    }
}
