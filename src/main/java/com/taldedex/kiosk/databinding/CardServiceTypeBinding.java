/*
 * Binds the service-type card: inflate builds the view tree from its layout, and bind collects the
 * card, image and text children into final public fields, while getRoot returns the private root.
 * Lookups run in field order and stop at the first absent child, which raises a
 * NullPointerException naming that id instead of returning a partial binding.
 */
package com.taldedex.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;

public final class CardServiceTypeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView buttonCardV;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  private CardServiceTypeBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView buttonCardV, @NonNull ImageView image, @NonNull TextView text) {
    this.rootView = rootView;
    this.buttonCardV = buttonCardV;
    this.image = image;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardServiceTypeBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must place getRoot in a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardServiceTypeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the returned view as the card root, which bind needs. Attaching is done
    // afterwards by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.card_service_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardServiceTypeBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.buttonCardV;
      CardView buttonCardV = ViewBindings.findChildViewById(rootView, id);
      if (buttonCardV == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast assumes the layout's top-level view is a RelativeLayout; any other type throws
      // ClassCastException here, after all three children have been found.
      return new CardServiceTypeBinding((RelativeLayout) rootView, buttonCardV, image, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
