/*
 * Binds the accounts report screen: three buttons, a report-type Spinner, a progress bar, a
 * RecyclerView of accounts, three LinearLayout sections and nine TextViews for totals and ratios.
 * It also holds a nested binding for an included company and shop filter layout. inflate creates
 * the layout and passes its root to bind, which looks up each view in a fixed order. bind either
 * returns a binding holding all of them or throws a NullPointerException naming the first ID it
 * could not find. The filter is exposed as its own binding object rather than a plain View, so its
 * inner views are reached through companyShopFilter.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;

/** Accounts Report Fragment view binding class. */
public final class FragmentAccountsReportBinding implements ViewBinding {
  /**
   * The root view; bind casts the view it receives to LinearLayout, so every other view field lies
   * inside this one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnExport;

  @NonNull
  public final Button btnGenerateReport;

  @NonNull
  public final Button btnRefresh;

  /**
   * A binding for the included filter layout, not a View; bind builds it from the view found under
   * company_shop_filter.
   */
  @NonNull
  public final IncludeCompanyShopFilterBinding companyShopFilter;

  /**
   * bind only requires that these section containers exist; it does not set their visibility or
   * contents.
   */
  @NonNull
  public final LinearLayout layoutBalanceSheet;

  @NonNull
  public final LinearLayout layoutProfitLoss;

  @NonNull
  public final LinearLayout layoutSummary;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewAccounts;

  @NonNull
  public final Spinner spinnerReportType;

  @NonNull
  public final TextView textViewBalanceStatus;

  @NonNull
  public final TextView textViewNetIncome;

  @NonNull
  public final TextView textViewNetWorth;

  @NonNull
  public final TextView textViewProfitMargin;

  @NonNull
  public final TextView textViewTotalAssets;

  @NonNull
  public final TextView textViewTotalEquity;

  @NonNull
  public final TextView textViewTotalExpenses;

  @NonNull
  public final TextView textViewTotalLiabilities;

  @NonNull
  public final TextView textViewTotalRevenue;

  /**
   * Private, so a binding is created only at the end of bind, after all nineteen lookups have
   * returned non-null views.
   */
  private FragmentAccountsReportBinding(@NonNull LinearLayout rootView, @NonNull Button btnExport,
      @NonNull Button btnGenerateReport, @NonNull Button btnRefresh,
      @NonNull IncludeCompanyShopFilterBinding companyShopFilter,
      @NonNull LinearLayout layoutBalanceSheet, @NonNull LinearLayout layoutProfitLoss,
      @NonNull LinearLayout layoutSummary, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerViewAccounts, @NonNull Spinner spinnerReportType,
      @NonNull TextView textViewBalanceStatus, @NonNull TextView textViewNetIncome,
      @NonNull TextView textViewNetWorth, @NonNull TextView textViewProfitMargin,
      @NonNull TextView textViewTotalAssets, @NonNull TextView textViewTotalEquity,
      @NonNull TextView textViewTotalExpenses, @NonNull TextView textViewTotalLiabilities,
      @NonNull TextView textViewTotalRevenue) {
    this.rootView = rootView;
    this.btnExport = btnExport;
    this.btnGenerateReport = btnGenerateReport;
    this.btnRefresh = btnRefresh;
    this.companyShopFilter = companyShopFilter;
    this.layoutBalanceSheet = layoutBalanceSheet;
    this.layoutProfitLoss = layoutProfitLoss;
    this.layoutSummary = layoutSummary;
    this.progressBar = progressBar;
    this.recyclerViewAccounts = recyclerViewAccounts;
    this.spinnerReportType = spinnerReportType;
    this.textViewBalanceStatus = textViewBalanceStatus;
    this.textViewNetIncome = textViewNetIncome;
    this.textViewNetWorth = textViewNetWorth;
    this.textViewProfitMargin = textViewProfitMargin;
    this.textViewTotalAssets = textViewTotalAssets;
    this.textViewTotalEquity = textViewTotalEquity;
    this.textViewTotalExpenses = textViewTotalExpenses;
    this.textViewTotalLiabilities = textViewTotalLiabilities;
    this.textViewTotalRevenue = textViewTotalRevenue;
  }

