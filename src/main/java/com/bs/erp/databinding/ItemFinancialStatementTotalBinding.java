/*
 * Binds the item_financial_statement_total layout: a LinearLayout root with TextViews for a
 * statement line's name and amount. It shares both ids with the header and item rows, but this
 * class always inflates item_financial_statement_total. Either inflate overload ends in bind,
 * which returns a binding only when both children are present.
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

public final class ItemFinancialStatementTotalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView statementAmountText;

  @NonNull
  public final TextView statementNameText;

  private ItemFinancialStatementTotalBinding(@NonNull LinearLayout rootView,
      @NonNull TextView statementAmountText, @NonNull TextView statementNameText) {
    this.rootView = rootView;
    this.statementAmountText = statementAmountText;
    this.statementNameText = statementNameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFinancialStatementTotalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFinancialStatementTotalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the view returned is this row's LinearLayout. The boolean then
    // decides separately whether to add it to parent.
    View root = inflater.inflate(R.layout.item_financial_statement_total, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFinancialStatementTotalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.statement_amount_text;
      TextView statementAmountText = ViewBindings.findChildViewById(rootView, id);
      if (statementAmountText == null) {
        break missingId;
      }

      // Reached only if the amount view was found, so a failure here always reports
      // statement_name_text.
      id = R.id.statement_name_text;
      TextView statementNameText = ViewBindings.findChildViewById(rootView, id);
      if (statementNameText == null) {
        break missingId;
      }

      return new ItemFinancialStatementTotalBinding((LinearLayout) rootView, statementAmountText,
          statementNameText);
    }
    // The leftover id is resolved to its package:type/entry resource name, and
    // NullPointerException is thrown, so the constructor never receives a null view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
