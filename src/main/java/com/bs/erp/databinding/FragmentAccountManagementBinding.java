/*
 * Gives typed access to the account management screen's views under a CoordinatorLayout root: a
 * RecyclerView for the list, a floating action button and a toolbar. inflate creates the layout
 * and passes its root to bind. bind finds the three children or throws, naming the first one
 * missing. The private constructor means a binding exists only once all three were found.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** Account Management Fragment view binding class. */
public final class FragmentAccountManagementBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView accountList;

  @NonNull
  public final FloatingActionButton fabAddAccount;

  @NonNull
  public final Toolbar toolbar;

  private FragmentAccountManagementBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView accountList, @NonNull FloatingActionButton fabAddAccount,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.accountList = accountList;
    this.fabAddAccount = fabAddAccount;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null here; it only supplies layout parameters, since attaching is handled
    // after inflation.
    View root = inflater.inflate(R.layout.fragment_account_management, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches for account_list, fab_add_account and toolbar in that order, storing each ID in id
   * before searching so the error path knows which lookup failed.
   */
  @NonNull
  public static FragmentAccountManagementBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.account_list;
      RecyclerView accountList = ViewBindings.findChildViewById(rootView, id);
      if (accountList == null) {
        break missingId;
      }

      id = R.id.fab_add_account;
      FloatingActionButton fabAddAccount = ViewBindings.findChildViewById(rootView, id);
      if (fabAddAccount == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed in is not a CoordinatorLayout.
      return new FragmentAccountManagementBinding((CoordinatorLayout) rootView, accountList,
          fabAddAccount, toolbar);
    }
    // For example, in a layout lacking fab_add_account, id still equals R.id.fab_add_account here
    // and the message ends with that entry's resource name; toolbar is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
