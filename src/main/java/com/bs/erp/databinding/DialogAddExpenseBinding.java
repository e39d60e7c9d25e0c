/*
 * Gives typed access to the ten child views of the dialog_add_expense layout under a LinearLayout
 * root: five AppCompatEditText fields, three AppCompatSpinners and two AppCompatButtons. Both
 * inflate overloads inflate the layout and pass its root to bind. bind looks up each view by id in
 * a fixed order and builds the binding only once all ten are found. Fields are final and public,
 * so callers read and configure the views directly through this object.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;

public final class DialogAddExpenseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as AppCompatEditText, so the layout must declare this id with that class or a subclass.
   * A different widget under the same id fails in bind with ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  public final AppCompatEditText amountEditText;

  @NonNull
  public final AppCompatButton btnAddExpense;

  @NonNull
  public final AppCompatButton btnCancel;

  /**
   * The three spinners (category, expense type and payment method) get no entries from this class;
   * whatever adapter the caller sets decides what they show.
   */
  @NonNull
  public final AppCompatSpinner categorySpinner;

  @NonNull
  public final AppCompatEditText descriptionEditText;

  @NonNull
  public final AppCompatSpinner expenseTypeSpinner;

  @NonNull
  public final AppCompatEditText notesEditText;

  @NonNull
  public final AppCompatSpinner paymentMethodSpinner;

  @NonNull
  public final AppCompatEditText referenceNumberEditText;

  @NonNull
  public final AppCompatEditText vendorNameEditText;

  /**
   * Private so that only bind creates instances, after every argument was found; keep the argument
   * order in line with bind's final call.
   */
  private DialogAddExpenseBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText amountEditText, @NonNull AppCompatButton btnAddExpense,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatSpinner categorySpinner,
      @NonNull AppCompatEditText descriptionEditText,
      @NonNull AppCompatSpinner expenseTypeSpinner, @NonNull AppCompatEditText notesEditText,
      @NonNull AppCompatSpinner paymentMethodSpinner,
      @NonNull AppCompatEditText referenceNumberEditText,
      @NonNull AppCompatEditText vendorNameEditText) {
    this.rootView = rootView;
    this.amountEditText = amountEditText;
    this.btnAddExpense = btnAddExpense;
    this.btnCancel = btnCancel;
    this.categorySpinner = categorySpinner;
    this.descriptionEditText = descriptionEditText;
    this.expenseTypeSpinner = expenseTypeSpinner;
    this.notesEditText = notesEditText;
    this.paymentMethodSpinner = paymentMethodSpinner;
    this.referenceNumberEditText = referenceNumberEditText;
    this.vendorNameEditText = vendorNameEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddExpenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddExpenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Attaching happens by hand below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_add_expense, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddExpenseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.amountEditText;
      AppCompatEditText amountEditText = ViewBindings.findChildViewById(rootView, id);
      if (amountEditText == null) {
        break missingId;
      }

      id = R.id.btnAddExpense;
      AppCompatButton btnAddExpense = ViewBindings.findChildViewById(rootView, id);
      if (btnAddExpense == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.categorySpinner;
      AppCompatSpinner categorySpinner = ViewBindings.findChildViewById(rootView, id);
      if (categorySpinner == null) {
        break missingId;
      }

      id = R.id.descriptionEditText;
      AppCompatEditText descriptionEditText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionEditText == null) {
        break missingId;
      }

      id = R.id.expenseTypeSpinner;
      AppCompatSpinner expenseTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (expenseTypeSpinner == null) {
        break missingId;
      }

      id = R.id.notesEditText;
      AppCompatEditText notesEditText = ViewBindings.findChildViewById(rootView, id);
      if (notesEditText == null) {
        break missingId;
      }

      id = R.id.paymentMethodSpinner;
      AppCompatSpinner paymentMethodSpinner = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodSpinner == null) {
        break missingId;
      }

      id = R.id.referenceNumberEditText;
      AppCompatEditText referenceNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (referenceNumberEditText == null) {
        break missingId;
      }

      id = R.id.vendorNameEditText;
      AppCompatEditText vendorNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (vendorNameEditText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException even when every
      // child was found.
      return new DialogAddExpenseBinding((LinearLayout) rootView, amountEditText, btnAddExpense,
          btnCancel, categorySpinner, descriptionEditText, expenseTypeSpinner, notesEditText,
          paymentMethodSpinner, referenceNumberEditText, vendorNameEditText);
    }
    // Only a break reaches this line, so id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
