/*
 * Binds the company form dialog: a LinearLayout root holding a title, three text inputs and save
 * and cancel buttons. inflate creates the tree and passes it to bind, which finds each view by ID
 * in a fixed order and throws on the first one missing, so a returned binding has every field set.
 * Callers reach the views through the public final fields and the root through getRoot.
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
import com.google.android.material.textfield.TextInputEditText;

public final class DialogCompanyFormBinding implements ViewBinding {
  /**
   * Typed root; bind's cast requires the given view to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextInputEditText etCompanyCode;

  @NonNull
  public final TextInputEditText etCompanyName;

  @NonNull
  public final TextInputEditText etDescription;

  /**
   * Reached only from bind once all six views are resolved.
   */
  private DialogCompanyFormBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnSave,
      @NonNull TextView dialogTitle, @NonNull TextInputEditText etCompanyCode,
      @NonNull TextInputEditText etCompanyName, @NonNull TextInputEditText etDescription) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.dialogTitle = dialogTitle;
    this.etCompanyCode = etCompanyCode;
    this.etCompanyName = etCompanyName;
    this.etDescription = etDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCompanyFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCompanyFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout's own root is returned, then attached by hand
    // when requested.
    View root = inflater.inflate(R.layout.dialog_company_form, parent, false);
    // Attaching requires a non-null parent; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so on a missing view the root is already added to the parent when
    // the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static DialogCompanyFormBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each lookup first stores its ID so the throw can name the failing view; btn_cancel is
      // checked first, so it is reported ahead of any later missing view.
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

      // The snake_case IDs here are separate resources from the camelCase etCompanyCode and
      // etCompanyName in DialogCompanyBinding.
      id = R.id.et_company_code;
      TextInputEditText etCompanyCode = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyCode == null) {
        break missingId;
      }

      id = R.id.et_company_name;
      TextInputEditText etCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyName == null) {
        break missingId;
      }

      id = R.id.et_description;
      TextInputEditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      // Only reached when no lookup broke out; a root of another type throws ClassCastException
      // here.
      return new DialogCompanyFormBinding((LinearLayout) rootView, btnCancel, btnSave, dialogTitle,
          etCompanyCode, etCompanyName, etDescription);
    }
    // id holds the first missing view's ID, converted to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
