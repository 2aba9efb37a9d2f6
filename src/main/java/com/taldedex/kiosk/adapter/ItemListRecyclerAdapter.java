/*
 * Binds menu items to cards on the menu screen and forwards taps to the owning MenuActivity. For
 * each row it looks up a stored image by POS item id or numeric id, decides whether the item is
 * out of stock at the current place-order time, and takes name and price from
 * ItemHelper.getItemData for the activity's selected category. Colors come from device settings
 * read again on every bind. After layout, a posted check shrinks the price when the name wraps
 * onto more lines.
 */
package com.taldedex.kiosk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.taldedex.kiosk.helper.ImagesHelper;
import com.taldedex.kiosk.helper.ItemHelper;
import com.taldedex.kiosk.model.ItemConvertedDataModel;
import com.taldedex.kiosk.model.MenuModel;

import java.util.ArrayList;

public class ItemListRecyclerAdapter extends RecyclerView.Adapter<ItemListRecyclerAdapter.RecyclerViewHolder> {

    // Define Variables
    Context context;
    /**
     * Rows are read from this list by position; clearList replaces it with a new empty list.
     */
    ArrayList<MenuModel.CatList.ItemList> list;
    MenuActivity activity;

    // This Constructor will constructs default values to Variables present in this class
    public ItemListRecyclerAdapter(ArrayList<MenuModel.CatList.ItemList> list,
                                   Context context,
                                   MenuActivity activity) {
        this.list = list;
        this.context = context;
        this.activity = activity;
        // Both helpers are created here, before any holder exists, because the holder constructor
        // uses fontsHelper.
        imagesHelper = new ImagesHelper(context);
        fontsHelper = new FontsHelper(context);
    }

