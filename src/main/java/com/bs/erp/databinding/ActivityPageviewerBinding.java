/*
 * Binds the page-viewer layout: a ViewPager2 with its CircleIndicator3 page dots, two welcome
 * labels, a features label and a login button under a ConstraintLayout root. inflate loads
 * R.layout.activity_pageviewer and passes the root to bind, which finds the six children by id in
 * order. bind throws a NullPointerException naming the first missing id, or builds an instance
 * whose fields are fixed for its lifetime.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.bs.erp.R;
import me.relex.circleindicator.CircleIndicator3;

public final class ActivityPageviewerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLogin;

  /**
   * Page indicator from the circleindicator library; bind finds it by id like the platform views
   * and assigns it without any other setup.
   */
  @NonNull
  public final CircleIndicator3 circleIndicator;

  @NonNull
  public final TextView features;

  @NonNull
  public final TextView tvWelcome;

  @NonNull
  public final TextView tvWelcome2;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityPageviewerBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnLogin, @NonNull CircleIndicator3 circleIndicator, @NonNull TextView features, @NonNull TextView tvWelcome, @NonNull TextView tvWelcome2, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.circleIndicator = circleIndicator;
    this.features = features;
    this.tvWelcome = tvWelcome;
    this.tvWelcome2 = tvWelcome2;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPageviewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPageviewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true, the addView below attaches it and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_pageviewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPageviewerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // R.id.btn_login is the same constant ActivityLoginBinding looks up. The search is scoped to
      // this rootView, so each layout's button is found independently.
      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.circle_indicator;
      CircleIndicator3 circleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (circleIndicator == null) {
        break missingId;
      }

      id = R.id.features;
      TextView features = ViewBindings.findChildViewById(rootView, id);
      if (features == null) {
        break missingId;
      }

      id = R.id.tv_welcome;
      TextView tvWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcome == null) {
        break missingId;
      }

      id = R.id.tv_welcome2;
      TextView tvWelcome2 = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcome2 == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a tree with another root type throws
      // ClassCastException even when every child is present.
      return new ActivityPageviewerBinding((ConstraintLayout) rootView, btnLogin, circleIndicator, features, tvWelcome, tvWelcome2, viewPager);
    }
    // Only reached after a break; id is the lookup that failed, turned into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
