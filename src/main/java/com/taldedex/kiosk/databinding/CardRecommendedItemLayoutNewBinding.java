/*
 * Wraps an inflated recommended-item card in an object whose final fields point at its image,
 * name, price and tap-to-add views, so callers can reach them without looking up ids again. Both
 * inflate overloads finish in bind, which checks each required child and casts the root to
 * RelativeLayout.
 */
package com.taldedex.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;

public final class CardRecommendedItemLayoutNewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView tapToAdd;

  private CardRecommendedItemLayoutNewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView image, @NonNull TextView itemName, @NonNull RelativeLayout layout,
      @NonNull TextView price, @NonNull TextView tapToAdd) {
    this.rootView = rootView;
    this.image = image;
    this.itemName = itemName;
    this.layout = layout;
    this.price = price;
    this.tapToAdd = tapToAdd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardRecommendedItemLayoutNewBinding inflate(LayoutInflater inflater) {
    // With no parent, the inflated root is neither attached to a container nor given layout params
    // from one, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardRecommendedItemLayoutNewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the inflated root rather than the
    // parent, which bind needs. A non-null parent still supplies layout params, and when
    // attachToParent is true the parent must be non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.card_recommended_item_layout_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardRecommendedItemLayoutNewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the id of the first missing one is reported.
    int id;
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

      // The layout field is not looked up as a child: it is the root itself, so layout and getRoot
      // return the same view, and a root of any other type throws ClassCastException here.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.tapToAdd;
      TextView tapToAdd = ViewBindings.findChildViewById(rootView, id);
      if (tapToAdd == null) {
        break missingId;
      }

      return new CardRecommendedItemLayoutNewBinding((RelativeLayout) rootView, image, itemName,
          layout, price, tapToAdd);
    }
    // This line is reached only through a break, with id still holding the failed lookup; for
    // example, if price is absent, id is R.id.price and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
