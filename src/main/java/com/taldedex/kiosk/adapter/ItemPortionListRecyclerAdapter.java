/*
 * Shows the portions of one menu item, each with its price and an optional name, as tappable cards
 * in a RecyclerView, in a compact layout or a larger one. The constructor works out once whether
 * the item is out of stock right now. The holder uses that flag to grey out the cards, and the
 * click handler uses it to ignore taps. Binding highlights the portion whose id matches the
 * activity's current cart item. A tap passes the chosen portion to the activity, recalculates the
 * item and, in the large layout, moves the activity on to the next add-on step before redrawing
 * every card.
 */
package com.taldedex.kiosk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.activity.MenuActivity;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.CartHelper;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.helper.ImagesHelper;
import com.taldedex.kiosk.model.AddonErrorModel;
import com.taldedex.kiosk.model.MenuModel;
import com.taldedex.kiosk.model.PortionModel;

import java.util.ArrayList;

public class ItemPortionListRecyclerAdapter extends RecyclerView.Adapter<ItemPortionListRecyclerAdapter.RecyclerViewHolder> {
    ArrayList<PortionModel> list;
    Context context;
    MenuActivity activity;
    boolean isFromBigUI;
    /**
     * Stays false unless the constructor's time-window check succeeds, so any failure in that
     * check leaves the item selectable.
     */
    boolean isOutOfStock = false;
    MenuModel.CatList.ItemList item;
    FontsHelper fontsHelper;
    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;
    ImagesHelper imagesHelper;

