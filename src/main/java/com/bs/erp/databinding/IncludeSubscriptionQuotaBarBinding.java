/*
 * Wraps the subscription quota bar layout, a LinearLayout holding a plan badge and a usage text
 * view. bind finds both by id once inflate has created the tree, and quotaBar is the root view
 * itself. A missing child makes bind throw with its resource name.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;

public final class IncludeSubscriptionQuotaBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same view as rootView, exposed under the layout's own name.
   */
  @NonNull
  public final LinearLayout quotaBar;

  @NonNull
  public final TextView quotaPlanBadge;

  @NonNull
  public final TextView quotaUsageText;

  private IncludeSubscriptionQuotaBarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout quotaBar, @NonNull TextView quotaPlanBadge,
      @NonNull TextView quotaUsageText) {
    this.rootView = rootView;
    this.quotaBar = quotaBar;
    this.quotaPlanBadge = quotaPlanBadge;
    this.quotaUsageText = quotaUsageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSubscriptionQuotaBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeSubscriptionQuotaBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the root is added to it on the next line, and only
    // if attachToParent is true.
    View root = inflater.inflate(R.layout.include_subscription_quota_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSubscriptionQuotaBarBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and its id is reported.
    int id;
    missingId: {
      // Cast before any id is set. No break can happen before the first lookup assigns id, so the
      // error path below always has an id to name.
      LinearLayout quotaBar = (LinearLayout) rootView;

      id = R.id.quota_plan_badge;
      TextView quotaPlanBadge = ViewBindings.findChildViewById(rootView, id);
      if (quotaPlanBadge == null) {
        break missingId;
      }

      id = R.id.quota_usage_text;
      TextView quotaUsageText = ViewBindings.findChildViewById(rootView, id);
      if (quotaUsageText == null) {
        break missingId;
      }

      return new IncludeSubscriptionQuotaBarBinding((LinearLayout) rootView, quotaBar,
          quotaPlanBadge, quotaUsageText);
    }
    // If quota_usage_text is missing but the badge is found, this reports the usage text id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
