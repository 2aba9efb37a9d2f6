/*
 * Holds one response of any type, null until set; callers must cast what getResponse returns.
 */
package com.dorterio.AndroidPed.adapter.bo;

public class ResponseBO {
    private Object response;

    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }
}
