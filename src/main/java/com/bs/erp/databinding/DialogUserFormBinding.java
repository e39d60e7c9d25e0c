/*
 * Holds typed references to the views of the user form dialog layout, so callers read them as
 * fields instead of looking them up by ID. The layout has a title, four text inputs, three
 * dropdown fields, and save and cancel buttons. Instances come only from the static methods:
 * inflate builds the layout and hands its root to bind. bind then locates every required child and
 * either returns a fully populated binding or throws when one is absent. All fields are final, so
 * a binding keeps pointing at the views it was created with.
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

/** User Form Dialog view binding class. */
public final class DialogUserFormBinding implements ViewBinding {
  /**
   * The layout's top-level view; bind casts the view it receives to LinearLayout, so this is the
   * same object that was passed to bind.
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
  public final TextInputEditText etMobile;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputEditText etUsername;

  @NonNull
  public final MaterialAutoCompleteTextView spinnerCompany;

  @NonNull
  public final MaterialAutoCompleteTextView spinnerRole;

  @NonNull
  public final MaterialAutoCompleteTextView spinnerShop;

  /**
   * Private so that a binding exists only after bind has confirmed every child view is present;
   * the arguments are stored without further checks.
   */
  private DialogUserFormBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnCancel,
      @NonNull AppCompatButton btnSave, @NonNull TextView dialogTitle,
      @NonNull TextInputEditText etMobile, @NonNull TextInputEditText etName,
      @NonNull TextInputEditText etPassword, @NonNull TextInputEditText etUsername,
      @NonNull MaterialAutoCompleteTextView spinnerCompany,
      @NonNull MaterialAutoCompleteTextView spinnerRole,
      @NonNull MaterialAutoCompleteTextView spinnerShop) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.dialogTitle = dialogTitle;
    this.etMobile = etMobile;
    this.etName = etName;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
    this.spinnerCompany = spinnerCompany;
    this.spinnerRole = spinnerRole;
    this.spinnerShop = spinnerShop;
  }

  /**
   * Returns the view to place on screen; every other field refers to a view inside it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false even when attachToParent is true. The parent is still used to build the
    // root's layout parameters, and attaching is done separately below so that inflate returns the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_user_form, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order; the labelled block lets any failed lookup jump
   * straight to the error path, with id still holding the ID that was not found.
   */
  @NonNull
  public static DialogUserFormBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_cancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // If btn_cancel was found but btn_save is absent, the break below leaves id equal to
      // R.id.btn_save, the exception names that resource, and the later views are not searched.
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

      id = R.id.et_mobile;
      TextInputEditText etMobile = ViewBindings.findChildViewById(rootView, id);
      if (etMobile == null) {
        break missingId;
      }

      id = R.id.et_name;
      TextInputEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_password;
      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_username;
      TextInputEditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.spinner_company;
      MaterialAutoCompleteTextView spinnerCompany = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCompany == null) {
        break missingId;
      }

      id = R.id.spinner_role;
      MaterialAutoCompleteTextView spinnerRole = ViewBindings.findChildViewById(rootView, id);
      if (spinnerRole == null) {
        break missingId;
      }

      id = R.id.spinner_shop;
      MaterialAutoCompleteTextView spinnerShop = ViewBindings.findChildViewById(rootView, id);
      if (spinnerShop == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new DialogUserFormBinding((LinearLayout) rootView, btnCancel, btnSave, dialogTitle,
          etMobile, etName, etPassword, etUsername, spinnerCompany, spinnerRole, spinnerShop);
    }
    // Turns the numeric ID into its full resource name in package:id/entry form, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
