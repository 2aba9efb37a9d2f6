/*
 * Contract that turns a server response string, together with the request sent, into JSON and may
 * throw JSONException.
 */
package com.dorterio.AndroidPed.APIAbstract.interfaces;

import org.json.JSONException;
import org.json.JSONObject;

public interface IntrHostResponseParser {

    JSONObject parseResponse( String sServerResponse, JSONObject jsonRequestToServer ) throws JSONException;
}
