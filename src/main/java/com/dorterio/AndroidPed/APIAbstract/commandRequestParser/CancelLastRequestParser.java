/*
 * Copies the fields of a CancelLastTransRequest message into the CancelLastRequestEntity from
 * DataManager and sets the service API id to 1025. The request type and the lookup key come from
 * whichever key matches CancelLastTransRequest, ignoring case. Any exception, including one caused
 * by a missing request object, is logged and leaves the entity partly filled.
 */
package com.dorterio.AndroidPed.APIAbstract.commandRequestParser;

import com.dorterio.AndroidPed.APIAbstract.abstractclass.IPOSRequestParser;
import com.dorterio.AndroidPed.commandPojo.CancelLastRequestEntity;
import com.dorterio.AndroidPed.commonutils.DataManager;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;

import java.util.Iterator;

import org.json.JSONObject;

public class CancelLastRequestParser extends IPOSRequestParser {

    private static final LoggerService LOG = LoggerFactory
            .getLoggerManager( "[" + CancelLastRequestParser.class.getSimpleName() + "]" );
    private final String logKey = "[" + CancelLastRequestParser.class.getSimpleName() + "]";

    @Override
    public void parseRequest(JSONObject requestMessage) {
        LOG.info( logKey + "Parsing CancelLast request" );

        try {
            if(requestMessage!=null) {
                // The entity from DataManager is changed in place and is not passed back to
                // DataManager afterwards.
                CancelLastRequestEntity cancelLastRequestEntity = DataManager.getCancelLastTransEntity();
                Iterator<String> itr = requestMessage.keys();


                // The request type is stored as the key is spelled in the message, matched
                // ignoring case. The object below is looked up with that same spelling.
                String requestKey = "CancelLastTransRequest";
                // When several keys match, such as cancellasttransrequest and
                // CANCELLASTTRANSREQUEST, the last one the iterator returns wins.
                while (itr.hasNext()) {
                    String key = itr.next();
                    if (key.equalsIgnoreCase("CancelLastTransRequest")) {
                        cancelLastRequestEntity.setRequestType(key);
                        requestKey = key;
                    }
                }
                // When no object sits under that key, optJSONObject gives null and the next call
                // throws. The request type may then already be set while every field below keeps
                // its old value.
                JSONObject requestObject = requestMessage.optJSONObject(requestKey);

                // optString returns an empty string rather than null for a missing key, so every
                // check below passes and an absent field is stored as an empty string, overwriting
                // any earlier value.
                String pOSId = requestObject.optString("POSID");
                if (pOSId != null) {
                    cancelLastRequestEntity.setPOSID(pOSId);
                }

                String aPPId = requestObject.optString("APPID");
                if (aPPId != null) {
                    cancelLastRequestEntity.setAPPID(aPPId);
                }

                String cCTId = requestObject.optString("CCTID");
                if (cCTId != null) {
                    cancelLastRequestEntity.setCCTID(cCTId);
                }

                String sessionId = requestObject.optString("SessionId");

                if (sessionId != null) {
                    cancelLastRequestEntity.setSessionID(sessionId);

                }
                String transactionType = requestObject.optString("TransactionType");

                if (transactionType != null) {
                    cancelLastRequestEntity.setTransactionType(transactionType);

                }
                String dorterioPayTicketNum = requestObject.optString("DorterioPayTicketNum");

                if (dorterioPayTicketNum != null) {
                    cancelLastRequestEntity.setDorterioPayTicketNum(dorterioPayTicketNum);
                }
                String transactionIdentifer = requestObject.optString("TransactionIdentifier");

                if (transactionIdentifer != null) {
                    cancelLastRequestEntity.setTransactionIdentifier(transactionIdentifer);
                }

                String clerkId = requestObject.optString("ClerkID");
                if (clerkId != null) {
                    cancelLastRequestEntity.setClerkID(clerkId);
                }
                // The API id is set only after every field is copied, so a failure above leaves it
                // unchanged.
                DataManager.setService_apiid(1025);
            }
            else{
                LOG.info(logKey + "CancelLastTrans request is null");
            }
        } catch (Exception e) {
            LOG.error( "Exception @ parseRequest,CancelLastTransaction",e);
        }
    }

}
