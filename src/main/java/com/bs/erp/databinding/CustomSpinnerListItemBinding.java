/*
 * Wraps one inflated custom_spinner_list_item view, a MaterialCardView root holding a single
 * TextView, so callers get that TextView without searching for it. Both inflate overloads end in
 * bind, and bind also works on a view inflated elsewhere. It either returns a complete binding or
 * throws, so sptextView is never null.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.card.MaterialCardView;

public final class CustomSpinnerListItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView sptextView;

  private CustomSpinnerListItemBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView sptextView) {
    this.rootView = rootView;
    this.sptextView = sptextView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSpinnerListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSpinnerListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can still build layout params
    // for that parent type, and attaching is done by hand below. A null parent with attachToParent
    // true fails at addView.
    View root = inflater.inflate(R.layout.custom_spinner_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSpinnerListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.sptextView;
      TextView sptextView = ViewBindings.findChildViewById(rootView, id);
      if (sptextView == null) {
        break missingId;
      }

      // The root given to bind must be a MaterialCardView, or this cast throws ClassCastException
      // even though the TextView was found.
      return new CustomSpinnerListItemBinding((MaterialCardView) rootView, sptextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
