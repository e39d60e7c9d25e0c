/*
 * Inflates fragment_month_closing and holds typed references to its ScrollView root, five Buttons
 * and two RecyclerViews, all found by ID. The inflate overloads delegate to bind, which looks the
 * seven views up in a fixed order and throws a NullPointerException naming the first missing ID.
 * The private constructor is reached only when all seven are present. No nested bindings are
 * involved, and the class stores nothing beyond these final references.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;

public final class FragmentMonthClosingBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnClosePeriod;

  @NonNull
  public final Button btnCreatePeriod;

  @NonNull
  public final Button btnGenerateStatements;

  @NonNull
  public final Button btnLockPeriod;

  @NonNull
  public final Button btnRefresh;

  /**
   * This and statementsRecyclerView are two separate lists under the same ScrollView root. Both
   * are plain references, and no adapter or layout manager is set on them here.
   */
  @NonNull
  public final RecyclerView periodsRecyclerView;

  @NonNull
  public final RecyclerView statementsRecyclerView;

  private FragmentMonthClosingBinding(@NonNull ScrollView rootView,
      @NonNull Button btnClosePeriod, @NonNull Button btnCreatePeriod,
      @NonNull Button btnGenerateStatements, @NonNull Button btnLockPeriod,
      @NonNull Button btnRefresh, @NonNull RecyclerView periodsRecyclerView,
      @NonNull RecyclerView statementsRecyclerView) {
    this.rootView = rootView;
    this.btnClosePeriod = btnClosePeriod;
    this.btnCreatePeriod = btnCreatePeriod;
    this.btnGenerateStatements = btnGenerateStatements;
    this.btnLockPeriod = btnLockPeriod;
    this.btnRefresh = btnRefresh;
    this.periodsRecyclerView = periodsRecyclerView;
    this.statementsRecyclerView = statementsRecyclerView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMonthClosingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so the returned view is the layout root that bind
   * expects. A true attachToParent then needs a non-null parent for addView.
   */
  @NonNull
  public static FragmentMonthClosingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_month_closing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMonthClosingBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // The block exits early at the first null, leaving id on the ID that failed. Control falls
    // through to the return only when all seven lookups succeed.
    missingId: {
      id = R.id.btnClosePeriod;
      Button btnClosePeriod = ViewBindings.findChildViewById(rootView, id);
      if (btnClosePeriod == null) {
        break missingId;
      }

      id = R.id.btnCreatePeriod;
      Button btnCreatePeriod = ViewBindings.findChildViewById(rootView, id);
      if (btnCreatePeriod == null) {
        break missingId;
      }

      id = R.id.btnGenerateStatements;
      Button btnGenerateStatements = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerateStatements == null) {
        break missingId;
      }

      id = R.id.btnLockPeriod;
      Button btnLockPeriod = ViewBindings.findChildViewById(rootView, id);
      if (btnLockPeriod == null) {
        break missingId;
      }

      id = R.id.btnRefresh;
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.periodsRecyclerView;
      RecyclerView periodsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (periodsRecyclerView == null) {
        break missingId;
      }

      id = R.id.statementsRecyclerView;
      RecyclerView statementsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (statementsRecyclerView == null) {
        break missingId;
      }

      // A root that is not a ScrollView passes every lookup and fails only at this cast, with
      // ClassCastException.
      return new FragmentMonthClosingBinding((ScrollView) rootView, btnClosePeriod, btnCreatePeriod,
          btnGenerateStatements, btnLockPeriod, btnRefresh, periodsRecyclerView,
          statementsRecyclerView);
    }
    // Example: if btnLockPeriod and statementsRecyclerView are both missing, the lookups stop at
    // btnLockPeriod, so only R.id.btnLockPeriod is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
