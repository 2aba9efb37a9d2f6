/*
 * Renders each available coupon as a card on the payment screen and decides, per row, whether it
 * can be applied. Validity comes from three checks run in a fixed order: expiry against a location
 * date kept in the "kiosk" SharedPreferences, the coupon's minimum order against the shared cart
 * in ConstantVariables.cartModelG, and the remaining usage count. The row then shows either the
 * projected saving or the reason it fails, and marks the coupon already on the cart. Taps go back
 * to the owning PaymentActivity to apply or remove the coupon, or shake the reason text when the
 * coupon cannot be used.
 */
package com.taldedex.kiosk.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.activity.BaseAppCompatTimerActivity;
import com.taldedex.kiosk.activity.PaymentActivity;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.listeners.OnSwipeTouchListener;
import com.taldedex.kiosk.model.CouponDataModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CouponListRecyclerAdapter extends RecyclerView.Adapter<CouponListRecyclerAdapter.RecyclerViewHolder> {

    // Define Variables
    Context context;

    /**
     * Rows are read by position from this list; clearList swaps in a new empty list instead of
     * emptying this one.
     */
    ArrayList<CouponDataModel> list;

    /**
     * Receives the applyCoupon and removeCoupon calls made by row taps, so it must be the activity
     * that hosts this list.
     */
    PaymentActivity activity;

    // This Constructor will constructs default values to Variables present in this class
    public CouponListRecyclerAdapter(ArrayList<CouponDataModel> list, Context context, PaymentActivity activity) {
        this.list = list;
        this.context = context;
        this.activity = activity;
    }

    // This method will create a new View Holder
    // This method will create a new ViewHolder, this will also include card layout
    @Override
    public CouponListRecyclerAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the card itself; because
        // getItemViewType returns the position, this runs once per row position rather than once
        // per layout.
        View view = LayoutInflater.from(context).inflate(R.layout.card_apply_coupon, parent, false);
        return new CouponListRecyclerAdapter.RecyclerViewHolder(view);
    }

    // This method will bind data with Views for Each Item
    @Override
    public void onBindViewHolder(CouponListRecyclerAdapter.RecyclerViewHolder holder, int position) {
        CouponDataModel pojo = list.get(position);

        // Only the first row shows the top spacer; the else branch resets it so a rebound holder
        // does not keep it.
        if (position == 0) {
            holder.topView.setVisibility(View.VISIBLE);
        } else {
            holder.topView.setVisibility(View.GONE);
        }

        // Any exception in this block ends binding for the row, leaving later texts, colors and
        // the click listener as they were.
        try {
            holder.labelCoupon.setText(pojo.getCouponCode());

            double discount = pojo.getDiscount();

            String couponTV = "";
            if (pojo.getType().equals("$")) {
                couponTV = "Flat " + ConstantVariables.LOCATION_CURRENCY + Helper.getTwoDecimalDouble(discount) + " OFF";
            } else if (pojo.getType().equals("%")) {
                // Percent discounts are shown from the raw double, so a discount of 10 reads "Flat
                // 10.0% OFF", while flat "$" discounts go through Helper.getTwoDecimalDouble; any
                // other type leaves the text empty.
                couponTV = "Flat " + discount + "% OFF";
            }
            holder.couponTV.setText(couponTV);

            boolean isValid = true;
            String errorTV = "";
            // A failure while reading the dates only skips the expiry check; a failure while reading
            // the minimum order amount only skips the minimum order check
            validation:
            {
                try {
                    String couponExpDateStr = pojo.getExpDate();
                    SharedPreferences sharedPreferences = this.context.getSharedPreferences("kiosk",
                            Context.MODE_PRIVATE);
                    // With the empty default, parse throws and the catch below treats the coupon
                    // as not expired.
                    String locationCurrentDate = sharedPreferences.getString("locationCurrentDate", "");

                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault());

                    Date locationDate = sdf.parse(locationCurrentDate);
                    Date couponExpirationDate = sdf.parse(couponExpDateStr);

                    // Equal dates fall through both branches, so a coupon is still valid at its
                    // exact expiry time.
                    if (locationDate == null || couponExpirationDate == null) {
                        //Okay
                    } else if (locationDate.after(couponExpirationDate)) {
                        isValid = false;
                        errorTV = "Coupon Expired";
                    } else if (locationDate.before(couponExpirationDate)) {
                        //Okay
                    }
                } catch (Exception e) {
                }

                try {
                    // The cart amount compared is getTotalAmount() plus getCouponAmt(). Example:
                    // minimum "30" against total 20 and coupon amount 5 gives 25, so the shortfall
                    // is 5 and the row asks for that much more. This check is skipped once the
                    // coupon is expired, so the expiry message is kept.
                    if (isValid
                            && Double.parseDouble(pojo.getMinOrderAmt()) >
                            (ConstantVariables.cartModelG.getTotalAmount() + ConstantVariables.cartModelG.getCouponAmt())
                    ) {
                        double minValue = Double.parseDouble(pojo.getMinOrderAmt())
                                - (ConstantVariables.cartModelG.getTotalAmount() + ConstantVariables.cartModelG.getCouponAmt());
                        isValid = false;
                        errorTV = "Add items worth " + ConstantVariables.LOCATION_CURRENCY
                                + Helper.getTwoDecimalDouble(minValue) + " more to unlock";
                    }
                } catch (Exception e) {
                }

                // Runs even when an earlier check failed and overwrites errorTV, so "Coupon Used"
                // takes priority over the expiry and minimum order messages.
                try {
                    if (pojo.getUsageCountLeft() <= 0) {
                        errorTV = "Coupon Used";
                        isValid = false;
                    }
                } catch (Exception e) {
                }
            }

            boolean isAlreadySelected = false;
            try {
                // Any exception while reading the cart's coupon details leaves this coupon treated
                // as not selected.
                if (ConstantVariables.cartModelG.getCouponDetails().getCustCouponId() == pojo.getCustCouponId()) {
                    // Condition to check whether this coupon is already selected or not
                    isAlreadySelected = true;
                }
            } catch (Exception e) {
            }
            // Copied into an effectively final variable so the anonymous click listener can
            // capture it.
            boolean finalIsAlreadySelected = isAlreadySelected;

            if (isValid) {

                if (pojo.getType().equals("$")) {

                } else if (pojo.getType().equals("%")) {
                    // Turns the percent into an amount of the same cart base: 10% with total 40
                    // and coupon amount 10 gives 10 × 50 / 100 = 5. A "$" discount is used as it
                    // is, and an unknown type shows a saving of 0.
                    discount *= (ConstantVariables.cartModelG.getTotalAmount() + ConstantVariables.cartModelG.getCouponAmt()) / 100.0;
                } else {
                    discount = 0;
                }

                String errorMessage = "";
                if (finalIsAlreadySelected) {
                    // A selected valid coupon reads "You saved"; any other valid coupon reads
                    // "Save".
                    errorMessage = "You saved ";
                } else {
                    errorMessage = "Save ";
                }

                errorMessage += ConstantVariables.LOCATION_CURRENCY + Helper.getTwoDecimalDouble(discount) + " with this code";

                holder.errorTV.setText(errorMessage);
                holder.errorTV.setTextColor(context.getResources().getColor(R.color.blue));
                holder.tapBtn.setTextColor(context.getResources().getColor(R.color.blue));
                holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.discount_blue));

            } else {
                holder.errorTV.setText(errorTV);
                holder.errorTV.setTextColor(context.getResources().getColor(R.color.coloPrimaryRed));
                holder.tapBtn.setTextColor(context.getResources().getColor(R.color.light_black70));
                holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.discount_ic_2));
            }

            // Applies whether or not the coupon passed the checks, overriding the tap text color
            // set above.
            if (finalIsAlreadySelected) {
                holder.tapBtn.setText("TAP TO REMOVE");
                holder.tapBtn.setTextColor(context.getResources().getColor(R.color.light_black));
            }

            //On item select
            boolean finalIsValid = isValid;
            holder.couponLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removal is checked first, so a selected coupon can be removed even if it no
                    // longer passes validation.
                    if (finalIsAlreadySelected) {
                        // If user select same coupon, then , remove that coupon from Cart
                        activity.removeCoupon();
                    } else if (finalIsValid) {
                        // The bounce plays on the card while the activity applies the coupon to
                        // the cart.
                        Animation bounce = AnimationUtils.loadAnimation(activity, R.anim.splash_animation2);
                        holder.cardLayout.startAnimation(bounce);
                        // Call PaymentActivity method, which will apply coupon to the cart
                        activity.applyCoupon(pojo, "Generic");
                    } else {
                        // Shake the reason of not able to apply that coupon
                        shakeView(holder.errorTV);
                    }
                }
            });

        } catch (Exception e) {
        }

        // Set outside the try, so it is attached even when binding stopped early; the cast
        // requires context to be a BaseAppCompatTimerActivity and throws otherwise.
        holder.itemView.setOnTouchListener(new OnSwipeTouchListener(context,
                (BaseAppCompatTimerActivity) context));
    }

    /**
     * Moves the view from translationX 0 to 8 pixels, across to -8 and back to 0, played one after
     * another over 10 + 25 + 10 = 45 ms.
     */
    public void shakeView(View view) {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "translationX", 0, 8);
        animator1.setDuration(10);

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "translationX", 8, -8);
        animator2.setDuration(25);

        ObjectAnimator animator3 = ObjectAnimator.ofFloat(view, "translationX", -8, 0);
        animator3.setDuration(10);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animator1, animator2, animator3);

        animatorSet.start();
    }

    /**
     * Replaces the list reference so the caller's list stays unchanged, then redraws with zero
     * rows.
     */
    public void clearList() {
        list = new ArrayList<>();
        this.notifyDataSetChanged();
    }

    // This method will return the total number of items(Count) in ArrayList
    @Override
    public int getItemCount() {
        return list.size();
    }

    // This method will return the Item's Position as its id
    @Override
    public long getItemId(int position) {
        return position;
    }

    // This method will return the Item's Position as its view type
    @Override
    public int getItemViewType(int position) {
        // A distinct view type per position means a holder is reused only for the same row.
        return position;
    }

    FontsHelper fontsHelper;

    // This class extends RecyclerView.ViewHolder and will declare and initialize views itself.
    // Declare and initialize the views present in card_apply_coupon here
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView labelCoupon, errorTV, tapBtn, couponTV;
        ImageView image;
        LinearLayout couponLayout;
        View topView;
        CardView cardLayout;

        public RecyclerViewHolder(View itemView) {
            super(itemView);

            labelCoupon = itemView.findViewById(R.id.labelCoupon);
            errorTV = itemView.findViewById(R.id.errorTV);
            tapBtn = itemView.findViewById(R.id.tapBtn);
            couponTV = itemView.findViewById(R.id.couponTV);
            image = itemView.findViewById(R.id.image);
            couponLayout = itemView.findViewById(R.id.couponLayout);
            topView = itemView.findViewById(R.id.topView);
            cardLayout = itemView.findViewById(R.id.cardLayout);

            // Each holder creates a new FontsHelper and stores it in the adapter-wide fontsHelper
            // field before applying the regular font to its four text views.
            fontsHelper = new FontsHelper(context);
            fontsHelper.applyFontsToTextView(labelCoupon, FontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(tapBtn, FontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(couponTV, FontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(errorTV, FontsHelper.fontRegular);
        }
    }
}
