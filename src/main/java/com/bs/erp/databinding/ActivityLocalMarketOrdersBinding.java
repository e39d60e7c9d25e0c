/*
 * Gives typed, non-null handles to the eleven child views of activity_local_market_orders under a
 * LinearLayout root. Among them are a status chip group, the order list and a summary card with
 * five total texts. inflate always goes through bind, and bind calls the private constructor only
 * after every child has been found. A binding therefore never holds a null view. Lookups run in
 * alphabetical order of the ids, so when several views are missing the error names the first one
 * in that order.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.chip.ChipGroup;

public final class ActivityLocalMarketOrdersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ChipGroup chipStatus;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView rvOrders;

  /**
   * A child LinearLayout looked up by its own id, separate from the root.
   */
  @NonNull
  public final LinearLayout summaryCard;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvSummaryDue;

  @NonNull
  public final TextView tvSummaryExpense;

  @NonNull
  public final TextView tvSummaryOrders;

  @NonNull
  public final TextView tvSummaryPurchase;

  @NonNull
  public final TextView tvSummaryReceive;

  /**
   * Only bind calls this, so every argument has already been checked for null.
   */
  private ActivityLocalMarketOrdersBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnBack, @NonNull ChipGroup chipStatus, @NonNull ProgressBar progress, @NonNull RecyclerView rvOrders, @NonNull LinearLayout summaryCard, @NonNull TextView tvEmpty, @NonNull TextView tvSummaryDue, @NonNull TextView tvSummaryExpense, @NonNull TextView tvSummaryOrders, @NonNull TextView tvSummaryPurchase, @NonNull TextView tvSummaryReceive) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.chipStatus = chipStatus;
    this.progress = progress;
    this.rvOrders = rvOrders;
    this.summaryCard = summaryCard;
    this.tvEmpty = tvEmpty;
    this.tvSummaryDue = tvSummaryDue;
    this.tvSummaryExpense = tvSummaryExpense;
    this.tvSummaryOrders = tvSummaryOrders;
    this.tvSummaryPurchase = tvSummaryPurchase;
    this.tvSummaryReceive = tvSummaryReceive;
  }

  /**
   * Narrows ViewBinding's View result to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocalMarketOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's XML layout params are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocalMarketOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater use the parent only for layout params. addView below
    // attaches the root, and it throws NullPointerException if attachToParent is true while the
    // parent is null.
    View root = inflater.inflate(R.layout.activity_local_market_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocalMarketOrdersBinding bind(@NonNull View rootView) {
    int id;
    // A lookup that returns null breaks out of this block with id still set, and the code after
    // the block turns that id into the error.
    missingId: {
      id = R.id.btnBack;
      // findChildViewById searches the descendants of rootView, and the assignment casts the
      // result. A view with this id but a different class throws ClassCastException.
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.chipStatus;
      ChipGroup chipStatus = ViewBindings.findChildViewById(rootView, id);
      if (chipStatus == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rvOrders;
      RecyclerView rvOrders = ViewBindings.findChildViewById(rootView, id);
      if (rvOrders == null) {
        break missingId;
      }

      // Typed as LinearLayout, so summaryCard must be one in the layout.
      id = R.id.summaryCard;
      LinearLayout summaryCard = ViewBindings.findChildViewById(rootView, id);
      if (summaryCard == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvSummaryDue;
      TextView tvSummaryDue = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryDue == null) {
        break missingId;
      }

      id = R.id.tvSummaryExpense;
      TextView tvSummaryExpense = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryExpense == null) {
        break missingId;
      }

      id = R.id.tvSummaryOrders;
      TextView tvSummaryOrders = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryOrders == null) {
        break missingId;
      }

      id = R.id.tvSummaryPurchase;
      TextView tvSummaryPurchase = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryPurchase == null) {
        break missingId;
      }

      // Last of the eleven checks; passing it leads straight to the constructor.
      id = R.id.tvSummaryReceive;
      TextView tvSummaryReceive = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryReceive == null) {
        break missingId;
      }

      // The root cast requires the layout root to be a LinearLayout.
      return new ActivityLocalMarketOrdersBinding((LinearLayout) rootView, btnBack, chipStatus, progress, rvOrders, summaryCard, tvEmpty, tvSummaryDue, tvSummaryExpense, tvSummaryOrders, tvSummaryPurchase, tvSummaryReceive);
    }
    // id still holds the view that failed, so if only tvSummaryDue is missing the message gives
    // tvSummaryDue's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
