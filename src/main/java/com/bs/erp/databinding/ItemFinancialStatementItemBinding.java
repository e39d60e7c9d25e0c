/*
 * Binds the item_financial_statement_item layout: a LinearLayout root with statement_name_text and
 * statement_amount_text TextViews. The ids are shared with the header and total rows, but this
 * class always inflates its own layout. After inflating, bind checks both views and creates the
 * binding only if both are found.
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

public final class ItemFinancialStatementItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView statementAmountText;

  @NonNull
  public final TextView statementNameText;

  private ItemFinancialStatementItemBinding(@NonNull LinearLayout rootView,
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
  public static ItemFinancialStatementItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the caller must add the returned root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFinancialStatementItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_financial_statement_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFinancialStatementItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The ids alone do not tell this row apart from the header or total row. Binding one of
      // those trees here would succeed at these lookups.
      id = R.id.statement_amount_text;
      TextView statementAmountText = ViewBindings.findChildViewById(rootView, id);
      if (statementAmountText == null) {
        break missingId;
      }

      id = R.id.statement_name_text;
      TextView statementNameText = ViewBindings.findChildViewById(rootView, id);
      if (statementNameText == null) {
        break missingId;
      }

      return new ItemFinancialStatementItemBinding((LinearLayout) rootView, statementAmountText,
          statementNameText);
    }
    // If statement_name_text is missing but the amount view exists, id holds the name's id at this
    // point, and the message ends with id/statement_name_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
