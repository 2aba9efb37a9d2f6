/*
 * Copies the fields of a close-transaction message into the CloseTransactionRequestEntity from
 * DataManager, stores the entity back and sets the service API id to 1015. The request type keeps
 * the key's own spelling. The fields always come from the object under CloseTransactionRequest,
 * looked up with that exact spelling.
 */
package com.dorterio.AndroidPed.APIAbstract.commandRequestParser;

import com.dorterio.AndroidPed.APIAbstract.abstractclass.IPOSRequestParser;
import com.dorterio.AndroidPed.commandPojo.CloseTransactionRequestEntity;
import com.dorterio.AndroidPed.commonutils.DataManager;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class CloseTransactionRequestParser extends IPOSRequestParser{

    private static final LoggerService LOG = LoggerFactory
            .getLoggerManager( "[" + CloseTransactionRequestParser.class.getSimpleName() + "]" );
    private final String logKey = "[TransactionRequestParser]";
    @Override
    public void parseRequest(JSONObject requestMessage) {
        LOG.info( logKey + "Parsing close transaction request" );
        try {
            if(requestMessage!=null){
                CloseTransactionRequestEntity closeTransactionRequestEntity =
                        DataManager.getCloseTransactionRequestEntity();
                Iterator <String> itr = requestMessage.keys();
                // The request type is set from a key named CloseTransRequest or
                // CloseTransactionRequest, while the fields are read from CloseTransactionRequest.
                // A message carrying neither leaves the request type as it was.
                while(itr.hasNext()) {
                    String key = itr.next();
                    if (StringUtils.equalsIgnoreCase( key, "CloseTransRequest" )
                            || StringUtils.equalsIgnoreCase( key, "CloseTransactionRequest" )) {
                        closeTransactionRequestEntity.setRequestType( key );
                    }
                }
                // This lookup is case-sensitive and does not consider a CloseTransRequest key. A
                // message that sends only CloseTransRequest gets null here, so the next line
                // throws and the catch logs it. Only the request type changes in that case.
                JSONObject requestObject = requestMessage.optJSONObject("CloseTransactionRequest");

                // Each value is set without a check, and optString returns an empty string for a
                // missing key, so an absent field clears the stored one.
                String pOSId = requestObject.optString("POSID");
                closeTransactionRequestEntity.setPosid(pOSId);

                String cCTId = requestObject.optString("CCTID");
                closeTransactionRequestEntity.setCctid(cCTId);

                String aPPId = requestObject.optString("APPID");
                closeTransactionRequestEntity.setAppid(aPPId);

                String sessionId = requestObject.optString("SessionId");
                closeTransactionRequestEntity.setSessionId( sessionId );

                String clerkId = requestObject.optString("ClerkID");
                closeTransactionRequestEntity.setClerkID(clerkId);

                String closeReasonCode = requestObject.optString("CloseReasonCode");
                closeTransactionRequestEntity.setCloseReasonCode(closeReasonCode);

                // The API id and the stored entity are set only after all fields are copied, so a
                // failure above skips both.
                DataManager.setService_apiid( 1015 );
                DataManager.setCloseTransactionRequestEntity(closeTransactionRequestEntity);
            }
            else{
                LOG.info("No request to parse");
            }
        } catch (Exception e) {
            LOG.error( "Exception@" + CloseTransactionRequestParser.class.getSimpleName(), e);
        }
    }
}
