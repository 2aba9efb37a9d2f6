/*
 * Binds the views of the activity_order_placed layout, whose root is a LinearLayout, to typed
 * final fields. The inflate methods create the tree and pass its root to bind. bind checks eleven
 * required children by id in a fixed order and reuses the root itself as layoutSuccess. A missing
 * child ends the search with an exception naming that id's resource.
 */
package com.taldedex.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;

/**
 * Built only through bind, so every field in an instance refers to a view of one inflated tree.
 */
public final class ActivityOrderPlacedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appLogoMain;

  @NonNull
  public final ImageView downArrow;

  @NonNull
  public final TextView labelCollectCard;

  @NonNull
  public final TextView labelCollectReceipt;

  @NonNull
  public final TextView labelOrderPlaced;

  @NonNull
  public final TextView labelThankyou;

  /**
   * Not a separate view: bind stores the root here, so this field and getRoot() return the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout layoutSuccess;

  @NonNull
  public final LinearLayout orderEndButton;

  @NonNull
  public final TextView orderEndButtonTV;

  @NonNull
  public final TextView orderNumTV;

  @NonNull
  public final TextView orderTV;

  @NonNull
  public final TextView userNameTV;

  /**
   * Called only from bind once every child has passed its null check; the order must match that
   * call, because several parameters share the TextView type.
   */
  private ActivityOrderPlacedBinding(@NonNull LinearLayout rootView, @NonNull ImageView appLogoMain,
      @NonNull ImageView downArrow, @NonNull TextView labelCollectCard,
      @NonNull TextView labelCollectReceipt, @NonNull TextView labelOrderPlaced,
      @NonNull TextView labelThankyou, @NonNull LinearLayout layoutSuccess,
      @NonNull LinearLayout orderEndButton, @NonNull TextView orderEndButtonTV,
      @NonNull TextView orderNumTV, @NonNull TextView orderTV, @NonNull TextView userNameTV) {
    this.rootView = rootView;
    this.appLogoMain = appLogoMain;
    this.downArrow = downArrow;
    this.labelCollectCard = labelCollectCard;
    this.labelCollectReceipt = labelCollectReceipt;
    this.labelOrderPlaced = labelOrderPlaced;
    this.labelThankyou = labelThankyou;
    this.layoutSuccess = layoutSuccess;
    this.orderEndButton = orderEndButton;
    this.orderEndButtonTV = orderEndButtonTV;
    this.orderNumTV = orderNumTV;
    this.orderTV = orderTV;
    this.userNameTV = userNameTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderPlacedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach set to false so LayoutInflater returns the layout root, then attaches by
   * hand; attachToParent set to true needs a non-null parent.
   */
  @NonNull
  public static ActivityOrderPlacedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_order_placed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a LinearLayout root: the cast for layoutSuccess runs after the first six lookups, so
   * a root of another type throws ClassCastException there rather than a missing-view error.
   */
  @NonNull
  public static ActivityOrderPlacedBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id kept for the error below.
    int id;
    // Lookups stop at the first null, so only the earliest missing id in this order is reported;
    // for example, appLogoMain wins over userNameTV.
    missingId: {
      id = R.id.appLogoMain;
      ImageView appLogoMain = ViewBindings.findChildViewById(rootView, id);
      if (appLogoMain == null) {
        break missingId;
      }

      id = R.id.downArrow;
      ImageView downArrow = ViewBindings.findChildViewById(rootView, id);
      if (downArrow == null) {
        break missingId;
      }

      id = R.id.labelCollectCard;
      TextView labelCollectCard = ViewBindings.findChildViewById(rootView, id);
      if (labelCollectCard == null) {
        break missingId;
      }

      id = R.id.labelCollectReceipt;
      TextView labelCollectReceipt = ViewBindings.findChildViewById(rootView, id);
      if (labelCollectReceipt == null) {
        break missingId;
      }

      id = R.id.labelOrderPlaced;
      TextView labelOrderPlaced = ViewBindings.findChildViewById(rootView, id);
      if (labelOrderPlaced == null) {
        break missingId;
      }

      id = R.id.labelThankyou;
      TextView labelThankyou = ViewBindings.findChildViewById(rootView, id);
      if (labelThankyou == null) {
        break missingId;
      }

      // Uses the root directly instead of a lookup; id is not changed, so this step never names a
      // view in the error.
      LinearLayout layoutSuccess = (LinearLayout) rootView;

      id = R.id.orderEndButton;
      LinearLayout orderEndButton = ViewBindings.findChildViewById(rootView, id);
      if (orderEndButton == null) {
        break missingId;
      }

      id = R.id.orderEndButtonTV;
      TextView orderEndButtonTV = ViewBindings.findChildViewById(rootView, id);
      if (orderEndButtonTV == null) {
        break missingId;
      }

      id = R.id.orderNumTV;
      TextView orderNumTV = ViewBindings.findChildViewById(rootView, id);
      if (orderNumTV == null) {
        break missingId;
      }

      id = R.id.orderTV;
      TextView orderTV = ViewBindings.findChildViewById(rootView, id);
      if (orderTV == null) {
        break missingId;
      }

      id = R.id.userNameTV;
      TextView userNameTV = ViewBindings.findChildViewById(rootView, id);
      if (userNameTV == null) {
        break missingId;
      }

      // The root is cast again for the first parameter, which gives the constructor the same
      // object it already received as layoutSuccess.
      return new ActivityOrderPlacedBinding((LinearLayout) rootView, appLogoMain, downArrow,
          labelCollectCard, labelCollectReceipt, labelOrderPlaced, labelThankyou, layoutSuccess,
          orderEndButton, orderEndButtonTV, orderNumTV, orderTV, userNameTV);
    }
    // Converts the last id tried into its resource name, so the exception message names the view
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
