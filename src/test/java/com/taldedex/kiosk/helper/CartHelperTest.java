/*
 * Checks CartHelper's validation messages and totals against data loaded from Backend. The
 * location is saved through SaveLocationModel, and the menu is parsed into
 * ConstantVariables.menuModelG. CartHelper works on shared statics, so setUp reloads both and
 * clears ConstantVariables.cartModelG, and each test builds its cart from nothing. Items enter
 * through line, which adds a line and recalculates it; addon groups built with chosen are attached
 * to a line by hand before validation.
 */
package com.taldedex.kiosk.helper;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.model.AddonErrorModel;
import com.taldedex.kiosk.model.CartModel;
import com.taldedex.kiosk.model.LocationModel;
import com.taldedex.kiosk.model.MenuModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import standin.backend.Backend;

/**
 * CartHelper's rules on the stand-in's location (tax 8 %, a 10 % discount) and menu: required,
 * minimum and maximum addons, tax-free items, discounts before or after tax, service charge.
 */
@RunWith(RobolectricTestRunner.class)
public class CartHelperTest {

    private final Gson gson = new Gson();
    private JsonObject location;
    private MenuModel.CatList.ItemList burger;

    @Before
    public void setUp() throws Exception {
        JsonObject data = Backend.load().data();
        location = data.getAsJsonObject("location");
        // Location values reach CartHelper through this call; the service-charge test edits the
        // JSON and saves it the same way.
        new SaveLocationModel(RuntimeEnvironment.getApplication()).updateLocation(location.toString());
        ConstantVariables.menuModelG = gson.fromJson(data.get("menu"), MenuModel.class);
        ConstantVariables.cartModelG = null;
        // The first item of the first category; its addon groups 0 and 1 are the cheese and bun
        // groups used below.
        burger = ConstantVariables.menuModelG.getCatList().get(0).getItemList().get(0);
    }

    @Test
    public void requiredGroupNeedsAnOptionButADefaultTurnedOffStillCounts() {
        CartModel.ItemListCart item = line(0, 0, 1);
        AddonErrorModel error = CartHelper.checkReqAddOnValidation(item);
        // With no bun chosen yet, the required group at index 1 is reported.
        assertEquals("Please select an option from Bun Choice Select maximum 1 options", error.getError());
        assertEquals(1, error.getAddonIndex());

        CartModel.ItemListCart.AddOnListCart bun = chosen(burger.getAddOnList().get(1), 0);
        // The option stays in the group but is switched off, and validation still passes, so the
        // group is satisfied even with isSelected false.
        bun.getAddOnOptions().get(0).isSelected = false;
        item.getCartAddonList().add(bun);
        assertEquals("", CartHelper.checkReqAddOnValidation(item).getError());
        assertEquals("", CartHelper.checkAddOnValidations(item));
    }

    @Test
    public void groupMaximumCountsModifierFactorsAndMinimumCountsOptions() {
        CartModel.ItemListCart item = line(0, 0, 1);
        CartModel.ItemListCart.AddOnListCart cheese = chosen(burger.getAddOnList().get(0), 0, 1);
        item.getCartAddonList().add(cheese);
        assertEquals("", CartHelper.checkAddOnValidations(item));
        // a double cheddar counts twice: three slices where two are allowed
        cheese.getAddOnOptions().get(0).selectedLabelMod1 = "Double";
        cheese.getAddOnOptions().get(0).selectedFactorMod1 = 2.0;
        assertEquals("You can only choose a maximum of 2 options for Add Cheese", CartHelper.checkAddOnValidations(item));

        // An empty group with Min raised to 1 now fails the minimum rule instead.
        cheese.getAddOnOptions().clear();
        cheese.Min = 1;
        assertEquals("Please select an option from Add Cheese Select 1 options", CartHelper.checkAddOnValidations(item));
    }

    @Test
    public void taxLeavesTaxFreeItemsOut() {
        line(1, 0, 1);                  // cola 1.99
        line(1, 1, 2);                  // bottled water 1.50, tax free
        CartModel cart = ConstantVariables.cartModelG;
        // The subtotal is 1.99 + 2 × 1.50 = 4.99; tax is 8 % of the cola alone, 0.1592, checked as
        // 0.16, so the total is 5.15.
        assertEquals(4.99, cart.getSubtotal(), 0.001);
        assertEquals(0.16, cart.getTaxammount(), 0.001);
        assertEquals(5.15, cart.getTotalAmount(), 0.001);
    }

