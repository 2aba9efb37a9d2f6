/*
 * Gives typed access to the views of one add-on item card: a name, a price, two Spinner and
 * arrow-icon pairs and their wrapping layouts. inflate builds the tree from
 * R.layout.card_addonitem_layout_woi and passes it to bind. bind looks up all nine children and
 * then calls the private constructor, and getRoot returns the outer RelativeLayout.
 */
package com.taldedex.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;

public final class CardAddonitemLayoutWoiBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Spinner addOnModifiersContainer1;

  @NonNull
  public final Spinner addOnModifiersContainer2;

  @NonNull
  public final TextView itemName1;

  /**
   * A child RelativeLayout found by its own id, a different view from the root held in rootView.
   */
  @NonNull
  public final RelativeLayout layout1;

  @NonNull
  public final LinearLayout modifier1withArrow;

  @NonNull
  public final LinearLayout modifier2withArrow;

  @NonNull
  public final TextView price1;

  @NonNull
  public final ImageView spinnerArrowDown;

  @NonNull
  public final ImageView spinnerArrowDown2;

  /**
   * Private, so instances come only from bind once all nine views are found.
   */
  private CardAddonitemLayoutWoiBinding(@NonNull RelativeLayout rootView,
      @NonNull Spinner addOnModifiersContainer1, @NonNull Spinner addOnModifiersContainer2,
      @NonNull TextView itemName1, @NonNull RelativeLayout layout1,
      @NonNull LinearLayout modifier1withArrow, @NonNull LinearLayout modifier2withArrow,
      @NonNull TextView price1, @NonNull ImageView spinnerArrowDown,
      @NonNull ImageView spinnerArrowDown2) {
    this.rootView = rootView;
    this.addOnModifiersContainer1 = addOnModifiersContainer1;
    this.addOnModifiersContainer2 = addOnModifiersContainer2;
    this.itemName1 = itemName1;
    this.layout1 = layout1;
    this.modifier1withArrow = modifier1withArrow;
    this.modifier2withArrow = modifier2withArrow;
    this.price1 = price1;
    this.spinnerArrowDown = spinnerArrowDown;
    this.spinnerArrowDown2 = spinnerArrowDown2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardAddonitemLayoutWoiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardAddonitemLayoutWoiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the parent only shapes the layout parameters. The add
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.card_addonitem_layout_woi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any add, so a card that lacks a view has already been added to the parent when
    // bind throws.
    return bind(root);
  }

  @NonNull
  public static CardAddonitemLayoutWoiBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a required view is missing.
    int id;
    // Nine lookups run in this fixed order, and each sets id before it searches. The first miss
    // breaks out with that id; for instance, if price1 is absent, id ends as R.id.price1, and
    // spinnerArrowDown and spinnerArrowDown2 are never searched. A view found with the right id
    // but the wrong class throws ClassCastException at its assignment instead.
    missingId: {
      id = R.id.addOnModifiersContainer1;
      Spinner addOnModifiersContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (addOnModifiersContainer1 == null) {
        break missingId;
      }

      id = R.id.addOnModifiersContainer2;
      Spinner addOnModifiersContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (addOnModifiersContainer2 == null) {
        break missingId;
      }

      id = R.id.itemName1;
      TextView itemName1 = ViewBindings.findChildViewById(rootView, id);
      if (itemName1 == null) {
        break missingId;
      }

      id = R.id.layout1;
      RelativeLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.modifier1withArrow;
      LinearLayout modifier1withArrow = ViewBindings.findChildViewById(rootView, id);
      if (modifier1withArrow == null) {
        break missingId;
      }

      id = R.id.modifier2withArrow;
      LinearLayout modifier2withArrow = ViewBindings.findChildViewById(rootView, id);
      if (modifier2withArrow == null) {
        break missingId;
      }

      id = R.id.price1;
      TextView price1 = ViewBindings.findChildViewById(rootView, id);
      if (price1 == null) {
        break missingId;
      }

      id = R.id.spinnerArrowDown;
      ImageView spinnerArrowDown = ViewBindings.findChildViewById(rootView, id);
      if (spinnerArrowDown == null) {
        break missingId;
      }

      id = R.id.spinnerArrowDown2;
      ImageView spinnerArrowDown2 = ViewBindings.findChildViewById(rootView, id);
      if (spinnerArrowDown2 == null) {
        break missingId;
      }

      // Runs only after all lookups succeed; the root must be a RelativeLayout, or this cast
      // throws ClassCastException.
      return new CardAddonitemLayoutWoiBinding((RelativeLayout) rootView, addOnModifiersContainer1,
          addOnModifiersContainer2, itemName1, layout1, modifier1withArrow, modifier2withArrow,
          price1, spinnerArrowDown, spinnerArrowDown2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException whose message includes the resource name of the first view
    // that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
