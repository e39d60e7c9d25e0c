/*
 * Gives typed access to the views of the fragment_stock_report layout, so callers do not look up
 * ids one by one. An instance comes from either inflate method, which both end in bind, or from
 * bind called on a root the caller already has. bind finds fifteen child views in a fixed order
 * and wraps the company/shop filter view in its own binding. It builds the object only when every
 * lookup succeeds. All fields are final and set once in the private constructor, so an instance
 * never changes which views it points at.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.card.MaterialCardView;

public final class FragmentStockReportBinding implements ViewBinding {
  /**
   * Root exactly as passed to bind. It is typed as LinearLayout because bind casts it, and getRoot
   * returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a plain view but a nested binding. bind builds it by passing the view found under
   * company_shop_filter to IncludeCompanyShopFilterBinding.bind, so that view's children are
   * reached through this object.
   */
  @NonNull
  public final IncludeCompanyShopFilterBinding companyShopFilter;

  @NonNull
  public final TextView emptyStateText;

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
  public final TextView lowStockCountText;

  @NonNull
  public final TextView outOfStockCountText;

  @NonNull
  public final PreviewView stockCameraPreview;

  @NonNull
  public final RecyclerView stockReportList;

  @NonNull
  public final Button stockScanButton;

  @NonNull
  public final EditText stockSearchInput;

  @NonNull
  public final TextView totalProductsText;

  @NonNull
  public final TextView totalValueText;

  /**
   * Private, so instances come only from bind, which passes a looked-up, non-null view for every
   * argument.
   */
  private FragmentStockReportBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeCompanyShopFilterBinding companyShopFilter,
      @NonNull TextView emptyStateText, @NonNull LinearLayout filterBody,
      @NonNull MaterialCardView filterCard, @NonNull LinearLayout filterHeader,
      @NonNull TextView filterSummaryText, @NonNull TextView filterToggle,
      @NonNull TextView lowStockCountText, @NonNull TextView outOfStockCountText,
      @NonNull PreviewView stockCameraPreview, @NonNull RecyclerView stockReportList,
      @NonNull Button stockScanButton, @NonNull EditText stockSearchInput,
      @NonNull TextView totalProductsText, @NonNull TextView totalValueText) {
    this.rootView = rootView;
    this.companyShopFilter = companyShopFilter;
    this.emptyStateText = emptyStateText;
    this.filterBody = filterBody;
    this.filterCard = filterCard;
    this.filterHeader = filterHeader;
    this.filterSummaryText = filterSummaryText;
    this.filterToggle = filterToggle;
    this.lowStockCountText = lowStockCountText;
    this.outOfStockCountText = outOfStockCountText;
    this.stockCameraPreview = stockCameraPreview;
    this.stockReportList = stockReportList;
    this.stockScanButton = stockScanButton;
    this.stockSearchInput = stockSearchInput;
    this.totalProductsText = totalProductsText;
    this.totalValueText = totalValueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStockReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStockReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Passing parent still lets the inflater build the root's
    // layout params from it. Attaching is done separately below, so bind always receives the
    // layout's own root and not the parent, which is what inflating with attachToRoot true would
    // return.
    View root = inflater.inflate(R.layout.fragment_stock_report, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStockReportBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block with id still holding the failing id.
    // That skips the constructor and falls through to the throw below; on success the return
    // inside the block exits the method.
    missingId: {
      id = R.id.company_shop_filter;
      View companyShopFilter = ViewBindings.findChildViewById(rootView, id);
      if (companyShopFilter == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups. Any exception its own bind
      // raises therefore leaves this method before the later ids here are checked.
      IncludeCompanyShopFilterBinding binding_companyShopFilter = IncludeCompanyShopFilterBinding.bind(companyShopFilter);

      id = R.id.empty_state_text;
      TextView emptyStateText = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateText == null) {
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

      id = R.id.low_stock_count_text;
      TextView lowStockCountText = ViewBindings.findChildViewById(rootView, id);
      if (lowStockCountText == null) {
        break missingId;
      }

      id = R.id.out_of_stock_count_text;
      TextView outOfStockCountText = ViewBindings.findChildViewById(rootView, id);
      if (outOfStockCountText == null) {
        break missingId;
      }

      id = R.id.stock_camera_preview;
      PreviewView stockCameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (stockCameraPreview == null) {
        break missingId;
      }

      id = R.id.stock_report_list;
      RecyclerView stockReportList = ViewBindings.findChildViewById(rootView, id);
      if (stockReportList == null) {
        break missingId;
      }

      id = R.id.stock_scan_button;
      Button stockScanButton = ViewBindings.findChildViewById(rootView, id);
      if (stockScanButton == null) {
        break missingId;
      }

      id = R.id.stock_search_input;
      EditText stockSearchInput = ViewBindings.findChildViewById(rootView, id);
      if (stockSearchInput == null) {
        break missingId;
      }

      id = R.id.total_products_text;
      TextView totalProductsText = ViewBindings.findChildViewById(rootView, id);
      if (totalProductsText == null) {
        break missingId;
      }

      id = R.id.total_value_text;
      TextView totalValueText = ViewBindings.findChildViewById(rootView, id);
      if (totalValueText == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. Any other root type gives a
      // ClassCastException, even when every child id was found.
      return new FragmentStockReportBinding((LinearLayout) rootView, binding_companyShopFilter,
          emptyStateText, filterBody, filterCard, filterHeader, filterSummaryText, filterToggle,
          lowStockCountText, outOfStockCountText, stockCameraPreview, stockReportList,
          stockScanButton, stockSearchInput, totalProductsText, totalValueText);
    }
    // Only the first missing id in lookup order is reported. For example, if both filter_card and
    // total_value_text are absent, the message names filter_card, because the block stops at the
    // fourth check and never reaches the last one.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers are not forced to catch it. The message
    // carries the full name from getResourceName, in package:type/entry form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
