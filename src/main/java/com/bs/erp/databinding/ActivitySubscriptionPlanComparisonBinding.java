/*
 * Binds the subscription plan comparison screen: a toolbar and a RecyclerView under a LinearLayout
 * root. inflate loads R.layout.activity_subscription_plan_comparison and passes the root to bind.
 * bind looks up recyclerViewFeatures, then toolbar, and throws a NullPointerException naming the
 * first id it cannot find.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;

public final class ActivitySubscriptionPlanComparisonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewFeatures;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySubscriptionPlanComparisonBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerViewFeatures, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.recyclerViewFeatures = recyclerViewFeatures;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload: parent is null and attachToParent false, so the root comes back detached
   * and without parent layout params.
   */
  @NonNull
  public static ActivitySubscriptionPlanComparisonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscriptionPlanComparisonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_subscription_plan_comparison, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscriptionPlanComparisonBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a null lookup breaks out with id naming it. With both views missing, the
    // error names recyclerViewFeatures because it is checked first.
    missingId: {
      id = R.id.recyclerViewFeatures;
      RecyclerView recyclerViewFeatures = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewFeatures == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a different root type throws ClassCastException.
      return new ActivitySubscriptionPlanComparisonBinding((LinearLayout) rootView, recyclerViewFeatures, toolbar);
    }
    // Reached only after a break; the failed id's resource name completes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
