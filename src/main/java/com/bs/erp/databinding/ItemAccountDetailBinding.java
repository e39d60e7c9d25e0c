/*
 * Wraps the account detail item layout, a CardView holding seven text views. inflate creates the
 * tree, bind resolves each text view by id in field order, and the constructor stores them for the
 * caller to fill in. A binding is returned only when all seven are found. Otherwise bind throws a
 * NullPointerException naming the first missing id.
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

public final class ItemAccountDetailBinding implements ViewBinding {
  /**
   * Held as CardView and returned by getRoot; bind casts the inflated root to this type.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView textViewAccountName;

  @NonNull
  public final TextView textViewAccountSubType;

  @NonNull
  public final TextView textViewAccountType;

  @NonNull
  public final TextView textViewChange;

  @NonNull
  public final TextView textViewCurrentBalance;

  @NonNull
  public final TextView textViewOpeningBalance;

  @NonNull
  public final TextView textViewStatus;

  private ItemAccountDetailBinding(@NonNull CardView rootView,
      @NonNull TextView textViewAccountName, @NonNull TextView textViewAccountSubType,
      @NonNull TextView textViewAccountType, @NonNull TextView textViewChange,
      @NonNull TextView textViewCurrentBalance, @NonNull TextView textViewOpeningBalance,
      @NonNull TextView textViewStatus) {
    this.rootView = rootView;
    this.textViewAccountName = textViewAccountName;
    this.textViewAccountSubType = textViewAccountSubType;
    this.textViewAccountType = textViewAccountType;
    this.textViewChange = textViewChange;
    this.textViewCurrentBalance = textViewCurrentBalance;
    this.textViewOpeningBalance = textViewOpeningBalance;
    this.textViewStatus = textViewStatus;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccountDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccountDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the parent only shapes layout params; the attach step
    // is done separately below.
    View root = inflater.inflate(R.layout.item_account_detail, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccountDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and its id is reported.
    int id;
    // id tracks the lookup in progress. If, say, text_view_change is absent, the first three
    // lookups succeed, the fourth breaks out, and the message below names text_view_change.
    missingId: {
      id = R.id.text_view_account_name;
      TextView textViewAccountName = ViewBindings.findChildViewById(rootView, id);
      if (textViewAccountName == null) {
        break missingId;
      }

      id = R.id.text_view_account_sub_type;
      TextView textViewAccountSubType = ViewBindings.findChildViewById(rootView, id);
      if (textViewAccountSubType == null) {
        break missingId;
      }

      id = R.id.text_view_account_type;
      TextView textViewAccountType = ViewBindings.findChildViewById(rootView, id);
      if (textViewAccountType == null) {
        break missingId;
      }

      id = R.id.text_view_change;
      TextView textViewChange = ViewBindings.findChildViewById(rootView, id);
      if (textViewChange == null) {
        break missingId;
      }

      id = R.id.text_view_current_balance;
      TextView textViewCurrentBalance = ViewBindings.findChildViewById(rootView, id);
      if (textViewCurrentBalance == null) {
        break missingId;
      }

      id = R.id.text_view_opening_balance;
      TextView textViewOpeningBalance = ViewBindings.findChildViewById(rootView, id);
      if (textViewOpeningBalance == null) {
        break missingId;
      }

      id = R.id.text_view_status;
      TextView textViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatus == null) {
        break missingId;
      }

      // Every field is non-null here because each lookup above was checked before reaching this
      // line.
      return new ItemAccountDetailBinding((CardView) rootView, textViewAccountName,
          textViewAccountSubType, textViewAccountType, textViewChange, textViewCurrentBalance,
          textViewOpeningBalance, textViewStatus);
    }
    // Turns the stored id into its "package:type/entry" resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
