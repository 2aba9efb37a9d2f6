/*
 * Binds a USB device card made of four text views for the manufacturer, the name, the product and
 * a VID/PID value, under a CardView root. Both inflate overloads end in bind, which looks up the
 * four children in order and fails on the first missing one with a NullPointerException naming its
 * id.
 */
package com.taldedex.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;

public final class CardUsbDeviceBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvManufacturer;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvProduct;

  @NonNull
  public final TextView tvVidPid;

  private CardUsbDeviceBinding(@NonNull CardView rootView, @NonNull TextView tvManufacturer,
      @NonNull TextView tvName, @NonNull TextView tvProduct, @NonNull TextView tvVidPid) {
    this.rootView = rootView;
    this.tvManufacturer = tvManufacturer;
    this.tvName = tvName;
    this.tvProduct = tvProduct;
    this.tvVidPid = tvVidPid;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardUsbDeviceBinding inflate(LayoutInflater inflater) {
    // The one-argument form passes a null parent and false, so the card is left detached and gets
    // no layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardUsbDeviceBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating without attaching returns the CardView itself rather than the parent; a parent is
    // still used for layout params and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.card_usb_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardUsbDeviceBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.tvManufacturer;
      TextView tvManufacturer = ViewBindings.findChildViewById(rootView, id);
      if (tvManufacturer == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvProduct;
      TextView tvProduct = ViewBindings.findChildViewById(rootView, id);
      if (tvProduct == null) {
        break missingId;
      }

      id = R.id.tvVidPid;
      TextView tvVidPid = ViewBindings.findChildViewById(rootView, id);
      if (tvVidPid == null) {
        break missingId;
      }

      // The root is cast to CardView rather than RelativeLayout, so this binding works only with
      // layouts whose top-level view is a CardView.
      return new CardUsbDeviceBinding((CardView) rootView, tvManufacturer, tvName, tvProduct,
          tvVidPid);
    }
    // The id still holds the lookup that failed, for example R.id.tvProduct when only that view is
    // absent, and its resource name is put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
