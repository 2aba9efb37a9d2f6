/*
 * Static checks that gate AESDK requests, plus a merchant validation call to the host. Only
 * sessionIdRequestValidator and authTransactionRequestValidator reject anything, and both test the
 * API version from EcommConfiguration, not the request passed in. Every other validator returns
 * true. merchantValidation builds a host request from its argument, sends it with request code
 * 1061, and returns the host's JSON reply.
 */
package com.dorterio.aesdk.validationengine;

import com.dorterio.aesdk.adapter.request.enterprise.EnterpriseAdapterHostRequestBuilder;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.ValidationUtils;
import com.dorterio.aesdk.managers.HostConnectionManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;

import org.json.JSONObject;

public class ECommRequestValidator
{
    
    /**
     * All messages carry logKey, so validation failures from this class can be told apart in the
     * shared log.
     */
    private final static LoggerService LOG = LoggerFactory.getLoggerManager(ECommRequestValidator.class.getSimpleName());
    private static String logKey = "{[DORTERIO] ECOMM REQUEST VALIDATOR} ";
    
    /**
     * Fails when the configured API version is blank or ValidationUtils reports it as exceeding
     * length 4. The request argument is not read, so the outcome is the same for every request
     * while the configuration is unchanged.
     */
    public static boolean sessionIdRequestValidator(final JSONObject request)
    {
        String value;
        
        value = EcommConfiguration.getApiVersion();
        
        if (ValidationUtils.isBlank(value) || ValidationUtils.isExceedsMaxLength(value, 4))
        {
            LOG.info(logKey + "Validation : Invalid <ApiVersion> : " + value);
            return false;
        }
        
        return true;
    }

    /**
     * Like each validator below down to wicCardRequestValidator, except
     * authTransactionRequestValidator, this one never reads its argument and accepts anything,
     * including null.
     */
    public static boolean adsdkRequestValidator(final JSONObject request)
    {
        
        return true;
    }
    
    public static boolean applicationRequestRequestValidator(final JSONObject request)
    {
        
        return true;
    }
    
    public static boolean binLookupRequestValidator(final JSONObject request)
    {
        
        return true;
    }
    
    public static boolean byPassScreenRequestValidator(final JSONObject request)
    {
        
        return true;
    }
    
    public static boolean calibrateCCTRequestValidator(final JSONObject request)
    {
        
        return true;
    }
    
    public static boolean cancelLastRequestValidator(final JSONObject request)
    {
        
        return true;
    }
    
    public static boolean closeTransactionRequestValidator(final JSONObject request)
    {
        
        return true;
    }
    
    public static boolean customerIdRequestValidator(final JSONObject request)
    {
        
        return true;
    }
    
    public static boolean displayMsgRequestValidator(final JSONObject request)
    {
        
        return true;
    }
    
    public static boolean emailOptionRequestValidator(final JSONObject request)
    {
        
        return true;
    }
    
    public static boolean floorLimitOverrideRequestValidator(final JSONObject request)
    {
        
        return true;
    }
    
    public static boolean getAccountLookupRequestValidator(final JSONObject request)
    {
        
        return true;
    }
    
    public static boolean getSignatureRequestValidator(final JSONObject request)
    {
        
        return true;
    }
    
    public static boolean getSignatureStatusRequestValidator(final JSONObject request)
    {
        
        return true;
    }
    
    public static boolean getStatusRequestValidator(final JSONObject request)
    {
        
        return true;
    }
    
    public static boolean getStoredBatchRequestValidator(final JSONObject request)
    {
        
        return true;
    }
    
    public static boolean authTransactionRequestValidator(final JSONObject request)
    {
        // Both branches read the same configured API version, so the PED app type does not change
        // the outcome. getPedAppType must still be non-null, because equalsIgnoreCase is called on
        // it.
        String value;
        
        if(EcommConfiguration.getPedAppType().equalsIgnoreCase("AX")) {
        	value = EcommConfiguration.getApiVersion();
        } else {
        	value = EcommConfiguration.getApiVersion();
        }
        
        // Same rule as sessionIdRequestValidator: a blank version, or one reported as longer than
        // 4, is logged and rejected.
        if (ValidationUtils.isBlank(value) || ValidationUtils.isExceedsMaxLength(value, 4))
        {
            LOG.info(logKey + "Validation : Invalid <ApiVersion> : " + value);
            return false;
        }
        
        return true;
    }
    
    public static boolean getUserInputRequestValidator(final JSONObject request)
    {
        
        return true;
    }
    
    public static boolean initAESDKRequestValidator(final JSONObject request)
    {
        
        return true;
    }
    
    public static boolean listInputRequestValidator(final JSONObject request)
    {
        
        return true;
    }
    
    public static boolean otherAmountRequestValidator(final JSONObject request)
    {
        
        return true;
    }
    
    public static boolean restartCCTRequestValidator(final JSONObject request)
    {
        
        return true;
    }
    
    public static boolean serviceStatusRequestValidator(final JSONObject request)
    {
        
        return true;
    }
    
    public static boolean showListRequestValidator(final JSONObject request)
    {
        
        return true;
    }
    
    public static boolean showScreenRequestValidator(final JSONObject request)
    {
        
        return true;
    }
    
    public static boolean tickeDisplayRequestValidator(final JSONObject request)
    {
        
        return true;
    }
    
    public static boolean updateCardRequestValidator(final JSONObject request)
    {
        
        return true;
    }
    
    public static boolean uploadStoredBatchRequestValidator(final JSONObject request)
    {
        
        return true;
    }
    
    public static boolean wicCardRequestValidator(final JSONObject request)
    {
        
        return true;
    }
    
    /**
     * Returns the host's reply as a JSONObject. Any exception in building or sending yields an
     * empty JSONObject, so callers see no responseCode rather than an exception.
     */
    public static JSONObject merchantValidation(final JSONObject request)
    {
        
        JSONObject response = new JSONObject();
        try
        {
            
            // A new connection manager and a new request builder are created on each call; nothing
            // is reused between merchant validations.
            HostConnectionManager hostConnectionManager = new HostConnectionManager();
            
            EnterpriseAdapterHostRequestBuilder enterpriseAdapterHostRequestBuilder = new EnterpriseAdapterHostRequestBuilder(logKey);
            
            // The builder stores the request it builds internally, so getRequest must be read
            // after this call for the host to receive the built request.
            enterpriseAdapterHostRequestBuilder.merchantValidationRequestBuilder(request);
            
            // 1061 is the request code passed to the host connection for merchant validation, next
            // to the 1003 used by store-and-forward uploads.
            response = hostConnectionManager.handleRequestResponse(enterpriseAdapterHostRequestBuilder.getRequest(), 1061, logKey);
            
        }
        catch (Exception e)
        {
            response = new JSONObject();
        }
        return response;
    }
    
}
