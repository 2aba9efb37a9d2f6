/*
 * Binds the header_layout view: a RelativeLayout root holding two TextViews, name and reqd.
 * inflate builds the tree and bind looks up both children, failing with the resource name of the
 * first one missing.
 */
package com.taldedex.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;

public final class HeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView reqd;

  private HeaderLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView name,
      @NonNull TextView reqd) {
    this.rootView = rootView;
    this.name = name;
    this.reqd = reqd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. With attachToParent true, addView below
    // needs that parent to be non-null.
    View root = inflater.inflate(R.layout.header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    // name is checked before reqd. If both are absent, only name is reported, because id still
    // holds its ID when the block is left.
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.reqd;
      TextView reqd = ViewBindings.findChildViewById(rootView, id);
      if (reqd == null) {
        break missingId;
      }

      // Both children exist at this point. A root that is not a RelativeLayout throws
      // ClassCastException at this cast.
      return new HeaderLayoutBinding((RelativeLayout) rootView, name, reqd);
    }
    // Runs only after a break and turns the failed id into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
