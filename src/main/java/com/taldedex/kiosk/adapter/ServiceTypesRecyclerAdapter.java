/*
 * Lists the location's service types as tappable cards inside a dialog owned by MenuActivity. When
 * bound, the default eat-in and take-away services get their banner images, and each name is
 * coloured and styled from device settings. A tap stores the chosen service in the global
 * ConstantVariables.selectedServiceTypeG. Then, when a dialog was supplied, it resets the
 * activity's timer and dismisses the dialog.
 */
package com.taldedex.kiosk.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.activity.MenuActivity;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.helper.ImagesHelper;
import com.taldedex.kiosk.model.LocationModel;

import java.util.ArrayList;

public class ServiceTypesRecyclerAdapter extends RecyclerView.Adapter<ServiceTypesRecyclerAdapter.RecyclerViewHolder> {

    ArrayList<LocationModel.Services> list;
    Context context;
    MenuActivity activity;
    FontsHelper fontsHelper;
    Dialog dialog;
    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;

    /**
     * fontsHelper and deviceSettingsConfigurationModel are left null here and are only created
     * during binding.
     */
    public ServiceTypesRecyclerAdapter(ArrayList<LocationModel.Services> list, Context context, MenuActivity activity, Dialog dialog) {
        this.list = list;
        this.context = context;
        this.activity = activity;
        this.dialog = dialog;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.card_service_type, parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(v);
        new DeviceSettingsConfigurationModel(context);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        final LocationModel.Services pojo = list.get(position);

        // Only the two default service ids get a banner lookup. Any other service keeps the image
        // as the card layout inflates it.
        if (pojo.getId() == Helper.DEFAULT_EAT_IN_SERVICE_ID) {
            ImagesHelper imagesHelper = new ImagesHelper(context);
            Bitmap image = imagesHelper.getImageByBannerName(ImagesHelper.EatInImageFileName);
            // When the banner file loads, it becomes the image's background and the view is shown.
            // Otherwise the view is hidden, with the default no-image background still assigned.
            if (image != null) {
                Drawable d = new BitmapDrawable(context.getResources(), image);
                holder.image.setBackground(d);
                holder.image.setVisibility(View.VISIBLE);
            } else {
                holder.image.setVisibility(View.GONE);
                holder.image.setBackground(context.getResources().getDrawable(R.drawable.bg_no_image_default));
            }
        } else if (pojo.getId() == Helper.DEFAULT_TAKE_AWAY_SERVICE_ID) {
            ImagesHelper imagesHelper = new ImagesHelper(context);
            Bitmap image = imagesHelper.getImageByBannerName(ImagesHelper.TakeAwayImageFileName);
            if (image != null) {
                Drawable d = new BitmapDrawable(context.getResources(), image);
                holder.image.setBackground(d);
                holder.image.setVisibility(View.VISIBLE);
            } else {
                holder.image.setVisibility(View.GONE);
                holder.image.setBackground(context.getResources().getDrawable(R.drawable.bg_no_image_default));
            }
        }

        holder.text.setText(pojo.getName());

        // Both helpers are rebuilt on every bind and overwrite the adapter fields. The text takes
        // the location primary colour, and Color.parseColor throws on an invalid colour string.
        fontsHelper = new FontsHelper(context);
        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
        holder.text.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        fontsHelper.applyFontsToTextView(holder.text, FontsHelper.fontRegular);

        holder.buttonCardV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //click the whole row
                ConstantVariables.selectedServiceTypeG = pojo;
                if (dialog != null) {
                    activity.resetTimer();
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so holders are reused only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    //Inner_Class
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        ImageView image;
        androidx.cardview.widget.CardView buttonCardV;

        public RecyclerViewHolder(View itemAdapterView) {
            super(itemAdapterView);
            text = itemAdapterView.findViewById(R.id.text);
            image = itemAdapterView.findViewById(R.id.image);
            buttonCardV = itemAdapterView.findViewById(R.id.buttonCardV);
        }
    }
}
