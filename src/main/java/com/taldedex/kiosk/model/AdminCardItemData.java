package com.taldedex.kiosk.model;

/**
 * One admin tile: an image resource id and its label.
 */
public class AdminCardItemData {

    private int imageResource;

    private String text;

    public AdminCardItemData(int imageResource, String text) {
        this.imageResource = imageResource;
        this.text = text;
    }

    public int getImageResource() {
        return imageResource;
    }

    public String getText() {
        return text;
    }
}
