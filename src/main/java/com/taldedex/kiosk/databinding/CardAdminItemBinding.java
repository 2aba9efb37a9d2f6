/*
 * Wraps one inflated card layout whose root is a CardView, and holds typed references to an image
 * view, a text view and a linear layout inside it. Callers either use one of the two inflate
 * methods or pass an already inflated root to bind. Both paths end in bind, which looks up each
 * child by ID once, so later code reads the public fields instead of searching the view tree
 * again.
 */
package com.taldedex.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;

public final class CardAdminItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView adminItemImageView;

  @NonNull
  public final TextView adminItemName;

  /**
   * This is the root view itself, the same object getRoot() returns; bind gets it by casting
   * rootView rather than searching for it.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final LinearLayout layout;

  private CardAdminItemBinding(@NonNull CardView rootView,
      @NonNull ImageView adminItemImageView, @NonNull TextView adminItemName,
      @NonNull CardView card, @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.adminItemImageView = adminItemImageView;
    this.adminItemName = adminItemName;
    this.card = card;
    this.layout = layout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardAdminItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardAdminItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that suit that container, and false
    // stops it from attaching the view; attaching is done below only when asked, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.card_admin_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardAdminItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.adminItemImageView;
      ImageView adminItemImageView = ViewBindings.findChildViewById(rootView, id);
      if (adminItemImageView == null) {
        break missingId;
      }

      id = R.id.adminItemName;
      TextView adminItemName = ViewBindings.findChildViewById(rootView, id);
      if (adminItemName == null) {
        break missingId;
      }

      CardView card = (CardView) rootView;

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      return new CardAdminItemBinding((CardView) rootView, adminItemImageView, adminItemName, card,
          layout);
    }
    // id still holds the lookup that failed, so the first missing view in search order is the one
    // named. For example, if both adminItemName and layout are absent, the message names
    // adminItemName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
