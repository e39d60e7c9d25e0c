/*
 * Holds direct references to the views of the fragment_expense_management layout so callers do not
 * repeat id lookups. Both inflate methods create the view tree and pass its root to bind, and
 * callers that already have a root can call bind directly. bind finds each of the fifteen required
 * child views by id and hands them to the private constructor, which stores them once in final
 * fields. If any of those ids cannot be found, binding stops with a NullPointerException naming
 * the first one, so renaming or removing one of these ids in the layout fails here rather than on
 * later use.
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

public final class FragmentExpenseManagementBinding implements ViewBinding {
  /**
   * The layout's root is kept private and returned by getRoot. Its CoordinatorLayout type is
   * enforced by the cast at the end of bind.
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
  public final RecyclerView expensesRecyclerView;

  @NonNull
  public final FloatingActionButton fabAddExpense;

  @NonNull
  public final AppBarLayout headerExpense;

  @NonNull
  public final ConstraintLayout mainContent;

  @NonNull
  public final Button refreshButton;

  @NonNull
  public final TextInputEditText startDateEditText;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found in the view tree.
   */
  private FragmentExpenseManagementBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button applyDateRangeButton, @NonNull Button cancelDateRangeButton,
      @NonNull TextView currentDateRangeText, @NonNull LinearLayout customDateRangeButtons,
      @NonNull LinearLayout customDateRangeLayout, @NonNull MaterialCardView dateRange,
      @NonNull Spinner dateRangeSpinner, @NonNull TextInputEditText endDateEditText,
      @NonNull RecyclerView expensesRecyclerView, @NonNull FloatingActionButton fabAddExpense,
      @NonNull AppBarLayout headerExpense, @NonNull ConstraintLayout mainContent,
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
    this.expensesRecyclerView = expensesRecyclerView;
    this.fabAddExpense = fabAddExpense;
    this.headerExpense = headerExpense;
    this.mainContent = mainContent;
    this.refreshButton = refreshButton;
    this.startDateEditText = startDateEditText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to derive layout params from and nothing is
   * attached, so the caller must place getRoot() in a hierarchy itself.
   */
  @NonNull
  public static FragmentExpenseManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and the root is added by hand. Passing true to the
   * inflater would make it return parent instead of the layout root, and bind needs the layout
   * root. Passing parent still lets the inflater build layout params suited to it. When
   * attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static FragmentExpenseManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_expense_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this layout and a CoordinatorLayout. Otherwise the cast in the
   * return statement throws ClassCastException, but only after every lookup has succeeded.
   */
  @NonNull
  public static FragmentExpenseManagementBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after any break, it still holds the id whose
    // lookup just failed.
    int id;
    // Each null result breaks out of this block and skips the return. The order of checks
    // therefore decides which id is reported when several are absent: if both refreshButton and
    // toolbar are gone, refreshButton is named because it is checked first.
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

      id = R.id.expensesRecyclerView;
      RecyclerView expensesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (expensesRecyclerView == null) {
        break missingId;
      }

      id = R.id.fabAddExpense;
      FloatingActionButton fabAddExpense = ViewBindings.findChildViewById(rootView, id);
      if (fabAddExpense == null) {
        break missingId;
      }

      // The constants here are spelled header_expense and main_content while the fields are
      // camelCase. Renaming either id in the layout means changing the constant, not the field.
      id = R.id.header_expense;
      AppBarLayout headerExpense = ViewBindings.findChildViewById(rootView, id);
      if (headerExpense == null) {
        break missingId;
      }

      id = R.id.main_content;
      ConstraintLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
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

      // Reached only when every lookup returned non-null. The argument order must match the
      // constructor's, because several parameters share a type (three Buttons, two LinearLayouts,
      // two TextInputEditTexts) and a swap among them would still compile.
      return new FragmentExpenseManagementBinding((CoordinatorLayout) rootView, applyDateRangeButton,
          cancelDateRangeButton, currentDateRangeText, customDateRangeButtons,
          customDateRangeLayout, dateRange, dateRangeSpinner, endDateEditText, expensesRecyclerView,
          fabAddExpense, headerExpense, mainContent, refreshButton, startDateEditText, toolbar);
    }
    // getResourceName turns the numeric id into its readable resource name, for example one ending
    // in id/toolbar when the toolbar lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // The name is appended to a fixed prefix, and the exception reaches callers of bind or of
    // either inflate method.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
