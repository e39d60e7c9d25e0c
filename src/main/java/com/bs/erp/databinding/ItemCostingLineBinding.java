/*
 * Holds typed references to the views of the item_costing_line layout, a LinearLayout row showing
 * a product, its quantity, a purchase-order price and total, an editable price and a total cost.
 * The inflate overloads inflate the row and delegate to bind. bind looks up the six children by
 * their camelCase ids in a fixed order and returns an instance only when all are present,
 * otherwise throwing with the name of the first missing id.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;

public final class ItemCostingLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView poPriceText;

  @NonNull
  public final TextView poTotalText;

  /**
   * The only editable field in the row; the other five children are read-only TextViews.
   */
  @NonNull
  public final EditText priceEdit;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView quantityText;

  @NonNull
  public final TextView totalCostText;

  private ItemCostingLineBinding(@NonNull LinearLayout rootView, @NonNull TextView poPriceText,
      @NonNull TextView poTotalText, @NonNull EditText priceEdit, @NonNull TextView productName,
      @NonNull TextView quantityText, @NonNull TextView totalCostText) {
    this.rootView = rootView;
    this.poPriceText = poPriceText;
    this.poTotalText = poTotalText;
    this.priceEdit = priceEdit;
    this.productName = productName;
    this.quantityText = quantityText;
    this.totalCostText = totalCostText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCostingLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must not be null, or addView throws a NullPointerException.
   */
  @NonNull
  public static ItemCostingLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag stays false so the row itself is returned and passed to bind, while parent
    // still shapes its layout params.
    View root = inflater.inflate(R.layout.item_costing_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCostingLineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The order of lookups decides which id is reported when several are missing: poPriceText is
    // checked first, so it wins over the rest.
    missingId: {
      id = R.id.poPriceText;
      TextView poPriceText = ViewBindings.findChildViewById(rootView, id);
      if (poPriceText == null) {
        break missingId;
      }

      id = R.id.poTotalText;
      TextView poTotalText = ViewBindings.findChildViewById(rootView, id);
      if (poTotalText == null) {
        break missingId;
      }

      id = R.id.priceEdit;
      EditText priceEdit = ViewBindings.findChildViewById(rootView, id);
      if (priceEdit == null) {
        break missingId;
      }

      id = R.id.productName;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      // This quantityText is a TextView, not an editable field.
      id = R.id.quantityText;
      TextView quantityText = ViewBindings.findChildViewById(rootView, id);
      if (quantityText == null) {
        break missingId;
      }

      id = R.id.totalCostText;
      TextView totalCostText = ViewBindings.findChildViewById(rootView, id);
      if (totalCostText == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise the cast throws ClassCastException despite all
      // six views being found.
      return new ItemCostingLineBinding((LinearLayout) rootView, poPriceText, poTotalText,
          priceEdit, productName, quantityText, totalCostText);
    }
    // Reached only through a break, with id still holding the first missing view, reported as
    // com.bs.erp:id/ followed by its name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