    // This method will create a new View Holder
    // This method will create a new ViewHolder, this will also include card layout
    @Override
    public ItemListRecyclerAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_item_layout, parent, false);
        return new ItemListRecyclerAdapter.RecyclerViewHolder(view);
    }

    // This method will bind data with Views for Each Item
    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {

        MenuModel.CatList.ItemList pojo = list.get(position);

        int itemId = pojo.getId();
        // The image key defaults to the numeric id as text, so id 42 gives "42", and is replaced
        // by a non-empty POS item id; if reading that id throws, the numeric key stays.
        String itemKey = itemId + "";
        try {
            if (!pojo.getPOSItemId().isEmpty()) {
                itemKey = pojo.getPOSItemId();
            }
        } catch (Exception e) {
        }
        Bitmap bitmap = imagesHelper.getImageByItemID(itemKey);
        // A missing bitmap leaves the image view's current drawable in place.
        if (bitmap != null) {
            holder.image.setImageBitmap(bitmap);
        }

        boolean isOutOfStock = false; // it will have value of whether the item is out of stock or not
        try {
            // The flag alone is not enough: the item counts as out of stock only when the flag is
            // "true" in any case and the current place-order time lies within the item's from and
            // to range. Any exception here leaves the item in stock.
            if (pojo.getIsOutOfStock().equalsIgnoreCase("true")) {
                String currentDateStr = ConstantVariables.getCurrentDateTimePlaceOrder(context);
                isOutOfStock = ConstantVariables.isDateTimeInRange(currentDateStr,
                        pojo.getItemOOSFromDateTime(),
                        pojo.getItemOOSToDateTime());
            }
        } catch (Exception e) {
        }

        // Both branches set the overlay and the badge, so a rebound holder does not keep the other
        // state.
        if (isOutOfStock) {
            holder.itemDetailsLayout.setForeground(context.getResources().getDrawable(R.drawable.bg_fade_grey));
            holder.outOfStockLayout.setVisibility(View.VISIBLE);
        } else {
            holder.itemDetailsLayout.setForeground(null);
            holder.outOfStockLayout.setVisibility(View.GONE);
        }

        DeviceSettingsConfigurationModel
                deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);

        String locationPrimaryLightColor = deviceSettingsConfigurationModel.getLocationPrimaryLightColor();

        ItemConvertedDataModel convertedDataModel;
        // Name and price depend on activity.selectedCategory at bind time, so the category must be
        // set before the list binds.
        convertedDataModel = ItemHelper.getItemData(activity.selectedCategory, pojo, null);

        // Color.parseColor throws on a malformed color string; if the light color fails, the name
        // keeps the black set first because the primary color line is then skipped.
        try {
            holder.itemName.setText(convertedDataModel.getItemName());
            holder.itemName.setTextColor(Color.BLACK);
            holder.price.setText(ConstantVariables.LOCATION_CURRENCY + Helper.getTwoDecimalDouble(convertedDataModel.getPrice()));
            holder.price.setTextColor(Color.parseColor(locationPrimaryLightColor));
            holder.itemName.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        } catch (Exception e) {
        }

        // On item select
        boolean finalIsOutOfStock = isOutOfStock;
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Taps on out-of-stock items, and taps made before a service type is chosen, are
                // ignored.
                if (finalIsOutOfStock) {
                    return;
                }

                if (ConstantVariables.selectedServiceTypeG == null) {
                    return;
                }

                // Item data is rebuilt at tap time from the currently selected category rather
                // than reusing the copy made during binding.
                ItemConvertedDataModel itemDetails = ItemHelper.getItemData(activity.selectedCategory, pojo, null);

                // The back and remove buttons and the item arrows are updated before onItemClick
                // hands the item over.
                activity.backButtonIV.setVisibility(View.VISIBLE);
                activity.removeItemBtn.setVisibility(View.GONE);
                activity.showHideItemArrows(pojo.getId(), activity.selectedCategory.getCatId());

                // Call activity.onItemClick method so itemDetails will be passed to MenuActivity
                activity.onItemClick(pojo, itemDetails);
            }
        });

        // This is used to adjust the Item's Price, when its item name has 2 or more lines
        holder.itemName.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout, when getLineCount reflects the wrapped name; a name on more
                // than one line gets an 18dp price and the spacer is hidden.
                if (holder.itemName.getLineCount() > 1) {
                    holder.price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    holder.space_between_name_price.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Swaps in a new empty list, leaving the caller's list untouched, and redraws with no rows.
     */
    public void clearList() {
        list = new ArrayList<>();
        this.notifyDataSetChanged();
    }

    // This method will return the total number of items(Count) in ArrayList
    @Override
    public int getItemCount() {
        return list.size();
    }

    // This method will return the Item's Position as its id
    @Override
    public long getItemId(int position) {
        return position;
    }

    FontsHelper fontsHelper;
    ImagesHelper imagesHelper;

    // This method will return the Item's Position as its view type
    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so onCreateViewHolder runs per position and a
        // holder, with any size change from the posted check, is reused only for the same row.
        return position;
    }

    // This class extends RecyclerView.ViewHolder and will declare and initialize views itself.
    // Declare and initialize the views present in card_item_layout here
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView tempText, itemName, price;
        RelativeLayout layout;
        ImageView image;
        View space_between_name_price;
        LinearLayout itemDetailsLayout;
        RelativeLayout outOfStockLayout;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.itemName);
            price = itemView.findViewById(R.id.price);
            layout = itemView.findViewById(R.id.layout);
            image = itemView.findViewById(R.id.image);
            space_between_name_price = itemView.findViewById(R.id.space_between_name_price);
            itemDetailsLayout = itemView.findViewById(R.id.itemDetailsLayout);
            outOfStockLayout = itemView.findViewById(R.id.outOfStockLayout);

            fontsHelper.applyFontsToTextView(tempText, FontsHelper.fontBoldMenu);
            fontsHelper.applyFontsToTextView(itemName,FontsHelper.fontBoldMenu);
            fontsHelper.applyFontsToTextView(price, FontsHelper.fontRegular);
        }
    }
}
