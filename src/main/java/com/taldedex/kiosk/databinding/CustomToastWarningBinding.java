/*
 * Binds the warning toast layout: the root LinearLayout and one required TextView, textView. Both
 * inflate overloads call bind, which builds the binding when that child is present and otherwise
 * throws a NullPointerException naming its id.
 */
package com.taldedex.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;

public final class CustomToastWarningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textView;

  private CustomToastWarningBinding(@NonNull LinearLayout rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomToastWarningBinding inflate(LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the toast view stays detached and gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomToastWarningBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater does not attach, so it returns the LinearLayout root that bind needs; addView
    // attaches it afterwards only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.custom_toast_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomToastWarningBinding bind(@NonNull View rootView) {
    // Looks up the required child view; its id is reported if it is missing.
    int id;
    missingId: {
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The binding is created only when textView is found and the root casts to LinearLayout; a
      // root of any other type throws ClassCastException.
      return new CustomToastWarningBinding((LinearLayout) rootView, textView);
    }
    // Only one lookup exists, so a failure always reports R.id.textView by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
