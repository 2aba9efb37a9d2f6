/*
 * Shows one add-on category's options as tappable cards while a kiosk item is being built. The
 * adapter keeps no selection state of its own: it reads and writes the activity's current cart
 * item. onBindViewHolder fills each card's name, portion price, image, selected styling and
 * out-of-stock badge, then has the view holder bind up to two modifier spinners. A tap passes the
 * option to MenuActivity.onAddOnPutOrRemove, redraws the affected rows, and can move the activity
 * on to the next add-on once enough options are picked. Every cart lookup goes through
 * activity.currentItemToAddToCart, so that must be set before any row is bound or tapped.
 */
package com.taldedex.kiosk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.taldedex.kiosk.helper.ItemHelper;
import com.taldedex.kiosk.model.AddonErrorModel;
import com.taldedex.kiosk.model.CartModel;
import com.taldedex.kiosk.model.MenuModel;

import java.util.ArrayList;
import java.util.List;

public class AddonOptionBIGItemListRecyclerAdapter extends RecyclerView.Adapter<AddonOptionBIGItemListRecyclerAdapter.RecyclerViewHolder> {

    /**
     * The options shown, one card per entry; the row count and the choice of layout both come from
     * its size.
     */
    ArrayList<MenuModel.CatList.ItemList.AddOnList.AddOnOptions> list;
    Context context;
    AddonCatItemListRecyclerAdapter addonCatItemListRecyclerAdapter;
    MenuActivity activity;
    MenuModel.CatList.ItemList.AddOnList addOnCat;
    MenuModel.CatList.ItemList selectedItem;
    /**
     * isAnyImageAvail picks the image card variant and the Big modifier spinners in the holder;
     * isFromPopup makes each tap also refresh the activity's add-on adapter.
     */
    boolean isShowOnly3Addon = false, isFromPopup = false, isAnyImageAvail = false;
    int catOptionViewHolderPosition;
    RecyclerViewHolder holder;
    RecyclerView recyclerView;
    FontsHelper fontsHelper;
    ImagesHelper imagesHelper;

    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;

    public AddonOptionBIGItemListRecyclerAdapter() {
    }

    /**
     * Keeps the references it is given as they are; the list is assigned, not copied, so the
     * caller and this adapter share one list until clearList swaps it.
     */
    public AddonOptionBIGItemListRecyclerAdapter(ArrayList<MenuModel.CatList.ItemList.AddOnList.AddOnOptions> list,
                                                 Context context, MenuActivity activity, MenuModel.CatList.ItemList.AddOnList addOnCat,
                                                 MenuModel.CatList.ItemList selectedItem, boolean isShowOnly3Addon, boolean isFromPopup,
                                                 AddonCatItemListRecyclerAdapter addonCatItemListRecyclerAdapter, int catOptionViewHolderPosition, boolean isAnyImageAvail) {
        this.list = list;
        this.context = context;
        this.activity = activity;
        this.addOnCat = addOnCat;
        this.selectedItem = selectedItem;
        this.isShowOnly3Addon = isShowOnly3Addon;
        this.isFromPopup = isFromPopup;
        this.addonCatItemListRecyclerAdapter = addonCatItemListRecyclerAdapter;
        this.catOptionViewHolderPosition = catOptionViewHolderPosition;
        this.isAnyImageAvail = isAnyImageAvail;
        // One ImagesHelper is created per adapter and reused by every bind to look up bitmaps by
        // option id.
        this.imagesHelper=new ImagesHelper(context);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The layout is chosen from the list size when the holder is created. For example, 1 or 2
        // options give card_item_add_on_option_new_single and 3 or more give
        // card_item_add_on_option_new.
        View v = LayoutInflater.from(context).inflate(R.layout.card_item_add_on_option_new, parent, false);

        if (list.size() <= 2) {
            v = LayoutInflater.from(context).inflate(R.layout.card_item_add_on_option_new_single, parent, false);
        }

        RecyclerViewHolder viewHolder = new RecyclerViewHolder(v);
        return viewHolder;
    }


