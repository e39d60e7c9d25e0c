/*
 * Holds a typed reference to each view of the analytics dashboard layout, so screen code can reach
 * the summary cards, stock counters, date-range controls, filter header and sales chart without
 * looking up IDs itself. Either inflate method loads the layout and hands its root to bind. Bind
 * resolves every required ID in turn and stops at the first one it cannot find, throwing an
 * exception that names that ID. The company and shop filter is held as its own nested binding. The
 * root is kept as a ScrollView, which getRoot returns.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Instances exist only through bind, because the constructor is private. Every reference is final
 * and set once, so the binding always describes one inflated view tree and never changes to point
 * at another.
 */
public final class FragmentAnalyticsDashboardBinding implements ViewBinding {
  /**
   * The same object passed to bind, cast to ScrollView. It is the view a fragment or activity
   * should show, and getRoot hands it back.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout actionButtonsContainer;

  @NonNull
  public final Button applyDateRangeButton;

  @NonNull
  public final MaterialButton btnDetailedReports;

  @NonNull
  public final MaterialButton btnExportReports;

  @NonNull
  public final MaterialButton btnRefresh;

  @NonNull
  public final Button cancelDateRangeButton;

  @NonNull
  public final LinearLayout cardLowStock;

  @NonNull
  public final LinearLayout cardOutOfStock;

  @NonNull
  public final LinearLayout cardStockValue;

  @NonNull
  public final LinearLayout cardTotalProducts;

  /**
   * Unlike the other fields this is a binding rather than a view. It wraps the included filter
   * layout so its children are reached through a second level of fields.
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
  public final MaterialCardView dateRangeCard;

  @NonNull
  public final Spinner dateRangeSpinner;

  /**
   * The end-date field is declared before the start-date field. The order of declaration has no
   * effect on behaviour, so callers must pick each field by name.
   */
  @NonNull
  public final TextInputEditText etEndDate;

  @NonNull
  public final TextInputEditText etStartDate;

  @NonNull
  public final LinearLayout filterBody;

  @NonNull
  public final LinearLayout filterHeader;

  @NonNull
  public final TextView filterSummaryText;

  @NonNull
  public final TextView filterToggle;

  @NonNull
  public final MaterialCardView inventoryCard;

  @NonNull
  public final MaterialCardView profitLossCard;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button refreshButton;

  /**
   * A chart view from the MPAndroidChart library. It is found by ID like the other views, so its
   * data and styling are left entirely to the caller.
   */
  @NonNull
  public final BarChart salesChart;

  @NonNull
  public final MaterialCardView salesChartCard;

  @NonNull
  public final MaterialCardView salesSummaryCard;

  @NonNull
  public final TextView tvAvgOrderValue;

  @NonNull
  public final TextView tvChartsSection;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvLowStockItems;

  @NonNull
  public final TextView tvNetProfit;

  @NonNull
  public final TextView tvOutOfStockItems;

  @NonNull
  public final TextView tvSalesChartTitle;

  @NonNull
  public final TextView tvStockValue;

  @NonNull
  public final TextView tvTotalCost;

  @NonNull
  public final TextView tvTotalOrders;

  @NonNull
  public final TextView tvTotalProducts;

  @NonNull
  public final TextView tvTotalRevenue;

  @NonNull
  public final TextView tvTotalSales;

