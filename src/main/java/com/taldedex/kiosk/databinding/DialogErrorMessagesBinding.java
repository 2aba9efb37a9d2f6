/*
 * Inflates the dialog_error_messages layout and binds its RelativeLayout root, two
 * MaterialButtons, a header TextView and a RecyclerView. The inflate overloads delegate to bind,
 * which resolves the four children by id and throws if one is absent.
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

public final class DialogErrorMessagesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton cancelBtn;

  /**
   * Bound from the header_title id. The field name differs from the id, so search the layout for
   * header_title, not headerTitle.
   */
  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final MaterialButton okBtn;

  @NonNull
  public final RecyclerView recyclerViewErrors;

  private DialogErrorMessagesBinding(@NonNull RelativeLayout rootView,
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
  public static DialogErrorMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogErrorMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the layout params fit it. Attachment happens below through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_error_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogErrorMessagesBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id on the first absent view. For
    // example, a layout lacking both okBtn and recyclerViewErrors reports okBtn.
    missingId: {
      id = R.id.cancelBtn;
      // A view with this id that is not a MaterialButton throws a ClassCastException at this
      // assignment instead of reaching the missing-view path.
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

      return new DialogErrorMessagesBinding((RelativeLayout) rootView, cancelBtn, headerTitle, okBtn,
          recyclerViewErrors);
    }
    // Resolves the failed id to its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
