package com.taldedex.kiosk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.adapter.AddonCatItemListRecyclerAdapter;
import com.taldedex.kiosk.adapter.AddonOptionItemListRecyclerAdapter;
import com.taldedex.kiosk.adapter.CategoryListRecyclerAdapter;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.ConnectionHelper;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.ItemHelper;
import com.taldedex.kiosk.listeners.DialogTouchListener;
import com.taldedex.kiosk.model.CartModel;
import com.taldedex.kiosk.model.ItemConvertedDataModel;
import com.taldedex.kiosk.model.MenuModel;
import com.taldedex.kiosk.model.PortionModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MenuActivity extends BaseAppCompatTimerActivity implements ConnectionHelper.ConnectivityListener {

    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;
    TextView cartQtyTextView;
    CategoryListRecyclerAdapter categoryAdapter;
    AddonCatItemListRecyclerAdapter addonCatItemListRecyclerAdapter;
    /**
     * Chooses the one-screen option limit in isMoreCatToLoad: 3 when true, 8 when false.
     */
    boolean isBigAddOn = true;
    ImageView nextItemBtn, previousItemBtn;
    public CartModel.ItemListCart currentItemToAddToCart;
    public ArrayList<MenuModel.CatList.ItemList.AddOnList> currentSelectedItemAddOnList = new ArrayList<>();
    /**
     * Position within currentSelectedItemAddOnList; both are reset when returning from the cart or
     * recommendations.
     */
    public int currentSelectedItemAddOnListIndex = 0;
    Gson gson = new Gson();
    public MenuModel.CatList selectedCategory;
    int REQUEST_CODE_CART = 111;
    int REQUEST_CODE_RECOMMENDED = 555;

    Context context;
    FontsHelper fontsHelper;


    /*
        Method ---> onAddOnPutOrRemove()
        AddOnOptions ---> it contains which addonOption user click or Selected like {ex Toppings cheese}
        AddOnList ---> it contains which addonCat user click or Selected like {ex Toppings}
        ItemList selectedItem   ---> Select Item data
        isOnlyAdd ---> true if user click on the same addonOption then keep that option as it is.
        isOnlyAdd ---> false if user click on the same addonOption then Unselect that option.
        A new addonOption is always added as selected.
        Return : isRemovedFromOtherExclusionCat     id of the option removed from a single-choice category, or -1 if none was removed
     */
    public int onAddOnPutOrRemove(MenuModel.CatList.ItemList.AddOnList.AddOnOptions addOnOptions, MenuModel.CatList.ItemList.AddOnList addOnCat, MenuModel.CatList.ItemList selectedItem, boolean isOnlyAdd, AddonOptionItemListRecyclerAdapter addonOptionItemListRecyclerAdapter, int afterAddOnPutOrRemovePosition, AddonCatItemListRecyclerAdapter addonCatItemListRecyclerAdapter, int OptionIpdateCatPostion) {
        ArrayList<CartModel.ItemListCart.AddOnListCart> addOnListCarts = currentItemToAddToCart.getCartAddonList();
        int isRemovedFromOtherExclusionCat = -1;
        boolean isAddonCatePresent = false, isAddOnOptionPresent = false, needReDrawForExclusionList = false;

        //Step 1 :-> First Check Whether the selected AddOn category and option are Present in Cart or Not
        int addOnCatPresentIndex = -1, addOnOptionPresentIndex = -1;

        if (addOnListCarts != null && !addOnListCarts.isEmpty()) {
            for (int i = 0; i < addOnListCarts.size(); i++) {
                CartModel.ItemListCart.AddOnListCart addOnListCart = addOnListCarts.get(i);
                if (addOnListCart.getId() == addOnCat.getId()) {
                    isAddonCatePresent = true;
                    addOnCatPresentIndex = i;
                    ArrayList<CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart> addOnOptionsCarts = addOnListCart.getAddOnOptions();
                    if (addOnOptionsCarts != null && !addOnOptionsCarts.isEmpty()) {
                        for (int j = 0; j < addOnOptionsCarts.size(); j++) {
                            if (addOnOptionsCarts.get(j).getId() == addOnOptions.getId()) {
                                isAddOnOptionPresent = true;
                                addOnOptionPresentIndex = j;
                                break;
                            }
                        }
                    }
                    break;
                }
            }
        }

        /*
            Step 2: -> Now Add/Remove Items
         */
        ArrayList<CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart> addOnOptionsCarts = new ArrayList<>();
        CartModel.ItemListCart.AddOnListCart addOnListCartTemp = new CartModel.ItemListCart.AddOnListCart(addOnCat.getId(), addOnCat.getItemAddOnId(), addOnCat.getName(),
                addOnCat.getDesc(), addOnCat.getDispType(), addOnCat.getReqd(), addOnCat.getMin(),
                addOnCat.getMax(), addOnCat.getDsplyPrice(), addOnOptionsCarts, addOnCat.getAddOnOptionModifier1(), addOnCat.getAddOnOptionModifier2());
        // When the category is not in the cart yet, the fresh copy built above, with an empty
        // option list, is the one that receives the option.
        CartModel.ItemListCart.AddOnListCart addOnListCart = isAddonCatePresent ? addOnListCarts.get(addOnCatPresentIndex) : addOnListCartTemp;
        // Any display type other than "m" (case-insensitive), including a null one, is treated as
        // a single-choice category, so picking an option there drops the option selected before
        // it.
        boolean isRadioBtnAddon = (addOnCat.getDispType() == null || !addOnCat.getDispType().toLowerCase().equals("m"));

        double cartTotalPrice = 0.0;
        double mainPortionPrice = 0.0;
        double p1 = addOnOptions.getP1();
        double p2 = addOnOptions.getP2();
        double p3 = addOnOptions.getP3();
        double p4 = addOnOptions.getP4();
        double p5 = addOnOptions.getP5();
        double p6 = addOnOptions.getP6();

        // The item's portion price name picks the matching P1 to P6 price of this option; any
        // other name leaves the option price at 0.0, which also makes the total 0.0.
        if (currentItemToAddToCart!=null && currentItemToAddToCart.getItemPortionPriceName().equals("P1")) {
            mainPortionPrice = p1;
        } else if (currentItemToAddToCart!=null && currentItemToAddToCart.getItemPortionPriceName().equals("P2")) {
            mainPortionPrice = p2;
        } else if (currentItemToAddToCart!=null && currentItemToAddToCart.getItemPortionPriceName().equals("P3")) {
            mainPortionPrice = p3;
        } else if (currentItemToAddToCart!=null && currentItemToAddToCart.getItemPortionPriceName().equals("P4")) {
            mainPortionPrice = p4;
        } else if (currentItemToAddToCart!=null && currentItemToAddToCart.getItemPortionPriceName().equals("P5")) {
            mainPortionPrice = p5;
        } else if (currentItemToAddToCart!=null && currentItemToAddToCart.getItemPortionPriceName().equals("P6")) {
            mainPortionPrice = p6;
        }
        MenuModel.CatList.ItemList.AddOnList.AddOnOptionModifier1 addOnOptionModifier1 = addOnCat.getAddOnOptionModifier1();
        MenuModel.CatList.ItemList.AddOnList.AddOnOptionModifier1 addOnOptionModifier2 = addOnCat.getAddOnOptionModifier2();

        List<String> list1Keys = ItemHelper.getLabels(addOnOptionModifier1);
        List<Double> list1Values = ItemHelper.getModifierFactors(addOnOptionModifier1);

        List<String> list2Keys = ItemHelper.getLabels(addOnOptionModifier2);
        List<Double> list2Values = ItemHelper.getModifierFactors(addOnOptionModifier2);

        double modifierDouble2 = 1.0;
        double modifierDouble1 = 1.0;
        String modifierObj1 = "";
        String modifierObj2 = "";

        // Get only one keys from each list (at index 0)
        if (!list1Keys.isEmpty()) {
            modifierObj1 = list1Keys.get(0);
            modifierDouble1 = list1Values.get(0);
        }

        if (!list2Keys.isEmpty()) {
            modifierObj2 = list2Keys.get(0);
            modifierDouble2 = list2Values.get(0);
        }

        // Modifier 2 wins whenever its first label is non-empty, whatever modifier 1 holds;
        // modifier 1 is used only when modifier 2 has no label. With neither, the option's total
        // stays 0.0. Example: portion price 2.00 and modifier 2 factor 1.5 give a total of 3.00.
        if (!list1Keys.isEmpty() && !modifierObj2.isEmpty()) {
            cartTotalPrice += mainPortionPrice * modifierDouble2;
        } else if (!modifierObj2.isEmpty()) {
            cartTotalPrice += mainPortionPrice * modifierDouble2;
        } else if (!modifierObj1.isEmpty()) {
            cartTotalPrice += mainPortionPrice * modifierDouble1;
        }

        // The option snapshot keeps both the plain portion price and the modifier-adjusted total,
        // plus the modifier labels and factors chosen above.
        CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart addOnOptionsCart = new CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart(addOnOptions.getId(), addOnOptions.getName(), addOnOptions.getP1()
                , addOnOptions.getP2(), addOnOptions.getP3(), addOnOptions.getP4(), addOnOptions.getP5(), addOnOptions.getP6(), addOnOptions.getDflt(), true, mainPortionPrice, cartTotalPrice, addOnOptionModifier1, addOnOptionModifier2,modifierObj1,modifierDouble1,modifierObj2,modifierDouble2);
        boolean isRadioBtnDesLableChanged = false;
        // A new option is always stored as selected. A category that was not in the cart yet is
        // appended with this option as its only entry.
        if (!isAddOnOptionPresent) { // if not present then Add
            addOnListCart.getAddOnOptions().add(addOnOptionsCart);
            if (isAddonCatePresent) currentItemToAddToCart.getCartAddonList().set(addOnCatPresentIndex, addOnListCart);
            else currentItemToAddToCart.getCartAddonList().add(addOnListCart);
            isRadioBtnDesLableChanged = true;
        } else { // if present then Remove
            // With isOnlyAdd set, clicking an option that is already in the cart changes nothing.
            if (!isOnlyAdd) {
                // Default options ("T") are never taken out of the cart, only toggled on and off.
                // The single-choice clean-up below runs only when the toggle turns the option on.
                if (addOnOptionsCart.getDflt() != null && addOnOptionsCart.getDflt().equals("T")) { // if default option then toggle on-off
                    isRadioBtnDesLableChanged = !currentItemToAddToCart.getCartAddonList().get(addOnCatPresentIndex).getAddOnOptions().get(addOnOptionPresentIndex).isSelected();
                    currentItemToAddToCart.getCartAddonList().get(addOnCatPresentIndex).getAddOnOptions().get(addOnOptionPresentIndex).setSelected(!currentItemToAddToCart.getCartAddonList().get(addOnCatPresentIndex).getAddOnOptions().get(addOnOptionPresentIndex).isSelected());
                } else { //toggle for non default option
                    // A non-default option is removed outright, and the single-choice clean-up is
                    // not run for it.
                    currentItemToAddToCart.getCartAddonList().get(addOnCatPresentIndex).getAddOnOptions().remove(addOnOptionPresentIndex);
                }
            }
        }

        // Single-choice category: drop the option that was selected before
        if (isRadioBtnDesLableChanged && isRadioBtnAddon) {
            // Only the first other option in the same category is removed and its id returned; the
            // loop stops there. One removal is enough because a single-choice category holds at
            // most one other entry. A toggled-off default option still sits in the list and can be
            // the one dropped.
            for (int i = 0; i < currentItemToAddToCart.getCartAddonList().size(); i++) {
                CartModel.ItemListCart.AddOnListCart addOnListCartExisting = currentItemToAddToCart.getCartAddonList().get(i);
                if (addOnListCartExisting != null && addOnListCartExisting.getId() == addOnCat.getId()) {
                    for (int j = 0; j < addOnListCartExisting.getAddOnOptions().size(); j++) {
                        CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart addOnOptionsCartExisting = addOnListCartExisting.getAddOnOptions().get(j);
                        if (addOnListCartExisting != null && addOnOptionsCartExisting.getId() != addOnOptions.getId()) {
                            isRemovedFromOtherExclusionCat = currentItemToAddToCart.getCartAddonList().get(i).getAddOnOptions().get(j).getId();
                            currentItemToAddToCart.getCartAddonList().get(i).getAddOnOptions().remove(j);
                            needReDrawForExclusionList = true;
                            break;
                        }
                    }
                    break;
                }
            }
        }

        // When another option was dropped, the whole category row is redrawn so both options
        // refresh; otherwise only the clicked option row is. Errors while notifying are ignored,
        // so the cart change above stands either way.
        try {
            if (needReDrawForExclusionList) {
                addonCatItemListRecyclerAdapter.notifyItemChanged(OptionIpdateCatPostion);
            } else {
                addonOptionItemListRecyclerAdapter.notifyItemChanged(afterAddOnPutOrRemovePosition);
            }
        } catch (Exception e) {
        }

    return isRemovedFromOtherExclusionCat;
}


    /**
     * Returns whether more add-on categories remain to show. A single category fits on one screen
     * when it has at most 3 options (big layout) or 8 (otherwise); a single category with a null
     * option list counts as more to load.
     */
    boolean isMoreCatToLoad(ArrayList<MenuModel.CatList.ItemList.AddOnList> AddOnList) {
        if (AddOnList.isEmpty()) {
            return false;
        } else if (AddOnList.size() == 1) {
            if (AddOnList.get(0).getAddOnOptions() != null && AddOnList.get(0).getAddOnOptions().size() <= (isBigAddOn ? 3 : 8)) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the cart or the recommendations screen always clears the add-on
        // step-through state, whatever the result code.
        if (requestCode == REQUEST_CODE_CART || requestCode == REQUEST_CODE_RECOMMENDED) {
            currentSelectedItemAddOnList = new ArrayList<>();
            currentSelectedItemAddOnListIndex = 0;
            if (resultCode == Activity.RESULT_OK) {
                boolean isOrderPlacedFromCart = data.getBooleanExtra(OrderPlacedActivity.IS_ORDER_PLACED, false);
                boolean isBackBtnPressedFromCart = data.getBooleanExtra(CartActivity.BACK_BTN_PRESSED_FROM_CART, false);
                boolean isRecommendedItemSelectedFromCart = data.getBooleanExtra(CartActivity.RECOMMENDED_ITEM_SELECTED, false);
                boolean isEditItemSelectFromCart = data.getBooleanExtra(CartActivity.ITEM_EDIT_FROM_CART_ACTIVITY, false);
                boolean isBackBtnPressedFromRecommended = data.getBooleanExtra(RecommendationActivity.BACK_BTN_PRESSED_FROM_RECOMMENDED, false);
                // An order placed from the cart is passed on to this activity's caller, and this
                // screen closes.
                if (isOrderPlacedFromCart) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra(OrderPlacedActivity.IS_ORDER_PLACED, true);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                } else if (isBackBtnPressedFromCart || isBackBtnPressedFromRecommended) {
                    try {
                        int cartItemQty = 0;
                        if (ConstantVariables.cartModelG != null)
                            cartItemQty = ConstantVariables.cartModelG.getItemList().size();
                        refreshBottomLayout();
                        showMenuLayout();
                        // The badge shows the number of cart lines, not the summed quantities.
                        cartQtyTextView.setText("" + cartItemQty);
                    } catch (Exception e) {

                    }
                } else if (isRecommendedItemSelectedFromCart) {
                    try {
                        // The recommended item and its converted data arrive as JSON strings; both
                        // must be present for the item to open.
                        String dataStr = data.getStringExtra("Data");
                        String itemConvertedDataModelData = data.getStringExtra("itemConvertedDataModelData");
                        if (dataStr != null && itemConvertedDataModelData != null) {
                            try {
                                MenuModel.CatList.ItemList pojo = gson.fromJson(dataStr, MenuModel.CatList.ItemList.class);
                                ItemConvertedDataModel itemConvertedDataModel = gson.fromJson(itemConvertedDataModelData, ItemConvertedDataModel.class);
                                for (int i = 0; i < ConstantVariables.menuModelG.getCatList().size(); i++) {
                                    // If no category matches, selectedCategory keeps its previous
                                    // value.
                                    if (ConstantVariables.menuModelG.getCatList().get(i).getCatId() == pojo.getCatId()) {
                                        selectedCategory = ConstantVariables.menuModelG.getCatList().get(i);
                                        break;
                                    }
                                }
                                if (selectedCategory != null) {
                                    categoryAdapter.notifyDataSetChanged();
                                    setItemListAdapter();
                                }
                                showHideItemArrows(pojo.getId(), selectedCategory.getCatId());
                                onItemClick(pojo, itemConvertedDataModel);
                            } catch (Exception e) {
                            }
                        }
                        int cartQtyTxt = ConstantVariables.cartModelG.getItemList().size();
                        cartQtyTextView.setText("" + cartQtyTxt);
                    } catch (Exception e) {
                    }
                } else if (isEditItemSelectFromCart) {
                    String dataStr = data.getStringExtra("Data");
                    if (dataStr != null) {
                        try {
                            // The edited cart entry replaces the item being built, so the add-on
                            // screen opens with its saved choices.
                            currentItemToAddToCart = gson.fromJson(dataStr, CartModel.ItemListCart.class);
                            for (int i = 0; i < ConstantVariables.menuModelG.getCatList().size(); i++) {
                                if (ConstantVariables.menuModelG.getCatList().get(i).getCatId() == currentItemToAddToCart.getCatId()) {
                                    selectedCategory = ConstantVariables.menuModelG.getCatList().get(i);
                                    break;
                                }
                            }
                            if (selectedCategory != null) {
                                categoryAdapter.notifyDataSetChanged();
                                setItemListAdapter();
                            }
                            showHideItemArrows(currentItemToAddToCart.getId(), selectedCategory.getCatId());
                            onItemClickForEdit(currentItemToAddToCart, CartActivity.ITEM_EDIT_FROM_CART_ACTIVITY);
                        } catch (Exception e) {
                        }
                    }
                    try {
                        int cartQtyTxt = ConstantVariables.cartModelG.getItemList().size();
                        cartQtyTextView.setText("" + cartQtyTxt);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Shows the next and previous arrows from the item's position in its category. Example: with 5
     * items, position 4 hides next and position 0 hides previous; a one-item category hides both.
     */
    public void showHideItemArrows(int itemId, int catId) {
        int currPos = -1;
        int maxPos = -1;
        for (int i = 0; i < ConstantVariables.menuModelG.getCatList().size(); i++) {
            if (ConstantVariables.menuModelG.getCatList().get(i).getCatId() == catId) {
                for (int j = 0; j < ConstantVariables.menuModelG.getCatList().get(i).getItemList().size(); j++) {
                    if (ConstantVariables.menuModelG.getCatList().get(i).getItemList().get(j).getId() == itemId) {
                        currPos = j;
                        maxPos = ConstantVariables.menuModelG.getCatList().get(i).getItemList().size();
                        break;
                    }
                }
                break;
            }
        }
        // An item or category that is not found leaves both values at -1, which falls through to
        // showing both arrows.
        if (maxPos == 1) {
            nextItemBtn.setVisibility(View.GONE);
            previousItemBtn.setVisibility(View.GONE);
        } else if (currPos == maxPos - 1) {
            nextItemBtn.setVisibility(View.GONE);
            previousItemBtn.setVisibility(View.VISIBLE);
        } else if (currPos == 0) {
            nextItemBtn.setVisibility(View.VISIBLE);
            previousItemBtn.setVisibility(View.GONE);
        } else {
            nextItemBtn.setVisibility(View.VISIBLE);
            previousItemBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a themed warning in which both buttons only dismiss the dialog. Colours come from the
     * device settings, and Color.parseColor throws on a colour string it cannot parse.
     */
    public void warningDialog(String msg) {
        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
        Dialog dialogWarning = new Dialog(context);
        dialogWarning.setContentView(R.layout.dialog_warning);
        dialogWarning.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWarning.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPageBackgroundColor()));
        // Eight values give x and y radii for each of the four corners, so every corner is rounded
        // by 30px.
        float[] cornerRadii = new float[]{30, 30, 30, 30, 30, 30, 30, 30};
        drawable.setCornerRadii(cornerRadii);
        dialogWarning.getWindow().setBackgroundDrawable(drawable);

        TextView titleText = dialogWarning.findViewById(R.id.titleText);
        TextView errorText = dialogWarning.findViewById(R.id.errorText);
        LinearLayout rejectBtn = dialogWarning.findViewById(R.id.rejectBtn);
        LinearLayout confirmBtn = dialogWarning.findViewById(R.id.confirmBtn);
        TextView rejectBtnText = dialogWarning.findViewById(R.id.rejectBtnText);
        TextView confirmBtnText = dialogWarning.findViewById(R.id.confirmBtnText);
        titleText.setText("Warning");
        errorText.setText(msg);
        rejectBtnText.setText("CANCEL");
        confirmBtnText.setText("OKAY");
        confirmBtn.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
        confirmBtnText.setTextColor(context.getResources().getColor(R.color.white));
        titleText.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        errorText.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        rejectBtnText.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        fontsHelper = new FontsHelper(this);
        fontsHelper.applyFontsToTextView(titleText, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(errorText, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(rejectBtnText, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(confirmBtnText, FontsHelper.fontRegular);
        rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dialogWarning.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dialogWarning.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        fontsHelper.getKioskSavedFontsByName(FontsHelper.fontRegular);
        // The dialog gets its own window, so the system UI has to be hidden on that window too,
        // not just on the activity.
        hideSystemUI(dialogWarning.getWindow().getDecorView());
        DialogTouchListener.attach(dialogWarning, MenuActivity.this);
        dialogWarning.show();
    }


    /**
     * The portion's name becomes the item's price name, which selects the P1 to P6 add-on price in
     * onAddOnPutOrRemove. The add-on list is reloaded so option prices redraw for the new portion.
     * Errors are ignored, so a failure part-way can leave only some of these fields updated.
     */
    public void onPortionSelect(PortionModel pojo){
        try {

           currentItemToAddToCart.setPortionId(pojo.getCP().getId());
           currentItemToAddToCart.setPortionName(pojo.getCP().getName());
           currentItemToAddToCart.setItemPortionPriceName(pojo.getName());
           currentItemToAddToCart.setUnitPrice(pojo.getPortionAmount());

            ArrayList<MenuModel.CatList.ItemList.AddOnList> list = addonCatItemListRecyclerAdapter.list;
            addonCatItemListRecyclerAdapter.loadDataWithOutDelay(list);
        }catch (Exception e){}
    }

}
