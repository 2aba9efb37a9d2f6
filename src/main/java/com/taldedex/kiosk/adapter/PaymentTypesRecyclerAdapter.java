/*
 * Lists the location's payment types as cards and turns each type code into an icon, a label and a
 * subtext. The card whose id matches selectedPayment gets an outline. Tapping a card stores the
 * choice in the shared ConstantVariables state (the cart's payment method type and a copy of the
 * payment type), redraws the list, and reapplies the automatic payment discount when is_TALDEDEX
 * is set. It then recalculates the cart and calls PaymentActivity.setData. The outline drawable is
 * one shared object configured in onCreateViewHolder, so it is ready before any card is bound.
 */
package com.taldedex.kiosk.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.activity.PaymentActivity;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.CartHelper;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.model.LocationModel;

import java.util.ArrayList;

public  class PaymentTypesRecyclerAdapter extends RecyclerView.Adapter<PaymentTypesRecyclerAdapter.RecyclerViewHolder> {
    ArrayList<LocationModel.PaymentTypes> list;
    PaymentActivity activity;

    Context context;
    /**
     * The chosen payment type; it is null until the first tap, and while it is null every card
     * gets the unselected foreground.
     */
    public LocationModel.PaymentTypes selectedPayment;
    /**
     * A single drawable shared by every selected card; only its border color comes from the device
     * settings.
     */
    GradientDrawable drawablePrimaryLight = new GradientDrawable();
    FontsHelper fontsHelper;

    public PaymentTypesRecyclerAdapter(ArrayList<LocationModel.PaymentTypes> list, Context context, PaymentActivity activity) {
        this.list = list;
        this.context = context;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.card_payment_type,parent,false);
        RecyclerViewHolder holder = new RecyclerViewHolder(v);

        DeviceSettingsConfigurationModel deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
        drawablePrimaryLight.setColor(Color.TRANSPARENT);
        drawablePrimaryLight.setStroke(5, Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryYellowColor()));
        // Eight radii, an x and y pair for each of the four corners, all set to 10.
        drawablePrimaryLight.setCornerRadii(new float[] { 10, 10, 10, 10, 10, 10, 10, 10 });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {

        final LocationModel.PaymentTypes pojo = list.get(position);
        // Type codes are matched ignoring case; a type other than $$, CC or STAR keeps the image
        // and text from the inflated layout.
        if (pojo.getType().equalsIgnoreCase("$$")) {
            holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_wallet));
            holder.label.setText("Pay at Counter");
            holder.subtext.setText("Pay with cash or local currency at the counter");
        } else if (pojo.getType().equalsIgnoreCase("CC")) {
            holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_debit_credit_card));
            holder.label.setText("Debit/Credit Card");
            holder.subtext.setText("Pay using the Swipe Machine");

        }else if (pojo.getType().equalsIgnoreCase("STAR")) {
            holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_debit_credit_card));
            holder.label.setText("MILITARY STAR\u00AE Card");
            holder.subtext.setText("Pay using the MILITARY STAR\u00AE Card");

        }


        if(selectedPayment!=null){
            // Selection is matched by id, not by object identity, so a freshly loaded list still
            // outlines the chosen type.
            if(pojo.getId() ==selectedPayment.getId()) {
                holder.paymentLayout.setForeground(drawablePrimaryLight);
                LocationModel.PaymentTypes selectedPayment=new LocationModel.PaymentTypes();

            }else {
                holder.paymentLayout.setForeground(context.getResources().getDrawable(R.drawable.bg_payment_type_unselected));

            }}
        else
        {
            holder.paymentLayout.setForeground(context.getResources().getDrawable(R.drawable.bg_payment_type_unselected));

        }  int serviceTypeId=ConstantVariables.selectedServiceTypeG.getId();
        SharedPreferences mSharedPreferencesDate = context.getSharedPreferences("kiosk", Context.MODE_PRIVATE);
        String locationCurrentDate = mSharedPreferencesDate.getString("locationCurrentDate", "");
        holder.paymentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before notifyDataSetChanged so the rebind outlines the tapped card and
                // removes the outline from the others.
                selectedPayment = pojo;
                ConstantVariables.cartModelG.paymentMethodType = selectedPayment.getType();
                // A new object is built on each tap and gets the id, description, name and icon;
                // the type code goes to the cart's paymentMethodType instead.
                ConstantVariables.locationPaymentType=new LocationModel.PaymentTypes();
                ConstantVariables.locationPaymentType.setId(pojo.getId());
                Log.d("loc pmt id", String.valueOf(pojo.getId()));
                ConstantVariables.locationPaymentType.setDesc(pojo.getDesc());
                ConstantVariables.locationPaymentType.setName(pojo.getName());
                ConstantVariables.locationPaymentType.setIcon(pojo.getIcon());
                notifyDataSetChanged();
                CartHelper cartHelper = new CartHelper();
                try {
                    // If the automatic discount lookup throws, the error is logged and the
                    // cart's discount details are cleared.
                    if (ConstantVariables.is_TALDEDEX) {
                        // The discount is replaced with the result of the lookup for the "payment"
                        // trigger only when is_TALDEDEX is set; otherwise the cart keeps its
                        // existing discount details.
                        LocationModel.Discounts autoPayDiscount = cartHelper.autoDiscountApply(serviceTypeId, "payment", ConstantVariables.cartModelG, locationCurrentDate);
                        ConstantVariables.cartModelG.setDiscountDetails(autoPayDiscount);
                    }

                } catch (Exception e) {
                    Log.e("PaymentTypesAdapter", "Automatic payment discount lookup failed", e);
                    ConstantVariables.cartModelG.setDiscountDetails(null);
                }
                // Totals are recalculated after the discount is set so they include it, and the
                // activity redraws only after that, from the updated global cart.
                CartHelper.setAllCalculations();
                    activity.setData();

            }
        });   fontsHelper=new FontsHelper(context);
        fontsHelper.applyFontsToTextView(holder.label,FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(holder.subtext,FontsHelper.fontRegular);

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public ArrayList<LocationModel.PaymentTypes> getList() {
        // Returns the backing list itself, so a caller's changes to it change what this adapter
        // shows.
        return list;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so holders are never shared between payment types.
        return position;
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView label,subtext;
        ImageView image;
        CardView paymentLayout;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.label);
            subtext = itemView.findViewById(R.id.subtext);
            image = itemView.findViewById(R.id.image);
            paymentLayout=itemView.findViewById(R.id.paymentLayout);

        }
    }

}
