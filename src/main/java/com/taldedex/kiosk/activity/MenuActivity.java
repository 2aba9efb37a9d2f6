/*
 * Runs the kiosk ordering screen. It lists the categories and items of the shared menu in
 * ConstantVariables.menuModelG, takes one chosen item through a portion page, one page per add-on
 * group and a review page, prices it, and writes it into the shared cart
 * ConstantVariables.cartModelG. The item being built lives in currentItemToAddToCart, and the page
 * shown depends on currentSelectedItemAddOnListIndex, which every navigation handler sets before
 * calling showItemAddonData. calculateSelectedItem rebuilds the line price from the portion price
 * and the option list that onAddOnPutOrRemove keeps. A local broadcast receiver reacts to timeout,
 * idle, menu-sync and internet messages from the services, and the printer is checked through a
 * Star status callback or a USB status query, with retries. The screen is left through setResult
 * and finish, so the caller decides what follows a timeout or a placed order.
 */
package com.taldedex.kiosk.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnimationSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.view.animation.LayoutAnimationController;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.icu.text.SimpleDateFormat;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.adapter.AddonCatItemListRecyclerAdapter;
import com.taldedex.kiosk.adapter.AddonOptionBIGItemListRecyclerAdapter;
import com.taldedex.kiosk.adapter.AddonOptionItemListRecyclerAdapter;
import com.taldedex.kiosk.adapter.CategoryListRecyclerAdapter;
import com.taldedex.kiosk.adapter.CartItemListDashboradRecyclerAdapter;
import com.taldedex.kiosk.adapter.ItemListRecyclerAdapter;
import com.taldedex.kiosk.adapter.ItemPortionListRecyclerAdapter;
import com.taldedex.kiosk.adapter.RecommendedItemListRecyclerAdapter;
import com.taldedex.kiosk.adapter.ErrorMsgListRecyclerAdapter;
import com.taldedex.kiosk.adapter.ServiceTypesRecyclerAdapter;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.db.PrinterDBModel;
import com.taldedex.kiosk.db.AppDataBase;
import com.taldedex.kiosk.helper.AddonDialogHelper;
import com.taldedex.kiosk.helper.ConnectionHelper;
import com.taldedex.kiosk.helper.CartHelper;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.ImagesHelper;
import com.taldedex.kiosk.helper.ItemHelper;
import com.taldedex.kiosk.helper.NoInternetVoiceHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.helper.TimerService;
import com.taldedex.kiosk.helper.VoicePromptHelper;
import com.taldedex.kiosk.listeners.DialogTouchListener;
import com.taldedex.kiosk.model.CartModel;
import com.taldedex.kiosk.model.MenuModel;
import com.taldedex.kiosk.model.PlaceOrderResponseModel;
import com.taldedex.kiosk.model.PortionModel;
import com.taldedex.kiosk.model.LocationModel;
import com.taldedex.kiosk.model.AddonErrorModel;
import com.taldedex.kiosk.model.ItemConvertedDataModel;
import com.taldedex.kiosk.printing.Communication;
import com.taldedex.kiosk.printing.MainReceiptBitmap;
import com.taldedex.kiosk.printing.ModelCapability;
import com.taldedex.kiosk.printing.PrinterSettingManager;
import com.taldedex.kiosk.printing.PrinterSettings;
import com.taldedex.kiosk.services.InternetConnectionCheckerService;
import com.github.angads25.toggle.widget.LabeledSwitch;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.starmicronics.stario.StarPrinterStatus;
import com.sun.jna.Pointer;
import com.caysn.autoreplyprint.AutoReplyPrint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;
import java.util.List;
import java.util.Date;
import java.util.Calendar;

/**
 * Kiosk menu screen. The printer status callback and the service broadcast receiver below both
 * update this screen, and the receiver's dialogs appear only while mIsForeground is true.
 *
 * The kiosk menu screen. It builds its views from the device colour and font settings, clears any
 * previous order state, and shows a network status overlay that it updates through
 * ConnectionHelper callbacks.
 *
 * Menu screen that builds one item at a time in currentItemToAddToCart, steps through its add-on
 * pages, and writes it into ConstantVariables.cartModelG. It also receives connectivity callbacks.
 *
 * Walks a kiosk item through a sequence of screens: portion selection, then one add-on group per
 * step, then review.
 */
public class MenuActivity extends BaseAppCompatTimerActivity implements ConnectionHelper.ConnectivityListener {

    /**
     * Marker passed as editFrom when a line is edited from the cart list on this screen;
     * onItemClickForEdit stores it in editFromStr. Results from CartActivity pass that activity's
     * own marker instead.
     */
    public static String ITEM_EDIT_FROM_CART_DASHBOARD = "ITEM_EDIT_FROM_CART_DASHBOARD";
    
    /**
     * Font helper used to apply the kiosk's saved fonts; several methods create a fresh instance
     * and store it here just before they use it.
     */
    FontsHelper fontsHelper;
    /**
     * The cart line being built or edited. onItemClick creates it, onItemClickEditCart and the
     * cart edit result fill it from a JSON copy, and most exits back to the menu set it to null.
     * calculateSelectedItem, showItemAddonData and the add-on handlers dereference it, so they may
     * run only while it is set.
     */
    public CartModel.ItemListCart currentItemToAddToCart;
    /**
     * Category whose items fill the item grid. Item lookups across the class reassign it to the
     * category whose id matches the current item, so it follows the item being edited and not only
     * the last category tapped.
     */
    public MenuModel.CatList selectedCategory;
    public static int incrementedCartItemId = 0;
    /**
     * Order type ids, with EAT_IN as the default in selectedOrderTypeID; onCreate maps both ids to
     * their labels in orderTypeHas.
     */
    public static int orderTypeID_EAT_IN = 1;
    public static int orderTypeID_TAKE_OUT = 2;
    public static int selectedOrderTypeID = orderTypeID_EAT_IN;
    public static HashMap<Integer, String> orderTypeHas = new HashMap<>();
    /**
     * Set to this activity in onCreate; the broadcast receiver and the dialogs use it as their
     * context.
     */
    Context context;
    /**
     * Device colour and display settings. Most dialogs build a new instance first, so they read
     * the configuration as it is at that moment.
     */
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
    /**
     * Item grid adapter; setItemListAdapter clears the old one and replaces it on each refresh.
     */
    ItemListRecyclerAdapter itemAdapter;
    RecommendedItemListRecyclerAdapter recommendedItemAdapter;
    ArrayList<MenuModel.CatList.ItemList> recommendedItemList = new ArrayList<>();
    CategoryListRecyclerAdapter categoryAdapter;
    public MaterialButton removeItemBtn;
    TextView catName;
    /**
     * Request codes checked in onActivityResult. View Order starts both RecommendationActivity and
     * PaymentActivity with REQUEST_CODE_RECOMMENDED, so results from either land in the same
     * branch.
     */
    int REQUEST_CODE_CART = 111;
    int REQUEST_CODE_RECOMMENDED = 555;

    /**
     * One dialog instance for the no-internet warning, created in onCreate and refilled by
     * showInternetDialog; the internet-available broadcast dismisses this same instance.
     */
    Dialog internetConnectionDialog;
    /**
     * Plays and stops the spoken no-internet warning.
     */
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
    /**
     * Used to copy cart lines by a JSON round trip and to parse the items passed back in activity
     * results.
     */
    Gson gson = new Gson();
    /**
     * Where the current edit started, as passed to onItemClickForEdit.
     */
    private String editFromStr = "";

    /**
     * Built with this activity so its dialog can call back into the screen; the view-more-options
     * button opens it.
     */
    AddonDialogHelper addonDialogHelper;
    LinearLayout viewMoreOptionsBtn;
    /**
     * Passed to the add-on adapters; this class never changes it.
     */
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

    /**
     * Chooses how many options isMoreCatToLoad lets one group show before offering more: 3 when
     * true, 8 when false.
     */
    boolean isBigAddOn = true;

    /**
     * Guards register and unregister, so the receiver is added at most once and removed only when
     * it was added.
     */
    private boolean mServiceBroadcastReceiverRegistered = false;

    /**
     * Full item list of each category of the shared menu, as first seen, so the open-on filter can
     * be applied to every item again on each call, on this screen or a later one.
     */
    private static final WeakHashMap<MenuModel.CatList, ArrayList<MenuModel.CatList.ItemList>> fullItemListsByCat = new WeakHashMap<>();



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
    /**
     * True between onResume and onPause. The broadcast dialogs, the no-internet voice and the
     * foreground-service retry check it, so none of them act while another screen is on top.
     */
    private boolean mIsForeground = false;
    /**
     * Milliseconds the banner must be held down before the admin login opens.
     */
    private static final int LONG_PRESS_TIMEOUT = 5000;

    /**
     * Direction codes for showItemAddonData: PREV slides the option list in from the left, NEXT
     * from the right, and any other value, such as ITEM_DETAIL_SCREEN, starts no slide.
     */
    public int ANIMATE_FOR_PREV_ADDON = 1;
    public int ANIMATE_FOR_NEXT_ADDON = 2;
    public int ANIMATE_FOR_ITEM_DETAIL_SCREEN = 3;
    
    
    /**
     * Add-on adapter of the review page, created in showItemReviewToUpdateLayout;
     * applyFontsAndColors clears it and onPortionSelect reloads its list.
     */
    AddonCatItemListRecyclerAdapter addonCatItemListRecyclerAdapter;
    /**
     * Add-on groups of the current item, taken from the menu model; page index k shows the group
     * at position k - 1.
     */
    public ArrayList<MenuModel.CatList.ItemList.AddOnList> currentSelectedItemAddOnList = new ArrayList<>();
    /**
     * Current page of the item flow: 0 is the portion page, 1 to size are the add-on groups, and
     * size + 1 is the review page. With three groups, index 4 reaches review.
     */
    public int currentSelectedItemAddOnListIndex = 0;

    /**
     * True for a fresh item: navigation jumps between required and suggest-sell groups found by
     * CartHelper. False after an edit or after add/edit more, where next and previous step one
     * group at a time.
     */
    public boolean isShowOnlySuggestiveItem = true;
    /**
     * Set while an item arrow slide runs and cleared in its delayed runnable, so a second tap
     * cannot start another slide before the first has swapped the item.
     */
    boolean blockArrowButtons = false;
    /**
     * delta is the slide distance in pixels, and delay is both the slide duration and the wait, in
     * milliseconds, before the next item loads.
     */
    int delta = 1450;
    int delay = 290;
    int printerConnectionRetryCount = 4; // status checks retried before the printer error is shown
    
