/*
 * Binds the internet_connection layout, a RelativeLayout root with one ImageView,
 * connection_status_indicator. inflate builds the tree and calls bind. bind returns a binding when
 * that view is present and otherwise throws a NullPointerException naming it.
 */
package com.taldedex.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;

public final class InternetConnectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView connectionStatusIndicator;

  private InternetConnectionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView connectionStatusIndicator) {
    this.rootView = rootView;
    this.connectionStatusIndicator = connectionStatusIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InternetConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InternetConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching happens below and needs a non-null
    // parent when requested.
    View root = inflater.inflate(R.layout.internet_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InternetConnectionBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    // With a single lookup, the only ID that can be reported as missing is
    // connection_status_indicator.
    missingId: {
      id = R.id.connection_status_indicator;
      ImageView connectionStatusIndicator = ViewBindings.findChildViewById(rootView, id);
      if (connectionStatusIndicator == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails at this cast with ClassCastException, even
      // though the child was found.
      return new InternetConnectionBinding((RelativeLayout) rootView, connectionStatusIndicator);
    }
    // Reached only when the indicator is absent; its resource name becomes part of the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
