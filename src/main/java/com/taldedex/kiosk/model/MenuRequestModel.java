/*
 * Packs a menu fetch request: a top-level tId string plus a nested MenuRequestData holding the
 * menu id, location id, mobile URL and POS flag. The outer class has no getters or setters, so its
 * two fields are filled through the constructor. The nested data can still be changed after
 * construction through its setters.
 */
package com.taldedex.kiosk.model;

public class MenuRequestModel {
    String tId;
    MenuRequestData data;

    public MenuRequestModel(String tId, MenuRequestData data) {
        this.tId = tId;
        this.data = data;
    }

    public static class MenuRequestData {
        int menuId;
        int locationId;
        String mobUrl;
        /**
         * isPOS is an int rather than a boolean, and no range is checked, so any int value is
         * stored as given.
         */
        int isPOS;

        public MenuRequestData(int menuId, int locationId, String mobUrl, int isPOS) {
            this.menuId = menuId;
            this.locationId = locationId;
            this.mobUrl = mobUrl;
            this.isPOS = isPOS;
        }

        public int getMenuId() {
            return menuId;
        }

        public void setMenuId(int menuId) {
            this.menuId = menuId;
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
    }
}
