/*
 * Binds the activity_main layout, whose RelativeLayout root contains nested layouts and three
 * TextViews, to final fields for direct access. bind checks nine child ids in the order the fields
 * are declared, stops at the first one that is absent, and throws with that id's resource name.
 * Otherwise the private constructor stores the found views along with the root. Unlike the
 * forgot-password and kiosk settings bindings, no field here reuses the root itself;
 * goToNextActivity and otherLayout are separate RelativeLayouts found beneath it.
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

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by id under the root, so it is a descendant RelativeLayout and never the root, even
   * though both share the type.
   */
  @NonNull
  public final RelativeLayout goToNextActivity;

  @NonNull
  public final LinearLayout lowerLayout;

  @NonNull
  public final LinearLayout midLayout;

  @NonNull
  public final LinearLayout newUpdateLayout;

  @NonNull
  public final RelativeLayout otherLayout;

  @NonNull
  public final TextView restNameTV;

  @NonNull
  public final TextView startOrderTV;

  @NonNull
  public final TextView tapToOrderTV;

  @NonNull
  public final LinearLayout topLayout;

  /**
   * Only bind calls this, after confirming every view is non-null, so the fields carry that
   * guarantee.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout goToNextActivity, @NonNull LinearLayout lowerLayout,
      @NonNull LinearLayout midLayout, @NonNull LinearLayout newUpdateLayout,
      @NonNull RelativeLayout otherLayout, @NonNull TextView restNameTV,
      @NonNull TextView startOrderTV, @NonNull TextView tapToOrderTV,
      @NonNull LinearLayout topLayout) {
    this.rootView = rootView;
    this.goToNextActivity = goToNextActivity;
    this.lowerLayout = lowerLayout;
    this.midLayout = midLayout;
    this.newUpdateLayout = newUpdateLayout;
    this.otherLayout = otherLayout;
    this.restNameTV = restNameTV;
    this.startOrderTV = startOrderTV;
    this.tapToOrderTV = tapToOrderTV;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent; the result is detached, and its root has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params from parent without adding it yet.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // Throws NullPointerException here if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // If several ids are missing, for example midLayout and topLayout, only midLayout is reported,
    // because checks stop at the first failure.
    missingId: {
      id = R.id.goToNextActivity;
      RelativeLayout goToNextActivity = ViewBindings.findChildViewById(rootView, id);
      if (goToNextActivity == null) {
        break missingId;
      }

      id = R.id.lowerLayout;
      LinearLayout lowerLayout = ViewBindings.findChildViewById(rootView, id);
      if (lowerLayout == null) {
        break missingId;
      }

      id = R.id.midLayout;
      LinearLayout midLayout = ViewBindings.findChildViewById(rootView, id);
      if (midLayout == null) {
        break missingId;
      }

      id = R.id.newUpdateLayout;
      LinearLayout newUpdateLayout = ViewBindings.findChildViewById(rootView, id);
      if (newUpdateLayout == null) {
        break missingId;
      }

      id = R.id.otherLayout;
      RelativeLayout otherLayout = ViewBindings.findChildViewById(rootView, id);
      if (otherLayout == null) {
        break missingId;
      }

      id = R.id.restNameTV;
      TextView restNameTV = ViewBindings.findChildViewById(rootView, id);
      if (restNameTV == null) {
        break missingId;
      }

      id = R.id.startOrderTV;
      TextView startOrderTV = ViewBindings.findChildViewById(rootView, id);
      if (startOrderTV == null) {
        break missingId;
      }

      id = R.id.tapToOrderTV;
      TextView tapToOrderTV = ViewBindings.findChildViewById(rootView, id);
      if (tapToOrderTV == null) {
        break missingId;
      }

      id = R.id.topLayout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // The cast to RelativeLayout assumes the layout root has that type; any other root fails
      // here with ClassCastException.
      return new ActivityMainBinding((RelativeLayout) rootView, goToNextActivity, lowerLayout,
          midLayout, newUpdateLayout, otherLayout, restNameTV, startOrderTV, tapToOrderTV,
          topLayout);
    }
    // Resolves the failing id to its full resource name for the message; an id these resources do
    // not know throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
