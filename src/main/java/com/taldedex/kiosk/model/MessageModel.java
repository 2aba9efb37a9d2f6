package com.taldedex.kiosk.model;

/**
 * Data of a push message: Type is item, addonoption or category, ID the record it concerns and
 * URL its new image.
 */
public class MessageModel {

    String Type;
    String ID;
    String URL;

    public String getType() {
        return Type;
    }

    public String getID() {
        return ID;
    }

    public String getURL() {
        return URL;
    }
}
