/*
 * Binds a category tile whose root is a RelativeLayout containing a linear layout, a text view and
 * an image. Inflating through either inflate overload, or passing an existing root to bind, gives
 * the same kind of object once all three children are found by ID.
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

public final class CardCategoryLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout catLayout;

  @NonNull
  public final TextView catName;

  @NonNull
  public final ImageView image;

  private CardCategoryLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout catLayout, @NonNull TextView catName, @NonNull ImageView image) {
    this.rootView = rootView;
    this.catLayout = catLayout;
    this.catName = catName;
    this.image = image;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardCategoryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the tile is detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardCategoryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but false gives the tile layout params suited to parent without
    // attaching it; the addView below attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.card_category_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardCategoryLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.catLayout;
      LinearLayout catLayout = ViewBindings.findChildViewById(rootView, id);
      if (catLayout == null) {
        break missingId;
      }

      id = R.id.catName;
      TextView catName = ViewBindings.findChildViewById(rootView, id);
      if (catName == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      return new CardCategoryLayoutBinding((RelativeLayout) rootView, catLayout, catName, image);
    }
    // Reached only through a break, with id naming the first absent child in the order catLayout,
    // catName, image; for example, a layout lacking both catName and image reports catName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
