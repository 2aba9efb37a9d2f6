/*
 * Mutable holder for one request string, null until setRequest runs.
 */
package com.dorterio.AndroidPed.adapter.bo;

public class RequestBO {
    private String request;

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }
}
