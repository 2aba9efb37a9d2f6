/*
 * Holds one menu item's name, icon, id, price, tax-free flag, its list of portions and one chosen
 * portion, plus minQ and maxQ, add-on and required-modifier flags and counts. All state lives in
 * package-private fields that the single constructor fills in full. After that, callers read and
 * change each field through a plain getter or setter, with no validation and no derived values.
 */
package com.taldedex.kiosk.model;

import java.util.ArrayList;

public class ItemConvertedDataModel {
    String itemName="", icon="";
    /**
     * isPOSModifierEnabled is an int, not a boolean, so callers compare its value; nothing here
     * limits it to particular numbers.
     */
    int itemId=-1, isPOSModifierEnabled =-1, addOnSize=0;
    boolean isTaxFree=false;
    /**
     * The list is held by reference: the constructor, getter and setter neither copy nor check it,
     * so the caller and this object share one ArrayList, and a null passed in is kept as null.
     */
    ArrayList<PortionModel> portionList = new ArrayList<>();
    double price=0;
    String portionName="", itemPortionPriceName="";
    MenuModel.CatList.CartP cartP = new MenuModel.CatList.CartP(-1,"P1");
    /**
     * Instance fields initialize in declaration order, so this line sees the CartP built just
     * above; moving it before that line would pass null for cartP.
     */
    PortionModel portionModel = new PortionModel(0,cartP,"P1");

    /**
     * These have no initializers, so they start at 0 and false until assigned; the constructor
     * sets them from its last six arguments.
     */
    int minQ; int maxQ; boolean isAddOnAvailable; boolean isReqdAvailable; int noOfReqd; int noOfGreaterThan0Min;

    public int getMinQ() {
        return minQ;
    }

    public void setMinQ(int minQ) {
        this.minQ = minQ;
    }

    public int getMaxQ() {
        return maxQ;
    }

    public void setMaxQ(int maxQ) {
        this.maxQ = maxQ;
    }

    public boolean isAddOnAvailable() {
        return isAddOnAvailable;
    }

    public void setAddOnAvailable(boolean addOnAvailable) {
        isAddOnAvailable = addOnAvailable;
    }

    public boolean isReqdAvailable() {
        return isReqdAvailable;
    }

    public void setReqdAvailable(boolean reqdAvailable) {
        isReqdAvailable = reqdAvailable;
    }

    public int getNoOfReqd() {
        return noOfReqd;
    }

    public void setNoOfReqd(int noOfReqd) {
        this.noOfReqd = noOfReqd;
    }

    public int getNoOfGreaterThan0Min() {
        return noOfGreaterThan0Min;
    }

    public void setNoOfGreaterThan0Min(int noOfGreaterThan0Min) {
        this.noOfGreaterThan0Min = noOfGreaterThan0Min;
    }


    /**
     * Arguments are positional and several neighbours share a type (minQ and maxQ, the two
     * booleans, noOfReqd and noOfGreaterThan0Min), so a swapped pair compiles and is stored
     * without complaint.
     */
    public ItemConvertedDataModel(String itemName, String icon, int itemId, int isPOSModifierEnabled, int addOnSize, boolean isTaxFree, ArrayList<PortionModel> portionList, double price, String portionName, String itemPortionPriceName, MenuModel.CatList.CartP cartP, PortionModel portionModel, int minQ, int maxQ, boolean isAddOnAvailable, boolean isReqdAvailable, int noOfReqd, int noOfGreaterThan0Min) {
        this.itemName = itemName;
        this.icon = icon;
        this.itemId = itemId;
        this.isPOSModifierEnabled = isPOSModifierEnabled;
        this.addOnSize = addOnSize;
        this.isTaxFree = isTaxFree;
        this.portionList = portionList;
        this.price = price;
        this.portionName = portionName;
        this.itemPortionPriceName = itemPortionPriceName;
        // cartP and portionModel are stored independently; nothing here links the given
        // portionModel to the given cartP.
        this.cartP = cartP;
        this.portionModel = portionModel;
        // Required-modifier settings
        this.minQ = minQ;
        this.maxQ = maxQ;
        this.isAddOnAvailable = isAddOnAvailable;
        this.isReqdAvailable =isReqdAvailable;
        this.noOfReqd = noOfReqd;
        this.noOfGreaterThan0Min = noOfGreaterThan0Min;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getIsPOSModifierEnabled() {
        return isPOSModifierEnabled;
    }

    public void setIsPOSModifierEnabled(int isPOSModifierEnabled) {
        this.isPOSModifierEnabled = isPOSModifierEnabled;
    }

    public int getAddOnSize() {
        return addOnSize;
    }

    public void setAddOnSize(int addOnSize) {
        this.addOnSize = addOnSize;
    }

    public boolean isTaxFree() {
        return isTaxFree;
    }

    public void setTaxFree(boolean taxFree) {
        isTaxFree = taxFree;
    }

    /**
     * Returns the stored list itself, so adding or removing portions through it changes this
     * item's list directly.
     */
    public ArrayList<PortionModel> getPortionList() {
        return portionList;
    }

    public void setPortionList(ArrayList<PortionModel> portionList) {
        this.portionList = portionList;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPortionName() {
        return portionName;
    }

    public void setPortionName(String portionName) {
        this.portionName = portionName;
    }

    public String getItemPortionPriceName() {
        return itemPortionPriceName;
    }

    public void setItemPortionPriceName(String itemPortionPriceName) {
        this.itemPortionPriceName = itemPortionPriceName;
    }

    public MenuModel.CatList.CartP getCartP() {
        return cartP;
    }

    public void setCartP(MenuModel.CatList.CartP cartP) {
        this.cartP = cartP;
    }

    public PortionModel getPortionModel() {
        return portionModel;
    }

    public void setPortionModel(PortionModel portionModel) {
        this.portionModel = portionModel;
    }
}
