/*
 * Binds the create-period dialog, a LinearLayout root holding a period name field, start and end
 * date fields and a period type Spinner. inflate builds the tree and passes it to bind, which
 * resolves each view by ID and returns the binding only when all four exist, otherwise throwing
 * with the name of the first one missing. The dates are exposed as plain text inputs, so any
 * parsing or checking happens wherever the text is read.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogCreatePeriodBinding implements ViewBinding {
  /**
   * Typed root; bind casts the given view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText endDateEditText;

  @NonNull
  public final TextInputEditText periodNameEditText;

  @NonNull
  public final Spinner periodTypeSpinner;

  @NonNull
  public final TextInputEditText startDateEditText;

  /**
   * Private: only bind creates instances, after every lookup succeeded.
   */
  private DialogCreatePeriodBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText endDateEditText, @NonNull TextInputEditText periodNameEditText,
      @NonNull Spinner periodTypeSpinner, @NonNull TextInputEditText startDateEditText) {
    this.rootView = rootView;
    this.endDateEditText = endDateEditText;
    this.periodNameEditText = periodNameEditText;
    this.periodTypeSpinner = periodTypeSpinner;
    this.startDateEditText = startDateEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCreatePeriodBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreatePeriodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root is returned rather than the parent; the parent only supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.dialog_create_period, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreatePeriodBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Checks run in the order end date, name, type, start date; id tracks the current check so
      // the throw names the first absent view, e.g. endDateEditText when every view is missing.
      id = R.id.endDateEditText;
      TextInputEditText endDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (endDateEditText == null) {
        break missingId;
      }

      id = R.id.periodNameEditText;
      TextInputEditText periodNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (periodNameEditText == null) {
        break missingId;
      }

      id = R.id.periodTypeSpinner;
      // A view under this ID that is not a Spinner fails with ClassCastException on assignment
      // instead of breaking out.
      Spinner periodTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (periodTypeSpinner == null) {
        break missingId;
      }

      id = R.id.startDateEditText;
      TextInputEditText startDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (startDateEditText == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; a root of another type throws
      // ClassCastException here.
      return new DialogCreatePeriodBinding((LinearLayout) rootView, endDateEditText,
          periodNameEditText, periodTypeSpinner, startDateEditText);
    }
    // id is the last ID tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
