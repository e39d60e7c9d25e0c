/*
 * Gives typed, non-null access to a list screen's views: a RecyclerView, three floating action
 * buttons, a count label, and a search field with its layout, all under a ConstraintLayout root.
 * Instances come from bind, which checks each id in turn, or from inflate, which creates the view
 * tree and then calls bind.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentCustomerManagementBinding implements ViewBinding {
  /**
   * Cast from the view given to bind, so the layout's top element must be a ConstraintLayout or
   * bind throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView customerList;

  @NonNull
  public final FloatingActionButton fabAddCustomer;

  @NonNull
  public final FloatingActionButton fabScanCustomer;

  @NonNull
  public final FloatingActionButton fabShowOrders;

  @NonNull
  public final TextView filterCount;

  @NonNull
  public final TextInputEditText searchInput;

  @NonNull
  public final TextInputLayout searchLayout;

  /**
   * Private; bind calls it only after every reference has been found, so no field can be null.
   */
  private FragmentCustomerManagementBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView customerList, @NonNull FloatingActionButton fabAddCustomer,
      @NonNull FloatingActionButton fabScanCustomer, @NonNull FloatingActionButton fabShowOrders,
      @NonNull TextView filterCount, @NonNull TextInputEditText searchInput,
      @NonNull TextInputLayout searchLayout) {
    this.rootView = rootView;
    this.customerList = customerList;
    this.fabAddCustomer = fabAddCustomer;
    this.fabScanCustomer = fabScanCustomer;
    this.fabShowOrders = fabShowOrders;
    this.filterCount = filterCount;
    this.searchInput = searchInput;
    this.searchLayout = searchLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomerManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root element's layout attributes are not applied until the view is
    // placed in a container.
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true with a null parent makes the addView call below throw
   * NullPointerException.
   */
  @NonNull
  public static FragmentCustomerManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the explicit addView controls attaching, while the parent still lets
    // the inflater create matching layout params.
    View root = inflater.inflate(R.layout.fragment_customer_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomerManagementBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, and id is kept current before each one. On the first null the
    // block is left with id naming that view; for instance, a missing search layout leaves id set
    // to it after six earlier lookups have succeeded.
    missingId: {
      id = R.id.customer_list;
      RecyclerView customerList = ViewBindings.findChildViewById(rootView, id);
      if (customerList == null) {
        break missingId;
      }

      id = R.id.fab_add_customer;
      FloatingActionButton fabAddCustomer = ViewBindings.findChildViewById(rootView, id);
      if (fabAddCustomer == null) {
        break missingId;
      }

      id = R.id.fab_scan_customer;
      FloatingActionButton fabScanCustomer = ViewBindings.findChildViewById(rootView, id);
      if (fabScanCustomer == null) {
        break missingId;
      }

      id = R.id.fab_show_orders;
      FloatingActionButton fabShowOrders = ViewBindings.findChildViewById(rootView, id);
      if (fabShowOrders == null) {
        break missingId;
      }

      id = R.id.filter_count;
      TextView filterCount = ViewBindings.findChildViewById(rootView, id);
      if (filterCount == null) {
        break missingId;
      }

      id = R.id.search_input;
      TextInputEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.search_layout;
      TextInputLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      // Reached only after all seven lookups found a view of the declared type.
      return new FragmentCustomerManagementBinding((ConstraintLayout) rootView, customerList,
          fabAddCustomer, fabScanCustomer, fabShowOrders, filterCount, searchInput, searchLayout);
    }
    // The NullPointerException carries the resource name, not the raw integer, of the first
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
