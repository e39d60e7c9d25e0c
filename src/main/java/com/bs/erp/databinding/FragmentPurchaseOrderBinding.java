/*
 * Wraps the inflated purchase-order layout and exposes its ten required views as typed, final
 * fields so callers skip repeated lookups. Either inflate overload inflates
 * R.layout.fragment_purchase_order, optionally attaches the result to a parent, then hands the
 * root to bind; bind can also be called directly on a view inflated elsewhere. bind resolves every
 * view before the private constructor runs, so an instance exists only when all ten were found,
 * and the first missing one ends in a NullPointerException naming its resource ID.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances come only from bind, so each field is set once and points into the single hierarchy
 * that getRoot returns.
 */
public final class FragmentPurchaseOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addPoButton;

  @NonNull
  public final Button addProductButton;

  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final TextInputLayout codeLayout;

  @NonNull
  public final EditText dateEditText;

  @NonNull
  public final TextInputEditText productCodeEditText;

  @NonNull
  public final RecyclerView productRecyclerView;

  @NonNull
  public final Button searchProductButton;

  @NonNull
  public final TextInputLayout supplierLayout;

  @NonNull
  public final MaterialAutoCompleteTextView supplierSpinner;

  private FragmentPurchaseOrderBinding(@NonNull LinearLayout rootView, @NonNull Button addPoButton,
      @NonNull Button addProductButton, @NonNull PreviewView cameraPreview,
      @NonNull TextInputLayout codeLayout, @NonNull EditText dateEditText,
      @NonNull TextInputEditText productCodeEditText, @NonNull RecyclerView productRecyclerView,
      @NonNull Button searchProductButton, @NonNull TextInputLayout supplierLayout,
      @NonNull MaterialAutoCompleteTextView supplierSpinner) {
    this.rootView = rootView;
    this.addPoButton = addPoButton;
    this.addProductButton = addProductButton;
    this.cameraPreview = cameraPreview;
    this.codeLayout = codeLayout;
    this.dateEditText = dateEditText;
    this.productCodeEditText = productCodeEditText;
    this.productRecyclerView = productRecyclerView;
    this.searchProductButton = searchProductButton;
    this.supplierLayout = supplierLayout;
    this.supplierSpinner = supplierSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPurchaseOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the inflated root gets no layout parameters from a parent
    // and the caller must add the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPurchaseOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the call returns the layout's own root rather than the
    // parent; a non-null parent only supplies layout parameters, and attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.fragment_purchase_order, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing view throws with the root already added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentPurchaseOrderBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block and is reported.
    int id;
    // id is set before each lookup so that after a break it still names the failed one: if
    // dateEditText is absent, the first four lookups pass, id is R.id.dateEditText, and that name
    // is reported.
    missingId: {
      id = R.id.addPoButton;
      Button addPoButton = ViewBindings.findChildViewById(rootView, id);
      if (addPoButton == null) {
        break missingId;
      }

      id = R.id.addProductButton;
      Button addProductButton = ViewBindings.findChildViewById(rootView, id);
      if (addProductButton == null) {
        break missingId;
      }

      id = R.id.cameraPreview;
      PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      // The ID, not the field name, must exist in the layout; here and for the two supplier views
      // the IDs are snake_case while the fields are camelCase.
      id = R.id.code_layout;
      TextInputLayout codeLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeLayout == null) {
        break missingId;
      }

      id = R.id.dateEditText;
      EditText dateEditText = ViewBindings.findChildViewById(rootView, id);
      if (dateEditText == null) {
        break missingId;
      }

      id = R.id.productCodeEditText;
      TextInputEditText productCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (productCodeEditText == null) {
        break missingId;
      }

      id = R.id.productRecyclerView;
      RecyclerView productRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (productRecyclerView == null) {
        break missingId;
      }

      id = R.id.searchProductButton;
      Button searchProductButton = ViewBindings.findChildViewById(rootView, id);
      if (searchProductButton == null) {
        break missingId;
      }

      id = R.id.supplier_layout;
      TextInputLayout supplierLayout = ViewBindings.findChildViewById(rootView, id);
      if (supplierLayout == null) {
        break missingId;
      }

      id = R.id.supplier_spinner;
      MaterialAutoCompleteTextView supplierSpinner = ViewBindings.findChildViewById(rootView, id);
      if (supplierSpinner == null) {
        break missingId;
      }

      // The root cast is unchecked, so a root that is not a LinearLayout throws ClassCastException
      // even after all ten views were found.
      return new FragmentPurchaseOrderBinding((LinearLayout) rootView, addPoButton, addProductButton,
          cameraPreview, codeLayout, dateEditText, productCodeEditText, productRecyclerView,
          searchProductButton, supplierLayout, supplierSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
