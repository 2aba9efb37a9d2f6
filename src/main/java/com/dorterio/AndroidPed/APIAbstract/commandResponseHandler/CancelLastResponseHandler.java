package com.dorterio.AndroidPed.APIAbstract.commandResponseHandler;

import com.dorterio.AndroidPed.APIAbstract.abstractclass.IAdsdkResponse;
import com.dorterio.AndroidPed.commandPojo.CancelLastRequestEntity;
import com.dorterio.AndroidPed.commandPojo.HostResponseEntity;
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
 * Builds the CancelLastTransResponse JSON. The response field starts as the raw CCT reply string.
 * A build method replaces it with the JSON wrapper once it succeeds.
 */
public class CancelLastResponseHandler extends IAdsdkResponse {
    private String logKey; // declare a strings objet variable
    /**
     * Object so it can hold either the raw reply string or the built JSONObject.
     */
    private Object response; // declare a Object variable response
    private static final LoggerService LOG = LoggerFactory.getLoggerManager("[CancelLastResponseHandler]");//Declare and initialize

    /**
     * This is parameterized constructor which initializes the logkey and response object.
     * @param logkey
     * @param response
     */
    public CancelLastResponseHandler(String logkey, String response)
    {
        this.logKey = logkey;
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
     * @param resp
     */
    @Override
    public void setResponse(final JSONObject resp) {
        response = resp;
    }

    /**
     * This Method is for building the response of the Cancel Last Transaction which is sent as a response whenever 
     * the Cancel Last Transaction command is being processed
     * @param responsecode
     * @param responsetext
     * 
     * @throws JSONException
     */
    @Override
    public void buildResponse(final String responsecode, final String responsetext) throws JSONException {
        final JSONObject resposne = new JSONObject();
        final JSONObject mainResposne = new JSONObject(); 
        JSONObject errornode = new JSONObject();
        
        final JSONObject cctresponse;
        
        // Any exception in this block ends in the catch, including one from a null entity. Fields
        // already put stay in the reply.
        try{        	
            final CancelLastRequestEntity cancelLastTransEntity = DataManager.getCancelLastTransEntity();
            final HostResponseEntity hostResponseEntity = DataManager.getHostResponseEntity();
        	resposne.put("POSID", cancelLastTransEntity.getPOSID());
            resposne.put("CCTID", cancelLastTransEntity.getCCTID());
            resposne.put("APPID", cancelLastTransEntity.getAPPID());
            
            
            // Here getResponse() still returns the raw reply passed to the constructor. A null
            // reply throws and ends in the catch.
            String s = getResponse().toString();
            // Only the text between "<<STX>>" and "<<ETX>>" is parsed. If a marker is missing,
            // substringBetween returns null and parsing fails, so the reply gets the
            // invalid-format code.
            cctresponse = new JSONObject(StringUtils.substringBetween(s, "<<STX>>", "<<ETX>>"));
            System.err.println("CCT command response is :::"+cctresponse);
            // A device ErrorResponse keeps the caller's code and text and leaves SessionId out.
            if (cctresponse.has("ErrorResponse")) {
                errornode = cctresponse.optJSONObject("ErrorResponse");
                resposne.put("ResponseCode", responsecode);
                resposne.put("ResponseText", responsetext);
            }else {
            	resposne.put("SessionId", cancelLastTransEntity.getSessionID());
            	// A non-blank host code is sent with the host's authorization text. A blank or
            	// null one falls back to the code and text held by the shared DataManager.
            	if(StringUtils.isNotBlank(hostResponseEntity.getRESPONSE_CODE())){
            		resposne.put("ResponseCode", hostResponseEntity.getRESPONSE_CODE());
                    resposne.put("ResponseText", hostResponseEntity.getAUTHORIZATION_RESPONSE_TEXT());
            	}else{
            		resposne.put("ResponseCode", ObjectConfigurator.getDatamanager().getResponsecode());
                    resposne.put("ResponseText", ObjectConfigurator.getDatamanager().getResponsetext()); 
            	}
            }
        }catch(final Exception e){
            // The reply is still built after a failure, with a fixed text and its mapped code. If
            // the mapping has no entry, put receives null and org.json leaves ResponseCode out.
            LOG.error(logKey + "Exception @ CancelLastResponseParser", e);
            resposne.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING
                    .get("INVALID CCT RESPONSE FORMAT"));
            resposne.put("ResponseText", "INVALID CCT RESPONSE FORMAT");
        }
        // The wrapper is always set, so callers get a CancelLastTransResponse object even after
        // the catch.
        mainResposne.put("CancelLastTransResponse", resposne);
		// This replaces the raw string. Calling buildResponse again would parse the JSON wrapper,
		// find no STX marker and yield the invalid-format reply.
		setResponse(mainResposne);
    }

