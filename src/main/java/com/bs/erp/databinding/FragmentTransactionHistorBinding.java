/*
 * Gives typed access to the twenty-three child views of the fragment_transaction_histor layout,
 * whose root must be a ConstraintLayout. Callers get an instance from either inflate method, which
 * both end in bind, or by calling bind on a root they already hold. bind resolves the ids in
 * alphabetical order and stops at the first absent one, throwing with its resource name, so a
 * partly filled binding is never returned. Every field is final and assigned once in the private
 * constructor.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentTransactionHistorBinding implements ViewBinding {
  /**
   * Root exactly as passed to bind, cast there to ConstraintLayout. getRoot hands it back
   * unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button applyDateRangeButton;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final Button cancelDateRangeButton;

  @NonNull
  public final Spinner companySpinner;

  @NonNull
  public final TextView currentDateRangeText;

  @NonNull
  public final LinearLayout customDateRangeButtons;

  @NonNull
  public final LinearLayout customDateRangeLayout;

  @NonNull
  public final MaterialCardView dateFilterCard;

  @NonNull
  public final Spinner dateRangeSpinner;

  @NonNull
  public final CheckBox dueOnlyCheckbox;

  @NonNull
  public final TextView dueSummaryText;

  @NonNull
  public final TextView emptyStateText;

  @NonNull
  public final TextInputEditText endDateEditText;

  @NonNull
  public final LinearLayout filterBody;

  @NonNull
  public final LinearLayout filterHeader;

  @NonNull
  public final TextView filterToggle;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final Button refreshButton;

  @NonNull
  public final Spinner salesmanSpinner;

  @NonNull
  public final Spinner shopSpinner;

  @NonNull
  public final TextInputEditText startDateEditText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView transactionList;

  /**
   * Takes the root plus twenty-three views in the same alphabetical order bind uses. Many
   * parameters share a type: five LinearLayouts, five TextViews, four Spinners, three Buttons and
   * two TextInputEditTexts. Swapping two of the same type would still compile, so the call in bind
   * must keep this order for each field to get its own view.
   */
  private FragmentTransactionHistorBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button applyDateRangeButton, @NonNull ImageButton backButton,
      @NonNull Button cancelDateRangeButton, @NonNull Spinner companySpinner,
      @NonNull TextView currentDateRangeText, @NonNull LinearLayout customDateRangeButtons,
      @NonNull LinearLayout customDateRangeLayout, @NonNull MaterialCardView dateFilterCard,
      @NonNull Spinner dateRangeSpinner, @NonNull CheckBox dueOnlyCheckbox,
      @NonNull TextView dueSummaryText, @NonNull TextView emptyStateText,
      @NonNull TextInputEditText endDateEditText, @NonNull LinearLayout filterBody,
      @NonNull LinearLayout filterHeader, @NonNull TextView filterToggle,
      @NonNull LinearLayout headerLayout, @NonNull Button refreshButton,
      @NonNull Spinner salesmanSpinner, @NonNull Spinner shopSpinner,
      @NonNull TextInputEditText startDateEditText, @NonNull TextView titleText,
      @NonNull RecyclerView transactionList) {
    this.rootView = rootView;
    this.applyDateRangeButton = applyDateRangeButton;
    this.backButton = backButton;
    this.cancelDateRangeButton = cancelDateRangeButton;
    this.companySpinner = companySpinner;
    this.currentDateRangeText = currentDateRangeText;
    this.customDateRangeButtons = customDateRangeButtons;
    this.customDateRangeLayout = customDateRangeLayout;
    this.dateFilterCard = dateFilterCard;
    this.dateRangeSpinner = dateRangeSpinner;
    this.dueOnlyCheckbox = dueOnlyCheckbox;
    this.dueSummaryText = dueSummaryText;
    this.emptyStateText = emptyStateText;
    this.endDateEditText = endDateEditText;
    this.filterBody = filterBody;
    this.filterHeader = filterHeader;
    this.filterToggle = filterToggle;
    this.headerLayout = headerLayout;
    this.refreshButton = refreshButton;
    this.salesmanSpinner = salesmanSpinner;
    this.shopSpinner = shopSpinner;
    this.startDateEditText = startDateEditText;
    this.titleText = titleText;
    this.transactionList = transactionList;
  }

  /**
   * Returns the same ConstraintLayout given to bind, whether or not inflate attached it to a
   * parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTransactionHistorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached and without parent-derived layout
    // params; the caller attaches it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTransactionHistorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's root and not parent. Passing
    // parent still lets it build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_transaction_histor, parent, false);
    // If attachToParent is true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTransactionHistorBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still set to the failing id. Control then
    // skips the constructor and reaches the throw below; success returns from inside the block.
    missingId: {
      id = R.id.apply_date_range_button;
      Button applyDateRangeButton = ViewBindings.findChildViewById(rootView, id);
      if (applyDateRangeButton == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cancel_date_range_button;
      Button cancelDateRangeButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelDateRangeButton == null) {
        break missingId;
      }

      id = R.id.company_spinner;
      Spinner companySpinner = ViewBindings.findChildViewById(rootView, id);
      if (companySpinner == null) {
        break missingId;
      }

      id = R.id.current_date_range_text;
      TextView currentDateRangeText = ViewBindings.findChildViewById(rootView, id);
      if (currentDateRangeText == null) {
        break missingId;
      }

      id = R.id.custom_date_range_buttons;
      LinearLayout customDateRangeButtons = ViewBindings.findChildViewById(rootView, id);
      if (customDateRangeButtons == null) {
        break missingId;
      }

      id = R.id.custom_date_range_layout;
      LinearLayout customDateRangeLayout = ViewBindings.findChildViewById(rootView, id);
      if (customDateRangeLayout == null) {
        break missingId;
      }

      id = R.id.date_filter_card;
      MaterialCardView dateFilterCard = ViewBindings.findChildViewById(rootView, id);
      if (dateFilterCard == null) {
        break missingId;
      }

      id = R.id.date_range_spinner;
      Spinner dateRangeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (dateRangeSpinner == null) {
        break missingId;
      }

      id = R.id.due_only_checkbox;
      CheckBox dueOnlyCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (dueOnlyCheckbox == null) {
        break missingId;
      }

      id = R.id.due_summary_text;
      TextView dueSummaryText = ViewBindings.findChildViewById(rootView, id);
      if (dueSummaryText == null) {
        break missingId;
      }

      // The stock report binding in this package uses the same id. The lookup is scoped to
      // rootView, so each binding takes the view from its own tree.
      id = R.id.empty_state_text;
      TextView emptyStateText = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateText == null) {
        break missingId;
      }

      id = R.id.end_date_edit_text;
      TextInputEditText endDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (endDateEditText == null) {
        break missingId;
      }

      id = R.id.filter_body;
      LinearLayout filterBody = ViewBindings.findChildViewById(rootView, id);
      if (filterBody == null) {
        break missingId;
      }

      id = R.id.filter_header;
      LinearLayout filterHeader = ViewBindings.findChildViewById(rootView, id);
      if (filterHeader == null) {
        break missingId;
      }

      id = R.id.filter_toggle;
      TextView filterToggle = ViewBindings.findChildViewById(rootView, id);
      if (filterToggle == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.refresh_button;
      Button refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.salesman_spinner;
      Spinner salesmanSpinner = ViewBindings.findChildViewById(rootView, id);
      if (salesmanSpinner == null) {
        break missingId;
      }

      id = R.id.shop_spinner;
      Spinner shopSpinner = ViewBindings.findChildViewById(rootView, id);
      if (shopSpinner == null) {
        break missingId;
      }

      id = R.id.start_date_edit_text;
      TextInputEditText startDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (startDateEditText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.transaction_list;
      RecyclerView transactionList = ViewBindings.findChildViewById(rootView, id);
      if (transactionList == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when all
      // twenty-three ids were found.
      return new FragmentTransactionHistorBinding((ConstraintLayout) rootView, applyDateRangeButton,
          backButton, cancelDateRangeButton, companySpinner, currentDateRangeText,
          customDateRangeButtons, customDateRangeLayout, dateFilterCard, dateRangeSpinner,
          dueOnlyCheckbox, dueSummaryText, emptyStateText, endDateEditText, filterBody, filterHeader,
          filterToggle, headerLayout, refreshButton, salesmanSpinner, shopSpinner, startDateEditText,
          titleText, transactionList);
    }
    // Only the first missing id in lookup order is reported. For example, if both
    // due_only_checkbox and title_text are absent, the message names due_only_checkbox, the tenth
    // check, because the block exits before title_text is tried.
    String missingId = rootView.getResources().getResourceName(id);
    // The message holds the full package:type/entry name from getResourceName, so a layout lacking
    // a required view fails loudly at bind time and not later at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
