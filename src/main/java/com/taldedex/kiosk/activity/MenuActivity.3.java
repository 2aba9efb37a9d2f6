package com.taldedex.kiosk.activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.icu.text.SimpleDateFormat;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.adapter.AddonCatItemListRecyclerAdapter;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.CartHelper;
import com.taldedex.kiosk.helper.ConnectionHelper;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.helper.ImagesHelper;
import com.taldedex.kiosk.helper.VoicePromptHelper;
import com.taldedex.kiosk.model.LocationModel;
import com.taldedex.kiosk.model.MenuModel;

import java.util.ArrayList;
import java.util.Date;

public class MenuActivity extends BaseAppCompatTimerActivity implements ConnectionHelper.ConnectivityListener{


    Context context;

    RecyclerView recyclerViewCategory;
    RecyclerView recyclerViewItems;
    AddonCatItemListRecyclerAdapter addonCatItemListRecyclerAdapter;



    LinearLayout totalPriceBarLayout;
    TextView labelAddToCart;
    TextView labelPriceSelectedItemScreen;
    LinearLayout totalPriceLayout;
    LinearLayout addToCartBtn;
    TextView plusIconAddToCart;

    TextView selectedItemName;
    TextView selectedItemName2;
    TextView selectedItemDescription;
    TextView selectedItemPrice;
    TextView looksGoodTV;
    TextView specialInstrTitle;
    TextView specialInstrNote;
    TextView catName;


    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;
    FontsHelper fontsHelper;

    ImageView bannerImage;
    ImageView cartImgSelectedItem;
    boolean isLongPress = false;

    TextView name;
    public MenuModel.CatList selectedCategory;
    
    LinearLayout bannerLayout;

    LinearLayout noBannerImageLayout;
    TextView restNameTV;


    RecyclerView recyclerViewCategoryHorizontal;
    private Handler handler;
    Runnable longPressRunnable;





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
            // The location name is the fallback title when no banner image is stored. A missing or
            // empty name hides the title.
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


    private void playWelcomeVoice() {
        new VoicePromptHelper(context).playVoice(VoicePromptHelper.Welcome_voice);
    }



    private void startAnimationOnLoad() {
        TranslateAnimation animation2 = new TranslateAnimation(20.0f, 0.0f, 200.0f, 0.0f);
        animation2.setDuration(700);
        totalPriceBarLayout.startAnimation(animation2);

        TranslateAnimation animation = new TranslateAnimation(-250.0f, 0.0f,10.0f, 0.0f);
        animation.setDuration(900);
        recyclerViewItems.startAnimation(animation);


        // Only the category list for the configured orientation is animated. The 700, 900 and 1000
        // ms durations make the three views settle one after another.
        TranslateAnimation animation3 = new TranslateAnimation(250.0f, 0.0f, -10.0f, 0.0f);
        animation3.setDuration(1000);
        if (isCategoryVertical())
            recyclerViewCategory.startAnimation(animation3);
        else
            recyclerViewCategoryHorizontal.startAnimation(animation3);

    }

    /**
     * Only code 1 means horizontal. Any other number, or a value that fails to parse, falls back
     * to vertical.
     */
    boolean isCategoryVertical() {
        boolean isVertical = true;
        try {
            int orientationCode = Integer.parseInt(deviceSettingsConfigurationModel.getLocationCategoryOrientation());
            switch (orientationCode) {
                case 1:
                    isVertical = false;
                    break;
            }
        } catch (Exception ignored) {

        }
        return isVertical;
    }


