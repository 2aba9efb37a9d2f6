package com.taldedex.kiosk.activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.AddonDialogHelper;
import com.taldedex.kiosk.helper.CartHelper;
import com.taldedex.kiosk.helper.ConnectionHelper;
import com.taldedex.kiosk.helper.ItemHelper;
import com.taldedex.kiosk.model.AddonErrorModel;
import com.taldedex.kiosk.model.CartModel;
import com.taldedex.kiosk.model.ItemConvertedDataModel;
import com.taldedex.kiosk.model.MenuModel;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

/**
 * Menu screen that builds one item at a time in currentItemToAddToCart, steps through its add-on
 * pages, and writes it into ConstantVariables.cartModelG. It also receives connectivity callbacks.
 */
public class MenuActivity extends BaseAppCompatTimerActivity implements ConnectionHelper.ConnectivityListener {
    Context context;
    /**
     * This holds the item being built or edited, and is null when the menu list is showing. Every
     * handler that leaves the item view sets it back to null.
     */
    public CartModel.ItemListCart currentItemToAddToCart;
    ImageView addItemQty, removeItemQty;
    public MaterialButton removeItemBtn;
    MaterialButton removeItemBtnItemSelectedView;
    TextView itemQty;
    RecyclerView portionBigListRecyclerView;
    TextView totalPriceText;
    TextView cartQtyTextView;
    LinearLayout totalPriceBarLayout;
    LinearLayout showAllOptionBtn;
    // Layout for item selected view
    TextView selectedItemNameD, selectedItemDescriptionD;
    ImageView selectedItemImageD;
    MaterialButton skipCustomizationBtn;
    MaterialButton prevAddonBtn, nextAddonBtn;
    ImageView nextItemBtn, previousItemBtn;
    TextView noThanksBtn;
    LinearLayout viewMoreOptionsBtn;
    LinearLayout editItemAddonBtn, addEditMoreItemAddonBtn;
    TextView orderNowBtn;
    LinearLayout addToCartBtn;
    TextView viewOrder;
    EditText itemSpecialInstruction;
    AddonDialogHelper addonDialogHelper;
    public ImageView backButtonIV;
    ImageView backButtonToMenuPage;
    /**
     * These tell showItemAddonData which way to animate: 1 for back, 2 for forward.
     */
    public int ANIMATE_FOR_PREV_ADDON = 1;
    public int ANIMATE_FOR_NEXT_ADDON = 2;
    public MenuModel.CatList selectedCategory;
    /**
     * The same request code is used for both the recommendation and the payment screen.
     */
    int REQUEST_CODE_RECOMMENDED = 555;
    public ArrayList<MenuModel.CatList.ItemList.AddOnList> currentSelectedItemAddOnList = new ArrayList<>();
    /**
     * Add-on pages are numbered from 1, so page n shows currentSelectedItemAddOnList.get(n - 1). 0
     * means no add-on page is open, and size() + 1 is the page past the last add-on. With 3
     * add-ons, pages 1 to 3 show them and 4 is the end page.
     */
    public int currentSelectedItemAddOnListIndex = 0;
    public boolean isShowOnlySuggestiveItem = true;

