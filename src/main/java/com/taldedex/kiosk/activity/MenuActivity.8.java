package com.taldedex.kiosk.activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.ConnectionHelper;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.model.CartModel;
import com.taldedex.kiosk.model.MenuModel;

import java.util.ArrayList;
import java.util.List;

public class MenuActivity extends BaseAppCompatTimerActivity  implements ConnectionHelper.ConnectivityListener {

    Context context;

    TextView selectedItemPrice, selectedItemPrice2, itemQty, view_more_option_textView
            , cartItemNameCurrent, cartItemPriceCurrent, cartItemCurrentQty, cartItemOptionsCurrent, cartItemOptionsCurrent2;

    public CartModel.ItemListCart currentItemToAddToCart;

    FontsHelper fontsHelper;

    Animation splashEffectAnimation, splashEffectAnimationSlow;

    LinearLayout viewMoreOptionsBtn, bottomCartLayout, addonsShimmerLayout;

    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;

    RecyclerView recyclerViewItemsAddon;

    /**
     * Recomputes the item being built from its base unit price plus its add-on options, writes
     * each option's unit price and amount back into the cart model, and refreshes the price and
     * quantity views. For example, a unit price of 5.00 plus one option at 1.50 with a modifier
     * factor of 2 gives a portion total of 8.00, and a quantity of 2 gives a price of 16.00.
     */
    public void calculateSelectedItem(){
        double newCalculatedAmount = 0.0, p1 = 0.0, p2 = 0.0, p3 = 0.0, p4 = 0.0, p5 = 0.0, p6 = 0.0,
        qty=0.0, factorModTotalAddon = 0.0;
        int qtyTotal = currentItemToAddToCart.getQty();

        double unitPrice = currentItemToAddToCart.getUnitPrice();

        for(int i=0; i<currentItemToAddToCart.getCartAddonList().size();i++){
            CartModel.ItemListCart.AddOnListCart addOnListCart = currentItemToAddToCart.getCartAddonList().get(i);
            if(addOnListCart != null){
                for(int j=0;j<addOnListCart.getAddOnOptions().size();j++){
                    CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart addOnOptionsCart = addOnListCart.getAddOnOptions().get(j);

                    // The factor restarts at 1.0 for each option. Each modifier's factor is
                    // applied only when its selected label is non-empty, so an option with no
                    // modifiers counts once.
                    factorModTotalAddon = 1.0;
                    if(!addOnOptionsCart.getSelectedLabelMod2().isEmpty())
                        factorModTotalAddon = factorModTotalAddon * addOnOptionsCart.getSelectedFactorMod2();
                    if(!addOnOptionsCart.getSelectedLabelMod1().isEmpty())
                        factorModTotalAddon *= addOnOptionsCart.getSelectedFactorMod1();
                    // These are reset per option so that values left over from the previous option
                    // cannot leak into this option's unit price or amount.
                    qty = 0.0;
                    p1 = 0.0; p2 = 0.0; p3 = 0.0; p4 = 0.0; p5 = 0.0; p6 = 0.0;

                    // Only non-default options add to the price, using the item's selected portion price
                    if(addOnOptionsCart.getDflt() == null || addOnOptionsCart.getDflt().equals("F")){
                        // Only the price column that matches the item's portion name is read. If
                        // the portion name matches none of P1 to P6, the option adds nothing and
                        // its unit price stays 0.
                        if(currentItemToAddToCart != null && currentItemToAddToCart.getItemPortionPriceName().equals("P1")){
                            p1 = addOnOptionsCart.getP1();
                            qty += factorModTotalAddon;
                            newCalculatedAmount += (qty != 0) ? addOnOptionsCart.getP1() * qty : addOnOptionsCart.getP1();
                        } else if(currentItemToAddToCart != null && currentItemToAddToCart.getItemPortionPriceName().equals("P2")){
                            p2 = addOnOptionsCart.getP2();
                            qty += factorModTotalAddon;
                            newCalculatedAmount += (qty != 0) ? addOnOptionsCart.getP2() * qty : addOnOptionsCart.getP2();
                        } else if(currentItemToAddToCart != null && currentItemToAddToCart.getItemPortionPriceName().equals("P3")){
                            p3 = addOnOptionsCart.getP3();
                            qty += factorModTotalAddon;
                            newCalculatedAmount += (qty != 0) ? addOnOptionsCart.getP3() * qty : addOnOptionsCart.getP3();
                        } else if(currentItemToAddToCart != null && currentItemToAddToCart.getItemPortionPriceName().equals("P4")){
                            p4 = addOnOptionsCart.getP4();
                            qty += factorModTotalAddon;
                            newCalculatedAmount += (qty != 0) ? addOnOptionsCart.getP4() * qty : addOnOptionsCart.getP4();
                        } else if(currentItemToAddToCart != null && currentItemToAddToCart.getItemPortionPriceName().equals("P5")){
                            p5 = addOnOptionsCart.getP5();
                            qty += factorModTotalAddon;
                            newCalculatedAmount += (qty != 0) ? addOnOptionsCart.getP5() * qty : addOnOptionsCart.getP5();
                        } else if(currentItemToAddToCart != null && currentItemToAddToCart.getItemPortionPriceName().equals("P6")){
                            p6 = addOnOptionsCart.getP6();
                            qty += factorModTotalAddon;
                            newCalculatedAmount += (qty != 0) ? addOnOptionsCart.getP6() * qty : addOnOptionsCart.getP6();
                        }
                    } else {
                        // Options whose default flag is anything other than null or "F" add
                        // nothing to the total and end up with an amount of 0.
                        p1 = 0.0; p2 = 0.0; p3 = 0.0; p4 = 0.0; p5 = 0.0; p6 = 0.0; qty = 0.0;
                    }

                    // At most one of p1 to p6 is non-zero here, so this chain picks the price of
                    // the selected portion. If none is set, it picks 0.0.
                    currentItemToAddToCart.getCartAddonList().get(i).getAddOnOptions().get(j).setUnitPrice(p1 != 0 ? p1 : p2 != 0 ? p2 : p3 != 0 ? p3 : p4 != 0 ? p4 : p5 != 0 ? p5 : p6 != 0 ? p6 : 0.0);
                    // The amount is the unit price times the combined modifier factor. For
                    // example, 1.50 × 2 = 3.00.
                    currentItemToAddToCart.getCartAddonList().get(i).getAddOnOptions().get(j).setAmt(currentItemToAddToCart.getCartAddonList().get(i).getAddOnOptions().get(j).getUnitPrice() * qty);
                }
            }

        }

        // The base price is added only after the loop, so the portion total is a per-unit figure
        // that includes add-ons.
        newCalculatedAmount = unitPrice + newCalculatedAmount;

        currentItemToAddToCart.setPortionTotal(newCalculatedAmount);

        // The item quantity is applied only here, after the per-unit total is stored, and the
        // result is passed through Helper.getFormattedDouble before it is shown.
        double temp = Helper.getFormattedDouble(newCalculatedAmount * qtyTotal);

        currentItemToAddToCart.setPrice(temp);

        selectedItemPrice.setText(ConstantVariables.LOCATION_CURRENCY + Helper.getTwoDecimalDouble(temp));
        selectedItemPrice2.setText(ConstantVariables.LOCATION_CURRENCY + Helper.getTwoDecimalDouble(temp));
        itemQty.setText(currentItemToAddToCart.getQty()+"");

        showSplashEffectAnimationToView(selectedItemPrice);

        updateLayoutCurrentSelectedItem();
    }

