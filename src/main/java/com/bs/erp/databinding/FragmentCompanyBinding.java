/*
 * Binds the fragment_company layout to a FloatingActionButton, a RecyclerView and a TextView under
 * a CoordinatorLayout root. inflate loads the layout and delegates to bind, which finds each view
 * by id in order. bind throws a NullPointerException naming the first id it cannot find, and
 * otherwise returns a binding whose three fields are all non-null.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentCompanyBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fabAddCompany;

  @NonNull
  public final RecyclerView rvCompanies;

  @NonNull
  public final TextView tvNoCompanies;

  private FragmentCompanyBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fabAddCompany, @NonNull RecyclerView rvCompanies,
      @NonNull TextView tvNoCompanies) {
    this.rootView = rootView;
    this.fabAddCompany = fabAddCompany;
    this.rvCompanies = rvCompanies;
    this.tvNoCompanies = tvNoCompanies;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflated root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.fragment_company, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompanyBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // If rvCompanies and tvNoCompanies were both absent, the break at rvCompanies would leave id
    // at R.id.rvCompanies, and that is the id the exception names.
    missingId: {
      id = R.id.fabAddCompany;
      FloatingActionButton fabAddCompany = ViewBindings.findChildViewById(rootView, id);
      if (fabAddCompany == null) {
        break missingId;
      }

      id = R.id.rvCompanies;
      RecyclerView rvCompanies = ViewBindings.findChildViewById(rootView, id);
      if (rvCompanies == null) {
        break missingId;
      }

      id = R.id.tvNoCompanies;
      TextView tvNoCompanies = ViewBindings.findChildViewById(rootView, id);
      if (tvNoCompanies == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; rootView must be a CoordinatorLayout for the
      // cast.
      return new FragmentCompanyBinding((CoordinatorLayout) rootView, fabAddCompany, rvCompanies,
          tvNoCompanies);
    }
    // The failed id becomes a package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