    /**
     * Registers every click handler. Each body is wrapped in try/catch, so a failure in one tap is
     * logged or ignored, and later taps still work.
     */
    private void setButtonClicks() {
        totalPriceBarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    showImageDialog();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        backButtonToMenuPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    showMenuLayout();
                    shrinkLayoutAddons();
                    showAllOptionBtn.setVisibility(View.VISIBLE);
                    // The unsaved item is discarded before refreshBottomLayout(), so the bar
                    // reflects only what is in the cart.
                    currentItemToAddToCart = null;
                    refreshBottomLayout();
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        showAllOptionBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The add-on area expands and the Show All button hides. The back and
                            // minus paths restore the button when they shrink the area.
                            expandLayoutAddons();
                            showAllOptionBtn.setVisibility(View.GONE);
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
        );
        totalPriceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        nextItemBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // A second tap while a slide is running is dropped, so two swaps never
                            // overlap.
                            if (blockArrowButtons) return;
                            blockArrowButtons = true;
                            int currentItemIndex = -1;
                            int totalItems = -1;
                            // find the current item inside its category
                            for (int i = 0; i < ConstantVariables.menuModelG.getCatList().size(); ++i) {
                                // The category is found by catId first, then the item by id within
                                // it. selectedCategory is set as soon as the category matches,
                                // even if the item id is not found.
                                if (ConstantVariables.menuModelG.getCatList().get(i).getCatId() == currentItemToAddToCart.getCatId()) {
                                    selectedCategory = ConstantVariables.menuModelG.getCatList().get(i);
                                    for (int j = 0; j < ConstantVariables.menuModelG.getCatList().get(i).getItemList().size(); ++j) {
                                        int id = currentItemToAddToCart.getId();
                                        if (ConstantVariables.menuModelG.getCatList().get(i).getItemList().get(j).getId() == id) {
                                            currentItemIndex = j;
                                            totalItems = ConstantVariables.menuModelG.getCatList().get(i).getItemList().size();
                                            break;
                                        }
                                    }
                                    break;
                                }
                            }

                            if (currentItemIndex+1 == -1) {
                                return;
                            }

                            MenuModel.CatList.ItemList nextItem = selectedCategory.getItemList().get(currentItemIndex+1);

                            // Set the buttons
                            nextItemBtn.setVisibility(View.VISIBLE);
                            previousItemBtn.setVisibility(View.VISIBLE);

                            // Visibility is worked out for the target index (current + 1), not the
                            // current one. With 4 items, moving from 2 to 3 gives 3 == 4 - 1, so
                            // the next arrow is hidden.
                            if (totalItems == 1) {
                                nextItemBtn.setVisibility(View.GONE);
                                previousItemBtn.setVisibility(View.GONE);
                            } else if (currentItemIndex+1 == totalItems -1) {
                                // last item
                                nextItemBtn.setVisibility(View.GONE);
                                previousItemBtn.setVisibility(View.VISIBLE);
                            } else if (currentItemIndex+1 == 0) {
                                // first item
                                nextItemBtn.setVisibility(View.VISIBLE);
                                previousItemBtn.setVisibility(View.GONE);
                            } else {
                                nextItemBtn.setVisibility(View.VISIBLE);
                                previousItemBtn.setVisibility(View.VISIBLE);
                            }

