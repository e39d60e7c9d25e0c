/*
 * Binds the fragment_product_management layout, keeping its root ConstraintLayout and the one
 * RecyclerView it requires. Callers get an instance from either inflate overload or from bind on
 * an existing tree, and the private constructor means bind is always the last step.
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

public final class FragmentProductManagementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvProductManagement;

  private FragmentProductManagementBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvProductManagement) {
    this.rootView = rootView;
    this.rvProductManagement = rvProductManagement;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater give the root matching layout params while attachToRoot
    // stays false. The addView below attaches it, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_product_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductManagementBinding bind(@NonNull View rootView) {
    int id;
    // If rvProductManagement is absent, the block is left with id set to its ID, and the code
    // after the block reports it instead of building a binding.
    missingId: {
      id = R.id.rvProductManagement;
      RecyclerView rvProductManagement = ViewBindings.findChildViewById(rootView, id);
      if (rvProductManagement == null) {
        break missingId;
      }

      return new FragmentProductManagementBinding((ConstraintLayout) rootView,
          rvProductManagement);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
