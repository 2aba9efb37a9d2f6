/*
 * Ties the views of the activity_forgot_password layout to typed, final fields so callers can
 * reach them without their own lookups. Both inflate overloads lead into bind, which looks up
 * fourteen child views by id in a fixed order. If every view is found, bind builds the object
 * through the private constructor; otherwise it throws, naming the first id it could not find. The
 * root must be a RelativeLayout. It is kept as rootView and also exposed as
 * verifyEmailScreenRelativeLayout, so those two fields refer to the same object. Instances hold no
 * other state and are created only through bind.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityForgotPasswordBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy, returned unchanged by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final LinearLayout cancelBtn;

  @NonNull
  public final TextView cancelBtnText;

  @NonNull
  public final LinearLayout confirmBtn;

  @NonNull
  public final TextView confirmBtnText;

  @NonNull
  public final EditText editTextEmail;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final ImageView eyeIconResetPswd;

  @NonNull
  public final TextView labelEnterEmail;

  @NonNull
  public final TextView labelNewPassword;

  @NonNull
  public final TextView labelVarificationCode;

  @NonNull
  public final EditText newPassword;

  @NonNull
  public final TextView titleResetPswd;

  @NonNull
  public final EditText verificationCode;

  @NonNull
  public final CardView verifyEmail;

  @NonNull
  public final RelativeLayout verifyEmailScreenRelativeLayout;

  /**
   * Private, so every instance comes from bind, which has already checked each view argument for
   * null; the constructor only stores references.
   */
  private ActivityForgotPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton backButton, @NonNull LinearLayout cancelBtn,
      @NonNull TextView cancelBtnText, @NonNull LinearLayout confirmBtn,
      @NonNull TextView confirmBtnText, @NonNull EditText editTextEmail,
      @NonNull LinearLayout errorLayout, @NonNull ImageView eyeIconResetPswd,
      @NonNull TextView labelEnterEmail, @NonNull TextView labelNewPassword,
      @NonNull TextView labelVarificationCode, @NonNull EditText newPassword,
      @NonNull TextView titleResetPswd, @NonNull EditText verificationCode,
      @NonNull CardView verifyEmail, @NonNull RelativeLayout verifyEmailScreenRelativeLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cancelBtn = cancelBtn;
    this.cancelBtnText = cancelBtnText;
    this.confirmBtn = confirmBtn;
    this.confirmBtnText = confirmBtnText;
    this.editTextEmail = editTextEmail;
    this.errorLayout = errorLayout;
    this.eyeIconResetPswd = eyeIconResetPswd;
    this.labelEnterEmail = labelEnterEmail;
    this.labelNewPassword = labelNewPassword;
    this.labelVarificationCode = labelVarificationCode;
    this.newPassword = newPassword;
    this.titleResetPswd = titleResetPswd;
    this.verificationCode = verificationCode;
    this.verifyEmail = verifyEmail;
    this.verifyEmailScreenRelativeLayout = verifyEmailScreenRelativeLayout;
  }

  /**
   * Returns the same RelativeLayout that bind received, with no copy and no new lookup.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params derived from
   * a parent.
   */
  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because parent.addView is
   * called on it.
   */
  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater give the root layout params from parent without
    // adding it. The actual adding happens in the next step, and only when asked.
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view throws only after the root has already joined
    // parent.
    return bind(root);
  }

  /**
   * Each lookup uses ViewBindings.findChildViewById, which searches the children of rootView and
   * their descendants but not rootView itself; a null result ends the block. Example: if
   * editTextEmail is absent, the five earlier lookups pass, id holds R.id.editTextEmail, and the
   * views after it are never checked.
   */
  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.backButton;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      LinearLayout cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.cancelBtnText;
      TextView cancelBtnText = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtnText == null) {
        break missingId;
      }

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

      id = R.id.editTextEmail;
      EditText editTextEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextEmail == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.eyeIconResetPswd;
      ImageView eyeIconResetPswd = ViewBindings.findChildViewById(rootView, id);
      if (eyeIconResetPswd == null) {
        break missingId;
      }

      id = R.id.labelEnterEmail;
      TextView labelEnterEmail = ViewBindings.findChildViewById(rootView, id);
      if (labelEnterEmail == null) {
        break missingId;
      }

      id = R.id.labelNewPassword;
      TextView labelNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (labelNewPassword == null) {
        break missingId;
      }

      id = R.id.labelVarificationCode;
      TextView labelVarificationCode = ViewBindings.findChildViewById(rootView, id);
      if (labelVarificationCode == null) {
        break missingId;
      }

      id = R.id.newPassword;
      EditText newPassword = ViewBindings.findChildViewById(rootView, id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.titleResetPswd;
      TextView titleResetPswd = ViewBindings.findChildViewById(rootView, id);
      if (titleResetPswd == null) {
        break missingId;
      }

      id = R.id.verificationCode;
      EditText verificationCode = ViewBindings.findChildViewById(rootView, id);
      if (verificationCode == null) {
        break missingId;
      }

      id = R.id.verifyEmail;
      CardView verifyEmail = ViewBindings.findChildViewById(rootView, id);
      if (verifyEmail == null) {
        break missingId;
      }

      // The root's own view needs no lookup: the root is cast and reused, so this field and
      // rootView are one object. A root of another class throws ClassCastException here.
      RelativeLayout verifyEmailScreenRelativeLayout = (RelativeLayout) rootView;

      return new ActivityForgotPasswordBinding((RelativeLayout) rootView, backButton, cancelBtn,
          cancelBtnText, confirmBtn, confirmBtnText, editTextEmail, errorLayout, eyeIconResetPswd,
          labelEnterEmail, labelNewPassword, labelVarificationCode, newPassword, titleResetPswd,
          verificationCode, verifyEmail, verifyEmailScreenRelativeLayout);
    }
    // getResourceName turns the int id into its full package:type/entry name so the message is
    // readable. It throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, never by returning null, so callers
    // can rely on every field being set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
