/*
 * Wraps the RelativeLayout root of R.layout.layout_card_payment together with four child views it
 * must contain, so callers get typed references instead of repeated lookups. Both inflate
 * overloads build the tree and pass it to bind, which finds each child by id in a fixed order and
 * creates an instance only when all four are present. Callers holding an already inflated view
 * call bind directly.
 */
package com.taldedex.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;
import com.google.android.material.button.MaterialButton;

public final class LayoutCardPaymentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton ccBackButton;

  @NonNull
  public final ImageView closeIc;

  @NonNull
  public final ImageView fingerIcon;

  @NonNull
  public final TextView label;

  /**
   * Reached only from bind, so an instance exists only once every lookup has succeeded and no
   * field is null.
   */
  private LayoutCardPaymentBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton ccBackButton, @NonNull ImageView closeIc,
      @NonNull ImageView fingerIcon, @NonNull TextView label) {
    this.rootView = rootView;
    this.ccBackButton = ccBackButton;
    this.closeIc = closeIc;
    this.fingerIcon = fingerIcon;
    this.label = label;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCardPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is returned detached and gets no layout params from a container;
    // the caller adds getRoot() where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCardPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than parent, which
    // bind requires; parent, when given, still supplies layout params. Passing true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_card_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCardPaymentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.ccBackButton;
      MaterialButton ccBackButton = ViewBindings.findChildViewById(rootView, id);
      if (ccBackButton == null) {
        break missingId;
      }

      id = R.id.closeIc;
      ImageView closeIc = ViewBindings.findChildViewById(rootView, id);
      if (closeIc == null) {
        break missingId;
      }

      id = R.id.fingerIcon;
      ImageView fingerIcon = ViewBindings.findChildViewById(rootView, id);
      if (fingerIcon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The cast runs only after all lookups pass and throws ClassCastException if the root is not
      // a RelativeLayout.
      return new LayoutCardPaymentBinding((RelativeLayout) rootView, ccBackButton, closeIc,
          fingerIcon, label);
    }
    // This runs only after a break. The name is in package:type/entry form, such as
    // "com.taldedex.kiosk:id/label".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
