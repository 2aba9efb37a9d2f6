/*
 * Renders the options of one add-on category as grid cells. Each cell shows a name, a price for
 * the portion chosen on the activity's current cart item, a checkbox reflecting that cart item's
 * saved add-ons, and an out-of-stock overlay. Prices and selection are both read from
 * activity.currentItemToAddToCart at bind time, so a rebind reflects the latest cart state. A tap
 * on an in-stock cell hands the option, its category, this adapter, its position, the parent
 * category adapter and the parent row position to activity.onAddOnPutOrRemove. The activity then
 * recalculates the item and, inside a popup, refreshes its add-on list.
 */
package com.taldedex.kiosk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.activity.MenuActivity;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.model.CartModel;
import com.taldedex.kiosk.model.MenuModel;

import java.util.ArrayList;

public class AddonOptionItemListRecyclerAdapter extends RecyclerView.Adapter<AddonOptionItemListRecyclerAdapter.RecyclerViewHolder> {

    /**
     * May already be cut to three entries by the parent adapter when isShowOnly3Addon is set.
     */
    ArrayList<MenuModel.CatList.ItemList.AddOnList.AddOnOptions> list;
    Context context;
    MenuActivity activity;
    MenuModel.CatList.ItemList.AddOnList addOnCat;
    MenuModel.CatList.ItemList selectedItem;
    boolean isShowOnly3Addon,isFromPopup;
    AddonCatItemListRecyclerAdapter addonCatItemListRecyclerAdapter;
    /**
     * Row index of this category in the parent adapter, passed back to the activity on each tap.
     */
    int catOptionViewHolderPosition;
    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;
    FontsHelper fontsHelper;


