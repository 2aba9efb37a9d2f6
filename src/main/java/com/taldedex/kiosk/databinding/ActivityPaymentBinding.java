/*
 * Turns the activity_payment layout into a typed holder of its views, so callers reach each widget
 * through a field instead of looking it up by ID. A caller either inflates the layout through one
 * of the two inflate methods or hands an already built view tree to bind. Every path ends in bind,
 * which looks up thirty-three child views in a fixed order and passes them, with the root, to the
 * private constructor. If any lookup finds nothing, bind stops at that view and throws, naming its
 * resource, so bind only returns once every listed view was found.
 */
package com.taldedex.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds final references fixed at construction. Since the constructor is private, bind is the only
 * way to obtain an instance, and its fields keep pointing at the same views for the life of the
 * object.
 */
public final class ActivityPaymentBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. It is the same object as paymentLayout,
   * because bind casts the root for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton backToCartButton;

  @NonNull
  public final LinearLayout belowLayout;

  @NonNull
  public final CardView cardViewLayout;

  @NonNull
  public final ImageView couponIc;

  @NonNull
  public final LinearLayout couponLayout;

  @NonNull
  public final TextView couponTV;

  @NonNull
  public final View dashLineAboveCoupon;

  @NonNull
  public final TextView discountTV;

  @NonNull
  public final TextView labelCoupon;

  @NonNull
  public final TextView labelDiscount;

  @NonNull
  public final TextView labelPayment;

  @NonNull
  public final TextView labelPaymentOption;

  @NonNull
  public final TextView labelRestServiceCharge;

  @NonNull
  public final TextView labelSelectPaymentMethod;

  @NonNull
  public final TextView labelStarPaymentDiscount;

  @NonNull
  public final TextView labelSubTotal;

  @NonNull
  public final TextView labelTax;

  @NonNull
  public final TextView labelTotal;

  @NonNull
  public final ImageView myltStarBrandingIV;

  @NonNull
  public final MaterialButton orderNowBtn;

  @NonNull
  public final FrameLayout overlayContainer;

  /**
   * Not filled by a child lookup: bind assigns the root view itself, so this field and getRoot()
   * refer to one RelativeLayout.
   */
  @NonNull
  public final RelativeLayout paymentLayout;

  @NonNull
  public final LinearLayout paymentTitleAndSubTitle;

  @NonNull
  public final RelativeLayout paymentTitleBar;

  @NonNull
  public final RecyclerView paymentsRecyclerView;

  @NonNull
  public final RecyclerView recyclerViewPaymentItem;

  @NonNull
  public final TextView removeBtn;

  @NonNull
  public final TextView restServiceChargeTV;

  @NonNull
  public final TextView subTotalTV;

  @NonNull
  public final TextView taxTV;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final TextView totalTV;

  @NonNull
  public final ImageView userIcon;

  @NonNull
  public final TextView userNamePayment;

  /**
   * Only stores its arguments, because all null checks happen in bind before this is called. The
   * argument order here must match the call at the end of bind exactly, since views of the same
   * type, such as the many TextViews, would be silently swapped if two were reordered.
   */
  private ActivityPaymentBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton backToCartButton, @NonNull LinearLayout belowLayout,
      @NonNull CardView cardViewLayout, @NonNull ImageView couponIc,
      @NonNull LinearLayout couponLayout, @NonNull TextView couponTV,
      @NonNull View dashLineAboveCoupon, @NonNull TextView discountTV,
      @NonNull TextView labelCoupon, @NonNull TextView labelDiscount,
      @NonNull TextView labelPayment, @NonNull TextView labelPaymentOption,
      @NonNull TextView labelRestServiceCharge, @NonNull TextView labelSelectPaymentMethod,
      @NonNull TextView labelStarPaymentDiscount, @NonNull TextView labelSubTotal,
      @NonNull TextView labelTax, @NonNull TextView labelTotal, @NonNull ImageView myltStarBrandingIV,
      @NonNull MaterialButton orderNowBtn, @NonNull FrameLayout overlayContainer,
      @NonNull RelativeLayout paymentLayout, @NonNull LinearLayout paymentTitleAndSubTitle,
      @NonNull RelativeLayout paymentTitleBar,
      @NonNull RecyclerView paymentsRecyclerView, @NonNull RecyclerView recyclerViewPaymentItem,
      @NonNull TextView removeBtn, @NonNull TextView restServiceChargeTV,
      @NonNull TextView subTotalTV, @NonNull TextView taxTV, @NonNull LinearLayout topLayout,
      @NonNull TextView totalTV, @NonNull ImageView userIcon, @NonNull TextView userNamePayment) {
    this.rootView = rootView;
    this.backToCartButton = backToCartButton;
    this.belowLayout = belowLayout;
    this.cardViewLayout = cardViewLayout;
    this.couponIc = couponIc;
    this.couponLayout = couponLayout;
    this.couponTV = couponTV;
    this.dashLineAboveCoupon = dashLineAboveCoupon;
    this.discountTV = discountTV;
    this.labelCoupon = labelCoupon;
    this.labelDiscount = labelDiscount;
    this.labelPayment = labelPayment;
    this.labelPaymentOption = labelPaymentOption;
    this.labelRestServiceCharge = labelRestServiceCharge;
    this.labelSelectPaymentMethod = labelSelectPaymentMethod;
    this.labelStarPaymentDiscount = labelStarPaymentDiscount;
    this.labelSubTotal = labelSubTotal;
    this.labelTax = labelTax;
    this.labelTotal = labelTotal;
    this.myltStarBrandingIV = myltStarBrandingIV;
    this.orderNowBtn = orderNowBtn;
    this.overlayContainer = overlayContainer;
    this.paymentLayout = paymentLayout;
    this.paymentTitleAndSubTitle = paymentTitleAndSubTitle;
    this.paymentTitleBar = paymentTitleBar;
    this.paymentsRecyclerView = paymentsRecyclerView;
    this.recyclerViewPaymentItem = recyclerViewPaymentItem;
    this.removeBtn = removeBtn;
    this.restServiceChargeTV = restServiceChargeTV;
    this.subTotalTV = subTotalTV;
    this.taxTV = taxTV;
    this.topLayout = topLayout;
    this.totalTV = totalTV;
    this.userIcon = userIcon;
    this.userNamePayment = userNamePayment;
  }

  /**
   * Returns the root held since construction, as the ViewBinding interface requires, narrowed to
   * RelativeLayout so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attaching. The root's own layout_ attributes are therefore not
   * turned into layout parameters until the caller adds it to some container.
   */
  @NonNull
  public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because addView is called on it in the
   * true case.
   */
  @NonNull
  public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, passing parent only so the inflater can build layout
    // parameters for the root that fit that container. Any attaching is done by hand below, so
    // that bind always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree built from this layout, not only one made by inflate. The root must be
   * a RelativeLayout, since it is cast to one for both rootView and paymentLayout; otherwise a
   * ClassCastException is thrown instead of the missing-view error.
   */
  @NonNull
  public static ActivityPaymentBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its ID.
    int id;
    // The labeled block lets each failed lookup jump straight past the constructor call to the
    // throw, with id still naming the view that was not found.
    missingId: {
      // id is set before each lookup, never after, so on a break it holds the ID of the failing
      // view. The order of lookups decides which view is reported when several are missing: with
      // both couponIc and taxTV absent, the message names couponIc.
      id = R.id.backToCartButton;
      MaterialButton backToCartButton = ViewBindings.findChildViewById(rootView, id);
      if (backToCartButton == null) {
        break missingId;
      }

      id = R.id.belowLayout;
      LinearLayout belowLayout = ViewBindings.findChildViewById(rootView, id);
      if (belowLayout == null) {
        break missingId;
      }

      id = R.id.cardViewLayout;
      CardView cardViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardViewLayout == null) {
        break missingId;
      }

      id = R.id.couponIc;
      ImageView couponIc = ViewBindings.findChildViewById(rootView, id);
      if (couponIc == null) {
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

      id = R.id.dashLineAboveCoupon;
      View dashLineAboveCoupon = ViewBindings.findChildViewById(rootView, id);
      if (dashLineAboveCoupon == null) {
        break missingId;
      }

      id = R.id.discountTV;
      TextView discountTV = ViewBindings.findChildViewById(rootView, id);
      if (discountTV == null) {
        break missingId;
      }

      id = R.id.labelCoupon;
      TextView labelCoupon = ViewBindings.findChildViewById(rootView, id);
      if (labelCoupon == null) {
        break missingId;
      }

      id = R.id.labelDiscount;
      TextView labelDiscount = ViewBindings.findChildViewById(rootView, id);
      if (labelDiscount == null) {
        break missingId;
      }

      id = R.id.labelPayment;
      TextView labelPayment = ViewBindings.findChildViewById(rootView, id);
      if (labelPayment == null) {
        break missingId;
      }

      id = R.id.labelPaymentOption;
      TextView labelPaymentOption = ViewBindings.findChildViewById(rootView, id);
      if (labelPaymentOption == null) {
        break missingId;
      }

      id = R.id.labelRestServiceCharge;
      TextView labelRestServiceCharge = ViewBindings.findChildViewById(rootView, id);
      if (labelRestServiceCharge == null) {
        break missingId;
      }

      id = R.id.labelSelectPaymentMethod;
      TextView labelSelectPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (labelSelectPaymentMethod == null) {
        break missingId;
      }

      id = R.id.labelStarPaymentDiscount;
      TextView labelStarPaymentDiscount = ViewBindings.findChildViewById(rootView, id);
      if (labelStarPaymentDiscount == null) {
        break missingId;
      }

      id = R.id.labelSubTotal;
      TextView labelSubTotal = ViewBindings.findChildViewById(rootView, id);
      if (labelSubTotal == null) {
        break missingId;
      }

      id = R.id.labelTax;
      TextView labelTax = ViewBindings.findChildViewById(rootView, id);
      if (labelTax == null) {
        break missingId;
      }

      id = R.id.labelTotal;
      TextView labelTotal = ViewBindings.findChildViewById(rootView, id);
      if (labelTotal == null) {
        break missingId;
      }

      id = R.id.myltStarBrandingIV;
      ImageView myltStarBrandingIV = ViewBindings.findChildViewById(rootView, id);
      if (myltStarBrandingIV == null) {
        break missingId;
      }

      id = R.id.orderNowBtn;
      MaterialButton orderNowBtn = ViewBindings.findChildViewById(rootView, id);
      if (orderNowBtn == null) {
        break missingId;
      }

      id = R.id.overlayContainer;
      FrameLayout overlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (overlayContainer == null) {
        break missingId;
      }

      // The root is the paymentLayout view itself, so it needs no search and no null check. The
      // cast sits among the lookups but adds no missing-ID failure point.
      RelativeLayout paymentLayout = (RelativeLayout) rootView;

      id = R.id.paymentTitleAndSubTitle;
      LinearLayout paymentTitleAndSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentTitleAndSubTitle == null) {
        break missingId;
      }

      id = R.id.paymentTitleBar;
      RelativeLayout paymentTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (paymentTitleBar == null) {
        break missingId;
      }

      id = R.id.paymentsRecyclerView;
      RecyclerView paymentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (paymentsRecyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerViewPaymentItem;
      RecyclerView recyclerViewPaymentItem = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPaymentItem == null) {
        break missingId;
      }

      id = R.id.removeBtn;
      TextView removeBtn = ViewBindings.findChildViewById(rootView, id);
      if (removeBtn == null) {
        break missingId;
      }

      id = R.id.restServiceChargeTV;
      TextView restServiceChargeTV = ViewBindings.findChildViewById(rootView, id);
      if (restServiceChargeTV == null) {
        break missingId;
      }

      id = R.id.subTotalTV;
      TextView subTotalTV = ViewBindings.findChildViewById(rootView, id);
      if (subTotalTV == null) {
        break missingId;
      }

      id = R.id.taxTV;
      TextView taxTV = ViewBindings.findChildViewById(rootView, id);
      if (taxTV == null) {
        break missingId;
      }

      id = R.id.topLayout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.totalTV;
      TextView totalTV = ViewBindings.findChildViewById(rootView, id);
      if (totalTV == null) {
        break missingId;
      }

      id = R.id.userIcon;
      ImageView userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.userNamePayment;
      TextView userNamePayment = ViewBindings.findChildViewById(rootView, id);
      if (userNamePayment == null) {
        break missingId;
      }

      // Reached only when all thirty-three lookups succeeded. The root is cast a second time for
      // the rootView field, so rootView and paymentLayout end up as one object.
      return new ActivityPaymentBinding((RelativeLayout) rootView, backToCartButton, belowLayout,
          cardViewLayout, couponIc, couponLayout, couponTV, dashLineAboveCoupon, discountTV,
          labelCoupon, labelDiscount, labelPayment, labelPaymentOption, labelRestServiceCharge,
          labelSelectPaymentMethod, labelStarPaymentDiscount, labelSubTotal, labelTax, labelTotal,
          myltStarBrandingIV, orderNowBtn, overlayContainer, paymentLayout, paymentTitleAndSubTitle,
          paymentTitleBar, paymentsRecyclerView, recyclerViewPaymentItem, removeBtn,
          restServiceChargeTV, subTotalTV, taxTV, topLayout, totalTV, userIcon, userNamePayment);
    }
    // getResourceName turns the integer ID into its package:type/entry form, so a root lacking
    // orderNowBtn yields a message ending in id/orderNowBtn.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than a null returned, so callers never receive a
    // partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
