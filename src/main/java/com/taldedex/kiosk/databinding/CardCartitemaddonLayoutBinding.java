/*
 * Binds a small row layout whose root is a RelativeLayout holding one text view. bind finds that
 * text view by ID and exposes the root twice, through getRoot() and through the layout field, so
 * both refer to the same object.
 */
package com.taldedex.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;

public final class CardCartitemaddonLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cartItemAddonOptionName;

  @NonNull
  public final RelativeLayout layout;

  private CardCartitemaddonLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cartItemAddonOptionName, @NonNull RelativeLayout layout) {
    this.rootView = rootView;
    this.cartItemAddonOptionName = cartItemAddonOptionName;
    this.layout = layout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardCartitemaddonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardCartitemaddonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; the row is attached by the addView below when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.card_cartitemaddon_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardCartitemaddonLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cartItemAddonOptionName;
      TextView cartItemAddonOptionName = ViewBindings.findChildViewById(rootView, id);
      if (cartItemAddonOptionName == null) {
        break missingId;
      }

      // No search is needed for layout because the root fills that role; a root of another type
      // fails here with a ClassCastException before the constructor runs.
      RelativeLayout layout = (RelativeLayout) rootView;

      return new CardCartitemaddonLayoutBinding((RelativeLayout) rootView, cartItemAddonOptionName,
          layout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
