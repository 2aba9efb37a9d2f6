/*
 * Collects typed references to the views of the enter-email dialog layout, including an email
 * field of the custom NoSuggestionsEditText type. Either inflate method builds the tree from
 * R.layout.alert_enter_email and hands it to bind. bind checks each required child in turn and
 * only then calls the private constructor, so every public field is non-null. getRoot returns the
 * RelativeLayout at the top of the tree, which bind also stores as resetPasswordRelativeLayout.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.services.NoSuggestionsEditText;
import com.google.android.material.button.MaterialButton;

public final class AlertEnterEmailBinding implements ViewBinding {
  /**
   * Holds the same object as resetPasswordRelativeLayout; both are taken from the root passed to
   * bind.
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
  public final CardView cardView;

  @NonNull
  public final LinearLayout confirmBtn;

  @NonNull
  public final TextView confirmBtnText;

  @NonNull
  public final NoSuggestionsEditText editTextEmail;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final TextView labelEnterEmail;

  @NonNull
  public final RelativeLayout resetPasswordRelativeLayout;

  @NonNull
  public final TextView titleResetPswd;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private AlertEnterEmailBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton backButton, @NonNull LinearLayout cancelBtn,
      @NonNull TextView cancelBtnText, @NonNull CardView cardView,
      @NonNull LinearLayout confirmBtn, @NonNull TextView confirmBtnText,
      @NonNull NoSuggestionsEditText editTextEmail, @NonNull LinearLayout errorLayout,
      @NonNull TextView labelEnterEmail, @NonNull RelativeLayout resetPasswordRelativeLayout,
      @NonNull TextView titleResetPswd) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cancelBtn = cancelBtn;
    this.cancelBtnText = cancelBtnText;
    this.cardView = cardView;
    this.confirmBtn = confirmBtn;
    this.confirmBtnText = confirmBtnText;
    this.editTextEmail = editTextEmail;
    this.errorLayout = errorLayout;
    this.labelEnterEmail = labelEnterEmail;
    this.resetPasswordRelativeLayout = resetPasswordRelativeLayout;
    this.titleResetPswd = titleResetPswd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertEnterEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertEnterEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent only supplies layout parameters; the optional add
    // follows, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.alert_enter_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any add, so a layout that lacks a view fails only after it has been placed
    // in the parent.
    return bind(root);
  }

  @NonNull
  public static AlertEnterEmailBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a required view is missing.
    int id;
    // id records each view before it is searched. When a search fails, the break leaves the last
    // tried id for the error message. The order runs backButton, cancelBtn, cancelBtnText and so
    // on. For example, if confirmBtnText is absent, the lookups for editTextEmail, errorLayout,
    // labelEnterEmail and titleResetPswd never run.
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

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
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
      // The view with this id must be a NoSuggestionsEditText or a subclass of it; a plain
      // EditText there throws ClassCastException instead of reaching the null check.
      NoSuggestionsEditText editTextEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextEmail == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.labelEnterEmail;
      TextView labelEnterEmail = ViewBindings.findChildViewById(rootView, id);
      if (labelEnterEmail == null) {
        break missingId;
      }

      // The root needs no lookup and leaves id untouched. The cast throws ClassCastException if
      // the root is not a RelativeLayout, before titleResetPswd is checked.
      RelativeLayout resetPasswordRelativeLayout = (RelativeLayout) rootView;

      id = R.id.titleResetPswd;
      TextView titleResetPswd = ViewBindings.findChildViewById(rootView, id);
      if (titleResetPswd == null) {
        break missingId;
      }

      // The root is passed as both rootView and resetPasswordRelativeLayout.
      return new AlertEnterEmailBinding((RelativeLayout) rootView, backButton, cancelBtn,
          cancelBtnText, cardView, confirmBtn, confirmBtnText, editTextEmail, errorLayout,
          labelEnterEmail, resetPasswordRelativeLayout, titleResetPswd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers of inflate and bind are not forced to catch it; the message ends with
    // the resource name of the view that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