                            // The current content slides left by delta pixels over delay ms. The
                            // new item then enters from the right (delta to 0), so the move looks
                            // like paging forward.
                            Animation animH = new TranslateAnimation(0, -delta, 0, 0);
                            animH.setDuration(delay);
                            portionBigListRecyclerView.startAnimation(animH);
                            selectedItemImageD.startAnimation(animH);
                            selectedItemNameD.startAnimation(animH);
                            selectedItemDescriptionD.startAnimation(animH);
                            // The item swap is posted with the same delay as the slide-out, so new
                            // data appears only after the old content has left the screen. One
                            // step takes about 2 × 290 ms.
                            new Handler().postDelayed(() -> {
                                try {
                                    ItemConvertedDataModel itemConvertedDataModel = ItemHelper.getItemData(selectedCategory, nextItem, null);
                                    onItemClick(nextItem, itemConvertedDataModel);

                                    Animation animH2 = new TranslateAnimation(delta, 0, 0, 0);
                                    animH2.setDuration(delay);
                                    portionBigListRecyclerView.startAnimation(animH2);
                                    selectedItemImageD.startAnimation(animH2);
                                    selectedItemNameD.startAnimation(animH2);
                                    selectedItemDescriptionD.startAnimation(animH2);
                                } catch (Exception e) {

                                }
                                // The arrows unlock as soon as the data is swapped, about 290 ms
                                // after the tap, while the slide-in animation is still running.
                                blockArrowButtons = false;
                            }, delay);
                        } catch (Exception e) {

                        }
                    }
                }
        );

        previousItemBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (blockArrowButtons) return;
                            blockArrowButtons = true;
                            int currentItemIndex = -1;
                            int totalItems = -1;
                            // find the current item inside its category
                            for (int i = 0; i < ConstantVariables.menuModelG.getCatList().size(); ++i) {
                                if (ConstantVariables.menuModelG.getCatList().get(i).getCatId() == currentItemToAddToCart.getCatId()) {
                                    selectedCategory = ConstantVariables.menuModelG.getCatList().get(i);
                                    for (int j = 0; j < ConstantVariables.menuModelG.getCatList().get(i).getItemList().size(); ++j) {
                                        int id = currentItemToAddToCart.getId();
                                        if (ConstantVariables.menuModelG.getCatList().get(i).getItemList().get(j).getId() == id) {
                                            currentItemIndex = j;
                                            totalItems = ConstantVariables.menuModelG.getCatList().get(i).getItemList().size();
                                            break;
                                        }
                                    }
                                    break;
                                }
                            }

                            // Returns when the current item is first in its category (index 0),
                            // since there is nothing before it.
                            if (currentItemIndex-1 == -1) {
                                return;
                            }

                            MenuModel.CatList.ItemList nextItem = selectedCategory.getItemList().get(currentItemIndex-1);

                            // Set the buttons
                            nextItemBtn.setVisibility(View.VISIBLE);
                            previousItemBtn.setVisibility(View.VISIBLE);

                            if (totalItems == 1) {
                                nextItemBtn.setVisibility(View.GONE);
                                previousItemBtn.setVisibility(View.GONE);
                            } else if (currentItemIndex-1 == totalItems -1) {
                                // last item
                                nextItemBtn.setVisibility(View.GONE);
                                previousItemBtn.setVisibility(View.VISIBLE);
                            } else if (currentItemIndex-1 == 0) {
                                // first item
                                nextItemBtn.setVisibility(View.VISIBLE);
                                previousItemBtn.setVisibility(View.GONE);
                            } else {
                                nextItemBtn.setVisibility(View.VISIBLE);
                                previousItemBtn.setVisibility(View.VISIBLE);
                            }

                            // This mirrors the next arrow: content slides right and the new item
                            // enters from the left.
                            Animation animH = new TranslateAnimation(0, delta, 0, 0);
                            animH.setDuration(delay);
                            portionBigListRecyclerView.startAnimation(animH);
                            selectedItemImageD.startAnimation(animH);
                            selectedItemNameD.startAnimation(animH);
                            selectedItemDescriptionD.startAnimation(animH);
                            new Handler().postDelayed(() -> {
                                try {
                                    ItemConvertedDataModel itemConvertedDataModel = ItemHelper.getItemData(selectedCategory, nextItem, null);
                                    onItemClick(nextItem, itemConvertedDataModel);

                                    Animation animH2 = new TranslateAnimation(-delta, 0, 0, 0);
                                    animH2.setDuration(delay);
                                    portionBigListRecyclerView.startAnimation(animH2);
                                    selectedItemImageD.startAnimation(animH2);
                                    selectedItemNameD.startAnimation(animH2);
                                    selectedItemDescriptionD.startAnimation(animH2);
                                } catch (Exception e) {

                                }
                                blockArrowButtons = false;
                            }, delay);
                        } catch (Exception e) {

                        }
                    }
                }
        );

        // Before the add-on flow starts, the item is looked up in the menu again to check its
        // out-of-stock state.
        orderNowBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            MenuModel.CatList.ItemList currentItem = null;
                            for (int i = 0; i < ConstantVariables.menuModelG.getCatList().size(); ++i) {
                                if (ConstantVariables.menuModelG.getCatList().get(i).getCatId() == currentItemToAddToCart.getCatId()) {
                                    selectedCategory = ConstantVariables.menuModelG.getCatList().get(i);
                                    for (int j = 0; j < ConstantVariables.menuModelG.getCatList().get(i).getItemList().size(); ++j) {
                                        int id = currentItemToAddToCart.getId();
                                        if (ConstantVariables.menuModelG.getCatList().get(i).getItemList().get(j).getId() == id) {
                                            currentItem = ConstantVariables.menuModelG.getCatList().get(i).getItemList().get(j);
                                            break;
                                        }
                                    }
                                    break;
                                }
                            }

                            if (currentItem == null)
                                return;

                            boolean isOutOfStock = false;
                            try
                            {
                                // An item counts as out of stock only if its flag is "true" (any
                                // case) and the current time falls inside its out-of-stock window.
                                // If parsing or the lookup throws, isOutOfStock stays false and
                                // ordering continues.
                                if (currentItem.getIsOutOfStock().equalsIgnoreCase("true"))
                                {
                                    isOutOfStock = ConstantVariables.isDateTimeInRange(ConstantVariables.getCurrentDateTimePlaceOrder(context), currentItem.getItemOOSFromDateTime(), currentItem.getItemOOSToDateTime());
                                }
                            }catch (Exception e)
                            {

                            }

                            if (isOutOfStock) return;

                            // The back arrow is hidden and the remove button shown while add-on
                            // pages are open.
                            backButtonIV.setVisibility(View.GONE);
                            removeItemBtn.setVisibility(View.VISIBLE);

                            // In suggestive mode, only required and suggest-sell add-ons are
                            // stepped through. Otherwise nextAddonBtnClick() walks every add-on.
                            if (isShowOnlySuggestiveItem) {
                                // Find the next Req//Suggest-Sell addon

                                AddonErrorModel addonErrorModel = CartHelper.getNextReqOrSuggestiveSellAddOn(currentItemToAddToCart, isShowOnlySuggestiveItem, currentSelectedItemAddOnListIndex-1);
                                if (!addonErrorModel.getError().isEmpty()) {
                                    // present with change
                                    currentSelectedItemAddOnListIndex = addonErrorModel.getAddonIndex()+1;
                                    showItemAddonData(currentSelectedItemAddOnListIndex, ANIMATE_FOR_NEXT_ADDON);
                                    return;
                                } else {
                                    // Nothing required or suggestive is left, so this jumps to the
                                    // page past the last add-on (size() + 1).
                                    currentSelectedItemAddOnListIndex = currentSelectedItemAddOnList.size() + 1;
                                    showItemAddonData(currentSelectedItemAddOnListIndex, ANIMATE_FOR_NEXT_ADDON);
                                    return;
                                }
                            } else {
                                nextAddonBtnClick();
                            }
                        }catch (Exception e)
                        {

                        }


                    }
                }

        );
        // end order now

        editItemAddonBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            showAddonLayout();
                            // Editing always restarts at add-on page 1 and leaves
                            // isShowOnlySuggestiveItem unchanged.
                            currentSelectedItemAddOnListIndex = 1;
                            showItemAddonData(currentSelectedItemAddOnListIndex, ANIMATE_FOR_NEXT_ADDON);
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

        );

        addEditMoreItemAddonBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            showAddonLayout();
                            currentSelectedItemAddOnListIndex = 1;
                            showItemAddonData(currentSelectedItemAddOnListIndex, ANIMATE_FOR_NEXT_ADDON);
                            // show all suggested items
                            isShowOnlySuggestiveItem = false;
                            skipCustomizationBtn.setText("FINISHED");
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

        );
                    // add to cart
                    addToCartBtn.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        String errorString = CartHelper.checkAddOnValidations(currentItemToAddToCart);
                                        AddonErrorModel addonErrorModel = CartHelper.checkReqAddOnValidation(currentItemToAddToCart);
                                        String offersErrorString = CartHelper.checkSpecialOfferValidation(currentItemToAddToCart);
                                        // A non-empty string from any of the three checks blocks
                                        // the add. The general add-on error takes priority, then
                                        // the required add-on error, then the special-offer error.
                                        if (!errorString.isEmpty() || !addonErrorModel.getError().isEmpty() || !offersErrorString.isEmpty()) {
                                            if (errorString.isEmpty()) {
                                                if (!addonErrorModel.getError().isEmpty())
                                                    errorString = addonErrorModel.getError();
                                                else if (!offersErrorString.isEmpty())
                                                    errorString = offersErrorString;
                                                else
                                                    errorString = "Something went wrong!";
                                            }
                                            // look up the add-on list of the current item
                                            try {
                                                ArrayList<MenuModel.CatList.ItemList.AddOnList> addOnLists = new ArrayList<>();
                                                int id = currentItemToAddToCart.getId();
                                                search:
                                                for (int i = 0; i < ConstantVariables.menuModelG.getCatList().size(); ++i) {
                                                    for (int j = 0; j < ConstantVariables.menuModelG.getCatList().get(i).getItemList().size(); ++j) {
                                                        if (ConstantVariables.menuModelG.getCatList().get(i).getItemList().get(j).getId() == id) {
                                                            addOnLists = ConstantVariables.menuModelG.getCatList().get(i).getItemList().get(j).getAddOnList();
                                                            break search;
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {

                                            }

                                            warningDialog(errorString);
                                        } else {
                                            // add item to cart
                                            currentItemToAddToCart.setSpecialInstrItem(itemSpecialInstruction.getText().toString());
                                            itemSpecialInstruction.getText().clear();
                                            if (currentItemToAddToCart.isAddedToCart()) {
                                                // get the index of the current Itemlist cart
                                                int itemIndex_ = -1;
                                                for (int i = 0; i < ConstantVariables.cartModelG.getItemList().size(); ++i) {
                                                    // Cart entries are matched by getItemIndexId, not by
                                                    // item id, so only this exact entry is replaced.
                                                    if (ConstantVariables.cartModelG.getItemList().get(i).getItemIndexId() == currentItemToAddToCart.getItemIndexId()) {
                                                        itemIndex_ = i;
                                                        break;
                                                    }
                                                }

                                                // If the edited entry is no longer in the cart,
                                                // nothing is written and the item view stays open.
                                                if (itemIndex_ == -1)
                                                    return;

                                                ConstantVariables.cartModelG.getItemList().set(itemIndex_, currentItemToAddToCart);
                                                // Only the replaced entry is recalculated here. The
                                                // whole cart is recalculated only when
                                                // removeSpecialItem() reports a change.
                                                CartHelper.calculateCartSelectedItem(itemIndex_);
                                                currentItemToAddToCart = null;
                                                showMenuLayout();
                                                refreshBottomLayout();
                                                if (CartHelper.removeSpecialItem()) {
                                                    CartHelper.calculateCart();
                                                    setCartItemListAdapter();
                                                }
                                            } else {
                                                CartHelper.addItemToCart(currentItemToAddToCart, cartQtyTextView);
                                                // This recalculates the last cart entry, which
                                                // relies on addItemToCart appending the new item at
                                                // the end of the list.
                                                CartHelper.calculateCartSelectedItem(ConstantVariables.cartModelG.getItemList().size() - 1);
                                                refreshBottomLayout();
                                                showMenuLayout();
                                                currentItemToAddToCart = null;
                                                // A fresh list is assigned so the next item does not
                                                // start with this item's add-on pages.
                                                currentSelectedItemAddOnList = new ArrayList<>();
                                            }
                                        }
                                    }catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            }

                    );

        viewMoreOptionsBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            addonDialogHelper.showDialog();
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
        );

        viewOrder.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // A missing or empty cart makes View Order do nothing.
                            if (ConstantVariables.cartModelG == null || ConstantVariables.cartModelG.getItemList().isEmpty())
                                return;

                            CartHelper.calculateCart();

                            CartHelper.getRecommendedItemsStoreToVar();
                            // The recommendation screen opens at most once per cart, guarded by
                            // isRecommendedScreenOpened. After that, or when there are no
                            // recommendations, View Order goes straight to payment.
                            if (!ConstantVariables.recommendedItemListG.isEmpty() && !ConstantVariables.cartModelG.isRecommendedScreenOpened) {
                                ConstantVariables.cartModelG.isRecommendedScreenOpened = true;
                                Intent intent = new Intent(MenuActivity.this, RecommendationActivity.class);
                                startActivityForResult(intent, REQUEST_CODE_RECOMMENDED);
                            } else {
                                Intent intent = new Intent(MenuActivity.this, PaymentActivity.class);
                                // Both screens return under the same request code,
                                // REQUEST_CODE_RECOMMENDED.
                                startActivityForResult(intent, REQUEST_CODE_RECOMMENDED);
                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
        );

        removeItemQty.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (currentItemToAddToCart != null) {
                                int minQ = currentItemToAddToCart.getMinQ();
                                int qty = currentItemToAddToCart.getQty();
                                // check min max qty limit
                                if (currentItemToAddToCart.isAddedToCart()) {
                                    if (qty > minQ) {
                                        showSplashEffectAnimationToView(itemQty);
                                        currentItemToAddToCart.setQty(qty - 1);
                                        checkPlusQtyBtnDisable();
                                        calculateSelectedItem();
                                    } else {
                                        removeCurrentSelectedItemDialog();
                                    }
                                } else {
                                    if (qty > minQ) {
                                        showSplashEffectAnimationToView(itemQty);
                                        currentItemToAddToCart.setQty(qty - 1);
                                        checkPlusQtyBtnDisable();
                                        calculateSelectedItem();
                                    } else {
                                        showMenuLayout();
                                        shrinkLayoutAddons();
                                        showAllOptionBtn.setVisibility(View.VISIBLE);
                                        currentItemToAddToCart = null;
                                        refreshBottomLayout();
                                    }
                                }
                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
        );

        addItemQty.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (currentItemToAddToCart != null) {
                                int maxQ = currentItemToAddToCart.getMaxQ();
                                int qty = currentItemToAddToCart.getQty();
                                // check min max qty limit
                                if (!(qty >= maxQ)) {
                                    showSplashEffectAnimationToView(itemQty);
                                    currentItemToAddToCart.setQty(qty + 1);
                                    checkPlusQtyBtnDisable();
                                    calculateSelectedItem();
                                } else {
                                    warningDialog("Maximum quantity limit is " + maxQ);
                                }
                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
        );

        removeItemBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (currentItemToAddToCart != null && currentItemToAddToCart.isAddedToCart()) {

                                for (int i = 0; i < ConstantVariables.cartModelG.getItemList().size(); ++i) {
                                    if (ConstantVariables.cartModelG.getItemList().get(i).getItemIndexId() == currentItemToAddToCart.getItemIndexId()) {
                                        // The loop stops right after remove(i), because the list
                                        // has shifted and at most one entry shares this
                                        // getItemIndexId.
                                        ConstantVariables.cartModelG.getItemList().remove(i);
                                        CartHelper.calculateCart();
                                        // When removeSpecialItem() changes the cart, both adapters
                                        // are rebuilt so the cart list and item list stay in step
                                        // with the cart.
                                        if (CartHelper.removeSpecialItem()) {
                                            setCartItemListAdapter();
                                            setItemListAdapter();
                                            CartHelper.calculateCart();
                                        }
                                        CartHelper.calculateCart();
                                        break;
                                    }
                                }
                            }
                            // The selected item is cleared and the menu shown even when the item
                            // was never in the cart.
                            currentItemToAddToCart = null;
                            showMenuLayout();
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                            // If clearing the selection fails, the method returns so the bottom
                            // bar and cart count are not refreshed from a half-updated state.
                            return;
                        }

                        // Refreshing the bottom bar and cart count has its own try, so a failure
                        // here cannot undo the removal above.
                        try {
                            refreshBottomLayout();
                            // The badge shows the number of cart entries, not the total quantity.
                            cartQtyTextView.setText(ConstantVariables.cartModelG.getItemList().size() + "");
                        }catch (Exception e)
                        {

                        }
                    }
                }
        );


        backButtonIV.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            currentItemToAddToCart = null;
                            showMenuLayout();
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                            return;
                        }

                        try {
                            refreshBottomLayout();
                            cartQtyTextView.setText(ConstantVariables.cartModelG.getItemList().size() + "");
                        }catch (Exception e)
                        {

                        }
                    }
                }
        );

        removeItemBtnItemSelectedView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            if (currentItemToAddToCart != null && currentItemToAddToCart.isAddedToCart()) {

                                // This follows the same removal rule as removeItemBtn: match by
                                // getItemIndexId, remove one entry, then recalculate the cart.
                                for (int i = 0; i < ConstantVariables.cartModelG.getItemList().size(); ++i) {
                                    if (ConstantVariables.cartModelG.getItemList().get(i).getItemIndexId() == currentItemToAddToCart.getItemIndexId()) {
                                        ConstantVariables.cartModelG.getItemList().remove(i);
                                        CartHelper.calculateCart();
                                        if (CartHelper.removeSpecialItem()) {
                                            setCartItemListAdapter();
                                            setItemListAdapter();
                                            CartHelper.calculateCart();
                                        }
                                        CartHelper.calculateCart();
                                        break;
                                    }
                                }
                            }
                            currentItemToAddToCart = null;
                            showMenuLayout();
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                            return;
                        }

                        try {
                            refreshBottomLayout();
                            cartQtyTextView.setText(ConstantVariables.cartModelG.getItemList().size() + "");
                        }catch (Exception e)
                        {

                        }
                    }
                }
        );

                    prevAddonBtn.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // In suggestive mode, Back searches backward from the
                                        // current 0-based position for the previous required or
                                        // suggest-sell add-on. If none is found, it goes to the
                                        // page past the last add-on.
                                        if (isShowOnlySuggestiveItem) {
                                            // Find the previous Req//Suggest-Sell addon
                                            AddonErrorModel addonErrorModel = CartHelper.getPrevReqOrSuggestiveSellAddOn(currentItemToAddToCart, isShowOnlySuggestiveItem, currentSelectedItemAddOnListIndex - 1);
                                            if (!addonErrorModel.getError().isEmpty()) {
                                                // present with change
                                                currentSelectedItemAddOnListIndex = addonErrorModel.getAddonIndex() + 1;
                                                showItemAddonData(currentSelectedItemAddOnListIndex, ANIMATE_FOR_NEXT_ADDON);
                                            } else {
                                                currentSelectedItemAddOnListIndex = currentSelectedItemAddOnList.size() + 1;
                                                showItemAddonData(currentSelectedItemAddOnListIndex, ANIMATE_FOR_NEXT_ADDON);
                                            }
                                        } else {
                                            // In full mode, Back steps one page at a time.
                                            --currentSelectedItemAddOnListIndex;
                                            showItemAddonData(currentSelectedItemAddOnListIndex, ANIMATE_FOR_PREV_ADDON);
                                        }
                                    }catch (Exception e)
                                    {

                                    }
                                }
                            }
                    );

                    noThanksBtn.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // Page 0 has no add-on to validate, so the get(index - 1)
                                        // lookups below run only on a real add-on page.
                                        if (currentSelectedItemAddOnListIndex != 0) {
                                            // Required/Suggested/SUGGEST Section

                                            String errorString = CartHelper.checkReqParticularAddOnValidation(currentItemToAddToCart, currentSelectedItemAddOnList.get(currentSelectedItemAddOnListIndex - 1));

                                            // 	OPTIONS (Multiple criteria satisfy a range)
                                            String errorString2 = CartHelper.checkParticularAddOnValidations(currentItemToAddToCart, currentSelectedItemAddOnList.get(currentSelectedItemAddOnListIndex - 1));
                                            // The required-add-on error is shown before the
                                            // option-range error, and either one keeps the user on
                                            // this page.
                                            if (!errorString.isEmpty()) {
                                                warningDialog(errorString);
                                                return;
                                            } else if (!errorString2.isEmpty()) {
                                                warningDialog(errorString2);
                                                return;
                                            }
                                        }
                                    }catch (Exception e)
                                    {

                                    }
                                    try {
                                        if (isShowOnlySuggestiveItem) {
                                            // Find the next Req//Suggest-Sell addon
                                            AddonErrorModel addonErrorModel = CartHelper.getNextReqOrSuggestiveSellAddOn(currentItemToAddToCart, isShowOnlySuggestiveItem, currentSelectedItemAddOnListIndex - 1);
                                            if (!addonErrorModel.getError().isEmpty()) {
                                                // present with change
                                                currentSelectedItemAddOnListIndex = addonErrorModel.getAddonIndex() + 1;
                                                showItemAddonData(currentSelectedItemAddOnListIndex, ANIMATE_FOR_NEXT_ADDON);
                                            } else {
                                                currentSelectedItemAddOnListIndex = currentSelectedItemAddOnList.size() + 1;
                                                showItemAddonData(currentSelectedItemAddOnListIndex, ANIMATE_FOR_NEXT_ADDON);
                                            }
                                        } else {
                                            nextAddonBtnClick();
                                        }
                                    }catch (Exception e)
                                    {

                                    }
                                }
                            }
                    );
                    nextAddonBtn.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // Next validates the current page in the same way as No
                                        // Thanks before moving on.
                                        if (currentSelectedItemAddOnListIndex != 0) {
                                            // Required/Suggested/SUGGEST Section

                                            String errorString = CartHelper.checkReqParticularAddOnValidation(currentItemToAddToCart, currentSelectedItemAddOnList.get(currentSelectedItemAddOnListIndex - 1));

                                            // 	OPTIONS (Multiple criteria satisfy a range)
                                            String errorString2 = CartHelper.checkParticularAddOnValidations(currentItemToAddToCart, currentSelectedItemAddOnList.get(currentSelectedItemAddOnListIndex - 1));
                                            if (!errorString.isEmpty()) {
                                                warningDialog(errorString);
                                                return;
                                            } else if (!errorString2.isEmpty()) {
                                                warningDialog(errorString2);
                                                return;
                                            }
                                        }
                                    }catch (Exception e)
                                    {

                                    }
                                    try {
                                        if (isShowOnlySuggestiveItem) {
                                            // Find the next Req//Suggest-Sell addon
                                            AddonErrorModel addonErrorModel = CartHelper.getNextReqOrSuggestiveSellAddOn(currentItemToAddToCart, isShowOnlySuggestiveItem, currentSelectedItemAddOnListIndex - 1);
                                            if (!addonErrorModel.getError().isEmpty()) {
                                                // present with change
                                                currentSelectedItemAddOnListIndex = addonErrorModel.getAddonIndex() + 1;
                                                showItemAddonData(currentSelectedItemAddOnListIndex, ANIMATE_FOR_NEXT_ADDON);
                                            } else {
                                                currentSelectedItemAddOnListIndex = currentSelectedItemAddOnList.size() + 1;
                                                showItemAddonData(currentSelectedItemAddOnListIndex, ANIMATE_FOR_NEXT_ADDON);
                                            }
                                        } else {
                                            nextAddonBtnClick();
                                        }
                                    }catch (Exception e)
                                    {

                                    }
                                }
                            }
                    );

                    skipCustomizationBtn.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // Required/Suggested/SUGGEST Section

                                        String errorString = CartHelper.checkReqParticularAddOnValidation(currentItemToAddToCart, currentSelectedItemAddOnList.get(currentSelectedItemAddOnListIndex - 1));

                                        // 	OPTIONS (Multiple criteria satisfy a range)
                                        String errorString2 = CartHelper.checkParticularAddOnValidations(currentItemToAddToCart, currentSelectedItemAddOnList.get(currentSelectedItemAddOnListIndex - 1));
                                        if (!errorString.isEmpty()) {
                                            warningDialog(errorString);
                                            return;
                                        } else if (!errorString2.isEmpty()) {
                                            warningDialog(errorString2);
                                            return;
                                        }
                                    }catch (Exception e)
                                    {

                                    }
                                    try {
                                        // Skip jumps to the first required add-on still unmet, or
                                        // to the end page when every requirement is met.
                                        AddonErrorModel addonErrorModel = CartHelper.checkReqAddOnValidation(currentItemToAddToCart);
                                        if (!addonErrorModel.getError().isEmpty()) {
                                            // present with change
                                            currentSelectedItemAddOnListIndex = addonErrorModel.getAddonIndex() + 1;
                                            showItemAddonData(currentSelectedItemAddOnListIndex, ANIMATE_FOR_NEXT_ADDON);
                                        } else {
                                            currentSelectedItemAddOnListIndex = currentSelectedItemAddOnList.size() + 1;
                                            showItemAddonData(currentSelectedItemAddOnListIndex, ANIMATE_FOR_NEXT_ADDON);
                                        }
                                    }catch (Exception e)
                                    {

                                    }
                                }
                            }
                    );
    } // end btn click


    /**
     * delta is the slide distance in pixels for the item arrows, and delay is the length of each
     * half of the slide in ms.
     */
    int delta = 1450;
    int delay = 290;
    /**
     * This is true while an item slide is in progress. Both arrow handlers check it.
     */
    boolean blockArrowButtons = false;
}