    /**
     * The item counts as out of stock only when its flag is the text "true" in any letter case and
     * the current time falls inside its out-of-stock from/to range. Any exception thrown while
     * checking is swallowed, and the item stays in stock.
     */
    public ItemPortionListRecyclerAdapter(ArrayList<PortionModel> list, Context context, MenuActivity activity, boolean isFromBigUI, MenuModel.CatList.ItemList pojo) {
        this.list = list;
        this.context = context;
        this.activity = activity;
        this.isFromBigUI = isFromBigUI;
        this.item = pojo;
        fontsHelper = new FontsHelper(context);
        imagesHelper = new ImagesHelper(context);
        try {
            if (item.getIsOutOfStock().equalsIgnoreCase("true")) {
                isOutOfStock = ConstantVariables.isDateTimeInRange(ConstantVariables.getCurrentDateTimePlaceOrder(context),
                        item.getItemOOSFromDateTime(),
                        item.getItemOOSToDateTime());
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The compact layout is inflated first and is replaced by the larger layout when
        // isFromBigUI is set.
        View view = LayoutInflater.from(context).inflate(R.layout.card_item_portion, parent, false);
        if (isFromBigUI) {
            view = LayoutInflater.from(context).inflate(R.layout.card_item_portion_new, parent, false);
        }

        // Binding reads the location colours from this model, so it is set here before any row is
        // bound.
        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
        return new RecyclerViewHolder(view);
    }

    /**
     * Assigns a new empty list instead of clearing the current one, so the list the caller passed
     * in is left as it was.
     */
    public void clearList() {
        list = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position1) {
        // set data on recyclerview
        final int position = position1;
        final PortionModel pojo = list.get(position);


        try {
            holder.portionPrice.setText(ConstantVariables.LOCATION_CURRENCY + Helper.getTwoDecimalDouble(pojo.getPortionAmount()));
            holder.portionName.setText(pojo.getCP().getName());
            // This runs on every bind, so the shared cart item ends up holding the name of the
            // last portion bound.
            if (ConstantVariables.itemListCartG != null)
                ConstantVariables.itemListCartG.setItemPortionPriceName(pojo.getCP().getName());
            // With an empty name, the name is hidden and the price grows to 50dp in the large
            // layout or 30dp in the compact one. With a name, the price is 35dp or 25dp. Errors
            // are swallowed so the row still gets its colours and click listener.
            if (pojo.getCP().getName().isEmpty()) {
                holder.portionName.setVisibility(View.GONE);
                int textSize = isFromBigUI == true ? 50 : 30;
                holder.portionPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            } else {
                holder.portionName.setVisibility(View.VISIBLE);
                int textSize = isFromBigUI == true ? 35 : 25;
                holder.portionPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            }
        } catch (Exception e) {
        }
        // Out-of-stock rows skip all colouring and keep the disabled colours the holder gave them.
        if (!isOutOfStock) {
            if (isFromBigUI) {
                // In the large layout, the primary colour marks the selected portion only when
                // there is a choice. A single portion is shown in plain black.
                if (pojo.getCP().getId() == activity.currentItemToAddToCart.getPortionId() && list.size() > 1) {
                    holder.portionName.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
                    holder.portionPrice.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
                } else if (list.size() == 1) {
                    holder.portionName.setTextColor(context.getResources().getColor(R.color.black));
                    holder.portionPrice.setTextColor(context.getResources().getColor(R.color.black));
                } else {
                    holder.portionName.setTextColor(context.getResources().getColor(R.color.text_color_black));
                    holder.portionPrice.setTextColor(context.getResources().getColor(R.color.text_color_black));
                }
            } else {
                // In the compact layout, the selected card is filled with the light primary colour
                // and its text turns white, while the other cards are white with black text.
                if (pojo.getCP().getId() == activity.currentItemToAddToCart.getPortionId()) {
                    holder.portionCard.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
                    holder.portionName.setTextColor(context.getResources().getColor(R.color.white));
                    holder.portionPrice.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    holder.portionCard.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.portionName.setTextColor(context.getResources().getColor(R.color.black));
                    holder.portionPrice.setTextColor(context.getResources().getColor(R.color.black));
                }
            }
        }


        holder.portionCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing when the item is out of stock or has only one portion, since
                // there is nothing to choose.
                if (isOutOfStock) {
                    return;
                }
                if (list.size() == 1) {
                    return;
                }
                if (ItemPortionListRecyclerAdapter.this.isFromBigUI) {
                    activity.backButtonIV.setVisibility(View.VISIBLE);
                    activity.removeItemBtn.setVisibility(View.GONE);
                }
                // The portion is set before calculateSelectedItem so the recalculation uses the
                // new portion before any add-on navigation.
                activity.onPortionSelect(pojo);
                activity.calculateSelectedItem();
                if (isFromBigUI) {
                    if (activity.isShowOnlySuggestiveItem) {
                        // Searches for the next required or suggestive add-on, starting from the
                        // current index minus one. If an error is found, the activity jumps to
                        // that add-on's index plus one. Otherwise the index is set to the add-on
                        // list size plus one.
                        AddonErrorModel addonErrorModel = CartHelper.getNextReqOrSuggestiveSellAddOn(activity.currentItemToAddToCart, activity.isShowOnlySuggestiveItem, activity.currentSelectedItemAddOnListIndex
                                - 1);
                        if (!addonErrorModel.getError().isEmpty()) {
                            activity.currentSelectedItemAddOnListIndex = addonErrorModel.getAddonIndex() + 1;
                            activity.showItemAddonData(activity.currentSelectedItemAddOnListIndex, activity.ANIMATE_FOR_NEXT_ADDON);

                        } else {
                            activity.currentSelectedItemAddOnListIndex = activity.currentSelectedItemAddOnList.size() + 1;
                            activity.showItemAddonData(activity.currentSelectedItemAddOnListIndex, activity.ANIMATE_FOR_NEXT_ADDON);
                        }
                    } else {
                        activity.nextAddonBtnClick();
                    }
                }
                // Rebinds every row so the old highlight is cleared and the newly selected portion
                // is coloured.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids follow list order rather than portion identity.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Fonts and out-of-stock styling are applied once, when the holder is created, using the
     * adapter's flag.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView portionName;
        TextView portionPrice;
        LinearLayout portionCard;


        public RecyclerViewHolder(View itemView) {
            super(itemView);
            portionName = (TextView) itemView.findViewById(R.id.portionName);
            portionPrice = (TextView) itemView.findViewById(R.id.portionPrice);
            portionCard = (LinearLayout) itemView.findViewById(R.id.portionCard);
            fontsHelper.applyFontsToTextView(portionPrice, FontsHelper.fontBold);
            fontsHelper.applyFontsToTextView(portionName, FontsHelper.fontRegular);

            if (isOutOfStock) {
                portionName.setTextColor(context.getResources().getColor(R.color.disabled_color));
                portionPrice.setTextColor(context.getResources().getColor(R.color.disabled_color));
                // Lays a faded grey overlay over the whole card on top of the disabled text
                // colours.
                portionCard.setForeground(context.getResources().getDrawable(R.drawable.bg_fade_grey));
            }

        }
    }
}
