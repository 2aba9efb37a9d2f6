package com.taldedex.kiosk.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.adapter.AddonCatItemListRecyclerAdapter;
import com.taldedex.kiosk.adapter.ItemPortionListRecyclerAdapter;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.CartHelper;
import com.taldedex.kiosk.helper.ConnectionHelper;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.helper.ImagesHelper;
import com.taldedex.kiosk.helper.ItemHelper;
import com.taldedex.kiosk.listeners.DialogTouchListener;
import com.taldedex.kiosk.model.AddonErrorModel;
import com.taldedex.kiosk.model.CartModel;
import com.taldedex.kiosk.model.ItemConvertedDataModel;
import com.taldedex.kiosk.model.MenuModel;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

public class MenuActivity extends BaseAppCompatTimerActivity implements ConnectionHelper.ConnectivityListener {
    public MenuModel.CatList selectedCategory;
    RecyclerView recyclerViewItemsAddon;
    LinearLayout selectedItemLayout;
    TextView selectedItemName;
    TextView selectedItemName2;
    TextView selectedItemDescription;
    ImageView selectedItemImage;
    ImageView selectedItemImage2;

    ImageView addItemQty;
    TextView cartQtyTextView;

    TextView selectedItemPrice;
    TextView selectedItemPrice2;

    TextView itemQty;

    LinearLayout addonSelectLayout;

    RecyclerView recyclerViewItemPortion;
    TextView labelAddToCart;

    EditText itemSpecialInstruction;

    MaterialButton skipCustomizationBtn;
    LinearLayout showAllOptionBtn;
    LinearLayout viewMoreOptionsBtn;

    public ImageView backButtonIV;

    ImageView backButtonToMenuPage;

    public MaterialButton removeItemBtn;

    MaterialButton removeItemBtnItemSelectedView;

    AddonCatItemListRecyclerAdapter addonCatItemListRecyclerAdapter;
    /**
     * Animation mode passed to showItemAddonData when stepping forward.
     */
    public int ANIMATE_FOR_NEXT_ADDON = 2;
    ItemPortionListRecyclerAdapter itemPortionListRecyclerAdapter;
    FontsHelper fontsHelper;
    ImagesHelper imagesHelper;
    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;
    Context context;
    public CartModel.ItemListCart currentItemToAddToCart;
    boolean isShowOnly3Addon = true;
    private String editFromStr = "";
    public ArrayList<MenuModel.CatList.ItemList.AddOnList> currentSelectedItemAddOnList = new ArrayList<>();
    /**
     * 1-based position of the add-on currently on screen; see the arithmetic in the dialog's
     * proceed handler.
     */
    public int currentSelectedItemAddOnListIndex = 0;
    public boolean isShowOnlySuggestiveItem = true;

