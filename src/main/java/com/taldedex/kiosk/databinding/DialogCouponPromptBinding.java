/*
 * Inflates the dialog_coupon_prompt layout and binds its RelativeLayout root with seven children:
 * two LinearLayouts with their TextViews, an errorLayout with errorText, and titleText. inflate
 * creates the view tree and hands it to bind. bind looks up each child by id and builds the
 * binding only after all seven are present.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;

public final class DialogCouponPromptBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout confirmBtn;

  @NonNull
  public final TextView confirmBtnText;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final LinearLayout rejectBtn;

  @NonNull
  public final TextView rejectBtnText;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   */
  private DialogCouponPromptBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout confirmBtn, @NonNull TextView confirmBtnText,
      @NonNull LinearLayout errorLayout, @NonNull TextView errorText,
      @NonNull LinearLayout rejectBtn, @NonNull TextView rejectBtnText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.confirmBtnText = confirmBtnText;
    this.errorLayout = errorLayout;
    this.errorText = errorText;
    this.rejectBtn = rejectBtn;
    this.rejectBtnText = rejectBtnText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a detached inflate: there is no parent, so no parent layout params are applied
   * and nothing is attached.
   */
  @NonNull
  public static DialogCouponPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCouponPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_coupon_prompt, parent, false);
    // Attachment is done here rather than by the inflater. A true flag with a null parent throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCouponPromptBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks out past the return with id holding that view's id. confirmBtn
    // is checked first, so a layout missing both it and errorText reports confirmBtn.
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

      id = R.id.errorLayout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.rejectBtn;
      LinearLayout rejectBtn = ViewBindings.findChildViewById(rootView, id);
      if (rejectBtn == null) {
        break missingId;
      }

      id = R.id.rejectBtnText;
      TextView rejectBtnText = ViewBindings.findChildViewById(rootView, id);
      if (rejectBtnText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast runs last, so a wrong root class shows up as a ClassCastException only when
      // all children were found.
      return new DialogCouponPromptBinding((RelativeLayout) rootView, confirmBtn, confirmBtnText,
          errorLayout, errorText, rejectBtn, rejectBtnText, titleText);
    }
    // The exception is a NullPointerException whose message ends with the id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
