/*
 * Binds each cart line on the payment screen: its name, quantity and line price, plus a nested
 * vertical list of add-on options that gets its own adapter for each row. The constructor creates
 * the font and image helpers, and each holder reads the font helper when it is created, so the
 * adapter must be constructed before any holder. A failure while binding one row is logged, and
 * that row stays partly filled while the rest of the list binds normally.
 */
package com.taldedex.kiosk.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.activity.PaymentActivity;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.helper.ImagesHelper;
import com.taldedex.kiosk.model.CartModel;

import java.util.ArrayList;

public class PaymentItemListRecyclerAdapter extends RecyclerView.Adapter<PaymentItemListRecyclerAdapter.RecyclerViewHolder> {
    /**
     * Backing list read by getItemCount and onBindViewHolder; until clearList replaces it, it is
     * the same list the caller passed in.
     */
    ArrayList<CartModel.ItemListCart> list;
    Context context;
    PaymentActivity activity;
    FontsHelper fontsHelper;
    ImagesHelper imagesHelper;
    public PaymentItemListRecyclerAdapter(ArrayList<CartModel.ItemListCart> list, Context context, PaymentActivity activity) {
        this.list = list;
        this.context = context;
        this.activity=activity;
        fontsHelper =new FontsHelper(context);
        imagesHelper = new ImagesHelper(context);


    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.card_paymentitem_layout,parent,false);
        return new RecyclerViewHolder(v);


    }
    /**
     * Points the adapter at a new empty list instead of emptying the current one, so the list
     * given to the constructor keeps its items; notifyDataSetChanged then redraws with zero rows.
     */
    public void clearList(){
        list = new ArrayList<>();
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        CartModel.ItemListCart pojo = list.get(position);
        try {
            holder.paymentItemName.setText(pojo.getName());
            // The line price is the portion total times the quantity, for example 2.5 × 3 = 7.5,
            // run through the two formatting helpers and prefixed with the location currency.
            holder.paymentItemPrice.setText(ConstantVariables.LOCATION_CURRENCY + Helper.getTwoDecimalDouble(Helper.getFormattedDouble((pojo.getPortionTotal() * pojo.getQty()))));
            holder.paymentItemQty.setText("X" + pojo.getQty());
            // Default options are listed only when deselected; all other options are listed
            ArrayList<CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart> addonListAux = new ArrayList<>();
            if(pojo.getCartAddonList()!=null) {
                if (!pojo.getCartAddonList().isEmpty()) {
                    for (int j = 0; j < pojo.getCartAddonList().size(); j++) {
                        // If an add-on's option list is null, this throws; the catch below logs it
                        // and the nested list is not set up for this row.
                        for (int k = 0; k < pojo.getCartAddonList().get(j).getAddOnOptions().size(); k++) {
                            // A null default flag counts as a non-default option. For example,
                            // options A (default, selected), B (default, not selected) and C (no
                            // flag, not selected) yield B and C.
                            if (pojo.getCartAddonList().get(j).getAddOnOptions().get(k).getDflt() != null) {
                                if (pojo.getCartAddonList().get(j).getAddOnOptions().get(k).getDflt().equals("T")) {
                                    if (!pojo.getCartAddonList().get(j).getAddOnOptions().get(k).isSelected()) {
                                        addonListAux.add(pojo.getCartAddonList().get(j).getAddOnOptions().get(k));
                                    }
                                } else {
                                    addonListAux.add(pojo.getCartAddonList().get(j).getAddOnOptions().get(k));
                                }

                            } else {

                                addonListAux.add(pojo.getCartAddonList().get(j).getAddOnOptions().get(k));



                            }
                        }
                    }
                }
            }
            // A new add-on adapter and layout manager are built on every bind, so the nested list
            // always matches the options gathered above.
            PaymentItemAddonListRecylerAdapter adapter = new PaymentItemAddonListRecylerAdapter(addonListAux, context,activity);

            int columns = 1;
            // A single-column grid with orientation 1, which is vertical, and no reversed layout.
            GridLayoutManager layoutManager = new GridLayoutManager(context, columns, 1, false);
            holder.recyclerPaymentItemAddon.setLayoutManager(layoutManager);
            holder.recyclerPaymentItemAddon.setItemAnimator(new DefaultItemAnimator());
            holder.recyclerPaymentItemAddon.setAdapter(adapter);
        }catch (Exception e){
            Log.e("PaymentItemListAdapter", "Failed to bind payment item at " + position, e);
        }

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
        // Each position is its own view type, so a holder is only reused for the same position and
        // nothing from another cart line carries over.
        return position;
    }


    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView paymentItemName,paymentItemPrice,paymentItemQty,message;
        RecyclerView recyclerPaymentItemAddon;
        ImageView addItemQty,removeItemQty;
        LinearLayout paymentItemLayout,userDetailsLayout;
        TextView userId;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            paymentItemName =itemView.findViewById(R.id.paymentItemName);
            paymentItemPrice =itemView.findViewById(R.id.paymentItemPrice);
            paymentItemQty =  itemView.findViewById(R.id.paymentItemQty);
            recyclerPaymentItemAddon = itemView.findViewById(R.id.recyclerPaymentItemAddon);

            // fontsHelper is the adapter's field, set in the constructor; this inner holder class
            // reads it through the enclosing adapter.
            fontsHelper.applyFontsToTextView(paymentItemName, FontsHelper.fontRegularMenu);
            fontsHelper.applyFontsToTextView(paymentItemPrice, FontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(paymentItemQty, FontsHelper.fontRegular);
        }
    }

}
