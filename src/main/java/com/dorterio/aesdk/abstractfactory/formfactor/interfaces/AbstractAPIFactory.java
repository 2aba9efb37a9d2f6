/*
 * Maps a numeric service code to a newly built AbstractAPIService subclass, so callers have one
 * entry point for picking the handler of a request. Each call constructs a fresh instance, so no
 * handler state is shared between calls or between callers. The caller then drives the returned
 * object through service(request) and reads the result with getResponse. Codes without a matching
 * case produce null instead of an exception, so that null must be checked before calling service
 * on it.
 */
package com.dorterio.aesdk.abstractfactory.formfactor.interfaces;

import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceAuthTransaction;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceByPassScreen;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceCCTConfiguration;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceCIValidation;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceCalibrateCCT;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceCancelLast;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceCloseTransaction;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceCurrentPEDVersion;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceCustomerId;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceDecryption;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceDisplayMessage;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceEmailOption;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceFileDownloader;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceFloorLimitOverride;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceGenerateCardToken;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceGetAccountLookup;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceGetBillerToken;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceGetCardBIN;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceGetConfigParameters;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceGetSignature;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceGetSignatureStatus;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceGetStatus;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceGetTokenInfo;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceGetUserInput;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceInitADK;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceInitAESDK;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceInitiateCctLogUploadADK;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceKeyExchange;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceLaneRequest;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceListInput;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceOrderRequest;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceOtherAmount;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServicePEDDignostic;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServicePEDUpgrade;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServicePEDVersionList;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServicePLCCApplication;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServicePhoneConfirm;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceRecordIVR;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceRefreshCustomMessage;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceRefreshMap;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceRegisterAESDK;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceReleaseSockets;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceRestartCCT;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceRestartSocket;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceSCPDetails;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceSessionId;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceSetConfigParameters;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceSetLimit;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceSetTenderBasedCashback;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceShowList;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceShowScreen;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceStoredBatch;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceTicketDisplay;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceUpdateCard;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceUpdateScreen;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceUploadSDKLogs;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceUploadStoredBatch;
import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceWICCard;

/**
 * Declared abstract but holding only a static method, so it is used through the class name and
 * never needs an instance.
 */
public abstract class AbstractAPIFactory {