  /**
   * Returns the LinearLayout root, which is the view a caller places on screen.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountsReportBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated with no container layout parameters and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountsReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed here is always false. The parent, when present, only supplies layout
    // parameters, and attaching is done below so that the returned root is the layout's own.
    View root = inflater.inflate(R.layout.fragment_accounts_report, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Uses a labelled block as a single exit for failures: each lookup stores its ID in id first,
   * and a null result breaks out to the code after the block, which reports that ID.
   */
  @NonNull
  public static FragmentAccountsReportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_export;
      Button btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

      id = R.id.btn_generate_report;
      Button btnGenerateReport = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerateReport == null) {
        break missingId;
      }

      id = R.id.btn_refresh;
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.company_shop_filter;
      // Fetched as a plain View because only its presence is checked here; the typed wrapper is
      // made in the next step.
      View companyShopFilter = ViewBindings.findChildViewById(rootView, id);
      if (companyShopFilter == null) {
        break missingId;
      }
      // Runs only after the included root was found; the constructor receives this binding, not
      // the raw view.
      IncludeCompanyShopFilterBinding binding_companyShopFilter = IncludeCompanyShopFilterBinding.bind(companyShopFilter);

      id = R.id.layout_balance_sheet;
      LinearLayout layoutBalanceSheet = ViewBindings.findChildViewById(rootView, id);
      if (layoutBalanceSheet == null) {
        break missingId;
      }

      id = R.id.layout_profit_loss;
      LinearLayout layoutProfitLoss = ViewBindings.findChildViewById(rootView, id);
      if (layoutProfitLoss == null) {
        break missingId;
      }

      id = R.id.layout_summary;
      LinearLayout layoutSummary = ViewBindings.findChildViewById(rootView, id);
      if (layoutSummary == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view_accounts;
      RecyclerView recyclerViewAccounts = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAccounts == null) {
        break missingId;
      }

      id = R.id.spinner_report_type;
      Spinner spinnerReportType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerReportType == null) {
        break missingId;
      }

      id = R.id.text_view_balance_status;
      TextView textViewBalanceStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewBalanceStatus == null) {
        break missingId;
      }

      id = R.id.text_view_net_income;
      TextView textViewNetIncome = ViewBindings.findChildViewById(rootView, id);
      if (textViewNetIncome == null) {
        break missingId;
      }

      id = R.id.text_view_net_worth;
      TextView textViewNetWorth = ViewBindings.findChildViewById(rootView, id);
      if (textViewNetWorth == null) {
        break missingId;
      }

      id = R.id.text_view_profit_margin;
      TextView textViewProfitMargin = ViewBindings.findChildViewById(rootView, id);
      if (textViewProfitMargin == null) {
        break missingId;
      }

      id = R.id.text_view_total_assets;
      TextView textViewTotalAssets = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalAssets == null) {
        break missingId;
      }

      id = R.id.text_view_total_equity;
      TextView textViewTotalEquity = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalEquity == null) {
        break missingId;
      }

      id = R.id.text_view_total_expenses;
      TextView textViewTotalExpenses = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalExpenses == null) {
        break missingId;
      }

      id = R.id.text_view_total_liabilities;
      TextView textViewTotalLiabilities = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalLiabilities == null) {
        break missingId;
      }

      id = R.id.text_view_total_revenue;
      TextView textViewTotalRevenue = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalRevenue == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new FragmentAccountsReportBinding((LinearLayout) rootView, btnExport,
          btnGenerateReport, btnRefresh, binding_companyShopFilter, layoutBalanceSheet,
          layoutProfitLoss, layoutSummary, progressBar, recyclerViewAccounts, spinnerReportType,
          textViewBalanceStatus, textViewNetIncome, textViewNetWorth, textViewProfitMargin,
          textViewTotalAssets, textViewTotalEquity, textViewTotalExpenses, textViewTotalLiabilities,
          textViewTotalRevenue);
    }
    // For example, if every view through progress_bar exists but recycler_view_accounts does not,
    // id equals R.id.recycler_view_accounts here. The message then ends with that resource name,
    // and the remaining lookups never ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
