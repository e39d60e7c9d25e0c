/*
 * Wraps the dropdown layout, whose root is a TextInputLayout containing an AutoCompleteTextView.
 * inflate builds the layout, and bind checks that the text view is present before returning a
 * binding.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.textfield.TextInputLayout;

/** Dropdown view binding class. */
public final class DropdownBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final AutoCompleteTextView autoComTv;

  /**
   * Refers to the same object as rootView, because bind assigns the root to both.
   */
  @NonNull
  public final TextInputLayout til;

  private DropdownBinding(@NonNull TextInputLayout rootView,
      @NonNull AutoCompleteTextView autoComTv, @NonNull TextInputLayout til) {
    this.rootView = rootView;
    this.autoComTv = autoComTv;
    this.til = til;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so that the layout's own root is returned; attaching, if
    // requested, happens next and throws NullPointerException when parent is null.
    View root = inflater.inflate(R.layout.dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropdownBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.autoComTv;
      AutoCompleteTextView autoComTv = ViewBindings.findChildViewById(rootView, id);
      if (autoComTv == null) {
        break missingId;
      }

      // The TextInputLayout is the root itself, so no lookup is needed; a root of any other type
      // makes this cast throw ClassCastException.
      TextInputLayout til = (TextInputLayout) rootView;

      return new DropdownBinding((TextInputLayout) rootView, autoComTv, til);
    }
    // Only reached when autoComTv was not found; id still holds its ID, which is turned into a
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
