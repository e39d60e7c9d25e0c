/*
 * Inflates fragment_management_list and holds its ConstraintLayout root plus four children found
 * by ID: a TextView, a FloatingActionButton, a RecyclerView, and a nested
 * IncludeSubscriptionQuotaBarBinding built from the quota_header view. Either inflate overload
 * ends in bind. bind checks the IDs in the order empty_text, fab_add_shop, quota_header,
 * recycler_view and throws a NullPointerException naming the first one that is missing. Only a
 * complete set reaches the private constructor.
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

public final class FragmentManagementListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final FloatingActionButton fabAddShop;

  /**
   * The only field that is a binding rather than a view. bind builds it from the view found under
   * quota_header.
   */
  @NonNull
  public final IncludeSubscriptionQuotaBarBinding quotaHeader;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentManagementListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyText, @NonNull FloatingActionButton fabAddShop,
      @NonNull IncludeSubscriptionQuotaBarBinding quotaHeader, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.fabAddShop = fabAddShop;
    this.quotaHeader = quotaHeader;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManagementListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never told to attach, so the returned view is the layout's own root, which
   * bind needs. When attachToParent is true, addView then attaches it, and parent must be non-null
   * for that call.
   */
  @NonNull
  public static FragmentManagementListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_management_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManagementListBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // IDs use underscores while the fields are camel case, and the error message shows the ID's
    // resource name, not the field name. Example: with recycler_view absent, id ends as
    // R.id.recycler_view and the message ends with that name.
    missingId: {
      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.fab_add_shop;
      FloatingActionButton fabAddShop = ViewBindings.findChildViewById(rootView, id);
      if (fabAddShop == null) {
        break missingId;
      }

      id = R.id.quota_header;
      View quotaHeader = ViewBindings.findChildViewById(rootView, id);
      if (quotaHeader == null) {
        break missingId;
      }
      IncludeSubscriptionQuotaBarBinding binding_quotaHeader = IncludeSubscriptionQuotaBarBinding.bind(quotaHeader);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentManagementListBinding((ConstraintLayout) rootView, emptyText, fabAddShop,
          binding_quotaHeader, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
