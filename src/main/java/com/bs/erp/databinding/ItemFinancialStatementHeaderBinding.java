/*
 * Binds the item_financial_statement_header layout: a LinearLayout root with a name TextView and
 * an amount TextView. It uses the same two ids as the statement item and total rows, so the same
 * field names appear in all three bindings, while each binding inflates its own layout. Both
 * inflate overloads end in bind, which needs both views to exist.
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

public final class ItemFinancialStatementHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView statementAmountText;

  @NonNull
  public final TextView statementNameText;

  private ItemFinancialStatementHeaderBinding(@NonNull LinearLayout rootView,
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
  public static ItemFinancialStatementHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFinancialStatementHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns this row's root. Passing true with a null
    // parent would still lead to NullPointerException at the addView call.
    View root = inflater.inflate(R.layout.item_financial_statement_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFinancialStatementHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The amount is looked up before the name, so a header missing both reports
      // statement_amount_text.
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

      return new ItemFinancialStatementHeaderBinding((LinearLayout) rootView, statementAmountText,
          statementNameText);
    }
    // The integer id is turned into its resource name only on this failure path, to build the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
