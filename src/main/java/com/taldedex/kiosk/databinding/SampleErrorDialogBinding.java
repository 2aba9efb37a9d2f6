/*
 * Wraps the sample_error_dialog layout, giving typed access to its two MaterialButtons and two
 * TextViews under a RelativeLayout root. inflate builds the tree, may attach it, and passes the
 * root to bind. bind resolves the four children in order and either returns a full binding or
 * throws, naming the first absent id.
 */
package com.taldedex.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;
import com.google.android.material.button.MaterialButton;

public final class SampleErrorDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton cancelBtn;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final MaterialButton okBtn;

  private SampleErrorDialogBinding(@NonNull RelativeLayout rootView, @NonNull MaterialButton cancelBtn,
      @NonNull TextView dialogMessage, @NonNull TextView headerTitle,
      @NonNull MaterialButton okBtn) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.dialogMessage = dialogMessage;
    this.headerTitle = headerTitle;
    this.okBtn = okBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SampleErrorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SampleErrorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false builds layout params from parent's type without adding the
    // view; the add happens below, so bind still gets the inflated root.
    View root = inflater.inflate(R.layout.sample_error_dialog, parent, false);
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SampleErrorDialogBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found, for the error message.
    int id;
    // break leaves the block for the throw below; only the return inside it skips the throw.
    missingId: {
      id = R.id.cancelBtn;
      MaterialButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      // The resource entry is dialog_message while the field is dialogMessage, so a failure here
      // reports dialog_message; header_title behaves the same way.
      id = R.id.dialog_message;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.okBtn;
      MaterialButton okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the top view is not a RelativeLayout.
      return new SampleErrorDialogBinding((RelativeLayout) rootView, cancelBtn, dialogMessage,
          headerTitle, okBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
