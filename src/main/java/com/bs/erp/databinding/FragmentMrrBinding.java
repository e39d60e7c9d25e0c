/*
 * Wraps an inflated fragment_mrr layout in an object that holds its root LinearLayout plus the
 * confirm-receipt button and the pending list, so callers reach those views through fields instead
 * of repeated lookups. Both inflate overloads funnel into bind, which finds each child by ID and
 * builds the instance only after every lookup succeeds.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentMrrBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton confirmReceiptButton;

  @NonNull
  public final RecyclerView pendingMrrRecyclerView;

  private FragmentMrrBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton confirmReceiptButton,
      @NonNull RecyclerView pendingMrrRecyclerView) {
    this.rootView = rootView;
    this.confirmReceiptButton = confirmReceiptButton;
    this.pendingMrrRecyclerView = pendingMrrRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMrrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMrrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // left to the addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mrr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMrrBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so breaking out leaves id naming the first
    // missing view; for example, a missing pendingMrrRecyclerView makes the error name that ID.
    missingId: {
      id = R.id.confirmReceiptButton;
      MaterialButton confirmReceiptButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmReceiptButton == null) {
        break missingId;
      }

      id = R.id.pendingMrrRecyclerView;
      RecyclerView pendingMrrRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pendingMrrRecyclerView == null) {
        break missingId;
      }

      return new FragmentMrrBinding((LinearLayout) rootView, confirmReceiptButton,
          pendingMrrRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
