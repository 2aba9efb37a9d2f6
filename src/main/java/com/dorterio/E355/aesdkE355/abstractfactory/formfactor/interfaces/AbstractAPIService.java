/*
 * The final service method fixes the call order to parse, process and build. Subclasses carry
 * their parsed request and response from step to step in their own fields, and getResponse exposes
 * the result afterwards.
 */
package com.dorterio.E355.aesdkE355.abstractfactory.formfactor.interfaces;

import org.json.JSONObject;

public abstract class AbstractAPIService {

    public final void service(final Object request) {

        parseRequest(request);
        processRequest();
        buildResponse();

    }

    protected abstract void buildResponse();

    protected abstract void processRequest();

    protected abstract void parseRequest(final Object request);

    public abstract Object getResponse();

    protected abstract JSONObject buildErrorResponse(final String responseKey);

    protected abstract JSONObject buildPojoResponse(final JSONObject requestObj, final String errCode);

}
