package com.taldedex.kiosk.model;

/**
 * Reply of every .imsvc call. ServiceStatus "S" means success; Data is the Base64 text of the
 * payload JSON and Message the text shown to the user.
 */
public class DataModel {

    String ServiceStatus;
    String Message;
    String Data;

    public String getServiceStatus() {
        return ServiceStatus;
    }

    public String getMessage() {
        return Message;
    }

    public String getData() {
        return Data;
    }
}
