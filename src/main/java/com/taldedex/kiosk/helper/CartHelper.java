/*
 * Keeps one shared kiosk cart in ConstantVariables.cartModelG and recomputes its money fields
 * whenever items change. addItemToCart and updateItemToCart create the cart on first use, append
 * or replace an item, and call calculateCart. calculateCart then runs setAllCalculations, which
 * derives subtotal, tax, tip, coupon, discount, restaurant service charge and total in a fixed
 * order, because each later step reads values stored by the earlier ones. The other methods check
 * add-on choices and special-offer rules against the shared menu model, pick a payment-based
 * automatic discount from the location model, and build the list of suggested items. Every method
 * reads shared static state (cartModelG, menuModelG, locationModelG and MenuActivity's order-type
 * fields) instead of taking it as arguments.
 */
package com.taldedex.kiosk.helper;

import android.util.Log;
import android.widget.TextView;

import com.taldedex.kiosk.activity.MenuActivity;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.model.AddonErrorModel;
import com.taldedex.kiosk.model.CartModel;
import com.taldedex.kiosk.model.LocationModel;
import com.taldedex.kiosk.model.MenuModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CartHelper {
    public static Double StarDiscount = 0.0;

    /**
     * Marks the item as added, finds the cart entry with the same itemIndexId (the id that
     * addItemToCart assigns), puts the passed object at that position, and recalculates the cart.
     * If no cart exists yet, an empty one is created first; that cart has no items, so no match is
     * found and the method returns without recalculating.
     */
    public static void updateItemToCart(CartModel.ItemListCart item, TextView cartQtyTextView) {
        double totalPrice = 0.0;
        double price = item.getUnitPrice();
        double addOnPrice = 0.0;

        int qty = item.getQty();
        item.setAddedToCart(true);

        // Each option adds the price from the column named by the item's portion (P1 to P6). Here
        // modifier factors are not applied and default options are not filtered out. A portion
        // name outside P1 to P6 adds nothing.
        for (int addOnListCnt = 0; addOnListCnt < item.getCartAddonList().size(); addOnListCnt++) {
            CartModel.ItemListCart.AddOnListCart addOnListCart ;
            addOnListCart = item.getCartAddonList().get(addOnListCnt);
            if (addOnListCart != null)
            {
                for (int addOnOptionsCartcnt = 0; addOnOptionsCartcnt < addOnListCart.getAddOnOptions().size(); addOnOptionsCartcnt++) {
                    CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart addOnOptionsCart = addOnListCart.getAddOnOptions().get(addOnOptionsCartcnt);
                    if (item != null && item.getItemPortionPriceName().equals("P1"))
                        addOnPrice = addOnPrice + addOnOptionsCart.getP1();
                    else if (item != null && item.getItemPortionPriceName().equals("P2"))
                        addOnPrice = addOnPrice + addOnOptionsCart.getP2();
                    else if (item != null && item.getItemPortionPriceName().equals("P3"))
                        addOnPrice = addOnPrice + addOnOptionsCart.getP3();
                    else if (item != null && item.getItemPortionPriceName().equals("P4"))
                        addOnPrice = addOnPrice + addOnOptionsCart.getP4();
                    else if (item != null && item.getItemPortionPriceName().equals("P5"))
                        addOnPrice = addOnPrice + addOnOptionsCart.getP5();
                    else if (item != null && item.getItemPortionPriceName().equals("P6"))
                        addOnPrice = addOnPrice + addOnOptionsCart.getP6();
                }
            }
        }

        double calculatedPrice = 0.0;
        totalPrice = price + addOnPrice;
        calculatedPrice = totalPrice * qty;
        totalPrice = Helper.getFormattedDouble(calculatedPrice);

        // Requires ConstantVariables.menuModelG to be set, because getMenuId is called on it
        // directly. The order type name and id come from MenuActivity's current selection.
        int menuId = ConstantVariables.menuModelG.getMenuId();
        String orderType = MenuActivity.orderTypeHas.get(MenuActivity.selectedOrderTypeID);
        int orderTypeId= MenuActivity.selectedOrderTypeID;
        String estimatedTime = "";
        String telephone = "";
        String createAtTemp = "";
        String dueDate = "",dueTime = "";
        double tipAmmount = 0.0,serviceCharges = 0.0, taxammount= 0.0,totalAmount= 0.0,orignalAmount= 0.0, finalTotalAmount = 0.0;
        String tipApplied = "";
        int locationId = -1;
        String posType = "kiosk";
        String fName = "";
        String lName = "";
        double changeAmount = 0.0;
        String stripeToken = "";
        double discountPercentage = 0.0;
        String discount1Name = "";
        double discount1Amt = 0.0;
        double couponAmt = 0;
        boolean asap= true, lt = false, to = false;
        java.util.ArrayList<CartModel.ItemListCart> itemListG = new ArrayList<>();
        // On first use the shared cart is built from the blank values above: an empty item list,
        // asap true, no tip, zero amounts, location -1 and pos type "kiosk". The else branch only
        // calls getters and does not change the existing cart.
        if (ConstantVariables.cartModelG == null) {
            ConstantVariables.cartModelG = new CartModel(-1, menuId, totalAmount,orignalAmount,tipApplied, orderType, orderTypeId,
                    estimatedTime, telephone, createAtTemp, dueDate, dueTime, asap, lt, to,
                    0.0, 0.0, taxammount,serviceCharges,tipAmmount, finalTotalAmount, -3, "", "",
                    posType, "", 0.0, null, couponAmt, null,
                    null, locationId ,discount1Amt ,discount1Name, false, false, fName, lName
                    , telephone, changeAmount, discountPercentage, stripeToken,"",
                    "","", "",0.0, 0, -1, "",
                    "", "", "", "","",
                    "", 0, null,null, itemListG, false, false);

        } else {
            ConstantVariables.cartModelG.getId();
            ConstantVariables.cartModelG.getMenuId();
            ConstantVariables.cartModelG.getTotalAmount();
            ConstantVariables.cartModelG.getOrignalAmount();
            ConstantVariables.cartModelG.getTipApplied();
            ConstantVariables.cartModelG.getOrderType();
            ConstantVariables.cartModelG.getOrderTypeId();
            ConstantVariables.cartModelG.getEstimatedTime();
            ConstantVariables.cartModelG.getTelephone();
            ConstantVariables.cartModelG.getCreateAtTemp();
            ConstantVariables.cartModelG.getDueDate();
            ConstantVariables.cartModelG.getDueTime();
            ConstantVariables.cartModelG.isAsap();
            ConstantVariables.cartModelG.isLT();
            ConstantVariables.cartModelG.isTO();
            ConstantVariables.cartModelG.getSubtotal();
            ConstantVariables.cartModelG.getTotalAmountWithoutTaxFree();
            ConstantVariables.cartModelG.getTaxammount();
            ConstantVariables.cartModelG.getServiceCharges();
            ConstantVariables.cartModelG.getTipAmmount();
            ConstantVariables.cartModelG.getFinalTotalAmount();
            ConstantVariables.cartModelG.getPaymentMethodId();
            ConstantVariables.cartModelG.getPaymentMethodType();
            ConstantVariables.cartModelG.getSpecialInstr();
            ConstantVariables.cartModelG.getOrderfrom();
            ConstantVariables.cartModelG.getOrderSequence();
            ConstantVariables.cartModelG.getDiscountAmt();
            ConstantVariables.cartModelG.getDiscountDetails();
            ConstantVariables.cartModelG.getCouponAmt();
            ConstantVariables.cartModelG.getCouponDetails();
            ConstantVariables.cartModelG.getAddressDetails();
            ConstantVariables.cartModelG.getDelzoneInd();
            ConstantVariables.cartModelG.getDiscount1Amt();
            ConstantVariables.cartModelG.getDiscount1Name();
            ConstantVariables.cartModelG.isRestChainPreTax();
            ConstantVariables.cartModelG.isClosedbyPOS();
            ConstantVariables.cartModelG.getfName();
            ConstantVariables.cartModelG.getlName();
            ConstantVariables.cartModelG.getTelephone();
            ConstantVariables.cartModelG.getDiscountPercentage();
            ConstantVariables.cartModelG.getChangeAmount();
            ConstantVariables.cartModelG.getStripeToken();
            ConstantVariables.cartModelG.getSelectedDateDue();
            ConstantVariables.cartModelG.getDropdownValueDate();
            ConstantVariables.cartModelG.getSelectedTimeDue();
            ConstantVariables.cartModelG.getDropdownValueTime();
            ConstantVariables.cartModelG.getRestServiceCharge();
            ConstantVariables.cartModelG.getStatus();
            ConstantVariables.cartModelG.getOrderId();
            ConstantVariables.cartModelG.getEmployeeName();
            ConstantVariables.cartModelG.getIsSynced();
            ConstantVariables.cartModelG.getIsPOSImportedOrder();
            ConstantVariables.cartModelG.getDasherPickupTime();
            ConstantVariables.cartModelG.getDeliverectOrderNumber();
            ConstantVariables.cartModelG.getPOSChannelName();
            ConstantVariables.cartModelG.getOrderIsAlreadyPaid();
            ConstantVariables.cartModelG.getCurrOrderIndex();
            ConstantVariables.cartModelG.getLocationDetail();
            ConstantVariables.cartModelG.getMenuDetail();
            ConstantVariables.cartModelG.getItemList();
        }

        int commonIndex = -1;
        // Looks for the entry by itemIndexId, not by menu item id. The same menu item can sit in
        // the cart several times, and each copy has its own index id.
        for(int i = 0; i<ConstantVariables.cartModelG.getItemList().size();i++){
            if(ConstantVariables.cartModelG.getItemList().get(i).getItemIndexId() == item.getItemIndexId()){
                commonIndex = i;
                break;
            }
        }

        // If the item is not in the cart, the method stops here. No recalculation runs, so the
        // stored totals stay as they were.
        if(commonIndex == -1)
            return;

        // Putting the item at the found index keeps its place in the cart order. The subtotal and
        // everything derived from it is then rebuilt by calculateCart.
        ConstantVariables.cartModelG.getItemList().set(commonIndex,item);

        calculateCart();
    }

    /**
     * Prices the item's add-ons, creates the shared cart if needed, gives the item a new index id
     * and appends it, then recalculates the whole cart. The method does not check for duplicates:
     * adding the same menu item twice gives two entries with different index ids.
     */
    public static void addItemToCart(CartModel.ItemListCart item, TextView cartQtyTextView) {
        double totalPrice = 0.0;
        double price = item.getUnitPrice();
        double addOnPrice = 0.0;
        double addOnP1 = 0.0,addOnP2 = 0.0,addOnP3 = 0.0,addOnP4 = 0.0,addOnP5 = 0.0,addOnP6 = 0.0;
        double addOnFactor = 0.0;

        int qty = item.getQty();
        item.setAddedToCart(true);

        for (int addOnListCnt = 0; addOnListCnt < item.getCartAddonList().size(); addOnListCnt++) {
            CartModel.ItemListCart.AddOnListCart addOnListCart ;
            addOnListCart = item.getCartAddonList().get(addOnListCnt);
            if (addOnListCart != null)
            {
                for (int addOnOptionsCartcnt = 0; addOnOptionsCartcnt < addOnListCart.getAddOnOptions().size(); addOnOptionsCartcnt++) {
                    CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart addOnOptionsCart = addOnListCart.getAddOnOptions().get(addOnOptionsCartcnt);
                    // The option's factor starts at 1 and is multiplied by the factor of each
                    // modifier whose label is non-empty. Example: mod2 factor 2 and mod1 factor
                    // 0.5, both labelled, give 1.0.
                    double factor = 1.0;
                    if (!addOnOptionsCart.getSelectedLabelMod2().isEmpty()) {
                        factor = factor * addOnOptionsCart.getSelectedFactorMod2();
                    }
                    if (!addOnOptionsCart.getSelectedLabelMod1().isEmpty()) {
                        factor = factor * addOnOptionsCart.getSelectedFactorMod1();
                    }
                    // Only options whose default flag is null or "F" are priced. Options marked as
                    // default ("T") add nothing to the item price.
                    if (addOnOptionsCart.getDflt() == null || addOnOptionsCart.getDflt().equals("F")){
                        // The item's portion name picks which of the six option price columns is
                        // used. The same column choice is repeated in each pricing loop in this
                        // class.
                        if (item != null && item.getItemPortionPriceName().equals("P1")){
                            addOnP1 = addOnOptionsCart.getP1();
                            addOnFactor = addOnFactor + factor;
                            // A factor of exactly zero falls back to the plain option price, not
                            // to a free option.
                            if(addOnFactor != 0)
                                addOnPrice = addOnPrice + addOnOptionsCart.getP1() * addOnFactor;
                            else
                                addOnPrice = addOnPrice + addOnOptionsCart.getP1();
                        } else if(item != null && item.getItemPortionPriceName().equals("P2")) {
                            addOnP2 = addOnOptionsCart.getP2();
                            addOnFactor = addOnFactor + factor;
                            if (addOnFactor != 0)
                                addOnPrice = addOnPrice + addOnOptionsCart.getP2() * addOnFactor;
                            else
                                addOnPrice = addOnPrice + addOnOptionsCart.getP2();
                        }else if(item != null && item.getItemPortionPriceName().equals("P3")){
                            addOnP3= addOnOptionsCart.getP3();
                            addOnFactor = addOnFactor + factor;
                            if(addOnFactor != 0)
                                addOnPrice = addOnPrice + addOnOptionsCart.getP3() * addOnFactor;
                            else
                                addOnPrice = addOnPrice + addOnOptionsCart.getP3();
                        }else if(item != null && item.getItemPortionPriceName().equals("P4")){
                            addOnP4 = addOnOptionsCart.getP4();
                            addOnFactor = addOnFactor + factor;
                            if(addOnFactor != 0)
                                addOnPrice = addOnPrice + addOnOptionsCart.getP4() * addOnFactor;
                            else
                                addOnPrice = addOnPrice + addOnOptionsCart.getP4();
                        }else if(item != null && item.getItemPortionPriceName().equals("P5")){
                            addOnP5= addOnOptionsCart.getP5();
                            addOnFactor = addOnFactor + factor;
                            if(addOnFactor != 0)
                                addOnPrice = addOnPrice + addOnOptionsCart.getP5() * addOnFactor;
                            else
                                addOnPrice = addOnPrice + addOnOptionsCart.getP5();
                        }else if(item != null && item.getItemPortionPriceName().equals("P6")){
                            addOnP6 = addOnOptionsCart.getP6();
                            addOnFactor = addOnFactor + factor;
                            if(addOnFactor != 0)
                                addOnPrice = addOnPrice + addOnOptionsCart.getP6() * addOnFactor;
                            else
                                addOnPrice = addOnPrice + addOnOptionsCart.getP6();
                        }
                    }
                }
            }
        }

        double calculatedPrice = 0.0;
        // Unit price plus add-ons, times quantity, then rounded by Helper.getFormattedDouble.
        // Example: unit 6.00 plus add-ons 1.50 at quantity 2 gives 15.00.
        totalPrice = price + addOnPrice;
        calculatedPrice = totalPrice * qty;
        totalPrice = Helper.getFormattedDouble(calculatedPrice);

        // Same preconditions as updateItemToCart: menuModelG must be set, and the order type comes
        // from MenuActivity's selection.
        int menuId = ConstantVariables.menuModelG.getMenuId();
        String orderType = MenuActivity.orderTypeHas.get(MenuActivity.selectedOrderTypeID);
        Log.d("order type", orderType);
        int orderTypeId= MenuActivity.selectedOrderTypeID;
        String estimatedTime = "";
        String telephone = "";
        String createAtTemp = "";
        String dueDate = "",dueTime = "";
        double tipAmmount = 0.0,serviceCharges = 0.0, taxammount= 0.0,totalAmount= 0.0,orignalAmount= 0.0, finalTotalAmount = 0.0;
        String tipApplied = "";
        int locationId = -1;
        String posType = "kiosk";
        String fName = "";
        String lName = "";
        double changeAmount = 0.0;
        String stripeToken = "";
        double discountPercentage = 0.0;
        String discount1Name = "";
        double discount1Amt = 0.0;
        double couponAmt = 0;
        boolean asap= true, lt = false, to = false;
        java.util.ArrayList<CartModel.ItemListCart> itemListG = new ArrayList<>();
        if (ConstantVariables.cartModelG == null) {
            // Creates the cart with the same blank defaults as updateItemToCart when nothing has
            // been ordered yet.
            ConstantVariables.cartModelG = new CartModel(-1, menuId, totalAmount,orignalAmount,tipApplied, orderType, orderTypeId,
                    estimatedTime, telephone, createAtTemp, dueDate, dueTime, asap, lt, to,
                    0.0, 0.0, taxammount ,serviceCharges,tipAmmount, finalTotalAmount, -3, "", "",
                    posType, "", 0.0, null, couponAmt, null,
                    null, locationId ,discount1Amt ,discount1Name, false, false, fName, lName
                    , telephone, changeAmount, discountPercentage, stripeToken,"",
                    "","", "",0.0, 0, -1, "",
                    "", "", "", ""
                    ,"", "", 0, null,null, itemListG, false, false);

        } else {
            ConstantVariables.cartModelG.getId();
            ConstantVariables.cartModelG.getMenuId();
            ConstantVariables.cartModelG.getTotalAmount();
            ConstantVariables.cartModelG.getOrignalAmount();
            ConstantVariables.cartModelG.getTipApplied();
            ConstantVariables.cartModelG.getOrderType();
            ConstantVariables.cartModelG.getOrderTypeId();
            ConstantVariables.cartModelG.getEstimatedTime();
            ConstantVariables.cartModelG.getTelephone();
            ConstantVariables.cartModelG.getCreateAtTemp();
            ConstantVariables.cartModelG.getDueDate();
            ConstantVariables.cartModelG.getDueTime();
            ConstantVariables.cartModelG.isAsap();
            ConstantVariables.cartModelG.isLT();
            ConstantVariables.cartModelG.isTO();
            ConstantVariables.cartModelG.getSubtotal();
            ConstantVariables.cartModelG.getTotalAmountWithoutTaxFree();
            ConstantVariables.cartModelG.getTaxammount();
            ConstantVariables.cartModelG.getServiceCharges();
            ConstantVariables.cartModelG.getTipAmmount();
            ConstantVariables.cartModelG.getFinalTotalAmount();
            ConstantVariables.cartModelG.getPaymentMethodId();
            ConstantVariables.cartModelG.getPaymentMethodType();
            ConstantVariables.cartModelG.getSpecialInstr();
            ConstantVariables.cartModelG.getOrderfrom();
            ConstantVariables.cartModelG.getOrderSequence();
            ConstantVariables.cartModelG.getDiscountAmt();
            ConstantVariables.cartModelG.getDiscountDetails();
            ConstantVariables.cartModelG.getCouponAmt();
            ConstantVariables.cartModelG.getCouponDetails();
            ConstantVariables.cartModelG.getAddressDetails();
            ConstantVariables.cartModelG.getDelzoneInd();
            ConstantVariables.cartModelG.getDiscount1Amt();
            ConstantVariables.cartModelG.getDiscount1Name();
            ConstantVariables.cartModelG.isRestChainPreTax();
            ConstantVariables.cartModelG.isClosedbyPOS();
            ConstantVariables.cartModelG.getfName();
            ConstantVariables.cartModelG.getlName();
            ConstantVariables.cartModelG.getTelephone();
            ConstantVariables.cartModelG.getDiscountPercentage();
            ConstantVariables.cartModelG.getChangeAmount();
            ConstantVariables.cartModelG.getStripeToken();
            ConstantVariables.cartModelG.getSelectedDateDue();
            ConstantVariables.cartModelG.getDropdownValueDate();
            ConstantVariables.cartModelG.getSelectedTimeDue();
            ConstantVariables.cartModelG.getDropdownValueTime();
            ConstantVariables.cartModelG.getRestServiceCharge();
            ConstantVariables.cartModelG.getStatus();
            ConstantVariables.cartModelG.getOrderId();
            ConstantVariables.cartModelG.getEmployeeName();
            ConstantVariables.cartModelG.getIsSynced();
            ConstantVariables.cartModelG.getIsPOSImportedOrder();
            ConstantVariables.cartModelG.getDasherPickupTime();
            ConstantVariables.cartModelG.getDeliverectOrderNumber();
            ConstantVariables.cartModelG.getPOSChannelName();
            ConstantVariables.cartModelG.getOrderIsAlreadyPaid();
            ConstantVariables.cartModelG.getCurrOrderIndex();
            ConstantVariables.cartModelG.getLocationDetail();
            ConstantVariables.cartModelG.getMenuDetail();
            ConstantVariables.cartModelG.getItemList();

        }
        // The shared counter rises before it is assigned, so every appended item gets a value
        // larger than any earlier one. updateItemToCart uses this id to find the entry again.
        MenuActivity.incrementedCartItemId = MenuActivity.incrementedCartItemId+1;
        item.setItemIndexId(MenuActivity.incrementedCartItemId);
        // The item is appended to the shared list. The recalculation then rebuilds the subtotal
        // from the portion totals stored on the items.
        ConstantVariables.cartModelG.getItemList().add(item);
        calculateCart();
    }

    /**
     * Returns the first location discount that applies to a payment-based name, or null. A
     * discount applies when it has no service, its lookup name matches, the cart subtotal meets
     * its minimum, the given date lies inside its date window, and its payment types match the
     * cart's payment. ParseException from a date field that cannot be parsed passes to the caller.
     */
    public LocationModel.Discounts autoDiscountApply(int serviceId,
                                                     String discountName,
                                                     CartModel cart,
                                                     String currDate) throws ParseException {
        java.util.ArrayList<LocationModel.PaymentTypes> paymentTypeList = new ArrayList<>();
        // The location's discount list is read and stored back on the same model. The loop below
        // then walks that list in order, so earlier entries win.
        java.util.ArrayList<LocationModel.Discounts> discountList = ConstantVariables.locationModelG.getDiscounts();
        ConstantVariables.locationModelG.setDiscounts(discountList);
        Log.d("discount array list", String.valueOf(discountList));
        List<LocationModel.Discounts> currllist = ConstantVariables.locationModelG.getDiscounts();
        if (ConstantVariables.locationModelG.getDiscounts() != null) {
            for (int dpos = 0; dpos < currllist.size(); dpos++) {
                LocationModel.Discounts tmpdis = currllist.get(dpos);
                LocationModel.Discounts.Lookup lookup = tmpdis.getLookup();
                // Only logs payment-related lookup names. This check does not affect which
                // discount is chosen.
                if (lookup.getLookupName() != null && lookup.getLookupName().contains("Payment")) {
                    Log.d("discount lookup name", lookup.getLookupName());
                }
                Log.d("min amt", discountName.toLowerCase());
                // Discounts tied to a service never match here, whatever their lookup name.
                if (tmpdis.getService() != null) {
                    // discounts tied to a service are skipped
                    continue;
                } else {
                    // Only names containing "payment" in any letter case are considered. For any
                    // other name the method scans the list and returns null.
                    if (discountName.toLowerCase().contains("payment")) {
                        Log.d("discountName", discountName);
                        // The lookup name is lower-cased but discountName is compared as passed,
                        // so a match needs the caller to pass the name already in lower case. The
                        // subtotal must be at least the discount's minimum amount.
                        if (lookup.getLookupName().toLowerCase().equals(discountName)
                                && tmpdis.getMinAmt() <= cart.subtotal) {
                            // currDate is parsed with the pattern "MM/dd/yyyy HH:mm:ss". The
                            // discount's start and end strings use the second pattern.
                            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                            SimpleDateFormat format1 = new SimpleDateFormat("MM/dd/yyyy HH:mm:sss");
                            Date currDateTime = format.parse(currDate);
                            Date startDate = format1.parse(tmpdis.getStartDate());
                            Date endDateTime = format1.parse(tmpdis.getEndDate());
                            Date now = Calendar.getInstance().getTime();

                            Log.d("currDateTime", currDateTime.toString());
                            Log.d("currDateTime", startDate.toString());
                            Log.d("currDateTime", endDateTime.toString());
                            Log.d("currDateTime", now.toString());
                            // Both ends of the window are strict: a time exactly equal to the
                            // start or end does not qualify.
                            if (currDateTime.after(startDate) && currDateTime.before(endDateTime)) {
                                // A discount without payment types applies to any payment method
                                // once the checks above pass.
                                if (tmpdis.getPaymentTypes() != null) {
                                    for (int pos = 0; pos < tmpdis.getPaymentTypes().size(); pos++) {
                                        LocationModel.Discounts.PaymentType ptName = tmpdis.getPaymentTypes().get(pos);
                                        Log.d("pt name", String.valueOf(ptName.getName()));
                                        // For card payment ("CC"), the discount's payment type
                                        // must match, by id, a location payment type of type "CC".
                                        // The break means only the discount's first payment type
                                        // is tried on this path.
                                        if (cart.paymentMethodType.equals("CC")) {
                                            for (int j = 0; j < ConstantVariables.locationModelG.getPaymentTypes().size(); j++) {
                                                if (ConstantVariables.locationModelG.getPaymentTypes().get(j).getType().equals("CC")
                                                && ConstantVariables.locationModelG.getPaymentTypes().get(j).getId() == tmpdis.getPaymentTypes().get(pos).getId()) {
                                                    return tmpdis;
                                                }
                                            }
                                            break;
                                        }
                                        // For other payment methods, the discount's payment type
                                        // id is compared with the location payment type held in
                                        // ConstantVariables. Nothing is compared when either one
                                        // is null.
                                        if (ptName != null && ConstantVariables.locationPaymentType != null)

                                            if (ptName.getId() == ConstantVariables.locationPaymentType.getId()) {
                                                return tmpdis;
                                            }

                                    }
                                } else
                                    return tmpdis;
                            }
                        }
                    }
                }
            }
        }
        // Reached when no discount passes every check, including when the location has no
        // discounts.
        return null;
    }

    /**
     * Walks the cart and takes out special-offer items whose threshold the current subtotal does
     * not reach. It returns true if any item was removed and false if none was or there is no
     * cart. It also sets the cart id to -1.
     */
    public static boolean removeSpecialItem() {
        CartModel cartModel = ConstantVariables.cartModelG;
        if(cartModel == null)   return false;
        double totalPrice = 0.0;
        java.util.ArrayList<CartModel.ItemListCart> itemList = new ArrayList<>();
        itemList = ConstantVariables.cartModelG.getItemList();
        Double taxAmount = 0.0;

        boolean specialItemRemoved = false;
        for(int i = 0 ; i < itemList.size() ; i++){
            CartModel.ItemListCart tempItem = itemList.get(i);
            double price = tempItem.getUnitPrice();
            double addOnPrice = 0.0;
            double calculatedPrice = 0.0;
            int qty = tempItem.getQty();
            // Items without a special offer are set to null here, so the removal check below skips
            // them.
            if(tempItem.getSpecialOffer() == null) {
                totalPrice = price + addOnPrice;
                calculatedPrice = totalPrice * qty;
                totalPrice = Helper.getFormattedDouble(calculatedPrice);
                tempItem = null;
            }

            // An offer item is removed when the stored subtotal is below any one of its three
            // amounts. Example: amounts 10, 20 and 30 with subtotal 25 removes it, because 25 is
            // below 30. The subtotal used is the one stored by the last calculation; it is not
            // recomputed here.
            if(tempItem != null && ConstantVariables.cartModelG != null &&
                    (ConstantVariables.cartModelG.getSubtotal() < tempItem.getSpecialOffer().getAmt1()
                            || ConstantVariables.cartModelG.getSubtotal() < tempItem.getSpecialOffer().getAmt2()
                            || ConstantVariables.cartModelG.getSubtotal() < tempItem.getSpecialOffer().getAmt3())){
                ConstantVariables.cartModelG.getItemList().remove(tempItem);
                Log.d("special item removed", tempItem.getName());
                specialItemRemoved = true;
            }

        }
        // itemList is the cart's own list, so setting it back keeps the same list object. The id
        // reset to -1 happens whether or not anything was removed.
        ConstantVariables.cartModelG.setId(-1);
        ConstantVariables.cartModelG.setItemList(itemList);
        return specialItemRemoved;
    }

    /**
     * Recomputes every derived amount of the shared cart and returns it, or returns null when
     * there is no cart. It needs menuModelG to be set. The many reads and writes below keep each
     * stored field at its current value; the actual recalculation is done by setAllCalculations.
     */
    public static CartModel calculateCart() {
        if (ConstantVariables.cartModelG == null) {
            return ConstantVariables.cartModelG;
        }

        double totalPrice = 0.0;
        double price = 0.0;
        double addOnPrice = 0.0;
        double addOnP1 = 0.0,addOnP2 = 0.0,addOnP3 = 0.0,addOnP4 = 0.0,addOnP5 = 0.0,addOnP6 = 0.0;

        int menuId = ConstantVariables.menuModelG.getMenuId();
        String orderType = MenuActivity.orderTypeHas.get(MenuActivity.selectedOrderTypeID);
        int orderTypeId= MenuActivity.selectedOrderTypeID;

        java.util.ArrayList<CartModel.ItemListCart> itemListG = new ArrayList<CartModel.ItemListCart>();

        int id = ConstantVariables.cartModelG.getId();
        menuId = ConstantVariables.cartModelG.getMenuId();
        // These local copies hold the fields exactly as they are now. The setters below write them
        // back before setAllCalculations overwrites the derived ones.
        double temporaltotalAmount = ConstantVariables.cartModelG.getTotalAmount();
        double orignalAmount = ConstantVariables.cartModelG.getOrignalAmount();
        String tipApplied = ConstantVariables.cartModelG.getTipApplied();
        orderType = ConstantVariables.cartModelG.getOrderType();
        orderTypeId = ConstantVariables.cartModelG.getOrderTypeId();
        String estimatedTime = ConstantVariables.cartModelG.getEstimatedTime();
        String telephone = ConstantVariables.cartModelG.getTelephone();
        String createAt = ConstantVariables.cartModelG.getCreateAtTemp();
        String dueDate = ConstantVariables.cartModelG.getDueDate();
        String dueTime = ConstantVariables.cartModelG.getDueTime();
        boolean asap = ConstantVariables.cartModelG.isAsap();
        boolean should_deliver = ConstantVariables.cartModelG.isLT();
        boolean pick_up = ConstantVariables.cartModelG.isTO();
        double subtotal = ConstantVariables.cartModelG.getSubtotal();
        double totalAmountWithoutTaxFree = ConstantVariables.cartModelG.getTotalAmountWithoutTaxFree();
        double taxammount = ConstantVariables.cartModelG.getTaxammount();
        double serviceCharges = ConstantVariables.cartModelG.getServiceCharges();
        double tipAmmount = ConstantVariables.cartModelG.getTipAmmount();
        double finalTotalAmount = ConstantVariables.cartModelG.getFinalTotalAmount();
        int paymentMethodId = ConstantVariables.cartModelG.getPaymentMethodId();
        String paymentMethodType = ConstantVariables.cartModelG.getPaymentMethodType();
        String specialInstr = ConstantVariables.cartModelG.getSpecialInstr();
        String orderfrom = ConstantVariables.cartModelG.getOrderfrom();
        String orderSequence = ConstantVariables.cartModelG.getOrderSequence();
        double discountAmt = ConstantVariables.cartModelG.getDiscountAmt();
        LocationModel.Discounts discountDetails = ConstantVariables.cartModelG.getDiscountDetails();
        double couponAmt = ConstantVariables.cartModelG.getCouponAmt();
        CartModel.CartCoupons couponDetails = ConstantVariables.cartModelG.getCouponDetails();
        CartModel.AddressBook addressDetails = ConstantVariables.cartModelG.getAddressDetails();
        int delzoneInd = ConstantVariables.cartModelG.getDelzoneInd();
        double discount1Amt = ConstantVariables.cartModelG.getDiscount1Amt();
        String discount1Name = ConstantVariables.cartModelG.getDiscount1Name();
        boolean restchainPreTax = ConstantVariables.cartModelG.isRestChainPreTax();
        boolean isClosedbyPos = ConstantVariables.cartModelG.isClosedbyPOS();
        String fName = ConstantVariables.cartModelG.getfName();
        String lName = ConstantVariables.cartModelG.getlName();
        String phoneNo = ConstantVariables.cartModelG.getTelephone();
        double discountPerc = ConstantVariables.cartModelG.getDiscountPercentage();
        double changeAmount = ConstantVariables.cartModelG.getChangeAmount();
        String stripeToken = ConstantVariables.cartModelG.getStripeToken();

        String selectedDateDue = ConstantVariables.cartModelG.getSelectedDateDue();
        String selectedDateDueValue = ConstantVariables.cartModelG.getDropdownValueDate();
        String selectedTimeDue = ConstantVariables.cartModelG.getSelectedTimeDue();
        String selectedTimeDueValue = ConstantVariables.cartModelG.getDropdownValueTime();
        double restaurantServicePrice = ConstantVariables.cartModelG.getRestServiceCharge();
        int orderStatus = ConstantVariables.cartModelG.getStatus();
        int checkOrderId = ConstantVariables.cartModelG.getOrderId();
        String employeeName = ConstantVariables.cartModelG.getEmployeeName();
        String isSynced = ConstantVariables.cartModelG.getIsSynced();
        String isPOSImportedOrder = ConstantVariables.cartModelG.getIsPOSImportedOrder();
        String getDasherPickupTime = ConstantVariables.cartModelG.getDasherPickupTime();
        String getDeliverectOrderNumber = ConstantVariables.cartModelG.getDeliverectOrderNumber();
        String posChannelName = ConstantVariables.cartModelG.getPOSChannelName();
        String orderIsAlreadyPaid = ConstantVariables.cartModelG.getOrderIsAlreadyPaid();
        int currOrderIndex = ConstantVariables.cartModelG.getCurrOrderIndex();
        LocationModel tempLocationDetails = ConstantVariables.cartModelG.getLocationDetail();
        MenuModel tempMenuDetails = ConstantVariables.cartModelG.getMenuDetail();

        itemListG = ConstantVariables.cartModelG.getItemList();
        // Walks each item and prices its add-ons with the same rules as addItemToCart. Here the
        // factor is reset for every option. The result is not written to the items; the subtotal
        // comes from each item's stored portion total.
        for(int i = 0 ; i < itemListG.size() ; i++){
            price = itemListG.get(i).getUnitPrice();
            addOnPrice = 0.0;
            double calculatedPrice = 0.0;
            int qty = itemListG.get(i).getQty();
            for (int addOnListCnt = 0; addOnListCnt < itemListG.get(i).getCartAddonList().size(); addOnListCnt++) {
                CartModel.ItemListCart.AddOnListCart addOnListCart ;
                addOnListCart = itemListG.get(i).getCartAddonList().get(addOnListCnt);
                if (addOnListCart != null)
                {
                    for (int addOnOptionsCartcnt = 0; addOnOptionsCartcnt < addOnListCart.getAddOnOptions().size(); addOnOptionsCartcnt++) {
                        CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart addOnOptionsCart = addOnListCart.getAddOnOptions().get(addOnOptionsCartcnt);
                        double factor = 1.0;
                        if (!addOnOptionsCart.getSelectedLabelMod2().isEmpty()) {
                            factor = factor * addOnOptionsCart.getSelectedFactorMod2();
                        }
                        if (!addOnOptionsCart.getSelectedLabelMod1().isEmpty()) {
                            factor = factor * addOnOptionsCart.getSelectedFactorMod1();
                        }
                        double addOnFactor = 0.0;
                        if (addOnOptionsCart.getDflt() == null || addOnOptionsCart.getDflt().equals("F")){
                            if (itemListG.get(i) != null && itemListG.get(i).getItemPortionPriceName().equals("P1")){
                                addOnP1 = addOnOptionsCart.getP1();
                                addOnFactor = addOnFactor + factor;
                                addOnPrice = addOnPrice + addOnOptionsCart.getP1();
                                if(addOnFactor != 0)
                                    addOnPrice = addOnPrice + addOnOptionsCart.getP1() * addOnFactor;
                                else
                                    addOnPrice = addOnPrice + addOnOptionsCart.getP1();
                            } else if(itemListG.get(i) != null && itemListG.get(i).getItemPortionPriceName().equals("P2")) {
                                addOnP2 = addOnOptionsCart.getP2();
                                addOnFactor = addOnFactor + factor;
                                if (addOnFactor != 0)
                                    addOnPrice = addOnPrice + addOnOptionsCart.getP2() * addOnFactor;
                                else
                                    addOnPrice = addOnPrice + addOnOptionsCart.getP2();
                            }else if(itemListG.get(i) != null && itemListG.get(i).getItemPortionPriceName().equals("P3")){
                                addOnP3= addOnOptionsCart.getP3();
                                addOnFactor = addOnFactor + factor;
                                if(addOnFactor != 0)
                                    addOnPrice = addOnPrice + addOnOptionsCart.getP3() * addOnFactor;
                                else
                                    addOnPrice = addOnPrice + addOnOptionsCart.getP3();
                            }else if(itemListG.get(i) != null && itemListG.get(i).getItemPortionPriceName().equals("P4")){
                                addOnP4 = addOnOptionsCart.getP4();
                                addOnFactor = addOnFactor + factor;
                                if(addOnFactor != 0)
                                    addOnPrice = addOnPrice + addOnOptionsCart.getP4() * addOnFactor;
                                else
                                    addOnPrice = addOnPrice + addOnOptionsCart.getP4();
                            }else if(itemListG.get(i) != null && itemListG.get(i).getItemPortionPriceName().equals("P5")){
                                addOnP5= addOnOptionsCart.getP5();
                                addOnFactor = addOnFactor + factor;
                                if(addOnFactor != 0)
                                    addOnPrice = addOnPrice + addOnOptionsCart.getP5() * addOnFactor;
                                else
                                    addOnPrice = addOnPrice + addOnOptionsCart.getP5();
                            }else if(itemListG.get(i) != null && itemListG.get(i).getItemPortionPriceName().equals("P6")){
                                addOnP6 = addOnOptionsCart.getP6();
                                addOnFactor = addOnFactor + factor;
                                if(addOnFactor != 0)
                                    addOnPrice = addOnPrice + addOnOptionsCart.getP6() * addOnFactor;
                                else
                                    addOnPrice = addOnPrice + addOnOptionsCart.getP6();
                            }
                        }
                    }
                }
            }

            // Items with a special offer are left out of this per-item price.
            if(itemListG.get(i).getSpecialOffer() == null) {
                totalPrice = price + addOnPrice;
                calculatedPrice = totalPrice * qty;
                totalPrice = Helper.getFormattedDouble(calculatedPrice);
            }
        }


        ConstantVariables.cartModelG.setId(id);
        ConstantVariables.cartModelG.setMenuId(menuId);
        ConstantVariables.cartModelG.setOrignalAmount(orignalAmount);
        ConstantVariables.cartModelG.setTipApplied(tipApplied);
        ConstantVariables.cartModelG.setOrderType(orderType);
        ConstantVariables.cartModelG.setOrderTypeId(orderTypeId);
        ConstantVariables.cartModelG.setEstimatedTime(estimatedTime);
        ConstantVariables.cartModelG.setTelephone(telephone);
        ConstantVariables.cartModelG.setCreateAtTemp(createAt);
        ConstantVariables.cartModelG.setDueDate(dueDate);
        ConstantVariables.cartModelG.setDueTime(dueTime);
        ConstantVariables.cartModelG.setAsap(asap);
        ConstantVariables.cartModelG.setLT(should_deliver);
        ConstantVariables.cartModelG.setTO(pick_up);
        ConstantVariables.cartModelG.setSubtotal(subtotal);
        ConstantVariables.cartModelG.setTotalAmountWithoutTaxFree(totalAmountWithoutTaxFree);
        ConstantVariables.cartModelG.setTaxammount(taxammount);
        ConstantVariables.cartModelG.setServiceCharges(serviceCharges);
        ConstantVariables.cartModelG.setTipAmmount(tipAmmount);
        ConstantVariables.cartModelG.setFinalTotalAmount(finalTotalAmount);
        ConstantVariables.cartModelG.setPaymentMethodId(paymentMethodId);
        ConstantVariables.cartModelG.setPaymentMethodType(paymentMethodType);
        ConstantVariables.cartModelG.setSpecialInstr(specialInstr);
        ConstantVariables.cartModelG.setOrderfrom(orderfrom);
        ConstantVariables.cartModelG.setOrderSequence(orderSequence);
        ConstantVariables.cartModelG.setDiscountAmt(discountAmt);
        ConstantVariables.cartModelG.setDiscountDetails(discountDetails);
        ConstantVariables.cartModelG.setCouponAmt(couponAmt);
        ConstantVariables.cartModelG.setCouponDetails(couponDetails);
        ConstantVariables.cartModelG.setAddressDetails(addressDetails);
        ConstantVariables.cartModelG.setDelzoneInd(delzoneInd);
        ConstantVariables.cartModelG.setDiscount1Amt(discount1Amt);
        ConstantVariables.cartModelG.setDiscount1Name(discount1Name);
        ConstantVariables.cartModelG.setRestChainPreTax(restchainPreTax);
        ConstantVariables.cartModelG.setClosedbyPOS(isClosedbyPos);
        ConstantVariables.cartModelG.setfName(fName);
        ConstantVariables.cartModelG.setlName(lName);
        ConstantVariables.cartModelG.setTelephone(phoneNo);
        ConstantVariables.cartModelG.setDiscountPercentage(discountPerc);
        ConstantVariables.cartModelG.setChangeAmount(changeAmount);
        ConstantVariables.cartModelG.setStripeToken(stripeToken);
        ConstantVariables.cartModelG.setSelectedDateDue(selectedDateDue);
        ConstantVariables.cartModelG.setDropdownValueDate(selectedDateDueValue);
        ConstantVariables.cartModelG.setSelectedTimeDue(selectedTimeDue);
        ConstantVariables.cartModelG.setDropdownValueTime(selectedTimeDueValue);
        ConstantVariables.cartModelG.setRestServiceCharge(restaurantServicePrice);
        ConstantVariables.cartModelG.setStatus(orderStatus);
        ConstantVariables.cartModelG.setOrderId(checkOrderId);
        ConstantVariables.cartModelG.setEmployeeName(employeeName);
        ConstantVariables.cartModelG.setIsSynced(isSynced);
        ConstantVariables.cartModelG.setIsPOSImportedOrder(isPOSImportedOrder);
        ConstantVariables.cartModelG.setDasherPickupTime(getDasherPickupTime);
        ConstantVariables.cartModelG.setDeliverectOrderNumber(getDeliverectOrderNumber);
        ConstantVariables.cartModelG.setPOSChannelName(posChannelName);
        ConstantVariables.cartModelG.setOrderIsAlreadyPaid(orderIsAlreadyPaid);
        ConstantVariables.cartModelG.setCurrOrderIndex(currOrderIndex);
        ConstantVariables.cartModelG.setLocationDetail(tempLocationDetails);
        ConstantVariables.cartModelG.setMenuDetail(tempMenuDetails);

        // The item list is stored back as the same list object it was read from.
        ConstantVariables.cartModelG.setItemList(itemListG);


        double tempValue = 0.0;
        // setAllCalculations already stores a total. The total is computed again here and then
        // clamped, so the cart never reports a negative amount.
        setAllCalculations();
        tempValue = calTotalAmount();
        ConstantVariables.cartModelG.setTotalAmount(tempValue);
        // calTotalAmount already floors the discounted subtotal at zero. The total can only be
        // negative here if a tax, tip or charge added after that floor is negative.
        if(ConstantVariables.cartModelG.getTotalAmount() < 0.0){
            ConstantVariables.cartModelG.setTotalAmount(0.0);
        }
        return ConstantVariables.cartModelG;
    }

    /**
     * Recomputes the portion total of the item at pos and then every cart-level amount. pos must
     * be a valid index and the cart must exist, otherwise the list access throws.
     */
    public static void calculateCartSelectedItem(int pos){
        double price = ConstantVariables.cartModelG.getItemList().get(pos).getUnitPrice();
        double addOnPrice = 0.0;
        double addOnP1 = 0.0,addOnP2 = 0.0,addOnP3 = 0.0,addOnP4 = 0.0,addOnP5 = 0.0,addOnP6 = 0.0;

        int qty = ConstantVariables.cartModelG.getItemList().get(pos).getQty();

        for (int addOnListCnt = 0; addOnListCnt < ConstantVariables.cartModelG.getItemList().get(pos).getCartAddonList().size(); addOnListCnt++) {
            CartModel.ItemListCart.AddOnListCart addOnListCart ;
            addOnListCart = ConstantVariables.cartModelG.getItemList().get(pos).getCartAddonList().get(addOnListCnt);
            if (addOnListCart != null)
            {
                for (int addOnOptionsCartcnt = 0; addOnOptionsCartcnt < addOnListCart.getAddOnOptions().size(); addOnOptionsCartcnt++) {
                    CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart addOnOptionsCart = addOnListCart.getAddOnOptions().get(addOnOptionsCartcnt);
                    // The factor is the product of the labelled modifier factors. Because
                    // addOnFactor is reset for each option, each non-default option costs price
                    // times its own factor, or the plain price when the factor is 0.
                    double factor = 1.0;
                    if (!addOnOptionsCart.getSelectedLabelMod2().isEmpty()) {
                        factor = factor * addOnOptionsCart.getSelectedFactorMod2();
                    }
                    if (!addOnOptionsCart.getSelectedLabelMod1().isEmpty()) {
                        factor = factor * addOnOptionsCart.getSelectedFactorMod1();
                    }
                    double addOnFactor = 0.0;
                    if (addOnOptionsCart.getDflt() == null || addOnOptionsCart.getDflt().equals("F")){
                        if (ConstantVariables.cartModelG.getItemList().get(pos) != null && ConstantVariables.cartModelG.getItemList().get(pos).getItemPortionPriceName().equals("P1")){
                            addOnP1 = addOnOptionsCart.getP1();
                            addOnFactor = addOnFactor + factor;
                            if(addOnFactor != 0)
                                addOnPrice = addOnPrice + addOnOptionsCart.getP1() * addOnFactor;
                            else
                                addOnPrice = addOnPrice + addOnOptionsCart.getP1();
                        } else if(ConstantVariables.cartModelG.getItemList().get(pos) != null && ConstantVariables.cartModelG.getItemList().get(pos).getItemPortionPriceName().equals("P2")) {
                            addOnP2 = addOnOptionsCart.getP2();
                            addOnFactor = addOnFactor + factor;
                            if (addOnFactor != 0)
                                addOnPrice = addOnPrice + addOnOptionsCart.getP2() * addOnFactor;
                            else
                                addOnPrice = addOnPrice + addOnOptionsCart.getP2();
                        }else if(ConstantVariables.cartModelG.getItemList().get(pos) != null && ConstantVariables.cartModelG.getItemList().get(pos).getItemPortionPriceName().equals("P3")){
                            addOnP3= addOnOptionsCart.getP3();
                            addOnFactor = addOnFactor + factor;
                            if(addOnFactor != 0)
                                addOnPrice = addOnPrice + addOnOptionsCart.getP3() * addOnFactor;
                            else
                                addOnPrice = addOnPrice + addOnOptionsCart.getP3();
                        }else if(ConstantVariables.cartModelG.getItemList().get(pos) != null && ConstantVariables.cartModelG.getItemList().get(pos).getItemPortionPriceName().equals("P4")){
                            addOnP4 = addOnOptionsCart.getP4();
                            addOnFactor = addOnFactor + factor;
                            if(addOnFactor != 0)
                                addOnPrice = addOnPrice + addOnOptionsCart.getP4() * addOnFactor;
                            else
                                addOnPrice = addOnPrice + addOnOptionsCart.getP4();
                        }else if(ConstantVariables.cartModelG.getItemList().get(pos) != null && ConstantVariables.cartModelG.getItemList().get(pos).getItemPortionPriceName().equals("P5")){
                            addOnP5= addOnOptionsCart.getP5();
                            addOnFactor = addOnFactor + factor;
                            if(addOnFactor != 0)
                                addOnPrice = addOnPrice + addOnOptionsCart.getP5() * addOnFactor;
                            else
                                addOnPrice = addOnPrice + addOnOptionsCart.getP5();
                        }else if(ConstantVariables.cartModelG.getItemList().get(pos) != null && ConstantVariables.cartModelG.getItemList().get(pos).getItemPortionPriceName().equals("P6")){
                            addOnP6 = addOnOptionsCart.getP6();
                            addOnFactor = addOnFactor + factor;
                            if(addOnFactor != 0)
                                addOnPrice = addOnPrice + addOnOptionsCart.getP6() * addOnFactor;
                            else
                                addOnPrice = addOnPrice + addOnOptionsCart.getP6();
                        }
                    }
                }
            }
        }

        double calculatedPrice = 0.0;
        // Example: unit 8.00 plus add-ons 2.00 gives 10.00 per unit. With quantity 3,
        // calculatedPrice is 30.00, but only the per-unit 10.00 is stored.
        double totalPrice = price + addOnPrice;
        calculatedPrice = totalPrice * qty;
        calculatedPrice = Helper.getFormattedDouble(calculatedPrice);
        // portion total is the unit price including add-ons
        ConstantVariables.cartModelG.getItemList().get(pos).setPortionTotal(totalPrice);
        ConstantVariables.cartModelG.getItemList().set(pos, ConstantVariables.cartModelG.getItemList().get(pos));
        // Recalculates after the item changes so the subtotal picks up the new portion total.
        setAllCalculations();
    }

    /**
     * The sum of each item's per-unit portion total times its quantity. Example: 7.50 times 2 plus
     * 4.00 times 1 gives 19.00. The sum is not rounded, and the cart must exist.
     */
    static double calSubTotalPrice() {
        double subTotal = 0.0;
        CartModel locCartModel = ConstantVariables.cartModelG;
        for (int i = 0; i < locCartModel.getItemList().size(); i++) {
            subTotal = subTotal + (locCartModel.getItemList().get(i).getPortionTotal() * locCartModel.getItemList().get(i).getQty());
        }
        return subTotal;
    }

    /**
     * The stored subtotal minus any positive coupon and discount, floored at zero, plus tax, tip,
     * service charges and the restaurant service charge, then rounded. Example: subtotal 50,
     * coupon 5, discount 10 gives 35; adding tax 2.80, tip 5 and restaurant charge 2.50 gives
     * 45.30. An empty item list gives 0 whatever the other fields hold.
     */
    static double calTotalAmount() {
        if (ConstantVariables.cartModelG.getItemList().isEmpty())
            return 0.0;
        double totalAmt = 0.0;
        totalAmt = ConstantVariables.cartModelG.getSubtotal();
        if(ConstantVariables.cartModelG.getCouponAmt() > 0){
            totalAmt = totalAmt - ConstantVariables.cartModelG.getCouponAmt() ;
        }
        if(ConstantVariables.cartModelG.getDiscountAmt() > 0){
            totalAmt = totalAmt - ConstantVariables.cartModelG.getDiscountAmt() ;
        }


        // The floor applies before the charges are added. Example: subtotal 10 with coupon 15
        // becomes 0, and then tax and tip are still added.
        if (totalAmt <0.0) {
            totalAmt = 0;
        }
        totalAmt = totalAmt + ConstantVariables.cartModelG.getTaxammount() + ConstantVariables.cartModelG.getTipAmmount()
        + ConstantVariables.cartModelG.getServiceCharges() + ConstantVariables.cartModelG.getRestServiceCharge();
        totalAmt = Helper.getFormattedDouble(totalAmt);
        return totalAmt;
    }

    /**
     * Like calTotalAmount but without subtracting the coupon or discount. Example: subtotal 50
     * with tax 4 and tip 5 gives 59.00. It also returns 0 for an empty cart.
     */
    static double calTotalAmountBeforeCal() {
        if (ConstantVariables.cartModelG.getItemList().isEmpty())
            return 0.0;
        double totalAmt = 0.0;
        totalAmt = ConstantVariables.cartModelG.getSubtotal() + ConstantVariables.cartModelG.getTaxammount() + ConstantVariables.cartModelG.getTipAmmount()
                + ConstantVariables.cartModelG.getServiceCharges() + ConstantVariables.cartModelG.getRestServiceCharge();
        totalAmt = Helper.getFormattedDouble(totalAmt);
        return totalAmt;
    }

    /**
     * Stores the location's tax rate in the cart's tax field, then replaces it with the computed
     * tax. Between those two writes the field holds a rate, not an amount. With no location model
     * the method returns 0 without touching the field, and setAllCalculations then stores that 0.
     */
    static double calTaxPrice() {
        if (ConstantVariables.locationModelG != null) {
            ConstantVariables.cartModelG.setTaxammount(ConstantVariables.locationModelG.getTax());
        } else {
            return 0.0;
        }
        double taxRate = ConstantVariables.cartModelG.getTaxammount();

        double taxablePrice = 0.0;
        double pretaxTotal = getPreTaxTotal();
        double taxfreeTotal = getTaxfreeTotal();

        // The taxable amount is the pre-tax total minus the portion totals of tax-free items.
        // Example: pre-tax 50, tax-free 10 and rate 0.08 give 40 times 0.08, which is 3.20. A
        // non-positive taxable amount sets tax to 0.
        taxablePrice = pretaxTotal - taxfreeTotal;
        if (taxablePrice <= 0) {
            ConstantVariables.cartModelG.setTaxammount(0.0);
            return 0.0;
        }

        taxablePrice = taxablePrice * taxRate;
        taxablePrice = Helper.getFormattedDouble(taxablePrice);
        ConstantVariables.cartModelG.setTaxammount(taxablePrice);

        taxablePrice = Helper.getFormattedDouble(taxablePrice);
        return taxablePrice;
    }

    /**
     * The subtotal minus the coupon, first-order discount and special discount, counting only
     * those marked as pre-tax, then floored at zero and rounded. Example: subtotal 60 with a 6.00
     * pre-tax coupon gives 54.00.
     */
    static double getPreTaxTotal() {
        double pretaxTotal = 0.0F;
        pretaxTotal = ConstantVariables.cartModelG.getSubtotal()
                - (getPreTaxCoupon() + getPreTaxFirstOrderDiscount() + getPreTaxSplDiscount());
        if (pretaxTotal <= 0) {
            pretaxTotal = 0.0F;
            return Helper.getFormattedDouble(pretaxTotal);
        }

        pretaxTotal = Helper.getFormattedDouble(pretaxTotal);
        return pretaxTotal;
    }

    /**
     * Counts the coupon only when its pre-tax flag is "T", and then measures it against the full
     * subtotal. A coupon whose pre-tax flag is null makes equals throw.
     */
    static double getPreTaxCoupon() {
        if (ConstantVariables.cartModelG.getCouponDetails() != null && ConstantVariables.cartModelG.getCouponDetails().getPreTax().equals("T")) {
            return getCouponDiscount(ConstantVariables.cartModelG.getSubtotal());
        } else {
            return 0.0;
        }
    }

    /**
     * Counts the cart discount only when it is marked pre-tax. Its value comes from
     * getFirstOrderDiscount.
     */
    static double getPreTaxFirstOrderDiscount() {
        if ((ConstantVariables.cartModelG.getDiscountDetails() != null) && ConstantVariables.cartModelG.getDiscountDetails().getPreTax().equals("T")) {
            return getFirstOrderDiscount();
        } else {
            return 0.0;
        }
    }

    /**
     * Needs the cart's discount details to be set; the only caller in this class checks that
     * first. For the "%" type, the subtotal is multiplied by the stored rate directly, so a rate
     * of 0.1 on a subtotal of 40 gives 4.0. For the location currency type, the stored value is
     * returned as a flat amount. Any other type, or a subtotal of zero or less, gives 0.
     */
    static double getFirstOrderDiscount() {
        double discountByPer = 0.0;
        double discountByCurr = 0.0;
        double subTotal = ConstantVariables.cartModelG.getSubtotal();
        if (subTotal <= 0) {
            return 0.0;
        } else {
            if (ConstantVariables.cartModelG.getDiscountDetails().getType().equals("%")) {
                discountByPer = ConstantVariables.cartModelG.getSubtotal() * ConstantVariables.cartModelG.getDiscountDetails().getDisc();
                return discountByPer;
            } else if (ConstantVariables.cartModelG.getDiscountDetails().getType().equals(ConstantVariables.LOCATION_CURRENCY)) {
                discountByCurr = ConstantVariables.cartModelG.getDiscountDetails().getDisc();
                return discountByCurr;
            }
        }

        return 0.0;
    }

    /**
     * Needs the cart's coupon details to be set. For "%", the stored value is treated as a whole
     * percentage: 10 on 40.00 gives 400 divided by 100, which is 4.00. For "$", it is a flat
     * amount. Any other type, or a base of zero or less, gives 0.
     */
    static double getCouponDiscount(double subTotal) {
        double discountByPer = 0.0;
        double discountByCurr = 0.0;
        if (subTotal <= 0) {
            return 0.0;
        } else {
            if (ConstantVariables.cartModelG.getCouponDetails().getType().equals("%")) {
                discountByPer = subTotal * ConstantVariables.cartModelG.getCouponDetails().getDiscount();
                discountByPer = discountByPer / 100;
                return discountByPer;
            } else if (ConstantVariables.cartModelG.getCouponDetails().getType().equals("$")) {
                discountByCurr = ConstantVariables.cartModelG.getCouponDetails().getDiscount();
                return discountByCurr;
            }
        }

        return 0.0;
    }

    /**
     * Looks only at the first item whose category type is "Special", and counts its offer only
     * when the offer is marked pre-tax.
     */
    static double getPreTaxSplDiscount() {
        CartModel.ItemListCart item = containsSplCategory();
        if (item != null) {
            if (item.getSpecialOffer() != null && item.getSpecialOffer().getPreTax().equals("T")) {
                return getSplDiscount();
            }
        }
        return 0.0;
    }

    /**
     * Returns the first cart item whose category type is exactly "Special", or null when there is
     * none. The callers therefore only ever see one special item, even if more are in the cart.
     */
    static CartModel.ItemListCart containsSplCategory() {
        for (int i = 0; i < ConstantVariables.cartModelG.getItemList().size(); i++) {
            if (ConstantVariables.cartModelG.getItemList().get(i).getCatType().equals("Special")) {
                return ConstantVariables.cartModelG.getItemList().get(i);
            }
        }
        return null;
    }

    /**
     * Picks a tier by the stored subtotal. Example with amounts 10, 25 and 50: a subtotal of 15
     * uses discount 2, 30 uses discount 3, and 60 falls to the last branch and uses discount 1. A
     * tier's discount counts only when it is above 1. Any exception leaves the result at 0.
     */
    static double getSplDiscount() {
        double splDiscount = 0.0;
        CartModel.ItemListCart itemListCart = containsSplCategory();
        if (itemListCart != null) {
            try {
                if (itemListCart.getSpecialOffer() != null) {
                    if (itemListCart.getSpecialOffer().getAmt1() <= ConstantVariables.cartModelG.getSubtotal()
                            && itemListCart.getSpecialOffer().getAmt2() >= ConstantVariables.cartModelG.getSubtotal()) {
                        if (itemListCart.getSpecialOffer().getDiscountAmt2() > 1)
                            splDiscount = itemListCart.getSpecialOffer().getDiscountAmt2();
                    } else if (itemListCart.getSpecialOffer().getAmt2() <= ConstantVariables.cartModelG.getSubtotal()
                            && itemListCart.getSpecialOffer().getAmt3() >= ConstantVariables.cartModelG.getSubtotal()) {
                        if (itemListCart.getSpecialOffer().getDiscountAmt3() > 1)
                            splDiscount = itemListCart.getSpecialOffer().getDiscountAmt3();
                    } else if (itemListCart.getSpecialOffer().getAmt1() <= ConstantVariables.cartModelG.getSubtotal()) {
                        if (itemListCart.getSpecialOffer().getDiscountAmt1() > 1)
                            splDiscount = itemListCart.getSpecialOffer().getDiscountAmt1();
                    }
                }
            } catch (Exception e) {

            }
        }
        return splDiscount;
    }

    /**
     * Sums the portion total times quantity of every item flagged tax-free. getPreTaxTotal is the
     * same kind of amount, so calTaxPrice subtracts one from the other.
     */
    static double getTaxfreeTotal() {
        double taxfreeTotal = 0.0;
        for (int i = 0; i < ConstantVariables.cartModelG.getItemList().size(); i++) {
            if (ConstantVariables.cartModelG.getItemList().get(i).isTaxFree()) {
                taxfreeTotal += ConstantVariables.cartModelG.getItemList().get(i).getPortionTotal() * ConstantVariables.cartModelG.getItemList().get(i).getQty();
            }

        }
        return taxfreeTotal;
    }

    /**
     * Does nothing when no tip is selected. "Other" keeps the tip amount already stored and only
     * rounds it. Any other value is read as a percentage of the subtotal; text that is not a
     * number makes parseDouble throw.
     */
    static void calTipAmount() {
        if (!ConstantVariables.cartModelG.getTipApplied().isEmpty()) {
            if (ConstantVariables.cartModelG.getTipApplied().equals("Other")) {
                double tipAmt = 0.0;
                String strtipAmt = String.valueOf(ConstantVariables.cartModelG.getTipAmmount());
                if (ConstantVariables.cartModelG.getTipApplied().isEmpty())
                    strtipAmt = "0";
                tipAmt = Double.parseDouble(strtipAmt);
                tipAmt = Helper.getFormattedDouble(tipAmt);
                ConstantVariables.cartModelG.setTipAmmount(tipAmt);
            } else {
                // tip is a percentage of the subtotal
                double subTotalPrice = ConstantVariables.cartModelG.getSubtotal();
                // Example: subtotal 20.00 with tip "15" gives 300.00. That is rounded and then
                // divided by 100, giving 3.00.
                double tipAmount = subTotalPrice * Double.parseDouble(ConstantVariables.cartModelG.getTipApplied());

                double tipAmt = 0.0;
                tipAmt = Helper.getFormattedDouble(tipAmount);
                tipAmt = tipAmt / 100;
                ConstantVariables.cartModelG.setTipAmmount(tipAmt);
            }
        }
    }

    /**
     * A pre-tax coupon is measured on the subtotal. A post-tax coupon ("F") is measured on the
     * pre-tax total plus the tax, so this must run after calTaxPrice has stored the tax amount.
     * Example: pre-tax total 40 plus tax 3.20 with a 10% coupon gives 4.32. No coupon, or any
     * other flag, gives 0.
     */
    static double calCouponAmt() {
        double discountByPer = 0.0;
        if (ConstantVariables.cartModelG.getCouponDetails() != null &&
                ConstantVariables.cartModelG.getCouponDetails().getPreTax().equals("T")) {
            discountByPer = getCouponDiscount(ConstantVariables.cartModelG.getSubtotal());
            return discountByPer;
        } else if (ConstantVariables.cartModelG.getCouponDetails() != null &&
                ConstantVariables.cartModelG.getCouponDetails().getPreTax().equals("F")) {
            discountByPer = getCouponDiscount(getPreTaxTotal() + ConstantVariables.cartModelG.getTaxammount());
            return discountByPer;
        }
        return 0.0;
    }

    /**
     * Needs both the cart's discount details and the location model; if either is missing the
     * result is 0. The "$" type is a flat amount. Any other type multiplies its rate with the
     * subtotal when pre-tax, or with the pre-tax total plus tax otherwise. Example: rate 0.1 on a
     * 50.00 subtotal gives 5.00. The result is not rounded.
     */
    static double calDiscAmt() {
        double discountByPer = 0;
        if (ConstantVariables.cartModelG.getDiscountDetails() != null && ConstantVariables.locationModelG != null) {
            if (ConstantVariables.cartModelG.getDiscountDetails().getType().equals("$")) {
                discountByPer = ConstantVariables.cartModelG.getDiscountDetails().getDisc();
            } else {
                if (ConstantVariables.cartModelG.getDiscountDetails().getPreTax().equals("T")) {
                    discountByPer = ConstantVariables.cartModelG.getSubtotal() * ConstantVariables.cartModelG.getDiscountDetails().getDisc();
                } else {
                    discountByPer = (getPreTaxTotal() + ConstantVariables.cartModelG.getTaxammount()) * ConstantVariables.cartModelG.getDiscountDetails().getDisc();
                }
            }
        }
        return discountByPer;
    }

    /**
     * Uses the same rules as calDiscAmt for a discount the caller passes in. Nothing is stored on
     * the cart. A null discount or a missing location model gives 0.
     */
    public static double calStarDiscAmt(LocationModel.Discounts starDiscount) {
        double discountByPer = 0;
        if (starDiscount != null && ConstantVariables.locationModelG != null) {
            if (starDiscount.getType().equals("$")) {
                discountByPer = starDiscount.getDisc();
            } else {
                if (starDiscount.getPreTax().equals("T")) {
                    discountByPer = ConstantVariables.cartModelG.getSubtotal() * starDiscount.getDisc();
                } else {
                    discountByPer = (getPreTaxTotal() + ConstantVariables.cartModelG.getTaxammount()) * starDiscount.getDisc();
                }
            }
        }
        return discountByPer;
    }

    /**
     * The location's charge text is parsed as a number; text that is not numeric makes parseDouble
     * throw. When the charge type equals the location currency the charge is flat, otherwise it is
     * a percentage of a freshly computed subtotal. Example: charge 10 on subtotal 50.00 gives
     * 5.00. A charge of zero or less gives 0.
     */
    static double calRestServicePrice() {
        if (ConstantVariables.locationModelG != null) {
            double restServiceCharge = 0.0, restServiceChargeType = 0.0;
            if (ConstantVariables.locationModelG.getRestServiceCharge() != null) {
                String tmpServiceCharge = ConstantVariables.locationModelG.getRestServiceCharge();
                restServiceCharge = Double.parseDouble(tmpServiceCharge);
            }

            String RestChargeType = "";
            if (ConstantVariables.locationModelG.getRestServiceChargeType() != null) {
                String rstChargeType = ConstantVariables.locationModelG.getRestServiceChargeType();
                RestChargeType = rstChargeType;
            }
            String rstChargeTypeApply = "";
            if (ConstantVariables.locationModelG.getRestServiceChargeApplyOn() != null) {
                String rstChargeTypeAP = ConstantVariables.locationModelG.getRestServiceChargeApplyOn();
                rstChargeTypeApply = rstChargeTypeAP;
            }
            if (restServiceCharge > 0) {
                double tmpSubPrice = calSubTotalPrice();
                if ((!RestChargeType.isEmpty()) && RestChargeType.equals(ConstantVariables.LOCATION_CURRENCY)) {
                    restServiceChargeType = restServiceCharge;
                } else {
                    restServiceChargeType = (restServiceCharge / 100) * tmpSubPrice;
                }

                restServiceChargeType = Helper.getFormattedDouble(restServiceChargeType);
                return restServiceChargeType;
            }
        } else {
            return 0.0;
        }
        return Helper.getFormattedDouble(0.0);
    }

    /**
     * The order matters. The subtotal comes first because every later step reads it. Tax must be
     * stored before the post-tax coupon and discount read it. The total comes last so it sees
     * every stored amount. Requires a non-null cart.
     */
    public static void setAllCalculations() {
        //////Update Cart Model with recalculated values//////
        ConstantVariables.cartModelG.setSubtotal(calSubTotalPrice());
        ConstantVariables.cartModelG.setTaxammount(calTaxPrice());
        calTipAmount();
        ConstantVariables.cartModelG.setCouponAmt(calCouponAmt());
        ConstantVariables.cartModelG.setDiscountAmt(calDiscAmt());
        ConstantVariables.cartModelG.setRestServiceCharge(calRestServicePrice());
        double temporaltotalAmount = calTotalAmount();
        ConstantVariables.cartModelG.setTotalAmount(temporaltotalAmount);
    }

    /**
     * Finds the item in the menu by category id and then item id. It returns the first required
     * add-on group ("T") that either has no matching group in the cart or whose cart group has no
     * options. The result is a message plus that group's index in the menu. No problem, an item
     * missing from the menu, or any exception all give the default blank message with index -1.
     */
    public static AddonErrorModel checkReqAddOnValidation(CartModel.ItemListCart item){
        AddonErrorModel addonError = new AddonErrorModel("",-1);
        try {
            ArrayList<CartModel.ItemListCart.AddOnListCart> noValidationAddOn = item.getCartAddonList();
            ArrayList<MenuModel.CatList.ItemList.AddOnList> addOnList = new ArrayList<>();
            int catIndexed = -1, itemIndexed = -1;
            // check this item in which category is in the selected menu
            for (int catCount = 0; catCount < ConstantVariables.menuModelG.getCatList().size(); catCount++) {
                if (ConstantVariables.menuModelG.getCatList().get(catCount).getCatId() == item.getCatId()) {
                    for (int itemCnt = 0; itemCnt < ConstantVariables.menuModelG.getCatList().get(catCount).getItemList().size(); itemCnt++) {
                        if (ConstantVariables.menuModelG.getCatList().get(catCount).getItemList().get(itemCnt).getId() == item.getId()) {
                            catIndexed = catCount;
                            itemIndexed = itemCnt;
                            break;
                        }
                    }
                    if (itemIndexed != -1)
                        break;
                }
            }
            if (catIndexed != -1 && itemIndexed != -1) {
                addOnList = ConstantVariables.menuModelG.getCatList().get(catIndexed).getItemList().get(itemIndexed).getAddOnList();
            }
            // When the item was not found, addOnList stays the empty list created above, so no
            // error is reported.
            if (addOnList != null) {
                for (int addOnListCount = 0; addOnListCount < addOnList.size(); addOnListCount++) {
                    // check addOn required or not
                    if (addOnList.get(addOnListCount).getReqd().equals("T")) {
                        //if there is no addon in cart then validation alert is shown
                        if (!noValidationAddOn.isEmpty()) {
                            boolean optionThere = false;
                            int addOnPos = -1;
                            // loop for selected cart addon option
                            for (int noValidAddOnCnt = 0; noValidAddOnCnt < noValidationAddOn.size(); noValidAddOnCnt++) {
                                if (addOnList.get(addOnListCount).getId() == noValidationAddOn.get(noValidAddOnCnt).getId()) {
                                    optionThere = true;
                                    addOnPos = noValidAddOnCnt;
                                    break;
                                }
                            }
                            // if option is selected
                            if (optionThere) {
                                //check it is empty or not
                                if (noValidationAddOn.get(addOnPos).getAddOnOptions().isEmpty()) {
                                    addonError.setError("Please select an option from " + addOnList.get(addOnListCount).getName()
                                            + " Choice Select maximum " + addOnList.get(addOnListCount).getMax() + " options");
                                    addonError.setAddonIndex(addOnListCount);
                                    break;
                                }
                            } else {
                                // if option is not selected then alert is shown
                                addonError.setError("Please select an option from " + addOnList.get(addOnListCount).getName()
                                        + " Choice Select maximum " + addOnList.get(addOnListCount).getMax() + " options");
                                addonError.setAddonIndex(addOnListCount);
                                break;
                            }
                        } else {
                            addonError.setError("Please select an option from " + addOnList.get(addOnListCount).getName()
                                    + " Choice Select maximum " + addOnList.get(addOnListCount).getMax() + " options");
                            addonError.setAddonIndex(addOnListCount);
                            break;
                        }
                    }
                }
            }
        }catch(Exception e){

        }
        return addonError;
    }

    /**
     * Finds the next add-on group after currentIndex that needs the user's attention. A
     * suggestive-sell group stops the search only when isShowOnlySuggestiveItem is true; otherwise
     * it is skipped and never checked as required. A required group stops the search when the cart
     * has no selection for it. The default blank result with index -1 means there is nothing
     * further.
     */
    public static AddonErrorModel getNextReqOrSuggestiveSellAddOn(CartModel.ItemListCart item, boolean isShowOnlySuggestiveItem, int currentIndex){
        AddonErrorModel addonError = new AddonErrorModel("",-1);
        try {
        ArrayList<CartModel.ItemListCart.AddOnListCart> noValidationAddOn = item.getCartAddonList();
        ArrayList<MenuModel.CatList.ItemList.AddOnList> addOnList = new ArrayList<>();
        int catIndexed = -1, itemIndexed = -1;
        // check this item in which category is in the selected menu
        for (int catCount = 0; catCount < ConstantVariables.menuModelG.getCatList().size(); catCount++) {
            if (ConstantVariables.menuModelG.getCatList().get(catCount).getCatId() == item.getCatId()) {
                for (int itemCnt = 0; itemCnt < ConstantVariables.menuModelG.getCatList().get(catCount).getItemList().size(); itemCnt++) {
                    if (ConstantVariables.menuModelG.getCatList().get(catCount).getItemList().get(itemCnt).getId() == item.getId()) {
                        catIndexed = catCount;
                        itemIndexed = itemCnt;
                        break;
                    }
                }
                if (itemIndexed != -1)
                    break;
            }
        }
        if (catIndexed != -1 && itemIndexed != -1) {
            addOnList = ConstantVariables.menuModelG.getCatList().get(catIndexed).getItemList().get(itemIndexed).getAddOnList();
        }
        // Groups at or before currentIndex are skipped. Passing -1 starts the search at the first
        // group.
        for (int addOnListCount = 0; addOnListCount < addOnList.size(); addOnListCount++) {
            if(addOnListCount > currentIndex) {
                if(addOnList.get(addOnListCount).isSuggestiveCheck()){
                    if(isShowOnlySuggestiveItem){
                        addonError.setError("Select addon option from suggestive sell.");
                        addonError.setAddonIndex(addOnListCount);
                        break;
                    }
                } else if (addOnList.get(addOnListCount).getReqd().equals("T")) {
                    //if there is no addon in cart then validation alert is shown
                    if (!noValidationAddOn.isEmpty()) {
                        boolean optionThere = false;
                        int addOnPos = -1;
                        // loop for selected cart addon option
                        for (int noValidAddOnCnt = 0; noValidAddOnCnt < noValidationAddOn.size(); noValidAddOnCnt++) {
                            if (addOnList.get(addOnListCount).getId() == noValidationAddOn.get(noValidAddOnCnt).getId()) {
                                optionThere = true;
                                addOnPos = noValidAddOnCnt;
                                break;
                            }
                        }
                        // if option is selected
                        if (optionThere) {
                            //check it is empty or not
                            if (noValidationAddOn.get(addOnPos).getAddOnOptions().isEmpty()) {
                                addonError.setError("Please select an option from " + addOnList.get(addOnListCount).getName()
                                        + " Choice Select maximum " + addOnList.get(addOnListCount).getMax() + " options");
                                addonError.setAddonIndex(addOnListCount);
                                break;
                            }
                        } else {
                            // if option is not selected then alert is shown
                            addonError.setError("Please select an option from " + addOnList.get(addOnListCount).getName()
                                    + " Choice Select maximum " + addOnList.get(addOnListCount).getMax() + " options");
                            addonError.setAddonIndex(addOnListCount);
                            break;
                        }
                    } else {
                        addonError.setError("Please select an option from " + addOnList.get(addOnListCount).getName()
                                + " Choice Select maximum " + addOnList.get(addOnListCount).getMax() + " options");
                        addonError.setAddonIndex(addOnListCount);
                        break;
                    }
                }
            }
        }
        }catch(Exception e){

        }
        return addonError;
    }

    /**
     * The mirror of getNextReqOrSuggestiveSellAddOn. It walks backwards and only looks at groups
     * before currentIndex, so the nearest earlier group that needs attention is returned first.
     */
    public static AddonErrorModel getPrevReqOrSuggestiveSellAddOn(CartModel.ItemListCart item, boolean isShowOnlySuggestiveItem, int currentIndex){
        AddonErrorModel addonError = new AddonErrorModel("",-1);
        try {
        ArrayList<CartModel.ItemListCart.AddOnListCart> noValidationAddOn = item.getCartAddonList();
        ArrayList<MenuModel.CatList.ItemList.AddOnList> addOnList = new ArrayList<>();
        int catIndexed = -1, itemIndexed = -1;
        // check this item in which category is in the selected menu
        for (int catCount = 0; catCount < ConstantVariables.menuModelG.getCatList().size(); catCount++) {
            if (ConstantVariables.menuModelG.getCatList().get(catCount).getCatId() == item.getCatId()) {
                for (int itemCnt = 0; itemCnt < ConstantVariables.menuModelG.getCatList().get(catCount).getItemList().size(); itemCnt++) {
                    if (ConstantVariables.menuModelG.getCatList().get(catCount).getItemList().get(itemCnt).getId() == item.getId()) {
                        catIndexed = catCount;
                        itemIndexed = itemCnt;
                        break;
                    }
                }
                if (itemIndexed != -1)
                    break;
            }
        }
        if (catIndexed != -1 && itemIndexed != -1) {
            addOnList = ConstantVariables.menuModelG.getCatList().get(catIndexed).getItemList().get(itemIndexed).getAddOnList();
        }
        // If the item is not in the menu, the loop runs over an empty list and the default result
        // is returned.
        for (int addOnListCount = addOnList.size()-1; addOnListCount >= 0; addOnListCount--) {
            if(addOnListCount < currentIndex) {
                if(addOnList.get(addOnListCount).isSuggestiveCheck()){
                    if(isShowOnlySuggestiveItem){
                        addonError.setError("Select addon option from suggestive sell.");
                        addonError.setAddonIndex(addOnListCount);
                        break;
                    }
                } else if (addOnList.get(addOnListCount).getReqd().equals("T")) {
                    //if there is no addon in cart then validation alert is shown
                    if (!noValidationAddOn.isEmpty()) {
                        boolean optionThere = false;
                        int addOnPos = -1;
                        // loop for selected cart addon option
                        for (int noValidAddOnCnt = 0; noValidAddOnCnt < noValidationAddOn.size(); noValidAddOnCnt++) {
                            if (addOnList.get(addOnListCount).getId() == noValidationAddOn.get(noValidAddOnCnt).getId()) {
                                optionThere = true;
                                addOnPos = noValidAddOnCnt;
                                break;
                            }
                        }
                        // if option is selected
                        if (optionThere) {
                            //check it is empty or not
                            if (noValidationAddOn.get(addOnPos).getAddOnOptions().isEmpty()) {
                                addonError.setError("Please select an option from " + addOnList.get(addOnListCount).getName()
                                        + " Choice Select maximum " + addOnList.get(addOnListCount).getMax() + " options");
                                addonError.setAddonIndex(addOnListCount);
                                break;
                            }
                        } else {
                            // if option is not selected then alert is shown
                            addonError.setError("Please select an option from " + addOnList.get(addOnListCount).getName()
                                    + " Choice Select maximum " + addOnList.get(addOnListCount).getMax() + " options");
                            addonError.setAddonIndex(addOnListCount);
                            break;
                        }
                    } else {
                        addonError.setError("Please select an option from " + addOnList.get(addOnListCount).getName()
                                + " Choice Select maximum " + addOnList.get(addOnListCount).getMax() + " options");
                        addonError.setAddonIndex(addOnListCount);
                        break;
                    }
                }
            }
        }
        }catch(Exception e){

        }
        return addonError;
    }

    /**
     * Checks one menu add-on group. It returns an empty string when the group is not required or
     * has at least one selected option in the cart, and otherwise returns the prompt message. The
     * menu group's reqd flag must be set, or equals throws.
     */
    public static String checkReqParticularAddOnValidation(CartModel.ItemListCart item, MenuModel.CatList.ItemList.AddOnList menuIndexed){
        String error = "";
        ArrayList<CartModel.ItemListCart.AddOnListCart> noValidationAddOn = item.getCartAddonList();
        //check addOn required or not
        if (menuIndexed.getReqd().equals("T")) {
            //if there is no addon in cart then validation alert is shown
            if (!noValidationAddOn.isEmpty()) {
                boolean optionThere = false;
                int addOnPos = -1;
                // loop for selected cart addon option
                for (int noValidAddOnCnt = 0; noValidAddOnCnt < noValidationAddOn.size(); noValidAddOnCnt++) {
                    // The cart group is matched to the menu group by id; the first match is used.
                    if (menuIndexed.getId() == noValidationAddOn.get(noValidAddOnCnt).getId()) {
                        optionThere = true;
                        addOnPos = noValidAddOnCnt;
                        break;
                    }
                }
                if (optionThere) {
                    //check it is empty or not
                    if (noValidationAddOn.get(addOnPos).getAddOnOptions().isEmpty())
                        error = "Please select an option from " + menuIndexed.getName()
                                + " Choice Select maximum " + menuIndexed.getMax() + " options";
                } else {
                    error = "Please select an option from " + menuIndexed.getName()
                            + " Choice Select maximum " + menuIndexed.getMax() + " options";
                    return error;
                }
            } else {
                error = "Please select an option from " + menuIndexed.getName()
                        + " Choice Select maximum " + menuIndexed.getMax() + " options";
            }
        }
        return error;
    }

    /**
     * Returns the first rule a special-offer item breaks, or an empty string. The rules are: at
     * most one special-offer item per cart, and the stored subtotal must reach the offer's first
     * non-negative threshold amount.
     */
    public static String checkSpecialOfferValidation(CartModel.ItemListCart item){
        String error = "";
        try {
            // With no cart, the message uses the first non-negative amount. The loop below then
            // cannot read a list from the null cart, the exception lands in the empty catch, and
            // this message is what gets returned.
            if(ConstantVariables.cartModelG == null) {
                if (item.getSpecialOffer() != null) {
                    if (item.getSpecialOffer().getAmt1() >= 0) {
                        error = "To qualify for the Free item the order must be over $" + item.getSpecialOffer().getAmt1();
                    } else if (item.getSpecialOffer().getAmt2() >= 0) {
                        error = "To qualify for the Free item the order must be over $" + item.getSpecialOffer().getAmt2();
                    } else if (item.getSpecialOffer().getAmt3() >= 0) {
                        error = "To qualify for the Free item the order must be over $" + item.getSpecialOffer().getAmt3();
                    }
                }
            }
            // Any special-offer item already in the cart blocks a second one, whatever its
            // category.
            if (item.getSpecialOffer() != null) {
                for (int i = 0; i < ConstantVariables.cartModelG.getItemList().size(); i++) {
                    if (ConstantVariables.cartModelG.getItemList().get(i).getSpecialOffer() != null) {
                        error = "Only one Item allowed from this category";
                        return error;
                    }
                }
            }
            // Only the first non-negative amount is checked. Example: amounts -1, 20 and 30 with
            // subtotal 15 gives the message for 20.
            if (item.getSpecialOffer() != null) {
                if (item.getSpecialOffer().getAmt1() >= 0) {
                    if (ConstantVariables.cartModelG.getSubtotal() < item.getSpecialOffer().getAmt1()) {
                        error = "To qualify for the Free item the order must be over $" + item.getSpecialOffer().getAmt1();
                    }
                } else if (item.getSpecialOffer().getAmt2() >= 0) {
                    if (ConstantVariables.cartModelG.getSubtotal() < item.getSpecialOffer().getAmt2()) {
                        error = "To qualify for the Free item the order must be over $" + item.getSpecialOffer().getAmt2();
                    }
                } else if (item.getSpecialOffer().getAmt3() >= 0) {
                    if (ConstantVariables.cartModelG.getSubtotal() < item.getSpecialOffer().getAmt3()) {
                        error = "To qualify for the Free item the order must be over $" + item.getSpecialOffer().getAmt3();
                    }
                }
            }
        }catch (Exception e){

        }
        return error;
    }

    /**
     * Checks each cart add-on group against its min, max and required rules and returns the first
     * message that applies, or an empty string. Any exception, such as a null display type, also
     * leads to an empty string.
     */
    public static String checkAddOnValidations(CartModel.ItemListCart item){
        //show error, if any
        String error = "";
        try {
            //AddOn validation
            ArrayList<CartModel.ItemListCart.AddOnListCart> noValidationAddOn = item.getCartAddonList();
            if (!noValidationAddOn.isEmpty()) {
                for (int addon = 0; addon < noValidationAddOn.size(); addon++) {
                    CartModel.ItemListCart.AddOnListCart addOnListCart = noValidationAddOn.get(addon);

                    double mSum = 0;
                    double mDefaultCount = 0;
                    for (int optionc = 0; optionc < addOnListCart.getAddOnOptions().size(); optionc++) {
                        CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart addOnOptionsCart = addOnListCart.getAddOnOptions().get(optionc);

                        // Only "M" groups count their options. When both modifier labels are set,
                        // only the mod2 factor counts here, while the pricing loops multiply both.
                        // Example: mod1 0.5 and mod2 2 count as 2 here.
                        if (addOnListCart.getDispType().equals("M")) {
                            double factor = 1.0;
                            if (!addOnOptionsCart.getSelectedLabelMod1().isEmpty() && !addOnOptionsCart.getSelectedLabelMod2().isEmpty()) {
                                factor = addOnOptionsCart.getSelectedFactorMod2();
                            } else {
                                if (!addOnOptionsCart.getSelectedLabelMod2().isEmpty()) {
                                    factor = addOnOptionsCart.getSelectedFactorMod2();
                                } else if (!addOnOptionsCart.getSelectedLabelMod1().isEmpty()) {
                                    factor = addOnOptionsCart.getSelectedFactorMod1();
                                }
                            }
                            // A default option ("T") that is not selected counts toward
                            // mDefaultCount instead of the sum. When selected, it counts like any
                            // other option.
                            if(addOnOptionsCart.getDflt() != null && addOnOptionsCart.getDflt().equals("T")){
                                if(!addOnOptionsCart.isSelected()){
                                    mDefaultCount ++;
                                }
                                else{
                                    mSum += (1.0 * factor);
                                }
                            }
                            else{
                                mSum += (1.0 * factor);
                            }
                        }
                    }
                    // An "S" group always counts as one choice, whatever options it holds.
                    if (addOnListCart.getDispType().equals("S")) {
                        mSum = mSum + 1;
                    }
                    // The min check runs first, then max, then the required check. Example: min 2
                    // with options of factor 1 and 0.5 gives a sum of 1.5 and the "Select 2
                    // options" message.
                    if (mSum < addOnListCart.getMin()) {
                        error = "Please select an option from " + addOnListCart.getName() + " Select " + addOnListCart.getMin() + " options";
                        break;
                    } else if (mSum > addOnListCart.getMax()) {
                        error = "You can only choose a maximum of " + addOnListCart.getMax() + " options for " + addOnListCart.getName();
                        break;
                    } else if (addOnListCart.getReqd().equals("T") && mSum == 0.0 && mDefaultCount == 0.0) {
                        error = "Please select an option from " + addOnListCart.getName() + " Choice Select maximum " + addOnListCart.getMax() + " options";
                        break;
                    }
                }
            }
        }catch (Exception e){

        }
        return error;
    }

    /**
     * Applies the same counting and min, max and required checks as checkAddOnValidations, but
     * only to the cart group whose id matches the given menu group. The loop stops after that
     * first match. If no group matches, an empty string is returned.
     */
    public static String checkParticularAddOnValidations(CartModel.ItemListCart item, MenuModel.CatList.ItemList.AddOnList menuIndexed){
        //show error, if any
        String error = "";
        //AddOn validation
        ArrayList<CartModel.ItemListCart.AddOnListCart> noValidationAddOn = item.getCartAddonList();
        if(!noValidationAddOn.isEmpty()) {
            for (CartModel.ItemListCart.AddOnListCart addOnListCart : noValidationAddOn) {
                if (addOnListCart.getId() == menuIndexed.getId()) {
                    double mSum = 0;
                    double mDefaultCount = 0;
                    for (CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart addOnOptionsCart : addOnListCart.getAddOnOptions()) {
                        if (addOnListCart.getDispType().equals("M")) {
                            double factor = 1.0;
                            if (!addOnOptionsCart.getSelectedLabelMod1().isEmpty() && !addOnOptionsCart.getSelectedLabelMod2().isEmpty()) {
                                factor = addOnOptionsCart.getSelectedFactorMod2();
                            } else {
                                if (!addOnOptionsCart.getSelectedLabelMod2().isEmpty()) {
                                    factor = addOnOptionsCart.getSelectedFactorMod2();
                                } else if (!addOnOptionsCart.getSelectedLabelMod1().isEmpty()) {
                                    factor = addOnOptionsCart.getSelectedFactorMod1();
                                }
                            }
                            if(addOnOptionsCart.getDflt() != null && addOnOptionsCart.getDflt().equals("T")){
                                if(!addOnOptionsCart.isSelected()){
                                    mDefaultCount ++;
                                }
                                else{
                                    mSum += (1.0 * factor);
                                }
                            }
                            else{
                                mSum += (1.0 * factor);
                            }
                        }
                    }
                    if (addOnListCart.getDispType().equals("S")) {
                        mSum = mSum + 1;
                    }
                    if (mSum < addOnListCart.getMin()) {
                        error = "Please select an option from " + addOnListCart.getName() + " Select " + addOnListCart.getMin() + " options";
                        break;
                    } else if (mSum > addOnListCart.getMax()) {
                        error = "You can only choose a maximum of " + addOnListCart.getMax() + " options for " + addOnListCart.getName();
                        break;
                    } else if (addOnListCart.getReqd().equals("T") && mSum == 0.0 && mDefaultCount == 0.0) {
                        error = "Please select an option from " + addOnListCart.getName() + " Choice Select maximum " + addOnListCart.getMax() + " options";
                        break;
                    }
                    break;
                }
            }
        }
        return error;
    }

    /**
     * Replaces the shared recommended list with the menu items flagged for suggestion ("true" in
     * any case) that are not already in the cart by item id, keeping menu order. Each added item
     * is the menu's own object, given its category id before it is added.
     */
    public static ArrayList<MenuModel.CatList.ItemList> getRecommendedItemsStoreToVar(){
        ConstantVariables.recommendedItemListG = new ArrayList<>();
        try {
            for(int i = 0 ; i < ConstantVariables.menuModelG.getCatList().size(); i++){
                int itemCnt = 0;
                for(itemCnt = 0; itemCnt < ConstantVariables.menuModelG.getCatList().get(i).getItemList().size(); itemCnt++){
                    if(ConstantVariables.menuModelG.getCatList().get(i).getItemList().get(itemCnt).getIsShowforSuggestion().toLowerCase().equals("true")){
                        boolean itemFound = false;
                        // If the cart or its list cannot be read, the exception is swallowed and
                        // itemFound stays false, so the item is still recommended.
                        try{
                            for(int j = 0; j<ConstantVariables.cartModelG.getItemList().size(); j++){
                                if(ConstantVariables.menuModelG.getCatList().get(i).getItemList().get(itemCnt).getId() ==
                                        ConstantVariables.cartModelG.getItemList().get(j).getId()){
                                    itemFound = true;
                                    break;
                                }
                            }
                        }
                        catch (Exception e){
                        }
                        if(!itemFound) {
                            MenuModel.CatList.ItemList tempItm = ConstantVariables.menuModelG.getCatList().get(i).getItemList().get(itemCnt);
                            tempItm.setCatId(ConstantVariables.menuModelG.getCatList().get(i).getCatId());
                            ConstantVariables.recommendedItemListG.add(tempItm);
                        }
                    }
                }
            }
        }catch (Exception e){

        }

        return ConstantVariables.recommendedItemListG;
    }
}
