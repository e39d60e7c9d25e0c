/*
 * Binds the item_financial_statement layout: a MaterialCardView root with six TextViews for a
 * statement's name, type, status, generated date, net income and total assets. Both inflate
 * overloads inflate the layout and hand the result to bind. bind verifies the six children in a
 * fixed order and returns a binding only when all are present. Its fields are final and are filled
 * only by the private constructor.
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

public final class ItemFinancialStatementBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView generatedDateText;

  @NonNull
  public final TextView netIncomeText;

  @NonNull
  public final TextView statementNameText;

  @NonNull
  public final TextView statementTypeText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView totalAssetsText;

  /**
   * Only bind calls this, after null-checking every view, so callers can rely on each field being
   * non-null.
   */
  private ItemFinancialStatementBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView generatedDateText, @NonNull TextView netIncomeText,
      @NonNull TextView statementNameText, @NonNull TextView statementTypeText,
      @NonNull TextView statusText, @NonNull TextView totalAssetsText) {
    this.rootView = rootView;
    this.generatedDateText = generatedDateText;
    this.netIncomeText = netIncomeText;
    this.statementNameText = statementNameText;
    this.statementTypeText = statementTypeText;
    this.statusText = statusText;
    this.totalAssetsText = totalAssetsText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFinancialStatementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFinancialStatementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument is used only for layout params here. Attaching is left to the addView
    // branch so that bind receives the card root and not the parent.
    View root = inflater.inflate(R.layout.item_financial_statement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFinancialStatementBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // These ids use camelCase in the layout, so the same name is used for the id and the field.
      id = R.id.generatedDateText;
      TextView generatedDateText = ViewBindings.findChildViewById(rootView, id);
      if (generatedDateText == null) {
        break missingId;
      }

      id = R.id.netIncomeText;
      TextView netIncomeText = ViewBindings.findChildViewById(rootView, id);
      if (netIncomeText == null) {
        break missingId;
      }

      id = R.id.statementNameText;
      TextView statementNameText = ViewBindings.findChildViewById(rootView, id);
      if (statementNameText == null) {
        break missingId;
      }

      id = R.id.statementTypeText;
      TextView statementTypeText = ViewBindings.findChildViewById(rootView, id);
      if (statementTypeText == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.totalAssetsText;
      TextView totalAssetsText = ViewBindings.findChildViewById(rootView, id);
      if (totalAssetsText == null) {
        break missingId;
      }

      // The cast requires a MaterialCardView root. A tree from another layout fails here or at one
      // of the lookups above.
      return new ItemFinancialStatementBinding((MaterialCardView) rootView, generatedDateText,
          netIncomeText, statementNameText, statementTypeText, statusText, totalAssetsText);
    }
    // The error names only the first absent view. If statusText and totalAssetsText were both
    // missing, id holds R.id.statusText at the break, so only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
