/*
 * Binds card_recommended_item_layout_big_2, a RelativeLayout card holding an image, an item name,
 * a price, a spacer view between name and price, and a RelativeLayout wrapper called
 * withImageLayout. The inflate overloads inflate the layout and call bind. bind resolves the
 * children by id in a fixed order and also treats the root as the layout field. Any missing child
 * makes bind throw, so a constructed binding has six non-null views plus the root.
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

public final class CardRecommendedItemLayoutBig2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView itemName;

  /**
   * This is the root view itself, taken by casting in bind, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView price;

  /**
   * This is typed as a plain View because the binding needs it only as a view reference. Its id is
   * space_between_name_price, which maps to this camel-case field.
   */
  @NonNull
  public final View spaceBetweenNamePrice;

  @NonNull
  public final RelativeLayout withImageLayout;

  private CardRecommendedItemLayoutBig2Binding(@NonNull RelativeLayout rootView,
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
  public static CardRecommendedItemLayoutBig2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root detached and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardRecommendedItemLayoutBig2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done separately below, so the inflater returns the card root for bind. parent
    // must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.card_recommended_item_layout_big_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardRecommendedItemLayoutBig2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is updated before each search, so a break carries the id of the first missing child out
    // of the block.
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

      // This cast comes after image and itemName are found. If the root has the wrong type and
      // image is also missing, the missing-view error is raised first; otherwise the
      // ClassCastException is thrown here.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.space_between_name_price;
      // The spacer is required just like the visible views: if it is missing, bind fails even when
      // the name and price are present.
      View spaceBetweenNamePrice = ViewBindings.findChildViewById(rootView, id);
      if (spaceBetweenNamePrice == null) {
        break missingId;
      }

      id = R.id.withImageLayout;
      RelativeLayout withImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (withImageLayout == null) {
        break missingId;
      }

      // The second cast of rootView repeats the one that produced layout, so it cannot fail once
      // that cast has succeeded.
      return new CardRecommendedItemLayoutBig2Binding((RelativeLayout) rootView, image, itemName,
          layout, price, spaceBetweenNamePrice, withImageLayout);
    }
    // This is reached only after a null lookup. The message uses the resource name of the id that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
