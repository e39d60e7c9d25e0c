/*
 * Gives typed access to the views of the pos_item_user layout: a card root with edit and delete
 * buttons and three text views for user name, role and shop. The constructor is private, so
 * instances come only from inflate or bind. bind checks that each of the five children exists
 * before building the binding, so the public fields are never null.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.button.MaterialButton;

public final class PosItemUserBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton deleteButton;

  @NonNull
  public final MaterialButton editButton;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userRole;

  @NonNull
  public final TextView userShop;

  private PosItemUserBinding(@NonNull CardView rootView, @NonNull MaterialButton deleteButton,
      @NonNull MaterialButton editButton, @NonNull TextView userName, @NonNull TextView userRole,
      @NonNull TextView userShop) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.editButton = editButton;
    this.userName = userName;
    this.userRole = userRole;
    this.userShop = userShop;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PosItemUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PosItemUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so root is the card itself while still getting
    // layout parameters from parent. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.pos_item_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PosItemUserBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it still names the view that was not
    // found. For example, if user_role is missing, the three earlier lookups succeed and id holds
    // R.id.user_role.
    int id;
    missingId: {
      id = R.id.delete_button;
      MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.edit_button;
      MaterialButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_role;
      TextView userRole = ViewBindings.findChildViewById(rootView, id);
      if (userRole == null) {
        break missingId;
      }

      id = R.id.user_shop;
      TextView userShop = ViewBindings.findChildViewById(rootView, id);
      if (userShop == null) {
        break missingId;
      }

      // The cast expects a CardView root; another root type throws ClassCastException.
      return new PosItemUserBinding((CardView) rootView, deleteButton, editButton, userName,
          userRole, userShop);
    }
    // Converts the numeric id to its full resource name so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
