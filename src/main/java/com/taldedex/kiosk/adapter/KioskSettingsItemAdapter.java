/*
 * Shows the kiosk settings screen as a list of cards, where each card's text decides which
 * controls appear and what a tap, switch flip or slider drag does. onBindViewHolder compares the
 * item text, ignoring case, with the label fields on KioskSettingsActivity. Depending on the
 * match, it calls an activity sync or show method, starts or stops lock task mode, or saves a
 * value through Helper.AddUpdateDeviceSettings and then into the DeviceSettingsConfigurationModel.
 * Switch and slider positions are read back from that same model on each bind, so a saved change
 * shows up the next time the card is bound. Orientation taps step through
 * ConstantVariables.availableScreenOrientation with getNextMode.
 */
package com.taldedex.kiosk.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.activity.KioskSettingsActivity;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.db.AppDataBase;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.model.SettingsCardItemData;

import java.util.List;

public class KioskSettingsItemAdapter extends RecyclerView.Adapter<KioskSettingsItemAdapter.CardViewHolder> {
    private List<SettingsCardItemData> cardList;
    private Context context;
    KioskSettingsActivity activity;
    /**
     * Shared by every listener in every card; each delayed dismiss reads this field when it runs,
     * not when its dialog was shown.
     */
    ProgressDialog progressDialog;
    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;
    AppDataBase db;
    FontsHelper fontsHelper;

