/*
 * Shows the cart items on the menu dashboard, one row per CartModel.ItemListCart, with name, line
 * price, quantity and a one-line summary of the chosen add-on options. onBindViewHolder first
 * collects the options to list from every add-on group, then joins them into text. A tap on the
 * row hands the item back to the MenuActivity for editing. The holder is an inner class that reads
 * the adapter's FontsHelper, set in the constructor, and its DeviceSettingsConfigurationModel, set
 * in onCreateViewHolder just before each holder is built.
 */
package com.taldedex.kiosk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.activity.MenuActivity;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.helper.ImagesHelper;
import com.taldedex.kiosk.model.CartModel;

import java.util.ArrayList;

public class CartItemListDashboradRecyclerAdapter extends RecyclerView.Adapter<CartItemListDashboradRecyclerAdapter.RecyclerViewHolder> {

    ArrayList<CartModel.ItemListCart> list;
    Context context;
    MenuActivity activity;
    FontsHelper fontsHelper;
    ImagesHelper imagesHelper;
    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;

    /**
     * Row views on the adapter itself; only addItemQty is ever assigned, from the holder
     * constructor, and the bind code uses the holder's own fields.
     */
    TextView cartItemName;
    TextView cartItemPrice;
    TextView cartItemQty;
    ImageView addItemQty;
    ImageView removeItemQty;

    public CartItemListDashboradRecyclerAdapter(ArrayList<CartModel.ItemListCart> list, Context context, MenuActivity activity) {
        this.list = list;
        this.context = context;
        this.activity = activity;
        fontsHelper = new FontsHelper(context);
        imagesHelper = new ImagesHelper(context);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.card_cartitem_dashboard_layout, parent, false);

