/*
 * Binds the fragment_history_report layout to typed fields, so a fragment can reach its filter
 * card, date-range controls, report buttons and results list without repeated id lookups. Callers
 * either inflate the layout through one of the inflate methods or pass an already-inflated root to
 * bind. Both routes end in bind, which resolves every required view by id in a fixed order and
 * only then calls the private constructor. The company_shop_filter include is wrapped in its own
 * IncludeCompanyShopFilterBinding, so its inner views are reached through that field. A missing
 * view makes bind throw instead of returning a partly filled binding.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentHistoryReportBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts the view it was given, so this is
   * the same object the caller supplied.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included filter block, not a plain View; the include's own child views
   * are read through this object.
   */
  @NonNull
  public final IncludeCompanyShopFilterBinding companyShopFilter;

  @NonNull
  public final TextView currentDateRangeText;

  @NonNull
  public final Spinner dateRangeSpinner;

  @NonNull
  public final TextInputEditText endDateEditText;

  @NonNull
  public final LinearLayout filterBody;

  @NonNull
  public final MaterialCardView filterCard;

  @NonNull
  public final LinearLayout filterHeader;

  @NonNull
  public final TextView filterSummaryText;

  @NonNull
  public final TextView filterToggle;

  @NonNull
  public final MaterialButton generateReportButton;

  @NonNull
  public final RecyclerView historyReportRecyclerView;

  @NonNull
  public final MaterialButton refreshButton;

  @NonNull
  public final TextView sourceHintText;

  @NonNull
  public final TextInputEditText startDateEditText;

  /**
   * Only bind calls this, after every lookup has succeeded, so each final field is set once to a
   * non-null view and never changes afterward.
   */
  private FragmentHistoryReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeCompanyShopFilterBinding companyShopFilter,
      @NonNull TextView currentDateRangeText, @NonNull Spinner dateRangeSpinner,
      @NonNull TextInputEditText endDateEditText, @NonNull LinearLayout filterBody,
      @NonNull MaterialCardView filterCard, @NonNull LinearLayout filterHeader,
      @NonNull TextView filterSummaryText, @NonNull TextView filterToggle,
      @NonNull MaterialButton generateReportButton, @NonNull RecyclerView historyReportRecyclerView,
      @NonNull MaterialButton refreshButton, @NonNull TextView sourceHintText,
      @NonNull TextInputEditText startDateEditText) {
    this.rootView = rootView;
    this.companyShopFilter = companyShopFilter;
    this.currentDateRangeText = currentDateRangeText;
    this.dateRangeSpinner = dateRangeSpinner;
    this.endDateEditText = endDateEditText;
    this.filterBody = filterBody;
    this.filterCard = filterCard;
    this.filterHeader = filterHeader;
    this.filterSummaryText = filterSummaryText;
    this.filterToggle = filterToggle;
    this.generateReportButton = generateReportButton;
    this.historyReportRecyclerView = historyReportRecyclerView;
    this.refreshButton = refreshButton;
    this.sourceHintText = sourceHintText;
    this.startDateEditText = startDateEditText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, no container supplies LayoutParams for the root's layout_ attributes and
   * the view is left unattached; use the three-argument form when the target container is known.
   */
  @NonNull
  public static FragmentHistoryReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because inflating with true would return the parent
    // instead of the layout's own top view, which bind needs to cast; here the parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_history_report, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryReportBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Lookups run in a fixed order and stop at the first failure, so when several views are absent
    // only the earliest one in this sequence appears in the exception.
    missingId: {
      id = R.id.company_shop_filter;
      View companyShopFilter = ViewBindings.findChildViewById(rootView, id);
      if (companyShopFilter == null) {
        break missingId;
      }
      // The include is found as a plain View and handed to the nested binding's bind; any
      // exception thrown there propagates unchanged, since nothing here catches it.
      IncludeCompanyShopFilterBinding binding_companyShopFilter = IncludeCompanyShopFilterBinding.bind(companyShopFilter);

      id = R.id.currentDateRangeText;
      TextView currentDateRangeText = ViewBindings.findChildViewById(rootView, id);
      if (currentDateRangeText == null) {
        break missingId;
      }

      id = R.id.dateRangeSpinner;
      Spinner dateRangeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (dateRangeSpinner == null) {
        break missingId;
      }

      id = R.id.endDateEditText;
      TextInputEditText endDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (endDateEditText == null) {
        break missingId;
      }

      id = R.id.filter_body;
      LinearLayout filterBody = ViewBindings.findChildViewById(rootView, id);
      if (filterBody == null) {
        break missingId;
      }

      id = R.id.filter_card;
      MaterialCardView filterCard = ViewBindings.findChildViewById(rootView, id);
      if (filterCard == null) {
        break missingId;
      }

      id = R.id.filter_header;
      LinearLayout filterHeader = ViewBindings.findChildViewById(rootView, id);
      if (filterHeader == null) {
        break missingId;
      }

      id = R.id.filter_summary_text;
      TextView filterSummaryText = ViewBindings.findChildViewById(rootView, id);
      if (filterSummaryText == null) {
        break missingId;
      }

      id = R.id.filter_toggle;
      TextView filterToggle = ViewBindings.findChildViewById(rootView, id);
      if (filterToggle == null) {
        break missingId;
      }

      id = R.id.generateReportButton;
      MaterialButton generateReportButton = ViewBindings.findChildViewById(rootView, id);
      if (generateReportButton == null) {
        break missingId;
      }

      id = R.id.historyReportRecyclerView;
      RecyclerView historyReportRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (historyReportRecyclerView == null) {
        break missingId;
      }

      id = R.id.refreshButton;
      MaterialButton refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.sourceHintText;
      TextView sourceHintText = ViewBindings.findChildViewById(rootView, id);
      if (sourceHintText == null) {
        break missingId;
      }

      id = R.id.startDateEditText;
      TextInputEditText startDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (startDateEditText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException even though
      // every child lookup passed.
      return new FragmentHistoryReportBinding((ConstraintLayout) rootView, binding_companyShopFilter,
          currentDateRangeText, dateRangeSpinner, endDateEditText, filterBody, filterCard,
          filterHeader, filterSummaryText, filterToggle, generateReportButton,
          historyReportRecyclerView, refreshButton, sourceHintText, startDateEditText);
    }
    // getResourceName turns the numeric id back into its package:type/entry form; for example, a
    // layout without the filter card yields "Missing required view with ID:
    // com.bs.erp:id/filter_card".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means no caller ever receives a binding with an absent
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
