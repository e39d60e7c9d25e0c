/*
 * Gives typed access to the fragment_costing layout: start and end date fields, a bulk-cost input,
 * a cost container, two RecyclerViews and apply and save buttons. inflate builds the view tree and
 * passes its root to bind. bind resolves each of the eight children by ID and passes them to the
 * private constructor, together with the root cast to LinearLayout. Fields are final and set once.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentCostingBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the incoming root to LinearLayout, so the layout's
   * outermost element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton applyCostsButton;

  @NonNull
  public final TextInputEditText bulkCostEditText;

  @NonNull
  public final LinearLayout costLayout;

  /**
   * Typed as a plain EditText, unlike bulkCostEditText, so callers see only the EditText API for
   * both date fields.
   */
  @NonNull
  public final EditText endDateEditText;

  @NonNull
  public final RecyclerView lineRecyclerView;

  @NonNull
  public final RecyclerView pendingPoRecyclerView;

  @NonNull
  public final MaterialButton saveCostsButton;

  @NonNull
  public final EditText startDateEditText;

  private FragmentCostingBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton applyCostsButton, @NonNull TextInputEditText bulkCostEditText,
      @NonNull LinearLayout costLayout, @NonNull EditText endDateEditText,
      @NonNull RecyclerView lineRecyclerView, @NonNull RecyclerView pendingPoRecyclerView,
      @NonNull MaterialButton saveCostsButton, @NonNull EditText startDateEditText) {
    this.rootView = rootView;
    this.applyCostsButton = applyCostsButton;
    this.bulkCostEditText = bulkCostEditText;
    this.costLayout = costLayout;
    this.endDateEditText = endDateEditText;
    this.lineRecyclerView = lineRecyclerView;
    this.pendingPoRecyclerView = pendingPoRecyclerView;
    this.saveCostsButton = saveCostsButton;
    this.startDateEditText = startDateEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCostingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCostingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then adding the view by hand keeps the returned view as the layout
    // root for bind; a true flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_costing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCostingBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Lookups run in alphabetical field order. If costLayout is absent, the applyCostsButton and
    // bulkCostEditText lookups have already succeeded, id stays R.id.costLayout, and the break
    // sends control to the throw, which names costLayout.
    missingId: {
      id = R.id.applyCostsButton;
      MaterialButton applyCostsButton = ViewBindings.findChildViewById(rootView, id);
      if (applyCostsButton == null) {
        break missingId;
      }

      id = R.id.bulkCostEditText;
      TextInputEditText bulkCostEditText = ViewBindings.findChildViewById(rootView, id);
      if (bulkCostEditText == null) {
        break missingId;
      }

      id = R.id.costLayout;
      LinearLayout costLayout = ViewBindings.findChildViewById(rootView, id);
      if (costLayout == null) {
        break missingId;
      }

      id = R.id.endDateEditText;
      EditText endDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (endDateEditText == null) {
        break missingId;
      }

      id = R.id.lineRecyclerView;
      RecyclerView lineRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (lineRecyclerView == null) {
        break missingId;
      }

      id = R.id.pendingPoRecyclerView;
      RecyclerView pendingPoRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pendingPoRecyclerView == null) {
        break missingId;
      }

      id = R.id.saveCostsButton;
      MaterialButton saveCostsButton = ViewBindings.findChildViewById(rootView, id);
      if (saveCostsButton == null) {
        break missingId;
      }

      id = R.id.startDateEditText;
      EditText startDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (startDateEditText == null) {
        break missingId;
      }

      // Reached only after all eight children were found; the cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new FragmentCostingBinding((LinearLayout) rootView, applyCostsButton, bulkCostEditText,
          costLayout, endDateEditText, lineRecyclerView, pendingPoRecyclerView, saveCostsButton,
          startDateEditText);
    }
    // Turns the numeric ID into its package:type/entry resource name so the message points at the
    // layout entry that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
