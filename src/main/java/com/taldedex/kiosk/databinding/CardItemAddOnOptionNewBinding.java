/*
 * Holds typed references to the fifteen child views of the card_item_add_on_option_new layout
 * under a RelativeLayout root: text views for the add label, name, price and stock state, image
 * views, two Spinners with their arrow images and LinearLayout wrappers, and two RelativeLayout
 * sections. inflate builds the tree and hands the root to bind, which checks the children in a
 * fixed order and throws on the first one it cannot find. A binding that exists therefore has
 * every field non-null, and the caller chooses what to show or hide through these fields.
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

public final class CardItemAddOnOptionNewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addItemText;

  /**
   * Spinner typing is enforced only by the generic lookup's inferred type; a view under this id
   * that is not a Spinner fails with ClassCastException in bind.
   */
  @NonNull
  public final Spinner addOnModifiersContainer1Big;

  @NonNull
  public final Spinner addOnModifiersContainer2Big;

  @NonNull
  public final ImageView checkIc1;

  @NonNull
  public final ImageView image;

  /**
   * Same object as rootView, taken from the root itself rather than found by id.
   */
  @NonNull
  public final RelativeLayout layout;

  /**
   * layoutWithImg and layoutWithoutImg are both required children; bind fails if either id is
   * absent, even if only one is ever shown.
   */
  @NonNull
  public final RelativeLayout layoutWithImg;

  @NonNull
  public final RelativeLayout layoutWithoutImg;

  @NonNull
  public final LinearLayout modifier1withArrowBig;

  @NonNull
  public final LinearLayout modifier2withArrowBig;

  @NonNull
  public final TextView name;

  /**
   * A TextView here, so code that sets this field's text or visibility works on a single view.
   */
  @NonNull
  public final TextView outOfStockLayout;

  @NonNull
  public final TextView price;

  @NonNull
  public final ImageView spinnerArrowDown2Big;

  @NonNull
  public final ImageView spinnerArrowDownBig;

  /**
   * Takes each view already found by bind; nothing is checked here, so this stays private to keep
   * the non-null rule held by bind.
   */
  private CardItemAddOnOptionNewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addItemText, @NonNull Spinner addOnModifiersContainer1Big,
      @NonNull Spinner addOnModifiersContainer2Big, @NonNull ImageView checkIc1,
      @NonNull ImageView image, @NonNull RelativeLayout layout,
      @NonNull RelativeLayout layoutWithImg, @NonNull RelativeLayout layoutWithoutImg,
      @NonNull LinearLayout modifier1withArrowBig, @NonNull LinearLayout modifier2withArrowBig,
      @NonNull TextView name, @NonNull TextView outOfStockLayout, @NonNull TextView price,
      @NonNull ImageView spinnerArrowDown2Big, @NonNull ImageView spinnerArrowDownBig) {
    this.rootView = rootView;
    this.addItemText = addItemText;
    this.addOnModifiersContainer1Big = addOnModifiersContainer1Big;
    this.addOnModifiersContainer2Big = addOnModifiersContainer2Big;
    this.checkIc1 = checkIc1;
    this.image = image;
    this.layout = layout;
    this.layoutWithImg = layoutWithImg;
    this.layoutWithoutImg = layoutWithoutImg;
    this.modifier1withArrowBig = modifier1withArrowBig;
    this.modifier2withArrowBig = modifier2withArrowBig;
    this.name = name;
    this.outOfStockLayout = outOfStockLayout;
    this.price = price;
    this.spinnerArrowDown2Big = spinnerArrowDown2Big;
    this.spinnerArrowDownBig = spinnerArrowDownBig;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemAddOnOptionNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardItemAddOnOptionNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation; when attachToParent is true the root is
    // added with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.card_item_add_on_option_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemAddOnOptionNewBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was looked up last.
    int id;
    // id always holds the id of the lookup in progress, so a break leaves it naming the missing
    // view; lookups run in field order and only the first failure is reported.
    missingId: {
      id = R.id.addItemText;
      TextView addItemText = ViewBindings.findChildViewById(rootView, id);
      if (addItemText == null) {
        break missingId;
      }

      id = R.id.addOnModifiersContainer1Big;
      Spinner addOnModifiersContainer1Big = ViewBindings.findChildViewById(rootView, id);
      if (addOnModifiersContainer1Big == null) {
        break missingId;
      }

      id = R.id.addOnModifiersContainer2Big;
      Spinner addOnModifiersContainer2Big = ViewBindings.findChildViewById(rootView, id);
      if (addOnModifiersContainer2Big == null) {
        break missingId;
      }

      id = R.id.checkIc1;
      ImageView checkIc1 = ViewBindings.findChildViewById(rootView, id);
      if (checkIc1 == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Cast here, between the image and layoutWithImg lookups; a root of another type throws
      // ClassCastException before the remaining children are checked.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.layoutWithImg;
      RelativeLayout layoutWithImg = ViewBindings.findChildViewById(rootView, id);
      if (layoutWithImg == null) {
        break missingId;
      }

      id = R.id.layoutWithoutImg;
      RelativeLayout layoutWithoutImg = ViewBindings.findChildViewById(rootView, id);
      if (layoutWithoutImg == null) {
        break missingId;
      }

      id = R.id.modifier1withArrowBig;
      LinearLayout modifier1withArrowBig = ViewBindings.findChildViewById(rootView, id);
      if (modifier1withArrowBig == null) {
        break missingId;
      }

      id = R.id.modifier2withArrowBig;
      LinearLayout modifier2withArrowBig = ViewBindings.findChildViewById(rootView, id);
      if (modifier2withArrowBig == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.outOfStockLayout;
      TextView outOfStockLayout = ViewBindings.findChildViewById(rootView, id);
      if (outOfStockLayout == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.spinnerArrowDown2Big;
      ImageView spinnerArrowDown2Big = ViewBindings.findChildViewById(rootView, id);
      if (spinnerArrowDown2Big == null) {
        break missingId;
      }

      id = R.id.spinnerArrowDownBig;
      ImageView spinnerArrowDownBig = ViewBindings.findChildViewById(rootView, id);
      if (spinnerArrowDownBig == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded.
      return new CardItemAddOnOptionNewBinding((RelativeLayout) rootView, addItemText,
          addOnModifiersContainer1Big, addOnModifiersContainer2Big, checkIc1, image, layout,
          layoutWithImg, layoutWithoutImg, modifier1withArrowBig, modifier2withArrowBig, name,
          outOfStockLayout, price, spinnerArrowDown2Big, spinnerArrowDownBig);
    }
    // Example: if every view up to name is found but outOfStockLayout is absent, id is
    // R.id.outOfStockLayout and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
