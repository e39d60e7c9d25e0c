/*
 * Binds the role form dialog, a LinearLayout with a title and two TextInputEditText fields for
 * role name and description. It also holds two MaterialAutoCompleteTextView fields for level and
 * scope, plus save and cancel buttons. bind looks up these seven children and builds the binding
 * only when all are present, so each public field is non-null. inflate loads the layout and passes
 * its root to bind.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogRoleFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextInputEditText etDescription;

  /**
   * Level and scope use MaterialAutoCompleteTextView, while name and description use
   * TextInputEditText. These types must match the views declared in the layout, or the assignment
   * in bind fails with a ClassCastException.
   */
  @NonNull
  public final MaterialAutoCompleteTextView etLevel;

  @NonNull
  public final TextInputEditText etRoleName;

  @NonNull
  public final MaterialAutoCompleteTextView etScope;

  /**
   * Argument order follows the lookup order in bind. Three pairs of arguments share a type (the
   * two buttons, the two text inputs and the two auto-complete fields), so a swap would compile
   * without complaint.
   */
  private DialogRoleFormBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnCancel,
      @NonNull AppCompatButton btnSave, @NonNull TextView dialogTitle,
      @NonNull TextInputEditText etDescription, @NonNull MaterialAutoCompleteTextView etLevel,
      @NonNull TextInputEditText etRoleName, @NonNull MaterialAutoCompleteTextView etScope) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.dialogTitle = dialogTitle;
    this.etDescription = etDescription;
    this.etLevel = etLevel;
    this.etRoleName = etRoleName;
    this.etScope = etScope;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRoleFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRoleFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the layout root itself, which is what bind must receive.
    View root = inflater.inflate(R.layout.dialog_role_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRoleFormBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // btn_cancel is the first id tried, so it is the one reported when several children are
      // missing.
      id = R.id.btn_cancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_save;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.et_description;
      TextInputEditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.et_level;
      MaterialAutoCompleteTextView etLevel = ViewBindings.findChildViewById(rootView, id);
      if (etLevel == null) {
        break missingId;
      }

      id = R.id.et_role_name;
      TextInputEditText etRoleName = ViewBindings.findChildViewById(rootView, id);
      if (etRoleName == null) {
        break missingId;
      }

      id = R.id.et_scope;
      MaterialAutoCompleteTextView etScope = ViewBindings.findChildViewById(rootView, id);
      if (etScope == null) {
        break missingId;
      }

      // The LinearLayout cast is the last check and fails with a ClassCastException for any other
      // root type.
      return new DialogRoleFormBinding((LinearLayout) rootView, btnCancel, btnSave, dialogTitle,
          etDescription, etLevel, etRoleName, etScope);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the missing id's resource name, such as package:id/et_scope.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
