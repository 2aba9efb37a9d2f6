/*
 * Binds the activity_kiosk_settings layout to typed fields: an admin title area, a device name
 * EditText with its label, an updateDeviceName text view, a RecyclerView and a back button. bind
 * checks the child views one by one in a fixed order and stops at the first missing id, throwing
 * with its resource name. When all of them are present, the private constructor stores them. The
 * root RelativeLayout appears twice, as rootView behind getRoot and as the public field
 * kioskSettingLayout. The inflate overloads only create the view tree and hand it to bind.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityKioskSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound from the id admin_Screen_linear_layout, whose spelling differs from the field name.
   */
  @NonNull
  public final LinearLayout adminScreenLinearLayout;

  @NonNull
  public final TextView adminTitle;

  @NonNull
  public final CardView adminTitleCard;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final EditText deviceNameET;

  @NonNull
  public final TextView deviceNameLabel;

  /**
   * Same object as rootView. It is taken from the root itself rather than looked up, because a
   * child search cannot find the root's own id.
   */
  @NonNull
  public final RelativeLayout kioskSettingLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView updateDeviceName;

  private ActivityKioskSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout adminScreenLinearLayout, @NonNull TextView adminTitle,
      @NonNull CardView adminTitleCard, @NonNull MaterialButton backButton,
      @NonNull EditText deviceNameET, @NonNull TextView deviceNameLabel,
      @NonNull RelativeLayout kioskSettingLayout, @NonNull RecyclerView recyclerView,
      @NonNull TextView updateDeviceName) {
    this.rootView = rootView;
    this.adminScreenLinearLayout = adminScreenLinearLayout;
    this.adminTitle = adminTitle;
    this.adminTitleCard = adminTitleCard;
    this.backButton = backButton;
    this.deviceNameET = deviceNameET;
    this.deviceNameLabel = deviceNameLabel;
    this.kioskSettingLayout = kioskSettingLayout;
    this.recyclerView = recyclerView;
    this.updateDeviceName = updateDeviceName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKioskSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKioskSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root; attaching stays false here and is done by
    // addView below, only when requested.
    View root = inflater.inflate(R.layout.activity_kiosk_settings, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKioskSettingsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.admin_Screen_linear_layout;
      LinearLayout adminScreenLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (adminScreenLinearLayout == null) {
        break missingId;
      }

      id = R.id.adminTitle;
      TextView adminTitle = ViewBindings.findChildViewById(rootView, id);
      if (adminTitle == null) {
        break missingId;
      }

      id = R.id.adminTitleCard;
      CardView adminTitleCard = ViewBindings.findChildViewById(rootView, id);
      if (adminTitleCard == null) {
        break missingId;
      }

      id = R.id.backButton;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.deviceNameET;
      EditText deviceNameET = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameET == null) {
        break missingId;
      }

      id = R.id.deviceNameLabel;
      TextView deviceNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameLabel == null) {
        break missingId;
      }

      // The cast sits between lookups. A root that is not a RelativeLayout therefore throws
      // ClassCastException only after the first six views were found; if any of those is missing,
      // the NullPointerException for it comes first.
      RelativeLayout kioskSettingLayout = (RelativeLayout) rootView;

      // The RecyclerView is located like any other view; no adapter or layout manager is set here.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.updateDeviceName;
      TextView updateDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (updateDeviceName == null) {
        break missingId;
      }

      // The root is cast a second time for rootView, and both casts yield the same reference.
      return new ActivityKioskSettingsBinding((RelativeLayout) rootView, adminScreenLinearLayout,
          adminTitle, adminTitleCard, backButton, deviceNameET, deviceNameLabel, kioskSettingLayout,
          recyclerView, updateDeviceName);
    }
    // Example: with adminTitle missing, id is R.id.adminTitle and the message ends with that id's
    // resource name in package:type/entry form, ending in id/adminTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
