/*
 * Binds the views of the shrimer_addon_layout layout: a RelativeLayout root holding one
 * ShimmerFrameLayout that bind finds by id. Both inflate overloads end in bind, and bind is the
 * only way to get an instance because the constructor is private.
 */
package com.taldedex.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ShrimerAddonLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  private ShrimerAddonLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ShimmerFrameLayout shimmerLayout) {
    this.rootView = rootView;
    this.shimmerLayout = shimmerLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShrimerAddonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShrimerAddonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and only added afterwards, so a true attachToParent
    // needs a non-null parent or the addView call fails.
    View root = inflater.inflate(R.layout.shrimer_addon_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShrimerAddonLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this labeled block leaves id set to the view that was not found, and control
    // falls through to the throw below.
    missingId: {
      id = R.id.shimmer_layout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      return new ShrimerAddonLayoutBinding((RelativeLayout) rootView, shimmerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
