package com.taldedex.kiosk.activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.adapter.AddonOptionBIGItemListRecyclerAdapter;
import com.taldedex.kiosk.adapter.ItemPortionListRecyclerAdapter;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.CartHelper;
import com.taldedex.kiosk.helper.ConnectionHelper;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.helper.ImagesHelper;
import com.taldedex.kiosk.helper.ItemHelper;
import com.taldedex.kiosk.model.CartModel;
import com.taldedex.kiosk.model.ItemConvertedDataModel;
import com.taldedex.kiosk.model.MenuModel;
import com.taldedex.kiosk.model.PortionModel;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

/**
 * Walks a kiosk item through a sequence of screens: portion selection, then one add-on group per
 * step, then review.
 */
public class MenuActivity extends BaseAppCompatTimerActivity implements ConnectionHelper.ConnectivityListener {
    public int ANIMATE_FOR_PREV_ADDON = 1;
    public int ANIMATE_FOR_NEXT_ADDON = 2;
    public ArrayList<MenuModel.CatList.ItemList.AddOnList> currentSelectedItemAddOnList = new ArrayList<>();
    /**
     * 0 means the portion screen; k from 1 upward means add-on group k - 1.
     */
    public int currentSelectedItemAddOnListIndex = 0;
    public boolean isShowOnlySuggestiveItem = true;
    Context context;
    boolean isShowOnly3Addon = true;
    LinearLayout bottomBtnsLayout;
    RelativeLayout addonDetailsDetailsD;

    TextView selectedItemAddonCatName, selectedItemAddonCatName2, selectedItemAddonCatDesc2, selectedItemNameEdit;
    RelativeLayout addonOptionNameDescRL;
    LinearLayout addEditMoreItemAddonBtn;
    MaterialButton prevAddonBtn, nextAddonBtn, skipCustomizationBtn;
    public ImageView backButtonIV;
    RecyclerView addonOptionBigListRecyclerView;

    LinearLayout itemDetailsD;
    ImageView selectedItemImageD;
    TextView selectedItemNameD, selectedItemDescriptionD, portionTitleD;
    RecyclerView portionBigListRecyclerView;
    ImagesHelper imagesHelper;
    FontsHelper fontsHelper;
    CardView orderNowCardV;
    TextView orderNowBtn;

    TextView noThanksBtn;

    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;
    ItemPortionListRecyclerAdapter itemPortionListRecyclerAdapter;
    public MaterialButton removeItemBtn;

    public CartModel.ItemListCart currentItemToAddToCart;
    public MenuModel.CatList selectedCategory;

    public void onItemClick(final MenuModel.CatList.ItemList pojo,
                            final ItemConvertedDataModel itemConvertedDataModel) {

        isShowOnlySuggestiveItem = true;
        skipCustomizationBtn.setText("Skip Customization");
        fontsHelper = new FontsHelper(this);
        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);

        ArrayList<MenuModel.CatList.ItemList.AddOnList> selectedAddOnList = new ArrayList<>();
        if (pojo != null && pojo.getAddOnList() != null) {
            selectedAddOnList = pojo.getAddOnList();
        }

        // selectedCategory, pojo and itemConvertedDataModel are dereferenced without null checks,
        // so all three must be set before this call.
        int selectedCategoryID = selectedCategory.getCatId();
        int selectedItemPortionID = itemConvertedDataModel.getPortionModel().getCP().getId();
        int selectedItemID = itemConvertedDataModel.getItemId();
        String selectedItemName = itemConvertedDataModel.getItemName();

        String selectedItemDescription = pojo.getDesc();
        String selectedItemNo = "";
        // The POS id is stored before the description lookup, so if the lookup throws, the item
        // number is kept and the menu description stays.
        try {
            if (pojo.getPOSItemId() != null) {
                selectedItemNo = pojo.getPOSItemId();
                selectedItemDescription = ItemHelper.getItemDescription(pojo.getPOSItemId());
            }
        } catch (Exception ignore) {

        }
        String selectedItemAlias = itemConvertedDataModel.getItemPortionPriceName();

