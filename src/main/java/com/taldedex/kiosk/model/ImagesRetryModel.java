package com.taldedex.kiosk.model;

/**
 * An image URL and how many times its download has been tried.
 */
public class ImagesRetryModel {

    String url;
    int tryCount;

    public ImagesRetryModel(String url, int tryCount) {
        this.url = url;
        this.tryCount = tryCount;
    }

    public String getUrl() {
        return url;
    }

    public int getTryCount() {
        return tryCount;
    }

    public void setTryCount(int tryCount) {
        this.tryCount = tryCount;
    }
}
