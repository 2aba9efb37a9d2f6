/*
 * Shows the admin screen's tiles in a RecyclerView, with one card per AdminCardItemData holding
 * its image and label, and turns a tap into an action chosen by comparing that label with
 * AdminActivity's title constants. The adapter reads live state from the AdminActivity it is
 * given. isNewVersionAvailable and newAppVersionUrl drive the update tile's pulse and its install
 * step, currentMode goes to kiosk settings, and OPEN_DEVICE_SETTINGS is the request code for the
 * system settings screen. Each holder keeps its card's layout color, so a recycled card can drop
 * the update highlight.
 */
package com.taldedex.kiosk.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.activity.AdminActivity;
import com.taldedex.kiosk.activity.InstallActivity;
import com.taldedex.kiosk.activity.KioskSettingsActivity;
import com.taldedex.kiosk.activity.PrinterActivity;
import com.taldedex.kiosk.activity.PrinterGenericActivity;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.model.AdminCardItemData;

import java.util.List;

/**
 * Labels double as action keys, so a tile whose text matches none of the AdminActivity constants
 * only shows a "Work in progress!" toast when tapped.
 */
public class AdminCardItemAdapter extends RecyclerView.Adapter<AdminCardItemAdapter.CardViewHolder> {
    private Context context;
    private List<AdminCardItemData> cardList;
    FontsHelper fontsHelper;
    /**
     * The owning screen; its public fields are read at bind time and at click time, so the adapter
     * reflects their values at those moments, not at construction.
     */
    AdminActivity activity;

    // Constructor
    public AdminCardItemAdapter(Context context, List<AdminCardItemData> cardList, AdminActivity activity) {
        this.context = context;
        this.cardList = cardList;
        this.activity = activity;
    }


    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_admin_item, parent, false);

        return new CardViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        AdminCardItemData currentItem = cardList.get(position);
        holder.imageView.setImageResource(currentItem.getImageResource());
        holder.textView.setText(currentItem.getText());
        // The highlight needs an exact label match and the activity's flag as it stands at bind
        // time, so a later change to the flag shows only after the row is bound again.
        if (currentItem.getText().equals(AdminActivity.APP_UPDATE) && activity.isNewVersionAvailable){
            // Fades the tile between 30% and full opacity every 800 ms, reversing each cycle and
            // repeating until it is cleared.
            final Animation animation = new AlphaAnimation(0.3f, 1.0f);
            animation.setDuration(800);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            holder.layout.startAnimation(animation);
            holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.coloPrimaryOrange));
        } else {
            // Holders are recycled, so this branch must stop the pulse and restore the captured
            // color; otherwise another tile bound into this holder would keep the update look.
            holder.layout.clearAnimation();
            holder.card.setCardBackgroundColor(holder.defaultCardColor);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = currentItem.getText();
                if (title.equalsIgnoreCase(AdminActivity.APP_SETUP_PRINTER)){
                    // Open printer setup
                    Context context = view.getContext();
                    Intent intent = new Intent(context, PrinterActivity.class);
                    context.startActivity(intent);
                } else if (title.equalsIgnoreCase(AdminActivity.APP_UPDATE)){
                    Context context = view.getContext();

                    // Install needs both a non-empty URL and the new-version flag: no URL gives
                    // "Update not available.", and a URL without the flag gives the
                    // already-updated toast.
                    if (activity.newAppVersionUrl != null && !activity.newAppVersionUrl.isEmpty()) {
                        if (activity.isNewVersionAvailable){
                            Intent intent = new Intent(context, InstallActivity.class);
                            // InstallActivity receives the download location under "url" and the
                            // version under "apkVersion".
                            intent.putExtra("url",activity.newAppVersionUrl);
                            intent.putExtra("apkVersion",activity.newAppVersion);
                            context.startActivity(intent);
                        } else {
                            Helper.showToastKiosk(context, "You have already a updated version.");
                        }
                    } else {
                        Helper.showToastKiosk(context, "Update not available.");
                    }

                }else if (title.equalsIgnoreCase(AdminActivity.APP_GENERIC_SETUP_PRINTER)){
                    // Open generic printer setup
                    Context context = view.getContext();
                    Intent intent = new Intent(context, PrinterGenericActivity.class);
                    context.startActivity(intent);
                }else if (title.equalsIgnoreCase(AdminActivity.APP_KIOSK_SETTING)){
                    // Open kiosk settings
                    Context context = view.getContext();
                    Intent intent = new Intent(context, KioskSettingsActivity.class);
                    // Forwards the activity's currentMode under the "roleType" extra.
                    intent.putExtra("roleType",activity.currentMode);
                    context.startActivity(intent);
                }
                else if (title.equalsIgnoreCase(AdminActivity.APP_RESTART)){
                    // Restart this app
                    Helper.restartApp(activity);
                } else if (title.equalsIgnoreCase(AdminActivity.APP_SETTING)){
                    // Open device setting
                    try{
                        // Leaves lock task mode before system settings open; any exception is
                        // swallowed, so the delayed launch below is still scheduled.
                        activity.stopLockTask();
                    } catch (Exception e){

                    }
                    // Waits 1200 ms when screen pinning is on and 100 ms otherwise; the Handler is
                    // created inside the click on the UI thread, so the launch runs there.
                    int delay = ConstantVariables.isScreenPinning ? 1200 : 100;
                    new Handler().postDelayed(() -> {
                        try {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            // Started for a result with OPEN_DEVICE_SETTINGS so that
                            // AdminActivity's result callback sees the return from system
                            // settings; a failure to start is ignored.
                            activity.startActivityForResult(intent,activity.OPEN_DEVICE_SETTINGS);
                        } catch (Exception e) {
                        }

                    },delay);
                } else {
                    Helper.showGreenToastKiosk(context, "Work in progress!");
                }
            }
        });

        // The font is applied on every bind, so the label gets the regular font whichever row the
        // holder shows.
        fontsHelper = new FontsHelper(context);

        fontsHelper.applyFontsToTextView(holder.textView,FontsHelper.fontRegular);
    }

    @Override
    public int getItemCount() {
        return cardList.size();
    }

    // ViewHolder class
    public static class CardViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView textView;
        public CardView card;
        public LinearLayout layout;
        private final ColorStateList defaultCardColor;


        public CardViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.adminItemImageView);
            textView = itemView.findViewById(R.id.adminItemName);
            card = itemView.findViewById(R.id.card);
            layout = itemView.findViewById(R.id.layout);
            // Captured before any bind changes it, this is the layout's own background, and the
            // non-update branch restores it.
            defaultCardColor = card.getCardBackgroundColor();


        }
    }
}
