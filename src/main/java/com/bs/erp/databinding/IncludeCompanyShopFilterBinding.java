/*
 * Wraps the company and shop filter layout: the static inflate methods build the view tree and
 * pass it to bind, which finds two dropdown inputs and their wrapping text-input layouts by id and
 * stores them in final fields. The root LinearLayout is held twice, privately for getRoot and
 * publicly as companyShopFilterRoot, and both refer to one view. A binding is created only once
 * every required child has been found; otherwise bind throws and no object exists.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

public final class IncludeCompanyShopFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind casts the root itself instead of looking up a child.
   */
  @NonNull
  public final LinearLayout companyShopFilterRoot;

  @NonNull
  public final MaterialAutoCompleteTextView filterCompanyInput;

  @NonNull
  public final TextInputLayout filterCompanyLayout;

  @NonNull
  public final MaterialAutoCompleteTextView filterShopInput;

  @NonNull
  public final TextInputLayout filterShopLayout;

  private IncludeCompanyShopFilterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout companyShopFilterRoot,
      @NonNull MaterialAutoCompleteTextView filterCompanyInput,
      @NonNull TextInputLayout filterCompanyLayout,
      @NonNull MaterialAutoCompleteTextView filterShopInput,
      @NonNull TextInputLayout filterShopLayout) {
    this.rootView = rootView;
    this.companyShopFilterRoot = companyShopFilterRoot;
    this.filterCompanyInput = filterCompanyInput;
    this.filterCompanyLayout = filterCompanyLayout;
    this.filterShopInput = filterShopInput;
    this.filterShopLayout = filterShopLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeCompanyShopFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCompanyShopFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the parent only shapes the root's layout params.
    // Attaching is done on the next line, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.include_company_shop_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeCompanyShopFilterBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and its id is reported.
    int id;
    // id is reassigned before each lookup, so at a break it holds the first id that came back
    // null. For example, if the company input is found but its layout is not, the message names
    // filter_company_layout.
    missingId: {
      LinearLayout companyShopFilterRoot = (LinearLayout) rootView;

      id = R.id.filter_company_input;
      MaterialAutoCompleteTextView filterCompanyInput = ViewBindings.findChildViewById(rootView, id);
      if (filterCompanyInput == null) {
        break missingId;
      }

      id = R.id.filter_company_layout;
      TextInputLayout filterCompanyLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterCompanyLayout == null) {
        break missingId;
      }

      id = R.id.filter_shop_input;
      MaterialAutoCompleteTextView filterShopInput = ViewBindings.findChildViewById(rootView, id);
      if (filterShopInput == null) {
        break missingId;
      }

      id = R.id.filter_shop_layout;
      TextInputLayout filterShopLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterShopLayout == null) {
        break missingId;
      }

      return new IncludeCompanyShopFilterBinding((LinearLayout) rootView, companyShopFilterRoot,
          filterCompanyInput, filterCompanyLayout, filterShopInput, filterShopLayout);
    }
    // getResourceName turns the numeric id into its full "package:type/entry" name, so the
    // exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