  /**
   * Only stores its arguments. The NonNull annotations are not checked at run time, so the promise
   * that no field is null rests on bind rejecting every null lookup before it calls this.
   */
  private FragmentAnalyticsDashboardBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout actionButtonsContainer, @NonNull Button applyDateRangeButton,
      @NonNull MaterialButton btnDetailedReports, @NonNull MaterialButton btnExportReports,
      @NonNull MaterialButton btnRefresh, @NonNull Button cancelDateRangeButton,
      @NonNull LinearLayout cardLowStock, @NonNull LinearLayout cardOutOfStock,
      @NonNull LinearLayout cardStockValue, @NonNull LinearLayout cardTotalProducts,
      @NonNull IncludeCompanyShopFilterBinding companyShopFilter,
      @NonNull TextView currentDateRangeText, @NonNull LinearLayout customDateRangeButtons,
      @NonNull LinearLayout customDateRangeLayout, @NonNull MaterialCardView dateRangeCard,
      @NonNull Spinner dateRangeSpinner, @NonNull TextInputEditText etEndDate,
      @NonNull TextInputEditText etStartDate, @NonNull LinearLayout filterBody,
      @NonNull LinearLayout filterHeader, @NonNull TextView filterSummaryText,
      @NonNull TextView filterToggle, @NonNull MaterialCardView inventoryCard,
      @NonNull MaterialCardView profitLossCard, @NonNull ProgressBar progressBar,
      @NonNull Button refreshButton, @NonNull BarChart salesChart,
      @NonNull MaterialCardView salesChartCard, @NonNull MaterialCardView salesSummaryCard,
      @NonNull TextView tvAvgOrderValue, @NonNull TextView tvChartsSection, @NonNull TextView tvError,
      @NonNull TextView tvLowStockItems, @NonNull TextView tvNetProfit,
      @NonNull TextView tvOutOfStockItems, @NonNull TextView tvSalesChartTitle,
      @NonNull TextView tvStockValue, @NonNull TextView tvTotalCost,
      @NonNull TextView tvTotalOrders, @NonNull TextView tvTotalProducts,
      @NonNull TextView tvTotalRevenue, @NonNull TextView tvTotalSales) {
    this.rootView = rootView;
    this.actionButtonsContainer = actionButtonsContainer;
    this.applyDateRangeButton = applyDateRangeButton;
    this.btnDetailedReports = btnDetailedReports;
    this.btnExportReports = btnExportReports;
    this.btnRefresh = btnRefresh;
    this.cancelDateRangeButton = cancelDateRangeButton;
    this.cardLowStock = cardLowStock;
    this.cardOutOfStock = cardOutOfStock;
    this.cardStockValue = cardStockValue;
    this.cardTotalProducts = cardTotalProducts;
    this.companyShopFilter = companyShopFilter;
    this.currentDateRangeText = currentDateRangeText;
    this.customDateRangeButtons = customDateRangeButtons;
    this.customDateRangeLayout = customDateRangeLayout;
    this.dateRangeCard = dateRangeCard;
    this.dateRangeSpinner = dateRangeSpinner;
    this.etEndDate = etEndDate;
    this.etStartDate = etStartDate;
    this.filterBody = filterBody;
    this.filterHeader = filterHeader;
    this.filterSummaryText = filterSummaryText;
    this.filterToggle = filterToggle;
    this.inventoryCard = inventoryCard;
    this.profitLossCard = profitLossCard;
    this.progressBar = progressBar;
    this.refreshButton = refreshButton;
    this.salesChart = salesChart;
    this.salesChartCard = salesChartCard;
    this.salesSummaryCard = salesSummaryCard;
    this.tvAvgOrderValue = tvAvgOrderValue;
    this.tvChartsSection = tvChartsSection;
    this.tvError = tvError;
    this.tvLowStockItems = tvLowStockItems;
    this.tvNetProfit = tvNetProfit;
    this.tvOutOfStockItems = tvOutOfStockItems;
    this.tvSalesChartTitle = tvSalesChartTitle;
    this.tvStockValue = tvStockValue;
    this.tvTotalCost = tvTotalCost;
    this.tvTotalOrders = tvTotalOrders;
    this.tvTotalProducts = tvTotalProducts;
    this.tvTotalRevenue = tvTotalRevenue;
    this.tvTotalSales = tvTotalSales;
  }

  /**
   * Returns the root view given to bind, not a copy. Adding it to a parent, or removing it, acts
   * on the live layout.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attach. The root element's layout_ attributes therefore have no parent
   * to be read against, and the caller must add getRoot to a container itself.
   */
  @NonNull
  public static FragmentAnalyticsDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnalyticsDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false, whatever the caller asked for.
    // LayoutInflater returns the parent instead of the new root when it attaches, and bind needs
    // the layout's own root to search and cast.
    View root = inflater.inflate(R.layout.fragment_analytics_dashboard, parent, false);
    // Attaching is done by hand after inflation. A true flag with a null parent makes the addView
    // call below throw a NullPointerException before any binding exists.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation and lookup are kept apart, so bind can also be called on a tree that some other
    // code has already inflated.
    return bind(root);
  }

  @NonNull
  public static FragmentAnalyticsDashboardBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed. The error message is built from that value.
    int id;
    // Every lookup that returns null breaks out of this block to the error path below. Only a pass
    // in which all of the required views are found reaches the return at its end.
    missingId: {
      id = R.id.action_buttons_container;
      // findChildViewById looks for the ID under rootView and returns null when nothing matches.
      // The result is cast to the declared type at the call site, so a view of another class
      // raises ClassCastException rather than taking the missing-ID path.
      LinearLayout actionButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonsContainer == null) {
        break missingId;
      }

      // IDs mix camelCase and snake_case names. Each constant must match the layout's android:id
      // exactly, or that lookup returns null and bind fails.
      id = R.id.applyDateRangeButton;
      Button applyDateRangeButton = ViewBindings.findChildViewById(rootView, id);
      if (applyDateRangeButton == null) {
        break missingId;
      }

      id = R.id.btn_detailed_reports;
      MaterialButton btnDetailedReports = ViewBindings.findChildViewById(rootView, id);
      if (btnDetailedReports == null) {
        break missingId;
      }

      id = R.id.btn_export_reports;
      MaterialButton btnExportReports = ViewBindings.findChildViewById(rootView, id);
      if (btnExportReports == null) {
        break missingId;
      }

      id = R.id.btn_refresh;
      MaterialButton btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.cancelDateRangeButton;
      Button cancelDateRangeButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelDateRangeButton == null) {
        break missingId;
      }

      id = R.id.card_low_stock;
      LinearLayout cardLowStock = ViewBindings.findChildViewById(rootView, id);
      if (cardLowStock == null) {
        break missingId;
      }

      id = R.id.card_out_of_stock;
      LinearLayout cardOutOfStock = ViewBindings.findChildViewById(rootView, id);
      if (cardOutOfStock == null) {
        break missingId;
      }

      id = R.id.card_stock_value;
      LinearLayout cardStockValue = ViewBindings.findChildViewById(rootView, id);
      if (cardStockValue == null) {
        break missingId;
      }

      id = R.id.card_total_products;
      LinearLayout cardTotalProducts = ViewBindings.findChildViewById(rootView, id);
      if (cardTotalProducts == null) {
        break missingId;
      }

      id = R.id.company_shop_filter;
      // Found as a plain View because the include's root is handed on rather than stored. Only the
      // nested binding built from it is kept.
      View companyShopFilter = ViewBindings.findChildViewById(rootView, id);
      if (companyShopFilter == null) {
        break missingId;
      }
      // The nested bind runs here, before the remaining lookups. A failure inside the included
      // layout is therefore raised from that call, even if views further down this layout are also
      // missing.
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

      id = R.id.dateRangeCard;
      MaterialCardView dateRangeCard = ViewBindings.findChildViewById(rootView, id);
      if (dateRangeCard == null) {
        break missingId;
      }

      // The spinner is only located here. Its adapter, items and selection listener are left to
      // the caller.
      id = R.id.dateRangeSpinner;
      Spinner dateRangeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (dateRangeSpinner == null) {
        break missingId;
      }

      id = R.id.et_end_date;
      TextInputEditText etEndDate = ViewBindings.findChildViewById(rootView, id);
      if (etEndDate == null) {
        break missingId;
      }

      id = R.id.et_start_date;
      TextInputEditText etStartDate = ViewBindings.findChildViewById(rootView, id);
      if (etStartDate == null) {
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

      // The cards are fetched as MaterialCardView. A layout that declares any of them as a plain
      // CardView would fail the cast on its line.
      id = R.id.inventoryCard;
      MaterialCardView inventoryCard = ViewBindings.findChildViewById(rootView, id);
      if (inventoryCard == null) {
        break missingId;
      }

      id = R.id.profitLossCard;
      MaterialCardView profitLossCard = ViewBindings.findChildViewById(rootView, id);
      if (profitLossCard == null) {
        break missingId;
      }

      // Both progress_bar and refreshButton are required. Any layout variant that drops one of
      // them fails here, even if the screen never uses that view.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.refreshButton;
      Button refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      // A missing chart ID follows the same path as any other, so a layout without the chart
      // cannot be bound at all.
      id = R.id.sales_chart;
      BarChart salesChart = ViewBindings.findChildViewById(rootView, id);
      if (salesChart == null) {
        break missingId;
      }

      id = R.id.salesChartCard;
      MaterialCardView salesChartCard = ViewBindings.findChildViewById(rootView, id);
      if (salesChartCard == null) {
        break missingId;
      }

      id = R.id.salesSummaryCard;
      MaterialCardView salesSummaryCard = ViewBindings.findChildViewById(rootView, id);
      if (salesSummaryCard == null) {
        break missingId;
      }

      id = R.id.tv_avg_order_value;
      TextView tvAvgOrderValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAvgOrderValue == null) {
        break missingId;
      }

      id = R.id.tv_charts_section;
      TextView tvChartsSection = ViewBindings.findChildViewById(rootView, id);
      if (tvChartsSection == null) {
        break missingId;
      }

      // The error text view is a required view like the rest. Showing or hiding it is left to the
      // caller.
      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_low_stock_items;
      TextView tvLowStockItems = ViewBindings.findChildViewById(rootView, id);
      if (tvLowStockItems == null) {
        break missingId;
      }

      id = R.id.tv_net_profit;
      TextView tvNetProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvNetProfit == null) {
        break missingId;
      }

      id = R.id.tv_out_of_stock_items;
      TextView tvOutOfStockItems = ViewBindings.findChildViewById(rootView, id);
      if (tvOutOfStockItems == null) {
        break missingId;
      }

      id = R.id.tv_sales_chart_title;
      TextView tvSalesChartTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSalesChartTitle == null) {
        break missingId;
      }

      id = R.id.tv_stock_value;
      TextView tvStockValue = ViewBindings.findChildViewById(rootView, id);
      if (tvStockValue == null) {
        break missingId;
      }

      id = R.id.tv_total_cost;
      TextView tvTotalCost = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCost == null) {
        break missingId;
      }

      id = R.id.tv_total_orders;
      TextView tvTotalOrders = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalOrders == null) {
        break missingId;
      }

      id = R.id.tv_total_products;
      TextView tvTotalProducts = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalProducts == null) {
        break missingId;
      }

      id = R.id.tv_total_revenue;
      TextView tvTotalRevenue = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalRevenue == null) {
        break missingId;
      }

      // Last lookup. When several IDs are absent, the order of these steps decides which one the
      // exception reports: the first in order, not all of them.
      id = R.id.tv_total_sales;
      TextView tvTotalSales = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalSales == null) {
        break missingId;
      }

      // The cast happens only after every lookup has succeeded. A root that is not a ScrollView is
      // reported as ClassCastException, not as a missing ID.
      return new FragmentAnalyticsDashboardBinding((ScrollView) rootView, actionButtonsContainer,
          applyDateRangeButton, btnDetailedReports, btnExportReports, btnRefresh,
          cancelDateRangeButton, cardLowStock, cardOutOfStock, cardStockValue, cardTotalProducts,
          binding_companyShopFilter, currentDateRangeText, customDateRangeButtons,
          customDateRangeLayout, dateRangeCard, dateRangeSpinner, etEndDate, etStartDate,
          filterBody, filterHeader, filterSummaryText, filterToggle, inventoryCard, profitLossCard,
          progressBar, refreshButton, salesChart, salesChartCard, salesSummaryCard, tvAvgOrderValue,
          tvChartsSection, tvError, tvLowStockItems, tvNetProfit, tvOutOfStockItems,
          tvSalesChartTitle, tvStockValue, tvTotalCost, tvTotalOrders, tvTotalProducts,
          tvTotalRevenue, tvTotalSales);
    }
    // Turns the failing int ID into its full resource name, in package:type/entry form, so the
    // message is readable. The lookup runs against rootView's resources, and it throws
    // Resources.NotFoundException if the ID has no name there.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as NullPointerException with the resource name attached. Callers
    // that inflate this layout receive no partial binding when that happens.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
