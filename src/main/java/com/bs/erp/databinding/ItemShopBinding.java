/*
 * Wraps the shop card from the item_shop layout: edit and delete material buttons, a more-options
 * image button, and six text views for shop details and user count. Callers get it from inflate,
 * which builds the tree from the layout and calls bind, or from bind on an existing tree. bind
 * resolves nine ids in a fixed order and returns only when all nine are found; the first failure
 * throws a NullPointerException carrying that view's resource name. The root must be a CardView
 * for the final cast to succeed.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.button.MaterialButton;

public final class ItemShopBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton btnDelete;

  @NonNull
  public final MaterialButton btnEdit;

  @NonNull
  public final ImageButton btnMore;

  @NonNull
  public final TextView shopAddress;

  @NonNull
  public final TextView shopLoyalty;

  @NonNull
  public final TextView shopName;

  @NonNull
  public final TextView shopStatus;

  @NonNull
  public final TextView shopType;

  @NonNull
  public final TextView usersCount;

  /**
   * Every argument has passed a null check in bind before this runs.
   */
  private ItemShopBinding(@NonNull CardView rootView, @NonNull MaterialButton btnDelete,
      @NonNull MaterialButton btnEdit, @NonNull ImageButton btnMore,
      @NonNull TextView shopAddress, @NonNull TextView shopLoyalty, @NonNull TextView shopName,
      @NonNull TextView shopStatus, @NonNull TextView shopType, @NonNull TextView usersCount) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnEdit = btnEdit;
    this.btnMore = btnMore;
    this.shopAddress = shopAddress;
    this.shopLoyalty = shopLoyalty;
    this.shopName = shopName;
    this.shopStatus = shopStatus;
    this.shopType = shopType;
    this.usersCount = usersCount;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShopBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so the returned view is this layout's root.
    // The parent still informs the root's layout params, and the addView below needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShopBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Lookups run in alphabetical order of the id names, so if both shop_address and users_count
    // are missing, the error names shop_address.
    missingId: {
      id = R.id.btn_delete;
      // The generic lookup casts to the declared type, so a view of another class under this id
      // throws ClassCastException here instead of returning null.
      MaterialButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_edit;
      MaterialButton btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btn_more;
      ImageButton btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.shop_address;
      TextView shopAddress = ViewBindings.findChildViewById(rootView, id);
      if (shopAddress == null) {
        break missingId;
      }

      id = R.id.shop_loyalty;
      TextView shopLoyalty = ViewBindings.findChildViewById(rootView, id);
      if (shopLoyalty == null) {
        break missingId;
      }

      id = R.id.shop_name;
      TextView shopName = ViewBindings.findChildViewById(rootView, id);
      if (shopName == null) {
        break missingId;
      }

      id = R.id.shop_status;
      TextView shopStatus = ViewBindings.findChildViewById(rootView, id);
      if (shopStatus == null) {
        break missingId;
      }

      id = R.id.shop_type;
      TextView shopType = ViewBindings.findChildViewById(rootView, id);
      if (shopType == null) {
        break missingId;
      }

      id = R.id.users_count;
      TextView usersCount = ViewBindings.findChildViewById(rootView, id);
      if (usersCount == null) {
        break missingId;
      }

      return new ItemShopBinding((CardView) rootView, btnDelete, btnEdit, btnMore, shopAddress,
          shopLoyalty, shopName, shopStatus, shopType, usersCount);
    }
    // Runs only after a break, with id holding the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