    /**
     * Arguments of the last checkStarPrinterStatus call. The status callback is one shared object
     * that receives only the status, so it reads these fields to retry with the same printer and
     * flags.
     */
    public PrinterDBModel startprinter;
    public String startsettingStr;
    public boolean isPlaceOrderTemp = false;
    public boolean isShowConnectionSuccessTemp = false;
    public int startCurrentTryCount = 0;
    /**
     * Handles each Star status read. A null status or zero raw length counts as offline and shows
     * the error at once, with no retry. Otherwise the checks run in order, so a later match
     * replaces an earlier one. With no message it may show the ready dialog; with a message it
     * retries until the try count reaches printerConnectionRetryCount. Starting from 0 with a
     * limit of 4, a printer whose cover stays open is read five times before the dialog appears.
     */
    private final Communication.StatusCallback mStatusCallback = new Communication.StatusCallback() {
        @Override
        public void onStatus(StarPrinterStatus status) {
            
            // The progress dialog does not exist when the check was started without one, so a
            // failure to dismiss is ignored.
            try {
                progressDialogCheckingAnyIssue.dismiss();
            } catch (Exception e) {
            }
            if (status != null && status.rawLength != 0) { // Success to fetch printer status for try connection
                String printerStatus = "";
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
                    // A check made while placing an order stays silent on success; only a check
                    // that asked for confirmation shows the ready dialog.
                    if (!isPlaceOrderTemp) {
                        if (isShowConnectionSuccessTemp) {
                            showSuccessConnection();
                        }
                    }
                } else {
                    // startCurrentTryCount holds the try number of the call that produced this
                    // status, and each retry passes one more.
                    if (startCurrentTryCount >= printerConnectionRetryCount) {
                        ArrayList<PlaceOrderResponseModel.ErrorInfo> errorMsg = new ArrayList<>();
                        errorMsg.add(new PlaceOrderResponseModel.ErrorInfo(printerStatus));
                        showPlaceOrderErrorDialog(errorMsg, true, isShowConnectionSuccessTemp);
                    } else {// Retry to fetch the printer status
                        checkStarPrinterStatus(startprinter, startsettingStr, context, isPlaceOrderTemp, isShowConnectionSuccessTemp, startCurrentTryCount + 1);
                    }
                }
            } else {
                ArrayList<PlaceOrderResponseModel.ErrorInfo> errorMsg = new ArrayList<>();
                errorMsg.add(new PlaceOrderResponseModel.ErrorInfo("Printer is offline."));
                showPlaceOrderErrorDialog(errorMsg, true, isShowConnectionSuccessTemp);
            }
        }
    };

    /**
     * Posted by the banner's touch listener when a finger goes down; it opens the admin login
     * unless it is removed first.
     */
    Runnable longPressRunnable;
    private Handler handler;
    /**
     * Set when the long-press runnable fires, so the following ACTION_UP does not also count as a
     * click.
     */
    boolean isLongPress = false;
    /**
     * Progress dialog of the printer check; it stays null when no check asked for one.
     */
    ProgressDialog progressDialogCheckingAnyIssue;
    /**
     * Receives the services' local broadcasts, registered in registerServiceBroadcast. The int
     * extra "action" selects the case, and each case catches its own errors, so one failed dialog
     * does not stop later messages.
     */
    private BroadcastReceiver serviceBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            Bundle extras = intent.getExtras();
            int action = extras.getInt("action");

            switch (action) {
                case ConstantVariables.MSG_ON_SHOW_USER_TIMEOUT_DIALOG: { // login time is up: stay logged in or log out
                    try {
                        // A broadcast that arrives while another screen is on top is dropped, not
                        // queued.
                        if (!mIsForeground) {
                            return;
                        }

                        Dialog dialog = new Dialog(context);
                        dialog.setContentView(R.layout.dialog_stay_login_logout);
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Not cancelable: only the two buttons or the 7-second auto close below
                        // can end it.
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
                        messageTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
                        stayLoginTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
                        logoutBtnLayout.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
                        logoutTV.setTextColor(Color.WHITE);

                        // Stay logged in: extends the session through TimerService, then closes.
                        stayLoginLayout.setOnClickListener((View clickView) -> {
                            try {
                                resetTimer();
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                        // Log out only stops TimerService through logoutUser; the screen itself
                        // stays open.
                        logoutBtnLayout.setOnClickListener((View clickView) -> {
                            try {
                                logoutUser();
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                        // The dialog has its own window, so immersive mode is applied to its decor
                        // view before it is shown.
                        hideSystemUI(dialog.getWindow().getDecorView());
                        dialog.show();

                        DialogTouchListener.attach(dialog, MenuActivity.this);
                        fontsHelper.applyFontsToTextView(messageTV, FontsHelper.fontRegular);
                        fontsHelper.applyFontsToTextView(logoutTV, FontsHelper.fontRegular);
                        fontsHelper.applyFontsToTextView(stayLoginTV, FontsHelper.fontRegular);
                        // If nobody answers within 7000 ms, the dialog closes and the timer is
                        // extended, which counts as choosing to stay. The catch covers a dialog
                        // already closed by a button.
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
                case ConstantVariables.MSG_ON_R_U_THERE: { // ask whether to start a new order or continue the current one
                    try {
                        if (!mIsForeground) {
                            return;
                        }
                        // Only shown when no user is logged in.
                        if (ConstantVariables.currentLoggedInUserData != null) {
                            return;
                        }
                        // Local handler, separate from the long-press handler field, used only to
                        // post and cancel this dialog's timeout.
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
                        // The countdown and the timeout runnable share this 10000 ms window.
                        // onTick runs every 50 ms and sets progress to the elapsed time, so with
                        // 4000 ms left the bar shows 6000 of 10000.
                        int maxTime = 10000;
                        progressBar.setMax(maxTime);
                        progressBar.setVisibility(View.VISIBLE);
                        CountDownTimer timer = new CountDownTimer(maxTime, 50) {
                            public void onTick(long millisUntilFinished) {
                                progressBar.setProgress((int) (maxTime - millisUntilFinished));
                            }

                            // The countdown only closes the dialog; the runnable posted with the
                            // same delay is what ends the session.
                            public void onFinish() {
                                dialog.dismiss();
                            }
                        }.start();

                        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
                        messageTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
                        continueExistingTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
                        startNewOrderLayout.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
                        startNewOrderTV.setTextColor(Color.WHITE);
                        // Timeout path: closes the dialog and leaves the menu with the
                        // menu-updating flag false.
                        Runnable runnable = () -> {
                            try {
                                dialog.dismiss();
                                onTimeoutGoBack(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        };
                        // Continue: the pending timeout and the countdown are both cancelled, so
                        // neither ends the session later, and the session timer is extended.
                        continueExistingLayout.setOnClickListener((View clickView) -> {
                            try {
                                handler.removeCallbacks(runnable);
                                timer.cancel();
                                resetTimer();
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        });
                        // Start new order ends the session at once. dismiss sits in its own try,
                        // so the dialog still closes if leaving the screen throws.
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

                        // Without this post, running out the countdown would only close the dialog
                        // and the session would go on.
                        handler.postDelayed(runnable, maxTime);

                        fontsHelper.applyFontsToTextView(messageTV, FontsHelper.fontRegular);
                        fontsHelper.applyFontsToTextView(continueExistingTV, FontsHelper.fontRegular);
                        fontsHelper.applyFontsToTextView(startNewOrderTV, FontsHelper.fontRegular);
                        hideSystemUI(dialog.getWindow().getDecorView());
                        dialog.show();
                        DialogTouchListener.attach(dialog, MenuActivity.this);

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
                case ConstantVariables.MSG_ON_NOTIFICATION_ALERT_TYPE: { // menu update interruption
                    try {
                        String alertType = extras.getString("alertType");
                        // Only alert type "11" is acted on; other types pass through with no
                        // effect.
                        if (alertType != null && alertType.equals("11")) {
                            showInterruptionDialog("Menu Sync in Progress. " + "Your cart will be cleared. " + "Thank you for your patience.");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }

                case ConstantVariables.MSG_ON_INTERNET_GONE: {
                    // No internet connection
                    try {
                        // The dialog appears only while the checker service still wants warnings,
                        // which the dialog's OK button turns off, and only in the foreground. The
                        // indicator turns red in every case.
                        if (InternetConnectionCheckerService.isShowWarning) {
                            if (mIsForeground) {
                                showInternetDialog(false);
                            }
                        }
                        connectionStatusIndicator.setBackgroundResource(R.drawable.internet_connection_red);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The voice prompt follows the same two conditions as the dialog.
                    if (mIsForeground) {
                        if (InternetConnectionCheckerService.isShowWarning) {
                            noInternetVoiceHelper.playVoice(NoInternetVoiceHelper.InternetDisconnected_voice);
                        }
                    }
                    break;

                }

                case ConstantVariables.MSG_ON_INTERNET_AVAIL: {
                    // Internet connection restored
                    try {
                        connectionStatusIndicator.setBackgroundResource(R.drawable.internet_connection_green);
                        // The shared dialog instance is closed when the connection returns,
                        // whatever showed it.
                        if (internetConnectionDialog.isShowing()) {
                            internetConnectionDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Stopping the voice is limited to the foreground, as playing it was.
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


    /**
     * Builds the screen once: binds views, reads settings and fonts, starts TimerService, resets
     * the shared order state, fills the menu and starts the entry animations. It then schedules
     * the welcome voice at 3.5 s and a silent printer check at 5 s, and adds the connection
     * overlay.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        context = MenuActivity.this;

        Helper.FullScreenCall(this);
        // Extends the session as soon as the screen opens.
        resetTimer();

        //Voice
        noInternetVoiceHelper = new NoInternetVoiceHelper(context);
        // Created empty here, so showInternetDialog and the receiver can call isShowing on it at
        // any time.
        internetConnectionDialog = new Dialog(context);

        previousItemBtn = findViewById(R.id.previousItemBtn);
        editItemAddonBtn = findViewById(R.id.editItemAddonBtn);
        nextItemBtn = findViewById(R.id.nextItemBtn);

        orderNowBtn = findViewById(R.id.orderNowBtn);
        orderNowCardV = findViewById(R.id.orderNowCardV);

        addEditModificationTV = findViewById(R.id.addEditModificationTV);
        selectedItemNameD = findViewById(R.id.selectedItemNameD);
        addonOptionNameDescRL = findViewById(R.id.addonOptionNameDescRL);
        selectedItemAddonCatName2 = findViewById(R.id.selectedItemAddonCatName2);
        selectedItemAddonCatDesc2 = findViewById(R.id.selectedItemAddonCatDesc2);
        bottomBtnsLayout = findViewById(R.id.bottomBtnsLayout);
        bannerImage = findViewById(R.id.bannerImage);
        selectedItemDescriptionD = findViewById(R.id.selectedItemDescriptionD);
        portionTitleD = findViewById(R.id.portionTitleD);
        selectedItemImageD = findViewById(R.id.selectedItemImageD);
        menuRelativeLayout = findViewById(R.id.menuRelativeLayout);
        cartItemNameCurrent = findViewById(R.id.cartItemNameCurrent);
        cartItemPriceCurrent = findViewById(R.id.cartItemPriceCurrent);
        cartItemCurrentQty = findViewById(R.id.cartItemCurrentQty);
        cartItemOptionsCurrent = findViewById(R.id.cartItemOptionsCurrent);
        cartItemOptionsCurrent2 = findViewById(R.id.cartItemOptionsCurrent2);
        bottomCartLayout = findViewById(R.id.bottomCartLayout);
        addEditMoreItemAddonBtn = findViewById(R.id.addEditMoreItemAddonBtn);
        bottomCurrentItemCartLayout = findViewById(R.id.bottomCurrentItemCartLayout);
        recyclerViewCart = findViewById(R.id.recyclerViewCart);
        viewOrder = findViewById(R.id.viewOrder);
        recyclerViewCategory = findViewById(R.id.recyclerViewCategory);
        backButtonIV = findViewById(R.id.backButtonIV);
        recyclerViewCategoryHorizontal = findViewById(R.id.recyclerViewCategoryHorizontal);
        recyclerViewItems = findViewById(R.id.recyclerViewItems);
        recyclerViewItemsAddon = findViewById(R.id.recyclerViewItemsAddon);
        portionBigListRecyclerView = findViewById(R.id.portionBigListRecyclerView);
        recyclerViewRecommendedItems = findViewById(R.id.recyclerViewRecommendedItems);
        recyclerViewItemPortion = findViewById(R.id.recyclerViewItemPortion);
        menuLayout = findViewById(R.id.menuLayout);
        addonsShimmerLayout = findViewById(R.id.addonsShimmerLayout);
        backButtonToMenuPage = findViewById(R.id.backButtonToMenuPage);
        itemDetailsD = findViewById(R.id.itemDetailsD);
        addonDetailsDetailsD = findViewById(R.id.addonDetailsDetailsD);
        totalPriceText = findViewById(R.id.totalPriceText);
        showAllOptionBtn = findViewById(R.id.showAllOptionBtn);
        totalPriceLayout = findViewById(R.id.totalPriceLayout);
        totalPriceBarLayout = findViewById(R.id.totalPriceBarLayout);

        catName = findViewById(R.id.catName);
        name = findViewById(R.id.name);
        price = findViewById(R.id.price);
        itemName = findViewById(R.id.itemName);

        // Labels for the two order type ids. put replaces an existing key, so creating the screen
        // again keeps two entries.
        orderTypeHas.put(orderTypeID_EAT_IN, "Eat In");
        orderTypeHas.put(orderTypeID_TAKE_OUT, "Take Out");

        selectedItemLayout = findViewById(R.id.selectedItemLayout);
        addonSelectLayout = findViewById(R.id.addonSelectLayout);
        labelAddToCart = findViewById(R.id.labelAddToCart);
        selectedItemName = findViewById(R.id.selectedItemName);
        selectedItemName2 = findViewById(R.id.selectedItemName2);
        plusIconAddToCart = findViewById(R.id.plusIconAddToCart);
        labelPriceSelectedItemScreen = findViewById(R.id.labelPriceSelectedItemScreen);
        selectedItemDescription = findViewById(R.id.selectedItemDescription);
        selectedItemImage = findViewById(R.id.selectedItemImage);
        selectedItemImage2 = findViewById(R.id.selectedItemImage2);
        selectedItemPrice = findViewById(R.id.selectedItemPrice);
        selectedItemPrice2 = findViewById(R.id.selectedItemPrice2);
        removeItemQty = findViewById(R.id.removeItemQty);
        addItemQty = findViewById(R.id.addItemQty);
        itemQty = findViewById(R.id.itemQty);
        recommendedItemsLayout = findViewById(R.id.recommendedItemsLayout);
        addToCartBtn = findViewById(R.id.addToCartBtn);
        cartImgSelectedItem = findViewById(R.id.cartImgSelectedItem);

        itemSpecialInstruction = findViewById(R.id.itemSpecialInstruction);
        specialInstrNote = findViewById(R.id.specialInstrNote);
        specialInstrTitle = findViewById(R.id.specialInstrTitle);
        looksGoodTV = findViewById(R.id.looksGoodTV);

        viewMoreOptionsBtn = findViewById(R.id.viewMoreOptionsBtn);
        view_more_option_textView = findViewById(R.id.view_more_option_textView);
        restNameWelcomeTV = findViewById(R.id.restNameWelcomeTV);
        restNameTV = findViewById(R.id.restNameTV);
        bannerLayout = findViewById(R.id.bannerLayout);
        noBannerImageLayout = findViewById(R.id.noBannerImageLayout);
        selectedItemNameEdit = findViewById(R.id.selectedItemNameEdit);
        selectedItemAddonCatName = findViewById(R.id.selectedItemAddonCatName);

        removeItemBtn = findViewById(R.id.removeItemBtn);
        removeItemBtnItemSelectedView = findViewById(R.id.removeItemBtnItemSelectedView);
        prevAddonBtn = findViewById(R.id.prevAddonBtn);
        nextAddonBtn = findViewById(R.id.nextAddonBtn);

        noThanksBtn = findViewById(R.id.noThanksBtn);
        skipCustomizationBtn = findViewById(R.id.skipCustomizationBtn);
        addonOptionBigListRecyclerView = findViewById(R.id.addonOptionBigListRecyclerView);

        imagesHelper = new ImagesHelper(context);

        fontsHelper = new FontsHelper(context);
        typefaceRegular = fontsHelper.getKioskSavedFontsByName(FontsHelper.fontRegular);
        typefaceBold = fontsHelper.getKioskSavedFontsByName(FontsHelper.fontBold);
        typefaceLight = fontsHelper.getKioskSavedFontsByName(FontsHelper.fontLight);
        // Loaded once here and read by setData, applyFontsAndColors and isCategoryVertical, which
        // all run later in this method.
        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);

        selectedItemNameEdit.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
        fontsHelper.applyFontsToTextView(selectedItemNameEdit, FontsHelper.fontBold);
        fontsHelper.applyFontsToTextView(selectedItemAddonCatName, FontsHelper.fontLight);
        fontsHelper.applyFontsToTextView(selectedItemAddonCatName2, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(selectedItemAddonCatDesc2, FontsHelper.fontLight);
        fontsHelper.applyFontsToTextView(addEditModificationTV, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(noThanksBtn, FontsHelper.fontRegular);

        selectedItemAddonCatName.setTextColor(Color.BLACK);
        selectedItemAddonCatName2.setTextColor(Color.BLACK);
        selectedItemAddonCatDesc2.setTextColor(Color.BLACK);

        fontsHelper.applyFontsToTextView(restNameWelcomeTV, FontsHelper.fontBold);
        fontsHelper.applyFontsToTextView(restNameTV, FontsHelper.fontBold);

        restNameWelcomeTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryDarkColor()));
        restNameTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryDarkColor()));

        // Darkened copy of the light primary colour, factor 0.8, used for the Order Now card's
        // shadow.
        String shadowColorHex = Helper.darkenColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor(), 0.8f);
        orderNowCardV.setCardBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));

        // Outline shadow colours exist only from API 28 (P), so older devices keep the default
        // shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            orderNowCardV.setOutlineAmbientShadowColor(Color.parseColor(shadowColorHex));
            orderNowCardV.setOutlineSpotShadowColor(Color.parseColor(shadowColorHex));
        }

        GradientDrawable shapeWhiteBgWithCornerRadius = new GradientDrawable();
        shapeWhiteBgWithCornerRadius.setCornerRadii(new float[]{30, 30, 30, 30, 30, 30, 30, 30});
        shapeWhiteBgWithCornerRadius.setColor(Color.WHITE);

        String mainColorHex = deviceSettingsConfigurationModel.getLocationPrimaryLightColor();

        String yellowColorHex = deviceSettingsConfigurationModel.getLocationPrimaryYellowColor();
        int yellowColor = Color.parseColor(yellowColorHex);
        ColorStateList colorStateList = ColorStateList.valueOf(yellowColor);

        addonDialogHelper = new AddonDialogHelper(context, this);

        GradientDrawable shapeWithCornerRadius = new GradientDrawable();
        shapeWithCornerRadius.setColor(Color.TRANSPARENT);
        int defaultStrokeColor = Color.parseColor(mainColorHex);
        int strokeWidth = 2;
        shapeWithCornerRadius.setStroke(strokeWidth, defaultStrokeColor);
        shapeWithCornerRadius.setCornerRadii(new float[]{30, 30, 30, 30, 30, 30, 30, 30});

        totalPriceBarLayout.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryYellowColor()));

        menuRelativeLayout.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPageBackgroundColor()));
        // Loaded once and reused for every splash effect on prices, quantity and option lists.
        splashEffectAnimation = AnimationUtils.loadAnimation(MenuActivity.this, R.anim.splash_animation2);
        splashEffectAnimationSlow = AnimationUtils.loadAnimation(MenuActivity.this, R.anim.splash_animation_slow);
        // Starts the session timer that resetTimer later extends with the ADD_TIME action.
        Intent serviceIntent = new Intent(this, TimerService.class);
        startService(serviceIntent);

        // Must run before setData: with exactly one service type, setData stores it in
        // selectedServiceTypeG, and clearing afterwards would lose that choice.
        ConstantVariables.cartModelG = null;
        ConstantVariables.selectedServiceTypeG = null;
        ConstantVariables.currentLoggedInUserData = null;
        ConstantVariables.couponDataModels = new ArrayList<>();

        // setData needs fontsHelper and the settings loaded above; startAnimationOnLoad reads the
        // category orientation to pick which list to animate.
        setData();
        applyFontsAndColors();
        startAnimationOnLoad();

        // One animation object is shared by the three views, so they blink in step. With REVERSE
        // and 800 ms, each fade out and back takes 1600 ms.
        Animation blinkAnimation = new AlphaAnimation(0.3f, 1.0f); // Adjust the alpha values as needed
        blinkAnimation.setDuration(800); // Set the duration of the animation in milliseconds
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(Animation.INFINITE);

        // Apply the animation to the view
        viewOrder.startAnimation(blinkAnimation);
        addToCartBtn.startAnimation(blinkAnimation);
        addEditMoreItemAddonBtn.startAnimation(blinkAnimation);

        // Delayed voice assistance when entering the menu page
        new Handler().postDelayed(this::playWelcomeVoice, 3500);
        setDashboardImageFromLocal();
        // Registered here and removed in onDestroy.
        registerServiceBroadcast();
        // Start-up printer check 5 s in, with no progress dialog and no success dialog, so only a
        // problem is shown.
        new Handler().postDelayed(() -> {
            checkIsAnyPrinterIssueAndPlaceOrder(false, false, false, 0);
        }, 5000);

        //internet connection indicator
        LayoutInflater inflater = LayoutInflater.from(this);
        // The overlay is added over the content at full size. The status view is looked up after
        // addContentView because its id exists only in this inflated layout.
        internetConnectionIndicator = inflater.inflate(R.layout.internet_connection, null);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Add the view to the content view
        addContentView(internetConnectionIndicator, params);
        connectionStatusIndicator = findViewById(R.id.connection_status_indicator);

        // Network changes arrive through onNetworkConnectionChanged; the current state is read
        // once right away.
        ConnectionHelper.setConnectivityListener(this, this);
        boolean isConnected = ConnectionHelper.isInternetConnected(this);
        // Update the UI based on the connection status
        updateConnectionStatus(isConnected);
    }
    /**
     * Forwards connectivity changes to updateConnectionStatus.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Handle network connectivity changes
        updateConnectionStatus(isConnected);
    }
    /**
     * Fills and shows the shared no-internet dialog. A dialog already on screen returns at once,
     * so repeated broadcasts do not rebuild it. The counter notice is listed first, then the
     * no-internet line. Only OK is visible; it extends the session, stops the voice in the
     * foreground and turns off InternetConnectionCheckerService.isShowWarning, so no further
     * warning dialog appears until that flag is set again. Errors are swallowed and leave the
     * dialog unshown.
     */
    public void showInternetDialog(boolean isConnected) {
        try {
            // Initialize the dialog
            if (internetConnectionDialog.isShowing()) return;
            internetConnectionDialog.setContentView(R.layout.dialog_error_messages);
            internetConnectionDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            internetConnectionDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            // Not cancelable, so back and outside taps cannot close it.
            internetConnectionDialog.setCancelable(false);
            internetConnectionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            // Get references to dialog views
            RecyclerView errorsRecyclerView = internetConnectionDialog.findViewById(R.id.recyclerViewErrors);
            MaterialButton okButton = internetConnectionDialog.findViewById(R.id.okBtn);
            MaterialButton cancelButton = internetConnectionDialog.findViewById(R.id.cancelBtn);
            TextView headerTitleView = internetConnectionDialog.findViewById(R.id.header_title);


            deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
            okButton.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
            // Initialize font helper and apply fonts to TextViews
            fontsHelper = new FontsHelper(this);
            fontsHelper.applyFontsToTextView(okButton, FontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(cancelButton, FontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(headerTitleView, FontsHelper.fontBold);
            headerTitleView.setText("Warning‼️");
            okButton.setText("UNDERSTOOD");
            cancelButton.setVisibility(View.GONE);
            // Set click listener for cancelButton
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        resetTimer();

                        internetConnectionDialog.dismiss();
                        InternetConnectionCheckerService.isShowWarning = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            List<PlaceOrderResponseModel.ErrorInfo> errorInfos1 = new ArrayList<>();
            PlaceOrderResponseModel.ErrorInfo errorInfo = new PlaceOrderResponseModel.ErrorInfo("No Internet Connection");
            errorInfos1.add(errorInfo);
            // Set click listener for okButton
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Dismiss the dialog
                        resetTimer();

                        internetConnectionDialog.dismiss();
                        if(mIsForeground) {
                            noInternetVoiceHelper.stopVoice();
                        }
                        InternetConnectionCheckerService.isShowWarning = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Build the list of messages shown in the dialog
            ArrayList<PlaceOrderResponseModel.ErrorInfo> errorInfos = new ArrayList<>();
            PlaceOrderResponseModel.ErrorInfo errorInfo_ = new PlaceOrderResponseModel.ErrorInfo("Please report to the counter.");
            errorInfos.add(errorInfo_);
            errorInfos.addAll(errorInfos1);
            ErrorMsgListRecyclerAdapter errorMsgListRecyclerAdapter = new ErrorMsgListRecyclerAdapter(errorInfos, context, true);
            errorsRecyclerView.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false));
            errorsRecyclerView.setItemAnimator(new DefaultItemAnimator());
            errorsRecyclerView.setAdapter(errorMsgListRecyclerAdapter);

            Typeface typeface = fontsHelper.getKioskSavedFontsByName(FontsHelper.fontRegular);
            // Show the dialog
            Window window = internetConnectionDialog.getWindow();
            View decorView = window.getDecorView();
            hideSystemUI(decorView);

            internetConnectionDialog.show();
            DialogTouchListener.attach(internetConnectionDialog, this);
        } catch (Exception e) {
        }
    }





    /**
     * Shows the locally stored banner if one exists, else a placeholder with the location name. A
     * null or empty name hides the name view, so the placeholder shows without text.
     */
    private void setDashboardImageFromLocal() {
        Bitmap bitmap = new ImagesHelper(context).getImageByBannerName(ImagesHelper.BannerImageFileName);
        if (bitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            bannerImage.setBackground(drawable);
            noBannerImageLayout.setVisibility(View.GONE);
            bannerImage.setVisibility(View.VISIBLE);
        }else {
            noBannerImageLayout.setVisibility(View.VISIBLE);
            bannerImage.setVisibility(View.GONE);
            String restName = "";
            if (ConstantVariables.locationModelG !=null ) {
                if (ConstantVariables.locationModelG.getName() != null && !ConstantVariables.locationModelG.getName().isEmpty()) {
                    restName = ConstantVariables.locationModelG.getName();
                }
            }

            restNameTV.setText(restName);
            if (!restName.isEmpty()) {
                restNameTV.setVisibility(View.VISIBLE);
            } else {
                restNameTV.setVisibility(View.GONE);
            }

            bannerImage.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_dashboard_default));
        }

    }


    /**
     * Plays the welcome prompt; onCreate schedules it 3.5 s after start.
     */
    private void playWelcomeVoice() {
        new VoicePromptHelper(context).playVoice(VoicePromptHelper.Welcome_voice);
    }



    /**
     * TranslateAnimation takes fromX, toX, fromY, toY in pixels and ends at the view's own place.
     * The total bar rises from 200 px below over 700 ms, the item grid comes from 250 px to the
     * left over 900 ms, and the category list comes from 250 px to the right over 1000 ms. Only
     * the category list that isCategoryVertical makes visible is animated.
     */
    private void startAnimationOnLoad() {
        TranslateAnimation animation2 = new TranslateAnimation(20.0f, 0.0f, 200.0f, 0.0f);
        animation2.setDuration(700);
        totalPriceBarLayout.startAnimation(animation2);

        TranslateAnimation animation = new TranslateAnimation(-250.0f, 0.0f,10.0f, 0.0f);
        animation.setDuration(900);
        recyclerViewItems.startAnimation(animation);


        TranslateAnimation animation3 = new TranslateAnimation(250.0f, 0.0f, -10.0f, 0.0f);
        animation3.setDuration(1000);
        if (isCategoryVertical())
            recyclerViewCategory.startAnimation(animation3);
        else
            recyclerViewCategoryHorizontal.startAnimation(animation3);

    }

    /**
     * True unless the orientation setting parses to CATEGORY_ORIENTATION_HORIZONTAL. A missing or
     * non-numeric setting throws inside the try and keeps the vertical default.
     */
    boolean isCategoryVertical() {
        boolean isVertical = true;
        try {
            int orientationCode = Integer.parseInt(deviceSettingsConfigurationModel.getLocationCategoryOrientation());
            switch (orientationCode) {
                case ConstantVariables.CATEGORY_ORIENTATION_HORIZONTAL:
                    isVertical = false;
                    break;
            }
        } catch (Exception ignored) {

        }
        return isVertical;
    }


    /**
     * Styles the review page and wires the banner long press; the old review add-on list is
     * cleared first.
     */
    private void applyFontsAndColors() {
        if (addonCatItemListRecyclerAdapter != null) {
            addonCatItemListRecyclerAdapter.clearList();
        }

        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadii(new float[] { 90f, 90f, 90f, 90f, 90f, 90f, 90f,90f });
        shape.setColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));

        GradientDrawable shape1 = new GradientDrawable();
        shape1.setCornerRadii(new float[] { 50f, 50f, 50f, 50f, 50f, 50f, 50f,50f });
        shape1.setColor(context.getResources().getColor(R.color.white_grey));


        //color
        selectedItemName.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
        selectedItemName2.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));

        selectedItemDescription.setTextColor(context.getResources().getColor(R.color.light_black2));
        selectedItemPrice.setTextColor(Color.WHITE);
        labelPriceSelectedItemScreen.setTextColor(Color.WHITE);
        labelAddToCart.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryYellowColor()));
        plusIconAddToCart.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryYellowColor()));


        fontsHelper.applyFontsToTextView(selectedItemDescription,fontsHelper.fontLight);
        fontsHelper.applyFontsToTextView(selectedItemName,fontsHelper.fontBoldMenu);

        fontsHelper.applyFontsToTextView(selectedItemPrice,fontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(labelPriceSelectedItemScreen,fontsHelper.fontRegular);

        fontsHelper.applyFontsToTextView(labelAddToCart,fontsHelper.fontRegular);

        fontsHelper.applyFontsToTextView(looksGoodTV,fontsHelper.fontBold);
        fontsHelper.applyFontsToTextView(specialInstrTitle,fontsHelper.fontBold);
        fontsHelper.applyFontsToTextView(specialInstrNote,fontsHelper.fontLight);

        specialInstrNote.setText("We\u2019ll do our best to accomodate, but some requests may require an additional charge.");

        //rounded white background for add to cart btn
        GradientDrawable shapeWhite = new GradientDrawable();
        shapeWhite.setCornerRadii(new float[] { 20f, 20f, 20f, 20f, 20f, 20f, 20f,20f });
        shapeWhite.setColor(Color.WHITE);
        addToCartBtn.setBackground(shapeWhite);
        ColorStateList list = ColorStateList.valueOf(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryYellowColor()));
        cartImgSelectedItem.setImageTintList(list);

        //rounded bottom corners for Total and label

        GradientDrawable shapeTotalPrice = new GradientDrawable();
        // Radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left, so the
        // first four zeros keep the top corners square and round only the bottom ones.
        shapeTotalPrice.setCornerRadii(new float[] { 0f, 0f, 0f, 0f, 30f, 30f, 30f,30f });
        shapeTotalPrice.setColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryYellowColor()));
        totalPriceLayout.setBackground(shapeTotalPrice);


        //long press on the banner opens the admin login.
        handler = new Handler();
        longPressRunnable = new Runnable() {
            @Override
            public void run() {
                isLongPress = true;
                Intent i1 = new Intent(MenuActivity.this , AdminLoginActivity.class);
                startActivity(i1);
            }
        };
        // Holding the banner 5 s opens the admin login. ACTION_UP before then removes the runnable
        // and performs a normal click; after it, isLongPress blocks the click. Returning true
        // takes every event, so the banner keeps the whole gesture.
        bannerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Start the handler to detect long press.
                        isLongPress = false;
                        handler.postDelayed(longPressRunnable, LONG_PRESS_TIMEOUT);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Stop the handler when the user releases the finger.
                        handler.removeCallbacks(longPressRunnable);
                        // Perform a normal click if it's not a long press.
                        if (!isLongPress) {
                            v.performClick();
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        // Stop the handler when the user cancels the touch event.
                        handler.removeCallbacks(longPressRunnable);
                        break;
                }
                return true; // Consume the event to prevent further processing.
            }
        });


    }


    /**
     * Runs only when both the location and the menu are loaded; with either missing, the lists
     * stay empty and no button handlers are set.
     */
    private void setData() {
        if (ConstantVariables.locationModelG !=null && ConstantVariables.menuModelG !=null) {
            ArrayList<MenuModel.CatList> catList = new ArrayList<>();
            try {
                catList = ConstantVariables.menuModelG.getCatList() != null ? ConstantVariables.menuModelG.getCatList() : new ArrayList<>();
                // The first open category becomes selected. When none are open, get(0) throws, the
                // catch leaves selectedCategory null and the item grid stays empty.
                catList = sortCategory(catList);
                selectedCategory = catList.get(0);

                fontsHelper.applyFontsToTextView(catName, fontsHelper.fontRegularMenu);


            } catch (Exception ignored) {

            }
            // The category list filters the menu again on its own, and the item grid uses the
            // selectedCategory chosen above.
            setCatListAdapter();
            setItemListAdapter();
            // Exactly one service type is chosen without asking; zero or several open the
            // selection dialog after 700 ms.
            ArrayList<LocationModel.Services> serviceTypes = Helper.getKioskServiceTypes();

            if (serviceTypes.size() == 1) {
                ConstantVariables.selectedServiceTypeG = serviceTypes.get(0);
            } else {
                new Handler().postDelayed(this::openServiceTypeDialog, 700);
            }



            //always set btn clicks only after those items are drawn in recycler view. by assuming delay 1 sec.
            new Handler().postDelayed(this::setButtonClicks, 1000);

            // Recommended items are stored last, 2 s in, after the other delayed set-up steps.
            new Handler().postDelayed(()->{
                //final call once all other data set
                CartHelper.getRecommendedItemsStoreToVar();
            },2000);

        }
    }

    /**
     * Keeps, in their order, the categories that are open now. A category is kept when either time
     * is null, both are 00:00:00, or any parse fails. Otherwise only the time of day counts, and
     * it must be strictly after OpenTime and strictly before CloseTime: with 11:00:00 to 15:00:00,
     * 12:30 is kept and exactly 11:00:00.000 is dropped.
     */
    private ArrayList<MenuModel.CatList> sortCategory(ArrayList<MenuModel.CatList> listG) {
        ArrayList<MenuModel.CatList> list = new ArrayList<>();
        // Read once, so every category is tested against the same moment. It must match yyyy-MM-dd
        // HH:mm:ss.SSS, or the parse fails and the category is kept.
        String currentDateTimePlaceOrder = ConstantVariables.getCurrentDateTimePlaceOrder(context);
        for (int i = 0; i < listG.size(); i++) {
            try {
                String openTime = listG.get(i).OpenTime;
                String closeTime = listG.get(i).CloseTime;


                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

                if (openTime == null) {
                    list.add(listG.get(i));
                } else if (closeTime == null) {
                    list.add(listG.get(i));
                } else if (openTime.equals("00:00:00") && closeTime.equals("00:00:00")) {
                    list.add(listG.get(i));
                }
                else {
                    try {
                        Date currentDateTime = sdf.parse(currentDateTimePlaceOrder);
                        // Formatting to HH:mm:ss and parsing back drops the date, so target, start
                        // and end fall on the same day and compare by time alone.
                        Date targetTime = timeFormat.parse(timeFormat.format(currentDateTime));
                        Date startTime = timeFormat.parse(openTime);
                        Date endTime = timeFormat.parse(closeTime);

                        if (targetTime.after(startTime) && targetTime.before(endTime)) {
                            System.out.println("Current time is between OpenTime and CloseTime.");
                            list.add(listG.get(i));
                        } else {
                            System.out.println("Current time is NOT between OpenTime and CloseTime.");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        list.add(listG.get(i));
                    }

                }
            } catch (Exception e) {
                list.add(listG.get(i));
            }
        }
        return list;
    }

    /**
     * Wires every button of the three pages; setData calls it 1 s after filling the lists.
     */
    private void setButtonClicks() {
        // Tapping the total bar opens the receipt preview, which appears only in debug mode.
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
        // Back from the review page of a new item: discards the item, collapses the add-on list
        // and returns to the menu with the cart bar refreshed.
        backButtonToMenuPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    showMenuLayout();
                    shrinkLayoutAddons();
                    showAllOptionBtn.setVisibility(View.VISIBLE);
                    currentItemToAddToCart = null;
                    refreshBottomLayout();
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        // Expands the review add-on list to full height and hides this button.
        showAllOptionBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            expandLayoutAddons();
                            showAllOptionBtn.setVisibility(View.GONE);
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
        );
        // A listener makes the text clickable, so taps on the price text go to this empty handler
        // and do not reach the total bar's preview.
        totalPriceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Next-item arrow on the portion page. The current item is found in its category by catId
        // and id, the details slide out left by delta over delay ms, and after delay the next item
        // loads through onItemClick and slides in from the right. With 5 items and the current one
        // at index 3, the next is index 4, the last, so the next arrow hides.
        nextItemBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Ignores taps until the previous slide has finished.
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

                            if (currentItemIndex+1 == -1) {
                                return;
                            }

                            MenuModel.CatList.ItemList nextItem = selectedCategory.getItemList().get(currentItemIndex+1);

                            // Set the buttons
                            nextItemBtn.setVisibility(View.VISIBLE);
                            previousItemBtn.setVisibility(View.VISIBLE);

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

                            Animation animH = new TranslateAnimation(0, -delta, 0, 0);
                            animH.setDuration(delay);
                            portionBigListRecyclerView.startAnimation(animH);
                            selectedItemImageD.startAnimation(animH);
                            selectedItemNameD.startAnimation(animH);
                            selectedItemDescriptionD.startAnimation(animH);
                            // The item is swapped after the slide-out, while the details are off
                            // screen; blockArrowButtons is released here even when loading fails.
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
                                blockArrowButtons = false;
                            }, delay);
                        } catch (Exception e) {

                        }
                    }
                }
        );

        // Previous-item arrow, the mirror of next: slides right, loads index - 1 and slides back
        // in from the left. On the first item, index - 1 is -1 and the tap does nothing.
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

        // Order Now on the portion page. The menu item is found again so its out-of-stock flag is
        // read fresh: a flag of "true" blocks the tap only while the current time lies in the
        // item's out-of-stock range. Otherwise the flow moves from the portion page to the next
        // add-on page.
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
                                if (currentItem.getIsOutOfStock().equalsIgnoreCase("true"))
                                {
                                    isOutOfStock = ConstantVariables.isDateTimeInRange(ConstantVariables.getCurrentDateTimePlaceOrder(context), currentItem.getItemOOSFromDateTime(), currentItem.getItemOOSToDateTime());
                                }
                            }catch (Exception e)
                            {

                            }

                            if (isOutOfStock) return;

                            backButtonIV.setVisibility(View.GONE);
                            removeItemBtn.setVisibility(View.VISIBLE);

                            // Fresh item: CartHelper looks for the next required or suggest-sell
                            // group after position index - 1. With three groups and group 1 found,
                            // the index becomes 2; with none found it becomes 4, one past the
                            // groups, which shows the review page.
                            if (isShowOnlySuggestiveItem) {
                                // Find the next Req//Suggest-Sell addon

                                AddonErrorModel addonErrorModel = CartHelper.getNextReqOrSuggestiveSellAddOn(currentItemToAddToCart, isShowOnlySuggestiveItem, currentSelectedItemAddOnListIndex-1);
                                if (!addonErrorModel.getError().isEmpty()) {
                                    // present with change
                                    currentSelectedItemAddOnListIndex = addonErrorModel.getAddonIndex()+1;
                                    showItemAddonData(currentSelectedItemAddOnListIndex, ANIMATE_FOR_NEXT_ADDON);
                                    return;
                                } else {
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
                            // Edit from the review page: starts again at the first add-on group in
                            // the current mode.
                            showAddonLayout();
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
                            // Add/edit more: opens the first group and switches to one-by-one
                            // mode, so next and previous then visit every group, and the skip
                            // button reads FINISHED.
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
                                        // Three checks run on the whole item. The message shown is
                                        // the first non-empty one of the general add-on check, the
                                        // required-group check and the special-offer check, with a
                                        // fallback text.
                                        String errorString = CartHelper.checkAddOnValidations(currentItemToAddToCart);
                                        AddonErrorModel addonErrorModel = CartHelper.checkReqAddOnValidation(currentItemToAddToCart);
                                        String offersErrorString = CartHelper.checkSpecialOfferValidation(currentItemToAddToCart);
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
                                            // A line already in the cart is matched by itemIndexId
                                            // and replaced in place, and only that line is
                                            // recalculated. With no match the handler returns and
                                            // the page stays open.
                                            if (currentItemToAddToCart.isAddedToCart()) {
                                                // get the index of the current Itemlist cart
                                                int itemIndex_ = -1;
                                                for (int i = 0; i < ConstantVariables.cartModelG.getItemList().size(); ++i) {
                                                    if (ConstantVariables.cartModelG.getItemList().get(i).getItemIndexId() == currentItemToAddToCart.getItemIndexId()) {
                                                        itemIndex_ = i;
                                                        break;
                                                    }
                                                }

                                                if (itemIndex_ == -1)
                                                    return;

                                                ConstantVariables.cartModelG.getItemList().set(itemIndex_, currentItemToAddToCart);
                                                CartHelper.calculateCartSelectedItem(itemIndex_);
                                                currentItemToAddToCart = null;
                                                showMenuLayout();
                                                refreshBottomLayout();
                                                // When CartHelper drops a special item, the whole
                                                // cart is recalculated and the cart list rebuilt.
                                                if (CartHelper.removeSpecialItem()) {
                                                    CartHelper.calculateCart();
                                                    setCartItemListAdapter();
                                                }
                                            } else {
                                                // New item: handed to CartHelper, and the code then
                                                // takes the last line, at size - 1, as the new one
                                                // for calculateCartSelectedItem.
                                                CartHelper.addItemToCart(currentItemToAddToCart, cartQtyTextView);
                                                CartHelper.calculateCartSelectedItem(ConstantVariables.cartModelG.getItemList().size() - 1);
                                                refreshBottomLayout();
                                                showMenuLayout();
                                                currentItemToAddToCart = null;
                                                // The add-on list is reset so the next item starts
                                                // empty.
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

        // View Order does nothing on an empty or missing cart. Recommendations are recomputed, and
        // the first time any exist the recommendation screen opens and the cart is marked, so
        // later taps go straight to payment.
        viewOrder.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (ConstantVariables.cartModelG == null || ConstantVariables.cartModelG.getItemList().isEmpty())
                                return;

                            CartHelper.calculateCart();

                            CartHelper.getRecommendedItemsStoreToVar();
                            if (!ConstantVariables.recommendedItemListG.isEmpty() && !ConstantVariables.cartModelG.isRecommendedScreenOpened) {
                                ConstantVariables.cartModelG.isRecommendedScreenOpened = true;
                                Intent intent = new Intent(MenuActivity.this, RecommendationActivity.class);
                                startActivityForResult(intent, REQUEST_CODE_RECOMMENDED);
                            } else {
                                Intent intent = new Intent(MenuActivity.this, PaymentActivity.class);
                                startActivityForResult(intent, REQUEST_CODE_RECOMMENDED);
                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
        );

        // Minus lowers the quantity down to the item's minimum. With minQ 1 and quantity 2 it
        // becomes 1; at 1, a line already in the cart asks to be removed and a new item is
        // discarded back to the menu.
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

        // Plus raises the quantity up to maxQ; with maxQ 3 and quantity 3 it shows "Maximum
        // quantity limit is 3" instead.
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

        // Remove on the add-on pages: only a line already in the cart is taken out, matched by
        // itemIndexId, and only the first match. Either way the item is dropped and the menu
        // shown.
        removeItemBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (currentItemToAddToCart != null && currentItemToAddToCart.isAddedToCart()) {

                                for (int i = 0; i < ConstantVariables.cartModelG.getItemList().size(); ++i) {
                                    if (ConstantVariables.cartModelG.getItemList().get(i).getItemIndexId() == currentItemToAddToCart.getItemIndexId()) {
                                        ConstantVariables.cartModelG.getItemList().remove(i);
                                        CartHelper.calculateCart();
                                        // A true result from removeSpecialItem means the cart
                                        // changed again, so both the cart list and the item grid
                                        // are rebuilt.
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
                            // A failed removal skips the cart bar refresh below.
                            return;
                        }

                        // The refresh sits in its own block, so an error here leaves the removal
                        // above in place.
                        try {
                            refreshBottomLayout();
                            cartQtyTextView.setText(ConstantVariables.cartModelG.getItemList().size() + "");
                        }catch (Exception e)
                        {

                        }
                    }
                }
        );


        // Back on the add-on pages discards the item being built and leaves the cart as it is.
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

        // Remove button of the review page, with the same steps as the remove button of the add-on
        // pages.
        removeItemBtnItemSelectedView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            if (currentItemToAddToCart != null && currentItemToAddToCart.isAddedToCart()) {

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

                    // Previous on an add-on page. In fresh-item mode, CartHelper finds the
                    // previous required or suggest-sell group, and when none is found the flow
                    // goes to review; the list still slides in as for next. In one-by-one mode the
                    // index drops by one, and reaching 0 shows the portion page.
                    prevAddonBtn.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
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
                                        // Index 0 is the portion page, which has no group to
                                        // check. Otherwise the current group must pass its
                                        // required rule, then its range rule, before the flow
                                        // moves on.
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
                                        // Moves on exactly as the next button does.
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
                    // Next on an add-on page, with the same checks and moves as No Thanks.
                    nextAddonBtn.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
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

                    // Skip Customization: checks the current group, then jumps to the first
                    // required group of the item that still fails, or to review when none fails.
                    // The button is hidden on the portion page, so the index here is at least 1.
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
     * Renders the cart as a receipt bitmap with MainReceiptBitmap and shows it only when
     * ConstantVariables.isDebugMode is set; otherwise the bitmap is built and dropped. Any error
     * is ignored.
     */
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

            if(ConstantVariables.isDebugMode) {
                dialog.show();
            }
        } catch (Exception ignored) {
        }
    }
    /**
     * Asks before removing the current line from the cart. The dialog cannot be cancelled, so
     * CANCEL or REMOVE must be chosen. REMOVE takes out the first cart line with the same
     * itemIndexId, recalculates and returns to the menu; a new item not yet in the cart is just
     * discarded.
     */
    public void removeCurrentSelectedItemDialog() {
        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_warning);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPageBackgroundColor()));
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
                            for(int i=0;i<ConstantVariables.cartModelG.getItemList().size();i++) {
                                if(ConstantVariables.cartModelG.getItemList().get(i).getItemIndexId()==currentItemToAddToCart.getItemIndexId()){

                                    // remove special item when sub item trying to be removed
                                    ConstantVariables.cartModelG.getItemList().remove(i);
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
                    currentItemToAddToCart = null;
                    showMenuLayout();
                }catch (Exception e){
                    e.printStackTrace();
                    return;
                }
                try {
                    refreshBottomLayout();

                    cartQtyTextView.setText(ConstantVariables.cartModelG.getItemList().size() + "");
                }catch (Exception ignored){}
            }
        });

        fontsHelper.getKioskSavedFontsByName(FontsHelper.fontRegular);

        dialog.show();
        DialogTouchListener.attach(dialog,this);

    }

    /**
     * Recalculates the cart and updates the bottom bar with the item count and subtotal, hiding
     * the bar at 0 items. A null cart throws inside the try and leaves the defaults of 0 items and
     * a zero total.
     */
    private void refreshBottomLayout() {

        CartHelper.calculateCart();

        int cartQty = 0;
        String totalPrice = ConstantVariables.LOCATION_CURRENCY + "0.00";

        try {
            cartQty = ConstantVariables.cartModelG.getItemList().size();
            // The bar shows the subtotal.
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

        // The current-item strip is hidden whenever the cart bar is refreshed.
        bottomCurrentItemCartLayout.setVisibility(View.GONE);

        setCartItemListAdapter();

    }

    /**
     * Builds a new two-column adapter for the cart list on every call; a null cart gives an empty
     * list.
     */
    public void setCartItemListAdapter() {

        ArrayList<CartModel.ItemListCart> itemListCarts = new ArrayList<>();

        try {
            if (ConstantVariables.cartModelG.getItemList() != null) {
                itemListCarts = ConstantVariables.cartModelG.getItemList();
            }
        } catch (Exception ignored) {

        }

        CartItemListDashboradRecyclerAdapter adapter = new CartItemListDashboradRecyclerAdapter(itemListCarts, context, this);
        GridLayoutManager manager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        recyclerViewCart.setLayoutManager(manager);
        recyclerViewCart.setItemAnimator(new DefaultItemAnimator());
        recyclerViewCart.setAdapter(adapter);

    }


    /**
     * Plain step to the next page, used in one-by-one mode; from the last group it reaches size +
     * 1, the review page.
     */
    public void nextAddonBtnClick() {
        currentSelectedItemAddOnListIndex++;
        showItemAddonData(currentSelectedItemAddOnListIndex, ANIMATE_FOR_NEXT_ADDON);
    }

    /**
     * Colours the plus button by whether another unit fits: with maxQ 3, quantity 2 shows the
     * primary colour and quantity 3 the grey. The button stays clickable, and its handler shows
     * the limit warning.
     */
    private void checkPlusQtyBtnDisable() {

        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);

        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadii(new float[]{50, 50, 50, 50, 50, 50, 50, 50});
        shape.setColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));

        GradientDrawable shape2 = new GradientDrawable();
        shape2.setCornerRadii(new float[]{50, 50, 50, 50, 50, 50, 50, 50});
        shape2.setColor(context.getResources().getColor(R.color.white_grey));

        if (currentItemToAddToCart.getQty() < currentItemToAddToCart.getMaxQ()) {
            addItemQty.setBackground(shape);
            addItemQty.setColorFilter(Color.WHITE);
        } else {
            addItemQty.setBackground(shape2);
            addItemQty.setColorFilter(Color.WHITE);
        }

    }


    /**
     * WRAP_CONTENT lets the review add-on list grow to show every group.
     */
    private void expandLayoutAddons() {
        ViewGroup.LayoutParams layoutParams = recyclerViewItemsAddon.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        recyclerViewItemsAddon.setLayoutParams(layoutParams);
    }

    /**
     * Fixed height in raw pixels, not dp, so how much shows depends on screen density.
     */
    private void shrinkLayoutAddons() {
        ViewGroup.LayoutParams layoutParams = recyclerViewItemsAddon.getLayoutParams();
        // Define the desired height (in pixels) for shrinking
        int shrinkedHeight = 150;
        layoutParams.height = shrinkedHeight;
        recyclerViewItemsAddon.setLayoutParams(layoutParams);
    }

    /**
     * Service type picker, shown when the location offers other than exactly one type. It is not
     * cancelable, and the adapter receives the dialog itself. Each choice card slides and fades in
     * through a layout animation.
     */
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

        // Opening the picker counts as activity for the session timer.
        resetTimer();

        LayoutAnimationController controller = new LayoutAnimationController(set);
        recyclerViewService.setLayoutAnimation(controller);
        recyclerViewService.scheduleLayoutAnimation();


        hideSystemUI(serviceDialog.getWindow().getDecorView());


        try {
            DialogTouchListener.attach(serviceDialog, this);
            serviceDialog.show();
        } catch (Exception ignored) {
        }
    }



    /**
     * Fills the category list. The menu's categories are filtered again by open time, and the
     * orientation setting decides which of the two lists is shown; span 1 makes the grid a single
     * column or a single row.
     */
    public void setCatListAdapter() {

        ArrayList<MenuModel.CatList> catData = new ArrayList<>();

        try {
            if (ConstantVariables.menuModelG.getCatList() != null) {
                catData = ConstantVariables.menuModelG.getCatList();
            }

            catData = sortCategory(catData);
        } catch (Exception ignored) {

        }

        int spanCount = 1;

        categoryAdapter = new CategoryListRecyclerAdapter(catData, context, this,isCategoryVertical());
        GridLayoutManager manager;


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

    /**
     * Fills the item grid for selectedCategory with the items ItemHelper.getOpenOn accepts for
     * today's weekday, a Calendar.DAY_OF_WEEK value from 1 for Sunday to 7 for Saturday. The grid
     * has three columns and zooms and fades its cells in. A null category or item list leaves the
     * cleared grid empty.
     */
    public void setItemListAdapter() {

        if (itemAdapter != null) {
            itemAdapter.clearList();
        }

        if (selectedCategory != null) {

            if (selectedCategory.getItemList() != null) {


                int dayOfTheWeek = ConstantVariables.getLocationCalender(context).get(Calendar.DAY_OF_WEEK);

                ArrayList<MenuModel.CatList.ItemList> itemLists = new ArrayList<>();

                // The snapshot is taken only on the first call for each category object; the map's
                // keys are weak, so an entry goes once nothing else holds its category.
                if (!fullItemListsByCat.containsKey(selectedCategory)) {
                    fullItemListsByCat.put(selectedCategory, new ArrayList<>(selectedCategory.getItemList()));
                }
                ArrayList<MenuModel.CatList.ItemList> allItems = fullItemListsByCat.get(selectedCategory);

                for (int i = 0; i < allItems.size(); i++) {
                    try {
                        MenuModel.CatList.ItemList itemList = allItems.get(i);

                        if (ItemHelper.getOpenOn(itemList.getOpenOn(), dayOfTheWeek)) {
                            itemLists.add(itemList);
                        }

                    } catch (Exception ignored) {

                    }
                }

                // This replaces the category's own item list with the filtered one. Items not open
                // today stay out of it, and a later call filters the full list kept per category,
                // so they come back on a day they are open.
                selectedCategory.setItemList(itemLists);

                // The adapter gets the category's filtered list itself, not a copy.
                itemAdapter = new ItemListRecyclerAdapter(selectedCategory.getItemList(), context, this);
                GridLayoutManager manager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
                recyclerViewItems.setLayoutManager(manager);
                recyclerViewItems.setItemAnimator(new DefaultItemAnimator());
                recyclerViewItems.setAdapter(itemAdapter);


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

    /**
     * Keeps the recommendations panel hidden; the review page calls it last.
     */
    public void setRecommendedItemListAdapter() {
        recommendedItemsLayout.setVisibility(View.GONE);
    }


    public ArrayList<PortionModel> getPortionList(MenuModel.CatList.ItemList itemList) {

        ArrayList<PortionModel> portionModels = ItemHelper.getCartPortionAvailable(selectedCategory, itemList);

        if (portionModels.isEmpty()) {

            MenuModel.CatList.CartP portion = new MenuModel.CatList.CartP(selectedCategory.getP1().getId(), "");
            portionModels.add(new PortionModel(0.0, portion, ""));
        }

        return portionModels;
    }
    /**
     * Horizontal single-row portion list for the review page.
     */
    public void setItemPortionListAdapter(MenuModel.CatList.ItemList itemData) {

        itemPortionListRecyclerAdapter = new ItemPortionListRecyclerAdapter(getPortionList(itemData), context, this, false, itemData);
        GridLayoutManager manager = new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false);
        recyclerViewItemPortion.setLayoutManager(manager);
        recyclerViewItemPortion.setItemAnimator(new DefaultItemAnimator());
        recyclerViewItemPortion.setAdapter(itemPortionListRecyclerAdapter);
    }

    /**
     * The three pages share one screen: each of these methods shows one layout, hides the other
     * two and re-applies immersive mode.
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

    /**
     * Starts a fresh item from a menu tap or an item arrow. The line is built with quantity 1, not
     * in the cart and with no add-ons; default options are then added, the price computed, and the
     * flow opens on page 0, the portion page. selectedCategory must be set, since its id becomes
     * the line's category.
     */
    public void onItemClick(final MenuModel.CatList.ItemList pojo,
                            final ItemConvertedDataModel itemConvertedDataModel) {

        isShowOnlySuggestiveItem = true;
        skipCustomizationBtn.setText("Skip Customization");
        fontsHelper = new FontsHelper(this);
        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);

        // An item without add-on groups gets an empty list, which later sends navigation straight
        // to review.
        ArrayList<MenuModel.CatList.ItemList.AddOnList> selectedAddOnList = new ArrayList<>();
        if (pojo != null && pojo.getAddOnList() != null) {
            selectedAddOnList = pojo.getAddOnList();
        }

        int selectedCategoryID = selectedCategory.getCatId();
        int selectedItemPortionID = itemConvertedDataModel.getPortionModel().getCP().getId();
        int selectedItemID = itemConvertedDataModel.getItemId();
        String selectedItemName = itemConvertedDataModel.getItemName();

        // A POS item id, when present, replaces the description with the one ItemHelper keeps for
        // that id.
        String selectedItemDescription = pojo.getDesc();
        String selectedItemNo = "";
        try {
            if (pojo.getPOSItemId() != null) {
                selectedItemNo = pojo.getPOSItemId();
                selectedItemDescription = ItemHelper.getItemDescription(pojo.getPOSItemId());
            }
        } catch (Exception ignore) {

        }
        // Price column name of the chosen portion; calculateSelectedItem and onAddOnPutOrRemove
        // read it to pick P1 to P6 of each option.
        String selectedItemAlias = itemConvertedDataModel.getItemPortionPriceName();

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
        // Defaults go in before the price is computed, so calculateSelectedItem sees them; options
        // marked default add nothing to the price.
        addDfltAddonOptions(pojo, itemConvertedDataModel);

        calculateSelectedItem();

        this.currentSelectedItemAddOnList = selectedAddOnList;
        int addonIndex = 0;

        this.currentSelectedItemAddOnListIndex = 0;

        // Points selectedCategory at the menu's own category object with the item's category id.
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
        this.currentSelectedItemAddOnListIndex = addonIndex;
        showAddonLayout();
        showItemAddonData(this.currentSelectedItemAddOnListIndex, ANIMATE_FOR_NEXT_ADDON);
    }

    /**
     * Page 0: shows the item's image, name, description and portions with the Order Now button,
     * and hides the add-on page parts. The image is looked up by POS item id when one is set, else
     * by item id, and a missing bitmap shows the no-food picture.
     */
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
        imageName = currentItemToAddToCart.getId() + "";
        try {
            if (!currentItemToAddToCart.getPOSItemId().isEmpty()) {
                imageName = "" + currentItemToAddToCart.getPOSItemId();
            }
        } catch (Exception ignore) {
        }
        final Bitmap imageBitmap = imagesHelper.getImageByItemID(imageName);
        if (imageBitmap != null) {
            selectedItemImageD.setImageBitmap(imageBitmap);
        } else {
            selectedItemImageD.setImageDrawable(context.getResources().getDrawable(R.drawable.no_food_img));
        }
        selectedItemNameD.setText(currentItemToAddToCart.getName());
        try {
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
        if (!descFromPOS.isEmpty()) {
            selectedItemDescription = descFromPOS;
        }
        selectedItemDescriptionD.setText(selectedItemDescription);

        ArrayList<PortionModel> portionList = getPortionList(selectedItem);
        // The portion title appears only when there is a choice, that is more than one portion.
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

        // Out of stock means the flag is "true" and the current time lies in the item's
        // out-of-stock range; a flag of "true" with a range already past leaves the item
        // orderable. The same test in the Order Now handler makes the greyed button do nothing.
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
            String outerShadowColor = Helper.darkenColor("#DADADA", 0.8f);
            orderNowCardV.setCardBackgroundColor(Color.parseColor("#DADADA"));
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
            orderNowCardV.setCardBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                orderNowCardV.setOutlineAmbientShadowColor(Color.parseColor(outerShadowColor));
                orderNowCardV.setOutlineSpotShadowColor(Color.parseColor(outerShadowColor));
            }
            orderNowBtn.setTextColor(context.getResources().getColor(R.color.white));
            orderNowBtn.setText("ORDER NOW");
            selectedItemImageD.clearColorFilter();
        }

        TranslateAnimation listAddon1Animation = new TranslateAnimation(-500, 0, 0, 0);
        listAddon1Animation.setDuration(400);
        addonOptionBigListRecyclerView.startAnimation(listAddon1Animation);

        itemPortionListRecyclerAdapter = new ItemPortionListRecyclerAdapter(portionList, context, MenuActivity.this, true, selectedItem);
        RecyclerView.LayoutManager addonOption1LayoutManager = new GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false);
        portionBigListRecyclerView.setLayoutManager(addonOption1LayoutManager);
        portionBigListRecyclerView.setItemAnimator(new DefaultItemAnimator());
        portionBigListRecyclerView.setAdapter(itemPortionListRecyclerAdapter);
    }

    /**
     * Routes an index to its page: 0 shows the portion page, 1 to size shows group index - 1, and
     * anything past the last group shows review. It first finds the item in the menu by category
     * and item id and does nothing if the item is gone. With no groups at all, the position is
     * forced to 0, which equals the size 0 and so goes to review.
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
        if (selectedItem == null) {
            return;
        }

        // Index 0 is the portion screen, add-on groups start at index 1
        int selectedIndex1 = index - 1;

        // The portion page shows back and hides remove, even for a line already in the cart.
        if (index == 0) {
            backButtonIV.setVisibility(View.VISIBLE);
            removeItemBtn.setVisibility(View.GONE);
            showItemPortion(selectedItem);
            return;
        }

        if (currentSelectedItemAddOnList.size() == 0) {
            selectedIndex1 = 0;
        }

        addonDetailsDetailsD.setVisibility(View.VISIBLE);
        addonOptionNameDescRL.setVisibility(View.VISIBLE);
        skipCustomizationBtn.setVisibility(View.VISIBLE);
        bottomBtnsLayout.setVisibility(View.VISIBLE);
        itemDetailsD.setVisibility(View.GONE);
        noThanksBtn.setVisibility(View.VISIBLE);

        // Review: the cart list and item grid are refreshed, and add/edit more appears only for
        // items that have groups.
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

        // A negative index drops the item and returns to the menu.
        if (selectedIndex1 < 0) {
            currentItemToAddToCart = null;
            showMenuLayout();
            refreshBottomLayout();
            return;
        }
        showSplashEffectAnimationToView(addonOptionBigListRecyclerView);

        final ArrayList<MenuModel.CatList.ItemList.AddOnList.AddOnOptions> addOnOptionLists = currentSelectedItemAddOnList.get(selectedIndex1).getAddOnOptions();

        // The previous button hides on the first group and shows on every other one; next is shown
        // on every group.
        int count = currentSelectedItemAddOnList.size();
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

        // A line already in the cart offers remove instead of back.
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

        // Name and description are compared after trimming and ignoring case.
        boolean isEqualDesc = selectedAddonName.trim().equalsIgnoreCase(selectedAddonDesc.trim());

        if ((selectedAddonName.trim().isEmpty() || selectedAddonDesc.trim().isEmpty()) && !isEqualDesc) {
            String combinedAddonText = selectedAddonName + " " + selectedAddonDesc;
        }

        TranslateAnimation textboxAnimation = new TranslateAnimation(250, 0, -15, 0);
        textboxAnimation.setDuration(350);
        selectedItemAddonCatName.startAnimation(textboxAnimation);
        selectedItemAddonCatName.setText("");
        selectedItemAddonCatName.setVisibility(View.GONE);

        // Each blank text is hidden; when both are present and equal, such as "Sauce" and " sauce
        // ", only the name stays.
        boolean isHide = false;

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

        if (animateForPrevOrNextAddon == ANIMATE_FOR_PREV_ADDON) {
            TranslateAnimation listAddon1Animation = new TranslateAnimation(-500, 0, 0, 0);
            listAddon1Animation.setDuration(400);
            addonOptionBigListRecyclerView.startAnimation(listAddon1Animation);
        } else if (animateForPrevOrNextAddon == ANIMATE_FOR_NEXT_ADDON) {
            TranslateAnimation listAddon1Animation = new TranslateAnimation(500, 0, 0, 0);
            listAddon1Animation.setDuration(400);
            addonOptionBigListRecyclerView.startAnimation(listAddon1Animation);
        }
        // True when any option names an image and that image is stored locally; the adapter gets
        // one flag for the whole group.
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
        // Up to three options per row: two options give two columns, five give three.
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
        shapeDrawable.setGradientRadius(100);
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
        selectedItemName2.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));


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
                        for (int j = 0; j < ConstantVariables.cartModelG.getItemList().size(); j++) {
                            if (ConstantVariables.cartModelG.getItemList().get(j).getItemIndexId() == currentItemToAddToCart.getItemIndexId()) {
                                ConstantVariables.cartModelG.getItemList().remove(j);
                                CartHelper.calculateCart();
                                break;
                            }
                        }
                    }
                    currentItemToAddToCart = null;
                    showMenuLayout();
                    try {
                        refreshBottomLayout();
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
                        AddonErrorModel addonErrorModel = CartHelper.getNextReqOrSuggestiveSellAddOn(currentItemToAddToCart, isShowOnlySuggestiveItem, currentSelectedItemAddOnListIndex - 1);
                        if (!addonErrorModel.getError().isEmpty()) {
                            currentSelectedItemAddOnListIndex = addonErrorModel.getAddonIndex() + 1;
                            showItemAddonData(currentSelectedItemAddOnListIndex, ANIMATE_FOR_NEXT_ADDON);
                        } else {
                            currentSelectedItemAddOnListIndex = currentSelectedItemAddOnList.size() + 1;
                            showItemAddonData(currentSelectedItemAddOnListIndex, ANIMATE_FOR_NEXT_ADDON);
                        }
                    } else {
                        nextAddonBtnClick();
                    }
                    addToCartListPopup.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        fontsHelper.getKioskSavedFontsByName(FontsHelper.fontRegular);

        hideSystemUI(addToCartListPopup.getWindow().getDecorView());
        addToCartListPopup.show();
        DialogTouchListener.attach(addToCartListPopup, MenuActivity.this);
    }


    /**
     * Opens an existing cart line for editing on its first add-on group, skipping the portion
     * page, in one-by-one mode. The caller must have set currentItemToAddToCart, which
     * calculateSelectedItem reads. A line whose item is no longer in the menu is ignored.
     */
    public void onItemClickForEdit(final CartModel.ItemListCart item, String editFrom) {
        isShowOnlySuggestiveItem = false;
        skipCustomizationBtn.setText("FINISHED");

        editFromStr = editFrom;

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


        if (itemModelMenu == null) {
            return;
        }

        ArrayList<MenuModel.CatList.ItemList.AddOnList> addOnList = new ArrayList();
        ArrayList<MenuModel.CatList.ItemList.AddOnList> addOnListOriginal = new ArrayList();
        if (itemModelMenu != null && itemModelMenu.getAddOnList() != null) {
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
        // The menu item's own group list is used, so page indexes map straight onto the menu's
        // groups.
        currentSelectedItemAddOnList = addOnListOriginal;

        currentSelectedItemAddOnListIndex = 1;
        backButtonIV.setVisibility(View.GONE);
        removeItemBtn.setVisibility(View.VISIBLE);
        showItemAddonData(currentSelectedItemAddOnListIndex, ANIMATE_FOR_NEXT_ADDON);
    }

    /**
     * Review page: shows the line's image, name, description, price, plus-button colour and saved
     * note, labels the main button add or update by whether the line is already in the cart, and
     * builds the review add-on adapter, whose list stays hidden here.
     */
    private void showItemReviewToUpdateLayout(CartModel.ItemListCart item) {
        if (currentItemToAddToCart.isAddedToCart()) {
            labelAddToCart.setText("Update cart");
            CartHelper.calculateCart();
            setCartItemListAdapter();
        } else {
            labelAddToCart.setText("Add to cart");
        }

        addonSelectLayout.setVisibility(View.GONE);
        selectedItemLayout.setVisibility(View.VISIBLE);
        if (currentItemToAddToCart.isAddedToCart()) {
            backButtonToMenuPage.setVisibility(View.GONE);
            removeItemBtnItemSelectedView.setVisibility(View.VISIBLE);
        } else {
            backButtonToMenuPage.setVisibility(View.VISIBLE);
            removeItemBtnItemSelectedView.setVisibility(View.GONE);
        }


        GradientDrawable shapeDrawable = new GradientDrawable();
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


        // An item capped at one unit shows the plus button grey from the start.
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
        // Cleared first, so a note from an earlier item does not stay in the field.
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
     * Redraws the review add-on list when it exists; errors are ignored.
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
        // getDflt is compared after lowering case, so "T" and "t" both count. isOnlyAdd is true,
        // so an option already on the line stays, and with no adapters passed the redraw at the
        // end of onAddOnPutOrRemove falls into its catch.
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

    /**
     * Recomputes the line from the chosen portion's unit price plus each option. Options whose
     * dflt is null or "F" are charged from the column named by the portion, P1 to P6, times the
     * product of their modifier factors; any other dflt costs nothing. Example: unit price 8.00,
     * portion P2, one option with P2 1.50 and a modifier factor 2 gives 8.00 + 3.00 = 11.00 per
     * unit, and quantity 2 gives 22.00.
     */
    public void calculateSelectedItem(){
        double newCalculatedAmount = 0.0, p1 = 0.0, p2 = 0.0, p3 = 0.0, p4 = 0.0, p5 = 0.0, p6 = 0.0,
        qty=0.0, factorModTotalAddon = 0.0;
        int qtyTotal = currentItemToAddToCart.getQty();

        double unitPrice = currentItemToAddToCart.getUnitPrice();

        for(int i=0; i<currentItemToAddToCart.getCartAddonList().size();i++){
            CartModel.ItemListCart.AddOnListCart addOnListCart = currentItemToAddToCart.getCartAddonList().get(i);
            if(addOnListCart != null){
                for(int j=0;j<addOnListCart.getAddOnOptions().size();j++){
                    CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart addOnOptionsCart = addOnListCart.getAddOnOptions().get(j);

                    // Factors multiply: labels on both modifiers with factors 2 and 0.5 give 1.0.
                    // A modifier without a selected label is left out.
                    factorModTotalAddon = 1.0;
                    if(!addOnOptionsCart.getSelectedLabelMod2().isEmpty())
                        factorModTotalAddon = factorModTotalAddon * addOnOptionsCart.getSelectedFactorMod2();
                    if(!addOnOptionsCart.getSelectedLabelMod1().isEmpty())
                        factorModTotalAddon *= addOnOptionsCart.getSelectedFactorMod1();
                    qty = 0.0;
                    p1 = 0.0; p2 = 0.0; p3 = 0.0; p4 = 0.0; p5 = 0.0; p6 = 0.0;

                    // Only non-default options add to the price, using the item's selected portion price
                    if(addOnOptionsCart.getDflt() == null || addOnOptionsCart.getDflt().equals("F")){
                        if(currentItemToAddToCart != null && currentItemToAddToCart.getItemPortionPriceName().equals("P1")){
                            p1 = addOnOptionsCart.getP1();
                            qty += factorModTotalAddon;
                            // A factor of 0 adds the plain price instead of nothing.
                            newCalculatedAmount += (qty != 0) ? addOnOptionsCart.getP1() * qty : addOnOptionsCart.getP1();
                        } else if(currentItemToAddToCart != null && currentItemToAddToCart.getItemPortionPriceName().equals("P2")){
                            p2 = addOnOptionsCart.getP2();
                            qty += factorModTotalAddon;
                            newCalculatedAmount += (qty != 0) ? addOnOptionsCart.getP2() * qty : addOnOptionsCart.getP2();
                        } else if(currentItemToAddToCart != null && currentItemToAddToCart.getItemPortionPriceName().equals("P3")){
                            p3 = addOnOptionsCart.getP3();
                            qty += factorModTotalAddon;
                            newCalculatedAmount += (qty != 0) ? addOnOptionsCart.getP3() * qty : addOnOptionsCart.getP3();
                        } else if(currentItemToAddToCart != null && currentItemToAddToCart.getItemPortionPriceName().equals("P4")){
                            p4 = addOnOptionsCart.getP4();
                            qty += factorModTotalAddon;
                            newCalculatedAmount += (qty != 0) ? addOnOptionsCart.getP4() * qty : addOnOptionsCart.getP4();
                        } else if(currentItemToAddToCart != null && currentItemToAddToCart.getItemPortionPriceName().equals("P5")){
                            p5 = addOnOptionsCart.getP5();
                            qty += factorModTotalAddon;
                            newCalculatedAmount += (qty != 0) ? addOnOptionsCart.getP5() * qty : addOnOptionsCart.getP5();
                        } else if(currentItemToAddToCart != null && currentItemToAddToCart.getItemPortionPriceName().equals("P6")){
                            p6 = addOnOptionsCart.getP6();
                            qty += factorModTotalAddon;
                            newCalculatedAmount += (qty != 0) ? addOnOptionsCart.getP6() * qty : addOnOptionsCart.getP6();
                        }
                    } else {
                        p1 = 0.0; p2 = 0.0; p3 = 0.0; p4 = 0.0; p5 = 0.0; p6 = 0.0; qty = 0.0;
                    }

                    // Only the matching column was set above, so the first non-zero value is that
                    // price; amt is that price times the factor, and 0 for options that cost
                    // nothing.
                    currentItemToAddToCart.getCartAddonList().get(i).getAddOnOptions().get(j).setUnitPrice(p1 != 0 ? p1 : p2 != 0 ? p2 : p3 != 0 ? p3 : p4 != 0 ? p4 : p5 != 0 ? p5 : p6 != 0 ? p6 : 0.0);
                    currentItemToAddToCart.getCartAddonList().get(i).getAddOnOptions().get(j).setAmt(currentItemToAddToCart.getCartAddonList().get(i).getAddOnOptions().get(j).getUnitPrice() * qty);
                }
            }

        }

        newCalculatedAmount = unitPrice + newCalculatedAmount;

        // portionTotal is the price of one unit with options; price is that times the quantity,
        // rounded by Helper.getFormattedDouble.
        currentItemToAddToCart.setPortionTotal(newCalculatedAmount);

        double temp = Helper.getFormattedDouble(newCalculatedAmount * qtyTotal);

        currentItemToAddToCart.setPrice(temp);

        selectedItemPrice.setText(ConstantVariables.LOCATION_CURRENCY + Helper.getTwoDecimalDouble(temp));
        selectedItemPrice2.setText(ConstantVariables.LOCATION_CURRENCY + Helper.getTwoDecimalDouble(temp));
        itemQty.setText(currentItemToAddToCart.getQty()+"");

        showSplashEffectAnimationToView(selectedItemPrice);

        updateLayoutCurrentSelectedItem();
    }

    /**
     * Fills the current-item strip with name, price, quantity and an options summary. The fields
     * are blanked first, so a null item leaves the strip empty. A default option is listed only
     * when switched off, as "No" plus its name; others are listed with modifier labels in brackets
     * and a non-zero amount. A switched-off default Onion and a free Cheese with label Extra give
     * "No Onion, Cheese (Extra) ".
     */
    private void updateLayoutCurrentSelectedItem() {
        cartItemNameCurrent.setText("");
        cartItemPriceCurrent.setText(ConstantVariables.LOCATION_CURRENCY + "0.00");
        cartItemCurrentQty.setText("x1");
        cartItemOptionsCurrent.setText("");
        cartItemOptionsCurrent2.setText("");
        if(currentItemToAddToCart == null)
            return;
        // Showing the current item hides the cart bar.
        bottomCartLayout.setVisibility(View.GONE);
        try {
            cartItemNameCurrent.setText(currentItemToAddToCart.getName());
            cartItemPriceCurrent.setText(ConstantVariables.LOCATION_CURRENCY + Helper.getTwoDecimalDouble(Helper.getFormattedDouble(currentItemToAddToCart.getPortionTotal() * currentItemToAddToCart.getQty())));
            cartItemCurrentQty.setText("x" + currentItemToAddToCart.getQty());

            List<CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart> addOnOptionsCartList = new ArrayList<>();
            if(currentItemToAddToCart.getCartAddonList() != null && !currentItemToAddToCart.getCartAddonList().isEmpty()){
                for(int i=0; i<currentItemToAddToCart.getCartAddonList().size();i++){
                    for(int j=0; j<currentItemToAddToCart.getCartAddonList().get(i).getAddOnOptions().size();j++){
                        if(currentItemToAddToCart.getCartAddonList().get(i).getAddOnOptions().get(j).getDflt() != null && currentItemToAddToCart.getCartAddonList().get(i).getAddOnOptions().get(j).getDflt().equals("T")){
                            if(!currentItemToAddToCart.getCartAddonList().get(i).getAddOnOptions().get(j).isSelected())
                                addOnOptionsCartList.add(currentItemToAddToCart.getCartAddonList().get(i).getAddOnOptions().get(j));
                        } else {
                            addOnOptionsCartList.add(currentItemToAddToCart.getCartAddonList().get(i).getAddOnOptions().get(j));
                        }
                    }
                }
            }

            String strOptionSelected = "";

            String strOpt_1 = "";
            String strOpt_2 = "";
            String strOpt_1_2 = "";
            String strOptAmt = "";

            for(int i = 0; i < addOnOptionsCartList.size(); i++){
                CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart addOnOptionsCart = addOnOptionsCartList.get(i);

                strOpt_1 = (addOnOptionsCart.getDflt() != null && addOnOptionsCart.getDflt().equals("T")) ?
                        ((!addOnOptionsCart.isSelected()) ? "No " + addOnOptionsCart.getName() : "") : addOnOptionsCart.getName();
                strOpt_2 = "";
                strOpt_1_2 = "";

                if(!addOnOptionsCart.getSelectedLabelMod1().isEmpty())
                    strOpt_2 += " (" + addOnOptionsCart.getSelectedLabelMod1() + ") ";
                if(!addOnOptionsCart.getSelectedLabelMod2().isEmpty())
                    strOpt_1_2 += " (" + addOnOptionsCart.getSelectedLabelMod2() + ") ";

                strOptAmt = (addOnOptionsCart.getAmt() > 0.0) ? (ConstantVariables.LOCATION_CURRENCY + Helper.getTwoDecimalDouble(addOnOptionsCart.getAmt())) : "";

                strOptionSelected += (!strOptionSelected.isEmpty()) ? ", " : "";
                strOptionSelected += strOpt_1 + strOpt_2 + strOpt_1_2 + ((strOptAmt.isEmpty()) ? "" : (" " + strOptAmt));
            }

            fontsHelper = new FontsHelper(context);
            fontsHelper.applyFontsToTextView(cartItemNameCurrent, FontsHelper.fontRegularMenu);
            fontsHelper.applyFontsToTextView(cartItemPriceCurrent, FontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(cartItemCurrentQty, FontsHelper.fontRegularMenu);

            deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
            cartItemPriceCurrent.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryYellowColor()));

            if(!strOptionSelected.isEmpty()) {
                cartItemOptionsCurrent.setText(strOptionSelected + "");
                cartItemOptionsCurrent2.setText(strOptionSelected + "");
                fontsHelper.applyFontsToTextView(cartItemOptionsCurrent, FontsHelper.fontRegular);
                fontsHelper.applyFontsToTextView(cartItemOptionsCurrent2, FontsHelper.fontRegular);
            }
        } catch (Exception ignored){}
    }

    /**
     * Plays the shared splash animation on the given view.
     */
    private void showSplashEffectAnimationToView(View view) {
        view.startAnimation(splashEffectAnimation);
    }

    private void showSplashEffectAnimationToView2(View view) {
        view.startAnimation(splashEffectAnimationSlow);
    }

    /**
     * Shows the loaded add-on list in place of the shimmer, offers view-more when isMoreCatToLoad
     * says there is more, and expands the list.
     */
    public void onAddOnLoadedComplete(ArrayList<MenuModel.CatList.ItemList.AddOnList> addOnLists) {
        addonsShimmerLayout.setVisibility(View.GONE);
        recyclerViewItemsAddon.setVisibility(View.VISIBLE);
        fontsHelper = new FontsHelper(context);
        fontsHelper.applyFontsToTextView(view_more_option_textView, FontsHelper.fontRegular);

        if(isMoreCatToLoad(addOnLists))
            viewMoreOptionsBtn.setVisibility(View.VISIBLE);
        else
            viewMoreOptionsBtn.setVisibility(View.GONE);
        expandLayoutAddons();
    }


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
        // Works on the current line's own add-on list, in place.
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
        CartModel.ItemListCart.AddOnListCart addOnListCart = isAddonCatePresent ? addOnListCarts.get(addOnCatPresentIndex) : addOnListCartTemp;
        // Single choice unless dispType is "m" in any case; a null type counts as single choice.
        boolean isRadioBtnAddon = (addOnCat.getDispType() == null || !addOnCat.getDispType().toLowerCase().equals("m"));

        double cartTotalPrice = 0.0;
        double mainPortionPrice = 0.0;
        double p1 = addOnOptions.getP1();
        double p2 = addOnOptions.getP2();
        double p3 = addOnOptions.getP3();
        double p4 = addOnOptions.getP4();
        double p5 = addOnOptions.getP5();
        double p6 = addOnOptions.getP6();

        // mainPortionPrice is the option's price in the column of the line's current portion.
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

        // cartTotalPrice uses the second modifier's factor when it has a label, else the first's,
        // else stays 0.0. With P1 2.00 and a second-modifier factor 1.5, it is 3.00.
        if (!list1Keys.isEmpty() && !modifierObj2.isEmpty()) {
            cartTotalPrice += mainPortionPrice * modifierDouble2;
        } else if (!modifierObj2.isEmpty()) {
            cartTotalPrice += mainPortionPrice * modifierDouble2;
        } else if (!modifierObj1.isEmpty()) {
            cartTotalPrice += mainPortionPrice * modifierDouble1;
        }

        // The new option object is created as selected.
        CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart addOnOptionsCart = new CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart(addOnOptions.getId(), addOnOptions.getName(), addOnOptions.getP1()
                , addOnOptions.getP2(), addOnOptions.getP3(), addOnOptions.getP4(), addOnOptions.getP5(), addOnOptions.getP6(), addOnOptions.getDflt(), true, mainPortionPrice, cartTotalPrice, addOnOptionModifier1, addOnOptionModifier2,modifierObj1,modifierDouble1,modifierObj2,modifierDouble2);
        boolean isRadioBtnDesLableChanged = false;
        // An absent option is appended, creating its group on the line when needed, and counts as
        // a change. A present option with isOnlyAdd false is switched on or off when its dflt is
        // "T", counting as a change only when switched on, and is removed otherwise. With
        // isOnlyAdd true a present option stays as it is.
        if (!isAddOnOptionPresent) { // if not present then Add
            addOnListCart.getAddOnOptions().add(addOnOptionsCart);
            if (isAddonCatePresent) currentItemToAddToCart.getCartAddonList().set(addOnCatPresentIndex, addOnListCart);
            else currentItemToAddToCart.getCartAddonList().add(addOnListCart);
            isRadioBtnDesLableChanged = true;
        } else { // if present then Remove
            if (!isOnlyAdd) {
                if (addOnOptionsCart.getDflt() != null && addOnOptionsCart.getDflt().equals("T")) { // if default option then toggle on-off
                    isRadioBtnDesLableChanged = !currentItemToAddToCart.getCartAddonList().get(addOnCatPresentIndex).getAddOnOptions().get(addOnOptionPresentIndex).isSelected();
                    currentItemToAddToCart.getCartAddonList().get(addOnCatPresentIndex).getAddOnOptions().get(addOnOptionPresentIndex).setSelected(!currentItemToAddToCart.getCartAddonList().get(addOnCatPresentIndex).getAddOnOptions().get(addOnOptionPresentIndex).isSelected());
                } else { //toggle for non default option
                    currentItemToAddToCart.getCartAddonList().get(addOnCatPresentIndex).getAddOnOptions().remove(addOnOptionPresentIndex);
                }
            }
        }

        // Single-choice category: drop the option that was selected before
        if (isRadioBtnDesLableChanged && isRadioBtnAddon) {
            // After a change in a single-choice group, the first other option in that group is
            // removed, one per call, and its id returned. Picking Large while Small is chosen
            // appends Large, removes Small and returns Small's id.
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

        // The group row is redrawn when another option was removed, else only the tapped option's
        // row; either adapter may be null, and the catch covers that.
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
     * True when the groups need more than one page: more than one group, one group with more than
     * 3 options for the big layout or 8 otherwise, or one group with no option list. One group
     * with four options and isBigAddOn true gives true.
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


    /**
     * Both request codes reset the add-on page state. Only RESULT_OK is acted on: a placed order
     * is passed up and the screen closes, back from cart or recommendations refreshes the bar, a
     * chosen recommendation opens as a fresh item, and an edited line opens in edit mode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CART || requestCode == REQUEST_CODE_RECOMMENDED) {
            currentSelectedItemAddOnList = new ArrayList<>();
            currentSelectedItemAddOnListIndex = 0;
            if (resultCode == Activity.RESULT_OK) {
                boolean isOrderPlacedFromCart = data.getBooleanExtra(OrderPlacedActivity.IS_ORDER_PLACED, false);
                boolean isBackBtnPressedFromCart = data.getBooleanExtra(CartActivity.BACK_BTN_PRESSED_FROM_CART, false);
                boolean isRecommendedItemSelectedFromCart = data.getBooleanExtra(CartActivity.RECOMMENDED_ITEM_SELECTED, false);
                boolean isEditItemSelectFromCart = data.getBooleanExtra(CartActivity.ITEM_EDIT_FROM_CART_ACTIVITY, false);
                boolean isBackBtnPressedFromRecommended = data.getBooleanExtra(RecommendationActivity.BACK_BTN_PRESSED_FROM_RECOMMENDED, false);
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
                        cartQtyTextView.setText("" + cartItemQty);
                    } catch (Exception e) {

                    }
                } else if (isRecommendedItemSelectedFromCart) {
                    try {
                        String dataStr = data.getStringExtra("Data");
                        String itemConvertedDataModelData = data.getStringExtra("itemConvertedDataModelData");
                        if (dataStr != null && itemConvertedDataModelData != null) {
                            try {
                                // The item and its converted data arrive as JSON strings; the
                                // category is selected and the grid rebuilt before onItemClick,
                                // which reads selectedCategory.
                                MenuModel.CatList.ItemList pojo = gson.fromJson(dataStr, MenuModel.CatList.ItemList.class);
                                ItemConvertedDataModel itemConvertedDataModel = gson.fromJson(itemConvertedDataModelData, ItemConvertedDataModel.class);
                                for (int i = 0; i < ConstantVariables.menuModelG.getCatList().size(); i++) {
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
                            // The line arrives as JSON, so the edited object stays apart from the
                            // cart's line until Add to cart replaces it by itemIndexId.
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
     * Sets the item arrows from the item's position in its category's current list. One item hides
     * both, the last hides next, and the first hides previous. An id not found leaves both
     * positions at -1, which matches no earlier case, so both show.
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
     * Shows a message in the warning layout. Both buttons only close it, and it keeps the default
     * cancelable setting, so back closes it too.
     */
    public void warningDialog(String msg) {
        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
        Dialog dialogWarning = new Dialog(context);
        dialogWarning.setContentView(R.layout.dialog_warning);
        dialogWarning.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWarning.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPageBackgroundColor()));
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
        hideSystemUI(dialogWarning.getWindow().getDecorView());
        DialogTouchListener.attach(dialogWarning, MenuActivity.this);
        dialogWarning.show();
    }


    /**
     * Switches the line to another portion: id, name, price column and unit price change, then the
     * review add-on list reloads its current groups without delay.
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

    /**
     * Edit from the cart list on this screen. The JSON round trip gives a separate copy, so the
     * cart changes only when Add to cart replaces the line.
     */
    public void onItemClickEditCart(CartModel.ItemListCart pojo) {
        String json = gson.toJson(pojo);
        currentItemToAddToCart = gson.fromJson(json, CartModel.ItemListCart.class);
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
        onItemClickForEdit(currentItemToAddToCart, ITEM_EDIT_FROM_CART_DASHBOARD);
    }
    /**********************************************************************************************/
    /******************************Checking any Printer issue and Place Order      *************************************/
    /**********************************************************************************************/

    private void checkIsAnyPrinterIssueAndPlaceOrder(boolean isPlaceOrder, boolean showProgressDialogCheckingAnyIssueBool, boolean isShowConnectionSuccess, int currentTryCount) {
        // Runs only when the printer-warnings setting is "1". The last printer saved in the
        // database is checked: a Star printer ("1") through the status callback, with its progress
        // dialog closed after 5 s at the latest, and a "0" printer through a USB status query that
        // answers at once. A failing USB check calls this method again with one more try until
        // printerConnectionRetryCount; from 0 with a limit of 4 that is five queries before the
        // error. No saved printer shows the no-printer message.
        String is_printer_warnings_on = deviceSettingsConfigurationModel.getIs_PRINTER_WARNINGS_On();
        if (is_printer_warnings_on != null && is_printer_warnings_on.equals("1")) {
            if (showProgressDialogCheckingAnyIssueBool)
                progressDialogCheckingAnyIssue = ProgressDialog.show(context, "Checking Connections....", "Please wait", true, false);
            AppDataBase db = AppDataBase.getInstance(context.getApplicationContext());
            if (db != null) {
                PrinterDBModel printer = db.printerDBDao().getLastItem();

                if (printer != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (printer.getIsStarPrinter().equals("1")) {
                                new Handler().postDelayed(() -> {
                                    try {
                                        progressDialogCheckingAnyIssue.dismiss();
                                    } catch (Exception e) {
                                    }
                                }, 5000);
                                checkStarPrinterStatus(printer, "", context, isPlaceOrder, isShowConnectionSuccess, 0);
                            } else if (printer.getIsStarPrinter().equals("0")) {
                                // The USB port is opened with the address stored in the printer
                                // record.
                                Pointer handle = AutoReplyPrint.INSTANCE.CP_Port_OpenUsb(printer.getmMacAddress(), 0);
                                String statusReason = PrinterGenericActivity.Test_Pos_QueryRTStatus(MenuActivity.this,handle);
                                try {
                                    progressDialogCheckingAnyIssue.dismiss();
                                } catch (Exception e) {
                                }

                                if (statusReason.isEmpty()) {
                                    // Success is announced only for a check that is not part of
                                    // placing an order and asked for confirmation.
                                    if (!isPlaceOrder && isShowConnectionSuccess) {
                                        showSuccessConnection();
                                    }
                                } else {
                                    if (currentTryCount >= printerConnectionRetryCount) {
                                        ArrayList errorList = new ArrayList<PlaceOrderResponseModel.ErrorInfo>();
                                        errorList.add(new PlaceOrderResponseModel.ErrorInfo(statusReason));
                                        showPlaceOrderErrorDialog(errorList, true, isShowConnectionSuccess);
                                    } else {
                                        checkIsAnyPrinterIssueAndPlaceOrder(isPlaceOrder, showProgressDialogCheckingAnyIssueBool, isShowConnectionSuccess, (currentTryCount + 1));
                                    }
                                }
                            }
                        }
                    });
                } else {
                    try {
                        progressDialogCheckingAnyIssue.dismiss();
                    } catch (Exception e) {
                    }
                    ArrayList<PlaceOrderResponseModel.ErrorInfo> errorList = new ArrayList<>();
                    errorList.add(new PlaceOrderResponseModel.ErrorInfo(PaymentActivity.NO_PRINTER_CONNECTED_MSG));
                    showPlaceOrderErrorDialog(errorList, true, isShowConnectionSuccess);
                }
            } else {
                try {
                    progressDialogCheckingAnyIssue.dismiss();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Starts one Star status read. The arguments are kept in fields because mStatusCallback, which
     * gets the result, needs them to retry. Paper size comes from the record, or the default when
     * it does not parse, and the read times out after 5000 ms.
     */
    public void checkStarPrinterStatus(
            final PrinterDBModel printerModel,
            final String settingStr,
            final Context context,
            final boolean isPlaceOrder,
            final boolean isShowConnectionSuccess,
            final int currentTryCount) {
         {
            startCurrentTryCount = currentTryCount;
            startprinter = printerModel;
            startsettingStr = settingStr;
            isPlaceOrderTemp = isPlaceOrder;
            isShowConnectionSuccessTemp = isShowConnectionSuccess;
            int paperSize = ConstantVariables.PAPER_SIZE;
            try {
                paperSize = Integer.parseInt(printerModel.getmPaperSize());
            } catch (Exception e) {
            }
            new PrinterSettingManager(context);

            PrinterSettings settings = new PrinterSettings(0, "", "", "", "", false, ConstantVariables.PAPER_SIZE);

            settings.setmPortName(printerModel.getmPortName());
            settings.setmPortSettings(settingStr);
            settings.setmMacAddress(printerModel.getmMacAddress());
            settings.setmModelIndex(ConstantVariables.MODEL_INDEX);
            settings.setmPaperSize(paperSize);
            settings.setmCashDrawerOpenActiveHigh(false);
            settings.setmModelName(printerModel.getmModelName());

            ModelCapability.getEmulation(settings.getModelIndex());

            Communication.retrieveStatus(context,
                    settings.getPortName(),
                    settings.getPortSettings(),
                    5000,
                    context,
                    mStatusCallback);
        }
    }

    /**
     * Shows printer errors. With isGotoAdmin, the counter notice is listed first, and the button
     * reads "Understood" when the no-printer message is among the errors or the check asked for
     * confirmation, else "Check Again", which reassigns the Star setting through Helper and checks
     * again after 2 s with a progress dialog and success confirmation. Errors of ["Printer cover
     * is open"] show the notice, then that line.
     */
    private void showPlaceOrderErrorDialog(ArrayList<PlaceOrderResponseModel.ErrorInfo> errorList, boolean isGotoAdmin, boolean isShowConnectionSuccess) {
        try {

            Dialog dialog = new Dialog(MenuActivity.this);
            dialog.setContentView(R.layout.dialog_error_messages);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            RecyclerView recyclerViewErrors = dialog.findViewById(R.id.recyclerViewErrors);
            MaterialButton okBtn = dialog.findViewById(R.id.okBtn);
            MaterialButton cancelBtn = dialog.findViewById(R.id.cancelBtn);
            TextView headerTitle = dialog.findViewById(R.id.header_title);
            deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
            okBtn.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
            fontsHelper = new FontsHelper(MenuActivity.this);
            fontsHelper.applyFontsToTextView(okBtn, FontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(cancelBtn, FontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(headerTitle, FontsHelper.fontBold);


            if (isGotoAdmin) {
                boolean isNoPrinterConnectedFound = false;
                for (int i = 0; i < errorList.size(); i++) {
                    if (errorList.get(i).getText().equals(PaymentActivity.NO_PRINTER_CONNECTED_MSG)) {
                        isNoPrinterConnectedFound = true;
                        break;
                    }
                }
                if (isNoPrinterConnectedFound || isShowConnectionSuccess) {
                    okBtn.setText("Understood");
                } else {
                    cancelBtn.setVisibility(View.GONE);
                    okBtn.setText("Check Again");
                }
                headerTitle.setText("Warning\u203c\ufe0f");
            } else {
                cancelBtn.setVisibility(View.GONE);
            }

            // The cancel button is hidden in every case, so OK is the only way out of this
            // non-cancelable dialog.
            cancelBtn.setVisibility(View.GONE);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        dialog.dismiss();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            });
            // The original error list, without the counter notice added below
            ArrayList<PlaceOrderResponseModel.ErrorInfo> finalErrorList = errorList;
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        dialog.dismiss();
                        if (isGotoAdmin) {
                            boolean isNoPrinterConnectedFound = false;
                            for (int i = 0; i < finalErrorList.size(); i++) {
                                if (finalErrorList.get(i).getText().equals(PaymentActivity.NO_PRINTER_CONNECTED_MSG)) {
                                    isNoPrinterConnectedFound = true;
                                    break;
                                }
                            }
                            if (isNoPrinterConnectedFound || isShowConnectionSuccess) {

                            } else {
                                try {
                                    Helper.checkIsStarAndReassign(context, MenuActivity.this);
                                } catch (Exception e) {
                                }
                                new Handler().postDelayed(() -> {
                                    try {
                                        checkIsAnyPrinterIssueAndPlaceOrder(false, true, true, 0);
                                    } catch (Exception e) {
                                    }
                                }, 2000);

                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            });

            if (isGotoAdmin) {
                ArrayList<PlaceOrderResponseModel.ErrorInfo> errorListNew = new ArrayList<>();
                errorListNew.add(new PlaceOrderResponseModel.ErrorInfo("Please report to the counter."));
                errorListNew.addAll(errorList);
                errorList = errorListNew;
            }

            ErrorMsgListRecyclerAdapter errorMsgAdapter = new ErrorMsgListRecyclerAdapter(errorList, context, isGotoAdmin);

            recyclerViewErrors.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false));
            recyclerViewErrors.setItemAnimator(new DefaultItemAnimator());
            recyclerViewErrors.setAdapter(errorMsgAdapter);

            fontsHelper.getKioskSavedFontsByName(FontsHelper.fontRegular);
            dialog.show();
            DialogTouchListener.attach(dialog, this);

        } catch (Exception e) {

        }
    }

    /**
     * Confirms the printer is ready; OK closes it.
     */
    private void showSuccessConnection() {

        Dialog dialog = new Dialog(MenuActivity.this);
        dialog.setContentView(R.layout.dialog_success_messages);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        RecyclerView recyclerViewErrors = dialog.findViewById(R.id.recyclerViewErrors);
        MaterialButton okBtn = dialog.findViewById(R.id.okBtn);
        MaterialButton cancelBtn = dialog.findViewById(R.id.cancelBtn);
        TextView headerTitle = dialog.findViewById(R.id.header_title);
        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
        okBtn.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        fontsHelper = new FontsHelper(MenuActivity.this);
        fontsHelper.applyFontsToTextView(okBtn, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(cancelBtn, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(headerTitle, FontsHelper.fontBold);

        ArrayList<PlaceOrderResponseModel.ErrorInfo> errorList = new ArrayList<>();
        errorList.add(new PlaceOrderResponseModel.ErrorInfo("The printer is ready. You can place your order now."));

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

        ErrorMsgListRecyclerAdapter errorMsgAdapter = new ErrorMsgListRecyclerAdapter(errorList, context, false);

        recyclerViewErrors.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false));
        recyclerViewErrors.setItemAnimator(new DefaultItemAnimator());
        recyclerViewErrors.setAdapter(errorMsgAdapter);

        fontsHelper.getKioskSavedFontsByName(FontsHelper.fontRegular);
        dialog.show();
        DialogTouchListener.attach(dialog, this);
    }

    /**
     * Full screen is re-applied on each return to the screen, and mIsForeground lets the broadcast
     * dialogs show again.
     */
    @Override
    protected void onResume() {

        super.onResume();
        Helper.FullScreenCall(this);
        mIsForeground = true;
    }

    /**
     * From here on, the broadcast dialogs and voice prompts are skipped.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mIsForeground = false;
    }

    public void updateConnectionStatus(boolean isConnected) {

    }

    /**
     * Register the LocalBroadcastReceiver for the service which is
     * used to detect the timer status.
     */
    private synchronized void registerServiceBroadcast() {
        // Registers on the application context for the action ".kioskbroadcast"; senders must use
        // that exact action to reach the receiver.
        try {
            if (mServiceBroadcastReceiverRegistered) {
                return;
            }
            LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(serviceBroadcastReceiver, new IntentFilter(".kioskbroadcast"));
            mServiceBroadcastReceiverRegistered = true;
        } catch (Exception e) {
        }
    }

    /**
     * Remove the LocalBroadcastReceiver for the service which is
     * used to detect the timer status.
     */
    private synchronized void unregisterServiceBroadcast() {
        // LocalBroadcastManager.getInstance works from any context of the app, so the activity
        // context finds the same manager used for registration.
        Context cn = null;
        try {
            if (!mServiceBroadcastReceiverRegistered) {
                return;
            }
            cn = context;
            if (cn != null) {
                LocalBroadcastManager.getInstance(cn).unregisterReceiver(serviceBroadcastReceiver);
            }
            mServiceBroadcastReceiverRegistered = false;
        } catch (Exception e) {
        }
    }

    /**
     * Menu sync notice with a 10 s countdown. The session timer is extended first, even when the
     * dialog is then skipped for running in the background or for a logged-in user. Continue
     * cancels the countdown and timeout; start new order and the timeout leave with the
     * menu-updating flag set.
     */
    private void showInterruptionDialog(String message) {
        resetTimer();
        if (!mIsForeground)
            return;
        if (ConstantVariables.currentLoggedInUserData != null)
            return;
        final Handler handler = new Handler();
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_interruption);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView msg = dialog.findViewById(R.id.msgStartNewOrcontinue);
        LinearLayout continueExisting = dialog.findViewById(R.id.continueExisting);
        TextView continueExistingTV = dialog.findViewById(R.id.continueExistingTV);
        LinearLayout startNewOrder = dialog.findViewById(R.id.startNewOrder);
        TextView startNewOrderTV = dialog.findViewById(R.id.startNewOrderTV);
        RelativeLayout timerProgressDialog = dialog.findViewById(R.id.timerDialogPageLayout);

        int timerDialogInMillis = 10000;
        final ProgressBar progressBar = dialog.findViewById(R.id.progressBar);
        progressBar.setMax(timerDialogInMillis);
        progressBar.setVisibility(View.VISIBLE);


        final CountDownTimer timer = new CountDownTimer(timerDialogInMillis, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                progressBar.setProgress((int) (timerDialogInMillis - millisUntilFinished));
            }

            @Override
            public void onFinish() {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
        }.start();

        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
        msg.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        continueExistingTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));

        startNewOrder.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
        startNewOrderTV.setTextColor(Color.WHITE);

        Runnable runnable = () -> {
            try {
                dialog.dismiss();
                onTimeoutGoBack(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        };

        continueExisting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    handler.removeCallbacks(runnable);
                    timer.cancel();
                    resetTimer();
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        startNewOrder.setOnClickListener(new InterruptionDialogClickListener(this, handler, runnable, timer, dialog));

        // The CountDownTimer only closes the dialog, and this runnable is what ends the session
        // at the same moment.
        handler.postDelayed(runnable, timerDialogInMillis);

        fontsHelper.applyFontsToTextView(msg, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(continueExistingTV, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(startNewOrderTV, FontsHelper.fontRegular);

        msg.setText(message);

        dialog.setCanceledOnTouchOutside(false);
        hideSystemUI(dialog.getWindow().getDecorView());
        dialog.show();
        DialogTouchListener.attach(dialog, this);

        dialog.setOnCancelListener(dialog1 -> {
            handler.removeCallbacks(runnable);
            timer.cancel();
            resetTimer();
            finish();
            onTimeoutGoBack(true);

        });

    }

    /**
     * "Start new order" in the interruption dialog: stops the pending timeout and the countdown,
     * then leaves the menu as the timeout would.
     */
    public void handleInterruptionDialogClick(Handler handler, Runnable runnable, CountDownTimer timer, Dialog dialog, View view) {
        // Both cancellations come first, so the pending timeout cannot end the session a second
        // time.
        try {
            handler.removeCallbacks(runnable);
            timer.cancel();
            onTimeoutGoBack(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In its own try, so the dialog closes even if leaving fails.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the session: clears the shared order state and returns RESULT_OK with IS_ORDER_PLACED
     * set, so the caller handles a timeout like a finished order. IS_FOR_MENU_UPDATING tells the
     * two apart: false from the idle dialog, true from the menu sync dialog.
     */
    private void onTimeoutGoBack(boolean IS_FOR_MENU_UPDATING_bool) {
        ConstantVariables.selectedServiceTypeG = null;
        ConstantVariables.cartModelG = null;
        ConstantVariables.currentLoggedInUserData = null;
        ConstantVariables.couponDataModels = new ArrayList<>();
        Intent intent = new Intent();
        intent.putExtra(OrderPlacedActivity.IS_ORDER_PLACED, true);
        intent.putExtra(OrderPlacedActivity.IS_FOR_MENU_UPDATING, IS_FOR_MENU_UPDATING_bool);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Extends the session by sending the ADD_TIME action to TimerService.
     */
    @Override
    public void resetTimer() {
        try {
            Intent startTimer = new Intent(MenuActivity.this, TimerService.class);
            startTimer.setAction("ADD_TIME");
            safeStartService(startTimer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * startService can be refused while the app is in the background on newer Android versions;
     * the retry as a foreground service waits 500 ms and runs only if this screen is in front by
     * then.
     */
    private void safeStartService(Intent serviceIntent) {
        try {
            startService(serviceIntent);
        } catch (Exception e) {
            // Retry as a foreground service after a short delay while still in the foreground
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (mIsForeground) {
                    try {
                        startForegroundService(serviceIntent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, 500);
        }
    }

    /**
     * Logging out here only stops TimerService.
     */
    private void logoutUser() {
        Intent stopServiceIntent = new Intent(this, TimerService.class);
        stopService(stopServiceIntent);
    }

    /**
     * Releases what the screen holds: the broadcast receiver, the connectivity listener, the list
     * adapters and animators, and the banner drawable, each in its own try so one failure does not
     * skip the rest. System.gc is only a hint to the runtime.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterServiceBroadcast();
        } catch (Exception e) {
        }
        try {
            ConnectionHelper.removeConnectivityListener(this);
        } catch (Exception e) {
        }
        try {
            // Detach adapters and animators from the RecyclerViews
            recyclerViewCategory.setAdapter(null);
            recyclerViewCategory.setItemAnimator(null);
            recyclerViewCategoryHorizontal.setAdapter(null);
            recyclerViewCategoryHorizontal.setItemAnimator(null);
            recyclerViewItems.setAdapter(null);
            recyclerViewItems.setItemAnimator(null);
            recyclerViewItemsAddon.setAdapter(null);
            recyclerViewItemsAddon.setItemAnimator(null);
        } catch (Exception e) {
        }
        try {
            // Clear any bitmaps/drawables held by views
            if (bannerImage != null) {
                bannerImage.setImageDrawable(null);
            }
            // Attempt to suggest GC
            System.gc();
        } catch (Exception e) {
        }
    }

    private void hideSystemUIForMenu() {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * Sticky immersive mode: both bars are hidden and content is laid out as if they were, so the
     * layout does not shift when a swipe shows them briefly. Dialogs have their own windows and
     * pass their decor views here.
     */
    public void hideSystemUI(View decorView) {
        // Sticky immersive mode with hidden status and navigation bars
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Re-applies immersive mode when the window gets focus back, for example after a dialog
        // closes.
        if (hasFocus) {
            hideSystemUI(getWindow().getDecorView());
        }
    }
}
