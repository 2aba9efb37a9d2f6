/*
 * Binds the activity_printer layout: the inflate methods build its view tree and pass it to bind.
 * bind finds four child views in order and reuses the root as starPrinterLayout. It then returns a
 * holder whose fields are fixed for its lifetime, or throws naming the first missing view.
 */
package com.taldedex.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityPrinterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton findDeviceBtn;

  @NonNull
  public final MaterialButton printerBackButton;

  @NonNull
  public final TextView printerTitle;

  @NonNull
  public final RecyclerView recyclerViewPortList;

  /**
   * Same object as rootView, because bind assigns the root to both rather than searching for it.
   */
  @NonNull
  public final RelativeLayout starPrinterLayout;

  private ActivityPrinterBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton findDeviceBtn, @NonNull MaterialButton printerBackButton,
      @NonNull TextView printerTitle, @NonNull RecyclerView recyclerViewPortList,
      @NonNull RelativeLayout starPrinterLayout) {
    this.rootView = rootView;
    this.findDeviceBtn = findDeviceBtn;
    this.printerBackButton = printerBackButton;
    this.printerTitle = printerTitle;
    this.recyclerViewPortList = recyclerViewPortList;
    this.starPrinterLayout = starPrinterLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrinterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrinterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as this layout's own root, which bind
    // needs. parent only shapes the root's layout parameters and is dereferenced only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_printer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrinterBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its ID.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first miss, so with both findDeviceBtn and
      // printerTitle absent, only findDeviceBtn is reported.
      id = R.id.findDeviceBtn;
      MaterialButton findDeviceBtn = ViewBindings.findChildViewById(rootView, id);
      if (findDeviceBtn == null) {
        break missingId;
      }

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

      id = R.id.recyclerViewPortList;
      RecyclerView recyclerViewPortList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPortList == null) {
        break missingId;
      }

      // Needs no null check because it is the root itself. If the root is not a RelativeLayout,
      // the cast throws ClassCastException instead of the missing-view error.
      RelativeLayout starPrinterLayout = (RelativeLayout) rootView;

      return new ActivityPrinterBinding((RelativeLayout) rootView, findDeviceBtn, printerBackButton,
          printerTitle, recyclerViewPortList, starPrinterLayout);
    }
    // Resolves the integer in id to its resource name, for example one ending in
    // id/recyclerViewPortList, so the exception text says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
