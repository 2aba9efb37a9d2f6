/*
 * Inflates the dialog_addon_all layout and keeps final references to its RelativeLayout root and
 * five child views, so callers reach them without their own id lookups. Both inflate overloads end
 * in bind. bind resolves each child by id in a fixed order and throws if one is absent, so an
 * instance exists only when every view was found.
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

public final class DialogAddonAllBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it is given to RelativeLayout, so a root of any other
   * class fails with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout confirmBtn;

  @NonNull
  public final TextView confirmBtnText;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final RecyclerView recyclerViewItemsAddonPopUp;

  @NonNull
  public final TextView titleText;

  private DialogAddonAllBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout confirmBtn, @NonNull TextView confirmBtnText,
      @NonNull LinearLayout listLayout, @NonNull RecyclerView recyclerViewItemsAddonPopUp,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.confirmBtnText = confirmBtnText;
    this.listLayout = listLayout;
    this.recyclerViewItemsAddonPopUp = recyclerViewItemsAddonPopUp;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddonAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddonAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but false builds layout params that suit the parent and leaves
    // attachment to the addView below. An attachToParent of true with a null parent throws a
    // NullPointerException there.
    View root = inflater.inflate(R.layout.dialog_addon_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddonAllBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block and skips the constructor, with id still holding
    // the id that failed. Checks run in field order, so if confirmBtn and titleText were both
    // absent, confirmBtn is the one reported.
    missingId: {
      id = R.id.confirmBtn;
      LinearLayout confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtnText;
      TextView confirmBtnText = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtnText == null) {
        break missingId;
      }

      id = R.id.listLayout;
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.recyclerViewItemsAddonPopUp;
      RecyclerView recyclerViewItemsAddonPopUp = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewItemsAddonPopUp == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new DialogAddonAllBinding((RelativeLayout) rootView, confirmBtn, confirmBtnText,
          listLayout, recyclerViewItemsAddonPopUp, titleText);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
