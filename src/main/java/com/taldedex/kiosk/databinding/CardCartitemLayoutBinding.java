/*
 * Binds an inflated cart item card whose root is a RelativeLayout and exposes its ten child views:
 * three images, two linear layouts, three text views, a CardView and a RecyclerView. Both inflate
 * overloads end in bind after inflating the layout, and bind searches for each child by ID,
 * stopping at the first one that is absent. The resulting object only caches references; it
 * installs no listeners and sets no content, which is left to whoever holds it.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;

public final class CardCartitemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addItemQty;

  @NonNull
  public final ImageView cartItemImg;

  @NonNull
  public final LinearLayout cartItemLayout;

  @NonNull
  public final TextView cartItemName;

  @NonNull
  public final TextView cartItemPrice;

  @NonNull
  public final TextView cartItemQty;

  @NonNull
  public final CardView itemCard;

  @NonNull
  public final LinearLayout nonClickable;

  @NonNull
  public final RecyclerView recyclerViewItemsAddon;

  @NonNull
  public final ImageView removeItemQty;

  private CardCartitemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView addItemQty, @NonNull ImageView cartItemImg,
      @NonNull LinearLayout cartItemLayout, @NonNull TextView cartItemName,
      @NonNull TextView cartItemPrice, @NonNull TextView cartItemQty, @NonNull CardView itemCard,
      @NonNull LinearLayout nonClickable, @NonNull RecyclerView recyclerViewItemsAddon,
      @NonNull ImageView removeItemQty) {
    this.rootView = rootView;
    this.addItemQty = addItemQty;
    this.cartItemImg = cartItemImg;
    this.cartItemLayout = cartItemLayout;
    this.cartItemName = cartItemName;
    this.cartItemPrice = cartItemPrice;
    this.cartItemQty = cartItemQty;
    this.itemCard = itemCard;
    this.nonClickable = nonClickable;
    this.recyclerViewItemsAddon = recyclerViewItemsAddon;
    this.removeItemQty = removeItemQty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardCartitemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row is detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardCartitemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent to the inflater with false only sizes the layout params for that container;
    // attaching happens below by hand, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.card_cartitem_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardCartitemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break out of this block leaves id naming the
    // child that was not found.
    missingId: {
      id = R.id.addItemQty;
      ImageView addItemQty = ViewBindings.findChildViewById(rootView, id);
      if (addItemQty == null) {
        break missingId;
      }

      id = R.id.cartItemImg;
      ImageView cartItemImg = ViewBindings.findChildViewById(rootView, id);
      if (cartItemImg == null) {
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

      id = R.id.itemCard;
      CardView itemCard = ViewBindings.findChildViewById(rootView, id);
      if (itemCard == null) {
        break missingId;
      }

      id = R.id.nonClickable;
      LinearLayout nonClickable = ViewBindings.findChildViewById(rootView, id);
      if (nonClickable == null) {
        break missingId;
      }

      id = R.id.recyclerViewItemsAddon;
      RecyclerView recyclerViewItemsAddon = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewItemsAddon == null) {
        break missingId;
      }

      id = R.id.removeItemQty;
      ImageView removeItemQty = ViewBindings.findChildViewById(rootView, id);
      if (removeItemQty == null) {
        break missingId;
      }

      // Casting the root rather than finding it means a layout whose root is not a RelativeLayout
      // fails here with a ClassCastException, not with the missing-view message.
      return new CardCartitemLayoutBinding((RelativeLayout) rootView, addItemQty, cartItemImg,
          cartItemLayout, cartItemName, cartItemPrice, cartItemQty, itemCard, nonClickable,
          recyclerViewItemsAddon, removeItemQty);
    }
    // Only the first missing child in the order addItemQty through removeItemQty is named; for
    // example, a layout lacking cartItemImg and itemCard reports cartItemImg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
