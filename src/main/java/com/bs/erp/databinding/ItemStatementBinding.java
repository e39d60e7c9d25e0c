/*
 * Binds a statement row from item_statement, a MaterialCardView holding text views for date,
 * description, debit, credit and balance. inflate creates the tree and passes it to bind, or
 * callers bind an existing tree directly. bind checks the five ids in order and throws a
 * NullPointerException with the first missing one's resource name, so a returned binding has every
 * field non-null.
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

public final class ItemStatementBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView statementBalance;

  @NonNull
  public final TextView statementCredit;

  @NonNull
  public final TextView statementDate;

  @NonNull
  public final TextView statementDebit;

  @NonNull
  public final TextView statementDescription;

  /**
   * Private; bind is the only caller.
   */
  private ItemStatementBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView statementBalance, @NonNull TextView statementCredit,
      @NonNull TextView statementDate, @NonNull TextView statementDebit,
      @NonNull TextView statementDescription) {
    this.rootView = rootView;
    this.statementBalance = statementBalance;
    this.statementCredit = statementCredit;
    this.statementDate = statementDate;
    this.statementDebit = statementDebit;
    this.statementDescription = statementDescription;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatementBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Requires a non-null parent when attachToParent is true. Attaching is done separately so that
    // the root, not the parent, is bound.
    View root = inflater.inflate(R.layout.item_statement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatementBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // statement_balance is checked first, so a layout missing both balance and description reports
    // only balance.
    missingId: {
      id = R.id.statement_balance;
      TextView statementBalance = ViewBindings.findChildViewById(rootView, id);
      if (statementBalance == null) {
        break missingId;
      }

      id = R.id.statement_credit;
      TextView statementCredit = ViewBindings.findChildViewById(rootView, id);
      if (statementCredit == null) {
        break missingId;
      }

      id = R.id.statement_date;
      TextView statementDate = ViewBindings.findChildViewById(rootView, id);
      if (statementDate == null) {
        break missingId;
      }

      id = R.id.statement_debit;
      TextView statementDebit = ViewBindings.findChildViewById(rootView, id);
      if (statementDebit == null) {
        break missingId;
      }

      id = R.id.statement_description;
      TextView statementDescription = ViewBindings.findChildViewById(rootView, id);
      if (statementDescription == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a MaterialCardView.
      return new ItemStatementBinding((MaterialCardView) rootView, statementBalance, statementCredit,
          statementDate, statementDebit, statementDescription);
    }
    // Produces a name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
