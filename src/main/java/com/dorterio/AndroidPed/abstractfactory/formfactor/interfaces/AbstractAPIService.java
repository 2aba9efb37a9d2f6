/*
 * Template for a request service: service runs parseRequest, processRequest and buildResponse in
 * that order, and getResponse then returns the built result.
 */
package com.dorterio.AndroidPed.abstractfactory.formfactor.interfaces;

import org.json.JSONObject;

public abstract class AbstractAPIService {

    protected abstract void parseRequest(Object request);

    protected abstract void processRequest();

    protected abstract void buildResponse();

    public abstract Object getResponse();

    /**
     * Declared final, so subclasses cannot change the order of the three steps.
     */
    public final void service(final Object request) {
        parseRequest(request);
        processRequest();
        buildResponse();
    }

    protected abstract JSONObject buildPojoResponse( JSONObject jsonObject, String sStatusText );

    protected abstract JSONObject buildErrorResponse( String sStatusText );
}
