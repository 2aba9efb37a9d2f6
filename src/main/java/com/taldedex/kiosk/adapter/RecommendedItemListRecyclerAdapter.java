/*
 * Supplies item cards for a RecyclerView of recommended menu items, shared by the menu, cart and
 * recommendation screens. Each constructor stores the item list and exactly one of the three
 * activities, and a tap goes to whichever of them is non-null. onCreateViewHolder picks one of
 * three card layouts from the list size. onBindViewHolder finds the item's category in the global
 * menu model, fills in the name, price and image, and passes the converted item data on click. The
 * holder applies a fixed text colour and fonts once, when it is created.
 */
package com.taldedex.kiosk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.activity.CartActivity;
import com.taldedex.kiosk.activity.MenuActivity;
import com.taldedex.kiosk.activity.RecommendationActivity;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.helper.ImagesHelper;
import com.taldedex.kiosk.helper.ItemHelper;
import com.taldedex.kiosk.model.ItemConvertedDataModel;
import com.taldedex.kiosk.model.MenuModel;

import java.util.ArrayList;

public class RecommendedItemListRecyclerAdapter extends RecyclerView.Adapter<RecommendedItemListRecyclerAdapter.RecyclerViewHolder> {

    ArrayList<MenuModel.CatList.ItemList> list;
    Context context;
    MenuActivity activity;
    CartActivity cartactivity;
    RecommendationActivity recommendationActivity;
    ImagesHelper imagesHelper;
    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;

    public RecommendedItemListRecyclerAdapter(ArrayList<MenuModel.CatList.ItemList> list, Context context, MenuActivity activity) {
        this.list = list;
        this.context = context;
        this.activity = activity;
        imagesHelper = new ImagesHelper(context);
    }

    public RecommendedItemListRecyclerAdapter(ArrayList<MenuModel.CatList.ItemList> list, Context context, CartActivity activity) {
        this.list = list;
        this.context = context;
        this.cartactivity = activity;
        imagesHelper = new ImagesHelper(context);
    }

    /**
     * Constructor for the recommendation screen, whose pageLimit also drives the layout choice in
     * onCreateViewHolder.
     */
    public RecommendedItemListRecyclerAdapter(ArrayList<MenuModel.CatList.ItemList> list, Context context, RecommendationActivity activity) {
        this.list = list;
        this.context = context;
        this.recommendationActivity = activity;
        imagesHelper = new ImagesHelper(context);
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.card_recommended_item_layout, parent, false);
        // The layout is chosen by comparing the list size with half the page limit, using integer
        // division. With pageLimit 9 the half is 4, so 3 or 4 items get the big card, 0 to 2 items
        // get big_2, and 5 or more keep the default card inflated above.
        if (list.size()<=recommendationActivity.pageLimit/2 && list.size()>2){
        v = LayoutInflater.from(context).inflate(R.layout.card_recommended_item_layout_big, parent, false);
        }else if (list.size()<=2){
            v = LayoutInflater.from(context).inflate(R.layout.card_recommended_item_layout_big_2, parent, false);
        }

        RecyclerViewHolder holder = new RecyclerViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        try {
            final MenuModel.CatList.ItemList pojo = list.get(position);
            //get itemData
            MenuModel.CatList selectedCat = null;
            // Scans every category of the global menu model for the item's category id. The last
            // match wins, and selectedCat stays null if none matches.
            for (int i = 0; i < ConstantVariables.menuModelG.getCatList().size(); i++) {
                if (pojo.getCatId() == ConstantVariables.menuModelG.getCatList().get(i).getCatId()) {
                    selectedCat = ConstantVariables.menuModelG.getCatList().get(i);
                }
            }

            // The converted data supplies the name and price shown on the card and is also handed
            // to whichever click handler runs.
            final ItemConvertedDataModel itemConvertedDataModel = ItemHelper.getItemData(selectedCat, pojo, null);

            // Name and price have their own try, so a failure here is swallowed and the click
            // listener and image are still set up.
            try {
                holder.itemName.setText(itemConvertedDataModel.getItemName());
                holder.price.setText(ConstantVariables.LOCATION_CURRENCY + Helper.getTwoDecimalDouble(itemConvertedDataModel.getPrice()));
            } catch (Exception ex) {
            }

            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //click the whole row
                    if (activity != null) {
                        // On the menu screen the arrows are refreshed for this item within the
                        // currently selected category before the click itself is handled.
                        activity.showHideItemArrows(pojo.getId(), activity.selectedCategory.getCatId());
                        activity.onItemClick(pojo, itemConvertedDataModel);
                    } else if (cartactivity != null) {
                        cartactivity.onItemClick(pojo, itemConvertedDataModel);
                    } else if (recommendationActivity != null) {
                        recommendationActivity.onItemClick(pojo, itemConvertedDataModel);

                    }
                }
            });

            // Images are keyed by the POS item id when it is non-empty, otherwise by the numeric
            // id as text. Id 42 with an empty POS id gives 42, and with POS id A17 gives A17. Any
            // exception while reading the POS id, such as a null value, falls back to 42.
            String itemID = pojo.getId() + "";
            try {
                if (!pojo.getPOSItemId().isEmpty())
                    itemID = pojo.getPOSItemId();
            } catch (Exception e) {
                itemID = pojo.getId() + "";
            }


            Bitmap itemImage = imagesHelper.getImageByItemID(itemID);
            //set if it's null then put default image
            if (itemImage != null) {
                holder.image.setImageBitmap(itemImage);
            } else {
                holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.no_food_img));
            }

            // The line count is only known after the TextView is laid out, so the check is posted.
            // A name that wraps past one line shrinks the price to 17dp and removes the spacer
            // between name and price.
            holder.itemName.post(new Runnable() {
                @Override
                public void run() {
                    if (holder.itemName.getLineCount() > 1) {
                        holder.price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                        holder.space_between_name_price.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Replaces the adapter's reference with a new empty list, leaving the caller's list untouched,
     * then redraws all rows.
     */
    public void clearList() {
        list = new ArrayList<>();
        notifyDataSetChanged();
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
     * Returning the position makes every row its own view type, so RecyclerView reuses a holder
     * only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    //Inner_Class
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView itemName;
        TextView price;
        CheckBox checkbox;
        RelativeLayout layout;
        RelativeLayout withImageLayout;
        ImageView image;
        /**
         * Field initialisers run before the constructor body, so both helpers exist when the
         * constructor applies the colour and fonts.
         */
        FontsHelper fontsHelper = new FontsHelper(context);
        DeviceSettingsConfigurationModel deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
        View space_between_name_price;

        public RecyclerViewHolder(View itemAdapterView) {
            super(itemAdapterView);
            itemName = itemAdapterView.findViewById(R.id.itemName);
            itemName.setTextColor(Color.BLACK);
            price = itemAdapterView.findViewById(R.id.price);
            // Color.parseColor throws IllegalArgumentException if the configured light colour
            // string is not a valid colour, which would fail holder creation.
            price.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
            layout = itemAdapterView.findViewById(R.id.layout);
            withImageLayout = itemAdapterView.findViewById(R.id.withImageLayout);
            image = itemAdapterView.findViewById(R.id.image);
            space_between_name_price = itemAdapterView.findViewById(R.id.space_between_name_price);
            fontsHelper.applyFontsToTextView(itemName, FontsHelper.fontBoldMenu);
            fontsHelper.applyFontsToTextView(price, FontsHelper.fontRegular);
        }
    }
}
