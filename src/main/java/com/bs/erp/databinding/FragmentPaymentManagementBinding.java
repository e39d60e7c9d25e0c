/*
 * Binds the fragment_payment_management layout: its root CoordinatorLayout plus fifteen child
 * views, covering a date-range card with a spinner, start and end date fields, apply and cancel
 * buttons, a current-range text, two layouts, a refresh button, a payments list, an add-payment
 * floating button, an app bar, a toolbar and a constraint content area. Callers either use one of
 * the two inflate methods or hand an already inflated tree to bind. Either way bind runs the
 * lookups and is the only place an instance is created, since the constructor is private. Fields
 * are final, so a binding always refers to the views of the tree it was built from.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentPaymentManagementBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, the ViewBinding method callers use to get the whole inflated
   * tree.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button applyDateRangeButton;

  @NonNull
  public final Button cancelDateRangeButton;

  @NonNull
  public final TextView currentDateRangeText;

  @NonNull
  public final LinearLayout customDateRangeButtons;

  @NonNull
  public final LinearLayout customDateRangeLayout;

  @NonNull
  public final MaterialCardView dateRange;

  @NonNull
  public final Spinner dateRangeSpinner;

  @NonNull
  public final TextInputEditText endDateEditText;

  @NonNull
  public final FloatingActionButton fabAddPayment;

  @NonNull
  public final AppBarLayout headerPayment;

  @NonNull
  public final ConstraintLayout mainContent;

  @NonNull
  public final RecyclerView paymentsRecyclerView;

  @NonNull
  public final Button refreshButton;

  @NonNull
  public final TextInputEditText startDateEditText;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private so that every instance comes from bind, which has already confirmed all fifteen child
   * references are non-null before they are stored.
   */
  private FragmentPaymentManagementBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button applyDateRangeButton, @NonNull Button cancelDateRangeButton,
      @NonNull TextView currentDateRangeText, @NonNull LinearLayout customDateRangeButtons,
      @NonNull LinearLayout customDateRangeLayout, @NonNull MaterialCardView dateRange,
      @NonNull Spinner dateRangeSpinner, @NonNull TextInputEditText endDateEditText,
      @NonNull FloatingActionButton fabAddPayment, @NonNull AppBarLayout headerPayment,
      @NonNull ConstraintLayout mainContent, @NonNull RecyclerView paymentsRecyclerView,
      @NonNull Button refreshButton, @NonNull TextInputEditText startDateEditText,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.applyDateRangeButton = applyDateRangeButton;
    this.cancelDateRangeButton = cancelDateRangeButton;
    this.currentDateRangeText = currentDateRangeText;
    this.customDateRangeButtons = customDateRangeButtons;
    this.customDateRangeLayout = customDateRangeLayout;
    this.dateRange = dateRange;
    this.dateRangeSpinner = dateRangeSpinner;
    this.endDateEditText = endDateEditText;
    this.fabAddPayment = fabAddPayment;
    this.headerPayment = headerPayment;
    this.mainContent = mainContent;
    this.paymentsRecyclerView = paymentsRecyclerView;
    this.refreshButton = refreshButton;
    this.startDateEditText = startDateEditText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree without a parent, so the root gets no parent-derived layout params and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and the parent only supplies layout params. Attaching is
    // done by the explicit addView below, so passing attachToParent true with a null parent fails
    // at that call.
    View root = inflater.inflate(R.layout.fragment_payment_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentManagementBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order from applyDateRangeButton to toolbar, each setting id first.
    // The first null result breaks out with id still holding that view's ID, and later views are
    // never searched. For example, if dateRangeSpinner is absent, the six earlier lookups succeed
    // and the error names dateRangeSpinner's resource.
    missingId: {
      id = R.id.applyDateRangeButton;
      Button applyDateRangeButton = ViewBindings.findChildViewById(rootView, id);
      if (applyDateRangeButton == null) {
        break missingId;
      }

      id = R.id.cancelDateRangeButton;
      Button cancelDateRangeButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelDateRangeButton == null) {
        break missingId;
      }

      id = R.id.currentDateRangeText;
      TextView currentDateRangeText = ViewBindings.findChildViewById(rootView, id);
      if (currentDateRangeText == null) {
        break missingId;
      }

      id = R.id.customDateRangeButtons;
      LinearLayout customDateRangeButtons = ViewBindings.findChildViewById(rootView, id);
      if (customDateRangeButtons == null) {
        break missingId;
      }

      id = R.id.customDateRangeLayout;
      LinearLayout customDateRangeLayout = ViewBindings.findChildViewById(rootView, id);
      if (customDateRangeLayout == null) {
        break missingId;
      }

      id = R.id.dateRange;
      MaterialCardView dateRange = ViewBindings.findChildViewById(rootView, id);
      if (dateRange == null) {
        break missingId;
      }

      id = R.id.dateRangeSpinner;
      Spinner dateRangeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (dateRangeSpinner == null) {
        break missingId;
      }

      id = R.id.endDateEditText;
      TextInputEditText endDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (endDateEditText == null) {
        break missingId;
      }

      id = R.id.fabAddPayment;
      FloatingActionButton fabAddPayment = ViewBindings.findChildViewById(rootView, id);
      if (fabAddPayment == null) {
        break missingId;
      }

      // The resource IDs header_payment and main_content use underscores while the fields use
      // camelCase, so renaming either ID in the layout means changing the R.id reference here, not
      // the field name.
      id = R.id.header_payment;
      AppBarLayout headerPayment = ViewBindings.findChildViewById(rootView, id);
      if (headerPayment == null) {
        break missingId;
      }

      id = R.id.main_content;
      ConstraintLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.paymentsRecyclerView;
      RecyclerView paymentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (paymentsRecyclerView == null) {
        break missingId;
      }

      id = R.id.refreshButton;
      Button refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.startDateEditText;
      TextInputEditText startDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (startDateEditText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout, so a layout whose top element has another type
      // throws ClassCastException here even after every child was found.
      return new FragmentPaymentManagementBinding((CoordinatorLayout) rootView, applyDateRangeButton,
          cancelDateRangeButton, currentDateRangeText, customDateRangeButtons, customDateRangeLayout,
          dateRange, dateRangeSpinner, endDateEditText, fabAddPayment, headerPayment, mainContent,
          paymentsRecyclerView, refreshButton, startDateEditText, toolbar);
    }
    // Turns the numeric ID into its full resource name for the message. The exception is thrown
    // instead of returning null, so callers never get a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
