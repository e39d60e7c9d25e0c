/*
 * Holds the views of the stock adjustment dialog under a LinearLayout root. These are two
 * TextInputEditText inputs for the adjustment quantity and reason, and three TextViews for product
 * name, current stock and minimum stock. inflate builds the tree from
 * R.layout.dialog_stock_adjustment and passes it to bind. bind looks up each child by id in a
 * fixed order and throws on the first absent one, so a returned binding always has all five fields
 * set.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogStockAdjustmentBinding implements ViewBinding {
  /**
   * bind casts the root view to LinearLayout, so the layout's top element must be one or bind
   * throws a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText etAdjustmentQuantity;

  @NonNull
  public final TextInputEditText etAdjustmentReason;

  @NonNull
  public final TextView tvCurrentStock;

  @NonNull
  public final TextView tvMinStock;

  @NonNull
  public final TextView tvProductName;

  private DialogStockAdjustmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText etAdjustmentQuantity,
      @NonNull TextInputEditText etAdjustmentReason, @NonNull TextView tvCurrentStock,
      @NonNull TextView tvMinStock, @NonNull TextView tvProductName) {
    this.rootView = rootView;
    this.etAdjustmentQuantity = etAdjustmentQuantity;
    this.etAdjustmentReason = etAdjustmentReason;
    this.tvCurrentStock = tvCurrentStock;
    this.tvMinStock = tvMinStock;
    this.tvProductName = tvProductName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStockAdjustmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root is not attached anywhere and the caller adds
    // getRoot() where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStockAdjustmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params during inflation, and attachment happens in the next
    // step. Passing true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.dialog_stock_adjustment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStockAdjustmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A missing child breaks out of this labeled block with id still holding its id. Lookups run
    // in the order shown, so if both tv_min_stock and tv_product_name are absent, the message
    // names tv_min_stock.
    missingId: {
      id = R.id.et_adjustment_quantity;
      TextInputEditText etAdjustmentQuantity = ViewBindings.findChildViewById(rootView, id);
      if (etAdjustmentQuantity == null) {
        break missingId;
      }

      id = R.id.et_adjustment_reason;
      TextInputEditText etAdjustmentReason = ViewBindings.findChildViewById(rootView, id);
      if (etAdjustmentReason == null) {
        break missingId;
      }

      id = R.id.tv_current_stock;
      TextView tvCurrentStock = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentStock == null) {
        break missingId;
      }

      id = R.id.tv_min_stock;
      TextView tvMinStock = ViewBindings.findChildViewById(rootView, id);
      if (tvMinStock == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      return new DialogStockAdjustmentBinding((LinearLayout) rootView, etAdjustmentQuantity,
          etAdjustmentReason, tvCurrentStock, tvMinStock, tvProductName);
    }
    // getResourceName maps the failing id to a readable resource name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
