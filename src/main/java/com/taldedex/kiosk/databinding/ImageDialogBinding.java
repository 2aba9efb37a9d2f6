/*
 * Binds the image_dialog layout: an image, an enclosing LinearLayout, and OK and cancel controls
 * that are LinearLayouts with their own TextViews. inflate creates the RelativeLayout tree and
 * passes it to bind. bind checks six children in order and returns a binding only when all are
 * present; otherwise it throws a NullPointerException naming the first one missing.
 */
package com.taldedex.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;

public final class ImageDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout cancelBtn;

  @NonNull
  public final TextView cancelTV;

  @NonNull
  public final LinearLayout imageDialog;

  @NonNull
  public final ImageView imageOfDialog;

  @NonNull
  public final LinearLayout okBtn;

  @NonNull
  public final TextView okTV;

  private ImageDialogBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout cancelBtn,
      @NonNull TextView cancelTV, @NonNull LinearLayout imageDialog,
      @NonNull ImageView imageOfDialog, @NonNull LinearLayout okBtn, @NonNull TextView okTV) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.cancelTV = cancelTV;
    this.imageDialog = imageDialog;
    this.imageOfDialog = imageOfDialog;
    this.okBtn = okBtn;
    this.okTV = okTV;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root's layout attributes are not applied
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is not left to the inflater; it is done below with addView, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.image_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    // Six lookups run cancelBtn, cancelTV, imageDialog, imageOfDialog, okBtn, okTV. id is updated
    // before each one, so a tree missing imageOfDialog and okTV reports only imageOfDialog.
    missingId: {
      id = R.id.cancelBtn;
      LinearLayout cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.cancelTV;
      TextView cancelTV = ViewBindings.findChildViewById(rootView, id);
      if (cancelTV == null) {
        break missingId;
      }

      id = R.id.imageDialog;
      LinearLayout imageDialog = ViewBindings.findChildViewById(rootView, id);
      if (imageDialog == null) {
        break missingId;
      }

      id = R.id.imageOfDialog;
      ImageView imageOfDialog = ViewBindings.findChildViewById(rootView, id);
      if (imageOfDialog == null) {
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

      // Reached only with all six views found. The root is cast to RelativeLayout, which throws
      // ClassCastException for any other root type.
      return new ImageDialogBinding((RelativeLayout) rootView, cancelBtn, cancelTV, imageDialog,
          imageOfDialog, okBtn, okTV);
    }
    // Only a break leads here, so id is the view that was not found, reported by resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
