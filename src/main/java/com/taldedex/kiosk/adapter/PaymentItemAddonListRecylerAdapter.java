/*
 * Lists the add-on options of a cart line on the payment screen, one text row per option. Each
 * bind builds the row text from the option's default flag, its selection, its positive price, and
 * its modifier labels and factors. Because getItemViewType returns the position, every row has its
 * own view type, so holders are not reused between positions. clearList swaps in a new empty list
 * and refreshes the whole view.
 */
package com.taldedex.kiosk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.activity.PaymentActivity;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.model.CartModel;

import java.util.ArrayList;

public class PaymentItemAddonListRecylerAdapter extends RecyclerView.Adapter<PaymentItemAddonListRecylerAdapter.RecyclerViewHolder> {
    ArrayList<CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart> list;
    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;
    Context context;
    PaymentActivity activity;
    FontsHelper fontsHelper;
    public PaymentItemAddonListRecylerAdapter(ArrayList<CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart> list, Context context, PaymentActivity activity) {
        this.list = list;
        this.context = context;
        this.activity = activity;
        fontsHelper = new FontsHelper(context);
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_cartitemaddon_layout, parent, false);
        deviceSettingsConfigurationModel=new DeviceSettingsConfigurationModel(context);
        return new RecyclerViewHolder(view);
    }

    public void clearList() {
        // Only the adapter's own reference is replaced, so the list the caller passed in keeps its
        // contents.
        list = new ArrayList<CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart>();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {

        CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart addonOption = list.get(position);
        // A default option (dflt "T") that is still selected gets no name, so it shows only its
        // price or modifiers, if any. If it is unselected, "Cheese" becomes "No Cheese". A
        // non-default "Bacon" priced 1.5 becomes "Bacon" followed by LOCATION_CURRENCY and 1.5.
        String addonItemName="";
        try {
            if (addonOption.getDflt() != null && addonOption.getDflt().equals("T")) {
                if (!addonOption.isSelected()) {
                    addonItemName = "No " + addonOption.getName();
                }
            } else {
                addonItemName = addonOption.getName();
            }
            if(addonOption.getUnitPrice()>0){
                addonItemName=addonItemName +" "+ ConstantVariables.LOCATION_CURRENCY+addonOption.getUnitPrice();
            }
            // If a modifier label is null, this throws and the catch keeps the text built so far,
            // so the row shows partial text instead of failing.
            if(!addonOption.getSelectedLabelMod1().isEmpty()){
                addonItemName=addonItemName +" "+ addonOption.getSelectedLabelMod1();
            }
            if(!addonOption.getSelectedLabelMod2().isEmpty()){
                addonItemName=addonItemName +" "+ addonOption.getSelectedLabelMod2();
            }
            if(addonOption.getSelectedFactorMod1()>0){
                addonItemName=addonItemName +" "+ addonOption.getSelectedFactorMod1();
            }
            if(addonOption.getSelectedFactorMod2()>0){
                addonItemName=addonItemName +" "+ addonOption.getSelectedFactorMod2();
            }

        }catch (Exception e){}

        // This runs even after a caught exception, so the row always gets whatever text was built
        // before the failure.
        holder.cartItemAddonOptionName.setText(addonItemName);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type keeps RecyclerView from sharing holders between
        // rows, so each position gets its own inflated view.
        return position;
    }

    /**
     * An inner (not static) class, so its constructor can use the adapter's fontsHelper; the menu
     * font is applied once, when the holder is created.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView cartItemAddonOptionName;
        RelativeLayout layout;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            cartItemAddonOptionName = itemView.findViewById(R.id.cartItemAddonOptionName);
            layout = itemView.findViewById(R.id.layout);
            fontsHelper.applyFontsToTextView(cartItemAddonOptionName, FontsHelper.fontRegularMenu);
        }
    }
}
