/*
 * Binds the card_item_portion_new layout to the same fields as the portion card binding: the
 * RelativeLayout root, a LinearLayout card and TextViews for the portion name and price. Both
 * inflate overloads inflate the layout and funnel into bind, which resolves each child by id in a
 * fixed order. bind throws if any child is missing, so a constructed instance holds no null views.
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

public final class CardItemPortionNewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This refers to the root view itself, since bind assigns it through a cast of rootView and does
   * not look it up by id.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final LinearLayout portionCard;

  @NonNull
  public final TextView portionName;

  @NonNull
  public final TextView portionPrice;

  private CardItemPortionNewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layout, @NonNull LinearLayout portionCard,
      @NonNull TextView portionName, @NonNull TextView portionPrice) {
    this.rootView = rootView;
    this.layout = layout;
    this.portionCard = portionCard;
    this.portionName = portionName;
    this.portionPrice = portionPrice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemPortionNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardItemPortionNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below rather than to the inflater, so the same
    // binding is returned in both cases. A null parent combined with attachToParent true cannot be
    // attached.
    View root = inflater.inflate(R.layout.card_item_portion_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemPortionNewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block acts as a single failure exit: any null lookup breaks out with id still
    // holding the id that was not found.
    missingId: {
      // The root is cast first, so a root of the wrong type fails with ClassCastException instead
      // of the missing-view message.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.portionCard;
      // ViewBindings.findChildViewById searches among the children of rootView, so a match on the
      // root itself does not count.
      LinearLayout portionCard = ViewBindings.findChildViewById(rootView, id);
      if (portionCard == null) {
        break missingId;
      }

      id = R.id.portionName;
      TextView portionName = ViewBindings.findChildViewById(rootView, id);
      if (portionName == null) {
        break missingId;
      }

      id = R.id.portionPrice;
      TextView portionPrice = ViewBindings.findChildViewById(rootView, id);
      if (portionPrice == null) {
        break missingId;
      }

      return new CardItemPortionNewBinding((RelativeLayout) rootView, layout, portionCard,
          portionName, portionPrice);
    }
    // This runs only after a failed lookup. The message contains the resource name, such as a
    // package:id/portionName form, rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
