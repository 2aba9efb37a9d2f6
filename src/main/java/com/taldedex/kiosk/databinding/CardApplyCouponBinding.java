/*
 * Holds typed references to the views of an inflated coupon card whose root is a RelativeLayout: a
 * CardView, a linear layout, four text views, an image and a plain view. Both inflate overloads
 * end in bind, which finds the eight children by ID in a fixed order. It either returns a binding
 * with every field filled or throws, so no field of a returned instance is null.
 */
package com.taldedex.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;

public final class CardApplyCouponBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardLayout;

  @NonNull
  public final LinearLayout couponLayout;

  @NonNull
  public final TextView couponTV;

  @NonNull
  public final TextView errorTV;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView labelCoupon;

  @NonNull
  public final TextView tapBtn;

  @NonNull
  public final View topView;

  private CardApplyCouponBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardLayout,
      @NonNull LinearLayout couponLayout, @NonNull TextView couponTV, @NonNull TextView errorTV,
      @NonNull ImageView image, @NonNull TextView labelCoupon, @NonNull TextView tapBtn,
      @NonNull View topView) {
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.couponLayout = couponLayout;
    this.couponTV = couponTV;
    this.errorTV = errorTV;
    this.image = image;
    this.labelCoupon = labelCoupon;
    this.tapBtn = tapBtn;
    this.topView = topView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardApplyCouponBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardApplyCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent is used only to build suitable layout params, because attachment is left
    // to the explicit addView below, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.card_apply_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardApplyCouponBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path; id is reassigned
    // before each lookup, so it always names the view that was searched for last.
    missingId: {
      id = R.id.cardLayout;
      CardView cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.couponLayout;
      LinearLayout couponLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponLayout == null) {
        break missingId;
      }

      id = R.id.couponTV;
      TextView couponTV = ViewBindings.findChildViewById(rootView, id);
      if (couponTV == null) {
        break missingId;
      }

      id = R.id.errorTV;
      TextView errorTV = ViewBindings.findChildViewById(rootView, id);
      if (errorTV == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.labelCoupon;
      TextView labelCoupon = ViewBindings.findChildViewById(rootView, id);
      if (labelCoupon == null) {
        break missingId;
      }

      id = R.id.tapBtn;
      TextView tapBtn = ViewBindings.findChildViewById(rootView, id);
      if (tapBtn == null) {
        break missingId;
      }

      id = R.id.topView;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; a root of another type fails here
      // with a ClassCastException instead of the missing-view message.
      return new CardApplyCouponBinding((RelativeLayout) rootView, cardLayout, couponLayout,
          couponTV, errorTV, image, labelCoupon, tapBtn, topView);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message; the
    // checks stop at the first miss, so one call reports at most one missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
