package com.taldedex.kiosk.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class PrinterDBModel {

    /**
     * The DAO needs this no-argument constructor because it creates each result with new and then
     * assigns the fields one by one.
     */
    public PrinterDBModel() {
    }

    /**
     * An id left at its default 0 is sent as NULL on insert, so SQLite picks the key; after a read
     * it holds the stored key.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    /**
     * Each of these fields is a nullable String, isStarPrinter included, and a null is stored as
     * SQL NULL.
     */
    public String mModelIndex;
    public String mPortName;
    public String mPortSettings;
    public String mMacAddress;
    public String mModelName;
    public String mCashDrawerOpenActiveHigh;
    public String mPaperSize;
    public String isStarPrinter;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getmModelIndex() {
        return mModelIndex;
    }

    public void setmModelIndex(String mModelIndex) {
        this.mModelIndex = mModelIndex;
    }

    public String getmPortName() {
        return mPortName;
    }

    public void setmPortName(String mPortName) {
        this.mPortName = mPortName;
    }

    public String getmPortSettings() {
        return mPortSettings;
    }

    public void setmPortSettings(String mPortSettings) {
        this.mPortSettings = mPortSettings;
    }

    public String getmMacAddress() {
        return mMacAddress;
    }

    public void setmMacAddress(String mMacAddress) {
        this.mMacAddress = mMacAddress;
    }

    public String getmModelName() {
        return mModelName;
    }

    public void setmModelName(String mModelName) {
        this.mModelName = mModelName;
    }

    public String getmCashDrawerOpenActiveHigh() {
        return mCashDrawerOpenActiveHigh;
    }

    public void setmCashDrawerOpenActiveHigh(String mCashDrawerOpenActiveHigh) {
        this.mCashDrawerOpenActiveHigh = mCashDrawerOpenActiveHigh;
    }

    public String getmPaperSize() {
        return mPaperSize;
    }

    public void setmPaperSize(String mPaperSize) {
        this.mPaperSize = mPaperSize;
    }

    public String getIsStarPrinter() {
        return isStarPrinter;
    }

    public void setIsStarPrinter(String isStarPrinter) {
        this.isStarPrinter = isStarPrinter;
    }
}
