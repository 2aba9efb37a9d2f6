/*
 * Binds a settings row whose views include an icon, a name, screen-pinning on and off buttons, a
 * seek bar with its container and a switch. Both inflate overloads produce the view tree and pass
 * its root to bind, which checks ten children one by one in a fixed order before building the
 * binding. A missing child stops the checks there, so views listed after it are never looked up
 * and a layout that omits several of them reports only the first. Callers decide which of these
 * views to show or use; the binding only holds the references.
 */
package com.taldedex.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;

public final class CardSettingsItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView adminItemImageView;

  @NonNull
  public final TextView adminItemName;

  @NonNull
  public final TextView btnTurnOffScreenPin;

  @NonNull
  public final TextView btnTurnOnScreenPin;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout screenPinningSettings;

  @NonNull
  public final SeekBar seeBar;

  @NonNull
  public final LinearLayout seeBarLayout;

  @NonNull
  public final SwitchCompat switchBtn;

  private CardSettingsItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView adminItemImageView, @NonNull TextView adminItemName,
      @NonNull TextView btnTurnOffScreenPin, @NonNull TextView btnTurnOnScreenPin,
      @NonNull LinearLayout layout, @NonNull View line, @NonNull LinearLayout screenPinningSettings,
      @NonNull SeekBar seeBar, @NonNull LinearLayout seeBarLayout, @NonNull SwitchCompat switchBtn) {
    this.rootView = rootView;
    this.adminItemImageView = adminItemImageView;
    this.adminItemName = adminItemName;
    this.btnTurnOffScreenPin = btnTurnOffScreenPin;
    this.btnTurnOnScreenPin = btnTurnOnScreenPin;
    this.layout = layout;
    this.line = line;
    this.screenPinningSettings = screenPinningSettings;
    this.seeBar = seeBar;
    this.seeBarLayout = seeBarLayout;
    this.switchBtn = switchBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardSettingsItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardSettingsItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Not attaching during inflation keeps the inflated RelativeLayout as the returned view, since
    // bind casts that view. With attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.card_settings_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSettingsItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.adminItemImageView;
      ImageView adminItemImageView = ViewBindings.findChildViewById(rootView, id);
      if (adminItemImageView == null) {
        break missingId;
      }

      id = R.id.adminItemName;
      TextView adminItemName = ViewBindings.findChildViewById(rootView, id);
      if (adminItemName == null) {
        break missingId;
      }

      id = R.id.btnTurnOffScreenPin;
      TextView btnTurnOffScreenPin = ViewBindings.findChildViewById(rootView, id);
      if (btnTurnOffScreenPin == null) {
        break missingId;
      }

      id = R.id.btnTurnOnScreenPin;
      TextView btnTurnOnScreenPin = ViewBindings.findChildViewById(rootView, id);
      if (btnTurnOnScreenPin == null) {
        break missingId;
      }

      // Unlike the RelativeLayout root, this layout field is a separate LinearLayout that is found
      // by its own id and must exist inside the root.
      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.line;
      // The line view is typed as a plain View, so any widget type carrying this id passes the
      // check.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.screenPinningSettings;
      LinearLayout screenPinningSettings = ViewBindings.findChildViewById(rootView, id);
      if (screenPinningSettings == null) {
        break missingId;
      }

      id = R.id.seeBar;
      // The seek bar is stored under the field name seeBar. It and its container seeBarLayout are
      // two separate required ids, so both must be present.
      SeekBar seeBar = ViewBindings.findChildViewById(rootView, id);
      if (seeBar == null) {
        break missingId;
      }

      id = R.id.seeBarLayout;
      LinearLayout seeBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (seeBarLayout == null) {
        break missingId;
      }

      id = R.id.switchBtn;
      SwitchCompat switchBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchBtn == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The root cast then requires a RelativeLayout
      // at the top of the layout.
      return new CardSettingsItemBinding((RelativeLayout) rootView, adminItemImageView,
          adminItemName, btnTurnOffScreenPin, btnTurnOnScreenPin, layout, line,
          screenPinningSettings, seeBar, seeBarLayout, switchBtn);
    }
    // For example, if every view up to the switch exists but switchBtn does not, id is still
    // R.id.switchBtn, and the exception message carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
