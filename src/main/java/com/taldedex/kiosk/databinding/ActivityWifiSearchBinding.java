/*
 * Keeps typed references to the two buttons and the list view of the Wi-Fi search layout,
 * collected once so callers avoid repeated id searches. inflate builds the tree from
 * R.layout.activity_wifi_search and passes it to bind. bind finds all three children and then
 * calls the private constructor, and getRoot returns the outer LinearLayout.
 */
package com.taldedex.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;

public final class ActivityWifiSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button checkIsMaster;

  @NonNull
  public final ListView listViewLocalDevices;

  @NonNull
  public final Button sendPrint;

  private ActivityWifiSearchBinding(@NonNull LinearLayout rootView,
      @NonNull Button checkIsMaster, @NonNull ListView listViewLocalDevices,
      @NonNull Button sendPrint) {
    this.rootView = rootView;
    this.checkIsMaster = checkIsMaster;
    this.listViewLocalDevices = listViewLocalDevices;
    this.sendPrint = sendPrint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWifiSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWifiSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to size the layout parameters; the add happens below, and it needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_wifi_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWifiSearchBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a required view is missing.
    int id;
    // Lookups run in the order checkIsMaster, listViewLocalDevices, sendPrint. The first one not
    // found leaves its id in id and skips the rest; if only sendPrint is absent, the message names
    // sendPrint.
    missingId: {
      id = R.id.checkIsMaster;
      Button checkIsMaster = ViewBindings.findChildViewById(rootView, id);
      if (checkIsMaster == null) {
        break missingId;
      }

      id = R.id.listViewLocalDevices;
      ListView listViewLocalDevices = ViewBindings.findChildViewById(rootView, id);
      if (listViewLocalDevices == null) {
        break missingId;
      }

      id = R.id.sendPrint;
      Button sendPrint = ViewBindings.findChildViewById(rootView, id);
      if (sendPrint == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException even though all
      // three lookups succeeded.
      return new ActivityWifiSearchBinding((LinearLayout) rootView, checkIsMaster,
          listViewLocalDevices, sendPrint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