        // The base price and the current price both start at the portion's price.
        double itemPrice = itemConvertedDataModel.getPrice();
        double baseItemPrice = itemConvertedDataModel.getPrice();
        boolean selectedItemAddOnAvailable = itemConvertedDataModel.isAddOnAvailable();
        boolean selectedItemRequiredAvailable = itemConvertedDataModel.isReqdAvailable();
        boolean selectedItemTaxAvailable = itemConvertedDataModel.isTaxFree();
        String selectedCatType = selectedCategory.getCatType();
        String selectedItemPortion = itemConvertedDataModel.getPortionName();
        double selectedCatMinPrice = pojo.getMinP();
        double selectedCatMaxPrice = pojo.getMaxP();
        int selectedItemMinQty = itemConvertedDataModel.getMinQ();
        int selectedItemMaxQty = itemConvertedDataModel.getMaxQ();
        int isPOSModifierEnabled = itemConvertedDataModel.getIsPOSModifierEnabled();
        boolean isAllowCoupon = pojo.isAllowCoupon();
        boolean isAllowDiscount = pojo.isAllowDiscount();
        MenuModel.CatList.ItemList.SpecialOffer specialOffer = pojo.getSpecialOffer();

        if (itemConvertedDataModel.getPortionList() != null && !itemConvertedDataModel.getPortionList().isEmpty()) {
            if (itemConvertedDataModel.getCartP() != null) {
                try {
                    selectedItemPortionID = itemConvertedDataModel.getPortionModel().getCP().getId();
                } catch (Exception ignore) {
                }
            }
        }

        currentItemToAddToCart = new CartModel.ItemListCart(selectedCategoryID, selectedItemPortionID, selectedItemID,
                selectedItemName, selectedItemAlias, baseItemPrice,
                itemPrice, 1, selectedItemAddOnAvailable, selectedItemRequiredAvailable,
                selectedItemTaxAvailable,
                "",
                selectedCatType,
                selectedItemPortion, itemPrice, false, selectedCatMinPrice, selectedCatMaxPrice, selectedItemMinQty, selectedItemMaxQty, isPOSModifierEnabled,
                isAllowCoupon, isAllowDiscount, specialOffer, false, "", "",
                new ArrayList<>(), -1, selectedItemDescription, selectedItemNo);
        // This runs before calculateSelectedItem, so the calculation sees the item with its
        // default add-on options already applied.
        addDfltAddonOptions(pojo, itemConvertedDataModel);

        calculateSelectedItem();

        // This is pojo's add-on list, or a fresh empty list when pojo or its list is null.
        this.currentSelectedItemAddOnList = selectedAddOnList;
        int addonIndex = 0;

        this.currentSelectedItemAddOnListIndex = 0;