    /**
     * Fills the current-item summary: name, price, quantity and a comma-separated list of options.
     */
    private void updateLayoutCurrentSelectedItem() {
        // The fields are reset first so that a null item leaves blank placeholders instead of
        // stale text.
        cartItemNameCurrent.setText("");
        cartItemPriceCurrent.setText(ConstantVariables.LOCATION_CURRENCY + "0.00");
        cartItemCurrentQty.setText("x1");
        cartItemOptionsCurrent.setText("");
        cartItemOptionsCurrent2.setText("");
        if(currentItemToAddToCart == null)
            return;
        bottomCartLayout.setVisibility(View.GONE);
        // Any exception in this block is ignored, so fields filled before the failure keep their
        // new text and the rest keep the reset values.
        try {
            cartItemNameCurrent.setText(currentItemToAddToCart.getName());
            cartItemPriceCurrent.setText(ConstantVariables.LOCATION_CURRENCY + Helper.getTwoDecimalDouble(Helper.getFormattedDouble(currentItemToAddToCart.getPortionTotal() * currentItemToAddToCart.getQty())));
            cartItemCurrentQty.setText("x" + currentItemToAddToCart.getQty());

            List<CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart> addOnOptionsCartList = new ArrayList<>();
            if(currentItemToAddToCart.getCartAddonList() != null && !currentItemToAddToCart.getCartAddonList().isEmpty()){
                for(int i=0; i<currentItemToAddToCart.getCartAddonList().size();i++){
                    for(int j=0; j<currentItemToAddToCart.getCartAddonList().get(i).getAddOnOptions().size();j++){
                        // Default options appear in the summary only when they are deselected.
                        // Every non-default option in the list is included.
                        if(currentItemToAddToCart.getCartAddonList().get(i).getAddOnOptions().get(j).getDflt() != null && currentItemToAddToCart.getCartAddonList().get(i).getAddOnOptions().get(j).getDflt().equals("T")){
                            if(!currentItemToAddToCart.getCartAddonList().get(i).getAddOnOptions().get(j).isSelected())
                                addOnOptionsCartList.add(currentItemToAddToCart.getCartAddonList().get(i).getAddOnOptions().get(j));
                        } else {
                            addOnOptionsCartList.add(currentItemToAddToCart.getCartAddonList().get(i).getAddOnOptions().get(j));
                        }
                    }
                }
            }

            String strOptionSelected = "";

            String strOpt_1 = "";
            String strOpt_2 = "";
            String strOpt_1_2 = "";
            String strOptAmt = "";

            for(int i = 0; i < addOnOptionsCartList.size(); i++){
                CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart addOnOptionsCart = addOnOptionsCartList.get(i);

                // A deselected default option is shown as "No <name>". A non-default option is
                // shown by its plain name.
                strOpt_1 = (addOnOptionsCart.getDflt() != null && addOnOptionsCart.getDflt().equals("T")) ?
                        ((!addOnOptionsCart.isSelected()) ? "No " + addOnOptionsCart.getName() : "") : addOnOptionsCart.getName();
                strOpt_2 = "";
                strOpt_1_2 = "";

                if(!addOnOptionsCart.getSelectedLabelMod1().isEmpty())
                    strOpt_2 += " (" + addOnOptionsCart.getSelectedLabelMod1() + ") ";
                if(!addOnOptionsCart.getSelectedLabelMod2().isEmpty())
                    strOpt_1_2 += " (" + addOnOptionsCart.getSelectedLabelMod2() + ") ";

                // The amount is appended only when it is positive, so free options show just their
                // name and labels.
                strOptAmt = (addOnOptionsCart.getAmt() > 0.0) ? (ConstantVariables.LOCATION_CURRENCY + Helper.getTwoDecimalDouble(addOnOptionsCart.getAmt())) : "";

                // The separator is added before every entry except the first.
                strOptionSelected += (!strOptionSelected.isEmpty()) ? ", " : "";
                strOptionSelected += strOpt_1 + strOpt_2 + strOpt_1_2 + ((strOptAmt.isEmpty()) ? "" : (" " + strOptAmt));
            }

            fontsHelper = new FontsHelper(context);
            fontsHelper.applyFontsToTextView(cartItemNameCurrent, FontsHelper.fontRegularMenu);
            fontsHelper.applyFontsToTextView(cartItemPriceCurrent, FontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(cartItemCurrentQty, FontsHelper.fontRegularMenu);

            deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
            // Color.parseColor throws on a malformed value. The surrounding catch absorbs that
            // throw, which leaves the price in its existing color.
            cartItemPriceCurrent.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryYellowColor()));

            if(!strOptionSelected.isEmpty()) {
                cartItemOptionsCurrent.setText(strOptionSelected + "");
                cartItemOptionsCurrent2.setText(strOptionSelected + "");
                fontsHelper.applyFontsToTextView(cartItemOptionsCurrent, FontsHelper.fontRegular);
                fontsHelper.applyFontsToTextView(cartItemOptionsCurrent2, FontsHelper.fontRegular);
            }
        } catch (Exception ignored){}
    }

    private void showSplashEffectAnimationToView(View view) {
        view.startAnimation(splashEffectAnimation);
    }

    private void showSplashEffectAnimationToView2(View view) {
        view.startAnimation(splashEffectAnimationSlow);
    }

    /**
     * Called once add-ons are loaded. It swaps the shimmer placeholder for the list, then expands
     * the add-on layout.
     */
    public void onAddOnLoadedComplete(ArrayList<MenuModel.CatList.ItemList.AddOnList> addOnLists) {
        addonsShimmerLayout.setVisibility(View.GONE);
        recyclerViewItemsAddon.setVisibility(View.VISIBLE);
        fontsHelper = new FontsHelper(context);
        fontsHelper.applyFontsToTextView(view_more_option_textView, FontsHelper.fontRegular);

        // The "view more" button is shown only when isMoreCatToLoad reports more to load.
        if(isMoreCatToLoad(addOnLists))
            viewMoreOptionsBtn.setVisibility(View.VISIBLE);
        else
            viewMoreOptionsBtn.setVisibility(View.GONE);
        expandLayoutAddons();
    }

}
