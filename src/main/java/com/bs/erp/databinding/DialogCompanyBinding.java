/*
 * Binds the five company text inputs of a dialog layout whose root is a ScrollView. Either inflate
 * overload inflates the layout and delegates to bind, which resolves each input by ID and either
 * builds the binding or throws naming the first missing input. Fields are final and set once, so a
 * binding always refers to the tree it was made from.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogCompanyBinding implements ViewBinding {
  /**
   * Typed root for getRoot; bind's cast puts the ScrollView requirement on any view passed to it
   * directly.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputEditText etCompanyAddress;

  @NonNull
  public final TextInputEditText etCompanyCode;

  @NonNull
  public final TextInputEditText etCompanyEmail;

  @NonNull
  public final TextInputEditText etCompanyName;

  @NonNull
  public final TextInputEditText etCompanyPhone;

  /**
   * Private constructor: only bind, after all five lookups succeed, can create an instance.
   */
  private DialogCompanyBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText etCompanyAddress, @NonNull TextInputEditText etCompanyCode,
      @NonNull TextInputEditText etCompanyEmail, @NonNull TextInputEditText etCompanyName,
      @NonNull TextInputEditText etCompanyPhone) {
    this.rootView = rootView;
    this.etCompanyAddress = etCompanyAddress;
    this.etCompanyCode = etCompanyCode;
    this.etCompanyEmail = etCompanyEmail;
    this.etCompanyName = etCompanyName;
    this.etCompanyPhone = etCompanyPhone;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and returns the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the layout root is returned; the parent, when given, only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.dialog_company, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCompanyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // These IDs are the camelCase names such as etCompanyCode, which are not the same resources
      // as et_company_code used by DialogCompanyFormBinding, even though both classes have a field
      // named etCompanyCode.
      id = R.id.etCompanyAddress;
      TextInputEditText etCompanyAddress = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyAddress == null) {
        break missingId;
      }

      id = R.id.etCompanyCode;
      TextInputEditText etCompanyCode = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyCode == null) {
        break missingId;
      }

      id = R.id.etCompanyEmail;
      TextInputEditText etCompanyEmail = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyEmail == null) {
        break missingId;
      }

      id = R.id.etCompanyName;
      TextInputEditText etCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyName == null) {
        break missingId;
      }

      id = R.id.etCompanyPhone;
      TextInputEditText etCompanyPhone = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyPhone == null) {
        break missingId;
      }

      // Reached only when all five inputs were found; a root that is not a ScrollView throws
      // ClassCastException here.
      return new DialogCompanyBinding((ScrollView) rootView, etCompanyAddress, etCompanyCode,
          etCompanyEmail, etCompanyName, etCompanyPhone);
    }
    // id still holds the ID whose lookup failed, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
