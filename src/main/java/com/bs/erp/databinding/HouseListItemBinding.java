/*
 * Gives typed access to the five text views of the house_list_item layout, whose root must be a
 * LinearLayout. Callers inflate it, with or without a parent, or bind a root they already hold.
 * bind then looks up house_address, house_mobile, house_name, house_no and house_sl in order. It
 * builds the object only if all five exist and otherwise throws with the first missing id's name.
 * Fields are final and set once in the private constructor.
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

public final class HouseListItemBinding implements ViewBinding {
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

  private HouseListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView houseAddress,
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
  public static HouseListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HouseListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the item layout params from the parent without
    // attaching it, and bind receives the item's own root. If attachToParent is true, parent must
    // be non-null for the addView below.
    View root = inflater.inflate(R.layout.house_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HouseListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out with id still holding the failing id. For example, with only
    // house_sl absent, four views are found before the fifth check exits the block.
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

      // The cast throws ClassCastException if the item root is not a LinearLayout, even when all
      // five ids were found.
      return new HouseListItemBinding((LinearLayout) rootView, houseAddress, houseMobile, houseName,
          houseNo, houseSl);
    }
    // getResourceName turns the failing id into its package:type/entry name for the exception
    // message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
