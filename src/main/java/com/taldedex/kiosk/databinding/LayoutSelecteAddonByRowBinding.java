/*
 * Binds the RelativeLayout root of R.layout.layout_selecte_addon_by_row to 27 typed child
 * references: five LinearLayouts, nine TextViews, four ImageViews, four MaterialButtons, two
 * RelativeLayouts, two RecyclerViews and one CardView. The inflate overloads build the view tree
 * and pass it to bind. bind goes through the ids in a fixed order and stops at the first one it
 * cannot find; otherwise it hands every view to the private constructor. Callers reach the tree
 * only through getRoot and the public final fields, which never change after construction. No
 * listeners, adapters or text are set here.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;
import com.google.android.material.button.MaterialButton;

public final class LayoutSelecteAddonByRowBinding implements ViewBinding {
  /**
   * Returned by getRoot; typed as RelativeLayout because bind casts the view it receives to that
   * class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout addonDetailsDetailsD;

  /**
   * Only the widget is held; this class sets no adapter or layout manager, and a RecyclerView
   * lacking either shows no items, so the caller supplies both.
   */
  @NonNull
  public final RecyclerView addonOptionBigListRecyclerView;

  @NonNull
  public final RelativeLayout addonOptionNameDescRL;

  @NonNull
  public final ImageView backButtonIV;

  /**
   * botombuttonsLL and bottomBtnsLayout come from two distinct ids, so the layout must contain
   * both; finding one does not satisfy the other.
   */
  @NonNull
  public final LinearLayout botombuttonsLL;

  @NonNull
  public final LinearLayout bottomBtnsLayout;

  @NonNull
  public final LinearLayout itemDetailsD;

  @NonNull
  public final MaterialButton nextAddonBtn;

  @NonNull
  public final ImageView nextItemBtn;

  /**
   * Declared as TextView, so any TextView subclass carrying this id passes the lookup; the
   * MaterialButton fields accept only MaterialButton or a subclass.
   */
  @NonNull
  public final TextView noThanksBtn;

  @NonNull
  public final LinearLayout noThanksLL;

  @NonNull
  public final TextView orderNowBtn;

  /**
   * This is the androidx CardView; a view with this id of another class fails the assignment cast
   * in bind.
   */
  @NonNull
  public final CardView orderNowCardV;

  /**
   * Like addonOptionBigListRecyclerView, this list gets no adapter or layout manager from the
   * binding and stays empty until the caller configures it.
   */
  @NonNull
  public final RecyclerView portionBigListRecyclerView;

  @NonNull
  public final TextView portionTitleD;

  @NonNull
  public final MaterialButton prevAddonBtn;

  @NonNull
  public final ImageView previousItemBtn;

  @NonNull
  public final MaterialButton removeItemBtn;

  @NonNull
  public final TextView selectedItemAddonCatDesc2;

  @NonNull
  public final TextView selectedItemAddonCatName;

  @NonNull
  public final TextView selectedItemAddonCatName2;

  @NonNull
  public final TextView selectedItemDescriptionD;

  @NonNull
  public final ImageView selectedItemImageD;

  @NonNull
  public final TextView selectedItemNameD;

  @NonNull
  public final TextView selectedItemNameEdit;

  @NonNull
  public final MaterialButton skipCustomizationBtn;

  @NonNull
  public final LinearLayout topLayout;

  /**
   * Private, so bind is the only caller and every argument has already passed its null check; the
   * parameter order matches the lookup order in bind.
   */
  private LayoutSelecteAddonByRowBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout addonDetailsDetailsD,
      @NonNull RecyclerView addonOptionBigListRecyclerView,
      @NonNull RelativeLayout addonOptionNameDescRL, @NonNull ImageView backButtonIV,
      @NonNull LinearLayout botombuttonsLL, @NonNull LinearLayout bottomBtnsLayout,
      @NonNull LinearLayout itemDetailsD, @NonNull MaterialButton nextAddonBtn,
      @NonNull ImageView nextItemBtn, @NonNull TextView noThanksBtn,
      @NonNull LinearLayout noThanksLL, @NonNull TextView orderNowBtn,
      @NonNull CardView orderNowCardV, @NonNull RecyclerView portionBigListRecyclerView,
      @NonNull TextView portionTitleD, @NonNull MaterialButton prevAddonBtn,
      @NonNull ImageView previousItemBtn, @NonNull MaterialButton removeItemBtn,
      @NonNull TextView selectedItemAddonCatDesc2, @NonNull TextView selectedItemAddonCatName,
      @NonNull TextView selectedItemAddonCatName2, @NonNull TextView selectedItemDescriptionD,
      @NonNull ImageView selectedItemImageD, @NonNull TextView selectedItemNameD,
      @NonNull TextView selectedItemNameEdit, @NonNull MaterialButton skipCustomizationBtn,
      @NonNull LinearLayout topLayout) {
    this.rootView = rootView;
    this.addonDetailsDetailsD = addonDetailsDetailsD;
    this.addonOptionBigListRecyclerView = addonOptionBigListRecyclerView;
    this.addonOptionNameDescRL = addonOptionNameDescRL;
    this.backButtonIV = backButtonIV;
    this.botombuttonsLL = botombuttonsLL;
    this.bottomBtnsLayout = bottomBtnsLayout;
    this.itemDetailsD = itemDetailsD;
    this.nextAddonBtn = nextAddonBtn;
    this.nextItemBtn = nextItemBtn;
    this.noThanksBtn = noThanksBtn;
    this.noThanksLL = noThanksLL;
    this.orderNowBtn = orderNowBtn;
    this.orderNowCardV = orderNowCardV;
    this.portionBigListRecyclerView = portionBigListRecyclerView;
    this.portionTitleD = portionTitleD;
    this.prevAddonBtn = prevAddonBtn;
    this.previousItemBtn = previousItemBtn;
    this.removeItemBtn = removeItemBtn;
    this.selectedItemAddonCatDesc2 = selectedItemAddonCatDesc2;
    this.selectedItemAddonCatName = selectedItemAddonCatName;
    this.selectedItemAddonCatName2 = selectedItemAddonCatName2;
    this.selectedItemDescriptionD = selectedItemDescriptionD;
    this.selectedItemImageD = selectedItemImageD;
    this.selectedItemNameD = selectedItemNameD;
    this.selectedItemNameEdit = selectedItemNameEdit;
    this.skipCustomizationBtn = skipCustomizationBtn;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelecteAddonByRowBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent leaves the root detached and without parent-derived layout params; the
    // caller adds getRoot() to a container when needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSelecteAddonByRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false because attaching here would make inflate return parent, and bind
    // needs the layout's own root. attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_selecte_addon_by_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelecteAddonByRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.addonDetailsDetailsD;
      // This is the first lookup, so if several ids are absent, this one is reported ahead of the
      // rest. Reordering these blocks changes which id the exception names, but not whether bind
      // succeeds.
      RelativeLayout addonDetailsDetailsD = ViewBindings.findChildViewById(rootView, id);
      if (addonDetailsDetailsD == null) {
        break missingId;
      }

      id = R.id.addonOptionBigListRecyclerView;
      // The generic result is cast to RecyclerView on assignment; a view of another class with
      // this id throws ClassCastException here, which bypasses the missing-id message below.
      RecyclerView addonOptionBigListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (addonOptionBigListRecyclerView == null) {
        break missingId;
      }

      id = R.id.addonOptionNameDescRL;
      RelativeLayout addonOptionNameDescRL = ViewBindings.findChildViewById(rootView, id);
      if (addonOptionNameDescRL == null) {
        break missingId;
      }

      id = R.id.backButtonIV;
      ImageView backButtonIV = ViewBindings.findChildViewById(rootView, id);
      if (backButtonIV == null) {
        break missingId;
      }

      id = R.id.botombuttonsLL;
      // Each of the two bottom-area LinearLayouts is looked up separately; a layout that defines
      // only one of them fails at whichever comes first among the absent.
      LinearLayout botombuttonsLL = ViewBindings.findChildViewById(rootView, id);
      if (botombuttonsLL == null) {
        break missingId;
      }

      id = R.id.bottomBtnsLayout;
      LinearLayout bottomBtnsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomBtnsLayout == null) {
        break missingId;
      }

      id = R.id.itemDetailsD;
      LinearLayout itemDetailsD = ViewBindings.findChildViewById(rootView, id);
      if (itemDetailsD == null) {
        break missingId;
      }

      id = R.id.nextAddonBtn;
      MaterialButton nextAddonBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextAddonBtn == null) {
        break missingId;
      }

      id = R.id.nextItemBtn;
      ImageView nextItemBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextItemBtn == null) {
        break missingId;
      }

      id = R.id.noThanksBtn;
      // Both noThanksBtn and orderNowBtn are bound as TextView, so the layout may use a plain
      // TextView or any subclass for them.
      TextView noThanksBtn = ViewBindings.findChildViewById(rootView, id);
      if (noThanksBtn == null) {
        break missingId;
      }

      id = R.id.noThanksLL;
      LinearLayout noThanksLL = ViewBindings.findChildViewById(rootView, id);
      if (noThanksLL == null) {
        break missingId;
      }

      id = R.id.orderNowBtn;
      TextView orderNowBtn = ViewBindings.findChildViewById(rootView, id);
      if (orderNowBtn == null) {
        break missingId;
      }

      id = R.id.orderNowCardV;
      // The CardView check follows orderNowBtn; both must be present, and neither lookup depends
      // on one view being inside the other.
      CardView orderNowCardV = ViewBindings.findChildViewById(rootView, id);
      if (orderNowCardV == null) {
        break missingId;
      }

      id = R.id.portionBigListRecyclerView;
      RecyclerView portionBigListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (portionBigListRecyclerView == null) {
        break missingId;
      }

      id = R.id.portionTitleD;
      TextView portionTitleD = ViewBindings.findChildViewById(rootView, id);
      if (portionTitleD == null) {
        break missingId;
      }

      id = R.id.prevAddonBtn;
      MaterialButton prevAddonBtn = ViewBindings.findChildViewById(rootView, id);
      if (prevAddonBtn == null) {
        break missingId;
      }

      id = R.id.previousItemBtn;
      ImageView previousItemBtn = ViewBindings.findChildViewById(rootView, id);
      if (previousItemBtn == null) {
        break missingId;
      }

      id = R.id.removeItemBtn;
      MaterialButton removeItemBtn = ViewBindings.findChildViewById(rootView, id);
      if (removeItemBtn == null) {
        break missingId;
      }

      id = R.id.selectedItemAddonCatDesc2;
      TextView selectedItemAddonCatDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (selectedItemAddonCatDesc2 == null) {
        break missingId;
      }

      id = R.id.selectedItemAddonCatName;
      TextView selectedItemAddonCatName = ViewBindings.findChildViewById(rootView, id);
      if (selectedItemAddonCatName == null) {
        break missingId;
      }

      id = R.id.selectedItemAddonCatName2;
      TextView selectedItemAddonCatName2 = ViewBindings.findChildViewById(rootView, id);
      if (selectedItemAddonCatName2 == null) {
        break missingId;
      }

      id = R.id.selectedItemDescriptionD;
      TextView selectedItemDescriptionD = ViewBindings.findChildViewById(rootView, id);
      if (selectedItemDescriptionD == null) {
        break missingId;
      }

      id = R.id.selectedItemImageD;
      ImageView selectedItemImageD = ViewBindings.findChildViewById(rootView, id);
      if (selectedItemImageD == null) {
        break missingId;
      }

      id = R.id.selectedItemNameD;
      TextView selectedItemNameD = ViewBindings.findChildViewById(rootView, id);
      if (selectedItemNameD == null) {
        break missingId;
      }

      id = R.id.selectedItemNameEdit;
      // The three selectedItemName lookups use separate ids, so each of selectedItemNameD and
      // selectedItemNameEdit must exist on its own.
      TextView selectedItemNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (selectedItemNameEdit == null) {
        break missingId;
      }

      id = R.id.skipCustomizationBtn;
      MaterialButton skipCustomizationBtn = ViewBindings.findChildViewById(rootView, id);
      if (skipCustomizationBtn == null) {
        break missingId;
      }

      id = R.id.topLayout;
      // This is the last lookup; reaching the constructor call below means all 27 ids resolved to
      // non-null views.
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // The root cast happens only after every child lookup has succeeded; a root that is not a
      // RelativeLayout throws ClassCastException here instead of the missing-id exception.
      return new LayoutSelecteAddonByRowBinding((RelativeLayout) rootView, addonDetailsDetailsD,
          addonOptionBigListRecyclerView, addonOptionNameDescRL, backButtonIV, botombuttonsLL,
          bottomBtnsLayout, itemDetailsD, nextAddonBtn, nextItemBtn, noThanksBtn, noThanksLL,
          orderNowBtn, orderNowCardV, portionBigListRecyclerView, portionTitleD, prevAddonBtn,
          previousItemBtn, removeItemBtn, selectedItemAddonCatDesc2, selectedItemAddonCatName,
          selectedItemAddonCatName2, selectedItemDescriptionD, selectedItemImageD,
          selectedItemNameD, selectedItemNameEdit, skipCustomizationBtn, topLayout);
    }
    // This runs only after a break, with id still holding the failed lookup. Only the first
    // missing view in lookup order is reported, in a form such as "com.taldedex.kiosk:id/topLayout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
