/*
 * Binds the views of the activity_menu layout to typed final fields so callers reach them without
 * their own lookups. Either inflate method builds the view tree and hands its root to bind. bind
 * looks up each required child by id in a fixed order and, at the first one absent, throws with
 * that id's resource name. On success the private constructor stores the root and every child.
 * Nothing reassigns them afterward, so one instance stays tied to one view tree.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;

/**
 * Holds one field per required child id plus the RelativeLayout root; instances come only from
 * bind, because the constructor is private.
 */
public final class ActivityMenuBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as menuRelativeLayout, because bind passes rootView
   * for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout addToCartBtn;

  @NonNull
  public final LinearLayout addonSelectLayout;

  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final LinearLayout bannerLayout;

  @NonNull
  public final LinearLayout bottomCartLayout;

  @NonNull
  public final LinearLayout bottomCurrentItemCartLayout;

  @NonNull
  public final LinearLayout menuLayout;

  /**
   * Not found by an id lookup: bind assigns the root view itself here, so this field and getRoot()
   * give the same view.
   */
  @NonNull
  public final RelativeLayout menuRelativeLayout;

  @NonNull
  public final TextView myOrderFText;

  @NonNull
  public final LinearLayout noBannerImageLayout;

  @NonNull
  public final RecyclerView recyclerViewCart;

  @NonNull
  public final RecyclerView recyclerViewCategory;

  @NonNull
  public final RecyclerView recyclerViewCategoryHorizontal;

  @NonNull
  public final RecyclerView recyclerViewItems;

  @NonNull
  public final TextView restNameTV;

  @NonNull
  public final TextView restNameWelcomeTV;

  @NonNull
  public final LinearLayout selectedItemLayout;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final TextView totalOrderText;

  @NonNull
  public final LinearLayout totalPriceBarLayout;

  @NonNull
  public final LinearLayout totalPriceLayout;

  @NonNull
  public final TextView totalPriceText;

  @NonNull
  public final TextView viewOrder;

  /**
   * Reached only from bind, after each argument has passed its null check. Arguments are
   * positional and many share a type, so a reordering here that does not match the call in bind
   * still compiles but puts views in the wrong fields.
   */
  private ActivityMenuBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout addToCartBtn,
      @NonNull LinearLayout addonSelectLayout, @NonNull ImageView bannerImage,
      @NonNull LinearLayout bannerLayout, @NonNull LinearLayout bottomCartLayout,
      @NonNull LinearLayout bottomCurrentItemCartLayout, @NonNull LinearLayout menuLayout,
      @NonNull RelativeLayout menuRelativeLayout, @NonNull TextView myOrderFText,
      @NonNull LinearLayout noBannerImageLayout, @NonNull RecyclerView recyclerViewCart,
      @NonNull RecyclerView recyclerViewCategory,
      @NonNull RecyclerView recyclerViewCategoryHorizontal,
      @NonNull RecyclerView recyclerViewItems, @NonNull TextView restNameTV,
      @NonNull TextView restNameWelcomeTV, @NonNull LinearLayout selectedItemLayout,
      @NonNull LinearLayout topLayout, @NonNull TextView totalOrderText,
      @NonNull LinearLayout totalPriceBarLayout, @NonNull LinearLayout totalPriceLayout,
      @NonNull TextView totalPriceText, @NonNull TextView viewOrder) {
    this.rootView = rootView;
    this.addToCartBtn = addToCartBtn;
    this.addonSelectLayout = addonSelectLayout;
    this.bannerImage = bannerImage;
    this.bannerLayout = bannerLayout;
    this.bottomCartLayout = bottomCartLayout;
    this.bottomCurrentItemCartLayout = bottomCurrentItemCartLayout;
    this.menuLayout = menuLayout;
    this.menuRelativeLayout = menuRelativeLayout;
    this.myOrderFText = myOrderFText;
    this.noBannerImageLayout = noBannerImageLayout;
    this.recyclerViewCart = recyclerViewCart;
    this.recyclerViewCategory = recyclerViewCategory;
    this.recyclerViewCategoryHorizontal = recyclerViewCategoryHorizontal;
    this.recyclerViewItems = recyclerViewItems;
    this.restNameTV = restNameTV;
    this.restNameWelcomeTV = restNameWelcomeTV;
    this.selectedItemLayout = selectedItemLayout;
    this.topLayout = topLayout;
    this.totalOrderText = totalOrderText;
    this.totalPriceBarLayout = totalPriceBarLayout;
    this.totalPriceLayout = totalPriceLayout;
    this.totalPriceText = totalPriceText;
    this.viewOrder = viewOrder;
  }

  /**
   * Narrowed to RelativeLayout so callers get the concrete root type without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root is left detached, and LayoutInflater does not turn the root's layout_
   * attributes into layout params.
   */
  @NonNull
  public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false because, with true and a non-null parent, LayoutInflater returns
    // the parent rather than the layout root, and bind would then receive the wrong view.
    View root = inflater.inflate(R.layout.activity_menu, parent, false);
    // Attaching is done by hand so the value handed to bind stays the layout root; when
    // attachToParent is true, parent must be non-null, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires the root of an activity_menu tree: the casts to RelativeLayout throw
   * ClassCastException for any other root type, and each child id must be found below the root.
   */
  @NonNull
  public static ActivityMenuBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id kept for the error below.
    int id;
    // Lookups run in this fixed order and stop at the first null, so one call reports only one
    // missing view; if both bannerImage and viewOrder were absent, the message would name
    // bannerImage.
    missingId: {
      id = R.id.addToCartBtn;
      LinearLayout addToCartBtn = ViewBindings.findChildViewById(rootView, id);
      if (addToCartBtn == null) {
        break missingId;
      }

      id = R.id.addonSelectLayout;
      LinearLayout addonSelectLayout = ViewBindings.findChildViewById(rootView, id);
      if (addonSelectLayout == null) {
        break missingId;
      }

      id = R.id.bannerImage;
      ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.bannerLayout;
      LinearLayout bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }

      id = R.id.bottomCartLayout;
      LinearLayout bottomCartLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomCartLayout == null) {
        break missingId;
      }

      id = R.id.bottomCurrentItemCartLayout;
      LinearLayout bottomCurrentItemCartLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomCurrentItemCartLayout == null) {
        break missingId;
      }

      id = R.id.menuLayout;
      LinearLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      // No lookup is made here and id is left as it was, so this step cannot end in a missing-view
      // error; it can only fail at the cast.
      RelativeLayout menuRelativeLayout = (RelativeLayout) rootView;

      id = R.id.myOrderFText;
      TextView myOrderFText = ViewBindings.findChildViewById(rootView, id);
      if (myOrderFText == null) {
        break missingId;
      }

      id = R.id.noBannerImageLayout;
      LinearLayout noBannerImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (noBannerImageLayout == null) {
        break missingId;
      }

      id = R.id.recyclerViewCart;
      RecyclerView recyclerViewCart = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCart == null) {
        break missingId;
      }

      id = R.id.recyclerViewCategory;
      RecyclerView recyclerViewCategory = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCategory == null) {
        break missingId;
      }

      id = R.id.recyclerViewCategoryHorizontal;
      RecyclerView recyclerViewCategoryHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCategoryHorizontal == null) {
        break missingId;
      }

      id = R.id.recyclerViewItems;
      RecyclerView recyclerViewItems = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewItems == null) {
        break missingId;
      }

      id = R.id.restNameTV;
      TextView restNameTV = ViewBindings.findChildViewById(rootView, id);
      if (restNameTV == null) {
        break missingId;
      }

      id = R.id.restNameWelcomeTV;
      TextView restNameWelcomeTV = ViewBindings.findChildViewById(rootView, id);
      if (restNameWelcomeTV == null) {
        break missingId;
      }

      id = R.id.selectedItemLayout;
      LinearLayout selectedItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectedItemLayout == null) {
        break missingId;
      }

      id = R.id.topLayout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.totalOrderText;
      TextView totalOrderText = ViewBindings.findChildViewById(rootView, id);
      if (totalOrderText == null) {
        break missingId;
      }

      id = R.id.totalPriceBarLayout;
      LinearLayout totalPriceBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceBarLayout == null) {
        break missingId;
      }

      id = R.id.totalPriceLayout;
      LinearLayout totalPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceLayout == null) {
        break missingId;
      }

      id = R.id.totalPriceText;
      TextView totalPriceText = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceText == null) {
        break missingId;
      }

      id = R.id.viewOrder;
      TextView viewOrder = ViewBindings.findChildViewById(rootView, id);
      if (viewOrder == null) {
        break missingId;
      }

      // Every local here has passed its null check, which is what the constructor's @NonNull
      // parameters rely on; the root is cast again for the first parameter.
      return new ActivityMenuBinding((RelativeLayout) rootView, addToCartBtn, addonSelectLayout,
          bannerImage, bannerLayout, bottomCartLayout, bottomCurrentItemCartLayout, menuLayout,
          menuRelativeLayout, myOrderFText, noBannerImageLayout, recyclerViewCart,
          recyclerViewCategory, recyclerViewCategoryHorizontal, recyclerViewItems, restNameTV,
          restNameWelcomeTV, selectedItemLayout, topLayout, totalOrderText, totalPriceBarLayout,
          totalPriceLayout, totalPriceText, viewOrder);
    }
    // Turns the numeric id of the failed lookup into its full resource name, so the message names
    // the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
