/*
 * Wraps the views of the layout_selected_item layout in one object, so callers reach each child
 * through a typed final field instead of looking up ids themselves. The inflate overloads build
 * the view tree, may add it to a parent, and hand the root to bind. bind finds every required
 * child under that root in a fixed order and passes them all to the private constructor. If a
 * child is absent it throws, naming the first id it could not find, so a built binding never holds
 * a missing view. The only state is these final view references, and the layout's top view must be
 * a RelativeLayout.
 */
package com.taldedex.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

/**
 * Instances come only from bind, since the constructor is private, and every field is final, so a
 * binding always points at the views it was built with.
 */
public final class LayoutSelectedItemBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which ViewBinding requires; it is typed
   * RelativeLayout because bind casts the root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field holds the child view found under the root for the matching layout id; bind
   * resolves all of them before building the object, so none is null and none can be reassigned.
   */
  @NonNull
  public final TextView addEditModificationTV;

  @NonNull
  public final LinearLayout addEditMoreItemAddonBtn;

  @NonNull
  public final ImageView addItemQty;

  @NonNull
  public final LinearLayout addToCartBtn;

  @NonNull
  public final LinearLayout addonsShimmerLayout;

  @NonNull
  public final ImageView backButtonToMenuPage;

  @NonNull
  public final ImageView cartImgSelectedItem;

  @NonNull
  public final LinearLayout cartItemLayout;

  @NonNull
  public final TextView cartItemOptionsCurrent2;

  @NonNull
  public final LinearLayout editItemAddonBtn;

  @NonNull
  public final CardView itemCard;

  @NonNull
  public final TextView itemQty;

  @NonNull
  public final EditText itemSpecialInstruction;

  @NonNull
  public final TextView labelAddToCart;

  @NonNull
  public final TextView labelPriceSelectedItemScreen;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final TextView looksGoodTV;

  @NonNull
  public final TextView minusQtyItemBtn;

  @NonNull
  public final LinearLayout nonClickable;

  @NonNull
  public final TextView plusIconAddToCart;

  @NonNull
  public final TextView plusQtyItemBtn;

  @NonNull
  public final LinearLayout portionLayout;

  @NonNull
  public final LinearLayout recommendedItemsLayout;

  /**
   * These three lists are only found here, not set up: nothing in this class gives them an adapter
   * or layout manager, so they show nothing until a caller does.
   */
  @NonNull
  public final RecyclerView recyclerViewItemPortion;

  @NonNull
  public final RecyclerView recyclerViewItemsAddon;

  @NonNull
  public final RecyclerView recyclerViewRecommendedItems;

  @NonNull
  public final MaterialButton removeItemBtnItemSelectedView;

  @NonNull
  public final ImageView removeItemQty;

  @NonNull
  public final TextView selectedItemDescription;

  @NonNull
  public final ImageView selectedItemImage;

  @NonNull
  public final ImageView selectedItemImage2;

  @NonNull
  public final TextView selectedItemName;

  @NonNull
  public final TextView selectedItemName2;

  @NonNull
  public final TextView selectedItemPrice;

  @NonNull
  public final TextView selectedItemPrice2;

  @NonNull
  public final TextView selectedItemQty;

  @NonNull
  public final LinearLayout showAllOptionBtn;

  @NonNull
  public final CardView specialInstrCard;

  @NonNull
  public final LinearLayout specialInstrLL;

  @NonNull
  public final TextView specialInstrNote;

  @NonNull
  public final TextView specialInstrTitle;

  @NonNull
  public final LinearLayout specialIntrLayout;

  @NonNull
  public final LinearLayout totalPriceLayout;

  @NonNull
  public final TextView viewMoreOptionTextView;

  @NonNull
  public final LinearLayout viewMoreOptionsBtn;

  /**
   * Takes every view already resolved by bind, in field order; it does no lookup or null check of
   * its own, so keeping it private and called only from bind upholds the all-or-nothing rule.
   */
  private LayoutSelectedItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addEditModificationTV, @NonNull LinearLayout addEditMoreItemAddonBtn,
      @NonNull ImageView addItemQty, @NonNull LinearLayout addToCartBtn,
      @NonNull LinearLayout addonsShimmerLayout, @NonNull ImageView backButtonToMenuPage,
      @NonNull ImageView cartImgSelectedItem, @NonNull LinearLayout cartItemLayout,
      @NonNull TextView cartItemOptionsCurrent2, @NonNull LinearLayout editItemAddonBtn,
      @NonNull CardView itemCard, @NonNull TextView itemQty,
      @NonNull EditText itemSpecialInstruction, @NonNull TextView labelAddToCart,
      @NonNull TextView labelPriceSelectedItemScreen, @NonNull LinearLayout listLayout,
      @NonNull TextView looksGoodTV, @NonNull TextView minusQtyItemBtn,
      @NonNull LinearLayout nonClickable, @NonNull TextView plusIconAddToCart,
      @NonNull TextView plusQtyItemBtn, @NonNull LinearLayout portionLayout,
      @NonNull LinearLayout recommendedItemsLayout,
      @NonNull RecyclerView recyclerViewItemPortion, @NonNull RecyclerView recyclerViewItemsAddon,
      @NonNull RecyclerView recyclerViewRecommendedItems,
      @NonNull MaterialButton removeItemBtnItemSelectedView, @NonNull ImageView removeItemQty,
      @NonNull TextView selectedItemDescription, @NonNull ImageView selectedItemImage,
      @NonNull ImageView selectedItemImage2, @NonNull TextView selectedItemName,
      @NonNull TextView selectedItemName2, @NonNull TextView selectedItemPrice,
      @NonNull TextView selectedItemPrice2, @NonNull TextView selectedItemQty,
      @NonNull LinearLayout showAllOptionBtn, @NonNull CardView specialInstrCard,
      @NonNull LinearLayout specialInstrLL, @NonNull TextView specialInstrNote,
      @NonNull TextView specialInstrTitle, @NonNull LinearLayout specialIntrLayout,
      @NonNull LinearLayout totalPriceLayout, @NonNull TextView viewMoreOptionTextView,
      @NonNull LinearLayout viewMoreOptionsBtn) {
    // Plain stores with no checks; the @NonNull marks are not enforced at run time, so only the
    // checks in bind keep nulls out.
    this.rootView = rootView;
    this.addEditModificationTV = addEditModificationTV;
    this.addEditMoreItemAddonBtn = addEditMoreItemAddonBtn;
    this.addItemQty = addItemQty;
    this.addToCartBtn = addToCartBtn;
    this.addonsShimmerLayout = addonsShimmerLayout;
    this.backButtonToMenuPage = backButtonToMenuPage;
    this.cartImgSelectedItem = cartImgSelectedItem;
    this.cartItemLayout = cartItemLayout;
    this.cartItemOptionsCurrent2 = cartItemOptionsCurrent2;
    this.editItemAddonBtn = editItemAddonBtn;
    this.itemCard = itemCard;
    this.itemQty = itemQty;
    this.itemSpecialInstruction = itemSpecialInstruction;
    this.labelAddToCart = labelAddToCart;
    this.labelPriceSelectedItemScreen = labelPriceSelectedItemScreen;
    this.listLayout = listLayout;
    this.looksGoodTV = looksGoodTV;
    this.minusQtyItemBtn = minusQtyItemBtn;
    this.nonClickable = nonClickable;
    this.plusIconAddToCart = plusIconAddToCart;
    this.plusQtyItemBtn = plusQtyItemBtn;
    this.portionLayout = portionLayout;
    this.recommendedItemsLayout = recommendedItemsLayout;
    this.recyclerViewItemPortion = recyclerViewItemPortion;
    this.recyclerViewItemsAddon = recyclerViewItemsAddon;
    this.recyclerViewRecommendedItems = recyclerViewRecommendedItems;
    this.removeItemBtnItemSelectedView = removeItemBtnItemSelectedView;
    this.removeItemQty = removeItemQty;
    this.selectedItemDescription = selectedItemDescription;
    this.selectedItemImage = selectedItemImage;
    this.selectedItemImage2 = selectedItemImage2;
    this.selectedItemName = selectedItemName;
    this.selectedItemName2 = selectedItemName2;
    this.selectedItemPrice = selectedItemPrice;
    this.selectedItemPrice2 = selectedItemPrice2;
    this.selectedItemQty = selectedItemQty;
    this.showAllOptionBtn = showAllOptionBtn;
    this.specialInstrCard = specialInstrCard;
    this.specialInstrLL = specialInstrLL;
    this.specialInstrNote = specialInstrNote;
    this.specialInstrTitle = specialInstrTitle;
    this.specialIntrLayout = specialIntrLayout;
    this.totalPriceLayout = totalPriceLayout;
    this.viewMoreOptionTextView = viewMoreOptionTextView;
    this.viewMoreOptionsBtn = viewMoreOptionsBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelectedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is used directly to add the
   * root.
   */
  @NonNull
  public static LayoutSelectedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params of parent's type from
    // the XML without adding the view, so the root keeps its declared size and margins when it is
    // added below.
    View root = inflater.inflate(R.layout.layout_selected_item, parent, false);
    // Adding the view here rather than through the inflater keeps root pointing at the inflated
    // top view; an inflater asked to attach returns parent instead, which bind could not use as
    // this layout's root.
    if (attachToParent) {
      parent.addView(root);
    }
    // When attachToParent is true the root is already in parent before bind checks its children,
    // so a missing id throws after the view was added.
    return bind(root);
  }

  @NonNull
  public static LayoutSelectedItemBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found, for the error message.
    int id;
    // The labelled block gives every failure one exit: break jumps to the code after the block,
    // while success returns from inside it, so the throw below runs only when a view is missing.
    missingId: {
      // Lookups run in field order, so when several ids are absent the message names the first in
      // this order; for example, if both itemQty and looksGoodTV are missing, itemQty is checked
      // first and is the one reported.
      id = R.id.addEditModificationTV;
      // findChildViewById searches the views under rootView and returns null when none carries the
      // id; the type comes only from this assignment, so a child of a different class fails with
      // ClassCastException rather than a null result.
      TextView addEditModificationTV = ViewBindings.findChildViewById(rootView, id);
      if (addEditModificationTV == null) {
        break missingId;
      }

      id = R.id.addEditMoreItemAddonBtn;
      LinearLayout addEditMoreItemAddonBtn = ViewBindings.findChildViewById(rootView, id);
      if (addEditMoreItemAddonBtn == null) {
        break missingId;
      }

      id = R.id.addItemQty;
      ImageView addItemQty = ViewBindings.findChildViewById(rootView, id);
      if (addItemQty == null) {
        break missingId;
      }

      id = R.id.addToCartBtn;
      LinearLayout addToCartBtn = ViewBindings.findChildViewById(rootView, id);
      if (addToCartBtn == null) {
        break missingId;
      }

      id = R.id.addonsShimmerLayout;
      LinearLayout addonsShimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (addonsShimmerLayout == null) {
        break missingId;
      }

      id = R.id.backButtonToMenuPage;
      ImageView backButtonToMenuPage = ViewBindings.findChildViewById(rootView, id);
      if (backButtonToMenuPage == null) {
        break missingId;
      }

      id = R.id.cartImgSelectedItem;
      ImageView cartImgSelectedItem = ViewBindings.findChildViewById(rootView, id);
      if (cartImgSelectedItem == null) {
        break missingId;
      }

      id = R.id.cartItemLayout;
      LinearLayout cartItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (cartItemLayout == null) {
        break missingId;
      }

      id = R.id.cartItemOptionsCurrent2;
      TextView cartItemOptionsCurrent2 = ViewBindings.findChildViewById(rootView, id);
      if (cartItemOptionsCurrent2 == null) {
        break missingId;
      }

      id = R.id.editItemAddonBtn;
      LinearLayout editItemAddonBtn = ViewBindings.findChildViewById(rootView, id);
      if (editItemAddonBtn == null) {
        break missingId;
      }

      id = R.id.itemCard;
      CardView itemCard = ViewBindings.findChildViewById(rootView, id);
      if (itemCard == null) {
        break missingId;
      }

      id = R.id.itemQty;
      TextView itemQty = ViewBindings.findChildViewById(rootView, id);
      if (itemQty == null) {
        break missingId;
      }

      // EditText extends TextView, but the declared type still matters: a plain TextView under
      // this id would fail the cast at this assignment.
      id = R.id.itemSpecialInstruction;
      EditText itemSpecialInstruction = ViewBindings.findChildViewById(rootView, id);
      if (itemSpecialInstruction == null) {
        break missingId;
      }

      id = R.id.labelAddToCart;
      TextView labelAddToCart = ViewBindings.findChildViewById(rootView, id);
      if (labelAddToCart == null) {
        break missingId;
      }

      id = R.id.labelPriceSelectedItemScreen;
      TextView labelPriceSelectedItemScreen = ViewBindings.findChildViewById(rootView, id);
      if (labelPriceSelectedItemScreen == null) {
        break missingId;
      }

      id = R.id.listLayout;
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.looksGoodTV;
      TextView looksGoodTV = ViewBindings.findChildViewById(rootView, id);
      if (looksGoodTV == null) {
        break missingId;
      }

      id = R.id.minusQtyItemBtn;
      TextView minusQtyItemBtn = ViewBindings.findChildViewById(rootView, id);
      if (minusQtyItemBtn == null) {
        break missingId;
      }

      id = R.id.nonClickable;
      LinearLayout nonClickable = ViewBindings.findChildViewById(rootView, id);
      if (nonClickable == null) {
        break missingId;
      }

      id = R.id.plusIconAddToCart;
      TextView plusIconAddToCart = ViewBindings.findChildViewById(rootView, id);
      if (plusIconAddToCart == null) {
        break missingId;
      }

      id = R.id.plusQtyItemBtn;
      TextView plusQtyItemBtn = ViewBindings.findChildViewById(rootView, id);
      if (plusQtyItemBtn == null) {
        break missingId;
      }

      id = R.id.portionLayout;
      LinearLayout portionLayout = ViewBindings.findChildViewById(rootView, id);
      if (portionLayout == null) {
        break missingId;
      }

      id = R.id.recommendedItemsLayout;
      LinearLayout recommendedItemsLayout = ViewBindings.findChildViewById(rootView, id);
      if (recommendedItemsLayout == null) {
        break missingId;
      }

      id = R.id.recyclerViewItemPortion;
      RecyclerView recyclerViewItemPortion = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewItemPortion == null) {
        break missingId;
      }

      id = R.id.recyclerViewItemsAddon;
      RecyclerView recyclerViewItemsAddon = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewItemsAddon == null) {
        break missingId;
      }

      id = R.id.recyclerViewRecommendedItems;
      RecyclerView recyclerViewRecommendedItems = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewRecommendedItems == null) {
        break missingId;
      }

      // The view under this id must be a MaterialButton or a subclass for the cast to succeed; a
      // plain Button would fail.
      id = R.id.removeItemBtnItemSelectedView;
      MaterialButton removeItemBtnItemSelectedView = ViewBindings.findChildViewById(rootView, id);
      if (removeItemBtnItemSelectedView == null) {
        break missingId;
      }

      id = R.id.removeItemQty;
      ImageView removeItemQty = ViewBindings.findChildViewById(rootView, id);
      if (removeItemQty == null) {
        break missingId;
      }

      id = R.id.selectedItemDescription;
      TextView selectedItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (selectedItemDescription == null) {
        break missingId;
      }

      id = R.id.selectedItemImage;
      ImageView selectedItemImage = ViewBindings.findChildViewById(rootView, id);
      if (selectedItemImage == null) {
        break missingId;
      }

      id = R.id.selectedItemImage2;
      ImageView selectedItemImage2 = ViewBindings.findChildViewById(rootView, id);
      if (selectedItemImage2 == null) {
        break missingId;
      }

      id = R.id.selectedItemName;
      TextView selectedItemName = ViewBindings.findChildViewById(rootView, id);
      if (selectedItemName == null) {
        break missingId;
      }

      id = R.id.selectedItemName2;
      TextView selectedItemName2 = ViewBindings.findChildViewById(rootView, id);
      if (selectedItemName2 == null) {
        break missingId;
      }

      id = R.id.selectedItemPrice;
      TextView selectedItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (selectedItemPrice == null) {
        break missingId;
      }

      id = R.id.selectedItemPrice2;
      TextView selectedItemPrice2 = ViewBindings.findChildViewById(rootView, id);
      if (selectedItemPrice2 == null) {
        break missingId;
      }

      id = R.id.selectedItemQty;
      TextView selectedItemQty = ViewBindings.findChildViewById(rootView, id);
      if (selectedItemQty == null) {
        break missingId;
      }

      id = R.id.showAllOptionBtn;
      LinearLayout showAllOptionBtn = ViewBindings.findChildViewById(rootView, id);
      if (showAllOptionBtn == null) {
        break missingId;
      }

      id = R.id.specialInstrCard;
      CardView specialInstrCard = ViewBindings.findChildViewById(rootView, id);
      if (specialInstrCard == null) {
        break missingId;
      }

      id = R.id.specialInstrLL;
      LinearLayout specialInstrLL = ViewBindings.findChildViewById(rootView, id);
      if (specialInstrLL == null) {
        break missingId;
      }

      id = R.id.specialInstrNote;
      TextView specialInstrNote = ViewBindings.findChildViewById(rootView, id);
      if (specialInstrNote == null) {
        break missingId;
      }

      id = R.id.specialInstrTitle;
      TextView specialInstrTitle = ViewBindings.findChildViewById(rootView, id);
      if (specialInstrTitle == null) {
        break missingId;
      }

      id = R.id.specialIntrLayout;
      LinearLayout specialIntrLayout = ViewBindings.findChildViewById(rootView, id);
      if (specialIntrLayout == null) {
        break missingId;
      }

      id = R.id.totalPriceLayout;
      LinearLayout totalPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceLayout == null) {
        break missingId;
      }

      // The resource entry uses underscores while the field is camelCase, so a failure here
      // reports view_more_option_textView, not the field name.
      id = R.id.view_more_option_textView;
      TextView viewMoreOptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (viewMoreOptionTextView == null) {
        break missingId;
      }

      id = R.id.viewMoreOptionsBtn;
      LinearLayout viewMoreOptionsBtn = ViewBindings.findChildViewById(rootView, id);
      if (viewMoreOptionsBtn == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a RelativeLayout;
      // all 45 child views passed here are non-null because each was checked above.
      return new LayoutSelectedItemBinding((RelativeLayout) rootView, addEditModificationTV,
          addEditMoreItemAddonBtn, addItemQty, addToCartBtn, addonsShimmerLayout,
          backButtonToMenuPage, cartImgSelectedItem, cartItemLayout, cartItemOptionsCurrent2,
          editItemAddonBtn, itemCard, itemQty, itemSpecialInstruction, labelAddToCart,
          labelPriceSelectedItemScreen, listLayout, looksGoodTV, minusQtyItemBtn, nonClickable,
          plusIconAddToCart, plusQtyItemBtn, portionLayout, recommendedItemsLayout,
          recyclerViewItemPortion, recyclerViewItemsAddon, recyclerViewRecommendedItems,
          removeItemBtnItemSelectedView, removeItemQty, selectedItemDescription, selectedItemImage,
          selectedItemImage2, selectedItemName, selectedItemName2, selectedItemPrice,
          selectedItemPrice2, selectedItemQty, showAllOptionBtn, specialInstrCard, specialInstrLL,
          specialInstrNote, specialInstrTitle, specialIntrLayout, totalPriceLayout,
          viewMoreOptionTextView, viewMoreOptionsBtn);
    }
    // getResourceName returns the package:type/entry form, for example com.taldedex.kiosk:id/itemQty,
    // so the message names the layout id rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends in an exception rather than a null return, which keeps the @NonNull
    // result of bind; callers can never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
