/*
 * Holds typed references to the views of the fragment_comprehensive_analytics layout: a date-range
 * spinner with custom start and end fields, a collapsible filter card, an included company/shop
 * filter, a refresh button and four report lists. Callers get an instance from inflate, which
 * builds the view tree and passes its root to bind, or call bind on a root that is already
 * inflated. bind resolves each required child by ID, wraps the included filter in its own binding
 * and passes everything to the private constructor. Every field is final and set once, so the
 * references never change after bind returns.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentComprehensiveAnalyticsBinding implements ViewBinding {
  /**
   * The layout's outermost view, kept private and exposed through getRoot; bind casts whatever
   * view it receives to ScrollView, so the layout root must be one.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton applyDateRangeButton;

  @NonNull
  public final AppCompatButton cancelDateRangeButton;

  /**
   * Binding for the included company/shop filter layout rather than a raw view, so the children of
   * that layout are reached through companyShopFilter's own fields.
   */
  @NonNull
  public final IncludeCompanyShopFilterBinding companyShopFilter;

  @NonNull
  public final TextView currentDateRangeText;

  @NonNull
  public final LinearLayout customDateRangeButtons;

  @NonNull
  public final LinearLayout customDateRangeLayout;

  @NonNull
  public final AppCompatSpinner dateRangeSpinner;

  @NonNull
  public final TextInputEditText endDateEditText;

  /**
   * One of four RecyclerView fields (expense, payment, profit-and-loss, sales) that bind requires;
   * this class only holds them and sets no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView expenseReportsRecyclerView;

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
  public final RecyclerView paymentReportsRecyclerView;

  @NonNull
  public final RecyclerView profitLossReportsRecyclerView;

  @NonNull
  public final AppCompatButton refreshButton;

  @NonNull
  public final RecyclerView salesReportsRecyclerView;

  @NonNull
  public final TextInputEditText startDateEditText;

  /**
   * Private, so instances come only from bind, which has already found every argument before
   * calling it.
   */
  private FragmentComprehensiveAnalyticsBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton applyDateRangeButton, @NonNull AppCompatButton cancelDateRangeButton,
      @NonNull IncludeCompanyShopFilterBinding companyShopFilter,
      @NonNull TextView currentDateRangeText, @NonNull LinearLayout customDateRangeButtons,
      @NonNull LinearLayout customDateRangeLayout, @NonNull AppCompatSpinner dateRangeSpinner,
      @NonNull TextInputEditText endDateEditText,
      @NonNull RecyclerView expenseReportsRecyclerView, @NonNull LinearLayout filterBody,
      @NonNull MaterialCardView filterCard, @NonNull LinearLayout filterHeader,
      @NonNull TextView filterSummaryText, @NonNull TextView filterToggle,
      @NonNull RecyclerView paymentReportsRecyclerView,
      @NonNull RecyclerView profitLossReportsRecyclerView, @NonNull AppCompatButton refreshButton,
      @NonNull RecyclerView salesReportsRecyclerView, @NonNull TextInputEditText startDateEditText) {
    this.rootView = rootView;
    this.applyDateRangeButton = applyDateRangeButton;
    this.cancelDateRangeButton = cancelDateRangeButton;
    this.companyShopFilter = companyShopFilter;
    this.currentDateRangeText = currentDateRangeText;
    this.customDateRangeButtons = customDateRangeButtons;
    this.customDateRangeLayout = customDateRangeLayout;
    this.dateRangeSpinner = dateRangeSpinner;
    this.endDateEditText = endDateEditText;
    this.expenseReportsRecyclerView = expenseReportsRecyclerView;
    this.filterBody = filterBody;
    this.filterCard = filterCard;
    this.filterHeader = filterHeader;
    this.filterSummaryText = filterSummaryText;
    this.filterToggle = filterToggle;
    this.paymentReportsRecyclerView = paymentReportsRecyclerView;
    this.profitLossReportsRecyclerView = profitLossReportsRecyclerView;
    this.refreshButton = refreshButton;
    this.salesReportsRecyclerView = salesReportsRecyclerView;
    this.startDateEditText = startDateEditText;
  }

  /**
   * Narrows ViewBinding's View return type to ScrollView, so callers get the root without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentComprehensiveAnalyticsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached and its own layout attributes are not
    // turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentComprehensiveAnalyticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false so that the returned view is the layout's own root
    // rather than the parent, which is what bind needs; the parent is still passed so
    // LayoutInflater can build LayoutParams that suit it.
    View root = inflater.inflate(R.layout.fragment_comprehensive_analytics, parent, false);
    // Calling with attachToParent true and a null parent throws NullPointerException here, because
    // this is the only place the parent is dereferenced.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentComprehensiveAnalyticsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Every failed lookup breaks out of this labeled block to the throw below with id still
    // holding the ID just tried, and only a full pass reaches the return. Lookups run in
    // alphabetical order of field name, so if both cancelDateRangeButton and refreshButton are
    // absent, the error names cancelDateRangeButton.
    missingId: {
      id = R.id.applyDateRangeButton;
      AppCompatButton applyDateRangeButton = ViewBindings.findChildViewById(rootView, id);
      if (applyDateRangeButton == null) {
        break missingId;
      }

      id = R.id.cancelDateRangeButton;
      AppCompatButton cancelDateRangeButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelDateRangeButton == null) {
        break missingId;
      }

      id = R.id.company_shop_filter;
      // Fetched as a plain View and then handed to IncludeCompanyShopFilterBinding.bind, which
      // builds the nested binding stored in companyShopFilter.
      View companyShopFilter = ViewBindings.findChildViewById(rootView, id);
      if (companyShopFilter == null) {
        break missingId;
      }
      IncludeCompanyShopFilterBinding binding_companyShopFilter = IncludeCompanyShopFilterBinding.bind(companyShopFilter);

      id = R.id.currentDateRangeText;
      TextView currentDateRangeText = ViewBindings.findChildViewById(rootView, id);
      if (currentDateRangeText == null) {
        break missingId;
      }

      id = R.id.customDateRangeButtons;
      LinearLayout customDateRangeButtons = ViewBindings.findChildViewById(rootView, id);
      if (customDateRangeButtons == null) {
        break missingId;
      }

      id = R.id.customDateRangeLayout;
      LinearLayout customDateRangeLayout = ViewBindings.findChildViewById(rootView, id);
      if (customDateRangeLayout == null) {
        break missingId;
      }

      id = R.id.dateRangeSpinner;
      AppCompatSpinner dateRangeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (dateRangeSpinner == null) {
        break missingId;
      }

      id = R.id.endDateEditText;
      TextInputEditText endDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (endDateEditText == null) {
        break missingId;
      }

      id = R.id.expenseReportsRecyclerView;
      RecyclerView expenseReportsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (expenseReportsRecyclerView == null) {
        break missingId;
      }

      // Snake_case resource IDs such as filter_body feed camelCase fields such as filterBody; the
      // lookup uses the resource name exactly as declared in the layout.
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

      id = R.id.paymentReportsRecyclerView;
      RecyclerView paymentReportsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (paymentReportsRecyclerView == null) {
        break missingId;
      }

      id = R.id.profitLossReportsRecyclerView;
      RecyclerView profitLossReportsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (profitLossReportsRecyclerView == null) {
        break missingId;
      }

      id = R.id.refreshButton;
      AppCompatButton refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.salesReportsRecyclerView;
      RecyclerView salesReportsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (salesReportsRecyclerView == null) {
        break missingId;
      }

      id = R.id.startDateEditText;
      TextInputEditText startDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (startDateEditText == null) {
        break missingId;
      }

      // Reached only when all nineteen children were found; the cast runs after every lookup and
      // throws ClassCastException if the root is not a ScrollView.
      return new FragmentComprehensiveAnalyticsBinding((ScrollView) rootView, applyDateRangeButton,
          cancelDateRangeButton, binding_companyShopFilter, currentDateRangeText,
          customDateRangeButtons, customDateRangeLayout, dateRangeSpinner, endDateEditText,
          expenseReportsRecyclerView, filterBody, filterCard, filterHeader, filterSummaryText,
          filterToggle, paymentReportsRecyclerView, profitLossReportsRecyclerView, refreshButton,
          salesReportsRecyclerView, startDateEditText);
    }
    // getResourceName gives the full package:type/entry name, so a missing cancel button is
    // reported by a name ending in id/cancelDateRangeButton instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets either a complete binding or this exception, never a partly filled one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
