/*
 * Binds the item_device layout, a LinearLayout root holding four TextViews: device name, orders,
 * prints and status. inflate builds the tree and hands it to bind. bind can also be used directly
 * on a root view inflated elsewhere. bind finds each text view by ID and returns a binding with
 * all four set, or throws a NullPointerException naming the first one missing.
 */
package com.taldedex.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;

public final class ItemDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvOrders;

  @NonNull
  public final TextView tvPrints;

  @NonNull
  public final TextView tvStatus;

  private ItemDeviceBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDeviceName,
      @NonNull TextView tvOrders, @NonNull TextView tvPrints, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.tvDeviceName = tvDeviceName;
    this.tvOrders = tvOrders;
    this.tvPrints = tvPrints;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root's layout attributes are not applied until the
    // caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. addView below does that and needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    // Lookups go tvDeviceName, tvOrders, tvPrints, tvStatus, with id set before each. If tvPrints
    // is absent, the block exits there and tvStatus is never searched.
    missingId: {
      id = R.id.tvDeviceName;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tvOrders;
      TextView tvOrders = ViewBindings.findChildViewById(rootView, id);
      if (tvOrders == null) {
        break missingId;
      }

      id = R.id.tvPrints;
      TextView tvPrints = ViewBindings.findChildViewById(rootView, id);
      if (tvPrints == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // Every text view was found. The root must be a LinearLayout, or this cast throws
      // ClassCastException.
      return new ItemDeviceBinding((LinearLayout) rootView, tvDeviceName, tvOrders, tvPrints,
          tvStatus);
    }
    // Runs only after a break. The failed id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