    public AddonOptionItemListRecyclerAdapter(ArrayList<MenuModel.CatList.ItemList.AddOnList.AddOnOptions> list, Context context, MenuActivity activity, MenuModel.CatList.ItemList.AddOnList addOnCat, MenuModel.CatList.ItemList selectedItem, boolean isShowOnly3Addon, boolean isFromPopup, AddonCatItemListRecyclerAdapter addonCatItemListRecyclerAdapter, int catOptionViewHolderPosition) {
        this.list = list;
        this.context = context;
        this.activity = activity;
        this.addOnCat = addOnCat;
        this.selectedItem= selectedItem;
        this.isShowOnly3Addon = isShowOnly3Addon;
        this.isFromPopup = isFromPopup;
        this.addonCatItemListRecyclerAdapter = addonCatItemListRecyclerAdapter;
        this.catOptionViewHolderPosition= catOptionViewHolderPosition;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(context).inflate(R.layout.card_item_add_on_option, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {

        MenuModel.CatList.ItemList.AddOnList.AddOnOptions pojo = list.get(position);
        try {
            holder.name.setText(pojo.getName());

            // Drives both the price visibility and the name margin below.
            boolean isLoadPrice = false;
            try {
                // Stays 0 when there is no current cart item or its portion name is not one of P1
                // to P6. A null portion name throws and is caught by the inner catch, which also
                // leaves the price hidden.
                double displayPrice = 0.0;
                {
                    if(activity.currentItemToAddToCart!=null&&activity.currentItemToAddToCart.getItemPortionPriceName().equals("P1")){
                        displayPrice = pojo.getP1();
                    }
                    else if(activity.currentItemToAddToCart!=null&&activity.currentItemToAddToCart.getItemPortionPriceName().equals("P2")){
                        displayPrice = pojo.getP2();
                    }
                    else if(activity.currentItemToAddToCart!=null&&activity.currentItemToAddToCart.getItemPortionPriceName().equals("P3")){
                        displayPrice = pojo.getP3();
                    }
                    else if(activity.currentItemToAddToCart!=null&&activity.currentItemToAddToCart.getItemPortionPriceName().equals("P4")){
                        displayPrice = pojo.getP4();
                    }
                    else if(activity.currentItemToAddToCart!=null&&activity.currentItemToAddToCart.getItemPortionPriceName().equals("P5")){
                        displayPrice = pojo.getP5();
                    }
                    else if(activity.currentItemToAddToCart!=null&&activity.currentItemToAddToCart.getItemPortionPriceName().equals("P6")){
                        displayPrice = pojo.getP6();
                    }



                    // Only positive prices are shown; for portion P2 the cell shows
                    // LOCATION_CURRENCY followed by Helper.getTwoDecimalDouble of getP2(), and a
                    // zero price keeps the price view hidden.
                    if (displayPrice > 0) {
                        String string = ConstantVariables.LOCATION_CURRENCY + Helper.getTwoDecimalDouble(displayPrice);
                        holder.price.setText(string);
                        isLoadPrice = true;
                    }


                }
            } catch (Exception ignored) {
            }

            // Needs activity.currentItemToAddToCart to be non-null; otherwise the outer catch ends
            // binding for this cell before its click listener is set.
            boolean wasAddoncatAlreadySelected = getIsAddonAlreadySelected(pojo,addOnCat,selectedItem);
            if (wasAddoncatAlreadySelected) {
                // Both states are set so that a rebind after the cart changes clears a stale tick.
                holder.checkbox.setChecked(true);
            } else {
                holder.checkbox.setChecked(false);
            }

            try
            {
                // Short names without a price get a 10-pixel top margin: "Extra cheese" (12
                // characters) with no price qualifies, but a 30-character name does not. The cast
                // needs a LinearLayout parent, and any failure is ignored.
                if(pojo.getName().length()<=23&&!isLoadPrice){
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.name.getLayoutParams();
                    layoutParams.setMargins(0, 10, 0, 0);
                    holder.name.setLayoutParams(layoutParams);
                }
              }catch (Exception ignored){}


            if (isLoadPrice) {
                holder.price.setVisibility(View.VISIBLE);
            } else {
                holder.price.setVisibility(View.GONE);
            }

            boolean isOutOfStock = false;
            try {
                // Out of stock needs both the flag string equal to true, in any letter case, and
                // the current time inside the option's from/to range. A null flag throws and is
                // caught, leaving the option in stock.
                if (pojo.getIsAddonOptionOutOfStock().equalsIgnoreCase("true")) {

                        isOutOfStock = ConstantVariables.isDateTimeInRange(ConstantVariables.getCurrentDateTimePlaceOrder(context), pojo.getAddonOptionOOSFromDateTime(), pojo.getAddonOptionOOSToDateTime());

                }
            } catch (Exception ignored) {

            }

            if (isOutOfStock) {
                holder.outOfStockLayout.setVisibility(View.VISIBLE);
            } else {
                holder.outOfStockLayout.setVisibility(View.GONE);
            }

            // Copied into an effectively final local so the click lambda can capture it.
            boolean finalIsOutOfStock = isOutOfStock;
            holder.layout.setOnClickListener(v -> {
                // Taps on out-of-stock cells do nothing, so those options cannot be toggled from
                // this cell.
                if (finalIsOutOfStock) {
                    return;
                }
                // Passes this adapter and position so the activity can update this cell, plus the
                // parent adapter and row position for the category row.
                activity.onAddOnPutOrRemove(pojo,addOnCat,selectedItem,false,this,position,addonCatItemListRecyclerAdapter,catOptionViewHolderPosition);
                activity.calculateSelectedItem();
                // Inside a popup, the add-on list is also refreshed through the activity after the
                // recalculation.
                if(isFromPopup){
                    activity.refreshAddonRecyclerAdapter();
                }
            });
        } catch (Exception ignored) {

        }

    }

    public  void clearList (){
        list = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Looks up the cart category whose id equals the given category's id, then the option with the
     * given option's id inside it. It returns true only if that saved option is marked selected. A
     * null or empty cart add-on list gives false.
     */
    public boolean getIsAddonAlreadySelected(MenuModel.CatList.ItemList.AddOnList.AddOnOptions selectedAddOnOptions,MenuModel.CatList.ItemList.AddOnList selectedAddOnCat,MenuModel.CatList.ItemList selectedItem) {
        boolean isExist = false;
        ArrayList<CartModel.ItemListCart.AddOnListCart> cartAddonList = activity.currentItemToAddToCart.getCartAddonList();
        if (cartAddonList != null && !cartAddonList.isEmpty()) {
            for (int i = 0; i < cartAddonList.size(); i++) {
                CartModel.ItemListCart.AddOnListCart savedAddonCat = cartAddonList.get(i);
                if (savedAddonCat.getId() == (selectedAddOnCat.getId())) {
                    ArrayList<CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart> savedAddons = savedAddonCat.getAddOnOptions();
                    if (savedAddons != null && !savedAddons.isEmpty()) {
                        for (int j = 0; j < savedAddons.size(); j++) {
                            CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart savedAddon = savedAddons.get(j);
                            if (savedAddon.getId() == (selectedAddOnOptions.getId())) {
                                if (savedAddon.isSelected()) {
                                    isExist = true;
                                    break;
                                }
                            }
                        }
                    }
                    // The search stops at the first matching category even when the option is not
                    // found in it, so later entries with the same category id are never checked.
                    break;
                }
            }
        }
        return isExist;
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * One view type per position, so holders are not shared between positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView name, price;
        CheckBox checkbox;
        RelativeLayout layout,outOfStockLayout;
        DeviceSettingsConfigurationModel deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
        FontsHelper fontsHelper = new FontsHelper(context);

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            price = itemView.findViewById(R.id.price);
            // Price text uses the configured light primary colour and the name uses the primary
            // colour; Color.parseColor throws on an unrecognised string, which fails holder
            // creation.
            price.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
            checkbox = itemView.findViewById(R.id.checkbox);
            layout = itemView.findViewById(R.id.layout);
            outOfStockLayout = itemView.findViewById(R.id.outOfStockLayout);

            deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
            name.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
            fontsHelper.applyFontsToTextView(name, FontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(price, FontsHelper.fontRegular);

        }
    }
}
