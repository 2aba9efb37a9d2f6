/*
 * Holds one request string behind a getter and setter.
 */
package com.dorterio.aesdk.enterprise.adapter.bo;

public class RequestBO {

    private String request;

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }
}
