/*
 * Holds direct, typed references to the views of the user login layout so callers can reach them
 * without repeated id searches. A caller gets an instance from one of the inflate methods, which
 * build the view tree from R.layout.activity_user_login, or from bind on a tree that already
 * exists. Both paths end in bind, which looks up every required child and only then calls the
 * private constructor. All view fields are final and non-null once construction succeeds, and
 * getRoot returns the outer RelativeLayout that the caller places on screen.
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
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityUserLoginBinding implements ViewBinding {
  /**
   * The root RelativeLayout; bind stores this same object in userLoginRelativeLayout as well, so
   * the two names refer to one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout allLayout;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView dontHaveAcntTV;

  @NonNull
  public final EditText editTextId;

  @NonNull
  public final TextInputEditText editTextPass;

  @NonNull
  public final TextView enterEmailTV;

  @NonNull
  public final ImageView eyeIcon;

  @NonNull
  public final TextView forgotPasswordTV;

  @NonNull
  public final TextView orText;

  @NonNull
  public final ImageView orderingLogo;

  @NonNull
  public final TextView passwordTV;

  @NonNull
  public final TextView pleaseLoginTV;

  @NonNull
  public final MaterialButton qrLoginBtn;

  @NonNull
  public final LinearLayout signInQrLt;

  @NonNull
  public final TextView signUpButton;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final RelativeLayout userLoginRelativeLayout;

  @NonNull
  public final TextView welcomeRegisterTV;

  /**
   * Private, so every instance comes from bind, which has already checked each argument; the
   * constructor only stores them.
   */
  private ActivityUserLoginBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout allLayout,
      @NonNull MaterialButton backButton, @NonNull CardView cardView,
      @NonNull TextView dontHaveAcntTV, @NonNull EditText editTextId,
      @NonNull TextInputEditText editTextPass, @NonNull TextView enterEmailTV,
      @NonNull ImageView eyeIcon, @NonNull TextView forgotPasswordTV, @NonNull TextView orText,
      @NonNull ImageView orderingLogo, @NonNull TextView passwordTV, @NonNull TextView pleaseLoginTV,
      @NonNull MaterialButton qrLoginBtn, @NonNull LinearLayout signInQrLt,
      @NonNull TextView signUpButton, @NonNull MaterialButton submitButton,
      @NonNull RelativeLayout userLoginRelativeLayout, @NonNull TextView welcomeRegisterTV) {
    this.rootView = rootView;
    this.allLayout = allLayout;
    this.backButton = backButton;
    this.cardView = cardView;
    this.dontHaveAcntTV = dontHaveAcntTV;
    this.editTextId = editTextId;
    this.editTextPass = editTextPass;
    this.enterEmailTV = enterEmailTV;
    this.eyeIcon = eyeIcon;
    this.forgotPasswordTV = forgotPasswordTV;
    this.orText = orText;
    this.orderingLogo = orderingLogo;
    this.passwordTV = passwordTV;
    this.pleaseLoginTV = pleaseLoginTV;
    this.qrLoginBtn = qrLoginBtn;
    this.signInQrLt = signInQrLt;
    this.signUpButton = signUpButton;
    this.submitButton = submitButton;
    this.userLoginRelativeLayout = userLoginRelativeLayout;
    this.welcomeRegisterTV = welcomeRegisterTV;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout parameters come from the layout file alone, and the
   * caller must add getRoot() to a window or container itself.
   */
  @NonNull
  public static ActivityUserLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets LayoutInflater build layout parameters that
    // suit the parent's type, while the add itself is left to the next step.
    View root = inflater.inflate(R.layout.activity_user_login, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the add, so a tree that lacks a required view has already been attached to
    // the parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Never returns null: the caller either gets every field filled or an exception.
   */
  @NonNull
  public static ActivityUserLoginBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a required view is missing.
    int id;
    // id always holds the last id tried, so a break out of this block carries the id of the view
    // that was not found. Lookups run in this fixed order and stop at the first miss. For example,
    // if the layout has allLayout but no backButton, the break leaves id equal to R.id.backButton,
    // and the lookups from cardView onward never run.
    missingId: {
      id = R.id.allLayout;
      // findChildViewById returns null when no view under rootView carries the id. A view that has
      // the id but a different class fails here with ClassCastException instead.
      LinearLayout allLayout = ViewBindings.findChildViewById(rootView, id);
      if (allLayout == null) {
        break missingId;
      }

      id = R.id.backButton;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.dontHaveAcntTV;
      TextView dontHaveAcntTV = ViewBindings.findChildViewById(rootView, id);
      if (dontHaveAcntTV == null) {
        break missingId;
      }

      id = R.id.editTextId;
      EditText editTextId = ViewBindings.findChildViewById(rootView, id);
      if (editTextId == null) {
        break missingId;
      }

      id = R.id.editTextPass;
      TextInputEditText editTextPass = ViewBindings.findChildViewById(rootView, id);
      if (editTextPass == null) {
        break missingId;
      }

      id = R.id.enterEmailTV;
      TextView enterEmailTV = ViewBindings.findChildViewById(rootView, id);
      if (enterEmailTV == null) {
        break missingId;
      }

      id = R.id.eyeIcon;
      ImageView eyeIcon = ViewBindings.findChildViewById(rootView, id);
      if (eyeIcon == null) {
        break missingId;
      }

      id = R.id.forgotPasswordTV;
      TextView forgotPasswordTV = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordTV == null) {
        break missingId;
      }

      id = R.id.orText;
      TextView orText = ViewBindings.findChildViewById(rootView, id);
      if (orText == null) {
        break missingId;
      }

      id = R.id.orderingLogo;
      ImageView orderingLogo = ViewBindings.findChildViewById(rootView, id);
      if (orderingLogo == null) {
        break missingId;
      }

      id = R.id.passwordTV;
      TextView passwordTV = ViewBindings.findChildViewById(rootView, id);
      if (passwordTV == null) {
        break missingId;
      }

      id = R.id.pleaseLoginTV;
      TextView pleaseLoginTV = ViewBindings.findChildViewById(rootView, id);
      if (pleaseLoginTV == null) {
        break missingId;
      }

      id = R.id.qrLoginBtn;
      MaterialButton qrLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (qrLoginBtn == null) {
        break missingId;
      }

      id = R.id.signInQrLt;
      LinearLayout signInQrLt = ViewBindings.findChildViewById(rootView, id);
      if (signInQrLt == null) {
        break missingId;
      }

      id = R.id.signUpButton;
      TextView signUpButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpButton == null) {
        break missingId;
      }

      id = R.id.submitButton;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The root is the view itself, not a child, so it needs no lookup and id is left unchanged.
      // If the root is not a RelativeLayout, this cast throws ClassCastException before
      // welcomeRegisterTV is searched.
      RelativeLayout userLoginRelativeLayout = (RelativeLayout) rootView;

      id = R.id.welcomeRegisterTV;
      TextView welcomeRegisterTV = ViewBindings.findChildViewById(rootView, id);
      if (welcomeRegisterTV == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded; the root is passed twice, once as rootView
      // and once as userLoginRelativeLayout.
      return new ActivityUserLoginBinding((RelativeLayout) rootView, allLayout, backButton,
          cardView, dontHaveAcntTV, editTextId, editTextPass, enterEmailTV, eyeIcon,
          forgotPasswordTV, orText, orderingLogo, passwordTV, pleaseLoginTV, qrLoginBtn,
          signInQrLt, signUpButton, submitButton, userLoginRelativeLayout, welcomeRegisterTV);
    }
    // Turns the numeric id into a readable name such as "com.taldedex.kiosk:id/backButton" for the
    // error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
