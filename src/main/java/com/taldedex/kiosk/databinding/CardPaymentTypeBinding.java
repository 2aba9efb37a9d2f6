/*
 * Wraps the card_payment_type layout, whose RelativeLayout root contains an image, a label, a
 * CardView named paymentLayout and a subtext line. The inflate overloads build the tree from the
 * layout resource and delegate to bind. bind resolves the four children in declaration order and
 * throws on the first one that is missing. The resulting object only exposes views; it holds no
 * state beyond these final references.
 */
package com.taldedex.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;

public final class CardPaymentTypeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView label;

  /**
   * This is a CardView inside the root, not the root itself; the root is reachable only through
   * getRoot.
   */
  @NonNull
  public final CardView paymentLayout;

  @NonNull
  public final TextView subtext;

  private CardPaymentTypeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image,
      @NonNull TextView label, @NonNull CardView paymentLayout, @NonNull TextView subtext) {
    this.rootView = rootView;
    this.image = image;
    this.label = label;
    this.paymentLayout = paymentLayout;
    this.subtext = subtext;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardPaymentTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload leaves the tree detached and without parent layout parameters. Use the
    // three-argument form to size the root against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardPaymentTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterwards keeps bind's input the
    // card root itself, whatever parent is given. parent must not be null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.card_payment_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardPaymentTypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The id of each lookup is recorded before the search, so a break reports exactly which of
    // image, label, paymentLayout or subtext was absent.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.paymentLayout;
      CardView paymentLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentLayout == null) {
        break missingId;
      }

      id = R.id.subtext;
      TextView subtext = ViewBindings.findChildViewById(rootView, id);
      if (subtext == null) {
        break missingId;
      }

      // The root is cast only after all four children are found, so a non-RelativeLayout root that
      // has every child fails here with ClassCastException rather than with the missing-view
      // error.
      return new CardPaymentTypeBinding((RelativeLayout) rootView, image, label, paymentLayout,
          subtext);
    }
    // This is reachable only via a break from the block above. It resolves the failing id to its
    // resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
