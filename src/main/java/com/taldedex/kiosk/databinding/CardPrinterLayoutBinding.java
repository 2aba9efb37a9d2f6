/*
 * Exposes the views of card_printer_layout, a LinearLayout root containing a RelativeLayout card,
 * model and port TextViews, and a MaterialButton for a test print. The inflate overloads inflate
 * the layout and pass the root to bind. bind resolves the four children by id in order and throws
 * if one is missing. The binding only holds view references; listeners and text are left to the
 * code that uses it.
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
import com.google.android.material.button.MaterialButton;

public final class CardPrinterLayoutBinding implements ViewBinding {
  /**
   * Unlike the other cards, the root here is a LinearLayout, and getRoot returns that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout cardLayout;

  @NonNull
  public final TextView modelName;

  @NonNull
  public final TextView portName;

  /**
   * The test print button is exposed as a view only. Whatever it triggers is wired up by the
   * caller.
   */
  @NonNull
  public final MaterialButton testPrintBtn;

  private CardPrinterLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout cardLayout, @NonNull TextView modelName, @NonNull TextView portName,
      @NonNull MaterialButton testPrintBtn) {
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.modelName = modelName;
    this.portName = portName;
    this.testPrintBtn = testPrintBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardPrinterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent and no attachment, so the root is not given parent
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardPrinterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, so the root view returned here is the one given to
    // bind. When attachToParent is true, it is added explicitly and parent must be non-null.
    View root = inflater.inflate(R.layout.card_printer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardPrinterLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every lookup updates id first, so a break leaves id pointing at the missing view. For
    // example, a tree lacking portName reports that id and never searches for testPrintBtn.
    missingId: {
      id = R.id.cardLayout;
      RelativeLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.modelName;
      TextView modelName = ViewBindings.findChildViewById(rootView, id);
      if (modelName == null) {
        break missingId;
      }

      id = R.id.portName;
      TextView portName = ViewBindings.findChildViewById(rootView, id);
      if (portName == null) {
        break missingId;
      }

      id = R.id.testPrintBtn;
      // The button is found through the same generic lookup as the other views, and its type is
      // fixed by this declaration.
      MaterialButton testPrintBtn = ViewBindings.findChildViewById(rootView, id);
      if (testPrintBtn == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four lookups succeed, so a root of another
      // type fails with ClassCastException at this step.
      return new CardPrinterLayoutBinding((LinearLayout) rootView, cardLayout, modelName, portName,
          testPrintBtn);
    }
    // This is reached only by a break. It builds the message from the resource name of the id that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
