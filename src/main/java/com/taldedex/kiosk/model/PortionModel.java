/*
 * Pairs a portion amount and a display name with a MenuModel.CatList.CartP reference; all three
 * are set in the constructor and can be replaced through setters.
 */
package com.taldedex.kiosk.model;

public class PortionModel {

    double portionAmount;
    /**
     * CP keeps the reference that was passed in, so later changes to that CartP object are seen
     * through getCP.
     */
    MenuModel.CatList.CartP CP;
    String name;

    public PortionModel(double portionAmount, MenuModel.CatList.CartP CP , String name) {
        this.portionAmount = portionAmount;
        this.CP = CP;
        this.name = name;
    }
    public MenuModel.CatList.CartP getCP() {
        return CP;
    }

    public void setCP(MenuModel.CatList.CartP CP) {
        this.CP = CP;
    }


    public double getPortionAmount() {
        return portionAmount;
    }

    public void setPortionAmount(double portionAmount) {
        this.portionAmount = portionAmount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