	/**
	 * Selects by exact match on serviceType; for example 1003 returns a new
	 * ServiceAuthTransaction, while 1004, which has no case, leaves service null and the method
	 * returns null. The value is not range-checked, so zero, negative or very large codes simply
	 * reach default and also give null.
	 */
	public static AbstractAPIService getAPIServiceFactory(final int serviceType) {				
		// Starts null so that any code that falls through to default is reported to the caller as
		// null rather than as some fallback handler.
		AbstractAPIService service = null;
		
		switch (serviceType) {
        case 1001: 
            service = new ServiceInitAESDK();
            break;
        case 1002:
        	service = new ServiceKeyExchange();
            break;
        case 1003: 
        	service = new ServiceAuthTransaction();
            break;
        // Case order has no effect on matching: 1042 sits here between 1003 and 1005 yet matches
        // only the value 1042, and 1004 has no case at all.
        case 1042: 
        	service = new ServiceUpdateCard();
            break;
        case 1005: 
        	service = new ServiceSessionId();
            break;
        // Codes 1006 to 1010 and 1012 have no case, so they return null.
        case 1011: 
        	service = new ServiceDecryption();
            break;
        case 1013: 
        	service = new ServiceGetCardBIN();
            break;
        // From 1013 through 1036 the codes run without a gap, each mapped to its own service
        // class.
        case 1014: 
        	service = new ServiceTicketDisplay();
            break;
        case 1015: 
        	service = new ServiceCloseTransaction();
            break;
        case 1016: 
        	service = new ServiceGetUserInput();
            break;
        case 1017: 
        	service = new ServiceShowList();
            break;
        case 1018: 
        	service = new ServiceShowScreen();
            break;
        case 1019: 
        	service = new ServiceGetSignature();
            break;
        case 1020: 
        	service = new ServiceGetStatus();
            break;
        case 1021: 
        	service = new ServiceListInput();
            break;
        case 1022: 
        	service = new ServiceGetAccountLookup();
            break;
        case 1023: 
        	service = new ServiceByPassScreen();
            break;
        case 1024: 
        	service = new ServicePLCCApplication();
            break;
        case 1025: 
        	service = new ServiceCancelLast();
            break;
        case 1026: 
        	service = new ServiceGetSignatureStatus();
            break;
        case 1027: 
        	service = new ServiceFloorLimitOverride();
            break;
        case 1028: 
        	service = new ServiceEmailOption();
            break;
        case 1029: 
        	service = new ServiceCalibrateCCT();
            break;
        case 1030: 
        	service = new ServiceRestartCCT();
            break;
        case 1031: 
        	service = new ServiceWICCard();
            break;
        case 1032: 
        	service = new ServiceCustomerId();
            break;
        case 1033: 
        	service = new ServiceOtherAmount();
            break;

        case 1034:
            service = new ServiceStoredBatch();
            break;

        case 1035:
            service = new ServiceUploadStoredBatch();
            break;
        case 1036:
            service = new ServiceSetTenderBasedCashback();
            break;
        // 1037 is skipped and returns null, and 1039 and 1040 are also absent before 1041.
        case 1038:
        	service = new ServiceRegisterAESDK();
            break;

        case 1041:
        	service = new ServiceSCPDetails();
        	break;
        // 1043 to 1057 form another unbroken run; 1042, which would precede it, is handled near
        // the top of the switch.
        case 1043:
        	service = new ServiceCurrentPEDVersion();
        	break;
        case 1044:
        	service = new ServicePEDVersionList();
        	break;
        case 1045:
        	service = new ServicePEDUpgrade();
        	break;
        case 1046:
        	service = new ServiceDisplayMessage();
            break;
        case 1047:
        	service = new ServiceGenerateCardToken();
            break;
        case 1048:
        	service = new ServicePEDDignostic();
        	break;
        case 1049:
        	service = new ServiceRecordIVR();
        	break;
        case 1050:
        	service = new ServiceCIValidation();
        	break;
        case 1051:
        	service = new ServiceRestartSocket();
        	break;
        case 1052:
        	service = new ServiceRefreshMap();
        	break;
        case 1053:
        	service = new ServiceReleaseSockets();
        	break;
        case 1054:
        	service = new ServicePhoneConfirm();
        	break;
        case 1055:
        	service = new ServiceRefreshCustomMessage();
        	break;
        case 1056:
        	service = new ServiceGetTokenInfo();
        	break;
        case 1057:
        	service = new ServiceGetBillerToken();
        	break;
        // 1058 to 1061 have no case and return null.
        case 1062:
        	service = new ServiceSetLimit();
        	break;
        case 1063:
        	service = new ServiceOrderRequest();
        	break;
        // 1068 is listed before 1064 to 1067; since each label matches only its own value, moving
        // it elsewhere in the switch would not change which class any code returns.
        case 1068:
        	service = new ServiceFileDownloader();
        	break;
        case 1064:
        	service = new ServiceGetConfigParameters();
        	break;
        case 1065:
        	service = new ServiceSetConfigParameters();
        	break;
        case 1066:
        	service = new ServiceLaneRequest();
        	break;
        case 1067:
        	service = new ServiceCCTConfiguration();
        	break;
        case 1069:
        	service = new ServiceUploadSDKLogs();
        	break;
        case 1070:
        	service = new ServiceInitADK();
        	break;
        // 1071 and 1072 have no case, and 1074 is the highest code handled, so any code above 1074
        // returns null.
        case 1073 :
			service = new ServiceInitiateCctLogUploadADK();
        	break;
        case 1074 :
			service = new ServiceUpdateScreen();
			break;
			
		// Unknown codes leave the switch without assigning, so service keeps its initial null.
		default:
			break;
		}
	
		// A non-null result is new and has not yet run parseRequest, processRequest or
		// buildResponse; the caller triggers all three through service(request).
		return service;
	}
}
