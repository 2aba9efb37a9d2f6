package com.taldedex.kiosk.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.adapter.CartItemListDashboradRecyclerAdapter;
import com.taldedex.kiosk.adapter.CategoryListRecyclerAdapter;
import com.taldedex.kiosk.adapter.ItemListRecyclerAdapter;
import com.taldedex.kiosk.adapter.ItemPortionListRecyclerAdapter;
import com.taldedex.kiosk.adapter.ServiceTypesRecyclerAdapter;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.CartHelper;
import com.taldedex.kiosk.helper.ConnectionHelper;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.helper.ItemHelper;
import com.taldedex.kiosk.listeners.DialogTouchListener;
import com.taldedex.kiosk.model.CartModel;
import com.taldedex.kiosk.model.LocationModel;
import com.taldedex.kiosk.model.MenuModel;
import com.taldedex.kiosk.model.PortionModel;
import com.taldedex.kiosk.printing.MainReceiptBitmap;

import java.util.ArrayList;
import java.util.Calendar;

public class MenuActivity extends BaseAppCompatTimerActivity implements ConnectionHelper.ConnectivityListener{


    Context context;
    RecyclerView recyclerViewItems;
    RecyclerView recyclerViewItemsAddon;
    RecyclerView recyclerViewCart;

    LinearLayout recommendedItemsLayout;
    CategoryListRecyclerAdapter categoryAdapter;
    ItemListRecyclerAdapter itemAdapter;
    ItemPortionListRecyclerAdapter itemPortionListRecyclerAdapter;
    public MenuModel.CatList selectedCategory;
    LinearLayout selectedItemLayout;
    TextView cartQtyTextView;
    public void showImageDialog() {

        try {

            final Dialog dialog = new Dialog(context);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);

            View view = LayoutInflater.from(context).inflate(R.layout.image_dialog, null);
            dialog.setContentView(view);


            Bitmap bitmap = MainReceiptBitmap.createMainReceipt(context, ConstantVariables.cartModelG, ConstantVariables.currentLoggedInUserData,true);


            LinearLayout okBtnImageDialog = view.findViewById(R.id.okBtn);

            ImageView imageView = view.findViewById(R.id.imageOfDialog);

            imageView.setImageBitmap(bitmap);

            // An unparsable colour string throws here; the outer catch then drops the dialog
            // without showing it.
            okBtnImageDialog.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));

            okBtnImageDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The receipt bitmap is built on every call, but the dialog is shown only in debug
            // mode.
            if(ConstantVariables.isDebugMode) {
                dialog.show();
            }
        } catch (Exception ignored) {
        }
    }
    LinearLayout menuLayout;
    FontsHelper fontsHelper;
    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;
    public void removeCurrentSelectedItemDialog() {
        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_warning);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The dialog cannot be cancelled, so it closes only through the CANCEL or REMOVE button.
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        GradientDrawable shape = new GradientDrawable();
        // This method has no catch, so an unparsable colour string throws out of it before the
        // dialog is shown.
        shape.setColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPageBackgroundColor()));
        // The eight values are x/y radius pairs for the four corners, 30 pixels each.
        shape.setCornerRadii(new float[]{30, 30, 30, 30, 30, 30, 30, 30});
        dialog.getWindow().setBackgroundDrawable(shape);

        TextView titleText = dialog.findViewById(R.id.titleText);

        TextView errorText = dialog.findViewById(R.id.errorText);

        LinearLayout rejectBtn = dialog.findViewById(R.id.rejectBtn);
        LinearLayout confirmBtn = dialog.findViewById(R.id.confirmBtn);

        TextView rejectBtnText = dialog.findViewById(R.id.rejectBtnText);
        TextView confirmBtnText = dialog.findViewById(R.id.confirmBtnText);


        titleText.setText("Warning");
        errorText.setText("Are you sure you want to remove this item from your cart?");

        rejectBtnText.setText("CANCEL");
        confirmBtnText.setText("REMOVE");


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
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();

                    if (currentItemToAddToCart != null) {
                        if (currentItemToAddToCart.isAddedToCart()) {
                            // Matches on itemIndexId and removes only the first match. The break
                            // stops the index loop right after the list shrinks.
                            for(int i=0;i<ConstantVariables.cartModelG.getItemList().size();i++) {
                                if(ConstantVariables.cartModelG.getItemList().get(i).getItemIndexId()==currentItemToAddToCart.getItemIndexId()){

                                    // remove special item when sub item trying to be removed
                                    ConstantVariables.cartModelG.getItemList().remove(i);
                                    // The cart is recalculated right after the removal and again
                                    // after any special-item removal, so the totals fit the list
                                    // whichever branch runs.
                                    CartHelper.calculateCart();
                                    if(CartHelper.removeSpecialItem()){
                                        setCartItemListAdapter();
                                        setItemListAdapter();
                                        CartHelper.calculateCart();
                                    }
                                    CartHelper.calculateCart();
                                    break;
                                }
                            }
                        }
                    }
                    // Cleared even when no cart entry matched or the item was never added, so the
                    // selection is always dropped on confirm.
                    currentItemToAddToCart = null;
                    showMenuLayout();
                }catch (Exception e){
                    e.printStackTrace();
                    // A failure above returns before the bottom bar and the count are refreshed,
                    // so they can show the old cart.
                    return;
                }
                try {
                    refreshBottomLayout();

                    // Shows the number of cart entries, not the sum of their quantities.
                    cartQtyTextView.setText(ConstantVariables.cartModelG.getItemList().size() + "");
                }catch (Exception ignored){}
            }
        });

        fontsHelper.getKioskSavedFontsByName(FontsHelper.fontRegular);

        dialog.show();
        DialogTouchListener.attach(dialog,this);

    }


    LinearLayout bottomCurrentItemCartLayout;
    LinearLayout bottomCartLayout;
    TextView totalPriceText;

    /**
     * Recalculates first so the subtotal shown is current. If the cart cannot be read, the bar
     * falls back to a count of 0 and the currency with "0.00", and the bar is hidden.
     */
    private void refreshBottomLayout() {

        CartHelper.calculateCart();

        int cartQty = 0;
        String totalPrice = ConstantVariables.LOCATION_CURRENCY + "0.00";

        try {
            cartQty = ConstantVariables.cartModelG.getItemList().size();
            // The price shown is the subtotal.
            totalPrice = ConstantVariables.LOCATION_CURRENCY + Helper.getTwoDecimalDouble(Helper.getFormattedDouble(ConstantVariables.cartModelG.getSubtotal()));
            ConstantVariables.cartModelG.getTotalAmount();
        } catch (Exception ignored) {
        }


        totalPriceText.setText(totalPrice);


        if (cartQty == 0) {
            bottomCartLayout.setVisibility(View.GONE);
        } else {
            bottomCartLayout.setVisibility(View.VISIBLE);
        }

        // The current-item bar is always hidden after a refresh, whatever the cart holds.
        bottomCurrentItemCartLayout.setVisibility(View.GONE);

        setCartItemListAdapter();

    }

    RecyclerView recyclerViewCategoryHorizontal;
    RecyclerView recyclerViewCategory;

    public void setCartItemListAdapter() {

        ArrayList<CartModel.ItemListCart> itemListCarts = new ArrayList<>();

        // A null cart or item list falls back to an empty list, so the adapter always gets a
        // non-null list.
        try {
            if (ConstantVariables.cartModelG.getItemList() != null) {
                itemListCarts = ConstantVariables.cartModelG.getItemList();
            }
        } catch (Exception ignored) {

        }

        CartItemListDashboradRecyclerAdapter adapter = new CartItemListDashboradRecyclerAdapter(itemListCarts, context, this);
        // The cart is shown in two columns, and a new adapter is built on every call.
        GridLayoutManager manager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        recyclerViewCart.setLayoutManager(manager);
        recyclerViewCart.setItemAnimator(new DefaultItemAnimator());
        recyclerViewCart.setAdapter(adapter);

    }

    public CartModel.ItemListCart currentItemToAddToCart;
    public int currentSelectedItemAddOnListIndex = 0;
    public int ANIMATE_FOR_NEXT_ADDON = 2;
    LinearLayout addonSelectLayout;


    public void nextAddonBtnClick() {
        // The index is advanced before the call so the next add-on is shown, and
        // ANIMATE_FOR_NEXT_ADDON is passed as its animation argument.
        currentSelectedItemAddOnListIndex++;
        showItemAddonData(currentSelectedItemAddOnListIndex, ANIMATE_FOR_NEXT_ADDON);
    }

    ImageView addItemQty;

    private void checkPlusQtyBtnDisable() {

        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);

        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadii(new float[]{50, 50, 50, 50, 50, 50, 50, 50});
        shape.setColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));

        GradientDrawable shape2 = new GradientDrawable();
        shape2.setCornerRadii(new float[]{50, 50, 50, 50, 50, 50, 50, 50});
        shape2.setColor(context.getResources().getColor(R.color.white_grey));

        // The light primary colour is used while the quantity is below maxQ. At or above maxQ the
        // button turns grey. Only the background changes here; the icon stays white either way.
        // currentItemToAddToCart must be non-null.
        if (currentItemToAddToCart.getQty() < currentItemToAddToCart.getMaxQ()) {
            addItemQty.setBackground(shape);
            addItemQty.setColorFilter(Color.WHITE);
        } else {
            addItemQty.setBackground(shape2);
            addItemQty.setColorFilter(Color.WHITE);
        }

    }


    private void expandLayoutAddons() {
        ViewGroup.LayoutParams layoutParams = recyclerViewItemsAddon.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        recyclerViewItemsAddon.setLayoutParams(layoutParams);
    }

    private void shrinkLayoutAddons() {
        ViewGroup.LayoutParams layoutParams = recyclerViewItemsAddon.getLayoutParams();
        // Define the desired height (in pixels) for shrinking
        int shrinkedHeight = 150;
        // This height is in raw pixels, so its size on screen depends on the display density.
        layoutParams.height = shrinkedHeight;
        recyclerViewItemsAddon.setLayoutParams(layoutParams);
    }

    private void openServiceTypeDialog() {
        ArrayList<LocationModel.Services> servicesArrayList = Helper.getKioskServiceTypes();

        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(getApplicationContext());
        final Dialog serviceDialog = new Dialog(this);
        serviceDialog.setContentView(R.layout.dialog_select_service);
        serviceDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        serviceDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        serviceDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent
        );
        // The dialog cannot be cancelled, so it closes only through the service adapter, which is
        // given the dialog.
        serviceDialog.setCancelable(false);


        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadii(new float[]{30, 30, 30, 30, 30, 30, 30, 30});
        shape.setColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPageBackgroundColor()));


        serviceDialog.getWindow().setBackgroundDrawable(shape);

        TextView startOrderText = serviceDialog.findViewById(R.id.startOrderText);
        RecyclerView recyclerViewService = serviceDialog.findViewById(R.id.recyclerViewService);


        startOrderText.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));


        fontsHelper = new FontsHelper(this);
        fontsHelper.applyFontsToTextView(startOrderText, FontsHelper.fontRegular);

        fontsHelper.getKioskSavedFontsByName(FontsHelper.fontRegular);


        ServiceTypesRecyclerAdapter serviceTypesRecyclerAdapter = new ServiceTypesRecyclerAdapter(servicesArrayList, context, this, serviceDialog);
        GridLayoutManager manager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        recyclerViewService.setLayoutManager(manager);
        recyclerViewService.setAdapter(serviceTypesRecyclerAdapter);

        recyclerViewService.setNestedScrollingEnabled(false);


        AnimationSet set = new AnimationSet(true);

        Animation animationSlideIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        Animation animationFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);

        set.addAnimation(animationSlideIn);
        set.addAnimation(animationFadeIn);

        DialogTouchListener.attach(serviceDialog, this);

        resetTimer();

        // The slide and fade run together on each service tile, and scheduleLayoutAnimation starts
        // them on the next layout pass.
        LayoutAnimationController controller = new LayoutAnimationController(set);
        recyclerViewService.setLayoutAnimation(controller);
        recyclerViewService.scheduleLayoutAnimation();


        // A dialog has its own window and decor view, so the system bars must be hidden on it
        // separately from the activity window.
        hideSystemUI(serviceDialog.getWindow().getDecorView());


        try {
            DialogTouchListener.attach(serviceDialog, this);
            serviceDialog.show();
        } catch (Exception ignored) {
        }
    }



    public void setCatListAdapter() {

        ArrayList<MenuModel.CatList> catData = new ArrayList<>();

        try {
            if (ConstantVariables.menuModelG.getCatList() != null) {
                catData = ConstantVariables.menuModelG.getCatList();
            }

            // Sorting is inside the try. If it throws, the unsorted list from the menu is used.
            catData = sortCategory(catData);
        } catch (Exception ignored) {

        }

        // One span gives a single column in vertical mode and a single row in horizontal mode.
        int spanCount = 1;

        categoryAdapter = new CategoryListRecyclerAdapter(catData, context, this,isCategoryVertical());
        GridLayoutManager manager;


        // Only one of the two category lists is visible at a time, and the adapter is attached to
        // that one only.
        if(isCategoryVertical()) {
            manager = new GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false);
            recyclerViewCategoryHorizontal.setVisibility(View.GONE);
            recyclerViewCategory.setVisibility(View.VISIBLE);
            recyclerViewCategory.setLayoutManager(manager);
            recyclerViewCategory.setItemAnimator(new DefaultItemAnimator());
            recyclerViewCategory.setAdapter(categoryAdapter);
        }else{
            manager = new GridLayoutManager(context, spanCount, GridLayoutManager.HORIZONTAL, false);
            recyclerViewCategoryHorizontal.setVisibility(View.VISIBLE);
            recyclerViewCategory.setVisibility(View.GONE);
            recyclerViewCategoryHorizontal.setLayoutManager(manager);
            recyclerViewCategoryHorizontal.setItemAnimator(new DefaultItemAnimator());
            recyclerViewCategoryHorizontal.setAdapter(categoryAdapter);
        }

    }

    public void setItemListAdapter() {

        // The old adapter is cleared first, so if the category or its list is null, the grid is
        // left empty instead of showing the previous category.
        if (itemAdapter != null) {
            itemAdapter.clearList();
        }

        if (selectedCategory != null) {

            if (selectedCategory.getItemList() != null) {


                // java.util.Calendar numbers days from 1 for Sunday to 7 for Saturday. The
                // location calendar supplies the day used for the open-on check.
                int dayOfTheWeek = ConstantVariables.getLocationCalender(context).get(Calendar.DAY_OF_WEEK);

                ArrayList<MenuModel.CatList.ItemList> itemLists = new ArrayList<>();

                for (int i = 0; i < selectedCategory.getItemList().size(); i++) {
                    try {
                        MenuModel.CatList.ItemList itemList = selectedCategory.getItemList().get(i);

                        if (ItemHelper.getOpenOn(itemList.getOpenOn(), dayOfTheWeek)) {
                            itemLists.add(itemList);
                        }

                    } catch (Exception ignored) {

                    }
                }

                // This replaces the category's own item list with the filtered one. Items not open
                // today stay out of it, and a later call filters the already reduced list, so this
                // method cannot bring them back.
                selectedCategory.setItemList(itemLists);

                itemAdapter = new ItemListRecyclerAdapter(selectedCategory.getItemList(), context, this);
                // Items are shown three per row.
                GridLayoutManager manager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
                recyclerViewItems.setLayoutManager(manager);
                recyclerViewItems.setItemAnimator(new DefaultItemAnimator());
                recyclerViewItems.setAdapter(itemAdapter);


                // The zoom and fade run together on each item tile when the new grid is laid out.
                AnimationSet set = new AnimationSet(true);

                Animation animationSlideIn = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
                Animation animationFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);

                set.addAnimation(animationSlideIn);
                set.addAnimation(animationFadeIn);

                LayoutAnimationController controller = new LayoutAnimationController(set);
                recyclerViewItems.setLayoutAnimation(controller);
                recyclerViewItems.scheduleLayoutAnimation();

            }
        }
    }

    public void setRecommendedItemListAdapter() {
        // The recommended section is always hidden.
        recommendedItemsLayout.setVisibility(View.GONE);
    }


    public ArrayList<PortionModel> getPortionList(MenuModel.CatList.ItemList itemList) {

        ArrayList<PortionModel> portionModels = ItemHelper.getCartPortionAvailable(selectedCategory, itemList);

        if (portionModels.isEmpty()) {

            // With no portion available, a single placeholder is added, priced 0.0 and carrying
            // the category's P1 id, so the portion list is never empty. This needs
            // selectedCategory and its P1 to be non-null.
            MenuModel.CatList.CartP portion = new MenuModel.CatList.CartP(selectedCategory.getP1().getId(), "");
            portionModels.add(new PortionModel(0.0, portion, ""));
        }

        return portionModels;
    }


    RecyclerView recyclerViewItemPortion;
    public void setItemPortionListAdapter(MenuModel.CatList.ItemList itemData) {

        itemPortionListRecyclerAdapter = new ItemPortionListRecyclerAdapter(getPortionList(itemData), context, this, false, itemData);
        // One horizontal row, so the portions scroll sideways.
        GridLayoutManager manager = new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false);
        recyclerViewItemPortion.setLayoutManager(manager);
        recyclerViewItemPortion.setItemAnimator(new DefaultItemAnimator());
        recyclerViewItemPortion.setAdapter(itemPortionListRecyclerAdapter);
    }

    /**
     * Each show method leaves exactly one of the three layouts visible and hides the system bars
     * again after the switch.
     */
    void showMenuLayout() {
        selectedItemLayout.setVisibility(View.GONE);
        addonSelectLayout.setVisibility(View.GONE);
        menuLayout.setVisibility(View.VISIBLE);
        hideSystemUI(getWindow().getDecorView());
    }

    void showItemLayout() {
        menuLayout.setVisibility(View.GONE);
        addonSelectLayout.setVisibility(View.GONE);
        selectedItemLayout.setVisibility(View.VISIBLE);
        hideSystemUI(getWindow().getDecorView());
    }

    void showAddonLayout() {
        menuLayout.setVisibility(View.GONE);
        addonSelectLayout.setVisibility(View.VISIBLE);
        selectedItemLayout.setVisibility(View.GONE);
        hideSystemUI(getWindow().getDecorView());
    }

}
