/*
 * Binds the card_category_layout_horizontal resource, which has the same three children under the
 * same IDs as CardCategoryLayoutBinding. The two classes expose fields of identical names and
 * types, but neither extends the other, so code written against one cannot take the other. The
 * flow through inflate and bind is the same in both.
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

public final class CardCategoryLayoutHorizontalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout catLayout;

  @NonNull
  public final TextView catName;

  @NonNull
  public final ImageView image;

  private CardCategoryLayoutHorizontalBinding(@NonNull RelativeLayout rootView,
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
  public static CardCategoryLayoutHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardCategoryLayoutHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params here; attaching happens below when asked, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.card_category_layout_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardCategoryLayoutHorizontalBinding bind(@NonNull View rootView) {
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

      // The cast requires the inflated root to be a RelativeLayout; any other root type throws a
      // ClassCastException here.
      return new CardCategoryLayoutHorizontalBinding((RelativeLayout) rootView, catLayout, catName,
          image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