    public KioskSettingsItemAdapter(Context context, List<SettingsCardItemData> cardList, KioskSettingsActivity activity) {
        this.activity = activity;
        this.context = context;
        this.cardList = cardList;
        // The settings model and database handle are created once per adapter, and every card
        // reads and writes through them.
        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
        db=AppDataBase.getInstance(context);
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_settings_item, parent, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {


        SettingsCardItemData currentItem = cardList.get(position);

        // The divider line is hidden only on the first card, so the list does not open with a line
        // above its first item.
        if(position==0){
            holder.line.setVisibility(View.GONE);
        }else{
            holder.line.setVisibility(View.VISIBLE);
        }


        if(currentItem.isToggleBtn()){
            holder.imageView.setVisibility(View.GONE);
            holder.switchBtn.setVisibility(View.VISIBLE);
            holder.screenPinningSettings.setVisibility(View.GONE);
            // The old listener is removed before setChecked, so restoring the saved state on a
            // recycled holder does not fire the previous item's listener and save a value the user
            // never chose.
            holder.switchBtn.setOnCheckedChangeListener(null);
            String itemName=currentItem.getText();
            if(itemName.equalsIgnoreCase(activity.OFFLINE_SIREN)){
                String Is_OFFLINE_SIREN_On=deviceSettingsConfigurationModel.getIs_OFFLINE_SIREN_On();
                // Only the exact string "1" counts as on; null or any other stored value shows the
                // switch off.
                if(Is_OFFLINE_SIREN_On!=null && Is_OFFLINE_SIREN_On.equals("1")){
                    holder.switchBtn.setChecked(true);
                }else {
                    holder.switchBtn.setChecked(false);
                }
            }else if(itemName.equalsIgnoreCase(activity.PRINTER_WARNINGS)){
                String Is_PRINTER_WARNINGS_On=deviceSettingsConfigurationModel.getIs_PRINTER_WARNINGS_On();
                if(Is_PRINTER_WARNINGS_On!=null  && Is_PRINTER_WARNINGS_On.equals("1")){
                    holder.switchBtn.setChecked(true);
                }else {
                    holder.switchBtn.setChecked(false);
                }
            }else if(itemName.equalsIgnoreCase(activity.REVERSE_PRINT)){
                String ReversePrintOn=deviceSettingsConfigurationModel.getReversePrintOn();
                if(ReversePrintOn!=null  && ReversePrintOn.equals("1")){
                    holder.switchBtn.setChecked(true);
                }else {
                    holder.switchBtn.setChecked(false);
                }
            }else if(itemName.equalsIgnoreCase(activity.STAY_AWAKE)){
                String StayAwakeOn=deviceSettingsConfigurationModel.getStayAwakeOn();
                if(StayAwakeOn!=null  && StayAwakeOn.equals("1")){
                    holder.switchBtn.setChecked(true);
                }else {
                    holder.switchBtn.setChecked(false);
                }
            }else if(itemName.equalsIgnoreCase(activity.SCREEN_PINNING)){
                // The screen pinning switch reflects the live lock task state instead of a stored
                // setting, so it stays correct even if pinning was changed outside this screen.
                boolean stats=Helper.isLockTaskActive(activity);
                if(stats){
                    holder.switchBtn.setChecked(true);
                }else {
                    holder.switchBtn.setChecked(false);
                }
            }
        }else if(currentItem.isScreenPinning()){
            // INVISIBLE, unlike GONE in the other branches, keeps the icon's space, so the label
            // stays in line with the other cards.
            holder.imageView.setVisibility(View.INVISIBLE);
            holder.switchBtn.setVisibility(View.GONE);
            holder.screenPinningSettings.setVisibility(View.VISIBLE);
            holder.btnTurnOffScreenPin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.stopLockTask();
                    // The dialog can be cancelled by the user (last argument true) and is
                    // dismissed after 700 ms. The empty catch absorbs a dismiss that fails, for
                    // example after the window is gone.
                    progressDialog = ProgressDialog.show(context, "Loading....", "Please wait", true, true);
                    final Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        try{ progressDialog.dismiss(); }catch (Exception e){}
                    }, 700);
                }
            });
            holder.btnTurnOnScreenPin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.startLockTask();
                    progressDialog = ProgressDialog.show(context, "Loading....", "Please wait", true, true);
                    final Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        try{ progressDialog.dismiss(); }catch (Exception e){}
                    }, 700);
                }
            });
        }else{
            holder.imageView.setVisibility(View.VISIBLE);
            holder.screenPinningSettings.setVisibility(View.GONE);
            holder.switchBtn.setVisibility(View.GONE);
        }
        // Image and text are set for every card, including ones whose icon was just hidden.
        holder.imageView.setImageResource(currentItem.getImageResource());
        holder.textView.setText(currentItem.getText());

        // Row taps on switch and slider items are deliberately ignored because their own controls
        // handle input. Any label that matches none of the listed names shows a "Work in
        // progress!" toast.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String itemName=currentItem.getText();

                if(itemName.equalsIgnoreCase(activity.SYNC_ALL)){
                    activity.syncAll();
                }else if(itemName.equalsIgnoreCase(activity.LOCATION_N_MENU)){
                    activity.syncLOCATION_N_MENU();
                }else if(itemName.equalsIgnoreCase(activity.ITEM_IMAGES)){
                    activity.syncITEM_IMAGES();
                }else if(itemName.equalsIgnoreCase(activity.BANNER_IMAGES)){
                    activity.syncBANNER_IMAGES();
                }else if(itemName.equalsIgnoreCase(activity.FONTS)){
                    activity.syncFONTS();
                }else if(itemName.equalsIgnoreCase(activity.VOICE_PROMPTS)){
                    activity.syncVOICE_PROMPTS();
                }else if(itemName.equalsIgnoreCase(activity.TERMINAL_DETAILS)){
                    activity.showTerminalDetails();
                }else if(itemName.equalsIgnoreCase(activity.ATTACHED_DEVICES)){
                    activity.showATTACHED_DEVICES();
                }else if(itemName.equalsIgnoreCase(activity.OFFLINE_SIREN) || itemName.equalsIgnoreCase(activity.PRINTER_WARNINGS) ||
                        itemName.equalsIgnoreCase(activity.REVERSE_PRINT) || itemName.equalsIgnoreCase(activity.STAY_AWAKE)
                        || itemName.equalsIgnoreCase(activity.BRIGHTNESS) || itemName.equalsIgnoreCase(activity.VOLUME) || itemName.equalsIgnoreCase(activity.SCREEN_PINNING)){
                    // do nothing
                }else if(itemName.equalsIgnoreCase(activity.CHANGE_ORIENTATION)){
                    // The current orientation is read from the "kiosk" preferences, falling back
                    // to DEFAULT_ORIENTATION when nothing is stored yet.
                    SharedPreferences sharedPref = context.getSharedPreferences("kiosk", Context.MODE_PRIVATE);
                    String currentValue=sharedPref.getString("ScreenOrientation",ConstantVariables.DEFAULT_ORIENTATION);
                    // Get the next mode using the static method
                    String nextMode = getNextMode(currentValue);
                    activity.setCHANGE_ORIENTATION(nextMode);
                }else{
                    Helper.showGreenToastKiosk(context, "Work in progress!");
                }
            }
        });

        // This listener is attached after the setChecked calls above, so binding never triggers
        // it; only later changes to the switch reach it.
        holder.switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Switch states are saved as "1" or "0", the same strings the bind code checks
                // for.
                String isChecked_v="0";
                if(isChecked){
                    isChecked_v="1";
                }else{
                    isChecked_v="0";
                }
                String itemName=currentItem.getText();

                if (itemName.equalsIgnoreCase(activity.OFFLINE_SIREN)) {

                    // The value is written to the database first and then to the in-memory model,
                    // which is what the next bind reads.
                    Helper.AddUpdateDeviceSettings("Is_OFFLINE_SIREN_On",isChecked_v,db);
                    deviceSettingsConfigurationModel.setIs_OFFLINE_SIREN_On(isChecked_v);

                    // This dialog cannot be cancelled (last argument false) and closes after 300
                    // ms.
                    progressDialog = ProgressDialog.show(context, "Saving Data....", "Please wait", true, false);
                    final Handler handler = new Handler();
                    handler.postDelayed(() -> {
                       try{  progressDialog.dismiss();  }catch (Exception e){}
                    }, 300);

                } else if (itemName.equalsIgnoreCase(activity.PRINTER_WARNINGS)) {

                    Helper.AddUpdateDeviceSettings("Is_PRINTER_WARNINGS_On",isChecked_v,db);
                    deviceSettingsConfigurationModel.setIs_PRINTER_WARNINGS_On(isChecked_v);

                    progressDialog = ProgressDialog.show(context, "Saving Data....", "Please wait", true, false);
                    final Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        try{ progressDialog.dismiss();  }catch (Exception e){}
                    }, 300);

                } else if (itemName.equalsIgnoreCase(activity.REVERSE_PRINT)) {

                    Helper.AddUpdateDeviceSettings("ReversePrintOn",isChecked_v,db);
                    deviceSettingsConfigurationModel.setReversePrintOn(isChecked_v);

                    progressDialog = ProgressDialog.show(context, "Saving Data....", "Please wait", true, false);
                    final Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        try{ progressDialog.dismiss();  }catch (Exception e){}
                    }, 300);

                } else if (itemName.equalsIgnoreCase(activity.STAY_AWAKE)) {

                    Helper.AddUpdateDeviceSettings("StayAwakeOn",isChecked_v,db);
                    deviceSettingsConfigurationModel.setStayAwakeOn(isChecked_v);
                    // Stay awake is also applied to the activity right away, in addition to being
                    // saved.
                    Helper.setStayAwake(activity,isChecked);
                    progressDialog = ProgressDialog.show(context, "Saving Data....", "Please wait", true, false);
                    final Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        try{ progressDialog.dismiss();  }catch (Exception e){}
                    }, 300);

                } else if (itemName.equalsIgnoreCase(activity.SCREEN_PINNING)) {
                    // Pinning is not saved here; the next bind reads the state again through
                    // Helper.isLockTaskActive.
                    if(!isChecked){
                        activity.stopLockTask();
                    }else {
                        activity.startLockTask();
                    }
                    progressDialog = ProgressDialog.show(context, "Loading....", "Please wait", true, true);
                    final Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        try{ progressDialog.dismiss(); }catch (Exception e){}
                    }, 700);
                }

            }
        });

        // The slider listener below captures this value, so each card's slider acts on its own
        // label.
        String itemName=currentItem.getText();
        // Hidden by default so that a recycled holder that last showed brightness or volume does
        // not keep its slider on an unrelated card.
        holder.seeBarLayout.setVisibility(View.GONE);
        try{
            if(itemName.equalsIgnoreCase(activity.BRIGHTNESS)){
                holder.seeBarLayout.setVisibility(View.VISIBLE);
                // The stored value is parsed as a double and then truncated, so "128.7" gives 128.
                // A null or non-numeric value throws and is caught, which leaves the layout
                // visible with whatever max and progress the holder already had.
                int sv=(int) Double.parseDouble(deviceSettingsConfigurationModel.getBrightnessVal());
                // Brightness uses a 0–255 range and volume uses 0–100; the progress value is
                // passed straight to the Helper setter for each.
                holder.seeBar.setMax(255);
                holder.seeBar.setProgress(sv);
            }else if(itemName.equalsIgnoreCase(activity.VOLUME)){
                holder.seeBarLayout.setVisibility(View.VISIBLE);
                int sv=(int) Double.parseDouble(deviceSettingsConfigurationModel.getVolumeVal());
                holder.seeBar.setMax(100);
                holder.seeBar.setProgress(sv);
            }
        }catch (Exception e){e.printStackTrace();}


       // The fromUser check skips the progress changes that setProgress makes while binding, so
       // only drags by the user apply and save a value.
       holder.seeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
           @Override
           public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

               if (!fromUser) {
                   return;
               }
               // Progress is saved as a whole-number string, for example 200 becomes "200", which
               // getBrightnessVal or getVolumeVal later returns and parseDouble reads back as 200.
               String sv=String.valueOf(progress);

               if (itemName.equalsIgnoreCase(activity.BRIGHTNESS)) {
                   Helper.setSystemBrightness(activity,progress);

                   Helper.AddUpdateDeviceSettings("BrightnessVal",sv,db);
                   deviceSettingsConfigurationModel.setBrightnessVal(sv);

               } else if (itemName.equalsIgnoreCase(activity.VOLUME)) {
                   Helper.setVolume(activity,progress);

                   Helper.AddUpdateDeviceSettings("VolumeVal",sv,db);
                   deviceSettingsConfigurationModel.setVolumeVal(sv);
               }
           }
           @Override
           public void onStartTrackingTouch(SeekBar seekBar) {
           }

           @Override
           public void onStopTrackingTouch(SeekBar seekBar) {
           }
       });
        // A new FontsHelper is created on every bind and applies the regular font to the card
        // label.
        fontsHelper = new FontsHelper(context);
        fontsHelper.applyFontsToTextView(holder.textView,FontsHelper.fontRegular);
    }

    /**
     * Returns the mode after currentMode in ConstantVariables.availableScreenOrientation, wrapping
     * around at the end. With three modes, index 2 gives (2 + 1) % 3 = 0, the first mode. An
     * unknown value also gives the first mode, and an empty list throws on get(0).
     */
    private static String getNextMode(String currentMode) {
        // Get the index of the current mode
        int currentIndex = ConstantVariables.availableScreenOrientation.indexOf(currentMode);

        // Handle the case where the current mode is not found
        if (currentIndex == -1) {
            return ConstantVariables.availableScreenOrientation.get(0); // Default to the first mode
        }

        // Cycle to the next index
        int nextIndex = (currentIndex + 1) % ConstantVariables.availableScreenOrientation.size();

        // Return the next mode
        return ConstantVariables.availableScreenOrientation.get(nextIndex);
    }

    @Override
    public int getItemCount() {
        return cardList.size();
    }

    /**
     * Every card inflates every control; onBindViewHolder only switches their visibility depending
     * on the item.
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView textView,btnTurnOffScreenPin,btnTurnOnScreenPin;
        public View line;
        public SeekBar seeBar;
        public LinearLayout seeBarLayout,screenPinningSettings;
        public SwitchCompat switchBtn;

        public CardViewHolder(@NonNull View itemView) {
            super(itemView);
            line= itemView.findViewById(R.id.line);
            imageView = itemView.findViewById(R.id.adminItemImageView);
            btnTurnOffScreenPin= itemView.findViewById(R.id.btnTurnOffScreenPin);
            btnTurnOnScreenPin= itemView.findViewById(R.id.btnTurnOnScreenPin);
            textView = itemView.findViewById(R.id.adminItemName);
            seeBar = itemView.findViewById(R.id.seeBar);
            seeBarLayout = itemView.findViewById(R.id.seeBarLayout);
            switchBtn = itemView.findViewById(R.id.switchBtn);
            screenPinningSettings=itemView.findViewById(R.id.screenPinningSettings);
        }
    }
}
