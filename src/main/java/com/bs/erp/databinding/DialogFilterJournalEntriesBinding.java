/*
 * Gives typed access to the views of the journal-entry filter dialog layout: a LinearLayout root,
 * six Chip options and two TextInputEditText date fields. Callers either inflate the layout
 * through one of the two inflate methods or pass an already inflated view to bind. Both paths end
 * in bind, which finds each child by id and builds an instance only when all eight are present.
 * After that the public final fields are read directly, and getRoot returns the view to place in a
 * dialog.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogFilterJournalEntriesBinding implements ViewBinding {
  /**
   * The exact view passed to bind, so getRoot hands back the same tree the child fields were found
   * in.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Chip chipAll;

  @NonNull
  public final Chip chipExpense;

  @NonNull
  public final Chip chipManual;

  @NonNull
  public final Chip chipPayment;

  @NonNull
  public final Chip chipPurchase;

  @NonNull
  public final Chip chipSales;

  @NonNull
  public final TextInputEditText etEndDate;

  @NonNull
  public final TextInputEditText etStartDate;

  private DialogFilterJournalEntriesBinding(@NonNull LinearLayout rootView, @NonNull Chip chipAll,
      @NonNull Chip chipExpense, @NonNull Chip chipManual, @NonNull Chip chipPayment,
      @NonNull Chip chipPurchase, @NonNull Chip chipSales, @NonNull TextInputEditText etEndDate,
      @NonNull TextInputEditText etStartDate) {
    this.rootView = rootView;
    this.chipAll = chipAll;
    this.chipExpense = chipExpense;
    this.chipManual = chipManual;
    this.chipPayment = chipPayment;
    this.chipPurchase = chipPurchase;
    this.chipSales = chipSales;
    this.etEndDate = etEndDate;
    this.etStartDate = etStartDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFilterJournalEntriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFilterJournalEntriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so the parent only lends layout params during inflation
    // and the addView below does the attaching; that call needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_filter_journal_entries, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFilterJournalEntriesBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Any break jumps past the return with id naming the first absent view in lookup order; if
    // chipAll is found but chipExpense is not, the remaining lookups are skipped and the error
    // names chipExpense.
    missingId: {
      id = R.id.chipAll;
      Chip chipAll = ViewBindings.findChildViewById(rootView, id);
      if (chipAll == null) {
        break missingId;
      }

      id = R.id.chipExpense;
      Chip chipExpense = ViewBindings.findChildViewById(rootView, id);
      if (chipExpense == null) {
        break missingId;
      }

      id = R.id.chipManual;
      Chip chipManual = ViewBindings.findChildViewById(rootView, id);
      if (chipManual == null) {
        break missingId;
      }

      id = R.id.chipPayment;
      Chip chipPayment = ViewBindings.findChildViewById(rootView, id);
      if (chipPayment == null) {
        break missingId;
      }

      id = R.id.chipPurchase;
      Chip chipPurchase = ViewBindings.findChildViewById(rootView, id);
      if (chipPurchase == null) {
        break missingId;
      }

      id = R.id.chipSales;
      Chip chipSales = ViewBindings.findChildViewById(rootView, id);
      if (chipSales == null) {
        break missingId;
      }

      id = R.id.etEndDate;
      TextInputEditText etEndDate = ViewBindings.findChildViewById(rootView, id);
      if (etEndDate == null) {
        break missingId;
      }

      id = R.id.etStartDate;
      TextInputEditText etStartDate = ViewBindings.findChildViewById(rootView, id);
      if (etStartDate == null) {
        break missingId;
      }

      // The root is cast without a check, so a view that is not a LinearLayout ends in
      // ClassCastException here.
      return new DialogFilterJournalEntriesBinding((LinearLayout) rootView, chipAll, chipExpense,
          chipManual, chipPayment, chipPurchase, chipSales, etEndDate, etStartDate);
    }
    // getResourceName turns the int id into a readable entry such as com.bs.erp:id/chipExpense for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
