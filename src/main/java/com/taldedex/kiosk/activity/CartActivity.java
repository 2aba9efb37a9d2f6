/*
 * Shows the kiosk cart held in the global ConstantVariables.cartModelG as a vertical list of items
 * with subtotal, tax and total, plus a horizontal strip of menu items flagged for suggestion in
 * the global ConstantVariables.menuModelG. The only activity it starts is PaymentActivity. Every
 * other exit sets RESULT_OK with extras telling the caller what happened (back, item to edit,
 * recommended item chosen, order placed) and then finishes. The custom removal dialog changes the
 * shared cart list, recalculates it through CartHelper, refreshes the totals, and leaves the
 * screen once the cart is empty. ConnectionHelper callbacks recolor an overlay indicator until
 * onDestroy unregisters the listener.
 */
package com.taldedex.kiosk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.adapter.CartItemListRecyclerAdapter;
import com.taldedex.kiosk.adapter.RecommendedItemListRecyclerAdapter;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.CartHelper;
import com.taldedex.kiosk.helper.ConnectionHelper;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.helper.SetBackGroundColorCurve;
import com.taldedex.kiosk.model.CartModel;
import com.taldedex.kiosk.model.ItemConvertedDataModel;
import com.taldedex.kiosk.model.MenuModel;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;

import java.util.ArrayList;

