/*
 * Gives typed access to the five text views of the header_user layout, whose root must be a
 * LinearLayout. Both inflate methods end in bind. bind resolves house_address, house_mobile,
 * house_name, house_no and house_sl in that order and throws with the first missing id's name. The
 * house list item binding uses the same five ids and field names, so both layouts are read alike
 * but inflated from different resources.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;

public final class HeaderUserBinding implements ViewBinding {
  /**
   * Root as passed to bind, cast there to LinearLayout and returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView houseAddress;

  @NonNull
  public final TextView houseMobile;

  @NonNull
  public final TextView houseName;

  @NonNull
  public final TextView houseNo;

  @NonNull
  public final TextView houseSl;

  private HeaderUserBinding(@NonNull LinearLayout rootView, @NonNull TextView houseAddress,
      @NonNull TextView houseMobile, @NonNull TextView houseName, @NonNull TextView houseNo,
      @NonNull TextView houseSl) {
    this.rootView = rootView;
    this.houseAddress = houseAddress;
    this.houseMobile = houseMobile;
    this.houseName = houseName;
    this.houseNo = houseNo;
    this.houseSl = houseSl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets this layout's root. The manual addView below does the
    // attaching, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.header_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderUserBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A missing view leaves id at its value and breaks out. For example, with house_name absent,
    // the first two lookups succeed, id becomes house_name, and house_no and house_sl are never
    // tried.
    missingId: {
      id = R.id.house_address;
      TextView houseAddress = ViewBindings.findChildViewById(rootView, id);
      if (houseAddress == null) {
        break missingId;
      }

      id = R.id.house_mobile;
      TextView houseMobile = ViewBindings.findChildViewById(rootView, id);
      if (houseMobile == null) {
        break missingId;
      }

      id = R.id.house_name;
      TextView houseName = ViewBindings.findChildViewById(rootView, id);
      if (houseName == null) {
        break missingId;
      }

      id = R.id.house_no;
      TextView houseNo = ViewBindings.findChildViewById(rootView, id);
      if (houseNo == null) {
        break missingId;
      }

      id = R.id.house_sl;
      TextView houseSl = ViewBindings.findChildViewById(rootView, id);
      if (houseSl == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the header root is not a LinearLayout, even when all
      // five ids were found.
      return new HeaderUserBinding((LinearLayout) rootView, houseAddress, houseMobile, houseName,
          houseNo, houseSl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
