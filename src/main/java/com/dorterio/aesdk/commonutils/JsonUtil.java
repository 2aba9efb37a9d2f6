/*
 * Parses a JSON object string with Gson and returns its compact single-line serialization. Input
 * that is not a JSON object makes getAsJsonObject throw.
 */
package com.dorterio.aesdk.commonutils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class JsonUtil {
    public static String toPrettyFormat(String jsonString)
    {
        JsonParser parser = new JsonParser();
        JsonObject json = parser.parse(jsonString).getAsJsonObject();

        String prettyJson =json.toString();

        return prettyJson;
    }
}
