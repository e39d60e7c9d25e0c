/*
 * Binds the fragment_financial_management layout, whose only required child is the RecyclerView
 * rvFinancialManagement. Both inflate methods funnel into bind, which looks that view up by id and
 * throws a NullPointerException naming the id if it is absent; otherwise it wraps the view
 * together with the ConstraintLayout root.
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

public final class FragmentFinancialManagementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvFinancialManagement;

  private FragmentFinancialManagementBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvFinancialManagement) {
    this.rootView = rootView;
    this.rvFinancialManagement = rvFinancialManagement;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFinancialManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFinancialManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, and the root is added to parent by hand, so bind receives the
    // layout root rather than parent. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_financial_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFinancialManagementBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvFinancialManagement;
      RecyclerView rvFinancialManagement = ViewBindings.findChildViewById(rootView, id);
      if (rvFinancialManagement == null) {
        break missingId;
      }

      // Requires the supplied root to be a ConstraintLayout; the cast runs only after the lookup
      // has succeeded.
      return new FragmentFinancialManagementBinding((ConstraintLayout) rootView,
          rvFinancialManagement);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
