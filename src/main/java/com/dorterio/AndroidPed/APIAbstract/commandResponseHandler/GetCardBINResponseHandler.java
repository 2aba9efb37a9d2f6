package com.dorterio.AndroidPed.APIAbstract.commandResponseHandler;

import com.dorterio.AndroidPed.APIAbstract.abstractclass.IAdsdkResponse;
import com.dorterio.AndroidPed.commandPojo.CardData;
import com.dorterio.AndroidPed.commandPojo.GCBResponseEntity;
import com.dorterio.AndroidPed.commandPojo.GetCardBINRequestEntity;
import com.dorterio.AndroidPed.commonutils.DataManager;
import com.dorterio.AndroidPed.commonutils.ObjectConfigurator;
import com.dorterio.AndroidPed.commonutils.PaxUtils;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.enterprise.DataBaseService.ADKDataBaseService;
import com.dorterio.aesdk.enterprise.database.entities.PedInitEntity;

import java.io.StringReader;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * This Class Contains the logic to build getcardBin response.
 *
 *
 */

public class GetCardBINResponseHandler extends IAdsdkResponse {
	
    private final String logKey; //Declare logkey.
    private Object response; //Declare response Object
    private static final LoggerService LOG = LoggerFactory.getLoggerManager("GetCardBINResponseHandler");//Declare and initialize a loggerservice
    /**
     * These fields are read once, when the handler is constructed. buildResponse therefore uses
     * the entity, card data and registration data current at construction, not at call time.
     */
    public GetCardBINRequestEntity getCardBINRequestEntity =DataManager.getGetCardbinRequestEntity(); //initialize and get the getcardbin entity object from the DataManager Class.
    public CardData cardData =DataManager.getCardData(); //initialize and get the carddata object from the datamanager class.
    /**
     * Supplies the ECOMMInfo identifiers. If it is null, buildResponse fails and leaves the
     * response unchanged.
     */
    public PedInitEntity cdata = (PedInitEntity) ADKDataBaseService.getAESDKPedRegistrationData("PedInitEntity");
    GCBResponseEntity gcbResponse=null;
    double transactionAmount=0;
    double tipAmount=0;
    double cashBackAmount=0;
    double totalApprovedAmount=0;
    private Properties emvDataProperties = null;
    private Properties emvcontacttags = null;

    /**
     * This method acts as a parametrized constructor which is initializing the private Object type response and logkey objects
     * @param logkey
     * @param response
     */
    public GetCardBINResponseHandler(final String logkey, final String response){
        emvcontacttags = new Properties();
        emvcontacttags.put("8A", "ARC");
        emvcontacttags.put("4F", "AID");
        emvcontacttags.put("95", "TVR");
        emvcontacttags.put("9B", "TSI");
        emvcontacttags.put("9F10", "IAD");
        emvcontacttags.put("9F27", "CID");
        emvcontacttags.put("9F26", "APPLICATION_CRYPTOGRAM");
        emvcontacttags.put("9F12", "APPLICATION_PREFERRED_NAME");
        emvcontacttags.put("50", "APPLICATION_LABEL");
        emvcontacttags.put("5F28", "issuerCountryCode");
        this.logKey = logkey;
        this.response = response;
    }



    /**
     * This method is for Getting the response 
     */
    @Override
    public Object getResponse(){
        return response;
    }

    /**
     * This method is for Setting the response 
     */
    @Override
    public void setResponse(final JSONObject response) {
        this.response=response;
    }

    /**
     * This Method is for building the response of the GetCardBin which is sent as a response whenever the
     * GetCardBin command is being processed
     * @param responsecode
     * @param responsetext
     */
	@Override
    
    public void buildResponse(final String responsecode, final String responsetext) {

        try{
            final JSONObject resposne =new JSONObject();
            resposne.put("POSID", getCardBINRequestEntity.getPOSID());
            resposne.put("APPID", getCardBINRequestEntity.getAPPID());
            resposne.put("CCTID", getCardBINRequestEntity.getCCTID());
            resposne.put("SessionId", getCardBINRequestEntity.getSessionId());
            resposne.put("LanguageIndicator",getCardBINRequestEntity.getLanguageIndicator());
            resposne.put("CardType", cardData.getCardType());
            resposne.put("CardToken", cardData.getCardToken());
            resposne.put("CardEntryMode", cardData.getCardEntryMode());
            resposne.put("CardDataSource", cardData.getCardDataSource());
            resposne.put("CardTokenDetailData", "");
            resposne.put("FirstName", "");
            resposne.put("LastName", "");
            resposne.put("CardExpiryDate", cardData.getExpiry());
            resposne.put("CustomerInfoValidationResult", "");
            resposne.put("CustomerIdentifier", "");
            resposne.put("Level3Capable", "");
            resposne.put("ProcessorToken", "");
            // The empty strings and "0" keep these keys present in every reply.
            resposne.put("DCCOffered", "0");

            JSONObject eComobj =new JSONObject();
            eComobj.put("MerchantIdentifier",cdata.getCctmerchantId());
            eComobj.put("StoreId",cdata.getCctstoreId());
            eComobj.put("TerminalId",cdata.getCctterminalId());
            resposne.put("ECOMMInfo", eComobj);

            // Code and text come from the shared DataManager, not from the method arguments.
            resposne.put("ResponseCode", ObjectConfigurator.getDatamanager().getResponsecode());
            resposne.put("ResponseText", ObjectConfigurator.getDatamanager().getResponsetext());

            final JSONObject resposnemain = new JSONObject();
            resposnemain.put("GetCardBINResponse", resposne);

            // The object returned by logMasking is both logged and stored as the response, so
            // callers receive that object rather than resposnemain. A result that is not a
            // JSONObject throws here and ends in the catch.
            final JSONObject logobj = (JSONObject) EcommConfiguration.logMasking(resposnemain);

            LOG.debug(logKey + "GetCard BIN Response" + logobj);

            setResponse(logobj);
        }catch(Exception e)
        {
            // On failure setResponse is not reached, and the response keeps its earlier value, the
            // raw string from the constructor.
            LOG.error(logKey + "Exception @ BuildGCBResponse :: ",e);
        }
    }


