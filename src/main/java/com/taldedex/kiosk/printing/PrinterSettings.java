/*
 * Holds one printer's settings in mutable fields. The constructor fills all seven fields, and each
 * has a setter prefixed setm. Only the model index, port name and port settings have getters, so
 * this class never hands back the MAC address, model name, drawer polarity or paper size.
 */
package com.taldedex.kiosk.printing;

/**
 * The printer a job goes to: StarIO port name and settings, the model index that picks the
 * emulation (ModelCapability), and the paper width in dots.
 */
public class PrinterSettings {

    /**
     * Index into ModelCapability's emulation table. Values outside 0 to 5 make getEmulation throw
     * ArrayIndexOutOfBoundsException.
     */
    private int mModelIndex;
    private String mPortName;
    private String mPortSettings;
    private String mMacAddress;
    private String mModelName;
    private boolean mCashDrawerOpenActiveHigh;
    /**
     * Paper width in dots, for example 576 for the 80 mm paper that the receipt bitmap is drawn
     * for.
     */
    private int mPaperSize;

    /**
     * Parameters follow field order. Port name and port settings are both Strings, so swapping
     * them still compiles.
     */
    public PrinterSettings(int modelIndex, String portName, String portSettings, String macAddress, String modelName, boolean cashDrawerOpenActiveHigh, int paperSize) {
        mModelIndex = modelIndex;
        mPortName = portName;
        mPortSettings = portSettings;
        mMacAddress = macAddress;
        mModelName = modelName;
        mCashDrawerOpenActiveHigh = cashDrawerOpenActiveHigh;
        mPaperSize = paperSize;
    }

    public int getModelIndex() {
        return mModelIndex;
    }

    public String getPortName() {
        return mPortName;
    }

    public String getPortSettings() {
        return mPortSettings;
    }

    public void setmModelIndex(int mModelIndex) {
        this.mModelIndex = mModelIndex;
    }

    public void setmPortName(String mPortName) {
        this.mPortName = mPortName;
    }

    public void setmPortSettings(String mPortSettings) {
        this.mPortSettings = mPortSettings;
    }

    public void setmMacAddress(String mMacAddress) {
        this.mMacAddress = mMacAddress;
    }

    public void setmModelName(String mModelName) {
        this.mModelName = mModelName;
    }

    public void setmCashDrawerOpenActiveHigh(boolean mCashDrawerOpenActiveHigh) {
        this.mCashDrawerOpenActiveHigh = mCashDrawerOpenActiveHigh;
    }

    public void setmPaperSize(int mPaperSize) {
        this.mPaperSize = mPaperSize;
    }
}
