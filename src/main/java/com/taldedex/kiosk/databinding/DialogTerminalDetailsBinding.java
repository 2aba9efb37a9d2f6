/*
 * Gives typed access to the ten child views of the dialog_terminal_details layout: a title, seven
 * detail text views and two buttons. Callers normally go through inflate, which builds the
 * LinearLayout tree and passes it to bind. bind can also be called directly on a tree inflated
 * elsewhere. It checks the children one at a time and either returns a binding with every field
 * set or throws, so no instance holds a null view.
 */
package com.taldedex.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;

public final class DialogTerminalDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnReregister;

  @NonNull
  public final TextView tvCropId;

  @NonNull
  public final TextView tvLane;

  @NonNull
  public final TextView tvMerchantId;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvStoreId;

  @NonNull
  public final TextView tvTerminalId;

  @NonNull
  public final TextView tvTerminalName;

  @NonNull
  public final TextView tvTitle;

  private DialogTerminalDetailsBinding(@NonNull LinearLayout rootView, @NonNull Button btnClose,
      @NonNull Button btnReregister, @NonNull TextView tvCropId, @NonNull TextView tvLane,
      @NonNull TextView tvMerchantId, @NonNull TextView tvStatus, @NonNull TextView tvStoreId,
      @NonNull TextView tvTerminalId, @NonNull TextView tvTerminalName, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnReregister = btnReregister;
    this.tvCropId = tvCropId;
    this.tvLane = tvLane;
    this.tvMerchantId = tvMerchantId;
    this.tvStatus = tvStatus;
    this.tvStoreId = tvStoreId;
    this.tvTerminalId = tvTerminalId;
    this.tvTerminalName = tvTerminalName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTerminalDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree detached and without a parent, which leaves the caller to add getRoot() to a
    // window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTerminalDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The root is added by hand after inflation,
    // so both paths end in the same bind call.
    View root = inflater.inflate(R.layout.dialog_terminal_details, parent, false);
    // Passing true needs a non-null parent, since addView is called on it with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTerminalDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    // Ten lookups run from btnClose to tvTitle, and id is set before each search so the code after
    // the block knows which one failed. If both tvLane and tvStatus are absent, the block stops at
    // tvLane and only tvLane is reported.
    missingId: {
      id = R.id.btnClose;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnReregister;
      Button btnReregister = ViewBindings.findChildViewById(rootView, id);
      if (btnReregister == null) {
        break missingId;
      }

      id = R.id.tvCropId;
      TextView tvCropId = ViewBindings.findChildViewById(rootView, id);
      if (tvCropId == null) {
        break missingId;
      }

      id = R.id.tvLane;
      TextView tvLane = ViewBindings.findChildViewById(rootView, id);
      if (tvLane == null) {
        break missingId;
      }

      id = R.id.tvMerchantId;
      TextView tvMerchantId = ViewBindings.findChildViewById(rootView, id);
      if (tvMerchantId == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvStoreId;
      TextView tvStoreId = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreId == null) {
        break missingId;
      }

      id = R.id.tvTerminalId;
      TextView tvTerminalId = ViewBindings.findChildViewById(rootView, id);
      if (tvTerminalId == null) {
        break missingId;
      }

      id = R.id.tvTerminalName;
      TextView tvTerminalName = ViewBindings.findChildViewById(rootView, id);
      if (tvTerminalName == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only once all ten children exist. The root must be a LinearLayout, matching the
      // type getRoot returns; any other type throws ClassCastException here.
      return new DialogTerminalDetailsBinding((LinearLayout) rootView, btnClose, btnReregister,
          tvCropId, tvLane, tvMerchantId, tvStatus, tvStoreId, tvTerminalId, tvTerminalName,
          tvTitle);
    }
    // getResourceName renders id as package:type/entry text, so the error names the view rather
    // than giving an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
