/*
 * Wraps the row_addonlist_shimmer layout, which needs no child lookups, so the binding holds only
 * its RelativeLayout root and bind just checks and casts it.
 */
package com.taldedex.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taldedex.kiosk.R;

public final class RowAddonlistShimmerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private RowAddonlistShimmerBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAddonlistShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAddonlistShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_addonlist_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAddonlistShimmerBinding bind(@NonNull View rootView) {
    // Annotations are not enforced at run time, so this check gives a null root a
    // NullPointerException with the message rootView instead of a failure later on.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view class fails here with ClassCastException.
    return new RowAddonlistShimmerBinding((RelativeLayout) rootView);
  }
}
