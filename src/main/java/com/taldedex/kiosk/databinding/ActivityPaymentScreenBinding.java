/*
 * Wraps the activity_payment_screen layout: inflate builds the view tree and always hands it to
 * bind. bind looks up five child views in a fixed order and either returns a holder with every
 * field set or throws, naming the first view it could not find. The root itself is kept only as
 * rootView and returned by getRoot.
 */
package com.taldedex.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityPaymentScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton iconButton;

  @NonNull
  public final LinearLayout itemListPayment;

  @NonNull
  public final LinearLayout itemListPricePayment;

  @NonNull
  public final LinearLayout itemQuantity;

  @NonNull
  public final LinearLayout paymentTitle;

  /**
   * Called only from bind after all five lookups succeeded. Its argument order must match that
   * call, because four arguments share the LinearLayout type and a swap would go unnoticed.
   */
  private ActivityPaymentScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton iconButton, @NonNull LinearLayout itemListPayment,
      @NonNull LinearLayout itemListPricePayment, @NonNull LinearLayout itemQuantity,
      @NonNull LinearLayout paymentTitle) {
    this.rootView = rootView;
    this.iconButton = iconButton;
    this.itemListPayment = itemListPayment;
    this.itemListPricePayment = itemListPricePayment;
    this.itemQuantity = itemQuantity;
    this.paymentTitle = paymentTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the inflater returns this layout's root, not the parent. parent
    // only supplies layout parameters until addView attaches the root below, and it must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_payment_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentScreenBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its ID.
    int id;
    missingId: {
      // With iconButton present but itemQuantity missing, id still holds R.id.itemQuantity when
      // the block is left, and that is the name reported.
      id = R.id.iconButton;
      MaterialButton iconButton = ViewBindings.findChildViewById(rootView, id);
      if (iconButton == null) {
        break missingId;
      }

      id = R.id.itemListPayment;
      LinearLayout itemListPayment = ViewBindings.findChildViewById(rootView, id);
      if (itemListPayment == null) {
        break missingId;
      }

      id = R.id.itemListPricePayment;
      LinearLayout itemListPricePayment = ViewBindings.findChildViewById(rootView, id);
      if (itemListPricePayment == null) {
        break missingId;
      }

      id = R.id.itemQuantity;
      LinearLayout itemQuantity = ViewBindings.findChildViewById(rootView, id);
      if (itemQuantity == null) {
        break missingId;
      }

      id = R.id.paymentTitle;
      LinearLayout paymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout. Any other root type fails here
      // with a ClassCastException after every lookup has passed.
      return new ActivityPaymentScreenBinding((RelativeLayout) rootView, iconButton,
          itemListPayment, itemListPricePayment, itemQuantity, paymentTitle);
    }
    // Resolves the integer left in id to its resource name so the exception text says which view
    // the layout lacks, for example one ending in id/paymentTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
