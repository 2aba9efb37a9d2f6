/*
 * Binds user_dialog: a LinearLayout root holding a Button, an ImageView, a RecyclerView and a
 * TextView, each found by id. The inflate overloads build the view tree and pass it to bind. Bind
 * can also be called on a view inflated elsewhere, as long as that view carries all four ids.
 */
package com.taldedex.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;

public final class UserDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button dialogButton;

  @NonNull
  public final ImageView dialogImage;

  @NonNull
  public final RecyclerView dialogRecyclerView;

  @NonNull
  public final TextView dialogText;

  private UserDialogBinding(@NonNull LinearLayout rootView, @NonNull Button dialogButton,
      @NonNull ImageView dialogImage, @NonNull RecyclerView dialogRecyclerView,
      @NonNull TextView dialogText) {
    this.rootView = rootView;
    this.dialogButton = dialogButton;
    this.dialogImage = dialogImage;
    this.dialogRecyclerView = dialogRecyclerView;
    this.dialogText = dialogText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater take layout params from the
    // parent, while the add is done by hand below. A null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.user_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so on a break id holds the first missing view, checked
    // in the order button, image, recycler view, text.
    missingId: {
      id = R.id.dialog_button;
      Button dialogButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogButton == null) {
        break missingId;
      }

      id = R.id.dialog_image;
      ImageView dialogImage = ViewBindings.findChildViewById(rootView, id);
      if (dialogImage == null) {
        break missingId;
      }

      id = R.id.dialog_recycler_view;
      RecyclerView dialogRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dialogRecyclerView == null) {
        break missingId;
      }

      id = R.id.dialog_text;
      TextView dialogText = ViewBindings.findChildViewById(rootView, id);
      if (dialogText == null) {
        break missingId;
      }

      // This is reached only when all four lookups returned non-null, and the cast requires the
      // root to be a LinearLayout.
      return new UserDialogBinding((LinearLayout) rootView, dialogButton, dialogImage,
          dialogRecyclerView, dialogText);
    }
    // Missing views are reported as a NullPointerException carrying the resource name, not as a
    // null return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
