/*
 * Wraps the views of the dialog_success_messages layout so callers reach the cancel and OK
 * buttons, the header title and the RecyclerView through typed final fields. Either inflate
 * overload builds the view tree and hands it to bind. bind looks up all four children by ID and
 * stops at the first one that is absent, reporting its resource name.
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

public final class DialogSuccessMessagesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton cancelBtn;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final MaterialButton okBtn;

  @NonNull
  public final RecyclerView recyclerViewErrors;

  private DialogSuccessMessagesBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton cancelBtn, @NonNull TextView headerTitle,
      @NonNull MaterialButton okBtn, @NonNull RecyclerView recyclerViewErrors) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.headerTitle = headerTitle;
    this.okBtn = okBtn;
    this.recyclerViewErrors = recyclerViewErrors;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSuccessMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSuccessMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // Attaching is done by hand below, and with a null parent the root's layout attributes are not
    // applied.
    View root = inflater.inflate(R.layout.dialog_success_messages, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSuccessMessagesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    // Lookups run in field order, and id is assigned before each search. After a break, id
    // therefore names the first child not found. For example, a layout lacking okBtn reports okBtn
    // even if recyclerViewErrors is also absent.
    missingId: {
      id = R.id.cancelBtn;
      MaterialButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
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

      id = R.id.recyclerViewErrors;
      RecyclerView recyclerViewErrors = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewErrors == null) {
        break missingId;
      }

      // This point is reached only when every child was found. The root is cast to RelativeLayout,
      // so binding a view of another type throws ClassCastException rather than the missing-view
      // error.
      return new DialogSuccessMessagesBinding((RelativeLayout) rootView, cancelBtn, headerTitle,
          okBtn, recyclerViewErrors);
    }
    // Reached only through a break; the resource name turns the numeric id into readable text for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
