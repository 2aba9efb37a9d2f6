/*
 * Gives typed access to the card_paymentitem_layout views used to show one payment line: name,
 * quantity and price TextViews, their two LinearLayout containers, and a RecyclerView for add-ons
 * nested in the same card. inflate builds the tree from the layout resource and hands it to bind.
 * bind looks up all six children by id, stopping at the first one that is missing. The constructor
 * simply stores what bind found, so every field refers to a view inside the tree returned by
 * getRoot.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;

public final class CardPaymentitemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout itemPrice;

  @NonNull
  public final LinearLayout itemQty;

  @NonNull
  public final TextView paymentItemName;

  @NonNull
  public final TextView paymentItemPrice;

  @NonNull
  public final TextView paymentItemQty;

  /**
   * This is the nested list for the line's add-ons. The binding locates it but does not set an
   * adapter or layout manager.
   */
  @NonNull
  public final RecyclerView recyclerPaymentItemAddon;

  private CardPaymentitemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout itemPrice, @NonNull LinearLayout itemQty,
      @NonNull TextView paymentItemName, @NonNull TextView paymentItemPrice,
      @NonNull TextView paymentItemQty, @NonNull RecyclerView recyclerPaymentItemAddon) {
    this.rootView = rootView;
    this.itemPrice = itemPrice;
    this.itemQty = itemQty;
    this.paymentItemName = paymentItemName;
    this.paymentItemPrice = paymentItemPrice;
    this.paymentItemQty = paymentItemQty;
    this.recyclerPaymentItemAddon = recyclerPaymentItemAddon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardPaymentitemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and does not attach, so the root receives no
    // parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardPaymentitemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is fixed at false so that the inflater returns the layout root;
    // attaching, if requested, follows as a separate addView. That step needs a non-null parent.
    View root = inflater.inflate(R.layout.card_paymentitem_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardPaymentitemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order itemPrice, itemQty, paymentItemName, paymentItemPrice,
    // paymentItemQty, recyclerPaymentItemAddon. If both itemQty and paymentItemPrice are absent,
    // the error names itemQty, because it is checked earlier.
    missingId: {
      id = R.id.itemPrice;
      // findChildViewById searches the root's descendants through each child, so these views may
      // sit at any depth below the root, but not on the root itself.
      LinearLayout itemPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemPrice == null) {
        break missingId;
      }

      id = R.id.itemQty;
      LinearLayout itemQty = ViewBindings.findChildViewById(rootView, id);
      if (itemQty == null) {
        break missingId;
      }

      id = R.id.paymentItemName;
      TextView paymentItemName = ViewBindings.findChildViewById(rootView, id);
      if (paymentItemName == null) {
        break missingId;
      }

      id = R.id.paymentItemPrice;
      TextView paymentItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (paymentItemPrice == null) {
        break missingId;
      }

      id = R.id.paymentItemQty;
      TextView paymentItemQty = ViewBindings.findChildViewById(rootView, id);
      if (paymentItemQty == null) {
        break missingId;
      }

      // The RecyclerView is checked last, so a tree missing only this view has already resolved
      // the five text and container views before it fails.
      id = R.id.recyclerPaymentItemAddon;
      RecyclerView recyclerPaymentItemAddon = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPaymentItemAddon == null) {
        break missingId;
      }

      // The cast happens only once every child is found. A root that is not a RelativeLayout
      // therefore raises ClassCastException at this point, not the missing-view error.
      return new CardPaymentitemLayoutBinding((RelativeLayout) rootView, itemPrice, itemQty,
          paymentItemName, paymentItemPrice, paymentItemQty, recyclerPaymentItemAddon);
    }
    // id still holds the last id that was attempted, which is the one that failed, and
    // getResourceName converts it to a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
