/*
 * Copies the fields of a GetCardBIN message into the GetCardBINRequestEntity from DataManager,
 * stores it back and sets the service API id to 1013. The request type is set from a key matching
 * GCBRequest, ignoring case. The fields are read from the object under GetCardBINRequest, looked
 * up with that exact spelling. A message carrying only one of the two keys either leaves the
 * request type unchanged or fails at the field lookup. Exceptions are logged and not passed on.
 */
package com.dorterio.AndroidPed.APIAbstract.commandRequestParser;

import com.dorterio.AndroidPed.APIAbstract.abstractclass.IPOSRequestParser;
import com.dorterio.AndroidPed.commandPojo.GetCardBINRequestEntity;
import com.dorterio.AndroidPed.commonutils.DataManager;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class GetCardBINRequestParser extends IPOSRequestParser {

    private static final LoggerService LOG = LoggerFactory
            .getLoggerManager( "[" + CloseTransactionRequestParser.class.getSimpleName() + "]" );
    private final String logKey = "[TransactionRequestParser]";
    @Override
    public void parseRequest(JSONObject requestMessage) {
        LOG.info( logKey + "Parsing GetCardBin Request" );
        try {
            if(requestMessage!=null){
                GetCardBINRequestEntity getCardbinRequestEntity =
                        DataManager.getGetCardbinRequestEntity();
                Iterator <String> itr = requestMessage.keys();

                while(itr.hasNext()) {
                    String key = itr.next();
                    // Only GCBRequest is accepted here, so a message keyed GetCardBINRequest
                    // leaves the request type as it was. When several keys match, the last one the
                    // iterator returns wins.
                    if (StringUtils.equalsIgnoreCase( key, "GCBRequest" )) {
                        getCardbinRequestEntity.setRequestType( key );
                    }
                }

                // A missing GetCardBINRequest object makes this null, so the first optString
                // throws. The catch logs it, and no field, API id or stored entity is set.
                JSONObject requestObject = requestMessage.optJSONObject("GetCardBINRequest");

                // optString returns an empty string for any absent field, so every value below,
                // flags and TenderAmount included, is overwritten even when the message omits it.
                // TenderAmount stays the string as sent, with no parsing or range check.
                String pOSId = requestObject.optString("POSID");
                getCardbinRequestEntity.setPOSID(pOSId);

                String cCTId = requestObject.optString("CCTID");
                getCardbinRequestEntity.setCCTID(cCTId);

                String aPPId = requestObject.optString("APPID");
                getCardbinRequestEntity.setAPPID(aPPId);

                String sessionId = requestObject.optString("SessionId");
                getCardbinRequestEntity.setSessionId(sessionId);

                String clerkId = requestObject.optString("ClerkID");
                getCardbinRequestEntity.setClerkID(clerkId);

                String lookUpFlag = requestObject.optString("LookUpFlag");
                getCardbinRequestEntity.setLookUpFlag(lookUpFlag);

                String tenderAmount = requestObject.optString("TenderAmount");
                getCardbinRequestEntity.setTenderAmount(tenderAmount);

                String entrySource = requestObject.optString("EntrySource");
                getCardbinRequestEntity.setEntrySource(entrySource);

                String transactionType = requestObject.optString("TransactionType");
                getCardbinRequestEntity.setTransactionType(transactionType);

                String allowKeyedEntry = requestObject.optString("AllowKeyedEntry");
                getCardbinRequestEntity.setAllowKeyedEntry(allowKeyedEntry);

                String languageIndicator = requestObject.optString("LanguageIndicator");
                getCardbinRequestEntity.setLanguageIndicator(languageIndicator);

                String allowManualFallback = requestObject.optString("AllowManualFallback");
                getCardbinRequestEntity.setAllowManualFallback(allowManualFallback);

                String processingMode = requestObject.optString("ProcessingMode");
                getCardbinRequestEntity.setProcessingMode(processingMode);

                String promptConfirmFlag = requestObject.optString("PromptConfirmFlag");
                getCardbinRequestEntity.setPromptConfirmFlag(promptConfirmFlag);

                String headerMessage = requestObject.optString("HeaderMessage");
                getCardbinRequestEntity.setHeaderMessage(headerMessage);

                // Set only after every field has been copied, so a message that fails partway
                // never switches the API id.
                DataManager.setService_apiid( 1013 );

                // Storing the entity back happens after the API id, so a failure on either line
                // skips this store.
                DataManager.setGetCardbinRequestEntity(getCardbinRequestEntity);
            }
            else{
                LOG.info("No request to parse");
            }
        } catch (Exception e) {
            LOG.error( "Exception@" +
                    GetCardBINRequestParser.class.getSimpleName(), e);
        }

    }
}
