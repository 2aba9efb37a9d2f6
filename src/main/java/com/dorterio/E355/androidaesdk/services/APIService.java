package com.dorterio.E355.androidaesdk.services;

import org.json.JSONObject;

/**
 * This abstract class is responsible for call service with the SDK.
 * For calling service we need Post Request then Process the request and send back response.
 * These methods are called internally, outsiders can just call the method service().
 *
 */
public abstract class APIService {
    /**
     * This method will parse and process the request.
     *
     * @param request takes the requested JSONobject.
     */
    public final void service(JSONObject request) {
        parseRequest(request);
        processRequest();
    }
    protected abstract void parseRequest(JSONObject request);
    protected abstract void processRequest();
    public abstract Object getResponse();
    protected abstract void buildResponse(String responseCode, String responseText);

}