    /**
     * This Method is for building the error message of Cancel Last Transaction 
     * which is sent as an error response whenever an exception occurs.
     * @param responseText       
     */
     @Override
     public void buildErrorResponse(final String responseText) {
         // The code is looked up by the text in HOST_RESPONSE_CODES_MAPPING, so unknown text
         // leaves ResponseCode out. On failure only a log is written and the previous response
         // stays.
         try {
             JSONObject mainResposne = new JSONObject();
             JSONObject resposne = new JSONObject();
             final CancelLastRequestEntity cancelLastTransEntity = DataManager.getCancelLastTransEntity();
             resposne.put("APPID", cancelLastTransEntity.getAPPID());
             resposne.put("POSID", cancelLastTransEntity.getPOSID());
             resposne.put("CCTID", cancelLastTransEntity.getCCTID());
             resposne.put("ResponseText", responseText);
             resposne.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText));
             mainResposne.put("CancelLastTransResponse", resposne);
             setResponse(mainResposne);
         } catch (Exception e) {
            LOG.error(logKey  + "Excption @ buildErrorResponse", e);
         }
     }

     /**
     * This Method is for building the POJO response of Cancel Last Transaction
     * @param obj
     * @param responseText
     * @param isSchemaValidationFailed
     */
	@Override
	public void buildPojoResponse(final JSONObject obj, final String responseText, final boolean isSchemaValidationFailed) {
		try {
            final JSONObject cancelLastTransResponse = new JSONObject();
            final JSONObject cancelLastTransResponseWrapper = new JSONObject();
            final CancelLastRequestEntity cancelLastTransEntity = DataManager.getCancelLastTransEntity();
            cancelLastTransResponse.put("APPID", cancelLastTransEntity.getAPPID());
            cancelLastTransResponse.put("POSID", cancelLastTransEntity.getPOSID());
            cancelLastTransResponse.put("CCTID", cancelLastTransEntity.getCCTID());
            cancelLastTransResponse.put("SessionId", cancelLastTransEntity.getSessionID());
            // A schema failure always reports the fixed code "60001", whatever the text. Otherwise
            // the code is looked up by the text in RESPONSE_CODES_MAPPING.
            if (isSchemaValidationFailed) {
                cancelLastTransResponse.put("ResponseCode", "60001");
            } else {
                cancelLastTransResponse.put("ResponseCode",EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
            }
            cancelLastTransResponse.put("ResponseText", responseText);
            cancelLastTransResponseWrapper.put("CancelLastTransResponse", cancelLastTransResponse);
            setResponse(cancelLastTransResponseWrapper);
        } catch (Exception e) {
        	LOG.error(logKey +"Exception @ buildPOJO response CancelLastTransaction", e);
        }

	}

	 /**
    * This Method is for building the POJO response of Cancel Last Transaction
    * @param obj
    * @param responseText
    *
    */
	@Override
	public void buildPojoResponse(final JSONObject obj, final String responseText) {

	}

	/**
     * This Method is for building the Test response of Cancel Last Transaction   
     */
    @Override
    public void buildTestResponse() {
        // Canned reply built from fixed XML tags, with no request data involved.
        try {
             final JSONObject cancelLastTransResponse = new JSONObject();
            final String authorizationcodetag = "<POSID>01</POSID>" + "<APPID>04</APPID>" + "<CCTID>06</CCTID>"+"<ResponseCode>00000</ResponseCode><ResponseText>APPROVED</ResponseText>";
            cancelLastTransResponse.put("CancelLastTransResponse", PaxUtils.xml2Json(authorizationcodetag));
            setResponse(cancelLastTransResponse);
        } catch (final Exception e) {
            LOG.error(logKey + "Error while parsing CancelLastTransactionResponse ", e);
            // On failure the response becomes null, so getResponse() returns null afterwards.
            setResponse(null);
        }

    }

}
