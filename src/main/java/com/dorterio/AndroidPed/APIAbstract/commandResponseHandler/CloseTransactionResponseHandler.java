package com.dorterio.AndroidPed.APIAbstract.commandResponseHandler;

import com.dorterio.AndroidPed.APIAbstract.abstractclass.IAdsdkResponse;
import com.dorterio.AndroidPed.commandPojo.CloseTransactionRequestEntity;
import com.dorterio.AndroidPed.commonutils.DataManager;
import com.dorterio.AndroidPed.commonutils.ObjectConfigurator;
import com.dorterio.AndroidPed.commonutils.PaxUtils;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the CloseTransactionResponse JSON. The response field holds the raw CCT reply string
 * until a build method replaces it with the JSON wrapper.
 */
public class CloseTransactionResponseHandler extends IAdsdkResponse {
    private String logKey; 
    private Object response;
    private static final LoggerService LOG = LoggerFactory.getLoggerManager("[CloseTransactionResponseHandler]");//Declare and initialize a loggerservice

    /**
     * This is parameterized constructor which initializes the logkey and response object.
     * @param logkey
     * @param response
     */
    public CloseTransactionResponseHandler(final String logkey, final String response)
    {
        this.logKey= logkey;
        this.response = response;
    }
    
    /**
     * This method  is for Getting  the response
     * @return Object response 
     */
    @Override
    public Object getResponse()
    {
        return response;
    }

    /**
     * This method  is for Setting the response
     * @param response
     */
    @Override
    public void setResponse(final JSONObject response) {
        this.response = response;
    }

    /**
     * This Method is for building the response of the Close Transaction which is sent as a response 
     * whenever the Close Transaction command is being processed
     * @param responsecode
     * @param responsetext
     */
@Override
    
    public void buildResponse(final String responsecode, final String responsetext) {
        JSONObject resposne = new JSONObject();
        JSONObject mainResposne = new JSONObject(); 
        JSONObject errornode = null;
         // The catch below adds the caller's code and text, so a failure here still yields a reply
         // with them and the fields put before it.
         try{
        	
             final CloseTransactionRequestEntity closeTransactionRequestEntity = DataManager.getCloseTransactionRequestEntity();
        	resposne.put("POSID", closeTransactionRequestEntity.getPosid());
            resposne.put("CCTID", closeTransactionRequestEntity.getCctid());
            resposne.put("APPID", closeTransactionRequestEntity.getAppid());
            // SessionId is put before the reply is parsed, so it is present whenever the entity
            // could be read.
            resposne.put("SessionId", closeTransactionRequestEntity.getSessionId());
            
            // getResponse() must still hold the raw reply here. After a build it holds JSON, and
            // the STX/ETX extraction fails.
            final String s = getResponse().toString();
            // A missing "<<STX>>" or "<<ETX>>" marker or a non-JSON payload throws here, and the
            // catch then adds the code and text.
            final JSONObject cctresponse = new JSONObject(StringUtils.substringBetween(s, "<<STX>>", "<<ETX>>"));
            LOG.info("CCT command response is :::"+cctresponse);
            // Both branches send the caller's code and text. The device reply does not change
            // them.
            if (cctresponse.has("ErrorResponse")) {
                errornode = cctresponse.optJSONObject("ErrorResponse");
                resposne.put("ResponseCode", responsecode);
                resposne.put("ResponseText", responsetext);
            }else {
            	resposne.put("ResponseCode", responsecode);
                resposne.put("ResponseText", responsetext);
            }
        
        }catch(final Exception e){
            LOG.error(logKey + "Exception @ CloseTransactionResponseParser", e); //error logs
            try {
                resposne.put("ResponseCode", responsecode);
                resposne.put("ResponseText", responsetext);
            } catch (JSONException je) {
                LOG.error(logKey + "Exception @ CloseTransactionResponseParser", je);
            }
        }
        // The method declares no checked exception, so a JSONException from the wrapper is
        // rethrown unchecked.
        try {
			mainResposne.put("CloseTransactionResponse", resposne);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		} //put the resposne object in the main response object
		// Set even after a failure above, so the raw string is always replaced.
		setResponse(mainResposne); // set the mainresponse object into the response
    }

 @Override
 
 /**
  * This Method is for building the error message of Close Transaction 
  * which is sent as an error response whenever an exception occurs.
 * @param responseText
 * 
 */
 public void buildErrorResponse(final String responseText) {
     // This reply carries only text and code, with no POSID, CCTID or APPID. The code is looked up
     // by the text in HOST_RESPONSE_CODES_MAPPING, so unknown text leaves ResponseCode out.
     try {
    	 JSONObject mainResposne = new JSONObject();
         JSONObject resposne = new JSONObject();
         final CloseTransactionRequestEntity closeTransactionRequestEntity = DataManager.getCloseTransactionRequestEntity();
         resposne.put("ResponseText", responseText);
         resposne.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText));
         mainResposne.put("CloseTransactionResponse", resposne);
         setResponse(mainResposne);
     } catch (Exception e) {
    	 LOG.error(logKey  + "Excption @ buildErrorResponse", e);
     }
 }

 @Override
 
 /**
  *This Method is for building the POJO response of Close Transaction  
 * @param obj
 * @param responseText
 * @param isSchemaValidationFailed
 * 
 */
public void buildPojoResponse(final JSONObject obj, final String responseText,final boolean isSchemaValidationFailed) {
     try {
         ObjectConfigurator.getDatamanager().getPosrequest(); // get the posRequest object from the DataManager Class
    	 JSONObject resposne = new JSONObject();
         JSONObject mainResposne = new JSONObject();
         final CloseTransactionRequestEntity closeTransactionRequestEntity = DataManager.getCloseTransactionRequestEntity();
         resposne.put("APPID", closeTransactionRequestEntity.getAppid());
         resposne.put("POSID", closeTransactionRequestEntity.getPosid());
         resposne.put("CCTID", closeTransactionRequestEntity.getCctid());
         // A schema failure reports the fixed code "60001". Otherwise the code comes from
         // RESPONSE_CODES_MAPPING by text. No SessionId is sent by this method.
         if (isSchemaValidationFailed) {
            resposne.put("ResponseCode", "60001");
           } else {
             resposne.put("ResponseCode",EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
           }
         resposne.put("ResponseText", responseText);
         mainResposne.put("CloseTransactionResponse", resposne);
         setResponse(mainResposne);
     } catch (Exception e) {
    	 LOG.error(logKey +"Exception @ buildPOJO response,CloseTrasnaction", e); 
     }
 }


 /**
  * This Method is for building the Test response of Close Transaction   
  */
    @Override
    public void buildTestResponse() {

        JSONObject authorizationtest = new JSONObject();
        JSONObject resposne = new JSONObject();
        final CloseTransactionRequestEntity closeTransactionRequestEntity = DataManager.getCloseTransactionRequestEntity();
        try {
        	resposne.put("ResponseCode", "00000");
            resposne.put("ResponseText", "APPROVAL");
            resposne.put("DorterioPayTicketNum", "123456789012345678");
            resposne.put("TransactionIdentifier", "292191982151525504");
            authorizationtest.put("CloseTransactionResponse", resposne);
            setResponse(authorizationtest);
        } catch (Exception e) {
        	LOG.error(logKey +"Error while parsing CloseTransactionResponse: ", e);
            // On failure the response becomes null, so getResponse() returns null afterwards.
            setResponse(null);
        }
    }

	@Override
	public void buildPojoResponse(JSONObject obj, String responseText) {
		
	}

   

}
