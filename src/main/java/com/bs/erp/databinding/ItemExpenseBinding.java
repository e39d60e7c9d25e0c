/*
 * Binds the item_expense layout: a MaterialCardView root with five TextViews for an expense's
 * amount, date, description, type and status. Callers inflate through one of the overloads, which
 * then call bind, or call bind on an existing tree. bind resolves the five ids one by one and
 * creates the binding only when none is missing, so the public fields are never null once a
 * binding exists.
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

public final class ItemExpenseBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView expenseType;

  @NonNull
  public final TextView status;

  /**
   * Private. bind supplies already-checked views in exactly this argument order, so the parameter
   * order here and the call site below must change together.
   */
  private ItemExpenseBinding(@NonNull MaterialCardView rootView, @NonNull TextView amount,
      @NonNull TextView date, @NonNull TextView description, @NonNull TextView expenseType,
      @NonNull TextView status) {
    this.rootView = rootView;
    this.amount = amount;
    this.date = date;
    this.description = description;
    this.expenseType = expenseType;
    this.status = status;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExpenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExpenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned View as the card itself, which the bind call
    // needs as its search root and for its cast.
    View root = inflater.inflate(R.layout.item_expense, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExpenseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The lookup order sets which id the error reports. amount is checked first, so a layout
      // missing every view reports id/amount.
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.expenseType;
      TextView expenseType = ViewBindings.findChildViewById(rootView, id);
      if (expenseType == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // Only reached when all five lookups succeeded. The root must be a MaterialCardView.
      return new ItemExpenseBinding((MaterialCardView) rootView, amount, date, description,
          expenseType, status);
    }
    // id still holds the value from the lookup that failed, because the break skips every later
    // assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