    @Test
    public void discountBeforeTaxLowersTheTaxOneAfterTaxDoesNot() {
        line(0, 0, 5);                  // 32.50
        CartModel cart = ConstantVariables.cartModelG;
        cart.setDiscountDetails(ConstantVariables.locationModelG.getDiscounts().get(0));
        CartHelper.calculateCart();
        // Before tax: 10 % of 32.50 is 3.25, tax is 8 % of 29.25 = 2.34, and the total is 32.50 −
        // 3.25 + 2.34 = 31.59.
        assertEquals(3.25, cart.getDiscountAmt(), 0.001);
        assertEquals(2.34, cart.getTaxammount(), 0.001);
        assertEquals(31.59, cart.getTotalAmount(), 0.001);

        // deepCopy leaves the location JSON unchanged while PreTax is set to "F" on the copy.
        JsonObject afterTax = location.getAsJsonArray("Discounts").get(0).getAsJsonObject().deepCopy();
        afterTax.addProperty("PreTax", "F");
        cart.setDiscountDetails(gson.fromJson(afterTax, LocationModel.Discounts.class));
        CartHelper.calculateCart();
        // After tax: tax is 8 % of 32.50 = 2.60, and the discount is 10 % of 35.10 = 3.51, so the
        // total is again 31.59.
        assertEquals(2.60, cart.getTaxammount(), 0.001);
        assertEquals(3.51, cart.getDiscountAmt(), 0.001);
        assertEquals(31.59, cart.getTotalAmount(), 0.001);
    }

    @Test
    public void serviceChargeIsAPercentOfTheSubtotalOrAFlatAmount() {
        location.addProperty("RestServiceCharge", "5");
        location.addProperty("RestServiceChargeType", "%");
        new SaveLocationModel(RuntimeEnvironment.getApplication()).updateLocation(location.toString());
        line(0, 0, 2);                  // 13.00, tax 1.04
        // 5 % of 13.00 is 0.65; the total is 13.00 + 1.04 + 0.65 = 14.69.
        assertEquals(0.65, ConstantVariables.cartModelG.getRestServiceCharge(), 0.001);
        assertEquals(14.69, ConstantVariables.cartModelG.getTotalAmount(), 0.001);

        // With type "$" the 5 is a flat amount; the cart changes only once calculateCart runs,
        // giving 13.00 + 1.04 + 5.00 = 19.04.
        location.addProperty("RestServiceChargeType", "$");
        new SaveLocationModel(RuntimeEnvironment.getApplication()).updateLocation(location.toString());
        CartHelper.calculateCart();
        assertEquals(5.00, ConstantVariables.cartModelG.getRestServiceCharge(), 0.001);
        assertEquals(19.04, ConstantVariables.cartModelG.getTotalAmount(), 0.001);
    }

    /** Adds the item in its first portion to the cart as the menu screen's add button does. */
    private CartModel.ItemListCart line(int category, int index, int qty) {
        MenuModel.CatList cat = ConstantVariables.menuModelG.getCatList().get(category);
        MenuModel.CatList.ItemList menuItem = cat.getItemList().get(index);
        // An empty line item parsed from empty JSON; the menu's values are then copied in field by
        // field.
        CartModel.ItemListCart item = gson.fromJson("{}", CartModel.ItemListCart.class);
        item.catId = cat.getCatId();
        item.id = menuItem.getId();
        item.name = menuItem.getName();
        item.catType = cat.getCatType();
        item.itemPortionPriceName = "P1";
        item.unitPrice = menuItem.getP1();
        item.isTaxFree = menuItem.isTaxFree();
        item.qty = qty;
        item.cartAddonList = new ArrayList<>();
        // Appends the line, then recalculates the last line, which this assumes is the one just
        // added.
        CartHelper.addItemToCart(item, null);
        CartHelper.calculateCartSelectedItem(ConstantVariables.cartModelG.getItemList().size() - 1);
        return item;
    }

    /** The menu's addon group as the cart keeps it (the fields share their names), with these options chosen. */
    private CartModel.ItemListCart.AddOnListCart chosen(MenuModel.CatList.ItemList.AddOnList group, int... options) {
        // A JSON round trip converts the menu group into the cart type; the options it copied are
        // cleared so only the requested ones remain.
        CartModel.ItemListCart.AddOnListCart cartGroup = gson.fromJson(gson.toJson(group), CartModel.ItemListCart.AddOnListCart.class);
        cartGroup.getAddOnOptions().clear();
        for (int option : options) {
            CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart chosen =
                    gson.fromJson(gson.toJson(group.getAddOnOptions().get(option)), CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart.class);
            // Each requested option is marked selected, with both modifier labels empty.
            chosen.isSelected = true;
            chosen.selectedLabelMod1 = "";
            chosen.selectedLabelMod2 = "";
            cartGroup.getAddOnOptions().add(chosen);
        }
        return cartGroup;
    }
}
