/*
 * Gives typed access to card_recommended_item_layout: a RelativeLayout root containing an image,
 * an item name, a price, a spacer between name and price, and a RelativeLayout named
 * withImageLayout. The inflate overloads inflate this layout and defer to bind. bind resolves each
 * child by id in a fixed order and throws if one is absent. The layout field is the root itself,
 * so it and getRoot refer to the same view.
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

public final class CardRecommendedItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView itemName;

  /**
   * bind sets this by casting rootView, not by an id lookup, so it cannot be missing once the cast
   * succeeds.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView price;

  /**
   * This spacer is required: bind throws if it is absent, even though it carries no text or image.
   */
  @NonNull
  public final View spaceBetweenNamePrice;

  @NonNull
  public final RelativeLayout withImageLayout;

  private CardRecommendedItemLayoutBinding(@NonNull RelativeLayout rootView,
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
  public static CardRecommendedItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated standalone and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardRecommendedItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the layout root as the value passed to bind; attaching follows only
    // on request. A null parent cannot be combined with attachToParent true.
    View root = inflater.inflate(R.layout.card_recommended_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardRecommendedItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step records its id before searching, so the exception names the first child that is
    // missing, checked in the order image, itemName, price, spacer, withImageLayout.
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

      // The root is cast after the first two lookups. A wrong-typed root therefore surfaces as a
      // missing-view error if image or itemName is absent, and as ClassCastException otherwise.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.space_between_name_price;
      // findChildViewById matches among the root's children and their descendants, never the root
      // view itself.
      View spaceBetweenNamePrice = ViewBindings.findChildViewById(rootView, id);
      if (spaceBetweenNamePrice == null) {
        break missingId;
      }

      id = R.id.withImageLayout;
      RelativeLayout withImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (withImageLayout == null) {
        break missingId;
      }

      // The same root is passed as both rootView and layout, so the binding holds two references
      // to one view.
      return new CardRecommendedItemLayoutBinding((RelativeLayout) rootView, image, itemName,
          layout, price, spaceBetweenNamePrice, withImageLayout);
    }
    // This is reached only via a break. getResourceName gives the readable name of the id that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
