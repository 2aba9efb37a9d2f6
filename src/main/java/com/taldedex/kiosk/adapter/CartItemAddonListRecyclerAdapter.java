/*
 * Lists the add-on options of one cart item as single lines of text. Each line is built in
 * onBindViewHolder from the option's default flag, its selection, its unit price and up to two
 * modifier labels with their factors. The holder is an inner class and applies the adapter's
 * FontsHelper, which the constructor creates.
 */
package com.taldedex.kiosk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.model.CartModel;

import java.util.ArrayList;

public class CartItemAddonListRecyclerAdapter extends RecyclerView.Adapter<CartItemAddonListRecyclerAdapter.RecyclerViewHolder> {

    ArrayList<CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart> list;
    Context context;
    FontsHelper fontsHelper;
    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;

    public CartItemAddonListRecyclerAdapter(ArrayList<CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart> list, Context context) {
        this.list = list;
        this.context = context;
        fontsHelper = new FontsHelper(context);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.card_cartitemaddon_layout, parent, false);

        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);

        return new RecyclerViewHolder(view);
    }

    /**
     * Swaps in a new empty list instead of clearing the current one, so the list passed to the
     * constructor is left untouched.
     */
    public void clearList() {
        list = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {

        final CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart option = list.get(position);
        String optionName = "";
        try {
            // A default option ("T") shows as "No <name>" only when deselected; a selected default
            // gets an empty name but still receives price and modifier text. For example, a
            // deselected default "Cheese" gives "No Cheese", and a non-default "Bacon" gives
            // "Bacon".
            if (option.getDflt() != null && option.getDflt().equals("T")){
                if (!option.isSelected()){
                    optionName = "No "+option.getName();
                }
            } else {
                optionName = option.getName();
            }

            // The unit price is appended as a plain double after a space and the currency prefix,
            // so 1.5 adds "1.5" with no two-decimal formatting.
            if (option.getUnitPrice() > 0){
                optionName += " "+ ConstantVariables.LOCATION_CURRENCY + option.getUnitPrice();
            }
            // Each modifier adds its label, then its factor only when the factor is positive, so a
            // zero factor leaves just the label.
            if (!option.getSelectedLabelMod1().isEmpty()){
                optionName += " "+option.getSelectedLabelMod1();
                if (option.getSelectedFactorMod1() > 0){
                    optionName += " "+option.getSelectedFactorMod1();
                }
            }
            if (!option.getSelectedLabelMod2().isEmpty()){
                optionName += " "+option.getSelectedLabelMod2();
                if (option.getSelectedFactorMod2() > 0){
                    optionName += " "+option.getSelectedFactorMod2();
                }
            }

        }catch (Exception e){

        }

        // Any exception while building leaves the text as assembled up to that point, and that
        // partial text is still set here.
        holder.cartItemAddonOptionName.setText(optionName);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the adapter position.
        return position;
    }

    @Override
    public int getItemViewType(int position){

        // Every position is its own view type, so RecyclerView reuses a holder only for the same
        // position.
        return position;

    }


    public class RecyclerViewHolder extends RecyclerView.ViewHolder {


        TextView cartItemAddonOptionName;
        RelativeLayout layout;

        public RecyclerViewHolder(View v) {
            super(v);
            cartItemAddonOptionName = v.findViewById(R.id.cartItemAddonOptionName);
            layout = v.findViewById(R.id.layout);

            // Uses the adapter's fontsHelper, which the constructor sets before any holder exists.
            fontsHelper.applyFontsToTextView(cartItemAddonOptionName,FontsHelper.fontRegularMenu);
        }
    }

}
