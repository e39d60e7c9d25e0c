/*
 * Gives typed access to the six child views of the dialog_add_category layout under a LinearLayout
 * root: three TextInputEditText fields, a SwitchMaterial and two Spinners. Both inflate overloads
 * pass the inflated root to bind. bind resolves every view by id before the private constructor
 * runs, so no field of a returned binding is null.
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
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogAddCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText categoryDescriptionInput;

  @NonNull
  public final TextInputEditText categoryIconUrlInput;

  @NonNull
  public final SwitchMaterial categoryIsActiveSwitch;

  @NonNull
  public final TextInputEditText categoryNameInput;

  /**
   * One of two Spinners in this layout; the shop and parent-category spinners have separate ids,
   * and bind requires both.
   */
  @NonNull
  public final Spinner categoryShopSpinner;

  @NonNull
  public final Spinner parentCategorySpinner;

  /**
   * Private so only bind creates instances; the argument order has to match the call at the end of
   * bind.
   */
  private DialogAddCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText categoryDescriptionInput,
      @NonNull TextInputEditText categoryIconUrlInput,
      @NonNull SwitchMaterial categoryIsActiveSwitch,
      @NonNull TextInputEditText categoryNameInput, @NonNull Spinner categoryShopSpinner,
      @NonNull Spinner parentCategorySpinner) {
    this.rootView = rootView;
    this.categoryDescriptionInput = categoryDescriptionInput;
    this.categoryIconUrlInput = categoryIconUrlInput;
    this.categoryIsActiveSwitch = categoryIsActiveSwitch;
    this.categoryNameInput = categoryNameInput;
    this.categoryShopSpinner = categoryShopSpinner;
    this.parentCategorySpinner = parentCategorySpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. The manual addView below needs it to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_add_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddCategoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.category_description_input;
      TextInputEditText categoryDescriptionInput = ViewBindings.findChildViewById(rootView, id);
      if (categoryDescriptionInput == null) {
        break missingId;
      }

      id = R.id.category_icon_url_input;
      TextInputEditText categoryIconUrlInput = ViewBindings.findChildViewById(rootView, id);
      if (categoryIconUrlInput == null) {
        break missingId;
      }

      id = R.id.category_is_active_switch;
      SwitchMaterial categoryIsActiveSwitch = ViewBindings.findChildViewById(rootView, id);
      if (categoryIsActiveSwitch == null) {
        break missingId;
      }

      id = R.id.category_name_input;
      TextInputEditText categoryNameInput = ViewBindings.findChildViewById(rootView, id);
      if (categoryNameInput == null) {
        break missingId;
      }

      id = R.id.category_shop_spinner;
      Spinner categoryShopSpinner = ViewBindings.findChildViewById(rootView, id);
      if (categoryShopSpinner == null) {
        break missingId;
      }

      id = R.id.parent_category_spinner;
      Spinner parentCategorySpinner = ViewBindings.findChildViewById(rootView, id);
      if (parentCategorySpinner == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout for this cast to succeed.
      return new DialogAddCategoryBinding((LinearLayout) rootView, categoryDescriptionInput,
          categoryIconUrlInput, categoryIsActiveSwitch, categoryNameInput, categoryShopSpinner,
          parentCategorySpinner);
    }
    // Only reached through a break, so id is the missing view's id, and getResourceName turns it
    // into a readable package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
