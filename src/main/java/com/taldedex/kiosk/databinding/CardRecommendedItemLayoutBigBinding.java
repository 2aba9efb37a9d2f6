/*
 * Holds the views of card_recommended_item_layout_big: a RelativeLayout card with an image, an
 * item name, a price, a spacer between name and price, and a withImageLayout container. inflate
 * builds the tree from the layout resource and hands it to bind. bind looks up each child by id in
 * declaration order and throws on the first absent one. The root doubles as the layout field, so
 * callers can reach it either way.
 */
package com.taldedex.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;

public final class CardRecommendedItemLayoutBigBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView itemName;

  /**
   * This is not a separate child: bind assigns the root cast to RelativeLayout, so it equals
   * getRoot.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView price;

  /**
   * The lookup has no more specific type than View, so only View methods are available without a
   * cast.
   */
  @NonNull
  public final View spaceBetweenNamePrice;

  @NonNull
  public final RelativeLayout withImageLayout;

  private CardRecommendedItemLayoutBigBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView image, @NonNull TextView itemName, @NonNull RelativeLayout layout,
      @NonNull TextView price, @NonNull View spaceBetweenNamePrice,
      @NonNull RelativeLayout withImageLayout) {
    this.rootView = rootView;
    this.image = image;
    this.itemName = itemName;
    this.layout = layout;
    this.price = price;
    this.spaceBetweenNamePrice = spaceBetweenNamePrice;
    this.withImageLayout = withImageLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardRecommendedItemLayoutBigBinding inflate(@NonNull LayoutInflater inflater) {
    // This is shorthand for inflating with a null parent and no attachment; the root then has no
    // parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardRecommendedItemLayoutBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes the inflater return the root from this layout, whether or not a parent
    // is supplied. Any attaching happens in the explicit addView step, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.card_recommended_item_layout_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardRecommendedItemLayoutBigBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block gives one failure exit. Because id is set before each lookup, a tree
    // missing price reports price and never searches for the spacer or withImageLayout.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.itemName;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      // The cast sits between the itemName and price lookups. A root that is not a RelativeLayout
      // fails here only if image and itemName were both found.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.space_between_name_price;
      View spaceBetweenNamePrice = ViewBindings.findChildViewById(rootView, id);
      if (spaceBetweenNamePrice == null) {
        break missingId;
      }

      id = R.id.withImageLayout;
      // withImageLayout is the last lookup, so when it is missing, every earlier child has already
      // been resolved.
      RelativeLayout withImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (withImageLayout == null) {
        break missingId;
      }

      // All six lookups have succeeded at this point. The constructor only stores the references
      // it is given.
      return new CardRecommendedItemLayoutBigBinding((RelativeLayout) rootView, image, itemName,
          layout, price, spaceBetweenNamePrice, withImageLayout);
    }
    // This runs only after a break, and turns the numeric id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
