/*
 * Binds the fragment_purchase_management layout, holding its root ConstraintLayout and the
 * rvPurchaseManagement list. The inflate overloads build the tree and delegate to bind, which
 * verifies the list exists before creating the binding.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;

public final class FragmentPurchaseManagementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvPurchaseManagement;

  private FragmentPurchaseManagementBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvPurchaseManagement) {
    this.rootView = rootView;
    this.rvPurchaseManagement = rvPurchaseManagement;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPurchaseManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPurchaseManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater only uses the parent for layout params. The
    // addView below does the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_purchase_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPurchaseManagementBinding bind(@NonNull View rootView) {
    int id;
    // A missing list breaks out with id holding its ID, and the lines after the block then throw a
    // NullPointerException carrying that resource's name. No binding with a null field is ever
    // made.
    missingId: {
      id = R.id.rvPurchaseManagement;
      RecyclerView rvPurchaseManagement = ViewBindings.findChildViewById(rootView, id);
      if (rvPurchaseManagement == null) {
        break missingId;
      }

      return new FragmentPurchaseManagementBinding((ConstraintLayout) rootView,
          rvPurchaseManagement);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
