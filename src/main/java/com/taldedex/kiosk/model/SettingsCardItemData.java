/*
 * Describes one settings entry by an image resource id, a label and two flags, each with a getter
 * and setter. The three-argument constructor leaves isScreenPinning false; the four-argument one
 * sets it.
 */
package com.taldedex.kiosk.model;

public class SettingsCardItemData {

    private int imageResource;

    private String text;

    private boolean isToggleBtn;

    /**
     * The initializer runs before either constructor, so the four-argument constructor overwrites
     * this value.
     */
    private boolean isScreenPinning = false;


    public SettingsCardItemData(int imageResource, String text, boolean isToggleBtn) {
        this.imageResource = imageResource;
        this.text = text;
        this.isToggleBtn = isToggleBtn;
    }

    public SettingsCardItemData(int imageResource, String text, boolean isToggleBtn, boolean isScreenPinning) {
        this.imageResource = imageResource;
        this.text = text;
        this.isToggleBtn = isToggleBtn;
        this.isScreenPinning = isScreenPinning;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The setter names drop the "is" prefix of their fields.
     */
    public void setToggleBtn(boolean toggleBtn) {
        isToggleBtn = toggleBtn;
    }

    public boolean isScreenPinning() {
        return isScreenPinning;
    }

    public void setScreenPinning(boolean screenPinning) {
        isScreenPinning = screenPinning;
    }

    public int getImageResource() {
        return imageResource;
    }

    public String getText() {
        return text;
    }

    public boolean isToggleBtn() {
        return isToggleBtn;
    }
}
