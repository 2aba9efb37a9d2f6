package com.taldedex.kiosk.model;

/**
 * A validation message for the add-on at addonIndex. An empty error means nothing is wrong.
 */
public class AddonErrorModel {

    String error;
    int addonIndex;

    public AddonErrorModel(String error, int addonIndex) {
        this.error = error;
        this.addonIndex = addonIndex;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getAddonIndex() {
        return addonIndex;
    }

    public void setAddonIndex(int addonIndex) {
        this.addonIndex = addonIndex;
    }
}
