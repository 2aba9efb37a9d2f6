/*
 * Holds a list of printer settings as Printer objects whose public fields are also reachable
 * through getters and setters named after them; nothing here validates or parses any value.
 */
package com.taldedex.kiosk.wifihelper;

import java.util.ArrayList;

public class PrinterModel {

    /**
     * Null until setPrinters is called; the getter hands back the same list object, so changes
     * made to it show here.
     */
    ArrayList<Printer> printers;

    public ArrayList<Printer> getPrinters() {
        return printers;
    }

    public void setPrinters(ArrayList<Printer> printers) {
        this.printers = printers;
    }

    /**
     * Printer is an inner, non-static class, so each instance needs an enclosing PrinterModel,
     * created as model.new Printer().
     */
    public class Printer{
        /**
         * isBlocked is a String, not a boolean, and is returned exactly as stored.
         */
        public String getIsBlocked() {
            return isBlocked;
        }

        public void setIsBlocked(String isBlocked) {
            this.isBlocked = isBlocked;
        }

        public String isBlocked;

        public String getPrinterBrand() {
            return printerBrand;
        }

        public void setPrinterBrand(String printerBrand) {
            this.printerBrand = printerBrand;
        }

        public String printerBrand;
        public String getStarJson() {
            return starJson;
        }

        public void setStarJson(String starJson) {
            this.starJson = starJson;
        }

        public String starJson;
        /**
         * The int fields such as isOpenDrawer, id, paperType and printCount start at 0 and accept
         * any int, negatives included.
         */
        public int isOpenDrawer;

        public int getIsOpenDrawer() {
            return isOpenDrawer;
        }

        public void setIsOpenDrawer(int isOpenDrawer) {
            this.isOpenDrawer = isOpenDrawer;
        }

        public int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String address;
        /**
         * is_master keeps its underscore in getIs_master and setIs_master, unlike the camel-case
         * names elsewhere.
         */
        public int is_master;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getIs_master() {
            return is_master;
        }

        public void setIs_master(int is_master) {
            this.is_master = is_master;
        }

        /**
         * Kept as raw text; no parsing happens in this class.
         */
        public String categoriesJson;

        public String getCategoriesJson() {
            return categoriesJson;
        }

        public void setCategoriesJson(String categoriesJson) {
            this.categoriesJson = categoriesJson;
        }

        public int paperType;

        public int getPaperType() {
            return paperType;
        }

        public void setPaperType(int paperType) {
            this.paperType = paperType;
        }


        public String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int printCount;

        public int getPrintCount() {
            return printCount;
        }

        public void setPrintCount(int printCount) {
            this.printCount = printCount;
        }

    }

}
