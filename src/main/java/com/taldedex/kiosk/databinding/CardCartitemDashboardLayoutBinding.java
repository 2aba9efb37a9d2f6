/*
 * Binds an inflated cart item row whose root is a RelativeLayout and exposes eight text views, a
 * linear layout, an image and a RecyclerView as final fields. Inflating through either inflate
 * overload and binding an existing root both end in bind. bind checks the eleven children one at a
 * time, in the order the fields are declared. It returns a binding only after every child is
 * found, so code that holds an instance can use any field, including the nested RecyclerView,
 * without checking for null.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;

public final class CardCartitemDashboardLayoutBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot(); it is the view passed to bind, so its type decides
   * whether the cast at the end of bind succeeds.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cartItemAddonModifierLabel;

  @NonNull
  public final TextView cartItemAddonModifierLabel2;

  @NonNull
  public final TextView cartItemAddonModifierPrice;

  @NonNull
  public final TextView cartItemAddonModifierPrice2;

  @NonNull
  public final LinearLayout cartItemLayout;

  @NonNull
  public final TextView cartItemName;

  @NonNull
  public final TextView cartItemOptions;

  @NonNull
  public final TextView cartItemPrice;

  @NonNull
  public final TextView cartItemQty;

  @NonNull
  public final ImageView editIcon;

  @NonNull
  public final RecyclerView recyclerViewItemsAddon;

  private CardCartitemDashboardLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cartItemAddonModifierLabel,
      @NonNull TextView cartItemAddonModifierLabel2,
      @NonNull TextView cartItemAddonModifierPrice,
      @NonNull TextView cartItemAddonModifierPrice2,
      @NonNull LinearLayout cartItemLayout, @NonNull TextView cartItemName,
      @NonNull TextView cartItemOptions, @NonNull TextView cartItemPrice,
      @NonNull TextView cartItemQty, @NonNull ImageView editIcon,
      @NonNull RecyclerView recyclerViewItemsAddon) {
    this.rootView = rootView;
    this.cartItemAddonModifierLabel = cartItemAddonModifierLabel;
    this.cartItemAddonModifierLabel2 = cartItemAddonModifierLabel2;
    this.cartItemAddonModifierPrice = cartItemAddonModifierPrice;
    this.cartItemAddonModifierPrice2 = cartItemAddonModifierPrice2;
    this.cartItemLayout = cartItemLayout;
    this.cartItemName = cartItemName;
    this.cartItemOptions = cartItemOptions;
    this.cartItemPrice = cartItemPrice;
    this.cartItemQty = cartItemQty;
    this.editIcon = editIcon;
    this.recyclerViewItemsAddon = recyclerViewItemsAddon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardCartitemDashboardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for a detached row; inflating with a null parent gives the root no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardCartitemDashboardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false builds layout params suited to parent without attaching the view;
    // the addView below does the attaching, so parent must not be null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.card_cartitem_dashboard_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardCartitemDashboardLayoutBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, on failure, it still names the child whose search returned
    // null.
    int id;
    missingId: {
      // Lookups run in this order. If, for example, both cartItemName and editIcon are missing,
      // the checks stop at cartItemName and only that ID is reported.
      id = R.id.cartItemAddonModifierLabel;
      TextView cartItemAddonModifierLabel = ViewBindings.findChildViewById(rootView, id);
      if (cartItemAddonModifierLabel == null) {
        break missingId;
      }

      id = R.id.cartItemAddonModifierLabel2;
      TextView cartItemAddonModifierLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (cartItemAddonModifierLabel2 == null) {
        break missingId;
      }

      id = R.id.cartItemAddonModifierPrice;
      TextView cartItemAddonModifierPrice = ViewBindings.findChildViewById(rootView, id);
      if (cartItemAddonModifierPrice == null) {
        break missingId;
      }

      id = R.id.cartItemAddonModifierPrice2;
      TextView cartItemAddonModifierPrice2 = ViewBindings.findChildViewById(rootView, id);
      if (cartItemAddonModifierPrice2 == null) {
        break missingId;
      }

      id = R.id.cartItemLayout;
      LinearLayout cartItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (cartItemLayout == null) {
        break missingId;
      }

      id = R.id.cartItemName;
      TextView cartItemName = ViewBindings.findChildViewById(rootView, id);
      if (cartItemName == null) {
        break missingId;
      }

      id = R.id.cartItemOptions;
      TextView cartItemOptions = ViewBindings.findChildViewById(rootView, id);
      if (cartItemOptions == null) {
        break missingId;
      }

      id = R.id.cartItemPrice;
      TextView cartItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (cartItemPrice == null) {
        break missingId;
      }

      id = R.id.cartItemQty;
      TextView cartItemQty = ViewBindings.findChildViewById(rootView, id);
      if (cartItemQty == null) {
        break missingId;
      }

      id = R.id.editIcon;
      ImageView editIcon = ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
        break missingId;
      }

      id = R.id.recyclerViewItemsAddon;
      // The nested list is looked up like any other child; bind only stores the reference and sets
      // nothing on it.
      RecyclerView recyclerViewItemsAddon = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewItemsAddon == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose root is not a RelativeLayout
      // fails here with a ClassCastException even after all eleven children are found.
      return new CardCartitemDashboardLayoutBinding((RelativeLayout) rootView,
          cartItemAddonModifierLabel, cartItemAddonModifierLabel2, cartItemAddonModifierPrice,
          cartItemAddonModifierPrice2, cartItemLayout, cartItemName, cartItemOptions, cartItemPrice,
          cartItemQty, editIcon, recyclerViewItemsAddon);
    }
    // Reached only through a break; the resource name of the failed ID goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
