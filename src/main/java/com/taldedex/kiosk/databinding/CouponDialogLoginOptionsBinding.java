/*
 * Binds the coupon dialog's login options: a container with sign-in, sign-up and forgot-password
 * rows, each a LinearLayout with its own TextView. Both inflate overloads hand their root to bind,
 * which looks up the seven children in order, keeps them in final public fields and gives the
 * RelativeLayout root through getRoot. If any child is missing, no binding is returned and a
 * NullPointerException names the first missing id.
 */
package com.taldedex.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;

public final class CouponDialogLoginOptionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView forgotPasswordTV;

  @NonNull
  public final LinearLayout forgotpasswordOption;

  @NonNull
  public final LinearLayout loginOptions;

  @NonNull
  public final LinearLayout signInOption;

  @NonNull
  public final TextView signInTV;

  @NonNull
  public final LinearLayout signUpOption;

  @NonNull
  public final TextView signUpTV;

  private CouponDialogLoginOptionsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView forgotPasswordTV, @NonNull LinearLayout forgotpasswordOption,
      @NonNull LinearLayout loginOptions, @NonNull LinearLayout signInOption,
      @NonNull TextView signInTV, @NonNull LinearLayout signUpOption,
      @NonNull TextView signUpTV) {
    this.rootView = rootView;
    this.forgotPasswordTV = forgotPasswordTV;
    this.forgotpasswordOption = forgotpasswordOption;
    this.loginOptions = loginOptions;
    this.signInOption = signInOption;
    this.signInTV = signInTV;
    this.signUpOption = signUpOption;
    this.signUpTV = signUpTV;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponDialogLoginOptionsBinding inflate(LayoutInflater inflater) {
    // With a null parent and no attachment, the dialog root is returned on its own, without layout
    // params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponDialogLoginOptionsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches, so the returned view is the dialog root that bind casts. addView
    // then attaches it only when asked, and only with a non-null parent.
    View root = inflater.inflate(R.layout.coupon_dialog_login_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponDialogLoginOptionsBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.forgotPasswordTV;
      TextView forgotPasswordTV = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordTV == null) {
        break missingId;
      }

      // forgotpasswordOption and forgotPasswordTV are separate ids, one for the row container and
      // one for its text, and both are required.
      id = R.id.forgotpasswordOption;
      LinearLayout forgotpasswordOption = ViewBindings.findChildViewById(rootView, id);
      if (forgotpasswordOption == null) {
        break missingId;
      }

      id = R.id.loginOptions;
      LinearLayout loginOptions = ViewBindings.findChildViewById(rootView, id);
      if (loginOptions == null) {
        break missingId;
      }

      id = R.id.signInOption;
      LinearLayout signInOption = ViewBindings.findChildViewById(rootView, id);
      if (signInOption == null) {
        break missingId;
      }

      id = R.id.signInTV;
      TextView signInTV = ViewBindings.findChildViewById(rootView, id);
      if (signInTV == null) {
        break missingId;
      }

      id = R.id.signUpOption;
      LinearLayout signUpOption = ViewBindings.findChildViewById(rootView, id);
      if (signUpOption == null) {
        break missingId;
      }

      // signUpTV is the last required child; if it is absent, every earlier lookup has already
      // succeeded, and the message names only this id.
      id = R.id.signUpTV;
      TextView signUpTV = ViewBindings.findChildViewById(rootView, id);
      if (signUpTV == null) {
        break missingId;
      }

      // The binding is built only when all seven lookups succeed, and only with a RelativeLayout
      // root.
      return new CouponDialogLoginOptionsBinding((RelativeLayout) rootView, forgotPasswordTV,
          forgotpasswordOption, loginOptions, signInOption, signInTV, signUpOption, signUpTV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
