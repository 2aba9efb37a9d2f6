package com.taldedex.kiosk.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.adapter.AddonCatItemListRecyclerAdapter;
import com.taldedex.kiosk.adapter.CategoryListRecyclerAdapter;
import com.taldedex.kiosk.adapter.ItemListRecyclerAdapter;
import com.taldedex.kiosk.adapter.ItemPortionListRecyclerAdapter;
import com.taldedex.kiosk.adapter.RecommendedItemListRecyclerAdapter;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.db.PrinterDBModel;
import com.taldedex.kiosk.helper.AddonDialogHelper;
import com.taldedex.kiosk.helper.ConnectionHelper;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.ImagesHelper;
import com.taldedex.kiosk.helper.NoInternetVoiceHelper;
import com.taldedex.kiosk.listeners.DialogTouchListener;
import com.taldedex.kiosk.model.CartModel;
import com.taldedex.kiosk.model.MenuModel;
import com.taldedex.kiosk.model.PlaceOrderResponseModel;
import com.taldedex.kiosk.printing.Communication;
import com.taldedex.kiosk.services.InternetConnectionCheckerService;
import com.github.angads25.toggle.widget.LabeledSwitch;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.starmicronics.stario.StarPrinterStatus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Kiosk menu screen. The printer status callback and the service broadcast receiver below both
 * update this screen, and the receiver's dialogs appear only while mIsForeground is true.
 */
public class MenuActivity extends BaseAppCompatTimerActivity implements ConnectionHelper.ConnectivityListener {

    public static String ITEM_EDIT_FROM_CART_DASHBOARD = "ITEM_EDIT_FROM_CART_DASHBOARD";
    
    FontsHelper fontsHelper;
    public CartModel.ItemListCart currentItemToAddToCart;
    public MenuModel.CatList selectedCategory;
    /**
     * Static, so the counter is shared by every instance of this activity and survives until the
     * process ends.
     */
    public static int incrementedCartItemId = 0;
    public static int orderTypeID_EAT_IN = 1;
    public static int orderTypeID_TAKE_OUT = 2;
    /**
     * Starts as orderTypeID_EAT_IN (1); should hold one of the two order type ids above.
     */
    public static int selectedOrderTypeID = 1;
    public static HashMap<Integer, String> orderTypeHas = new HashMap<>();
    Context context;
    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;
    TextView restNameTV;
    TextView restNameWelcomeTV;
    TextView name;
    TextView price;
    TextView cancelOrder;
    ImageView bannerImage;
    LinearLayout bannerLayout;
    ImageView backButtonToMenuPage;
    public ImageView backButtonIV;
    LabeledSwitch serviceSwitch;


    /************* Menu Page **************/
    LinearLayout menuLayout;
    RelativeLayout menuRelativeLayout;
    LinearLayout bottomCartLayout;
    RecyclerView recyclerViewCategory;
    RecyclerView recyclerViewItems;
    RecyclerView recyclerViewCart;
    RelativeLayout cartBtnLayout;

    TextView cartQtyTextView;

    /************* Selected Item **************/

    LinearLayout selectedItemLayout;

    ImageView selectedItemImage;
    ImageView selectedItemImage2;
    TextView itemQty;
    TextView selectedItemQty;
    TextView selectedItemName;
    RecyclerView portionBigListRecyclerView;
    RecyclerView recyclerViewItemPortion;

    TextView selectedItemDescription;

    TextView selectedItemName2;
    TextView specialInstrTitle;
    TextView specialInstrNote;
    EditText itemSpecialInstruction;
    TextView selectedItemPrice;

    TextView selectedItemPrice2;
    MaterialButton removeItemBtnItemSelectedView;
    TextView portionTitleD;

