/*
 * Inflates the dialog_interruption layout and binds its RelativeLayout root, nine children found
 * by id, and the root a second time as timerDialogPageLayout. Both inflate overloads feed bind.
 * bind checks the children in a fixed order and builds the binding only when none is missing, so
 * every field is non-null afterwards.
 */
package com.taldedex.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;

public final class DialogInterruptionBinding implements ViewBinding {
  /**
   * The same object as timerDialogPageLayout; getRoot returns this one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout continueExisting;

  @NonNull
  public final TextView continueExistingTV;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView msgStartNewOrcontinue;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * A CardView child. The lookup's result is assigned to this type, so a view of another class
   * with this id throws a ClassCastException in bind.
   */
  @NonNull
  public final CardView startNewOrExistingLayout;

  @NonNull
  public final LinearLayout startNewOrder;

  @NonNull
  public final TextView startNewOrderTV;

  /**
   * Not looked up by id: bind fills it from the root itself, because the child search covers only
   * views below the root.
   */
  @NonNull
  public final RelativeLayout timerDialogPageLayout;

  private DialogInterruptionBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout continueExisting, @NonNull TextView continueExistingTV,
      @NonNull LinearLayout errorLayout, @NonNull TextView errorText,
      @NonNull TextView msgStartNewOrcontinue, @NonNull ProgressBar progressBar,
      @NonNull CardView startNewOrExistingLayout, @NonNull LinearLayout startNewOrder,
      @NonNull TextView startNewOrderTV, @NonNull RelativeLayout timerDialogPageLayout) {
    this.rootView = rootView;
    this.continueExisting = continueExisting;
    this.continueExistingTV = continueExistingTV;
    this.errorLayout = errorLayout;
    this.errorText = errorText;
    this.msgStartNewOrcontinue = msgStartNewOrcontinue;
    this.progressBar = progressBar;
    this.startNewOrExistingLayout = startNewOrExistingLayout;
    this.startNewOrder = startNewOrder;
    this.startNewOrderTV = startNewOrderTV;
    this.timerDialogPageLayout = timerDialogPageLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Detached inflate: there is no parent for layout params and nothing is attached.
   */
  @NonNull
  public static DialogInterruptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInterruptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the inflater from adding the view. addView below
    // adds it only on request and throws a NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.dialog_interruption, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInterruptionBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup and breaks on null, so id names the first absent view.
    // With nine lookups, a missing startNewOrderTV is reported only when the eight checked before
    // it exist.
    missingId: {
      id = R.id.continueExisting;
      LinearLayout continueExisting = ViewBindings.findChildViewById(rootView, id);
      if (continueExisting == null) {
        break missingId;
      }

      id = R.id.continueExistingTV;
      TextView continueExistingTV = ViewBindings.findChildViewById(rootView, id);
      if (continueExistingTV == null) {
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

      id = R.id.msgStartNewOrcontinue;
      TextView msgStartNewOrcontinue = ViewBindings.findChildViewById(rootView, id);
      if (msgStartNewOrcontinue == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.startNewOrExistingLayout;
      CardView startNewOrExistingLayout = ViewBindings.findChildViewById(rootView, id);
      if (startNewOrExistingLayout == null) {
        break missingId;
      }

      id = R.id.startNewOrder;
      LinearLayout startNewOrder = ViewBindings.findChildViewById(rootView, id);
      if (startNewOrder == null) {
        break missingId;
      }

      id = R.id.startNewOrderTV;
      TextView startNewOrderTV = ViewBindings.findChildViewById(rootView, id);
      if (startNewOrderTV == null) {
        break missingId;
      }

      // This cast comes after all lookups, so it fails with a ClassCastException only once every
      // child was found. It is the same view the constructor receives as rootView.
      RelativeLayout timerDialogPageLayout = (RelativeLayout) rootView;

      return new DialogInterruptionBinding((RelativeLayout) rootView, continueExisting,
          continueExistingTV, errorLayout, errorText, msgStartNewOrcontinue, progressBar,
          startNewOrExistingLayout, startNewOrder, startNewOrderTV, timerDialogPageLayout);
    }
    // getResourceName maps the failed id to its name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
