/*
 * Binds a report screen's views (date range controls, action buttons, a RecyclerView and a nested
 * filter section) into public final fields under a LinearLayout root. inflate builds the view tree
 * and passes its root to bind. bind resolves sixteen entries in a fixed order, wraps the included
 * filter section in its own binding, and constructs the object only when every lookup has
 * succeeded. Nothing can be reassigned after construction; callers read the fields and take the
 * root from getRoot.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentDetailedReportsBinding implements ViewBinding {
  /**
   * Cast from the view given to bind, so the layout's top element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain Button, so the view under this id may be a Button or any subclass of it.
   */
  @NonNull
  public final Button applyDateRangeButton;

  @NonNull
  public final MaterialButton btnBack;

  @NonNull
  public final MaterialButton btnExportReport;

  @NonNull
  public final MaterialButton btnRefreshReport;

  @NonNull
  public final Button cancelDateRangeButton;

  /**
   * A nested binding, not a view: bind wraps the included section's root with that class's own
   * bind, giving typed access to the filter's children.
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
  public final MaterialCardView dateRange;

  @NonNull
  public final Spinner dateRangeSpinner;

  @NonNull
  public final TextInputEditText endDateEditText;

  @NonNull
  public final Button refreshButton;

  @NonNull
  public final RecyclerView rvReportData;

  @NonNull
  public final TextInputEditText startDateEditText;

  @NonNull
  public final TextView tvReportTitle;

  /**
   * Private, so only bind creates instances, and it passes each argument only after a non-null
   * check.
   */
  private FragmentDetailedReportsBinding(@NonNull LinearLayout rootView,
      @NonNull Button applyDateRangeButton, @NonNull MaterialButton btnBack,
      @NonNull MaterialButton btnExportReport, @NonNull MaterialButton btnRefreshReport,
      @NonNull Button cancelDateRangeButton,
      @NonNull IncludeCompanyShopFilterBinding companyShopFilter,
      @NonNull TextView currentDateRangeText, @NonNull LinearLayout customDateRangeButtons,
      @NonNull LinearLayout customDateRangeLayout, @NonNull MaterialCardView dateRange,
      @NonNull Spinner dateRangeSpinner, @NonNull TextInputEditText endDateEditText,
      @NonNull Button refreshButton, @NonNull RecyclerView rvReportData,
      @NonNull TextInputEditText startDateEditText, @NonNull TextView tvReportTitle) {
    this.rootView = rootView;
    this.applyDateRangeButton = applyDateRangeButton;
    this.btnBack = btnBack;
    this.btnExportReport = btnExportReport;
    this.btnRefreshReport = btnRefreshReport;
    this.cancelDateRangeButton = cancelDateRangeButton;
    this.companyShopFilter = companyShopFilter;
    this.currentDateRangeText = currentDateRangeText;
    this.customDateRangeButtons = customDateRangeButtons;
    this.customDateRangeLayout = customDateRangeLayout;
    this.dateRange = dateRange;
    this.dateRangeSpinner = dateRangeSpinner;
    this.endDateEditText = endDateEditText;
    this.refreshButton = refreshButton;
    this.rvReportData = rvReportData;
    this.startDateEditText = startDateEditText;
    this.tvReportTitle = tvReportTitle;
  }

  /**
   * Returns the same view given to bind, already narrowed to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetailedReportsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root element's layout attributes are ignored until the view is added
    // to a container.
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true demands a non-null parent, since parent.addView is called unguarded.
   */
  @NonNull
  public static FragmentDetailedReportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; attaching happens only through the explicit addView, and the
    // parent argument is used only for layout params.
    View root = inflater.inflate(R.layout.fragment_detailed_reports, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailedReportsBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so it still holds the failing id after a break.
    int id;
    // Each step assigns id, searches the descendants of rootView, and breaks out on null, so
    // construction is skipped at the first gap. For example, if the report title's id is absent,
    // fifteen lookups succeed and the message names that id. Each result is also cast to its
    // declared type at assignment, so an id on a view of an unrelated class throws
    // ClassCastException instead.
    missingId: {
      id = R.id.applyDateRangeButton;
      Button applyDateRangeButton = ViewBindings.findChildViewById(rootView, id);
      if (applyDateRangeButton == null) {
        break missingId;
      }

      id = R.id.btn_back;
      MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_export_report;
      MaterialButton btnExportReport = ViewBindings.findChildViewById(rootView, id);
      if (btnExportReport == null) {
        break missingId;
      }

      id = R.id.btn_refresh_report;
      MaterialButton btnRefreshReport = ViewBindings.findChildViewById(rootView, id);
      if (btnRefreshReport == null) {
        break missingId;
      }

      id = R.id.cancelDateRangeButton;
      Button cancelDateRangeButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelDateRangeButton == null) {
        break missingId;
      }

      id = R.id.company_shop_filter;
      View companyShopFilter = ViewBindings.findChildViewById(rootView, id);
      if (companyShopFilter == null) {
        break missingId;
      }
      // The nested bind can throw for ids missing inside the filter section before the later
      // lookups here run.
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

      id = R.id.dateRange;
      MaterialCardView dateRange = ViewBindings.findChildViewById(rootView, id);
      if (dateRange == null) {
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

      id = R.id.refreshButton;
      Button refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.rv_report_data;
      RecyclerView rvReportData = ViewBindings.findChildViewById(rootView, id);
      if (rvReportData == null) {
        break missingId;
      }

      id = R.id.startDateEditText;
      TextInputEditText startDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (startDateEditText == null) {
        break missingId;
      }

      id = R.id.tv_report_title;
      TextView tvReportTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReportTitle == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; argument order must match the
      // constructor's, since several parameters share a type and a swap would still compile.
      return new FragmentDetailedReportsBinding((LinearLayout) rootView, applyDateRangeButton,
          btnBack, btnExportReport, btnRefreshReport, cancelDateRangeButton, binding_companyShopFilter,
          currentDateRangeText, customDateRangeButtons, customDateRangeLayout, dateRange,
          dateRangeSpinner, endDateEditText, refreshButton, rvReportData, startDateEditText,
          tvReportTitle);
    }
    // Turns the numeric id into its resource name so the thrown NullPointerException names the
    // first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
