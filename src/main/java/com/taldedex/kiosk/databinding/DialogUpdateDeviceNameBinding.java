/*
 * Binds the dialog_update_device_name layout, whose RelativeLayout root holds an EditText for the
 * device name, a CardView, two LinearLayouts and two text views. inflate builds the tree and calls
 * bind. bind resolves six children by ID and exposes the root twice, once through getRoot and once
 * as dialogSelectActivity. A missing child ends binding with a NullPointerException that names it.
 */
package com.taldedex.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;

public final class DialogUpdateDeviceNameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText deviceNameET;

  /**
   * Holds the same object as rootView, because bind assigns the root to both fields instead of
   * searching for it.
   */
  @NonNull
  public final RelativeLayout dialogSelectActivity;

  @NonNull
  public final LinearLayout etLyt;

  @NonNull
  public final LinearLayout okBtn;

  @NonNull
  public final TextView okTV;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final CardView updateDeviceName;

  private DialogUpdateDeviceNameBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText deviceNameET, @NonNull RelativeLayout dialogSelectActivity,
      @NonNull LinearLayout etLyt, @NonNull LinearLayout okBtn, @NonNull TextView okTV,
      @NonNull TextView titleText, @NonNull CardView updateDeviceName) {
    this.rootView = rootView;
    this.deviceNameET = deviceNameET;
    this.dialogSelectActivity = dialogSelectActivity;
    this.etLyt = etLyt;
    this.okBtn = okBtn;
    this.okTV = okTV;
    this.titleText = titleText;
    this.updateDeviceName = updateDeviceName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateDeviceNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateDeviceNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout parameters. Attaching happens below and needs a
    // non-null parent when requested.
    View root = inflater.inflate(R.layout.dialog_update_device_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateDeviceNameBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    // Six children are looked up in order, with the root slotted in after deviceNameET without a
    // check. id always holds the last search tried, so after a break it identifies the missing
    // view.
    missingId: {
      id = R.id.deviceNameET;
      EditText deviceNameET = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameET == null) {
        break missingId;
      }

      // Taken from the root itself rather than from a child search, so this step cannot break out.
      // The cast throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout dialogSelectActivity = (RelativeLayout) rootView;

      id = R.id.etLyt;
      LinearLayout etLyt = ViewBindings.findChildViewById(rootView, id);
      if (etLyt == null) {
        break missingId;
      }

      id = R.id.okBtn;
      LinearLayout okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.okTV;
      TextView okTV = ViewBindings.findChildViewById(rootView, id);
      if (okTV == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.updateDeviceName;
      CardView updateDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (updateDeviceName == null) {
        break missingId;
      }

      // rootView and dialogSelectActivity are passed as one object, so changes made through either
      // field affect the same view.
      return new DialogUpdateDeviceNameBinding((RelativeLayout) rootView, deviceNameET,
          dialogSelectActivity, etLyt, okBtn, okTV, titleText, updateDeviceName);
    }
    // Runs only after a break. For example, a tree that lacks okTV but has everything before it
    // reports okTV.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
