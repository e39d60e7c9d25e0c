/*
 * Binds the setup screen's views under a LinearLayout root: a toolbar, a RecyclerView, a
 * FrameLayout container and four count labels. inflate loads R.layout.activity_setup and passes
 * the root to bind. bind looks up the seven children by id in a fixed order and throws a
 * NullPointerException naming the first id that is absent. Fields are final and assigned once in
 * the private constructor, so a binding always refers to the views of the tree it was built from.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;

public final class ActivitySetupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * FrameLayout found under fragment_container; bind only locates it and adds no children.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final RecyclerView rvSetup;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCompanyCount;

  @NonNull
  public final TextView tvRoleCount;

  @NonNull
  public final TextView tvShopCount;

  @NonNull
  public final TextView tvUserCount;

  private ActivitySetupBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout fragmentContainer, @NonNull RecyclerView rvSetup, @NonNull Toolbar toolbar, @NonNull TextView tvCompanyCount, @NonNull TextView tvRoleCount, @NonNull TextView tvShopCount, @NonNull TextView tvUserCount) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.rvSetup = rvSetup;
    this.toolbar = toolbar;
    this.tvCompanyCount = tvCompanyCount;
    this.tvRoleCount = tvRoleCount;
    this.tvShopCount = tvShopCount;
    this.tvUserCount = tvUserCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetupBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each null lookup breaks out with id still holding the missing view's id.
    // Reaching the return means all seven lookups succeeded.
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.rv_setup;
      RecyclerView rvSetup = ViewBindings.findChildViewById(rootView, id);
      if (rvSetup == null) {
        break missingId;
      }

      // R.id.toolbar is also looked up by ActivitySubscriptionPlanComparisonBinding; the search is
      // limited to this rootView, so each layout's toolbar is resolved separately.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The four count labels are checked in order company, role, shop, user, so with several
      // missing the error names tv_company_count first.
      id = R.id.tv_company_count;
      TextView tvCompanyCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyCount == null) {
        break missingId;
      }

      id = R.id.tv_role_count;
      TextView tvRoleCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRoleCount == null) {
        break missingId;
      }

      id = R.id.tv_shop_count;
      TextView tvShopCount = ViewBindings.findChildViewById(rootView, id);
      if (tvShopCount == null) {
        break missingId;
      }

      id = R.id.tv_user_count;
      TextView tvUserCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUserCount == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a tree with another root type throws ClassCastException
      // here.
      return new ActivitySetupBinding((LinearLayout) rootView, fragmentContainer, rvSetup, toolbar, tvCompanyCount, tvRoleCount, tvShopCount, tvUserCount);
    }
    // Only reached through a break. The failed id becomes its resource name in the message, so a
    // missing user count label is reported by a name ending in tv_user_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
