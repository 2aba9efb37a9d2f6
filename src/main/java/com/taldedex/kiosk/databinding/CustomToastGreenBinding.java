/*
 * Binds the green toast layout: the root LinearLayout and one required TextView, textMsg. Both
 * inflate overloads end in bind, which returns the binding only if textMsg is found and the root
 * is a LinearLayout, and otherwise throws.
 */
package com.taldedex.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;

public final class CustomToastGreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textMsg;

  private CustomToastGreenBinding(@NonNull LinearLayout rootView, @NonNull TextView textMsg) {
    this.rootView = rootView;
    this.textMsg = textMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomToastGreenBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, which suits a view that is shown apart from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomToastGreenBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attaching is left to addView so that bind gets the LinearLayout root; a true attachToParent
    // with a null parent fails at that call.
    View root = inflater.inflate(R.layout.custom_toast_green, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomToastGreenBinding bind(@NonNull View rootView) {
    // Looks up the required child view; its id is reported if it is missing.
    int id;
    missingId: {
      id = R.id.textMsg;
      TextView textMsg = ViewBindings.findChildViewById(rootView, id);
      if (textMsg == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with any other top-level view type throws
      // ClassCastException here.
      return new CustomToastGreenBinding((LinearLayout) rootView, textMsg);
    }
    // With a single lookup, id here is always R.id.textMsg, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
