/*
 * Shows menu categories as tappable cards, using a vertical or horizontal card layout chosen at
 * construction. The MenuActivity holds the selected category; the card matching its id gets a
 * rounded accent background with white text, and every other card is white with black text.
 * Tapping a different category stores it in the activity, has the activity rebuild its item list,
 * and redraws every card so the highlight moves. Taps do nothing until
 * ConstantVariables.selectedServiceTypeG is set.
 */
package com.taldedex.kiosk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import com.taldedex.kiosk.helper.ImagesHelper;
import com.taldedex.kiosk.model.MenuModel;

import java.util.ArrayList;

public class CategoryListRecyclerAdapter extends RecyclerView.Adapter<CategoryListRecyclerAdapter.RecyclerViewHolder> {

    ArrayList<MenuModel.CatList> list ;
    Context context;
    MenuActivity activity;
    FontsHelper fontsHelper ;
    ImagesHelper imagesHelper ;
    boolean isCategoryVertical = false;

    /**
     * isCategoryVertical picks card_category_layout when true and card_category_layout_horizontal
     * when false.
     */
    public CategoryListRecyclerAdapter(ArrayList<MenuModel.CatList> list,  Context context, MenuActivity activity, boolean isCategoryVertical) {
        this.list = list;
        this.context = context;
        this.activity = activity;
        this.isCategoryVertical = isCategoryVertical;
        this.fontsHelper = new FontsHelper(context);
        this.imagesHelper = new ImagesHelper(context);

    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The vertical layout is inflated first and replaced when horizontal is wanted; only the
        // view from the last inflate is returned.
        View view = LayoutInflater.from(context).inflate(R.layout.card_category_layout, parent, false);
        if(!isCategoryVertical) {
            view = LayoutInflater.from(context).inflate(R.layout.card_category_layout_horizontal, parent, false);
        }
        return new RecyclerViewHolder(view);
    }

    /**
     * Replaces the list reference with a new empty list, leaving the original list object
     * untouched, and redraws with zero cards.
     */
    public void clearList(){
        list = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {

        // The accent colour for the selected card comes from the device settings. Color.parseColor
        // throws if it is not a valid colour string.
        DeviceSettingsConfigurationModel deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
        final String color = deviceSettingsConfigurationModel.getLocationPrimaryLightColor();
        final MenuModel.CatList pojo = list.get(position);
        try {
            holder.catName.setText(pojo.getCatName());
        }catch (Exception e){}

        // Images are keyed by category id. When none is found, the image view keeps whatever the
        // layout or an earlier bind put there.
        String imageName = ""+pojo.getCatId();
        Bitmap bitmap = imagesHelper.getImageByCategoryID(imageName);
        if(bitmap != null){
            holder.image.setImageBitmap(bitmap);
        }

        // Each corner gets x and y radii of 30 px. The colour is set per branch below, and this
        // drawable ends up as the card background.
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setCornerRadii(new float[] { 30, 30, 30, 30, 30, 30, 30, 30 });



        holder.catLayout.setBackground(shapeDrawable);
        // Categories are matched by id, not by object identity. With no selection yet, every card
        // shows as unselected.
        if (activity.selectedCategory != null && pojo.getCatId() == activity.selectedCategory.getCatId()) {
            holder.catLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_category_selected));
            shapeDrawable.setColor(Color.parseColor(color));
            holder.catLayout.setBackground(shapeDrawable);
            holder.catName.setTextColor(context.getResources().getColor(R.color.white));

        }else{
            holder.catLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_category));
            shapeDrawable.setColor(context.getResources().getColor(R.color.white));
            holder.catLayout.setBackground(shapeDrawable);
            holder.catName.setTextColor(context.getResources().getColor(R.color.text_color_black));
        }
        holder.catLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Ignores taps until a service type has been chosen.
                if(ConstantVariables.selectedServiceTypeG == null){
                    return;
                }

                // Tapping the already-selected category does nothing. Otherwise the whole list is
                // redrawn, because both the old and the new highlighted cards change.
                if(activity.selectedCategory == null || pojo.getCatId() != activity.selectedCategory.getCatId() ){
                    activity.selectedCategory=pojo;
                    activity.setItemListAdapter();
                    notifyDataSetChanged();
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
        // An item's id is simply its position.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a recycled holder is reused only for the same
        // position.
        return position;
    }

    /**
     * Caches the card's views and applies the bold menu font to the name once per holder.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView catName;
        LinearLayout catLayout;
        ImageView image;

        public RecyclerViewHolder(View view) {
            super(view);

            catName = view.findViewById(R.id.catName);
            catLayout = view.findViewById(R.id.catLayout);
            image = view.findViewById(R.id.image);
            fontsHelper.applyFontsToTextView(catName, FontsHelper.fontBoldMenu);
        }
    }
}
