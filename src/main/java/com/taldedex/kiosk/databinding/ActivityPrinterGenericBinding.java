/*
 * Binds the activity_printer_generic layout, which uses the same button, title and list IDs as the
 * activity_printer binding plus a title bar. Every path, from either inflate method or a direct
 * call, ends in bind. bind checks five child views in order, treats the root as
 * genericPrinterLayout, and throws on the first one that is absent.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityPrinterGenericBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton findDeviceBtn;

  /**
   * Refers to the root view itself, the same object getRoot returns, not a nested container.
   */
  @NonNull
  public final RelativeLayout genericPrinterLayout;

  @NonNull
  public final MaterialButton printerBackButton;

  @NonNull
  public final TextView printerTitle;

  @NonNull
  public final LinearLayout printerTitleBar;

  @NonNull
  public final RecyclerView recyclerViewPortList;

  private ActivityPrinterGenericBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton findDeviceBtn, @NonNull RelativeLayout genericPrinterLayout,
      @NonNull MaterialButton printerBackButton, @NonNull TextView printerTitle,
      @NonNull LinearLayout printerTitleBar, @NonNull RecyclerView recyclerViewPortList) {
    this.rootView = rootView;
    this.findDeviceBtn = findDeviceBtn;
    this.genericPrinterLayout = genericPrinterLayout;
    this.printerBackButton = printerBackButton;
    this.printerTitle = printerTitle;
    this.printerTitleBar = printerTitleBar;
    this.recyclerViewPortList = recyclerViewPortList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrinterGenericBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrinterGenericBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout parameters suited to that parent
    // while keeping the returned view as the layout root. The manual addView below then attaches
    // it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_printer_generic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrinterGenericBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its ID.
    int id;
    missingId: {
      // id is written before every lookup so the error below reports the exact view that failed.
      // For example, a tree without printerTitleBar passes three lookups and breaks with id equal
      // to R.id.printerTitleBar.
      id = R.id.findDeviceBtn;
      MaterialButton findDeviceBtn = ViewBindings.findChildViewById(rootView, id);
      if (findDeviceBtn == null) {
        break missingId;
      }

      // Taken from the root instead of searched for, so it can never trigger the missing-view
      // branch. A root of another type makes this cast throw.
      RelativeLayout genericPrinterLayout = (RelativeLayout) rootView;

      id = R.id.printerBackButton;
      MaterialButton printerBackButton = ViewBindings.findChildViewById(rootView, id);
      if (printerBackButton == null) {
        break missingId;
      }

      id = R.id.printerTitle;
      TextView printerTitle = ViewBindings.findChildViewById(rootView, id);
      if (printerTitle == null) {
        break missingId;
      }

      id = R.id.printerTitleBar;
      LinearLayout printerTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (printerTitleBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewPortList;
      RecyclerView recyclerViewPortList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPortList == null) {
        break missingId;
      }

      // The root is cast again for rootView, so rootView and genericPrinterLayout hold one and the
      // same RelativeLayout.
      return new ActivityPrinterGenericBinding((RelativeLayout) rootView, findDeviceBtn,
          genericPrinterLayout, printerBackButton, printerTitle, printerTitleBar,
          recyclerViewPortList);
    }
    // Turns the ID of the view that was not found into its package:type/entry name, so the message
    // points at the entry to look for in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