    private void applyFontsAndColors() {
        // Empties the item list before restyling. This is skipped when the adapter has not been
        // created yet.
        if (addonCatItemListRecyclerAdapter != null) {
            addonCatItemListRecyclerAdapter.clearList();
        }

        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadii(new float[] { 90f, 90f, 90f, 90f, 90f, 90f, 90f,90f });
        // Color.parseColor throws on a malformed configured color, and nothing in this method
        // catches it.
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
        // Radii go in x/y pairs clockwise from top-left, so the four zeros leave the top square
        // and round only the bottom corners.
        shapeTotalPrice.setCornerRadii(new float[] { 0f, 0f, 0f, 0f, 30f, 30f, 30f,30f });
        shapeTotalPrice.setColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryYellowColor()));
        totalPriceLayout.setBackground(shapeTotalPrice);


        //long press on the banner opens the admin login.
        handler = new Handler();
        longPressRunnable = new Runnable() {
            @Override
            public void run() {
                // Set before the login opens so the release that follows does not also fire a
                // click.
                isLongPress = true;
                Intent i1 = new Intent(MenuActivity.this , AdminLoginActivity.class);
                startActivity(i1);
            }
        };
        // Holding the banner for 5000 ms opens the admin login. Moving the finger does not cancel
        // the hold; only release or cancel does.
        bannerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Start the handler to detect long press.
                        isLongPress = false;
                        handler.postDelayed(longPressRunnable, 5000);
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
                // Returning true on ACTION_DOWN is what keeps ACTION_UP and ACTION_CANCEL coming
                // to this listener.
                return true; // Consume the event to prevent further processing.
            }
        });


    }


    private void setData() {
        // Nothing is loaded unless both the location and the menu are present.
        if (ConstantVariables.locationModelG !=null && ConstantVariables.menuModelG !=null) {
            ArrayList<MenuModel.CatList> catList = new ArrayList<>();
            try {
                catList = ConstantVariables.menuModelG.getCatList() != null ? ConstantVariables.menuModelG.getCatList() : new ArrayList<>();
                catList = sortCategory(catList);
                // An empty list throws here. The catch leaves selectedCategory unchanged and skips
                // the font, but both adapters are still set below.
                selectedCategory = catList.get(0);

                fontsHelper.applyFontsToTextView(catName, fontsHelper.fontRegularMenu);


            } catch (Exception ignored) {

            }
            setCatListAdapter();
            setItemListAdapter();
            ArrayList<LocationModel.Services> serviceTypes = Helper.getKioskServiceTypes();

            // Exactly one service type is picked without asking. Zero or several open the dialog
            // after 700 ms.
            if (serviceTypes.size() == 1) {
                ConstantVariables.selectedServiceTypeG = serviceTypes.get(0);
            } else {
                new Handler().postDelayed(this::openServiceTypeDialog, 700);
            }



            //always set btn clicks only after those items are drawn in recycler view. by assuming delay 1 sec.
            new Handler().postDelayed(this::setButtonClicks, 1000);

            // Runs last, at 2000 ms, after the button clicks are set at 1000 ms.
            new Handler().postDelayed(()->{
                //final call once all other data set
                CartHelper.getRecommendedItemsStoreToVar();
            },2000);

        }
    }

    /**
     * Filters rather than sorts: input order is kept and only categories whose open window
     * excludes the current time are dropped. A category stays when either time is null, both are
     * "00:00:00", or parsing fails.
     */
    private ArrayList<MenuModel.CatList> sortCategory(ArrayList<MenuModel.CatList> listG) {
        ArrayList<MenuModel.CatList> list = new ArrayList<>();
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
                        // Formatting and reparsing strips the date, so the current time is
                        // compared on the same base day as the parsed OpenTime and CloseTime.
                        Date targetTime = timeFormat.parse(timeFormat.format(currentDateTime));
                        Date startTime = timeFormat.parse(openTime);
                        Date endTime = timeFormat.parse(closeTime);

                        // Both bounds are strict. With OpenTime "09:00:00" and CloseTime
                        // "17:00:00", 09:00:00 and 17:00:00 are excluded and 09:00:01 is kept.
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
                // Any other failure keeps the category rather than hiding it.
                list.add(listG.get(i));
            }
        }
        return list;
    }

}
