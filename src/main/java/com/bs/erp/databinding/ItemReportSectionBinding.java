/*
 * Wraps the report-section card from item_report_section, giving typed fields for its summary
 * layout, its detail RecyclerView and four text views. The inflate overloads build the view tree
 * and pass it to bind, and bind can also take an existing tree. bind resolves six ids in a fixed
 * order and throws a NullPointerException naming the first missing one, so a returned binding has
 * every field non-null.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemReportSectionBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout layoutSummary;

  @NonNull
  public final RecyclerView rvDetailedItems;

  @NonNull
  public final TextView tvAvgOrderValue;

  @NonNull
  public final TextView tvSectionTitle;

  @NonNull
  public final TextView tvTotalOrders;

  @NonNull
  public final TextView tvTotalSales;

  /**
   * Private, so every instance comes from bind after its null checks.
   */
  private ItemReportSectionBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout layoutSummary, @NonNull RecyclerView rvDetailedItems,
      @NonNull TextView tvAvgOrderValue, @NonNull TextView tvSectionTitle,
      @NonNull TextView tvTotalOrders, @NonNull TextView tvTotalSales) {
    this.rootView = rootView;
    this.layoutSummary = layoutSummary;
    this.rvDetailedItems = rvDetailedItems;
    this.tvAvgOrderValue = tvAvgOrderValue;
    this.tvSectionTitle = tvSectionTitle;
    this.tvTotalOrders = tvTotalOrders;
    this.tvTotalSales = tvTotalSales;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params for the root, while false keeps the
    // returned view the root rather than the parent. Attaching happens next and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_report_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportSectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A null lookup breaks out of this block with id still holding that view's id, so only a full
    // set of six views reaches the constructor.
    missingId: {
      id = R.id.layout_summary;
      LinearLayout layoutSummary = ViewBindings.findChildViewById(rootView, id);
      if (layoutSummary == null) {
        break missingId;
      }

      id = R.id.rv_detailed_items;
      RecyclerView rvDetailedItems = ViewBindings.findChildViewById(rootView, id);
      if (rvDetailedItems == null) {
        break missingId;
      }

      id = R.id.tv_avg_order_value;
      TextView tvAvgOrderValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAvgOrderValue == null) {
        break missingId;
      }

      id = R.id.tv_section_title;
      TextView tvSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionTitle == null) {
        break missingId;
      }

      id = R.id.tv_total_orders;
      TextView tvTotalOrders = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalOrders == null) {
        break missingId;
      }

      id = R.id.tv_total_sales;
      TextView tvTotalSales = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalSales == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout root is a MaterialCardView.
      return new ItemReportSectionBinding((MaterialCardView) rootView, layoutSummary,
          rvDetailedItems, tvAvgOrderValue, tvSectionTitle, tvTotalOrders, tvTotalSales);
    }
    // Gives the id in package:id/entry form, for example the rv_detailed_items id when the
    // RecyclerView is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
