/*
 * Binds test_layout: a RelativeLayout root with a RelativeLayout, a RecyclerView, a TextView and a
 * LinearLayout, each found by id. The inflate overloads inflate unattached, optionally add the
 * root to a parent, and hand it to bind. Bind resolves every child or throws, so a returned
 * binding always has all four fields set.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedex.kiosk.R;

public final class TestLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout addonDetailsDetailsD;

  @NonNull
  public final RecyclerView addonOptionBigListRecyclerView;

  @NonNull
  public final TextView noThanksBtn;

  @NonNull
  public final LinearLayout noThanksLL;

  private TestLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout addonDetailsDetailsD,
      @NonNull RecyclerView addonOptionBigListRecyclerView, @NonNull TextView noThanksBtn,
      @NonNull LinearLayout noThanksLL) {
    this.rootView = rootView;
    this.addonDetailsDetailsD = addonDetailsDetailsD;
    this.addonOptionBigListRecyclerView = addonOptionBigListRecyclerView;
    this.noThanksBtn = noThanksBtn;
    this.noThanksLL = noThanksLL;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true and parent is null, the call reaches addView on null and throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.test_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this fixed order and stop at the first miss, and id then names that view. For
    // example, if addonDetailsDetailsD and the RecyclerView are found but noThanksBtn is not, the
    // message names noThanksBtn even when noThanksLL is also absent.
    missingId: {
      id = R.id.addonDetailsDetailsD;
      RelativeLayout addonDetailsDetailsD = ViewBindings.findChildViewById(rootView, id);
      if (addonDetailsDetailsD == null) {
        break missingId;
      }

      id = R.id.addonOptionBigListRecyclerView;
      RecyclerView addonOptionBigListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (addonOptionBigListRecyclerView == null) {
        break missingId;
      }

      id = R.id.noThanksBtn;
      TextView noThanksBtn = ViewBindings.findChildViewById(rootView, id);
      if (noThanksBtn == null) {
        break missingId;
      }

      id = R.id.noThanksLL;
      LinearLayout noThanksLL = ViewBindings.findChildViewById(rootView, id);
      if (noThanksLL == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a root of another type throws ClassCastException
      // here even after all four lookups succeed.
      return new TestLayoutBinding((RelativeLayout) rootView, addonDetailsDetailsD,
          addonOptionBigListRecyclerView, noThanksBtn, noThanksLL);
    }
    // getResourceName turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
