/*
 * Inflates the dialog_get_user_name layout and binds its RelativeLayout root plus five children,
 * among them an EditText. The root is stored twice, as rootView and as CVEnterName. The children
 * are resolved by id in bind, which both inflate overloads call.
 */
package com.taldedex.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;

public final class DialogGetUserNameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the same object as rootView. bind assigns it from the root rather than by lookup,
   * because the child search does not match the root itself.
   */
  @NonNull
  public final RelativeLayout CVEnterName;

  @NonNull
  public final LinearLayout LinearLayoutName;

  @NonNull
  public final EditText editTextUserName;

  @NonNull
  public final TextView labelEnterName;

  @NonNull
  public final LinearLayout nextBtn;

  @NonNull
  public final TextView nextBtnText;

  private DialogGetUserNameBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout CVEnterName, @NonNull LinearLayout LinearLayoutName,
      @NonNull EditText editTextUserName, @NonNull TextView labelEnterName,
      @NonNull LinearLayout nextBtn, @NonNull TextView nextBtnText) {
    this.rootView = rootView;
    this.CVEnterName = CVEnterName;
    this.LinearLayoutName = LinearLayoutName;
    this.editTextUserName = editTextUserName;
    this.labelEnterName = labelEnterName;
    this.nextBtn = nextBtn;
    this.nextBtnText = nextBtnText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGetUserNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGetUserNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent only for layout params. A true attachToParent with a null parent
    // throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_get_user_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGetUserNameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout throws a
      // ClassCastException at once, not the missing-view error. There is also no id check for
      // CVEnterName.
      RelativeLayout CVEnterName = (RelativeLayout) rootView;

      // From here each lookup sets id first, so a null result breaks out with id naming that view.
      // The order runs from LinearLayoutName through nextBtnText.
      id = R.id.LinearLayoutName;
      LinearLayout LinearLayoutName = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutName == null) {
        break missingId;
      }

      id = R.id.editTextUserName;
      EditText editTextUserName = ViewBindings.findChildViewById(rootView, id);
      if (editTextUserName == null) {
        break missingId;
      }

      id = R.id.labelEnterName;
      TextView labelEnterName = ViewBindings.findChildViewById(rootView, id);
      if (labelEnterName == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      LinearLayout nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.nextBtnText;
      TextView nextBtnText = ViewBindings.findChildViewById(rootView, id);
      if (nextBtnText == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as CVEnterName, so getRoot and
      // CVEnterName return the same view.
      return new DialogGetUserNameBinding((RelativeLayout) rootView, CVEnterName, LinearLayoutName,
          editTextUserName, labelEnterName, nextBtn, nextBtnText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
