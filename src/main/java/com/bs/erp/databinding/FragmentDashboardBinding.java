/*
 * Wraps a scrolling layout whose root is a NestedScrollView, exposing one RecyclerView and four
 * TextViews as final fields. inflate creates the view tree and delegates to bind, which resolves
 * the five ids in order and builds the instance only when all of them are present.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;

public final class FragmentDashboardBinding implements ViewBinding {
  /**
   * Uses the fully qualified NestedScrollView type; bind casts the given root to it, so any other
   * root type throws ClassCastException.
   */
  @NonNull
  private final androidx.core.widget.NestedScrollView rootView;

  @NonNull
  public final RecyclerView rvDashboardMenu;

  @NonNull
  public final TextView tvCompanyCount;

  @NonNull
  public final TextView tvRoleCount;

  @NonNull
  public final TextView tvShopCount;

  @NonNull
  public final TextView tvUserCount;

  private FragmentDashboardBinding(@NonNull androidx.core.widget.NestedScrollView rootView,
      @NonNull RecyclerView rvDashboardMenu, @NonNull TextView tvCompanyCount,
      @NonNull TextView tvRoleCount, @NonNull TextView tvShopCount,
      @NonNull TextView tvUserCount) {
    this.rootView = rootView;
    this.rvDashboardMenu = rvDashboardMenu;
    this.tvCompanyCount = tvCompanyCount;
    this.tvRoleCount = tvRoleCount;
    this.tvShopCount = tvShopCount;
    this.tvUserCount = tvUserCount;
  }

  @Override
  @NonNull
  public androidx.core.widget.NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout attributes stay unapplied until the view is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits at the first id with no matching descendant and leaves id set to it
    // for the message below. For example, if only the user count label is absent, four lookups
    // succeed and id ends as that label's id.
    missingId: {
      id = R.id.rv_dashboard_menu;
      RecyclerView rvDashboardMenu = ViewBindings.findChildViewById(rootView, id);
      if (rvDashboardMenu == null) {
        break missingId;
      }

      id = R.id.tvCompanyCount;
      TextView tvCompanyCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyCount == null) {
        break missingId;
      }

      id = R.id.tvRoleCount;
      TextView tvRoleCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRoleCount == null) {
        break missingId;
      }

      id = R.id.tvShopCount;
      TextView tvShopCount = ViewBindings.findChildViewById(rootView, id);
      if (tvShopCount == null) {
        break missingId;
      }

      id = R.id.tvUserCount;
      TextView tvUserCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUserCount == null) {
        break missingId;
      }

      return new FragmentDashboardBinding((androidx.core.widget.NestedScrollView) rootView,
          rvDashboardMenu, tvCompanyCount, tvRoleCount, tvShopCount, tvUserCount);
    }
    // Only one missing view is named, because the lookups stop at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
