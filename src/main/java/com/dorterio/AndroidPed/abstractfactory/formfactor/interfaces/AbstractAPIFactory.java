/*
 * Maps numeric message types to new AbstractAPIService instances and creates a fresh object on
 * each call. Unknown types return null, so callers must either pass only known codes or check the
 * result.
 */
package com.dorterio.AndroidPed.abstractfactory.formfactor.interfaces;

import com.dorterio.AndroidPed.abstractfactory.services.InitRequestHandler;
import com.dorterio.AndroidPed.abstractfactory.services.ServiceAuthTransaction;
import com.dorterio.AndroidPed.abstractfactory.services.ServiceCancelLast;
import com.dorterio.AndroidPed.abstractfactory.services.ServiceCloseTransaction;
import com.dorterio.AndroidPed.abstractfactory.services.ServiceGetCardBIN;
import com.dorterio.AndroidPed.abstractfactory.services.ServiceInitAESDK;
import com.dorterio.AndroidPed.abstractfactory.services.ServiceUploadSDKLogs;

public abstract class AbstractAPIFactory {

    /**
     * Recognises 1001, 1003, 1013, 1015, 1025 and 1069; e.g. 1013 yields a ServiceGetCardBIN,
     * while 1002 falls to default and returns null.
     */
    public static AbstractAPIService getAPIServiceFactory(final int messageType) {
        switch (messageType) {
            case 1003:
                return new ServiceAuthTransaction();
            case 1025:
                return new ServiceCancelLast();
            case 1015:
                return new ServiceCloseTransaction();
            case 1013:
                return new ServiceGetCardBIN();
            case 1001:
                return new ServiceInitAESDK();
            case 1069:
                return new ServiceUploadSDKLogs();
            default:
                break;
        }
        return null;
    }

    /**
     * Recognises only 1001 and returns an InitRequestHandler for it; any other value returns null.
     */
    public static AbstractAPIService getPaxInitServiceFactory(final int messageType) {
        switch (messageType){
            case 1001:
                return new InitRequestHandler();
        }
        return null;

    }
}
