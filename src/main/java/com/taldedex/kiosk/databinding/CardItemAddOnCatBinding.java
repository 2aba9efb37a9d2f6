/*
 * Holds typed references to the views of the card_item_add_on_cat layout: a RelativeLayout root,
 * two TextViews and a RecyclerView. Both inflate overloads build the view tree and pass its root
 * to bind. bind looks up each child by id once and stops at the first one it cannot find, so every
 * public field of a constructed instance is set and non-null.
 */
package com.taldedex.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;

public final class CardItemAddOnCatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final RecyclerView recyclerViewItemsAddonOption;

  @NonNull
  public final TextView reqd;

  private CardItemAddOnCatBinding(@NonNull RelativeLayout rootView, @NonNull TextView name,
      @NonNull RecyclerView recyclerViewItemsAddonOption, @NonNull TextView reqd) {
    this.rootView = rootView;
    this.name = name;
    this.recyclerViewItemsAddonOption = recyclerViewItemsAddonOption;
    this.reqd = reqd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemAddOnCatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardItemAddOnCatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params without
    // attaching, so root is always the inflated card; attaching is done by hand afterwards.
    // attachToParent true requires a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.card_item_add_on_cat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemAddOnCatBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was looked up last.
    int id;
    // Each lookup assigns id before searching, so a break leaves id naming the view that was not
    // found; only the first missing one, in the order below, is reported.
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.recyclerViewItemsAddonOption;
      RecyclerView recyclerViewItemsAddonOption = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewItemsAddonOption == null) {
        break missingId;
      }

      id = R.id.reqd;
      TextView reqd = ViewBindings.findChildViewById(rootView, id);
      if (reqd == null) {
        break missingId;
      }

      // The root is cast only after all three children are found; a root that is not a
      // RelativeLayout throws ClassCastException here.
      return new CardItemAddOnCatBinding((RelativeLayout) rootView, name,
          recyclerViewItemsAddonOption, reqd);
    }
    // Example: if name and the RecyclerView exist but reqd does not, id is R.id.reqd and the
    // message ends with its full "package:id/reqd" resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
