/*
 * Provides typed access to the eight text views of a stock report card from item_stock_report:
 * product code and name, quantity, unit cost and price, total value, profit and stock status. The
 * inflate overloads build the tree and pass it to bind, and bind can also take an existing tree.
 * bind resolves the eight ids in a fixed order and returns a binding only when all are present,
 * throwing a NullPointerException that names the first missing id. The root is cast to
 * MaterialCardView, so the layout's top-level view must be that type.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemStockReportBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView productCodeText;

  @NonNull
  public final TextView productNameText;

  @NonNull
  public final TextView profitText;

  @NonNull
  public final TextView quantityText;

  @NonNull
  public final TextView stockStatusText;

  @NonNull
  public final TextView totalValueText;

  @NonNull
  public final TextView unitCostText;

  @NonNull
  public final TextView unitPriceText;

  /**
   * Reached only from bind, after all eight lookups succeeded.
   */
  private ItemStockReportBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView productCodeText, @NonNull TextView productNameText,
      @NonNull TextView profitText, @NonNull TextView quantityText,
      @NonNull TextView stockStatusText, @NonNull TextView totalValueText,
      @NonNull TextView unitCostText, @NonNull TextView unitPriceText) {
    this.rootView = rootView;
    this.productCodeText = productCodeText;
    this.productNameText = productNameText;
    this.profitText = profitText;
    this.quantityText = quantityText;
    this.stockStatusText = stockStatusText;
    this.totalValueText = totalValueText;
    this.unitCostText = unitCostText;
    this.unitPriceText = unitPriceText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStockReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStockReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only shapes layout params. Attaching is deferred so the returned root is
    // this card, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.item_stock_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStockReportBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // If product_name_text and unit_price_text were both absent, the break happens at
    // product_name_text, and that is the id reported.
    missingId: {
      id = R.id.product_code_text;
      // The lookup result is cast to the declared type, so a view of another class under this id
      // throws ClassCastException.
      TextView productCodeText = ViewBindings.findChildViewById(rootView, id);
      if (productCodeText == null) {
        break missingId;
      }

      id = R.id.product_name_text;
      TextView productNameText = ViewBindings.findChildViewById(rootView, id);
      if (productNameText == null) {
        break missingId;
      }

      id = R.id.profit_text;
      TextView profitText = ViewBindings.findChildViewById(rootView, id);
      if (profitText == null) {
        break missingId;
      }

      id = R.id.quantity_text;
      TextView quantityText = ViewBindings.findChildViewById(rootView, id);
      if (quantityText == null) {
        break missingId;
      }

      id = R.id.stock_status_text;
      TextView stockStatusText = ViewBindings.findChildViewById(rootView, id);
      if (stockStatusText == null) {
        break missingId;
      }

      id = R.id.total_value_text;
      TextView totalValueText = ViewBindings.findChildViewById(rootView, id);
      if (totalValueText == null) {
        break missingId;
      }

      id = R.id.unit_cost_text;
      TextView unitCostText = ViewBindings.findChildViewById(rootView, id);
      if (unitCostText == null) {
        break missingId;
      }

      id = R.id.unit_price_text;
      TextView unitPriceText = ViewBindings.findChildViewById(rootView, id);
      if (unitPriceText == null) {
        break missingId;
      }

      return new ItemStockReportBinding((MaterialCardView) rootView, productCodeText,
          productNameText, profitText, quantityText, stockStatusText, totalValueText, unitCostText,
          unitPriceText);
    }
    // Reached only through a break, so id holds the failed lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
