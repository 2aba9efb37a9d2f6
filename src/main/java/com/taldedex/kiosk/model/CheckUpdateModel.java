package com.taldedex.kiosk.model;

/**
 * Reply of update_ipos.json: the newest app version and where its APK is downloaded from.
 */
public class CheckUpdateModel {

    Double VersionCode;
    String VersionName;
    String ApkUrl;

    public Double getVersionCode() {
        return VersionCode;
    }

    public String getVersionName() {
        return VersionName;
    }

    public String getApkUrl() {
        return ApkUrl;
    }
}