    /**
     * Binds one card from the option at position and from the cart. The click listener built here
     * captures position and the out-of-stock result as they were at bind time.
     */
    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        final MenuModel.CatList.ItemList.AddOnList.AddOnOptions pojo = list.get(position);

        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);

        // Any exception later in the bind is swallowed, for example when currentItemToAddToCart is
        // null during the selection check. The row is then left partly bound, with no click
        // listener.
        try {

            // With one or two options the card fills the parent: full height when images exist,
            // content height when they don't. Longer lists keep the inflated layout's own params.
            if (isAnyImageAvail) {
                if (list.size() <= 2) {
                    holder.layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                holder.layoutWithImg.setVisibility(View.VISIBLE);
                holder.layoutWithoutImg.setVisibility(View.GONE);
            } else {
                if (list.size() <= 2) {
                    holder.layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                holder.layoutWithImg.setVisibility(View.GONE);
                holder.layoutWithoutImg.setVisibility(View.VISIBLE);
            }

            //set addon name
            holder.name.setText(pojo.getName());
            holder.itemName1.setText(pojo.getName());

            // Set addon item image
            Bitmap bitmap = imagesHelper.getImageByAddonOptionID(pojo.getId()+"");
            if (bitmap != null) {
                holder.image.setImageBitmap(bitmap);
            } else {
                holder.image.setVisibility(View.INVISIBLE);
            }

            //set addon price
            boolean isPriceAvail = false;
            // The price comes from the portion name of the item being built: "P1" to "P6" each
            // pick the matching option price. Any other name, or no current item, leaves 0. A null
            // portion name throws into the catch; either way the price counts as unavailable.
            try {
                double price = 0.0;
                if (activity.currentItemToAddToCart != null && activity.currentItemToAddToCart.getItemPortionPriceName().equals("P1")) {
                    price = pojo.getP1();
                } else if (activity.currentItemToAddToCart != null && activity.currentItemToAddToCart.getItemPortionPriceName().equals("P2")) {
                    price = pojo.getP2();
                } else if (activity.currentItemToAddToCart != null && activity.currentItemToAddToCart.getItemPortionPriceName().equals("P3")) {
                    price = pojo.getP3();
                } else if (activity.currentItemToAddToCart != null && activity.currentItemToAddToCart.getItemPortionPriceName().equals("P4")) {
                    price = pojo.getP4();
                } else if (activity.currentItemToAddToCart != null && activity.currentItemToAddToCart.getItemPortionPriceName().equals("P5")) {
                    price = pojo.getP5();
                } else if (activity.currentItemToAddToCart != null && activity.currentItemToAddToCart.getItemPortionPriceName().equals("P6")) {
                    price = pojo.getP6();
                }

                // Only a positive price is shown. For example, 1.5 becomes LOCATION_CURRENCY
                // followed by Helper.getTwoDecimalDouble(1.5), set on both price views; 0 or less
                // hides it.
                if (price > 0) {
                    String itemPrice = ConstantVariables.LOCATION_CURRENCY + Helper.getTwoDecimalDouble(price);

                    holder.price.setText(itemPrice);
                    holder.price1.setText(itemPrice);
                    isPriceAvail = true;
                } else {
                    isPriceAvail = false;
                }

            } catch (Exception e) {
                isPriceAvail = false;
            }

            // Selection is read from the cart, not from the menu model, so the styling always
            // follows what onAddOnPutOrRemove stored last.
            boolean isAddonAlreadySelected = getIsAddonAlreadySelected(pojo, addOnCat, selectedItem);
            if (isAddonAlreadySelected) {
                holder.layout1.setBackground(context.getResources().getDrawable(R.drawable.bg_addon_woimg_selected));
                holder.checkIc1.setVisibility(View.VISIBLE);
                holder.price1.setTextColor(context.getResources().getColor(R.color.text_color_black));
                holder.itemName1.setTextColor(context.getResources().getColor(R.color.light_black2));
            } else {
                holder.layout1.setBackground(context.getResources().getDrawable(R.drawable.bg_addon_woimg));
                holder.checkIc1.setVisibility(View.GONE);
                holder.price1.setTextColor(context.getResources().getColor(R.color.text_color_black));
                holder.itemName1.setTextColor(context.getResources().getColor(R.color.light_black));
            }


            // With no price the image card hides its price, while the text-only card still shows a
            // zero amount in the location currency.
            if (isPriceAvail) {
                holder.price.setVisibility(View.VISIBLE);
            } else {
                holder.price.setVisibility(View.GONE);
                holder.price1.setText(ConstantVariables.LOCATION_CURRENCY + "0.00");
            }

            // The modifier spinners are bound on every row, but the bind methods hide them unless
            // this option is selected.
            holder.bindAddOnOptionModifier1(addOnCat.getAddOnOptionModifier1(), isAddonAlreadySelected, pojo);
            holder.bindAddOnOptionModifier2(addOnCat.getAddOnOptionModifier2(), isAddonAlreadySelected, pojo);

            // The badge shows only when the flag string is "true" in any case and the current time
            // falls in the option's from/to range. A null flag or a failing range check leaves the
            // option in stock.
            boolean isOutOfStock = false;
            try {
                // out of stock only within the configured date/time range
                if (pojo.getIsAddonOptionOutOfStock().equalsIgnoreCase("true")) {
                    String currentTime = ConstantVariables.getCurrentDateTimePlaceOrder(context);

                    isOutOfStock = ConstantVariables.isDateTimeInRange(currentTime,
                            pojo.getAddonOptionOOSFromDateTime(),
                            pojo.getAddonOptionOOSToDateTime());
                }

            } catch (Exception e) {
            }
            // Each badge is toggled in its own try, so a failure on one still lets the other be
            // set.
            if (isOutOfStock) {
                try {
                    holder.outOfStockLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }

                try {
                    holder.outOfStockLayout1.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }

            } else {
                try {
                    holder.outOfStockLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                }

                try {
                    holder.outOfStockLayout1.setVisibility(View.GONE);
                } catch (Exception e) {
                }

            }

            // The result is copied into a final local for the listener, so a stock window that
            // opens or closes later takes effect only once the row is bound again.
            final boolean finalIsOutOfStock = isOutOfStock;
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!finalIsOutOfStock) {
                        // onAddOnPutOrRemove toggles the option in the cart and returns an option
                        // id, which is then looked up in this list. If it is found, that row is
                        // redrawn along with the tapped one; -1 means only the tapped row is
                        // redrawn.
                        int addOnId = activity.onAddOnPutOrRemove(pojo, addOnCat, selectedItem, false, null, position, null, -1);
                        activity.calculateSelectedItem();

                        int recyclerViewIndexToChange = -1;

                        for (int i = 0; i < list.size(); i++) {
                            MenuModel.CatList.ItemList.AddOnList.AddOnOptions itemPojo = list.get(i);
                            if (itemPojo.getId() == addOnId) {
                                recyclerViewIndexToChange = i;
                                break;
                            }
                        }

                        // The tapped row is always redrawn so its selected styling and modifier
                        // spinners match the new cart state.
                        notifyItemChanged(position);

                        if (recyclerViewIndexToChange != -1) {
                            notifyItemChanged(recyclerViewIndexToChange);
                        }

                        //POPUP
                        if (isFromPopup) {
                            // Inside the popup the activity's add-on adapter is refreshed too, so
                            // the views outside this list catch up.
                            activity.refreshAddonRecyclerAdapter();
                        }

                        // A category with only one option moves on as soon as that option ends up
                        // selected and neither modifier has labels. If it has modifiers it stays
                        // so they can be chosen. Either way it returns here and skips the
                        // max-count check below.
                        if (list.size() == 1) {
                            if (getIsAddonAlreadySelected(pojo, addOnCat, selectedItem)) {
                                //click next button
                                List<String> modifier1Labels = ItemHelper.getLabels(addOnCat.getAddOnOptionModifier1());
                                List<String> modifier2Labels = ItemHelper.getLabels(addOnCat.getAddOnOptionModifier2());

                                if (modifier1Labels.isEmpty() && modifier2Labels.isEmpty()) {

                                    if (activity.isShowOnlySuggestiveItem) {
                                        // In suggestive-only mode CartHelper picks the next
                                        // add-on, given the activity's index minus one. A
                                        // non-empty error names the add-on to show, stored back
                                        // plus one. Example: index 3 passes 2; an answer of 4 sets
                                        // 5, and an empty error with 6 add-ons sets 7, one past
                                        // the end.
                                        AddonErrorModel addonErrorModel = CartHelper.getNextReqOrSuggestiveSellAddOn(activity.currentItemToAddToCart, activity.isShowOnlySuggestiveItem, activity.currentSelectedItemAddOnListIndex - 1);

                                        if (!addonErrorModel.getError().isEmpty()) {
                                            activity.currentSelectedItemAddOnListIndex = addonErrorModel.getAddonIndex() + 1;
                                        } else {
                                            activity.currentSelectedItemAddOnListIndex = activity.currentSelectedItemAddOnList.size() + 1;
                                        }

                                        activity.showItemAddonData(activity.currentSelectedItemAddOnListIndex, activity.ANIMATE_FOR_NEXT_ADDON);

                                    }
                                    else {
                                        // Outside suggestive-only mode, the activity's own
                                        // next-button handling moves on.
                                        activity.nextAddonBtnClick();
                                    }
                                }
                                return;
                            }
                        }


                    } else {
                        return;
                    }

                    // For a multi-select category (display type "m", any case), or for a tap that
                    // left this option unselected, it moves on only when the cart count for the
                    // category equals the category maximum. Example: with max 2, one entry stays
                    // and the second pick moves on. A single-select tap that selected the option
                    // skips this check.
                    if ((addOnCat.getDispType() != null && addOnCat.getDispType().toLowerCase().equals("m"))
                            || !getIsAddonAlreadySelected(pojo, addOnCat, selectedItem)) {
                        // move on only once the maximum number of options is picked
                        if (getNoOfAddonAlreadySelected(pojo, addOnCat, selectedItem) != addOnCat.getMax()) {
                            return;
                        }
                    }

                    // Moving on follows the same route as the single-option case and happens only
                    // when neither modifier has labels.
                    List<String> modifier1Labels = ItemHelper.getLabels(addOnCat.getAddOnOptionModifier1());
                    List<String> modifier2Labels = ItemHelper.getLabels(addOnCat.getAddOnOptionModifier2());

                    if (modifier1Labels.isEmpty() && modifier2Labels.isEmpty()) {
                        if (activity.isShowOnlySuggestiveItem) {
                            AddonErrorModel addonErrorModel = CartHelper.getNextReqOrSuggestiveSellAddOn(activity.currentItemToAddToCart, activity.isShowOnlySuggestiveItem, activity.currentSelectedItemAddOnListIndex - 1);
                            if (!addonErrorModel.getError().isEmpty()) {
                                activity.currentSelectedItemAddOnListIndex = addonErrorModel.getAddonIndex() + 1;
                            } else {
                                activity.currentSelectedItemAddOnListIndex = activity.currentSelectedItemAddOnList.size() + 1;
                            }
                            activity.showItemAddonData(activity.currentSelectedItemAddOnListIndex, activity.ANIMATE_FOR_NEXT_ADDON);
                        }
                        else {
                            activity.nextAddonBtnClick();
                        }
                    }

                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Swaps in a new empty list, so the caller's list is left as it was and the view shows no
     * rows.
     */
    public void clearList() {
        list = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * The item id is the position itself.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position as the view type gives each row its own type. A holder built for one
     * position is then never reused at another, and the layout chosen in onCreateViewHolder stays
     * with that row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Sets the spinner to the modifier 1 label saved on the cart option with this option's id,
     * under the first cart add-on whose id equals the category id. With no such entry the spinner
     * keeps its default. ArrayAdapter.getPosition returns -1 for a label that is not in the
     * adapter.
     */
    private void setSelectedModifier1(Spinner spinner, ArrayAdapter<String> dataAdapter, MenuModel.CatList.ItemList.AddOnList.AddOnOptions pojo) {
        ArrayList<CartModel.ItemListCart.AddOnListCart> cartAddonList = activity.currentItemToAddToCart.getCartAddonList();
        if (cartAddonList != null && !cartAddonList.isEmpty()) {
            for (int j = 0; j < cartAddonList.size(); j++) {
                CartModel.ItemListCart.AddOnListCart cartAddon = cartAddonList.get(j);

                if (cartAddon.getId() == addOnCat.getId()) {
                    ArrayList<CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart> cartAddonOptions = cartAddon.getAddOnOptions();

                    if (cartAddonOptions != null && !cartAddonOptions.isEmpty()) {

                        for (int k = 0; k < cartAddonOptions.size(); k++) {
                            CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart cartAddonOption = cartAddonOptions.get(k);
                            int addonID = cartAddonOption.getId();

                            if (addonID == pojo.getId()) {
                                // Reads the entry again through the j and k indexes; it is the
                                // same object as cartAddonOption.
                                String modifier1Selected = activity.currentItemToAddToCart.getCartAddonList().get(j).getAddOnOptions().
                                        get(k).getSelectedLabelMod1();
                                spinner.setSelection(dataAdapter.getPosition(modifier1Selected));
                                break;
                            }

                        }

                    }

                    // Only the first cart add-on matching the category is looked at, found or not.
                    break;
                }
            }
        }
    }

    /**
     * Same lookup as setSelectedModifier1, but it restores the modifier 2 label.
     */
    private void setSelectedModifier2(Spinner spinner, ArrayAdapter<String> dataAdapter, MenuModel.CatList.ItemList.AddOnList.AddOnOptions pojo) {
        ArrayList<CartModel.ItemListCart.AddOnListCart> cartAddonList = activity.currentItemToAddToCart.getCartAddonList();
        if (cartAddonList != null && !cartAddonList.isEmpty()) {
            for (int j = 0; j < cartAddonList.size(); j++) {
                CartModel.ItemListCart.AddOnListCart cartAddon = cartAddonList.get(j);

                if (cartAddon.getId() == addOnCat.getId()) {
                    ArrayList<CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart> cartAddonOptions = cartAddon.getAddOnOptions();

                    if (cartAddonOptions != null && !cartAddonOptions.isEmpty()) {

                        for (int k = 0; k < cartAddonOptions.size(); k++) {
                            CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart cartAddonOption = cartAddonOptions.get(k);
                            int addonID = cartAddonOption.getId();

                            if (addonID == pojo.getId()) {
                                String modifier2Selected = activity.currentItemToAddToCart.getCartAddonList().get(j).getAddOnOptions().
                                        get(k).getSelectedLabelMod2();
                                spinner.setSelection(dataAdapter.getPosition(modifier2Selected));
                                break;
                            }

                        }

                    }

                    break;
                }
            }
        }
    }

    /**
     * True only when the first cart add-on whose id equals the category id holds an option with
     * this option's id and its isSelected flag set. An entry that is present but unselected, a
     * null or empty cart list, or no matching category all give false. selectedItem is not read.
     */
    public boolean getIsAddonAlreadySelected(MenuModel.CatList.ItemList.AddOnList.AddOnOptions pojo, MenuModel.CatList.ItemList.AddOnList addOnCat, MenuModel.CatList.ItemList selectedItem) {

        ArrayList<CartModel.ItemListCart.AddOnListCart> cartAddonList = activity.currentItemToAddToCart.getCartAddonList();
        if (cartAddonList != null && !cartAddonList.isEmpty()) {
            for (int j = 0; j < cartAddonList.size(); j++) {
                CartModel.ItemListCart.AddOnListCart cartAddon = cartAddonList.get(j);
                if (cartAddon.getId() == addOnCat.getId()) {
                    ArrayList<CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart> cartAddonOptions = cartAddon.getAddOnOptions();

                    if (cartAddonOptions != null && !cartAddonOptions.isEmpty()) {
                        for (int k = 0; k < cartAddonOptions.size(); k++) {
                            CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart cartAddonOption = cartAddonOptions.get(k);
                            int addonID = cartAddonOption.getId();

                            if (addonID == pojo.getId() && cartAddonOption.isSelected()) {
                                return true;
                            }
                        }

                    }

                    break;
                }
            }
        }

        return false;
    }

    /**
     * Counts every option entry stored under the first cart add-on matching the category, whether
     * or not it is flagged selected; pojo and selectedItem do not change the result. No matching
     * category, or a null options list, gives 0.
     */
    public int getNoOfAddonAlreadySelected(MenuModel.CatList.ItemList.AddOnList.AddOnOptions pojo, MenuModel.CatList.ItemList.AddOnList addOnCat, MenuModel.CatList.ItemList selectedItem) {

        ArrayList<CartModel.ItemListCart.AddOnListCart> cartAddonList = activity.currentItemToAddToCart.getCartAddonList();
        if (cartAddonList != null && !cartAddonList.isEmpty()) {
            for (int j = 0; j < cartAddonList.size(); j++) {
                CartModel.ItemListCart.AddOnListCart cartAddon = cartAddonList.get(j);
                if (cartAddon.getId() == addOnCat.getId()) {
                    ArrayList<CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart> cartAddonOptions = cartAddon.getAddOnOptions();

                    if (cartAddonOptions != null) {
                        return cartAddonOptions.size();
                    } else {
                        return 0;
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Keeps a reference to the host RecyclerView.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }


    /**
     * Holds the views of both card variants (with and without an image) and both sizes of each
     * modifier spinner, so the bind code can choose between them per row.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        FontsHelper fontsHelper;
        TextView name, price, addItemText, outOfStockLayout, outOfStockLayout1, itemName1, price1;
        RelativeLayout layout,layoutWithImg, layoutWithoutImg, layout1;
        Spinner addOnModifiersContainer1, addOnModifiersContainer2, addOnModifiersContainer1Big, addOnModifiersContainer2Big;
        ImageView image, spinnerArrowDown, spinnerArrowDown2, spinnerArrowDownBig, spinnerArrowDown2Big, checkIc1;
        LinearLayout modifier1withArrow, modifier2withArrow, modifier1withArrowBig, modifier2withArrowBig;

        DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;
        public RecyclerViewHolder(View itemView) {
            super(itemView);
            // Settings and fonts are created per holder. The name colour is the location's primary
            // colour string, and Color.parseColor throws IllegalArgumentException for a string it
            // can't parse, which makes holder creation fail.
            deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
            fontsHelper = new FontsHelper(context);
            name = (TextView) itemView.findViewById(R.id.name);
            price = (TextView) itemView.findViewById(R.id.price);
            layout = (RelativeLayout) itemView.findViewById(R.id.layout);
            addOnModifiersContainer1 = (Spinner) itemView.findViewById(R.id.addOnModifiersContainer1);
            addOnModifiersContainer2 = (Spinner) itemView.findViewById(R.id.addOnModifiersContainer2);
            outOfStockLayout1 = (TextView) itemView.findViewById(R.id.outOfStockLayout1);
            outOfStockLayout = (TextView) itemView.findViewById(R.id.outOfStockLayout);
            addOnModifiersContainer1Big = (Spinner) itemView.findViewById(R.id.addOnModifiersContainer1Big);
            addOnModifiersContainer2Big = (Spinner) itemView.findViewById(R.id.addOnModifiersContainer2Big);
            image = (ImageView) itemView.findViewById(R.id.image);
            layoutWithImg = (RelativeLayout) itemView.findViewById(R.id.layoutWithImg);
            layoutWithoutImg = (RelativeLayout) itemView.findViewById(R.id.layoutWithoutImg);
            layout1 = (RelativeLayout) itemView.findViewById(R.id.layout1);
            itemName1 = (TextView) itemView.findViewById(R.id.itemName1);
            price1 = (TextView) itemView.findViewById(R.id.price1);
            checkIc1 = (ImageView) itemView.findViewById(R.id.checkIc1);
            spinnerArrowDown = (ImageView) itemView.findViewById(R.id.spinnerArrowDown);
            spinnerArrowDown2 = (ImageView) itemView.findViewById(R.id.spinnerArrowDown2);
            spinnerArrowDownBig = (ImageView) itemView.findViewById(R.id.spinnerArrowDownBig);
            spinnerArrowDown2Big = (ImageView) itemView.findViewById(R.id.spinnerArrowDown2Big);
            modifier1withArrow = (LinearLayout) itemView.findViewById(R.id.modifier1withArrow);
            modifier2withArrow = (LinearLayout) itemView.findViewById(R.id.modifier2withArrow);
            modifier1withArrowBig = (LinearLayout) itemView.findViewById(R.id.modifier1withArrowBig);
            modifier2withArrowBig = (LinearLayout) itemView.findViewById(R.id.modifier2withArrowBig);

            fontsHelper.applyFontsToTextView(name, fontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(price, fontsHelper.fontRegular);

            name.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));

        }

        // *bind modifier1*//

        public void bindAddOnOptionModifier1(MenuModel.CatList.ItemList.AddOnList.AddOnOptionModifier1 addOnOptionModifier, boolean isAddonAlreadySelected, MenuModel.CatList.ItemList.AddOnList.AddOnOptions pojo) {

            // Starts from the regular spinner, arrow and wrapper, and switches to the Big set when
            // the list has any images.
            Spinner sp = addOnModifiersContainer1;
            LinearLayout spinnerWithArrow = modifier1withArrow;
            ImageView spinnerArrow = spinnerArrowDown;

            if (isAnyImageAvail) {
                sp = addOnModifiersContainer1Big;
                spinnerArrow = spinnerArrowDownBig;
                spinnerWithArrow = modifier1withArrowBig;
            }
            final LinearLayout finalSpinnerWithArrow = spinnerWithArrow;

            try {
                if (addOnOptionModifier != null) {
                    // Labels and factors are parallel lists, so spinner position i picks label i
                    // and factor i together.
                    List<String> labels = ItemHelper.getLabels(addOnOptionModifier);
                    final List<Double> addonOptionfactors = ItemHelper.getModifierFactors(addOnOptionModifier);


                    final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_text, labels);
                    dataAdapter.setDropDownViewResource(R.layout.spinner_text);
                    sp.setAdapter(dataAdapter);
                    sp.setDropDownWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

                    // Restores the saved choice before the listener is attached.
                    setSelectedModifier1(sp, dataAdapter, pojo);

                    // Each choice is written back to the cart and totals are recalculated. The
                    // wrapper click listeners are only set here, so the wrapper opens the spinner
                    // only after a first selection event.
                    sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The regular wrapper opens the regular modifier 1 spinner and gets
                            // the selected background.
                            modifier1withArrow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    addOnModifiersContainer1.performClick();
                                }
                            });

                            modifier1withArrow.setBackgroundResource(R.drawable.bg_spinner_selected);

                            // In the image variant the Big wrapper gets the plain spinner
                            // background and opens the Big spinner.
                            if (isAnyImageAvail) {
                                finalSpinnerWithArrow.setBackgroundResource(R.drawable.bg_spinner);
                                finalSpinnerWithArrow.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        addOnModifiersContainer1Big.performClick();
                                    }
                                });
                            }

                            String leftLabel = labels.get(position);

                            double factor = addonOptionfactors.get(position);

                            // The choice is stored on the cart option with this option's id, under
                            // the first cart add-on matching the category. If there is none, only
                            // the recalculation below runs.
                            ArrayList<CartModel.ItemListCart.AddOnListCart> cartAddonList = activity.currentItemToAddToCart.getCartAddonList();
                            if (cartAddonList != null && !cartAddonList.isEmpty()) {
                                for (int j = 0; j < cartAddonList.size(); j++) {
                                    CartModel.ItemListCart.AddOnListCart cartAddon = cartAddonList.get(j);
                                    if (cartAddon.getId() == addOnCat.getId()) {
                                        ArrayList<CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart> cartAddonOptions = cartAddon.getAddOnOptions();

                                        if (cartAddonOptions != null && !cartAddonOptions.isEmpty()) {

                                            for (int k = 0; k < cartAddonOptions.size(); k++) {
                                                CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart cartAddonOption = cartAddonOptions.get(k);
                                                int addonID = cartAddonOption.getId();

                                                if (addonID == pojo.getId()) {

                                                    //set modifier 1 label
                                                    activity.currentItemToAddToCart.getCartAddonList().get(j).getAddOnOptions().
                                                            get(k).setSelectedLabelMod1(leftLabel);

                                                    //set factor 1
                                                    activity.currentItemToAddToCart.getCartAddonList().get(j).getAddOnOptions().get(k).setSelectedFactorMod1(factor);

                                                    // modifier 1 sets the amount only while modifier 2 is unset
                                                    if (!cartAddonOption.getSelectedLabelMod1().isEmpty() && cartAddonOption.getSelectedLabelMod2().isEmpty()) {
                                                        // Example: unit price 2.00 and factor 1.5 give an
                                                        // amount of 3.00.
                                                        activity.currentItemToAddToCart.getCartAddonList().get(j).getAddOnOptions().get(k).setAmt(cartAddonOption.getUnitPrice() * factor);
                                                    }
                                                    break;
                                                }
                                            }

                                        }

                                        break;
                                    }
                                }
                            }

                            // Runs after every selection, even when no cart entry was updated, so
                            // the activity's totals follow the spinner.
                            activity.calculateSelectedItem();

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                    // The visibility set here is overridden below when the option is not selected.
                    sp.setVisibility(View.VISIBLE);
                    spinnerArrow.setVisibility(View.VISIBLE);
                    spinnerWithArrow.setVisibility(View.VISIBLE);

                } else {
                    sp.setVisibility(View.GONE);
                    spinnerArrow.setVisibility(View.GONE);
                    spinnerWithArrow.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Any exception while building the spinner hides it and its arrow and wrapper.
                sp.setVisibility(View.GONE);
                spinnerArrow.setVisibility(View.GONE);
                spinnerWithArrow.setVisibility(View.GONE);
            }
            // An option that is not selected never shows this modifier, whatever happened above.
            if (!isAddonAlreadySelected) {
                sp.setVisibility(View.GONE);
                spinnerArrow.setVisibility(View.GONE);
                spinnerWithArrow.setVisibility(View.GONE);
            }
        }


        // *bind modifier 2*//

        public void bindAddOnOptionModifier2(MenuModel.CatList.ItemList.AddOnList.AddOnOptionModifier1 addOnOptionModifier, boolean isAddonAlreadySelected, MenuModel.CatList.ItemList.AddOnList.AddOnOptions pojo) {

            // Works like bindAddOnOptionModifier1 for the second modifier, with its own regular
            // and Big views.
            Spinner sp = addOnModifiersContainer2;
            ImageView spinnerArrow = spinnerArrowDown2;
            LinearLayout spinnerWithArrow = modifier2withArrow;

            if (isAnyImageAvail) {
                sp = addOnModifiersContainer2Big;
                spinnerArrow = spinnerArrowDown2Big;
                spinnerWithArrow = modifier2withArrowBig;
            }
            final LinearLayout finalSpinnerWithArrow = spinnerWithArrow;

            try {
                if (addOnOptionModifier != null) {
                    List<String> labels = ItemHelper.getLabels(addOnOptionModifier);
                    final List<Double> addonOptionfactors = ItemHelper.getModifierFactors(addOnOptionModifier);

                    final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_text, labels);
                    dataAdapter.setDropDownViewResource(R.layout.spinner_text);
                    sp.setDropDownWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                    sp.setAdapter(dataAdapter);
                    setSelectedModifier2(sp, dataAdapter, pojo);

                    sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            // The wrapper first opens the regular spinner. In the image variant
                            // finalSpinnerWithArrow is modifier2withArrowBig, so the next block
                            // replaces this listener with one that opens the Big spinner.
                            finalSpinnerWithArrow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    addOnModifiersContainer2.performClick();
                                }
                            });

                            if (isAnyImageAvail) {
                                finalSpinnerWithArrow.setBackgroundResource(R.drawable.bg_spinner);
                                modifier2withArrowBig.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        addOnModifiersContainer2Big.performClick();
                                    }
                                });
                            }

                            // The regular modifier 2 wrapper is marked selected on every selection
                            // event.
                            modifier2withArrow.setBackgroundResource(R.drawable.bg_spinner_selected);

                            String leftLabel = labels.get(position);

                            double factor = addonOptionfactors.get(position);

                            ArrayList<CartModel.ItemListCart.AddOnListCart> cartAddonList = activity.currentItemToAddToCart.getCartAddonList();
                            if (cartAddonList != null && !cartAddonList.isEmpty()) {
                                for (int j = 0; j < cartAddonList.size(); j++) {
                                    CartModel.ItemListCart.AddOnListCart cartAddon = cartAddonList.get(j);
                                    if (cartAddon.getId() == addOnCat.getId()) {
                                        ArrayList<CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart> cartAddonOptions = cartAddon.getAddOnOptions();

                                        if (cartAddonOptions != null && !cartAddonOptions.isEmpty()) {

                                            for (int k = 0; k < cartAddonOptions.size(); k++) {
                                                CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart cartAddonOption = cartAddonOptions.get(k);
                                                int addonID = cartAddonOption.getId();

                                                if (addonID == pojo.getId()) {
                                                    //set modifier 2 label
                                                    activity.currentItemToAddToCart.getCartAddonList().get(j).getAddOnOptions().
                                                            get(k).setSelectedLabelMod2(leftLabel);

                                                    //set factor 2
                                                    activity.currentItemToAddToCart.getCartAddonList().get(j).getAddOnOptions().get(k).setSelectedFactorMod2(factor);

                                                    //update amount
                                                    if (!cartAddonOption.getSelectedLabelMod1().isEmpty() && !cartAddonOption.getSelectedLabelMod2().isEmpty()) {
                                                        // Whenever the modifier 2 label is set, the amount
                                                        // becomes unit price times the modifier 2 factor
                                                        // alone, replacing any amount from modifier 1.
                                                        // Example: unit 2.00, modifier 1 factor 1.5 and
                                                        // modifier 2 factor 2 give 4.00, not 6.00. With an
                                                        // empty modifier 2 label the amount is left
                                                        // unchanged.
                                                        activity.currentItemToAddToCart.getCartAddonList().get(j).getAddOnOptions().get(k).setAmt(cartAddonOption.getUnitPrice() * factor);
                                                        break;
                                                    } else if (!cartAddonOption.getSelectedLabelMod2().isEmpty()) {
                                                        activity.currentItemToAddToCart.getCartAddonList().get(j).getAddOnOptions().get(k).setAmt(cartAddonOption.getUnitPrice() * factor);
                                                        break;
                                                    } else {
                                                        break;
                                                    }
                                                }
                                            }

                                        }

                                        break;
                                    }
                                }
                            }

                            // Totals are recalculated after every modifier 2 selection, as for
                            // modifier 1.
                            activity.calculateSelectedItem();

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                    sp.setVisibility(View.VISIBLE);
                    spinnerArrow.setVisibility(View.VISIBLE);
                    spinnerWithArrow.setVisibility(View.VISIBLE);

                } else {
                    sp.setVisibility(View.GONE);
                    spinnerArrow.setVisibility(View.GONE);
                    spinnerWithArrow.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                sp.setVisibility(View.GONE);
                spinnerArrow.setVisibility(View.GONE);
                spinnerWithArrow.setVisibility(View.GONE);
            }
            // An option that is not selected never shows the second modifier either.
            if (!isAddonAlreadySelected) {
                sp.setVisibility(View.GONE);
                spinnerArrow.setVisibility(View.GONE);
                spinnerWithArrow.setVisibility(View.GONE);
            }
        }

    }
}