    /************* END Selected Item **************/
    ImageView cartIconImg;
    RelativeLayout cartIcon;
    TextView viewOrder;
    ItemListRecyclerAdapter itemAdapter;
    RecommendedItemListRecyclerAdapter recommendedItemAdapter;
    ArrayList<MenuModel.CatList.ItemList> recommendedItemList = new ArrayList<>();
    CategoryListRecyclerAdapter categoryAdapter;
    public MaterialButton removeItemBtn;
    TextView catName;
    /**
     * The two request codes must stay distinct so results from the cart screen and the recommended
     * items screen can be told apart.
     */
    int REQUEST_CODE_CART = 111;
    int REQUEST_CODE_RECOMMENDED = 555;

    Dialog internetConnectionDialog;
    NoInternetVoiceHelper noInternetVoiceHelper;
    /************* Addon Method **************/

    LinearLayout bottomBtnsLayout;
    LinearLayout addonsShimmerLayout;

    /**IMAGES**/
    ImagesHelper imagesHelper;

    Typeface typefaceRegular = null;
    Typeface typefaceBold = null;
    Typeface typefaceLight = null;

    LinearLayout totalPriceLayout;
    TextView totalPriceText;
    TextView looksGoodTV;
    MaterialButton skipCustomizationBtn;
    RecyclerView recyclerViewItemsAddon;

    /*********EDIT ITEM MODEL**********/
    LinearLayout editItemAddonBtn;
    TextView selectedItemNameEdit;
    Gson gson = new Gson();
    private String editFromStr = "";

    AddonDialogHelper addonDialogHelper;
    LinearLayout viewMoreOptionsBtn;
    boolean isShowOnly3Addon = true;
    /**************** Big Add on ****************/
    RecyclerView addonOptionBigListRecyclerView;
    RelativeLayout addonDetailsDetailsD;
    LinearLayout addonSelectLayout;
    LinearLayout addToCartBtn;
    MaterialButton prevAddonBtn;
    MaterialButton nextAddonBtn;
    TextView itemName;
    TextView selectedItemNameD;
    TextView selectedItemDescriptionD;
    ImageView selectedItemImageD;
    TextView view_more_option_textView;
    LinearLayout itemDetailsD;
    TextView plusIconAddToCart;
    TextView labelAddToCart;
    TextView labelPriceSelectedItemScreen;
    /*******/
    ImageView cartImgSelectedItem;
    TextView cartItemCurrentQty;
    TextView cartItemNameCurrent;
    TextView cartItemOptionsCurrent;
    TextView cartItemOptionsCurrent2;
    TextView cartItemPriceCurrent;
    LinearLayout bottomCurrentItemCartLayout;
    TextView plusQtyItemBtn;
    TextView minusQtyItemBtn;
    LinearLayout totalPriceBarLayout;


    LinearLayout menuYellowBar;
    TextView chooseMenuTV;
    RecyclerView recyclerViewCategoryHorizontal;
    LinearLayout showAllOptionBtn;
    Animation splashEffectAnimation;
    Animation splashEffectAnimationSlow;
    LinearLayout noBannerImageLayout;
    ImageView connectionStatusIndicator;
    View internetConnectionIndicator;

    boolean isBigAddOn = true;

    private boolean mServiceBroadcastReceiverRegistered = false;



    /*******ADDONS*******/
    RelativeLayout addonOptionNameDescRL;
    TextView selectedItemAddonCatName2;
    TextView selectedItemAddonCatDesc2;
    TextView selectedItemAddonCatName;
    TextView addEditModificationTV;
    ImageView addItemQty;
    ImageView removeItemQty;
    LinearLayout addEditMoreItemAddonBtn;
    CardView orderNowCardV;
    TextView orderNowBtn;
    ImageView previousItemBtn;
    ImageView nextItemBtn;
    LinearLayout recommendedItemsLayout;
    RecyclerView recyclerViewRecommendedItems;
    TextView noThanksBtn;
    ItemPortionListRecyclerAdapter itemPortionListRecyclerAdapter;
    private boolean mIsForeground = false;
    /**
     * Time in milliseconds, so a long press needs a 5 second hold.
     */
    private static final int LONG_PRESS_TIMEOUT = 5000;

