/*
 * Inflates the dialog_coupon_list layout and binds its RelativeLayout root and eight child views,
 * among them a RecyclerView, an EditText and a MaterialButton. Callers get the whole set from
 * inflate or bind. bind searches below the root for each id in turn and throws on the first one
 * missing, so every public field is non-null once construction succeeds.
 */
package com.taldedex.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;
import com.google.android.material.button.MaterialButton;

public final class DialogCouponListBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested RelativeLayout resolved by id, separate from the root. The lookup searches only below
   * the root, so the root's own id would not match it.
   */
  @NonNull
  public final RelativeLayout midLayout;

  @NonNull
  public final RecyclerView recyclerViewCoupons;

  @NonNull
  public final LinearLayout rejectBtn;

  @NonNull
  public final TextView rejectBtnText;

  @NonNull
  public final LinearLayout searchCoupon;

  @NonNull
  public final MaterialButton searchCouponBtn;

  @NonNull
  public final EditText searchCouponET;

  @NonNull
  public final TextView titleText;

  private DialogCouponListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout midLayout, @NonNull RecyclerView recyclerViewCoupons,
      @NonNull LinearLayout rejectBtn, @NonNull TextView rejectBtnText,
      @NonNull LinearLayout searchCoupon, @NonNull MaterialButton searchCouponBtn,
      @NonNull EditText searchCouponET, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.midLayout = midLayout;
    this.recyclerViewCoupons = recyclerViewCoupons;
    this.rejectBtn = rejectBtn;
    this.rejectBtnText = rejectBtnText;
    this.searchCoupon = searchCoupon;
    this.searchCouponBtn = searchCouponBtn;
    this.searchCouponET = searchCouponET;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCouponListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCouponListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false still applies layout params that suit the
    // parent. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_coupon_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCouponListBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it names the view that was absent.
    // With eight lookups, a missing searchCouponET is reported only if the six checked before it
    // were all found.
    missingId: {
      id = R.id.midLayout;
      RelativeLayout midLayout = ViewBindings.findChildViewById(rootView, id);
      if (midLayout == null) {
        break missingId;
      }

      id = R.id.recyclerViewCoupons;
      RecyclerView recyclerViewCoupons = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCoupons == null) {
        break missingId;
      }

      id = R.id.rejectBtn;
      LinearLayout rejectBtn = ViewBindings.findChildViewById(rootView, id);
      if (rejectBtn == null) {
        break missingId;
      }

      id = R.id.rejectBtnText;
      TextView rejectBtnText = ViewBindings.findChildViewById(rootView, id);
      if (rejectBtnText == null) {
        break missingId;
      }

      id = R.id.searchCoupon;
      LinearLayout searchCoupon = ViewBindings.findChildViewById(rootView, id);
      if (searchCoupon == null) {
        break missingId;
      }

      id = R.id.searchCouponBtn;
      // The generic lookup returns whatever view has this id. If that view is not a
      // MaterialButton, the assignment throws a ClassCastException rather than the missing-view
      // error.
      MaterialButton searchCouponBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchCouponBtn == null) {
        break missingId;
      }

      id = R.id.searchCouponET;
      EditText searchCouponET = ViewBindings.findChildViewById(rootView, id);
      if (searchCouponET == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new DialogCouponListBinding((RelativeLayout) rootView, midLayout, recyclerViewCoupons,
          rejectBtn, rejectBtnText, searchCoupon, searchCouponBtn, searchCouponET, titleText);
    }
    // The message carries the resource name of the missing id, built from the root view's
    // Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
