/*
 * Inflates the dialog_attached_devices layout and binds its LinearLayout root plus a Button, a
 * ListView and a TextView found by id. The inflate overloads delegate to bind, which constructs
 * the object only once all three children are found.
 */
package com.taldedex.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;

public final class DialogAttachedDevicesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final ListView listViewDevices;

  @NonNull
  public final TextView tvTitle;

  private DialogAttachedDevicesBinding(@NonNull LinearLayout rootView, @NonNull Button btnClose,
      @NonNull ListView listViewDevices, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.listViewDevices = listViewDevices;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the inflated root carries no parent-derived layout params.
   */
  @NonNull
  public static DialogAttachedDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAttachedDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here. Attaching is done by addView only when asked, and
    // that needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_attached_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAttachedDevicesBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run btnClose, listViewDevices, tvTitle. The first one that returns null breaks out
    // with id set to it, and that id names the exception below.
    missingId: {
      id = R.id.btnClose;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.listViewDevices;
      ListView listViewDevices = ViewBindings.findChildViewById(rootView, id);
      if (listViewDevices == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the given root to be a LinearLayout. Any other view class throws a
      // ClassCastException here, after all children were found.
      return new DialogAttachedDevicesBinding((LinearLayout) rootView, btnClose, listViewDevices,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
