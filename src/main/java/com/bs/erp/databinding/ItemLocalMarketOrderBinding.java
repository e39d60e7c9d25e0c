/*
 * Ties the item_local_market_order row layout to typed fields for its confirm-receive button and
 * five text lines. inflate creates the layout and hands its root to bind. bind looks each view up
 * by id in a fixed order and builds the binding only when all six are found; otherwise it throws
 * NullPointerException naming the first missing id. getRoot returns the LinearLayout root.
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
import com.google.android.material.button.MaterialButton;

public final class ItemLocalMarketOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnConfirmReceive;

  @NonNull
  public final TextView tvAmountLine;

  @NonNull
  public final TextView tvDateLine;

  @NonNull
  public final TextView tvOrderNumber;

  @NonNull
  public final TextView tvShopName;

  @NonNull
  public final TextView tvStatusLine;

  /**
   * The constructor is private, so instances come only from bind, after every view has been found.
   */
  private ItemLocalMarketOrderBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnConfirmReceive, @NonNull TextView tvAmountLine, @NonNull TextView tvDateLine, @NonNull TextView tvOrderNumber, @NonNull TextView tvShopName, @NonNull TextView tvStatusLine) {
    this.rootView = rootView;
    this.btnConfirmReceive = btnConfirmReceive;
    this.tvAmountLine = tvAmountLine;
    this.tvDateLine = tvDateLine;
    this.tvOrderNumber = tvOrderNumber;
    this.tvShopName = tvShopName;
    this.tvStatusLine = tvStatusLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLocalMarketOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLocalMarketOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached and added to parent only when asked, so bind receives the row
    // itself. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_local_market_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocalMarketOrderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so breaking out leaves id on the view that was not
    // found. For example, a layout without tvDateLine breaks at the third lookup, and the message
    // names tvDateLine.
    missingId: {
      id = R.id.btnConfirmReceive;
      MaterialButton btnConfirmReceive = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmReceive == null) {
        break missingId;
      }

      id = R.id.tvAmountLine;
      TextView tvAmountLine = ViewBindings.findChildViewById(rootView, id);
      if (tvAmountLine == null) {
        break missingId;
      }

      id = R.id.tvDateLine;
      TextView tvDateLine = ViewBindings.findChildViewById(rootView, id);
      if (tvDateLine == null) {
        break missingId;
      }

      id = R.id.tvOrderNumber;
      TextView tvOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNumber == null) {
        break missingId;
      }

      id = R.id.tvShopName;
      TextView tvShopName = ViewBindings.findChildViewById(rootView, id);
      if (tvShopName == null) {
        break missingId;
      }

      id = R.id.tvStatusLine;
      TextView tvStatusLine = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusLine == null) {
        break missingId;
      }

      // This line is reached only when all six lookups succeeded. The cast assumes the row
      // layout's root is a LinearLayout.
      return new ItemLocalMarketOrderBinding((LinearLayout) rootView, btnConfirmReceive, tvAmountLine, tvDateLine, tvOrderNumber, tvShopName, tvStatusLine);
    }
    // getResourceName gives the full package:id/name text for the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