        // This points selectedCategory at the matching category in menuModelG. If no category id
        // matches, selectedCategory keeps its earlier value.
        for (int i = 0; i < ConstantVariables.menuModelG.getCatList().size(); i++) {
            if (ConstantVariables.menuModelG.getCatList().get(i).getCatId() == currentItemToAddToCart.getCatId()) {
                selectedCategory = ConstantVariables.menuModelG.getCatList().get(i);
                for (int j = 0; j < ConstantVariables.menuModelG.getCatList().get(i).getItemList().size(); j++) {
                    if (ConstantVariables.menuModelG.getCatList().get(i).getItemList().get(j).getId() == currentItemToAddToCart.getId()) {
                        break;
                    }
                }
                break;
            }
        }
        // addonIndex is always 0 here, so a newly clicked item always opens on the portion screen
        // first.
        this.currentSelectedItemAddOnListIndex = addonIndex;
        showAddonLayout();
        showItemAddonData(this.currentSelectedItemAddOnListIndex, ANIMATE_FOR_NEXT_ADDON);
    }

    private void showItemPortion(MenuModel.CatList.ItemList selectedItem) {
        addonDetailsDetailsD.setVisibility(View.GONE);
        addonOptionNameDescRL.setVisibility(View.GONE);
        skipCustomizationBtn.setVisibility(View.GONE);

        bottomBtnsLayout.setVisibility(View.GONE);

        itemDetailsD.setVisibility(View.VISIBLE);
        noThanksBtn.setVisibility(View.GONE);

        TranslateAnimation textboxAnimation = new TranslateAnimation(250, 0, 0, 0);
        textboxAnimation.setDuration(350);
        selectedItemAddonCatName.startAnimation(textboxAnimation);
        selectedItemAddonCatName.setText("Select item portion");
        selectedItemAddonCatName.setVisibility(View.GONE);

        String imageName = "";
        // The image key is the item id, replaced by the POS id when that is non-empty. A null POS
        // id throws and keeps the item id.
        imageName = currentItemToAddToCart.getId() + "";
        try {
            if (!currentItemToAddToCart.getPOSItemId().isEmpty()) {
                imageName = "" + currentItemToAddToCart.getPOSItemId();
            }
        } catch (Exception ignore) {
        }
        final Bitmap imageBitmap = imagesHelper.getImageByItemID(imageName);
        // Items without a stored image get the placeholder.
        if (imageBitmap != null) {
            selectedItemImageD.setImageBitmap(imageBitmap);
        } else {
            selectedItemImageD.setImageDrawable(context.getResources().getDrawable(R.drawable.no_food_img));
        }
        selectedItemNameD.setText(currentItemToAddToCart.getName());
        try {
            // If selectedCategory is null, the field is cleared instead of failing.
            selectedItemNameEdit.setText(selectedCategory.CatName);
        } catch (Exception e) {
            selectedItemNameEdit.setText("");
        }
        String descFromPOS = "";
        try {
            descFromPOS = ItemHelper.getItemDescription(currentItemToAddToCart.getPOSItemId());
        } catch (Exception ignore) {
        }

        String selectedItemDescription = currentItemToAddToCart.getDesc();
        // The POS description takes priority over the stored one when it is non-empty; a failed
        // lookup leaves "" and keeps the stored text.
        if (!descFromPOS.isEmpty()) {
            selectedItemDescription = descFromPOS;
        }
        selectedItemDescriptionD.setText(selectedItemDescription);

        ArrayList<PortionModel> portionList = getPortionList(selectedItem);
        // The heading appears only when there is an actual choice of more than one portion.
        if (portionList.size() > 1) {
            portionTitleD.setText("Make a Selection Below");
            portionTitleD.setVisibility(View.VISIBLE);
            portionBigListRecyclerView.setVisibility(View.VISIBLE);
        } else {
            portionTitleD.setText("Price");
            portionTitleD.setVisibility(View.GONE);
        }

        fontsHelper = new FontsHelper(this);
        fontsHelper.applyFontsToTextView(selectedItemNameD, FontsHelper.fontBold);
        fontsHelper.applyFontsToTextView(selectedItemDescriptionD, FontsHelper.fontLight);
        fontsHelper.applyFontsToTextView(portionTitleD, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(orderNowBtn, FontsHelper.fontRegular);

        // An item counts as out of stock only when its flag is "true" (any case) and the current
        // time falls inside its out-of-stock window; a missing flag or an unparsable date makes
        // the catch treat the item as available.
        boolean isOutOfStockItem = false;
        try {
            if (selectedItem.getIsOutOfStock().equalsIgnoreCase("true")) {
                String currentDateTime = ConstantVariables.getCurrentDateTimePlaceOrder(context);
                String itemFromDateTime = selectedItem.getItemOOSFromDateTime();
                String itemToDateTime = selectedItem.getItemOOSToDateTime();
                isOutOfStockItem = ConstantVariables.isDateTimeInRange(currentDateTime, itemFromDateTime, itemToDateTime);
            }
        } catch (Exception ignore) {

        }

        if (isOutOfStockItem) {
            selectedItemNameD.setTextColor(context.getResources().getColor(R.color.disabled_color));
            selectedItemDescriptionD.setTextColor(context.getResources().getColor(R.color.disabled_color));
            // The card shadow is the card colour darkened by a factor of 0.8.
            String outerShadowColor = Helper.darkenColor("#DADADA", 0.8f);
            orderNowCardV.setCardBackgroundColor(Color.parseColor("#DADADA"));
            // Shadow colours can only be set on API 28 and above; older devices keep the default
            // shadow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                orderNowCardV.setOutlineAmbientShadowColor(Color.parseColor(outerShadowColor));
                orderNowCardV.setOutlineSpotShadowColor(Color.parseColor(outerShadowColor));
            }
            orderNowBtn.setTextColor(context.getResources().getColor(R.color.black));
            orderNowBtn.setText("Temporarily Unavailable");
            selectedItemImageD.setColorFilter(Color.parseColor("#6D000000"));
        } else {
            selectedItemNameD.setTextColor(context.getResources().getColor(R.color.black));
            selectedItemDescriptionD.setTextColor(context.getResources().getColor(R.color.light_black2));
            String outerShadowColor = Helper.darkenColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor(), 0.8f);
            // Color.parseColor throws on a malformed colour string, so the configured location
            // colour must be a valid colour string.
            orderNowCardV.setCardBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                orderNowCardV.setOutlineAmbientShadowColor(Color.parseColor(outerShadowColor));
                orderNowCardV.setOutlineSpotShadowColor(Color.parseColor(outerShadowColor));
            }
            orderNowBtn.setTextColor(context.getResources().getColor(R.color.white));
            orderNowBtn.setText("ORDER NOW");
            // The same views are reused for every item, so the dimming and colours from an
            // unavailable item must be undone here.
            selectedItemImageD.clearColorFilter();
        }

        TranslateAnimation listAddon1Animation = new TranslateAnimation(-500, 0, 0, 0);
        listAddon1Animation.setDuration(400);
        addonOptionBigListRecyclerView.startAnimation(listAddon1Animation);

        itemPortionListRecyclerAdapter = new ItemPortionListRecyclerAdapter(portionList, context, MenuActivity.this, true, selectedItem);
        // A single horizontal row, so portions scroll sideways.
        RecyclerView.LayoutManager addonOption1LayoutManager = new GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false);
        portionBigListRecyclerView.setLayoutManager(addonOption1LayoutManager);
        portionBigListRecyclerView.setItemAnimator(new DefaultItemAnimator());
        portionBigListRecyclerView.setAdapter(itemPortionListRecyclerAdapter);
    }

    /**
     * index follows the scheme of currentSelectedItemAddOnListIndex. animateForPrevOrNextAddon
     * picks the slide direction, and any other value shows the list without sliding.
     */
    public void showItemAddonData(int index, int animateForPrevOrNextAddon) {
        MenuModel.CatList.ItemList selectedItem = null;
        for (int i = 0; i < ConstantVariables.menuModelG.getCatList().size(); i++) {
            if (ConstantVariables.menuModelG.getCatList().get(i).getCatId() == currentItemToAddToCart.getCatId()) {
                selectedCategory = ConstantVariables.menuModelG.getCatList().get(i);
                for (int j = 0; j < ConstantVariables.menuModelG.getCatList().get(i).getItemList().size(); j++) {
                    if (ConstantVariables.menuModelG.getCatList().get(i).getItemList().get(j).getId() == currentItemToAddToCart.getId()) {
                        selectedItem = ConstantVariables.menuModelG.getCatList().get(i).getItemList().get(j);
                        break;
                    }
                }
                break;
            }
        }
        // If the item is no longer in menuModelG, nothing on screen changes.
        if (selectedItem == null) {
            return;
        }

        // Index 0 is the portion screen, add-on groups start at index 1
        int selectedIndex1 = index - 1;

        if (index == 0) {
            backButtonIV.setVisibility(View.VISIBLE);
            removeItemBtn.setVisibility(View.GONE);
            showItemPortion(selectedItem);
            return;
        }

        // With no add-on groups every index is forced to 0, which falls into the review branch
        // below, so even a negative index reaches the review screen rather than the menu.
        if (currentSelectedItemAddOnList.size() == 0) {
            selectedIndex1 = 0;
        }

        // These visibility changes run before the review and menu branches below, so those
        // branches start from the add-on layout.
        addonDetailsDetailsD.setVisibility(View.VISIBLE);
        addonOptionNameDescRL.setVisibility(View.VISIBLE);
        skipCustomizationBtn.setVisibility(View.VISIBLE);
        bottomBtnsLayout.setVisibility(View.VISIBLE);
        itemDetailsD.setVisibility(View.GONE);
        noThanksBtn.setVisibility(View.VISIBLE);

        // One past the last group means customization is finished: the cart is recalculated and
        // the review screen is shown instead of an add-on page.
        if (selectedIndex1 >= currentSelectedItemAddOnList.size()) {
            CartHelper.calculateCart();
            setCartItemListAdapter();
            setItemListAdapter();

            if (currentSelectedItemAddOnList.isEmpty()) {
                addEditMoreItemAddonBtn.setVisibility(View.GONE);
            } else {
                addEditMoreItemAddonBtn.setVisibility(View.VISIBLE);
            }
            showItemReviewToUpdateLayout(currentItemToAddToCart);
            return;
        }

        // Only a negative index reaches here, because index 0 returned earlier; it drops the
        // pending item and returns to the menu.
        if (selectedIndex1 < 0) {
            currentItemToAddToCart = null;
            showMenuLayout();
            refreshBottomLayout();
            return;
        }
        showSplashEffectAnimationToView(addonOptionBigListRecyclerView);

        final ArrayList<MenuModel.CatList.ItemList.AddOnList.AddOnOptions> addOnOptionLists = currentSelectedItemAddOnList.get(selectedIndex1).getAddOnOptions();

        int count = currentSelectedItemAddOnList.size();
        // Prev is hidden on the first group, including when there is only one, even though index 0
        // (the portion screen) comes before it.
        if (count == 1) {
            prevAddonBtn.setVisibility(View.INVISIBLE);
        } else if (selectedIndex1 == count - 1) { //Last item
            prevAddonBtn.setVisibility(View.VISIBLE);
        } else if (selectedIndex1 == 0) { //First item
            prevAddonBtn.setVisibility(View.INVISIBLE);
        } else {
            prevAddonBtn.setVisibility(View.VISIBLE);
        }
        nextAddonBtn.setVisibility(View.VISIBLE);

        // An item already in the cart offers remove instead of back.
        if (currentItemToAddToCart.isAddedToCart()) {
            backButtonIV.setVisibility(View.GONE);
            removeItemBtn.setVisibility(View.VISIBLE);
        } else {
            backButtonIV.setVisibility(View.VISIBLE);
            removeItemBtn.setVisibility(View.GONE);
        }

        String selectedAddonName = "";

        if (currentSelectedItemAddOnList.get(selectedIndex1).getName() != null) {
            selectedAddonName = currentSelectedItemAddOnList.get(selectedIndex1).getName();
        }
        String selectedAddonDesc = "";
        if (currentSelectedItemAddOnList.get(selectedIndex1).getDesc() != null) {
            selectedAddonDesc = currentSelectedItemAddOnList.get(selectedIndex1).getDesc();
        }

        boolean isEqualDesc = selectedAddonName.trim().equalsIgnoreCase(selectedAddonDesc.trim());

        if ((selectedAddonName.trim().isEmpty() || selectedAddonDesc.trim().isEmpty()) && !isEqualDesc) {
            String combinedAddonText = selectedAddonName + " " + selectedAddonDesc;
        }

        TranslateAnimation textboxAnimation = new TranslateAnimation(250, 0, -15, 0);
        textboxAnimation.setDuration(350);
        selectedItemAddonCatName.startAnimation(textboxAnimation);
        selectedItemAddonCatName.setText("");
        selectedItemAddonCatName.setVisibility(View.GONE);

        boolean isHide = false;

        // A blank name or a blank description hides only its own view. When both are present and
        // match, ignoring case and outer spaces, only the name is shown.
        if (selectedAddonName.trim().isEmpty()) {
            selectedItemAddonCatName2.setVisibility(View.GONE);
            isHide = true;
        } else {
            selectedItemAddonCatName2.setVisibility(View.VISIBLE);
        }
        if (selectedAddonDesc.trim().isEmpty()) {
            selectedItemAddonCatDesc2.setVisibility(View.GONE);
            isHide = true;
        } else {
            selectedItemAddonCatDesc2.setVisibility(View.VISIBLE);
        }

        if (!isHide) {
            if (isEqualDesc) {
                selectedItemAddonCatDesc2.setVisibility(View.GONE);
            }
        }

        addonOptionNameDescRL.setVisibility(View.VISIBLE);
        selectedItemAddonCatName2.setText(selectedAddonName);
        selectedItemAddonCatDesc2.setText(selectedAddonDesc);

        // Prev slides the list in from the left and next slides it in from the right.
        if (animateForPrevOrNextAddon == ANIMATE_FOR_PREV_ADDON) {
            TranslateAnimation listAddon1Animation = new TranslateAnimation(-500, 0, 0, 0);
            listAddon1Animation.setDuration(400);
            addonOptionBigListRecyclerView.startAnimation(listAddon1Animation);
        } else if (animateForPrevOrNextAddon == ANIMATE_FOR_NEXT_ADDON) {
            TranslateAnimation listAddon1Animation = new TranslateAnimation(500, 0, 0, 0);
            listAddon1Animation.setDuration(400);
            addonOptionBigListRecyclerView.startAnimation(listAddon1Animation);
        }
        // True as soon as one option has a non-empty image name and its bitmap loads; options
        // shown afterwards can use this flag to lay out all tiles the same way.
        boolean isAddonOptionImageAvailable = false;
        for (int i = 0; i < currentSelectedItemAddOnList.get(selectedIndex1).getAddOnOptions().size(); i++) {
            if (currentSelectedItemAddOnList.get(selectedIndex1).getAddOnOptions().get(i).getMenuAddonOptionImage() != null) {
                if (!currentSelectedItemAddOnList.get(selectedIndex1).getAddOnOptions().get(i).getMenuAddonOptionImage().isEmpty()) {
                    Bitmap imageBitmap1 = imagesHelper.getImageByAddonOptionID("" + currentSelectedItemAddOnList.get(selectedIndex1).getAddOnOptions().get(i).getId());
                    if (imageBitmap1 != null) {
                        isAddonOptionImageAvailable = true;
                        break;
                    }
                }
            }
        }

        selectedItemNameEdit.setText(currentItemToAddToCart.getName());
        // Columns are the option count capped at 3; for example, 2 options give 2 columns and 7
        // options give 3 columns over 3 rows. A group needs at least one option, because
        // GridLayoutManager rejects a span count of 0.
        int dataSizeInOneRow = 3;
        if (addOnOptionLists.size() < 3) {
            dataSizeInOneRow = addOnOptionLists.size();
        }
        AddonOptionBIGItemListRecyclerAdapter addonBigOptionsListRecyclerAdapter =
                new AddonOptionBIGItemListRecyclerAdapter(
                        addOnOptionLists,
                        context,
                        MenuActivity.this,
                        currentSelectedItemAddOnList.get(selectedIndex1),
                        selectedItem,
                        isShowOnly3Addon,
                        false, null, -1, isAddonOptionImageAvailable);
        RecyclerView.LayoutManager addonOptionsLayoutManager = new GridLayoutManager(context, dataSizeInOneRow, RecyclerView.VERTICAL, false);

        addonOptionBigListRecyclerView.setLayoutManager(addonOptionsLayoutManager);
        addonOptionBigListRecyclerView.setItemAnimator(new DefaultItemAnimator());
        addonOptionBigListRecyclerView.setAdapter(addonBigOptionsListRecyclerAdapter);
    }

}
