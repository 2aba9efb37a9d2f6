/*
 * Binds the views of the activity_menu_old layout, a RelativeLayout root with fifteen required
 * descendants, to typed final fields. The inflate methods build the tree from
 * R.layout.activity_menu_old and pass its root to bind. bind finds each child by id in the same
 * order as the fields are declared; at the first absence it throws with that id's resource name. A
 * root that is not a RelativeLayout passes every lookup and then fails at the cast when the
 * binding is built.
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
import com.github.angads25.toggle.widget.LabeledSwitch;

/**
 * Instances come only from bind through the private constructor, so each one holds a complete set
 * of non-null views for a single tree.
 */
public final class ActivityMenuOldBinding implements ViewBinding {
  /**
   * The root is reachable only through getRoot; no public field refers to it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout adminBtn;

  @NonNull
  public final TextView cancelOrder;

  @NonNull
  public final RelativeLayout cartBtnLayout;

  @NonNull
  public final RelativeLayout cartIcon;

  @NonNull
  public final ImageView cartIconImg;

  @NonNull
  public final TextView cartQtyText;

  @NonNull
  public final TextView chooseMenuTV;

  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final LinearLayout menuLayout;

  @NonNull
  public final LinearLayout menuYellowBar;

  @NonNull
  public final RecyclerView recyclerViewCategory;

  @NonNull
  public final RecyclerView recyclerViewItems;

  @NonNull
  public final LinearLayout selectedItemLayout;

  /**
   * Its type comes from the imported toggle library; bind assigns the lookup result to this type,
   * so a view with this id of another class fails there with ClassCastException.
   */
  @NonNull
  public final LabeledSwitch serviceSwitch;

  @NonNull
  public final LinearLayout topLayout;

  /**
   * Reached only from bind after every null check; arguments are positional, so the order must
   * match the call at the end of bind.
   */
  private ActivityMenuOldBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout adminBtn,
      @NonNull TextView cancelOrder, @NonNull RelativeLayout cartBtnLayout,
      @NonNull RelativeLayout cartIcon, @NonNull ImageView cartIconImg,
      @NonNull TextView cartQtyText, @NonNull TextView chooseMenuTV,
      @NonNull LinearLayout itemLayout, @NonNull LinearLayout menuLayout,
      @NonNull LinearLayout menuYellowBar, @NonNull RecyclerView recyclerViewCategory,
      @NonNull RecyclerView recyclerViewItems, @NonNull LinearLayout selectedItemLayout,
      @NonNull LabeledSwitch serviceSwitch, @NonNull LinearLayout topLayout) {
    this.rootView = rootView;
    this.adminBtn = adminBtn;
    this.cancelOrder = cancelOrder;
    this.cartBtnLayout = cartBtnLayout;
    this.cartIcon = cartIcon;
    this.cartIconImg = cartIconImg;
    this.cartQtyText = cartQtyText;
    this.chooseMenuTV = chooseMenuTV;
    this.itemLayout = itemLayout;
    this.menuLayout = menuLayout;
    this.menuYellowBar = menuYellowBar;
    this.recyclerViewCategory = recyclerViewCategory;
    this.recyclerViewItems = recyclerViewItems;
    this.selectedItemLayout = selectedItemLayout;
    this.serviceSwitch = serviceSwitch;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMenuOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMenuOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so that the layout root, not the parent, is what bind
    // receives; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_menu_old, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMenuOldBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id kept for the error below.
    int id;
    // One missing child ends the search, so a layout lacking both adminBtn and topLayout reports
    // only adminBtn.
    missingId: {
      id = R.id.adminBtn;
      LinearLayout adminBtn = ViewBindings.findChildViewById(rootView, id);
      if (adminBtn == null) {
        break missingId;
      }

      id = R.id.cancelOrder;
      TextView cancelOrder = ViewBindings.findChildViewById(rootView, id);
      if (cancelOrder == null) {
        break missingId;
      }

      id = R.id.cartBtnLayout;
      RelativeLayout cartBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (cartBtnLayout == null) {
        break missingId;
      }

      id = R.id.cartIcon;
      RelativeLayout cartIcon = ViewBindings.findChildViewById(rootView, id);
      if (cartIcon == null) {
        break missingId;
      }

      id = R.id.cartIconImg;
      ImageView cartIconImg = ViewBindings.findChildViewById(rootView, id);
      if (cartIconImg == null) {
        break missingId;
      }

      id = R.id.cartQtyText;
      TextView cartQtyText = ViewBindings.findChildViewById(rootView, id);
      if (cartQtyText == null) {
        break missingId;
      }

      id = R.id.chooseMenuTV;
      TextView chooseMenuTV = ViewBindings.findChildViewById(rootView, id);
      if (chooseMenuTV == null) {
        break missingId;
      }

      id = R.id.itemLayout;
      LinearLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.menuLayout;
      LinearLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      // The layout id is menu_yellow_bar while the field is menuYellowBar; renaming the id in the
      // layout means changing this reference too.
      id = R.id.menu_yellow_bar;
      LinearLayout menuYellowBar = ViewBindings.findChildViewById(rootView, id);
      if (menuYellowBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewCategory;
      RecyclerView recyclerViewCategory = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCategory == null) {
        break missingId;
      }

      id = R.id.recyclerViewItems;
      RecyclerView recyclerViewItems = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewItems == null) {
        break missingId;
      }

      id = R.id.selectedItemLayout;
      LinearLayout selectedItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectedItemLayout == null) {
        break missingId;
      }

      id = R.id.serviceSwitch;
      LabeledSwitch serviceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (serviceSwitch == null) {
        break missingId;
      }

      id = R.id.topLayout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after all fifteen lookups succeed.
      return new ActivityMenuOldBinding((RelativeLayout) rootView, adminBtn, cancelOrder,
          cartBtnLayout, cartIcon, cartIconImg, cartQtyText, chooseMenuTV, itemLayout, menuLayout,
          menuYellowBar, recyclerViewCategory, recyclerViewItems, selectedItemLayout, serviceSwitch,
          topLayout);
    }
    // Turns the failed numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
