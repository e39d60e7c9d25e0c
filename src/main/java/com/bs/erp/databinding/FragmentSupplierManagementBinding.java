/*
 * Gives typed access to the four child views of the fragment_supplier_management layout, whose
 * root must be a CoordinatorLayout. Both inflate methods end in bind. bind looks up each child in
 * a fixed order and builds the instance only when all four are found; otherwise it throws, naming
 * the first missing id.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentSupplierManagementBinding implements ViewBinding {
  /**
   * Root as passed to bind and cast there to CoordinatorLayout. getRoot returns it unchanged.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final FloatingActionButton fabAddSupplier;

  @NonNull
  public final TextInputEditText searchInput;

  @NonNull
  public final RecyclerView supplierList;

  private FragmentSupplierManagementBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout emptyState, @NonNull FloatingActionButton fabAddSupplier,
      @NonNull TextInputEditText searchInput, @NonNull RecyclerView supplierList) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.fabAddSupplier = fabAddSupplier;
    this.searchInput = searchInput;
    this.supplierList = supplierList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSupplierManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSupplierManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, even when asked to, then adds the root to parent by hand, so
    // bind always gets the layout's own root. Passing parent still supplies layout params. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_supplier_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSupplierManagementBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A failed lookup leaves id at the failing id and breaks out. For example, with search_input
    // absent, the first two views are found, id becomes search_input, and supplier_list is never
    // checked.
    missingId: {
      id = R.id.empty_state;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.fab_add_supplier;
      FloatingActionButton fabAddSupplier = ViewBindings.findChildViewById(rootView, id);
      if (fabAddSupplier == null) {
        break missingId;
      }

      id = R.id.search_input;
      TextInputEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.supplier_list;
      RecyclerView supplierList = ViewBindings.findChildViewById(rootView, id);
      if (supplierList == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The cast throws ClassCastException if the
      // root is not a CoordinatorLayout.
      return new FragmentSupplierManagementBinding((CoordinatorLayout) rootView, emptyState,
          fabAddSupplier, searchInput, supplierList);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view and not a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
