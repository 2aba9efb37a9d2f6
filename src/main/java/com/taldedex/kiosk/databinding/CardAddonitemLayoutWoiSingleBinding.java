/*
 * Holds the same set of card views as CardAddonitemLayoutWoiBinding: a name, a price, two Spinner
 * and arrow-icon pairs, their wrapping layouts and a child RelativeLayout. The difference is that
 * the tree comes from R.layout.card_addonitem_layout_woi_single. The flow is the same: inflate
 * builds the tree, bind checks each child and then calls the private constructor, and getRoot
 * returns the outer RelativeLayout.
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

public final class CardAddonitemLayoutWoiSingleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Spinner addOnModifiersContainer1;

  @NonNull
  public final Spinner addOnModifiersContainer2;

  @NonNull
  public final TextView itemName1;

  /**
   * Found by id as a child of the root, so it is a separate view from rootView.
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
   * Private; bind is the only caller, and it passes only views it has already found.
   */
  private CardAddonitemLayoutWoiSingleBinding(@NonNull RelativeLayout rootView,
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
  public static CardAddonitemLayoutWoiSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardAddonitemLayoutWoiSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates the single-card layout without attaching, so the parent only supplies layout
    // parameters. Calling with attachToParent true and a null parent fails at addView.
    View root = inflater.inflate(R.layout.card_addonitem_layout_woi_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Called whether or not the add took place, so both inflate paths apply the same view checks.
    return bind(root);
  }

  @NonNull
  public static CardAddonitemLayoutWoiSingleBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a required view is missing.
    int id;
    // The nine lookups use the same ids, in the same order, as the other card binding. id keeps
    // the id just searched, so a break reports it. For example, if modifier2withArrow is absent,
    // id ends as R.id.modifier2withArrow and the last three lookups are skipped.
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

      // Reached only with every view present; the cast throws ClassCastException if the root is
      // not a RelativeLayout.
      return new CardAddonitemLayoutWoiSingleBinding((RelativeLayout) rootView,
          addOnModifiersContainer1, addOnModifiersContainer2, itemName1, layout1,
          modifier1withArrow, modifier2withArrow, price1, spinnerArrowDown, spinnerArrowDown2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as an unchecked NullPointerException that names the first absent view, so a layout
    // change that drops a view shows up at bind time, not at its first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
