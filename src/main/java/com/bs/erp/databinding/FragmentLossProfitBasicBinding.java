/*
 * Inflates the fragment_loss_profit_basic layout and holds typed references to its ScrollView root
 * and to twenty-six children found by ID, one of which is wrapped in a nested
 * IncludeCompanyShopFilterBinding. Both inflate overloads end in bind, and bind is the only caller
 * of the private constructor, so every stored view has passed a null check. bind looks the
 * children up one at a time in a fixed order. On the first one that is missing, it stops and
 * throws a NullPointerException naming that ID. The class keeps no other state, and callers read
 * the public final fields and getRoot once the instance exists.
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
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentLossProfitBasicBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as a ScrollView so
   * callers need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button applyDateRangeButton;

  @NonNull
  public final Button cancelDateRangeButton;

  /**
   * This field is a binding, not a view. bind builds it by passing the view found under
   * company_shop_filter to IncludeCompanyShopFilterBinding.bind.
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
  public final Button refreshButton;

  @NonNull
  public final TextInputEditText startDateEditText;

  @NonNull
  public final TextView tvCogs;

  @NonNull
  public final TextView tvGrossMargin;

  @NonNull
  public final TextView tvGrossProfit;

  @NonNull
  public final TextView tvGrossProfitLine;

  @NonNull
  public final TextView tvNetMargin;

  @NonNull
  public final TextView tvNetProfit;

  @NonNull
  public final TextView tvNetProfitLine;

  @NonNull
  public final TextView tvOperatingExpenses;

  @NonNull
  public final TextView tvSourceHint;

  @NonNull
  public final TextView tvTotalRevenue;

  @NonNull
  public final TextView tvWarning;

  /**
   * Private, so instances come only from bind after every argument has been looked up and checked.
   * The constructor itself does no lookups and only stores each reference once.
   */
  private FragmentLossProfitBasicBinding(@NonNull ScrollView rootView,
      @NonNull Button applyDateRangeButton, @NonNull Button cancelDateRangeButton,
      @NonNull IncludeCompanyShopFilterBinding companyShopFilter,
      @NonNull TextView currentDateRangeText, @NonNull LinearLayout customDateRangeButtons,
      @NonNull LinearLayout customDateRangeLayout, @NonNull Spinner dateRangeSpinner,
      @NonNull TextInputEditText endDateEditText, @NonNull LinearLayout filterBody,
      @NonNull MaterialCardView filterCard, @NonNull LinearLayout filterHeader,
      @NonNull TextView filterSummaryText, @NonNull TextView filterToggle,
      @NonNull Button refreshButton, @NonNull TextInputEditText startDateEditText,
      @NonNull TextView tvCogs, @NonNull TextView tvGrossMargin, @NonNull TextView tvGrossProfit,
      @NonNull TextView tvGrossProfitLine, @NonNull TextView tvNetMargin,
      @NonNull TextView tvNetProfit, @NonNull TextView tvNetProfitLine,
      @NonNull TextView tvOperatingExpenses, @NonNull TextView tvSourceHint,
      @NonNull TextView tvTotalRevenue, @NonNull TextView tvWarning) {
    this.rootView = rootView;
    this.applyDateRangeButton = applyDateRangeButton;
    this.cancelDateRangeButton = cancelDateRangeButton;
    this.companyShopFilter = companyShopFilter;
    this.currentDateRangeText = currentDateRangeText;
    this.customDateRangeButtons = customDateRangeButtons;
    this.customDateRangeLayout = customDateRangeLayout;
    this.dateRangeSpinner = dateRangeSpinner;
    this.endDateEditText = endDateEditText;
    this.filterBody = filterBody;
    this.filterCard = filterCard;
    this.filterHeader = filterHeader;
    this.filterSummaryText = filterSummaryText;
    this.filterToggle = filterToggle;
    this.refreshButton = refreshButton;
    this.startDateEditText = startDateEditText;
    this.tvCogs = tvCogs;
    this.tvGrossMargin = tvGrossMargin;
    this.tvGrossProfit = tvGrossProfit;
    this.tvGrossProfitLine = tvGrossProfitLine;
    this.tvNetMargin = tvNetMargin;
    this.tvNetProfit = tvNetProfit;
    this.tvNetProfitLine = tvNetProfitLine;
    this.tvOperatingExpenses = tvOperatingExpenses;
    this.tvSourceHint = tvSourceHint;
    this.tvTotalRevenue = tvTotalRevenue;
    this.tvWarning = tvWarning;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attachment. No container supplies
   * layout params for the root, and the caller must place the returned root in a hierarchy itself.
   */
  @NonNull
  public static FragmentLossProfitBasicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach. This way the returned view is the layout's own
   * root, which bind needs, rather than the parent that the inflater returns when it attaches. A
   * non-null parent still lets the inflater build fitting layout params for the root. If
   * attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static FragmentLossProfitBasicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_loss_profit_basic, parent, false);
    if (attachToParent) {
      // addView with no index appends the root after the parent's existing children.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view that already holds this layout, not only one from inflate. Each search goes
   * through the children under rootView via ViewBindings.findChildViewById. The root must be a
   * ScrollView, or the cast at the return throws ClassCastException.
   */
  @NonNull
  public static FragmentLossProfitBasicBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // A break on the first null lookup leaves the labelled block and skips the return, while id
    // still holds that view's ID for the message built after the block. Lookups run in the order
    // written, so when several views are missing only the first one in this order is reported.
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

      id = R.id.company_shop_filter;
      // Fetched as a plain View and then handed to IncludeCompanyShopFilterBinding.bind. The null
      // check comes first, so that bind is never given null, and it runs before any of the later
      // lookups.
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

      id = R.id.refreshButton;
      Button refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.startDateEditText;
      TextInputEditText startDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (startDateEditText == null) {
        break missingId;
      }

      id = R.id.tv_cogs;
      TextView tvCogs = ViewBindings.findChildViewById(rootView, id);
      if (tvCogs == null) {
        break missingId;
      }

      id = R.id.tv_gross_margin;
      TextView tvGrossMargin = ViewBindings.findChildViewById(rootView, id);
      if (tvGrossMargin == null) {
        break missingId;
      }

      id = R.id.tv_gross_profit;
      TextView tvGrossProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvGrossProfit == null) {
        break missingId;
      }

      id = R.id.tv_gross_profit_line;
      TextView tvGrossProfitLine = ViewBindings.findChildViewById(rootView, id);
      if (tvGrossProfitLine == null) {
        break missingId;
      }

      id = R.id.tv_net_margin;
      TextView tvNetMargin = ViewBindings.findChildViewById(rootView, id);
      if (tvNetMargin == null) {
        break missingId;
      }

      id = R.id.tv_net_profit;
      TextView tvNetProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvNetProfit == null) {
        break missingId;
      }

      id = R.id.tv_net_profit_line;
      TextView tvNetProfitLine = ViewBindings.findChildViewById(rootView, id);
      if (tvNetProfitLine == null) {
        break missingId;
      }

      id = R.id.tv_operating_expenses;
      TextView tvOperatingExpenses = ViewBindings.findChildViewById(rootView, id);
      if (tvOperatingExpenses == null) {
        break missingId;
      }

      id = R.id.tv_source_hint;
      TextView tvSourceHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSourceHint == null) {
        break missingId;
      }

      id = R.id.tv_total_revenue;
      TextView tvTotalRevenue = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalRevenue == null) {
        break missingId;
      }

      id = R.id.tv_warning;
      TextView tvWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvWarning == null) {
        break missingId;
      }

      // Reached only after all twenty-six lookups have succeeded. The cast is the only point where
      // the root's type is checked, so a layout whose root is not a ScrollView passes every lookup
      // and then fails here.
      return new FragmentLossProfitBasicBinding((ScrollView) rootView, applyDateRangeButton,
          cancelDateRangeButton, binding_companyShopFilter, currentDateRangeText,
          customDateRangeButtons, customDateRangeLayout, dateRangeSpinner, endDateEditText,
          filterBody, filterCard, filterHeader, filterSummaryText, filterToggle, refreshButton,
          startDateEditText, tvCogs, tvGrossMargin, tvGrossProfit, tvGrossProfitLine, tvNetMargin,
          tvNetProfit, tvNetProfitLine, tvOperatingExpenses, tvSourceHint, tvTotalRevenue,
          tvWarning);
    }
    // Example: if only tv_warning is absent, every earlier lookup passes and id ends as
    // R.id.tv_warning. getResourceName then gives its full package:type/entry name, which is
    // appended to the message. This local shares the label's name, which Java allows because
    // labels and variables live in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