    /**
     * Shows the item detail dialog with its image, name, description and portion picker. Close
     * undoes an already-added cart entry, and proceed continues to the add-on steps.
     */
    private void showDialogItemDetails(MenuModel.CatList.ItemList itemModelMenu, CartModel.ItemListCart itemListCart) {
        Dialog addToCartListPopup = new Dialog(context);
        addToCartListPopup.setContentView(R.layout.dialog_item_details);
        addToCartListPopup.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addToCartListPopup.setCancelable(true);

        addToCartListPopup.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;


        addToCartListPopup.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setShape(GradientDrawable.OVAL);
        shapeDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        // A radius of 100 is half the 200 by 200 size, so the radial gradient reaches the oval's
        // edge.
        shapeDrawable.setGradientRadius(100);
        // Color.parseColor throws IllegalArgumentException for a malformed colour string, and
        // nothing here catches it.
        shapeDrawable.setColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
        shapeDrawable.setSize(200, 200);
        shapeDrawable.setStroke(2, context.getResources().getColor(R.color.transparent));


        TextView selectedItemName = addToCartListPopup.findViewById(R.id.selectedItemName);
        TextView selectedItemDescription = addToCartListPopup.findViewById(R.id.selectedItemDescription);
        TextView portionTitle = addToCartListPopup.findViewById(R.id.portionTitle);
        ImageView selectedItemImage = (ImageView) addToCartListPopup.findViewById(R.id.selectedItemImage);
        ImageView closeBtn = (ImageView) addToCartListPopup.findViewById(R.id.closeBtn);
        ImageView proceedBtn = (ImageView) addToCartListPopup.findViewById(R.id.proceedBtn);
        RecyclerView recyclerViewItemPortion = addToCartListPopup.findViewById(R.id.recyclerViewItemPortion);


        closeBtn.setBackground(shapeDrawable);
        proceedBtn.setBackground(shapeDrawable);
        selectedItemName.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
        // This colours the activity's selectedItemName2 field, not a view inside the dialog.
        selectedItemName2.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));


        // The image key defaults to the numeric id and is replaced by the POS item id when that is
        // non-empty. A null POS id throws on isEmpty, is caught, and the numeric id is kept.
        String imgPPath = "" + itemListCart.getId();
        try {
            if (!itemListCart.getPOSItemId().isEmpty()) {
                imgPPath = itemListCart.getPOSItemId();
            }
        } catch (Exception e) {
        }


        Bitmap bmImg = imagesHelper.getImageByItemID(imgPPath);

        if (bmImg != null) {
            selectedItemImage.setImageBitmap(bmImg);
            selectedItemImage2.setImageBitmap(bmImg);
        } else {
            selectedItemImage.setImageDrawable(context.getResources().getDrawable(R.drawable.no_food_img));
            selectedItemImage2.setImageDrawable(context.getResources().getDrawable(R.drawable.no_food_img));
        }
        selectedItemName.setText(itemListCart.getName());
        selectedItemName2.setText(itemListCart.getName());


        // Any failure in the description lookup leaves the empty string, so the item's own
        // description is shown instead.
        String description = "";
        try {
            description = ItemHelper.getItemDescription(itemListCart.getPOSItemId());
        } catch (Exception e) {
        }

        selectedItemDescription.setText(description.isEmpty() ? itemListCart.getDesc() : description);


        //get item Portion list to show
        if (getPortionList(itemModelMenu).size() > 1) {
            portionTitle.setText("Select portion");
        } else {
            portionTitle.setVisibility(View.GONE);
        }
        itemPortionListRecyclerAdapter = new ItemPortionListRecyclerAdapter(getPortionList(itemModelMenu), context, MenuActivity.this, false, itemModelMenu);
        // A span count of 1 with horizontal orientation lays the portions out in a single
        // scrolling row.
        recyclerViewItemPortion.setLayoutManager(new GridLayoutManager(context, 1, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewItemPortion.setItemAnimator(new DefaultItemAnimator());
        recyclerViewItemPortion.setAdapter(itemPortionListRecyclerAdapter);


        fontsHelper = new FontsHelper(MenuActivity.this);
        fontsHelper.applyFontsToTextView(selectedItemName, FontsHelper.fontBoldMenu);
        fontsHelper.applyFontsToTextView(selectedItemDescription, FontsHelper.fontLight);
        fontsHelper.applyFontsToTextView(portionTitle, FontsHelper.fontRegular);


        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (currentItemToAddToCart != null && currentItemToAddToCart.isAddedToCart()) {
                        // Only the first cart entry whose itemIndexId matches is removed, and the
                        // loop breaks at once. Removing by index while iterating is therefore
                        // never followed by a further get on the shifted list.
                        for (int j = 0; j < ConstantVariables.cartModelG.getItemList().size(); j++) {
                            if (ConstantVariables.cartModelG.getItemList().get(j).getItemIndexId() == currentItemToAddToCart.getItemIndexId()) {
                                ConstantVariables.cartModelG.getItemList().remove(j);
                                // Totals are recomputed straight after the removal so the cart
                                // never shows a sum that includes the removed item.
                                CartHelper.calculateCart();
                                break;
                            }
                        }
                    }
                    // The in-progress item is cleared on every close, whether or not it had been
                    // added to the cart.
                    currentItemToAddToCart = null;
                    showMenuLayout();
                    // A separate try keeps a failure in the bottom bar or badge refresh from
                    // stopping the dialog being dismissed.
                    try {
                        refreshBottomLayout();
                        // The badge shows the number of cart lines, not the sum of their
                        // quantities.
                        cartQtyTextView.setText("" + ConstantVariables.cartModelG.getItemList().size());
                    } catch (Exception e) {

                    }
                    addToCartListPopup.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        proceedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (isShowOnlySuggestiveItem) {
                        // The add-on position is kept 1-based while CartHelper takes a 0-based
                        // index, so one is subtracted going in and one added coming back. For
                        // example, position 1 passes 0, and a reported add-on index of 2 moves the
                        // view to position 3.
                        AddonErrorModel addonErrorModel = CartHelper.getNextReqOrSuggestiveSellAddOn(currentItemToAddToCart, isShowOnlySuggestiveItem, currentSelectedItemAddOnListIndex - 1);
                        if (!addonErrorModel.getError().isEmpty()) {
                            currentSelectedItemAddOnListIndex = addonErrorModel.getAddonIndex() + 1;
                            showItemAddonData(currentSelectedItemAddOnListIndex, ANIMATE_FOR_NEXT_ADDON);
                        } else {
                            // No required or suggestive add-on is left, so the position is set one
                            // past the last 1-based slot; with 3 add-ons it becomes 4.
                            currentSelectedItemAddOnListIndex = currentSelectedItemAddOnList.size() + 1;
                            showItemAddonData(currentSelectedItemAddOnListIndex, ANIMATE_FOR_NEXT_ADDON);
                        }
                    } else {
                        // In edit mode the proceed button steps through all add-ons in order
                        // instead of jumping to the next required or suggestive one.
                        nextAddonBtnClick();
                    }
                    addToCartListPopup.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        fontsHelper.getKioskSavedFontsByName(FontsHelper.fontRegular);

        // System bars are hidden on the dialog's own window before it is shown, since the dialog's
        // window is separate from the activity's.
        hideSystemUI(addToCartListPopup.getWindow().getDecorView());
        addToCartListPopup.show();
        // The touch listener is attached after show() has created the dialog window.
        DialogTouchListener.attach(addToCartListPopup, MenuActivity.this);
    }


    /**
     * Reopens a cart item for editing starting at the first add-on, with the remove button visible
     * and the back arrow hidden.
     */
    public void onItemClickForEdit(final CartModel.ItemListCart item, String editFrom) {
        // Editing turns off the suggestive-only path, so the dialog's proceed button goes through
        // nextAddonBtnClick.
        isShowOnlySuggestiveItem = false;
        skipCustomizationBtn.setText("FINISHED");

        editFromStr = editFrom;

        MenuModel.CatList.ItemList itemModelMenu = null;
        // Finds the category by catId and then the item by id inside it. selectedCategory is
        // updated even when no item matches, and itemModelMenu stays null in that case.
        for (int i = 0; i < ConstantVariables.menuModelG.getCatList().size(); i++) {
            if (ConstantVariables.menuModelG.getCatList().get(i).getCatId() == item.getCatId()) {
                selectedCategory = ConstantVariables.menuModelG.getCatList().get(i);
                //get item
                for (int j = 0; j < ConstantVariables.menuModelG.getCatList().get(i).getItemList().size(); j++) {
                    if (ConstantVariables.menuModelG.getCatList().get(i).getItemList().get(j).getId() == item.getId()) {
                        itemModelMenu = ConstantVariables.menuModelG.getCatList().get(i).getItemList().get(j);
                        break;
                    }
                }
                break;
            }
        }


        ArrayList<MenuModel.CatList.ItemList.AddOnList> addOnList = new ArrayList();
        ArrayList<MenuModel.CatList.ItemList.AddOnList> addOnListOriginal = new ArrayList();
        if (item != null && itemModelMenu.getAddOnList() != null) {
            addOnList = itemModelMenu.getAddOnList();
            addOnListOriginal = itemModelMenu.getAddOnList();
        }

        showAddonLayout();
        CartHelper.getRecommendedItemsStoreToVar();
        calculateSelectedItem();
        setItemPortionListAdapter(itemModelMenu);
        if (getPortionList(itemModelMenu).size() > 1) {
            recyclerViewItemPortion.setVisibility(View.VISIBLE);
        } else {
            recyclerViewItemPortion.setVisibility(View.GONE);
        }

        if (isShowOnly3Addon) {
            ArrayList<MenuModel.CatList.ItemList.AddOnList> addOnListTemp = new ArrayList<>();
            if (!addOnList.isEmpty()) {
                addOnListTemp.add(addOnList.get(0));
            }
        }
        currentSelectedItemAddOnList = addOnListOriginal;

        // Add-on positions start at 1, not 0, matching the arithmetic in the dialog's proceed
        // handler.
        currentSelectedItemAddOnListIndex = 1;
        backButtonIV.setVisibility(View.GONE);
        removeItemBtn.setVisibility(View.VISIBLE);
        showItemAddonData(currentSelectedItemAddOnListIndex, ANIMATE_FOR_NEXT_ADDON);
    }

    /**
     * Shows the review screen for the item before it is added to or updated in the cart.
     */
    private void showItemReviewToUpdateLayout(CartModel.ItemListCart item) {
        // An item already in the cart is relabelled "Update cart", and the cart is recalculated
        // and its list rebound before the review is shown.
        if (currentItemToAddToCart.isAddedToCart()) {
            labelAddToCart.setText("Update cart");
            CartHelper.calculateCart();
            setCartItemListAdapter();
        } else {
            labelAddToCart.setText("Add to cart");
        }

        addonSelectLayout.setVisibility(View.GONE);
        selectedItemLayout.setVisibility(View.VISIBLE);
        // Items already in the cart get a remove button in place of the back-to-menu button.
        if (currentItemToAddToCart.isAddedToCart()) {
            backButtonToMenuPage.setVisibility(View.GONE);
            removeItemBtnItemSelectedView.setVisibility(View.VISIBLE);
        } else {
            backButtonToMenuPage.setVisibility(View.VISIBLE);
            removeItemBtnItemSelectedView.setVisibility(View.GONE);
        }


        GradientDrawable shapeDrawable = new GradientDrawable();
        // GradientDrawable takes eight values, an x and y radius for each of the four corners, so
        // every corner here is rounded by 90 px.
        float radiuses[] = new float[]{90, 90, 90, 90, 90, 90, 90, 90};
        shapeDrawable.setCornerRadii(radiuses);
        shapeDrawable.setColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
        GradientDrawable shapeDrawableMultiple = new GradientDrawable();
        float radiuses2[] = new float[]{50, 50, 50, 50, 50, 50, 50, 50};
        shapeDrawableMultiple.setCornerRadii(radiuses2);
        shapeDrawableMultiple.setColor(context.getResources().getColor(R.color.white_grey));

        String imgPPath = "" + item.getId();
        try {
            if (!item.getPOSItemId().isEmpty()) {
                imgPPath = item.getPOSItemId();
            }
        } catch (Exception e) {
        }


        Bitmap bmImg = imagesHelper.getImageByItemID(imgPPath);
        if (bmImg != null) {
            selectedItemImage.setImageBitmap(bmImg);
            selectedItemImage2.setImageBitmap(bmImg);
        } else {
            selectedItemImage.setImageDrawable(context.getResources().getDrawable(R.drawable.no_food_img));
            selectedItemImage2.setImageDrawable(context.getResources().getDrawable(R.drawable.no_food_img));
        }
        selectedItemName.setText(item.getName());
        selectedItemName2.setText(item.getName());

        String description = "";
        try {
            description = ItemHelper.getItemDescription(item.getPOSItemId());
        } catch (Exception e) {
        }


        String descriptionFinal = description.isEmpty() ? item.getDesc() : description;
        selectedItemDescription.setText(descriptionFinal);

        selectedItemPrice.setText(ConstantVariables.LOCATION_CURRENCY + Helper.getTwoDecimalDouble(item.getPrice()));
        selectedItemPrice2.setText(ConstantVariables.LOCATION_CURRENCY + Helper.getTwoDecimalDouble(item.getPrice()));


        // A maximum quantity of exactly 1 gets the grey background; every other value gets the
        // location colour.
        if (item.getMaxQ() == 1) {
            addItemQty.setBackground(shapeDrawableMultiple);
            addItemQty.setColorFilter(Color.WHITE);
        } else {
            addItemQty.setBackground(shapeDrawable);
            addItemQty.setColorFilter(Color.WHITE);
        }

        try {
            fontsHelper.applyFontsToTextView(selectedItemPrice2, FontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(selectedItemName2, FontsHelper.fontBoldMenu);
            fontsHelper.applyFontsToTextView(itemQty, FontsHelper.fontRegular);
            selectedItemName2.setTextColor(Color.BLACK);
        } catch (Exception e) {
        }
        // The field is cleared first so text from a previously shown item never carries over when
        // the current item has no instruction.
        itemSpecialInstruction.setText("");
        if (currentItemToAddToCart != null && currentItemToAddToCart.getSpecialInstrItem() != null) {
            itemSpecialInstruction.setText(currentItemToAddToCart.getSpecialInstrItem());
        }

        MenuModel.CatList.ItemList itemModelMenu = null;
        for (int i = 0; i < ConstantVariables.menuModelG.getCatList().size(); i++) {
            if (ConstantVariables.menuModelG.getCatList().get(i).getCatId() == item.getCatId()) {
                selectedCategory = ConstantVariables.menuModelG.getCatList().get(i);
                //get item
                for (int j = 0; j < ConstantVariables.menuModelG.getCatList().get(i).getItemList().size(); j++) {
                    if (ConstantVariables.menuModelG.getCatList().get(i).getItemList().get(j).getId() == item.getId()) {
                        itemModelMenu = ConstantVariables.menuModelG.getCatList().get(i).getItemList().get(j);
                        break;
                    }
                }
                break;
            }
        }


        ArrayList<MenuModel.CatList.ItemList.AddOnList> addOnList = new ArrayList();
        ArrayList<MenuModel.CatList.ItemList.AddOnList> addOnListOriginal = new ArrayList();
        if (item != null && itemModelMenu.getAddOnList() != null) {

            addOnList = itemModelMenu.getAddOnList();
            addOnListOriginal = itemModelMenu.getAddOnList();
        }

        showItemLayout();
        CartHelper.getRecommendedItemsStoreToVar();
        calculateSelectedItem();
        setItemPortionListAdapter(itemModelMenu);
        if (getPortionList(itemModelMenu).size() > 1) {
            recyclerViewItemPortion.setVisibility(View.VISIBLE);
        } else {
            recyclerViewItemPortion.setVisibility(View.GONE);
        }

        if (isShowOnly3Addon) {
            ArrayList<MenuModel.CatList.ItemList.AddOnList> addOnListTemp = new ArrayList<>();
            if (!addOnList.isEmpty()) {
                addOnListTemp.add(addOnList.get(0));
            }
        }
        // The adapter starts with an empty list, and the full add-on list is passed to it
        // separately as its last argument.
        addonCatItemListRecyclerAdapter = new AddonCatItemListRecyclerAdapter(new ArrayList<>(), context, MenuActivity.this, itemModelMenu, isShowOnly3Addon, false, addOnListOriginal);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1, LinearLayoutManager.VERTICAL, false);
        recyclerViewItemsAddon.setLayoutManager(layoutManager);
        recyclerViewItemsAddon.setItemAnimator(new DefaultItemAnimator());
        recyclerViewItemsAddon.setAdapter(addonCatItemListRecyclerAdapter);
        recyclerViewItemsAddon.setNestedScrollingEnabled(false);


        if (isShowOnly3Addon) {
            showAllOptionBtn.setVisibility(View.GONE);
            viewMoreOptionsBtn.setVisibility(View.GONE);
            recyclerViewItemsAddon.setVisibility(View.GONE);
        } else {
            showAllOptionBtn.setVisibility(View.GONE);
            viewMoreOptionsBtn.setVisibility(View.GONE);
            recyclerViewItemsAddon.setVisibility(View.GONE);
        }
        showSplashEffectAnimationToView(selectedItemLayout);

        setRecommendedItemListAdapter();
    }

    /**
     * Called from adapters to redraw add-on rows. It does nothing when no add-on adapter exists
     * yet, and any error is ignored.
     */
    public void refreshAddonRecyclerAdapter() {
        try {
            if (addonCatItemListRecyclerAdapter != null) {
                addonCatItemListRecyclerAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {

        }
    }

    // Puts every add-on option marked as default ("t") onto the item
    private void addDfltAddonOptions(MenuModel.CatList.ItemList itemModel, ItemConvertedDataModel currentItem) {
        // Assumes getAddOnList() is not null. Null add-ons and options with no dflt value are
        // skipped, and "t" is matched in any letter case.
        for (int i = 0; i < itemModel.getAddOnList().size(); i++) {
            MenuModel.CatList.ItemList.AddOnList addOn = itemModel.getAddOnList().get(i);
            if (addOn != null) {
                for (int j = 0; j < addOn.getAddOnOptions().size(); j++) {
                    MenuModel.CatList.ItemList.AddOnList.AddOnOptions addOnOptions = addOn.getAddOnOptions().get(j);
                    if (addOnOptions.getDflt() != null && addOnOptions.getDflt().toLowerCase().equals("t")) {
                        onAddOnPutOrRemove(addOnOptions, addOn, itemModel, true, null, 0, null, 0);
                    }
                }
            }
        }
    }

}
