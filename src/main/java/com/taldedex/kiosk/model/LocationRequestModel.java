/*
 * Request body holding a tId, an app code and a nested Data block with a location id, a mobile
 * URL, an int POS flag, a device id and an app version. Callers build it through the two
 * constructors and read it back through getters, with no checks on any value.
 */
package com.taldedex.kiosk.model;

public class LocationRequestModel {

  String tId;
  /**
   * AppCode keeps a capital A, unlike the other fields, and the constructor and setter assign it
   * without this. because the parameter name differs in case.
   */
  String AppCode;
  Data data;

  public LocationRequestModel(String tId, String appCode, Data data) {
    this.tId = tId;
    AppCode = appCode;
    this.data = data;
  }

  public String getAppCode() {
    return AppCode;
  }

  public void setAppCode(String appCode) {
    AppCode = appCode;
  }

  public String gettId() {
    return tId;
  }

  public void settId(String tId) {
    this.tId = tId;
  }

  public Data getData() {
    return data;
  }

  public void setData(Data data) {
    this.data = data;
  }

  public  static class Data{

    int locationId;
    String mobUrl;
    /**
     * isPOS is an int flag rather than a boolean, so whatever value the caller passes is kept as
     * given.
     */
    int isPOS;
    String ipos_deviceid;
    String ipos_AppVersion;


    public Data(int locationId, String mobUrl, int isPOS, String ipos_deviceid, String ipos_AppVersion) {
      this.locationId = locationId;
      this.mobUrl = mobUrl;
      this.isPOS = isPOS;
      this.ipos_deviceid = ipos_deviceid;
      this.ipos_AppVersion = ipos_AppVersion;
    }
    public int getLocationId() {
      return locationId;
    }

    public void setLocationId(int locationId) {
      this.locationId = locationId;
    }

    public String getMobUrl() {
      return mobUrl;
    }

    public void setMobUrl(String mobUrl) {
      this.mobUrl = mobUrl;
    }

    public int getIsPOS() {
      return isPOS;
    }

    public void setIsPOS(int isPOS) {
      this.isPOS = isPOS;
    }

    public String getIpos_deviceid() {
      return ipos_deviceid;
    }

    public void setIpos_deviceid(String ipos_deviceid) {
      this.ipos_deviceid = ipos_deviceid;
    }

    public String getIpos_AppVersion() {
      return ipos_AppVersion;
    }

    public void setIpos_AppVersion(String ipos_AppVersion) {
      this.ipos_AppVersion = ipos_AppVersion;
    }
  }
}
