/*
 * Binds the RelativeLayout root of R.layout.layout_current_item_edit to eight TextView references.
 * Either inflate overload builds the view tree and hands it to bind. bind checks each id in a
 * fixed order and gives up at the first one it cannot find, naming it in a NullPointerException.
 * The public fields are final and set once in the private constructor, so a binding always points
 * at one tree. This class only locates the views; it sets no text or listeners on them.
 */
package com.taldedex.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;

public final class LayoutCurrentItemEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cartItemCurrentQty;

  @NonNull
  public final TextView cartItemNameCurrent;

  @NonNull
  public final TextView cartItemOptionsCurrent;

  @NonNull
  public final TextView cartItemPriceCurrent;

  @NonNull
  public final TextView currentItemAddonModifierLabel;

  @NonNull
  public final TextView currentItemAddonModifierLabel2;

  @NonNull
  public final TextView currentItemAddonModifierPrice;

  @NonNull
  public final TextView currentItemAddonModifierPrice2;

  /**
   * Private so that bind is the only path in; every argument has already been checked for null
   * there.
   */
  private LayoutCurrentItemEditBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cartItemCurrentQty, @NonNull TextView cartItemNameCurrent,
      @NonNull TextView cartItemOptionsCurrent, @NonNull TextView cartItemPriceCurrent,
      @NonNull TextView currentItemAddonModifierLabel,
      @NonNull TextView currentItemAddonModifierLabel2,
      @NonNull TextView currentItemAddonModifierPrice,
      @NonNull TextView currentItemAddonModifierPrice2) {
    this.rootView = rootView;
    this.cartItemCurrentQty = cartItemCurrentQty;
    this.cartItemNameCurrent = cartItemNameCurrent;
    this.cartItemOptionsCurrent = cartItemOptionsCurrent;
    this.cartItemPriceCurrent = cartItemPriceCurrent;
    this.currentItemAddonModifierLabel = currentItemAddonModifierLabel;
    this.currentItemAddonModifierLabel2 = currentItemAddonModifierLabel2;
    this.currentItemAddonModifierPrice = currentItemAddonModifierPrice;
    this.currentItemAddonModifierPrice2 = currentItemAddonModifierPrice2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCurrentItemEditBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent means the root carries no parent-derived layout params and stays detached
    // until the caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCurrentItemEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root instead of parent; attaching
    // happens afterwards by hand. attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_current_item_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCurrentItemEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.cartItemCurrentQty;
      // The generic lookup is cast to TextView on assignment, so a view with this id of another
      // class throws ClassCastException here rather than counting as missing.
      TextView cartItemCurrentQty = ViewBindings.findChildViewById(rootView, id);
      if (cartItemCurrentQty == null) {
        break missingId;
      }

      id = R.id.cartItemNameCurrent;
      TextView cartItemNameCurrent = ViewBindings.findChildViewById(rootView, id);
      if (cartItemNameCurrent == null) {
        break missingId;
      }

      id = R.id.cartItemOptionsCurrent;
      TextView cartItemOptionsCurrent = ViewBindings.findChildViewById(rootView, id);
      if (cartItemOptionsCurrent == null) {
        break missingId;
      }

      id = R.id.cartItemPriceCurrent;
      TextView cartItemPriceCurrent = ViewBindings.findChildViewById(rootView, id);
      if (cartItemPriceCurrent == null) {
        break missingId;
      }

      id = R.id.currentItemAddonModifierLabel;
      TextView currentItemAddonModifierLabel = ViewBindings.findChildViewById(rootView, id);
      if (currentItemAddonModifierLabel == null) {
        break missingId;
      }

      id = R.id.currentItemAddonModifierLabel2;
      // Label2 and Price2 have ids distinct from Label and Price, so the layout must hold all four
      // views; one pair does not stand in for the other.
      TextView currentItemAddonModifierLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (currentItemAddonModifierLabel2 == null) {
        break missingId;
      }

      id = R.id.currentItemAddonModifierPrice;
      TextView currentItemAddonModifierPrice = ViewBindings.findChildViewById(rootView, id);
      if (currentItemAddonModifierPrice == null) {
        break missingId;
      }

      id = R.id.currentItemAddonModifierPrice2;
      TextView currentItemAddonModifierPrice2 = ViewBindings.findChildViewById(rootView, id);
      if (currentItemAddonModifierPrice2 == null) {
        break missingId;
      }

      // All eight lookups have passed at this point; the cast throws ClassCastException if the
      // inflated root is not a RelativeLayout.
      return new LayoutCurrentItemEditBinding((RelativeLayout) rootView, cartItemCurrentQty,
          cartItemNameCurrent, cartItemOptionsCurrent, cartItemPriceCurrent,
          currentItemAddonModifierLabel, currentItemAddonModifierLabel2,
          currentItemAddonModifierPrice, currentItemAddonModifierPrice2);
    }
    // Reached only through a break, with id still holding the failed lookup, so only the first
    // missing view in lookup order is reported, with a name such as
    // com.taldedex.kiosk:id/cartItemPriceCurrent. A lookup that fails further down the list stays
    // hidden until the earlier ones succeed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
