/*
 * Binds the fragment_analytics_report layout to typed fields. inflate loads the layout and hands
 * its root to bind. bind looks up twenty-one required child views by id and passes them to the
 * private constructor. The lookups run in a fixed order inside a labeled block, and the first
 * lookup that finds nothing breaks out to code that turns the current id into a resource name and
 * throws. The root must be a ScrollView, because bind casts it and getRoot returns it. Callers
 * read widgets through the public final fields once bind has returned.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentAnalyticsReportBinding implements ViewBinding {
  /**
   * Private; callers reach it only through getRoot, which returns it typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button applyDateRangeButton;

  @NonNull
  public final Button cancelDateRangeButton;

  @NonNull
  public final TextView collectionRateText;

  /**
   * Holds the nested binding built from the included filter layout, not the raw include view, so
   * the filter's own children are reached through this object.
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
  public final Spinner dateRangeSpinner;

  @NonNull
  public final TextInputEditText endDateEditText;

  @NonNull
  public final TextView netProfitText;

  @NonNull
  public final Button refreshButton;

  /**
   * Found under the snake-case id sales_chart, unlike the camel-case ids of most neighbouring
   * views, so renaming it in the layout means changing that lookup.
   */
  @NonNull
  public final BarChart salesChart;

  @NonNull
  public final TextInputEditText startDateEditText;

  @NonNull
  public final TextView stockValueText;

  @NonNull
  public final TextView totalCollectionText;

  @NonNull
  public final TextView totalDiscountText;

  @NonNull
  public final TextView totalDueText;

  @NonNull
  public final TextView totalExpensesText;

  @NonNull
  public final TextView totalOrdersText;

  @NonNull
  public final TextView totalPaymentsText;

  @NonNull
  public final TextView totalSalesText;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; the constructor
   * stores its arguments without checking them.
   */
  private FragmentAnalyticsReportBinding(@NonNull ScrollView rootView,
      @NonNull Button applyDateRangeButton, @NonNull Button cancelDateRangeButton,
      @NonNull TextView collectionRateText,
      @NonNull IncludeCompanyShopFilterBinding companyShopFilter,
      @NonNull TextView currentDateRangeText,
      @NonNull LinearLayout customDateRangeButtons,
      @NonNull LinearLayout customDateRangeLayout, @NonNull Spinner dateRangeSpinner,
      @NonNull TextInputEditText endDateEditText, @NonNull TextView netProfitText,
      @NonNull Button refreshButton, @NonNull BarChart salesChart,
      @NonNull TextInputEditText startDateEditText, @NonNull TextView stockValueText,
      @NonNull TextView totalCollectionText, @NonNull TextView totalDiscountText,
      @NonNull TextView totalDueText, @NonNull TextView totalExpensesText,
      @NonNull TextView totalOrdersText, @NonNull TextView totalPaymentsText,
      @NonNull TextView totalSalesText) {
    this.rootView = rootView;
    this.applyDateRangeButton = applyDateRangeButton;
    this.cancelDateRangeButton = cancelDateRangeButton;
    this.collectionRateText = collectionRateText;
    this.companyShopFilter = companyShopFilter;
    this.currentDateRangeText = currentDateRangeText;
    this.customDateRangeButtons = customDateRangeButtons;
    this.customDateRangeLayout = customDateRangeLayout;
    this.dateRangeSpinner = dateRangeSpinner;
    this.endDateEditText = endDateEditText;
    this.netProfitText = netProfitText;
    this.refreshButton = refreshButton;
    this.salesChart = salesChart;
    this.startDateEditText = startDateEditText;
    this.stockValueText = stockValueText;
    this.totalCollectionText = totalCollectionText;
    this.totalDiscountText = totalDiscountText;
    this.totalDueText = totalDueText;
    this.totalExpensesText = totalExpensesText;
    this.totalOrdersText = totalOrdersText;
    this.totalPaymentsText = totalPaymentsText;
    this.totalSalesText = totalSalesText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAnalyticsReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout parameters from a container and is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnalyticsReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, because LayoutInflater returns the parent rather than the inflated root
    // when attaching; the parent, if given, is still used to build the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_analytics_report, parent, false);
    // Attaching by hand keeps the returned binding pointing at the layout root; attachToParent set
    // to true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's ScrollView root; if any required id is absent under it, bind
   * throws instead of returning a partial binding.
   */
  @NonNull
  public static FragmentAnalyticsReportBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A break skips the return at the end of this block, so the code after the block runs only
    // when a lookup has failed, with id still holding that lookup's id.
    missingId: {
      id = R.id.applyDateRangeButton;
      Button applyDateRangeButton = ViewBindings.findChildViewById(rootView, id);
      if (applyDateRangeButton == null) {
        break missingId;
      }

      id = R.id.cancelDateRangeButton;
      Button cancelDateRangeButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelDateRangeButton == null) {
        break missingId;
      }

      id = R.id.collectionRateText;
      TextView collectionRateText = ViewBindings.findChildViewById(rootView, id);
      if (collectionRateText == null) {
        break missingId;
      }

      // The include is located by its own id, and the view found there is handed to
      // IncludeCompanyShopFilterBinding.bind before the next lookup runs.
      id = R.id.company_shop_filter;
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
      Spinner dateRangeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (dateRangeSpinner == null) {
        break missingId;
      }

      id = R.id.endDateEditText;
      TextInputEditText endDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (endDateEditText == null) {
        break missingId;
      }

      id = R.id.netProfitText;
      TextView netProfitText = ViewBindings.findChildViewById(rootView, id);
      if (netProfitText == null) {
        break missingId;
      }

      id = R.id.refreshButton;
      Button refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.sales_chart;
      BarChart salesChart = ViewBindings.findChildViewById(rootView, id);
      if (salesChart == null) {
        break missingId;
      }

      id = R.id.startDateEditText;
      TextInputEditText startDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (startDateEditText == null) {
        break missingId;
      }

      id = R.id.stockValueText;
      TextView stockValueText = ViewBindings.findChildViewById(rootView, id);
      if (stockValueText == null) {
        break missingId;
      }

      id = R.id.totalCollectionText;
      TextView totalCollectionText = ViewBindings.findChildViewById(rootView, id);
      if (totalCollectionText == null) {
        break missingId;
      }

      id = R.id.totalDiscountText;
      TextView totalDiscountText = ViewBindings.findChildViewById(rootView, id);
      if (totalDiscountText == null) {
        break missingId;
      }

      id = R.id.totalDueText;
      TextView totalDueText = ViewBindings.findChildViewById(rootView, id);
      if (totalDueText == null) {
        break missingId;
      }

      id = R.id.totalExpensesText;
      TextView totalExpensesText = ViewBindings.findChildViewById(rootView, id);
      if (totalExpensesText == null) {
        break missingId;
      }

      id = R.id.totalOrdersText;
      TextView totalOrdersText = ViewBindings.findChildViewById(rootView, id);
      if (totalOrdersText == null) {
        break missingId;
      }

      id = R.id.totalPaymentsText;
      TextView totalPaymentsText = ViewBindings.findChildViewById(rootView, id);
      if (totalPaymentsText == null) {
        break missingId;
      }

      id = R.id.totalSalesText;
      TextView totalSalesText = ViewBindings.findChildViewById(rootView, id);
      if (totalSalesText == null) {
        break missingId;
      }

      // Reached only when all lookups succeed; the cast throws ClassCastException if the root is
      // some other kind of view.
      return new FragmentAnalyticsReportBinding((ScrollView) rootView, applyDateRangeButton,
          cancelDateRangeButton, collectionRateText, binding_companyShopFilter,
          currentDateRangeText, customDateRangeButtons, customDateRangeLayout, dateRangeSpinner,
          endDateEditText, netProfitText, refreshButton, salesChart, startDateEditText,
          stockValueText, totalCollectionText, totalDiscountText, totalDueText, totalExpensesText,
          totalOrdersText, totalPaymentsText, totalSalesText);
    }
    // Worked case: if refreshButton and totalSalesText are both missing, the break fires at
    // refreshButton first, so id still holds R.id.refreshButton and only that id is named.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives a package:type/entry name, so the message ends with text such as
    // com.bs.erp:id/refreshButton.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
