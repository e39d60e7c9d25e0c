/*
 * Gives typed access to the views of the simpler journal-entry filter dialog: a LinearLayout root,
 * two date picker Buttons, two EditText date fields, a RadioGroup and seven RadioButtons. Both
 * inflate methods end in bind, which finds the twelve children by id in a fixed order and builds
 * an instance only when none is missing. The group and its buttons are separate fields, so a
 * caller can work with either one. This class does not check that each button sits inside
 * radioGroupEntryType.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;

public final class DialogFilterJournalEntriesSimpleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The picker buttons and the date fields are bound side by side; moving a picked date into
   * etStartDate or etEndDate is left to whoever holds this binding.
   */
  @NonNull
  public final Button btnEndDatePicker;

  @NonNull
  public final Button btnStartDatePicker;

  @NonNull
  public final EditText etEndDate;

  @NonNull
  public final EditText etStartDate;

  @NonNull
  public final RadioButton radioAll;

  @NonNull
  public final RadioButton radioExpense;

  /**
   * Found by id like the buttons, so a layout without the group fails bind even if all seven
   * buttons exist.
   */
  @NonNull
  public final RadioGroup radioGroupEntryType;

  @NonNull
  public final RadioButton radioManual;

  @NonNull
  public final RadioButton radioPayment;

  @NonNull
  public final RadioButton radioPurchase;

  @NonNull
  public final RadioButton radioSales;

  @NonNull
  public final RadioButton radioSample;

  /**
   * Private, so every instance comes from bind with all thirteen references non-null.
   */
  private DialogFilterJournalEntriesSimpleBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnEndDatePicker, @NonNull Button btnStartDatePicker,
      @NonNull EditText etEndDate, @NonNull EditText etStartDate, @NonNull RadioButton radioAll,
      @NonNull RadioButton radioExpense, @NonNull RadioGroup radioGroupEntryType,
      @NonNull RadioButton radioManual, @NonNull RadioButton radioPayment,
      @NonNull RadioButton radioPurchase, @NonNull RadioButton radioSales,
      @NonNull RadioButton radioSample) {
    this.rootView = rootView;
    this.btnEndDatePicker = btnEndDatePicker;
    this.btnStartDatePicker = btnStartDatePicker;
    this.etEndDate = etEndDate;
    this.etStartDate = etStartDate;
    this.radioAll = radioAll;
    this.radioExpense = radioExpense;
    this.radioGroupEntryType = radioGroupEntryType;
    this.radioManual = radioManual;
    this.radioPayment = radioPayment;
    this.radioPurchase = radioPurchase;
    this.radioSales = radioSales;
    this.radioSample = radioSample;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFilterJournalEntriesSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFilterJournalEntriesSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, using parent only for layout params; the addView below does the attaching
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_filter_journal_entries_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFilterJournalEntriesSimpleBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run buttons first, then date fields, then radio views; a break leaves the block with
    // id still set to the first one not found, so later views are never searched.
    missingId: {
      id = R.id.btnEndDatePicker;
      Button btnEndDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (btnEndDatePicker == null) {
        break missingId;
      }

      id = R.id.btnStartDatePicker;
      Button btnStartDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (btnStartDatePicker == null) {
        break missingId;
      }

      id = R.id.etEndDate;
      EditText etEndDate = ViewBindings.findChildViewById(rootView, id);
      if (etEndDate == null) {
        break missingId;
      }

      id = R.id.etStartDate;
      EditText etStartDate = ViewBindings.findChildViewById(rootView, id);
      if (etStartDate == null) {
        break missingId;
      }

      id = R.id.radioAll;
      RadioButton radioAll = ViewBindings.findChildViewById(rootView, id);
      if (radioAll == null) {
        break missingId;
      }

      id = R.id.radioExpense;
      RadioButton radioExpense = ViewBindings.findChildViewById(rootView, id);
      if (radioExpense == null) {
        break missingId;
      }

      // The group is searched between radioExpense and radioManual, so if both the group and
      // radioManual were absent the error would name the group.
      id = R.id.radioGroupEntryType;
      RadioGroup radioGroupEntryType = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupEntryType == null) {
        break missingId;
      }

      id = R.id.radioManual;
      RadioButton radioManual = ViewBindings.findChildViewById(rootView, id);
      if (radioManual == null) {
        break missingId;
      }

      id = R.id.radioPayment;
      RadioButton radioPayment = ViewBindings.findChildViewById(rootView, id);
      if (radioPayment == null) {
        break missingId;
      }

      id = R.id.radioPurchase;
      RadioButton radioPurchase = ViewBindings.findChildViewById(rootView, id);
      if (radioPurchase == null) {
        break missingId;
      }

      id = R.id.radioSales;
      RadioButton radioSales = ViewBindings.findChildViewById(rootView, id);
      if (radioSales == null) {
        break missingId;
      }

      id = R.id.radioSample;
      RadioButton radioSample = ViewBindings.findChildViewById(rootView, id);
      if (radioSample == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other class fails here with
      // ClassCastException.
      return new DialogFilterJournalEntriesSimpleBinding((LinearLayout) rootView, btnEndDatePicker,
          btnStartDatePicker, etEndDate, etStartDate, radioAll, radioExpense, radioGroupEntryType,
          radioManual, radioPayment, radioPurchase, radioSales, radioSample);
    }
    // Reached only through a break, so id is always a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
