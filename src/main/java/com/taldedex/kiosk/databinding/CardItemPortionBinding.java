/*
 * Holds typed references to the views of the card_item_portion layout: a RelativeLayout root, a
 * LinearLayout card and two TextViews for a portion's name and price. Callers get an instance from
 * either inflate overload, which builds the view tree and passes it to bind, or they call bind
 * directly on a tree they already have. bind looks up each required child by id and throws before
 * constructing anything if one is absent, so every public field is set exactly once and is
 * non-null afterwards.
 */
package com.taldedex.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;

public final class CardItemPortionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the same object as rootView, because bind fills it by casting the root rather than by
   * looking up an id.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final LinearLayout portionCard;

  @NonNull
  public final TextView portionName;

  @NonNull
  public final TextView portionPrice;

  private CardItemPortionBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout layout,
      @NonNull LinearLayout portionCard, @NonNull TextView portionName,
      @NonNull TextView portionPrice) {
    this.rootView = rootView;
    this.layout = layout;
    this.portionCard = portionCard;
    this.portionName = portionName;
    this.portionPrice = portionPrice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemPortionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with attachToParent false inflates the tree unattached, with no parent
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardItemPortionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout parameters for
    // the root; attaching happens in the next step, which means parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.card_item_portion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemPortionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step writes its id into id before searching, so when a break leaves this block the
    // message below names the first view that is missing. For example, a tree without portionName
    // reports that id, and portionPrice is never searched for.
    missingId: {
      // If the root is not a RelativeLayout, the code fails here with ClassCastException, before
      // any id is checked.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.portionCard;
      LinearLayout portionCard = ViewBindings.findChildViewById(rootView, id);
      if (portionCard == null) {
        break missingId;
      }

      id = R.id.portionName;
      TextView portionName = ViewBindings.findChildViewById(rootView, id);
      if (portionName == null) {
        break missingId;
      }

      id = R.id.portionPrice;
      TextView portionPrice = ViewBindings.findChildViewById(rootView, id);
      if (portionPrice == null) {
        break missingId;
      }

      return new CardItemPortionBinding((RelativeLayout) rootView, layout, portionCard, portionName,
          portionPrice);
    }
    // This point is reached only through a break. getResourceName turns the numeric id into its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
