/*
 * Turns a numeric service code into a new instance of the matching AbstractAPIService subclass.
 * Callers then run the returned instance through service() and read getResponse().
 */
package com.dorterio.E355.aesdkE355.abstractfactory.formfactor.interfaces;

import com.dorterio.E355.aesdkE355.abstractfactory.enterprise.services.ServiceAuthTransaction;
import com.dorterio.E355.aesdkE355.abstractfactory.enterprise.services.ServiceExchangeRate;
import com.dorterio.E355.aesdkE355.abstractfactory.enterprise.services.ServiceGetSignature;
import com.dorterio.E355.aesdkE355.abstractfactory.enterprise.services.ServiceInitAESDK;
import com.dorterio.E355.aesdkE355.abstractfactory.enterprise.services.ServiceKeyExchange;
import com.dorterio.E355.aesdkE355.abstractfactory.enterprise.services.ServiceRegisterAESDK;
import com.dorterio.E355.aesdkE355.abstractfactory.enterprise.services.ServiceSCPDetails;
import com.dorterio.E355.aesdkE355.abstractfactory.enterprise.services.ServiceUploadSDKLogs;

public abstract class AbstractAPIFactory {

    /**
     * A new object is created on every call. This keeps the per-run fields of one service, such as
     * its parsed request and response, from reaching another call.
     */
    public static AbstractAPIService getAPIServiceFactory(final int serviceType) {

        AbstractAPIService service = null;

        switch (serviceType) {

            case 1038:
                service = new ServiceRegisterAESDK();
                break;

            case 1001:
                service = new ServiceInitAESDK();
                break;

            case 1003:
                service = new ServiceAuthTransaction();
                break;

            case 1019:
                service = new ServiceGetSignature();
                break;

            case 1069:
                service = new ServiceUploadSDKLogs();
                break;

            // ServiceSCPDetails also passes 1041 to HostConnectionManager when it sends its host
            // request.
            case 1041:
                service = new ServiceSCPDetails();
                break;

            case 1063:
                service = new ServiceExchangeRate();
                break;

            case 1002:
                service = new ServiceKeyExchange();
                break;

            // Any code not listed here leaves service null, so this method returns null.
            default:
                break;

        }

        return service;

    }

}