public class CartActivity extends BaseAppCompatTimerActivity implements ConnectionHelper.ConnectivityListener {
    Context context;
    FontsHelper fontsHelper;
    RecyclerView recyclerViewCartItem, recyclerViewRecommendedItems;
    TextView labelYourCart, labelCheckYourCart, subtotalPrice, subtotalLabel, totalPrice, totalLabel, taxPrice, taxLabel;
    MaterialButton backBtn, checkoutBtn;
    CardView belowLayout;
    LinearLayout recommendedItemsLayout;
    CartItemListRecyclerAdapter cartItemListRecyclerAdapter;
    Gson gson = new Gson();
    /**
     * Extra keys put into the result Intent. The caller tells the exits apart by these flags, not
     * by the result code, which is RESULT_OK on every path.
     */
    public static String ITEM_EDIT_FROM_CART_ACTIVITY = "ITEM_EDIT_FROM_CART_ACTIVITY";
    public static String BACK_BTN_PRESSED_FROM_CART = "BACK_BTN_PRESSED_FROM_CART";
    public static String RECOMMENDED_ITEM_SELECTED = "RECOMMENDED_ITEM_SELECTED";
    /**
     * Matched in onActivityResult so that only the payment screen's result can close the cart with
     * an order-placed flag.
     */
    int REQUEST_CODE_PAYMENT = 211;
    /**
     * A color string passed to Color.parseColor, which throws if the stored value is not a valid
     * color, so the settings must hold parseable colors.
     */
    String locationPrimaryLightColor;
    private RecommendedItemListRecyclerAdapter recommendedItemAdapter;
    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;
    /**
     * Refilled in place by getRecommendedItemsStoreToVar, and this same list instance is handed to
     * the recommended adapter.
     */
    ArrayList<MenuModel.CatList.ItemList> recommendedItemList = new ArrayList<>();
    ImageView connectionStatusIndicator;
    View internetConnectionIndicator;
    TextView cartItemName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        context = CartActivity.this;
        fontsHelper = new FontsHelper(CartActivity.this);
        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
        locationPrimaryLightColor = deviceSettingsConfigurationModel.getLocationPrimaryLightColor();
        recyclerViewCartItem = findViewById(R.id.recyclerViewCartItem);
        labelYourCart = findViewById(R.id.labelYourCart);
        labelCheckYourCart = findViewById(R.id.labelCheckYourCart);
        subtotalPrice = findViewById(R.id.subtotalPrice);
        subtotalLabel = findViewById(R.id.subtotalLabel);
        totalPrice = findViewById(R.id.totalPrice);
        totalLabel = findViewById(R.id.totalLabel);
        taxPrice = findViewById(R.id.taxPrice);
        taxLabel = findViewById(R.id.taxLabel);
        backBtn = findViewById(R.id.backBtn);
        checkoutBtn = findViewById(R.id.checkoutBtn);
        belowLayout = findViewById(R.id.belowLayout);
        recyclerViewRecommendedItems = findViewById(R.id.recyclerViewRecommendedItems);
        recommendedItemsLayout = findViewById(R.id.recommendedItemsLayout);
        // Text colors use the location's light color, while the back and checkout buttons use its
        // yellow color.
        labelYourCart.setTextColor(Color.parseColor(locationPrimaryLightColor));
        labelCheckYourCart.setTextColor(Color.parseColor(locationPrimaryLightColor));
        subtotalPrice.setTextColor(Color.parseColor(locationPrimaryLightColor));
        totalPrice.setTextColor(Color.parseColor(locationPrimaryLightColor));
        taxPrice.setTextColor(Color.parseColor(locationPrimaryLightColor));
        backBtn.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryYellowColor()));
        subtotalLabel.setTextColor(Color.parseColor(locationPrimaryLightColor));
        totalLabel.setTextColor(Color.parseColor(locationPrimaryLightColor));
        taxLabel.setTextColor(Color.parseColor(locationPrimaryLightColor));
        checkoutBtn.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryYellowColor()));

        fontsHelper.applyFontsToTextView(labelYourCart, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(labelCheckYourCart, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(subtotalLabel, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(taxLabel, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(totalLabel, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(backBtn, FontsHelper.fontRegular);

        // Transparent box with a 2 px outline in the light color around the totals card. The eight
        // radii are x/y pairs for the four corners, so each corner is rounded by 30 px.
        GradientDrawable myDrawable = new GradientDrawable();
        myDrawable.setColor(Color.TRANSPARENT);
        myDrawable.setStroke(2, Color.parseColor(locationPrimaryLightColor));


        float curve = 30;
        float[] cornerRadii = new float[]{curve, curve, curve, curve, curve, curve, curve, curve};
        myDrawable.setCornerRadii(cornerRadii);

        belowLayout.setBackground(myDrawable);

        new SetBackGroundColorCurve();
        // White back button whose text and icon are tinted with the yellow color through a
        // single-color ColorStateList.
        backBtn.setBackgroundColor(Color.WHITE);
        backBtn.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryYellowColor()));
        ColorStateList csl = ColorStateList.valueOf(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryYellowColor()));
        backBtn.setIconTint(csl);

        // Both the list and the totals read cartModelG. setData dereferences it directly, so it
        // must be non-null when this screen opens, whereas the list setup falls back to an empty
        // list.
        setCartItemListAdapter();
        setData();
        // Started for a result under REQUEST_CODE_PAYMENT so that onActivityResult can forward an
        // order-placed outcome to this screen's caller.
        checkoutBtn.setOnClickListener(v -> {
            Intent k = new Intent(CartActivity.this, PaymentActivity.class);
            startActivityForResult(k, REQUEST_CODE_PAYMENT);
        });


        backBtn.setOnClickListener(v -> {
            goBack();
        });

        // Hides the whole recommendation section when no menu item is flagged.
        setRecommendedItemListAdapter();
        // The connection overlay is added over the full content, and the indicator is looked up
        // only afterwards so the search also covers the added overlay.
        internetConnectionIndicator = LayoutInflater.from(this).inflate(R.layout.internet_connection, null);
        addContentView(internetConnectionIndicator, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        connectionStatusIndicator = findViewById(R.id.connection_status_indicator);
        ConnectionHelper.setConnectivityListener(this, this);
        // Applies the current state once directly so the indicator is colored before any change
        // callback arrives.
        updateConnectionStatus(ConnectionHelper.isInternetConnected(this));
        startAnimationOnLoad();
    }

    /**
     * TranslateAnimation takes fromX, toX, fromY, toY in pixels, so each view starts offset and
     * slides to its laid-out position. For example, the cart list starts 300 px right and 30 px up
     * and settles after 700 ms, while checkout starts 20 px right and 200 px down and settles
     * after 400 ms.
     */
    private void startAnimationOnLoad() {
        TranslateAnimation animationfor4 = new TranslateAnimation(20f, 0f, 200f, 0f);
        animationfor4.setDuration(400);
        checkoutBtn.startAnimation(animationfor4);

        TranslateAnimation animation = new TranslateAnimation(-100f, 0f, 10f, 0f);
        animation.setDuration(500);
        recyclerViewRecommendedItems.startAnimation(animation);


        TranslateAnimation animationfor2 = new TranslateAnimation(-200f, 0f, 10f, 0f);
        animationfor2.setDuration(500);
        belowLayout.startAnimation(animationfor2);


        TranslateAnimation animationfor3 = new TranslateAnimation(300f, 0f, -30f, 0f);
        animationfor3.setDuration(700);
        recyclerViewCartItem.startAnimation(animationfor3);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate so no connectivity callback reaches this
        // activity after it is destroyed.
        ConnectionHelper.removeConnectivityListener(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        updateConnectionStatus(isConnected);
    }

    /**
     * Relies on connectionStatusIndicator having been found in onCreate before the first call.
     */
    private void updateConnectionStatus(boolean isConnected) {
        if (isConnected) {
            connectionStatusIndicator.setBackgroundResource(R.drawable.internet_connection_green);
        } else {
            connectionStatusIndicator.setBackgroundResource(R.drawable.internet_connection_red);
        }
    }

    /**
     * Walks every category and every item of the global menu. An item is kept when its suggestion
     * flag, lowercased, equals "true", so "TRUE" counts and "yes" does not. The flag must be
     * non-null, otherwise toLowerCase throws.
     */
    private void getRecommendedItemsStoreToVar() {
        // Cleared first so repeated calls do not add duplicates.
        recommendedItemList.clear();


        for (int i = 0; i < ConstantVariables.menuModelG.getCatList().size(); i++) {
            for (int j = 0; j < ConstantVariables.menuModelG.getCatList().get(i).getItemList().size(); j++) {
                if (ConstantVariables.menuModelG.getCatList().get(i).getItemList().get(j).getIsShowforSuggestion().toLowerCase().equals("true")) {
                    MenuModel.CatList.ItemList itemList = ConstantVariables.menuModelG.getCatList().get(i).getItemList().get(j);
                    // The category id is written onto the menu's own item object, the one added to
                    // the list, so the shared menu model is changed too.
                    itemList.setCatId(ConstantVariables.menuModelG.getCatList().get(i).getCatId());
                    recommendedItemList.add(itemList);
                }
            }
        }
    }

    /**
     * Rebuilds the recommendation strip from the menu. When nothing is flagged, it returns early
     * after hiding the layout, so no new adapter is attached.
     */
    public void setRecommendedItemListAdapter() {
        getRecommendedItemsStoreToVar();
        if (recommendedItemAdapter != null) {
            recommendedItemAdapter.clearList();
        }

        if (recommendedItemList.isEmpty()) {
            recommendedItemsLayout.setVisibility(View.GONE);
            return;
        } else {
            recommendedItemsLayout.setVisibility(View.VISIBLE);
        }

        recommendedItemAdapter = new RecommendedItemListRecyclerAdapter(recommendedItemList, context, this);
        // A grid with span count 1 in horizontal orientation gives a single row that scrolls
        // sideways.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewRecommendedItems.setLayoutManager(layoutManager);
        recyclerViewRecommendedItems.setItemAnimator(new DefaultItemAnimator());
        recyclerViewRecommendedItems.setAdapter(recommendedItemAdapter);

    }


    /**
     * Each label is the location currency prefix followed by the amount after Helper's formatting
     * and two-decimal conversion. It is called again after a removal so the labels show the
     * recalculated totals.
     */
    public void setData() {
        fontsHelper = new FontsHelper(CartActivity.this);
        subtotalPrice.setText(ConstantVariables.LOCATION_CURRENCY + Helper.getTwoDecimalDouble(Helper.getFormattedDouble(ConstantVariables.cartModelG.getSubtotal())));
        totalPrice.setText(ConstantVariables.LOCATION_CURRENCY + Helper.getTwoDecimalDouble(Helper.getFormattedDouble(ConstantVariables.cartModelG.getTotalAmount())));
        taxPrice.setText(ConstantVariables.LOCATION_CURRENCY + Helper.getTwoDecimalDouble(Helper.getFormattedDouble(ConstantVariables.cartModelG.getTaxammount())));

        fontsHelper.applyFontsToTextView(subtotalPrice, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(totalPrice, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(taxPrice, FontsHelper.fontRegular);
    }

    /**
     * Falls back to an empty list when the item list is null or reading it throws, for example
     * when cartModelG itself is null.
     */
    public void setCartItemListAdapter() {
        ArrayList<CartModel.ItemListCart> cartList = new ArrayList<>();

        try {
            if (ConstantVariables.cartModelG.getItemList() != null) {
                // The adapter gets the global list itself, not a copy, so removals in the dialogs
                // act on the same list the adapter shows.
                cartList = ConstantVariables.cartModelG.getItemList();
            }
        } catch (Exception ignored) {
        }

        cartItemListRecyclerAdapter = new CartItemListRecyclerAdapter(cartList, context, CartActivity.this);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1, LinearLayoutManager.VERTICAL, false);

        recyclerViewCartItem.setLayoutManager(layoutManager);
        recyclerViewCartItem.setItemAnimator(new DefaultItemAnimator());
        recyclerViewCartItem.setAdapter(cartItemListRecyclerAdapter);
    }

    /**
     * Hands the cart entry back as Gson JSON under "Data" with the edit flag, then finishes.
     * Editing itself happens in the caller.
     */
    public void onItemEditClick(CartModel.ItemListCart itemListCart) {
        String singleItemJson = gson.toJson(itemListCart);
        Intent k = new Intent();
        k.putExtra(ITEM_EDIT_FROM_CART_ACTIVITY, true);
        k.putExtra("Data", singleItemJson);
        setResult(Activity.RESULT_OK, k);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from payment that carries IS_ORDER_PLACED true closes the cart,
        // passing the same flag upward. Any other result leaves the cart open.
        if (requestCode == REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK) {
            if (data.getBooleanExtra(OrderPlacedActivity.IS_ORDER_PLACED, false)) {
                Intent k = new Intent();
                k.putExtra(OrderPlacedActivity.IS_ORDER_PLACED, true);
                setResult(Activity.RESULT_OK, k);
                finish();
            }
        }
    }


    /**
     * Standard AlertDialog variant. OK removes the entry at pos from the shared list and updates
     * the adapter, and leaves the screen when the list becomes empty. Cancel only dismisses.
     */
    public void showWarningDialog(String title, String msg, int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(msg)
                .setPositiveButton("OK", (dialog, which) -> {
                    // Delete the selected item
                    ConstantVariables.cartModelG.getItemList().remove(pos);
                    cartItemListRecyclerAdapter.notifyItemRemoved(pos);
                    dialog.dismiss();
                    if (ConstantVariables.cartModelG.getItemList().isEmpty()) {
                        goBack();
                    }

                })
                .setNegativeButton("Cancel", (dialog, which) -> {
                    // Dismiss the dialog
                    dialog.dismiss();
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Custom removal dialog that cannot be cancelled by touching outside or pressing back, so one
     * of its two buttons must be used. pos must be a valid index in the cart list, or
     * ArrayList.remove throws.
     */
    public void removeItemDialog(int pos) {
        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
        Dialog dialogWarning = new Dialog(context);
        dialogWarning.setContentView(R.layout.dialog_warning);
        dialogWarning.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWarning.setCancelable(false);
        dialogWarning.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        GradientDrawable myDrawable = new GradientDrawable();
        myDrawable.setColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPageBackgroundColor()));
        float curve = 30;
        float[] cornerRadii = new float[]{curve, curve, curve, curve, curve, curve, curve, curve};
        myDrawable.setCornerRadii(cornerRadii);
        // Rounded background in the page background color, with the same 30 px radii as the totals
        // card.
        dialogWarning.getWindow().setBackgroundDrawable(myDrawable);

        TextView titleText, errorText, rejectBtnText, confirmBtnText;
        LinearLayout rejectBtn, confirmBtn;


        titleText = dialogWarning.findViewById(R.id.titleText);
        errorText = dialogWarning.findViewById(R.id.errorText);
        rejectBtn = dialogWarning.findViewById(R.id.rejectBtn);
        confirmBtn = dialogWarning.findViewById(R.id.confirmBtn);
        rejectBtnText = dialogWarning.findViewById(R.id.rejectBtnText);
        confirmBtnText = dialogWarning.findViewById(R.id.confirmBtnText);

        titleText.setText("Warning");
        errorText.setText("Are you sure you want to remove this item from your cart?");
        rejectBtnText.setText("CANCEL");
        confirmBtnText.setText("REMOVE");

        confirmBtn.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
        confirmBtnText.setTextColor(context.getResources().getColor(R.color.white));

        titleText.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        errorText.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        rejectBtnText.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        fontsHelper = new FontsHelper(CartActivity.this);
        fontsHelper.applyFontsToTextView(titleText, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(errorText, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(rejectBtnText, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(confirmBtnText, FontsHelper.fontRegular);


        rejectBtn.setOnClickListener(view -> {
            dialogWarning.dismiss();
        });
        // Order matters here: remove from the shared list, update the list view, recalculate the
        // cart, then redraw the totals from the new values before checking for an empty cart.
        confirmBtn.setOnClickListener(view -> {
            ConstantVariables.cartModelG.getItemList().remove(pos);
            cartItemListRecyclerAdapter.notifyItemRemoved(pos);
            // The full rebind follows the single-row removal so that rows bound with their old
            // positions match the shortened list.
            cartItemListRecyclerAdapter.notifyDataSetChanged();
            CartHelper.calculateCart();
            setData();
            dialogWarning.dismiss();
            if (ConstantVariables.cartModelG.getItemList().isEmpty()) {
                // An emptied cart is replaced by null before leaving, so later readers of
                // cartModelG must handle null.
                ConstantVariables.cartModelG = null;
                goBack();
            }
        });
        fontsHelper.getKioskSavedFontsByName(FontsHelper.fontRegular);
        // Immersive flags are also applied to the dialog's own window, so showing it does not
        // bring back the system bars.
        hideSystemUI(dialogWarning.getWindow().getDecorView());
        dialogWarning.show();
    }

    /**
     * Returns a chosen recommended item as two JSON extras, the menu item and its converted data.
     * The back flag is set explicitly to false and the recommended flag to true.
     */
    public void onItemClick(MenuModel.CatList.ItemList itemList, ItemConvertedDataModel itemConvertedData) {
        String singleItemJson = gson.toJson(itemList);
        String singleItemData = gson.toJson(itemConvertedData);
        Intent k = new Intent();
        k.putExtra(BACK_BTN_PRESSED_FROM_CART, false);
        k.putExtra(RECOMMENDED_ITEM_SELECTED, true);
        k.putExtra("Data", singleItemJson);
        k.putExtra("itemConvertedDataModelData", singleItemData);
        setResult(Activity.RESULT_OK, k);
        finish();
    }

    /**
     * A plain back exit still reports RESULT_OK, with the back flag set to true.
     */
    private void goBack() {
        Intent k = new Intent();
        k.putExtra(BACK_BTN_PRESSED_FROM_CART, true);
        setResult(Activity.RESULT_OK, k);
        finish();
    }

    @Override
    public void onBackPressed() {
        // setResult comes before finish so the caller receives these extras.
        Intent k = new Intent();
        k.putExtra(BACK_BTN_PRESSED_FROM_CART, true);
        setResult(Activity.RESULT_OK, k);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied each time the window regains focus, such as after a dialog closes.
        if (hasFocus) {
            View decorView = getWindow().getDecorView();
            hideSystemUI(decorView);
        }
    }

    /**
     * Sticky immersive mode hides the status and navigation bars, and the layout flags lay content
     * out as if the bars were hidden so it does not shift when they appear briefly.
     */
    private void hideSystemUI(View decorView) {
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