 @Override
/**
 * This Method is for building the error response of the GetCardBin which is sent as an error response whenever 
 * an Exception occurs.
 * @param responseText
 */
    
    public void buildErrorResponse(final String responseText) {
        try {
        	// Reads the entity at call time, unlike the field used by buildResponse.
        	final GetCardBINRequestEntity getCardbinRequestEntity= DataManager.getGetCardbinRequestEntity();
        	final JSONObject mainresposne = new JSONObject();
            final JSONObject resposne = new JSONObject();
            resposne.put("POSID", getCardbinRequestEntity.getPOSID());
            resposne.put("APPID", getCardbinRequestEntity.getAPPID());
            resposne.put("CCTID", getCardbinRequestEntity.getCCTID());
            resposne.put("ResponseText", responseText);
            // The code comes from the DataManager while the text is the argument, so the two come
            // from different sources.
            resposne.put("ResponseCode", ObjectConfigurator.getDatamanager().getResponsecode());
            mainresposne.put("GetCardBINResponse", resposne);
            setResponse(mainresposne);
        } catch (Exception e) {
            LOG.error("Exception @ buildErrorResponse :: ",e);
        }
    }

    /**
     * This Method is for building the Test response of the GetCardBin 
     */
    @Override
    public void buildTestResponse(){

        final JSONObject gcbtest = new JSONObject();
        try{
            final String gcbresponse="<POSID>01</POSID>"+"<APPID>04</APPID>"+"<CCTID>06</CCTID>"+"<AdditionalTags><Tags><Tag><Key></Key><Value></Value></Tag><Tag><Key></Key><Value></Value></Tag></Tags></AdditionalTags>";
            gcbtest.put("GetCardBINResponse", PaxUtils.xml2Json(gcbresponse));
            setResponse(gcbtest);
        }catch(Exception e){
            LOG.error("Exception @ buildTestResponse :: ",e);
        }
    }
    
    /**
     * This method is for get the response 
     */
    public GCBResponseEntity getHostResponse() {
        return gcbResponse;
    }

    /**
     * This method is for set the response 
     */
    public void setHostResponse(final GCBResponseEntity standInData) {
        this.gcbResponse = standInData;
    }
    
    /**
     * Turns URL-encoded "key~value" records into entries of emvDataProperties and returns the
     * rewritten text. Example: decoded "A~1", separator, "B~2" becomes lines "A=1" and "B=2",
     * loaded as A→1 and B→2. On an exception, the text is returned as far as it was rewritten.
     */
    public String buildEMVData(String emvdata){
    	
    	StringReader strReader=null;
    	try
		{
			 // URL decoding turns "+" into a space and %XX sequences into UTF-8 characters, so "~"
			 // may arrive encoded as "%7E".
			 emvdata = URLDecoder.decode(emvdata, "UTF-8");
			 emvdata=emvdata.replace(EnterpriseConstants.RECORD_SEPARATOR, "[FS]");
			 LOG.debug(logKey + "buildEMVData :: EMV data decoded");

			Iterator tagsItr = emvcontacttags.keySet().iterator();
	        while (tagsItr.hasNext()) {
	            String emvtags = tagsItr.next().toString();
	            // Each tag ID followed by "~" becomes the tag's name followed by "~", e.g. "9F27~"
	            // becomes "CID~". Every occurrence of the matched spelling is replaced.
	            emvdata = StringUtils.replace(emvdata, getCompatibleData(emvdata,emvtags+"~"), emvcontacttags.getProperty(emvtags)+"~");
	        }

			// The marker becomes "#@#" before split, which takes a regex. Trailing empty pieces
			// are dropped.
			final String emvstr[] = (emvdata.replace("[FS]", "#@#")).split("#@#");
			String fstr="";
			for(int f=0;f<emvstr.length;f++){
				// Every "~" becomes "=". Properties.load splits each line at its first unescaped
				// "=", ":" or whitespace and treats backslashes as escapes.
				fstr=fstr+emvstr[f].replace("~", "=")+"\n";
			}
			LOG.debug(logKey + "buildEMVData :: EMV records built");
			strReader=new StringReader(fstr);

			emvDataProperties= new Properties();
			emvDataProperties.load(strReader);

		}catch(Exception e){
			LOG.info("Exception @ buildEMVData :: ",e);
		}
    					
    	
    	// Returns the rewritten text, not the properties.
    	return emvdata;
    }
    /**
     * Returns the spelling of tags that appears in emvdata: exact, then lower case, then upper
     * case. Example: tags "ab~" with "AB~" in the data gives "AB~". If none appears, tags comes
     * back as given and the later replace finds nothing.
     */
    static String getCompatibleData(String emvdata, final String tags){

        if(emvdata.contains(tags))
            return tags;
        else if(emvdata.contains(tags.toLowerCase()))
            return tags.toLowerCase();
        else if(emvdata.contains(tags.toUpperCase()))
            return tags.toUpperCase();
        else
            return tags;
    }

	@Override
	public void buildPojoResponse(JSONObject obj, String responseText, boolean isSchemaValidationFailed) {
		

	}



	@Override
	public void buildPojoResponse(JSONObject obj, String responseText) {
		
	}
}
