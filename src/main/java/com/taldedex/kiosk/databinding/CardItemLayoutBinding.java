/*
 * Holds typed references to the card_item_layout views: an image, a name and price, a details
 * LinearLayout, an out-of-stock section, a spacer, a tempText label and a section used with the
 * image, all under a RelativeLayout root. Both inflate overloads build the tree and call bind,
 * which searches for each child by id in a fixed order and throws on the first one missing. A
 * constructed binding therefore has every field non-null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;

public final class CardItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout itemDetailsLayout;

  @NonNull
  public final TextView itemName;

  /**
   * Same object as rootView; it is not searched for by id.
   */
  @NonNull
  public final RelativeLayout layout;

  /**
   * A RelativeLayout here, so a view under this id of another type makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final RelativeLayout outOfStockLayout;

  @NonNull
  public final TextView price;

  /**
   * Typed as plain View, so any view under this id is accepted; its resource id is
   * space_between_name_price.
   */
  @NonNull
  public final View spaceBetweenNamePrice;

  @NonNull
  public final TextView tempText;

  @NonNull
  public final RelativeLayout withImageLayout;

  private CardItemLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image,
      @NonNull LinearLayout itemDetailsLayout, @NonNull TextView itemName,
      @NonNull RelativeLayout layout, @NonNull RelativeLayout outOfStockLayout,
      @NonNull TextView price, @NonNull View spaceBetweenNamePrice, @NonNull TextView tempText,
      @NonNull RelativeLayout withImageLayout) {
    this.rootView = rootView;
    this.image = image;
    this.itemDetailsLayout = itemDetailsLayout;
    this.itemName = itemName;
    this.layout = layout;
    this.outOfStockLayout = outOfStockLayout;
    this.price = price;
    this.spaceBetweenNamePrice = spaceBetweenNamePrice;
    this.tempText = tempText;
    this.withImageLayout = withImageLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching happens afterwards with addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.card_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was looked up last.
    int id;
    // id is assigned before each search, so after a break it holds the id that was not found; only
    // the first missing view in this order is reported.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.itemDetailsLayout;
      LinearLayout itemDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemDetailsLayout == null) {
        break missingId;
      }

      id = R.id.itemName;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      // Cast after itemName is found, so a root that is not a RelativeLayout fails before
      // outOfStockLayout and the later children are checked.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.outOfStockLayout;
      RelativeLayout outOfStockLayout = ViewBindings.findChildViewById(rootView, id);
      if (outOfStockLayout == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      // The snake_case resource id is bound to the camelCase field spaceBetweenNamePrice.
      id = R.id.space_between_name_price;
      View spaceBetweenNamePrice = ViewBindings.findChildViewById(rootView, id);
      if (spaceBetweenNamePrice == null) {
        break missingId;
      }

      id = R.id.tempText;
      TextView tempText = ViewBindings.findChildViewById(rootView, id);
      if (tempText == null) {
        break missingId;
      }

      id = R.id.withImageLayout;
      RelativeLayout withImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (withImageLayout == null) {
        break missingId;
      }

      return new CardItemLayoutBinding((RelativeLayout) rootView, image, itemDetailsLayout,
          itemName, layout, outOfStockLayout, price, spaceBetweenNamePrice, tempText,
          withImageLayout);
    }
    // Example: with all views present except tempText, id is R.id.tempText and the exception
    // message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