        // Must be assigned before the holder is constructed, because the holder constructor reads
        // it to tint the edit icon.
        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);

        return new RecyclerViewHolder(view);
    }

    /**
     * Replaces the adapter's list with a new empty one and redraws, leaving the caller's original
     * list unchanged.
     */
    public void clearList() {
        list = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {

        final CartModel.ItemListCart pojo = list.get(position);
        try {
            holder.cartItemName.setText(pojo.getName());
            // The line price is the per-portion total times the quantity, for example 4.25 x 2 =
            // 8.5, and it passes through Helper's formatting before the currency prefix is added.
            double price = pojo.getPortionTotal()*pojo.getQty();
            holder.cartItemPrice.setText(ConstantVariables.LOCATION_CURRENCY+Helper.getTwoDecimalDouble(Helper.getFormattedDouble(price)));
            // The quantity shows as, for example, "X2 " with a trailing space.
            holder.cartItemQty.setText("X"+pojo.getQty()+" ");
            String addOnoptions = "";


            ArrayList<CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart> addonOptionlist = new ArrayList<>();
            // Flattens every add-on group's options into one list, keeping non-default options and
            // keeping default ("T") options only when deselected, so selected defaults are left
            // out of the summary.
            if (pojo.getCartAddonList() != null && !pojo.getCartAddonList().isEmpty()){
                for (int i = 0; i < pojo.getCartAddonList().size(); i++) {
                    for (int j = 0; j < pojo.getCartAddonList().get(i).getAddOnOptions().size(); j++) {
                        if (pojo.getCartAddonList().get(i).getAddOnOptions().get(j).getDflt() != null && pojo.getCartAddonList().get(i).getAddOnOptions().get(j).getDflt().equals("T")){
                            if (!pojo.getCartAddonList().get(i).getAddOnOptions().get(j).isSelected()){
                                addonOptionlist.add(pojo.getCartAddonList().get(i).getAddOnOptions().get(j));
                            }
                        } else {
                            addonOptionlist.add(pojo.getCartAddonList().get(i).getAddOnOptions().get(j));
                        }
                    }
                }
            }

            for (int i = 0; i < addonOptionlist.size(); i++) {
                CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart option = addonOptionlist.get(i);
                String name = "";
                String mod1 = "";
                String mod2 = "";
                String amount = "";
                // Only kept options reach this point, so a default here is always deselected and
                // shows as "No <name>".
                if (option.getDflt() != null && option.getDflt().equals("T")){
                    if (!option.isSelected()){
                        name += "No "+option.getName();
                    }
                } else {
                    name += option.getName();
                }
                // Modifier labels are wrapped as " (label) " with spaces on both sides, and the
                // amount is added only when it is positive.
                if (!option.getSelectedLabelMod1().isEmpty()){
                    mod1 = " ("+option.getSelectedLabelMod1()+") ";
                }
                if (!option.getSelectedLabelMod2().isEmpty()){
                    mod2 = " ("+option.getSelectedLabelMod2()+") ";
                }
                if (option.getAmt() > 0){
                    amount = ConstantVariables.LOCATION_CURRENCY+ Helper.getTwoDecimalDouble(option.getAmt());
                }

                // Entries are joined with ", ". For example, a deselected default "Cheese" and a
                // "Bacon" with mod1 "Large" and no amount give "No Cheese, Bacon (Large) ".
                addOnoptions += (!addOnoptions.isEmpty() ? ", " : "") + name+mod1+mod2+(!amount.isEmpty() ? " "+amount : amount);
            }
            // With no options to show, the options text is cleared.
            if (!addOnoptions.isEmpty()){
                // When every option is filtered out, the text is cleared, so a recycled row never
                // keeps the previous item's summary.
                holder.cartItemOptions.setText(addOnoptions);
            } else {
                holder.cartItemOptions.setText("");
            }

        } catch (Exception e){
        }

        // Attached after the try, so the row stays tappable even if building the text threw.
        holder.cartItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the item's id and category id to the activity, then hands it the cart
                // item to edit, in that order.
                activity.showHideItemArrows(pojo.getId(), pojo.getCatId());
                activity.onItemClickEditCart(pojo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // The item id is the row's position.
        return position;
    }

    @Override
    public int getItemViewType(int position){

        // One view type per position, so a holder is reused only for the same position.
        return position;

    }


    public class RecyclerViewHolder extends RecyclerView.ViewHolder {


        TextView cartItemName;
        TextView cartItemPrice;
        TextView cartItemQty;
        TextView cartItemOptions;
        LinearLayout cartItemLayout;
        ImageView editIcon;

        TextView cartItemAddonModifierLabel;
        TextView cartItemAddonModifierPrice;

        TextView cartItemAddonModifierLabel2;
        TextView cartItemAddonModifierPrice2;

        RecyclerView recyclerViewItemsAddon;

        public RecyclerViewHolder(View v) {
            super(v);
            cartItemName = v.findViewById(R.id.cartItemName);
            cartItemPrice = v.findViewById(R.id.cartItemPrice);
            cartItemQty = v.findViewById(R.id.cartItemQty);
            cartItemOptions = v.findViewById(R.id.cartItemOptions);
            cartItemLayout = v.findViewById(R.id.cartItemLayout);
            editIcon = v.findViewById(R.id.editIcon);
            cartItemAddonModifierLabel = v.findViewById(R.id.cartItemAddonModifierLabel);
            cartItemAddonModifierPrice = v.findViewById(R.id.cartItemAddonModifierPrice);
            cartItemAddonModifierLabel2 = v.findViewById(R.id.cartItemAddonModifierLabel2);
            cartItemAddonModifierPrice2 = v.findViewById(R.id.cartItemAddonModifierPrice2);
            // Assigns the adapter's addItemQty field, not a holder field, so it holds the view
            // from the most recently created holder.
            addItemQty = v.findViewById(R.id.addItemQty);
            recyclerViewItemsAddon = v.findViewById(R.id.recyclerViewItemsAddon);


            fontsHelper.applyFontsToTextView(cartItemName,FontsHelper.fontBoldMenu);
            fontsHelper.applyFontsToTextView(cartItemPrice,FontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(cartItemQty,FontsHelper.fontBoldMenu);
            fontsHelper.applyFontsToTextView(cartItemOptions,FontsHelper.fontBoldMenu);

            // Tints the edit icon with the location's primary yellow, given as a string;
            // Color.parseColor throws IllegalArgumentException if the string is not a recognized
            // color.
            editIcon.setColorFilter(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryYellowColor()));

        }
    }

}