    /**
     * The three animation modes must keep distinct values because they are compared as plain ints.
     */
    public int ANIMATE_FOR_PREV_ADDON = 1;
    public int ANIMATE_FOR_NEXT_ADDON = 2;
    public int ANIMATE_FOR_ITEM_DETAIL_SCREEN = 3;
    
    
    AddonCatItemListRecyclerAdapter addonCatItemListRecyclerAdapter;
    public ArrayList<MenuModel.CatList.ItemList.AddOnList> currentSelectedItemAddOnList = new ArrayList<>();
    public int currentSelectedItemAddOnListIndex = 0;

    public boolean isShowOnlySuggestiveItem = true;
    boolean blockArrowButtons = false;
    int delta = 1450;
    int delay = 290;
    /**
     * With a first check made at a try count of 0, a persistent printer error is reported on the
     * fifth status read, after four retries.
     */
    int printerConnectionRetryCount = 4; // status checks retried before the printer error is shown
    
    /**
     * State of the status check in progress. The callback reads these fields to decide the outcome
     * and to issue the next retry with the same arguments, so they must describe the current
     * check.
     */
    public PrinterDBModel startprinter;
    public String startsettingStr;
    public boolean isPlaceOrderTemp = false;
    public boolean isShowConnectionSuccessTemp = false;
    public int startCurrentTryCount = 0;
    private final Communication.StatusCallback mStatusCallback = new Communication.StatusCallback() {
        @Override
        public void onStatus(StarPrinterStatus status) {
            
            // The progress dialog may be null or already gone when the status arrives, so any
            // failure to dismiss it is ignored.
            try {
                progressDialogCheckingAnyIssue.dismiss();
            } catch (Exception e) {
            }
            if (status != null && status.rawLength != 0) { // Success to fetch printer status for try connection
                String printerStatus = "";
                // The else-if chain below runs after this check, so an open cover or a paper
                // problem replaces the offline message when both are reported.
                if (status.offline == true) {
                    printerStatus = "Printer is offline";
                }
                if (status.coverOpen == true) {
                    printerStatus = "Printer cover is open";
                } else if (status.receiptPaperEmpty == true) {
                    printerStatus = "Printer is out of paper";
                } else if (status.receiptPaperNearEmptyInner == true || status.receiptPaperNearEmptyOuter == true) {
                    printerStatus = "Printer is near out of paper.";
                }
                if (printerStatus.isEmpty()) {// No Printer Error
                    // When the check is for placing an order and no error is found, nothing is
                    // shown here.
                    if (!isPlaceOrderTemp) {
                        if (isShowConnectionSuccessTemp) {
                            showSuccessConnection();
                        }
                    }
                } else {
                    // Only a printer error that is still present after the retry limit is shown.
                    // Each retry passes the count plus one, for example 0, 1, 2, 3, then 4, which
                    // shows the dialog.
                    if (startCurrentTryCount >= printerConnectionRetryCount) {
                        ArrayList<PlaceOrderResponseModel.ErrorInfo> errorMsg = new ArrayList<>();
                        errorMsg.add(new PlaceOrderResponseModel.ErrorInfo(printerStatus));
                        showPlaceOrderErrorDialog(errorMsg, true, isShowConnectionSuccessTemp);
                    } else {// Retry to fetch the printer status
                        checkStarPrinterStatus(startprinter, startsettingStr, context, isPlaceOrderTemp, isShowConnectionSuccessTemp, startCurrentTryCount + 1);
                    }
                }
            } else {
                // A missing status or an empty raw reply is reported as offline at once, without
                // using the retry count.
                ArrayList<PlaceOrderResponseModel.ErrorInfo> errorMsg = new ArrayList<>();
                errorMsg.add(new PlaceOrderResponseModel.ErrorInfo("Printer is offline."));
                showPlaceOrderErrorDialog(errorMsg, true, isShowConnectionSuccessTemp);
            }
        }
    };

    Runnable longPressRunnable;
    private Handler handler;
    boolean isLongPress = false;
    ProgressDialog progressDialogCheckingAnyIssue;
    private BroadcastReceiver serviceBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            Bundle extras = intent.getExtras();
            // getInt returns 0 when the key is absent, and no case handles 0, so such broadcasts
            // are ignored.
            int action = extras.getInt("action");

