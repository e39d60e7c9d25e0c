/*
 * Wraps the account item layout, whose MaterialCardView root holds five text views. inflate builds
 * the tree and bind, looks up each text view by id, and the private constructor keeps them in
 * public final fields that callers use to set the text. A missing child makes bind throw, naming
 * the first id not found.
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

public final class ItemAccountBinding implements ViewBinding {
  /**
   * Typed as MaterialCardView, so the layout's root must be that type for the cast in bind to
   * succeed.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView accountBalanceText;

  @NonNull
  public final TextView accountCodeText;

  @NonNull
  public final TextView accountNameText;

  @NonNull
  public final TextView accountStatusText;

  @NonNull
  public final TextView accountTypeText;

  private ItemAccountBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView accountBalanceText, @NonNull TextView accountCodeText,
      @NonNull TextView accountNameText, @NonNull TextView accountStatusText,
      @NonNull TextView accountTypeText) {
    this.rootView = rootView;
    this.accountBalanceText = accountBalanceText;
    this.accountCodeText = accountCodeText;
    this.accountNameText = accountNameText;
    this.accountStatusText = accountStatusText;
    this.accountTypeText = accountTypeText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root's layout params are not taken from
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the item's own root; it is added
    // to parent by hand only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccountBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and its id is reported.
    int id;
    // The five lookups run in field order. With balance and code present but the name view absent,
    // the loop breaks at the third check and id names account_name_text.
    missingId: {
      id = R.id.account_balance_text;
      TextView accountBalanceText = ViewBindings.findChildViewById(rootView, id);
      if (accountBalanceText == null) {
        break missingId;
      }

      id = R.id.account_code_text;
      TextView accountCodeText = ViewBindings.findChildViewById(rootView, id);
      if (accountCodeText == null) {
        break missingId;
      }

      id = R.id.account_name_text;
      TextView accountNameText = ViewBindings.findChildViewById(rootView, id);
      if (accountNameText == null) {
        break missingId;
      }

      id = R.id.account_status_text;
      TextView accountStatusText = ViewBindings.findChildViewById(rootView, id);
      if (accountStatusText == null) {
        break missingId;
      }

      id = R.id.account_type_text;
      TextView accountTypeText = ViewBindings.findChildViewById(rootView, id);
      if (accountTypeText == null) {
        break missingId;
      }

      // The root cast runs only after every lookup succeeds, so a wrong root type shows up as
      // ClassCastException, not as the missing-view message.
      return new ItemAccountBinding((MaterialCardView) rootView, accountBalanceText,
          accountCodeText, accountNameText, accountStatusText, accountTypeText);
    }
    // The numeric id from the failed lookup becomes its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
