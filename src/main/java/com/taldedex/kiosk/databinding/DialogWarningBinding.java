/*
 * Binds the dialog_warning layout, exposing confirm and reject controls together with their
 * labels, an error area with its text, and a title. Both confirm and reject are LinearLayouts
 * paired with separate TextViews, not Button widgets. inflate builds the tree and calls bind. bind
 * finds seven children by ID, reuses the RelativeLayout root as warningDialogRelativeLayout, and
 * throws a NullPointerException naming the first child it cannot find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;

public final class DialogWarningBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout confirmBtn;

  @NonNull
  public final TextView confirmBtnText;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final LinearLayout rejectBtn;

  @NonNull
  public final TextView rejectBtnText;

  @NonNull
  public final TextView titleText;

  /**
   * The same object as rootView. bind fills it by casting the root, not by looking up an ID.
   */
  @NonNull
  public final RelativeLayout warningDialogRelativeLayout;

  private DialogWarningBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout confirmBtn,
      @NonNull TextView confirmBtnText, @NonNull LinearLayout errorLayout,
      @NonNull TextView errorText, @NonNull LinearLayout rejectBtn, @NonNull TextView rejectBtnText,
      @NonNull TextView titleText, @NonNull RelativeLayout warningDialogRelativeLayout) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.confirmBtnText = confirmBtnText;
    this.errorLayout = errorLayout;
    this.errorText = errorText;
    this.rejectBtn = rejectBtn;
    this.rejectBtnText = rejectBtnText;
    this.titleText = titleText;
    this.warningDialogRelativeLayout = warningDialogRelativeLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWarningBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent is supplied, so the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached whatever attachToParent says, and addView below does the
    // attaching. A null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.dialog_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWarningBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    // The seven lookups run confirmBtn through titleText, each setting id before searching. A tree
    // missing errorLayout stops at that step and reports errorLayout, even if later views are also
    // absent.
    missingId: {
      id = R.id.confirmBtn;
      LinearLayout confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtnText;
      TextView confirmBtnText = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtnText == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.rejectBtn;
      LinearLayout rejectBtn = ViewBindings.findChildViewById(rootView, id);
      if (rejectBtn == null) {
        break missingId;
      }

      id = R.id.rejectBtnText;
      TextView rejectBtnText = ViewBindings.findChildViewById(rootView, id);
      if (rejectBtnText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // No lookup is needed because the root is the view itself. This is the first point where a
      // non-RelativeLayout root fails, with ClassCastException.
      RelativeLayout warningDialogRelativeLayout = (RelativeLayout) rootView;

      // Every field is non-null at this point, and rootView and warningDialogRelativeLayout refer
      // to one view.
      return new DialogWarningBinding((RelativeLayout) rootView, confirmBtn, confirmBtnText,
          errorLayout, errorText, rejectBtn, rejectBtnText, titleText, warningDialogRelativeLayout);
    }
    // Reached only through a break, so id holds the failed lookup, converted to its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