            switch (action) {
                case 5: { // login time is up: stay logged in or log out
                    try {
                        // A background activity must not open a dialog, so the broadcast is
                        // dropped there.
                        if (!mIsForeground) {
                            return;
                        }

                        Dialog dialog = new Dialog(context);
                        dialog.setContentView(R.layout.dialog_stay_login_logout);
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        dialog.setCancelable(false);
                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        TextView messageTV = dialog.findViewById(R.id.messageLoginLogout);
                        TextView stayLoginTV = dialog.findViewById(R.id.stayLoginTV);
                        TextView logoutTV = dialog.findViewById(R.id.logoutTV);
                        LinearLayout logoutBtnLayout = dialog.findViewById(R.id.logoutBtn);
                        LinearLayout stayLoginLayout = dialog.findViewById(R.id.stayLogin);
                        RelativeLayout dialogPageLayout = dialog.findViewById(R.id.loginLogoutDialogLayout);
                        messageTV.setText("Time's Up,  Do you want to stay logged in or logout?");
                        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
                        // Color.parseColor throws on a malformed colour string; the outer catch
                        // then stops the dialog from appearing.
                        messageTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
                        stayLoginTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
                        logoutBtnLayout.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
                        logoutTV.setTextColor(Color.WHITE);

                        stayLoginLayout.setOnClickListener((View clickView) -> {
                            try {
                                resetTimer();
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                        logoutBtnLayout.setOnClickListener((View clickView) -> {
                            try {
                                // The dialog is dismissed only after logoutUser returns. If
                                // logoutUser throws, the dialog stays open.
                                logoutUser();
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                        hideSystemUI(dialog.getWindow().getDecorView());
                        dialog.show();

                        DialogTouchListener.attach(dialog, MenuActivity.this);
                        fontsHelper.applyFontsToTextView(messageTV, FontsHelper.fontRegular);
                        fontsHelper.applyFontsToTextView(logoutTV, FontsHelper.fontRegular);
                        fontsHelper.applyFontsToTextView(stayLoginTV, FontsHelper.fontRegular);
                        // Without an answer within 7 seconds, the dialog closes and the timer is
                        // reset, so no choice counts as staying logged in.
                        new Handler().postDelayed(() -> {
                            try {
                                dialog.dismiss();
                                resetTimer();
                            } catch (Exception e) {
                            }
                        }, 7000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }                    
                    break;
                }
                case 9: { // ask whether to start a new order or continue the current one
                    try {
                        if (!mIsForeground) {
                            return;
                        }
                        // The prompt is only for guest sessions; it is skipped while a user is
                        // logged in.
                        if (ConstantVariables.currentLoggedInUserData != null) {
                            return;
                        }
                        Handler handler = new Handler();
                        Dialog dialog = new Dialog(context);
                        dialog.setContentView(R.layout.dialog_new_ordere_or_continue);
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        dialog.setCancelable(false);
                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                        TextView messageTV = dialog.findViewById(R.id.msgStartNewOrcontinue);
                        LinearLayout continueExistingLayout = dialog.findViewById(R.id.continueExisting);
                        TextView continueExistingTV = dialog.findViewById(R.id.continueExistingTV);
                        LinearLayout startNewOrderLayout = dialog.findViewById(R.id.startNewOrder);
                        TextView startNewOrderTV = dialog.findViewById(R.id.startNewOrderTV);
                        RelativeLayout dialogPageLayout = dialog.findViewById(R.id.timerDialogPageLayout);

                        ProgressBar progressBar = dialog.findViewById(R.id.progressBar);
                        // One 10 second window drives the progress bar, the dialog timer and the
                        // go back runnable, so all three end together.
                        int maxTime = 10000;
                        progressBar.setMax(maxTime);
                        progressBar.setVisibility(View.VISIBLE);
                        CountDownTimer timer = new CountDownTimer(maxTime, 50) {
                            public void onTick(long millisUntilFinished) {
                                // The bar fills as time passes. With 3000 ms left it shows 7000 of
                                // 10000.
                                progressBar.setProgress((int) (maxTime - millisUntilFinished));
                            }

                            public void onFinish() {
                                // This only closes the dialog. Going back is left to the runnable
                                // posted with the same delay.
                                dialog.dismiss();
                            }
                        }.start();

                        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
                        messageTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
                        continueExistingTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
                        startNewOrderLayout.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
                        startNewOrderTV.setTextColor(Color.WHITE);
                        // Runs when the window ends without a choice and treats that as starting a
                        // new order.
                        Runnable runnable = () -> {
                            try {
                                dialog.dismiss();
                                onTimeoutGoBack(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        };
                        continueExistingLayout.setOnClickListener((View clickView) -> {
                            try {
                                // Both the runnable and the countdown are cancelled first, so
                                // neither fires after the customer chooses to continue.
                                handler.removeCallbacks(runnable);
                                timer.cancel();
                                resetTimer();
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        });
                        // The dialog is dismissed in its own try, so it still closes if
                        // onTimeoutGoBack throws.
                        startNewOrderLayout.setOnClickListener((View clickView) -> {
                            try {
                                handler.removeCallbacks(runnable);
                                timer.cancel();
                                onTimeoutGoBack(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });

                        // Posted after the listeners exist, so a tap that comes before the delay
                        // ends can always remove this callback.
                        handler.postDelayed(runnable, maxTime);

                        fontsHelper.applyFontsToTextView(messageTV, FontsHelper.fontRegular);
                        fontsHelper.applyFontsToTextView(continueExistingTV, FontsHelper.fontRegular);
                        fontsHelper.applyFontsToTextView(startNewOrderTV, FontsHelper.fontRegular);
                        hideSystemUI(dialog.getWindow().getDecorView());
                        dialog.show();
                        DialogTouchListener.attach(dialog, MenuActivity.this);

                        // The dialog is not cancelable and dismiss does not fire this listener, so
                        // it runs only if cancel is called on the dialog directly.
                        dialog.setOnCancelListener((DialogInterface dialogInterface) -> {

                            handler.removeCallbacks(runnable);
                            timer.cancel();
                            resetTimer();
                            onTimeoutGoBack(false);
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 6: { // menu update interruption
                    try {
                        String alertType = extras.getString("alertType");
                        // Only alert type "11" shows the menu sync notice. Other or missing alert
                        // types do nothing.
                        if (alertType != null && alertType.equals("11")) {
                            showInterruptionDialog("Menu Sync in Progress. " + "Your cart will be cleared. " + "Thank you for your patience.");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }

                case 8: {
                    // No internet connection
                    try {
                        // The dialog needs both the service warning flag and the foreground state,
                        // but the indicator turns red in every case.
                        if (InternetConnectionCheckerService.isShowWarning) {
                            if (mIsForeground) {
                                showInternetDialog(false);
                            }
                        }
                        connectionStatusIndicator.setBackgroundResource(R.drawable.internet_connection_red);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The voice is outside the try above, so it still plays if the dialog or
                    // indicator update throws.
                    if (mIsForeground) {
                        if (InternetConnectionCheckerService.isShowWarning) {
                            noInternetVoiceHelper.playVoice(NoInternetVoiceHelper.InternetDisconnected_voice);
                        }
                    }
                    break;

                }

                case 7: {
                    // Internet connection restored
                    try {
                        connectionStatusIndicator.setBackgroundResource(R.drawable.internet_connection_green);
                        // If the no internet dialog was never created, the exception is caught
                        // here and the voice is still stopped in the next block.
                        if (internetConnectionDialog.isShowing()) {
                            internetConnectionDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Only stopped in the foreground, which matches the case that started the
                        // voice.
                        if (mIsForeground) {
                            noInternetVoiceHelper.stopVoice();
                        }

                    } catch (Exception e) {
                    }
                    break;
                }
            }
        }
    };
}
