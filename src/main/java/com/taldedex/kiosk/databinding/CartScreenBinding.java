/*
 * Binds the cart screen: an icon button, two containers for price labels and prices, and label and
 * value text views for the subtotal, tax and total. The inflate overloads create the tree and hand
 * the root to bind. bind fills nine final fields in a fixed order and builds the binding only when
 * every one is found. The first absent id aborts with a NullPointerException that names it, so a
 * layout change that drops or renames any of these views fails at binding time instead of
 * returning a null field later.
 */
package com.taldedex.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;
import com.google.android.material.button.MaterialButton;

public final class CartScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton iconButton;

  @NonNull
  public final LinearLayout priceLabels;

  @NonNull
  public final LinearLayout prices;

  @NonNull
  public final TextView subtotalLabel;

  @NonNull
  public final TextView subtotalPrice;

  @NonNull
  public final TextView taxLabel;

  @NonNull
  public final TextView taxPrice;

  @NonNull
  public final TextView totalLabel;

  @NonNull
  public final TextView totalPrice;

  private CartScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton iconButton, @NonNull LinearLayout priceLabels,
      @NonNull LinearLayout prices, @NonNull TextView subtotalLabel,
      @NonNull TextView subtotalPrice, @NonNull TextView taxLabel, @NonNull TextView taxPrice,
      @NonNull TextView totalLabel, @NonNull TextView totalPrice) {
    this.rootView = rootView;
    this.iconButton = iconButton;
    this.priceLabels = priceLabels;
    this.prices = prices;
    this.subtotalLabel = subtotalLabel;
    this.subtotalPrice = subtotalPrice;
    this.taxLabel = taxLabel;
    this.taxPrice = taxPrice;
    this.totalLabel = totalLabel;
    this.totalPrice = totalPrice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CartScreenBinding inflate(LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller adds getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CartScreenBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The false flag makes inflate return the cart root instead of the parent, so bind receives
    // the view it casts. The manual addView requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.cart_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartScreenBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the id of the first missing one is reported.
    int id;
    missingId: {
      // Each step sets id before the lookup, so a break leaves id pointing at the view that was
      // not found.
      id = R.id.iconButton;
      MaterialButton iconButton = ViewBindings.findChildViewById(rootView, id);
      if (iconButton == null) {
        break missingId;
      }

      id = R.id.priceLabels;
      LinearLayout priceLabels = ViewBindings.findChildViewById(rootView, id);
      if (priceLabels == null) {
        break missingId;
      }

      id = R.id.prices;
      LinearLayout prices = ViewBindings.findChildViewById(rootView, id);
      if (prices == null) {
        break missingId;
      }

      id = R.id.subtotalLabel;
      TextView subtotalLabel = ViewBindings.findChildViewById(rootView, id);
      if (subtotalLabel == null) {
        break missingId;
      }

      id = R.id.subtotalPrice;
      TextView subtotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (subtotalPrice == null) {
        break missingId;
      }

      id = R.id.taxLabel;
      TextView taxLabel = ViewBindings.findChildViewById(rootView, id);
      if (taxLabel == null) {
        break missingId;
      }

      id = R.id.taxPrice;
      TextView taxPrice = ViewBindings.findChildViewById(rootView, id);
      if (taxPrice == null) {
        break missingId;
      }

      id = R.id.totalLabel;
      TextView totalLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalLabel == null) {
        break missingId;
      }

      // totalPrice is the last lookup, so reaching the return means all nine children were found.
      id = R.id.totalPrice;
      TextView totalPrice = ViewBindings.findChildViewById(rootView, id);
      if (totalPrice == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException even though
      // every child was found.
      return new CartScreenBinding((RelativeLayout) rootView, iconButton, priceLabels, prices,
          subtotalLabel, subtotalPrice, taxLabel, taxPrice, totalLabel, totalPrice);
    }
    // For example, if taxLabel is missing, the loop stops with id equal to R.id.taxLabel, and the
    // views after it, from taxPrice on, are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
