/*
 * Holds typed references to the card_item_portion_big layout: a LinearLayout card with a name and
 * a price TextView under a RelativeLayout root. inflate builds the tree and passes its root to
 * bind, which finds the three children by id and throws on the first one missing, so every field
 * of an instance is non-null.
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

public final class CardItemPortionBigBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; the root doubles as this field.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final LinearLayout portionCard;

  @NonNull
  public final TextView portionName;

  @NonNull
  public final TextView portionPrice;

  private CardItemPortionBigBinding(@NonNull RelativeLayout rootView,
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
  public static CardItemPortionBigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardItemPortionBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params only; with attachToParent true the root is added
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.card_item_portion_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemPortionBigBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was looked up last.
    int id;
    missingId: {
      // The root cast comes before any child lookup, so a root that is not a RelativeLayout throws
      // ClassCastException before any id is checked.
      RelativeLayout layout = (RelativeLayout) rootView;

      // From here on id names the view being searched, so a break leaves the id that was not
      // found.
      id = R.id.portionCard;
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

      return new CardItemPortionBigBinding((RelativeLayout) rootView, layout, portionCard,
          portionName, portionPrice);
    }
    // Example: if portionCard and portionName exist but portionPrice does not, the message ends
    // with the full resource name of R.id.portionPrice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
