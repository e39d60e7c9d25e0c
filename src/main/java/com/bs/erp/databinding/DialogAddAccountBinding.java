/*
 * Holds typed references to the ten child views of the dialog_add_account layout, whose root is a
 * LinearLayout: six TextInputLayout fields, two MaterialAutoCompleteTextView fields and two
 * MaterialButtons. Both inflate overloads inflate the layout and pass its root to bind. bind
 * resolves every view by id in a fixed order before calling the private constructor, so a binding
 * exists only when all ten were found. The fields are final, so one binding stays tied to the view
 * tree it was built from.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogAddAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the TextInputLayout wrapper rather than the text field, so the entered text is
   * reached through the layout's getEditText.
   */
  @NonNull
  public final TextInputLayout accountCodeInput;

  @NonNull
  public final TextInputLayout accountNameInput;

  /**
   * Found by its own id, separately from accountSubTypeLayout below, and bind needs both ids to be
   * present in the layout.
   */
  @NonNull
  public final MaterialAutoCompleteTextView accountSubTypeInput;

  @NonNull
  public final TextInputLayout accountSubTypeLayout;

  @NonNull
  public final MaterialAutoCompleteTextView accountTypeInput;

  @NonNull
  public final TextInputLayout accountTypeLayout;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextInputLayout descriptionInput;

  @NonNull
  public final TextInputLayout openingBalanceInput;

  @NonNull
  public final MaterialButton saveButton;

  /**
   * Private so that instances come only from bind, after every argument has been found; arguments
   * follow the same order as the call at the end of bind.
   */
  private DialogAddAccountBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout accountCodeInput, @NonNull TextInputLayout accountNameInput,
      @NonNull MaterialAutoCompleteTextView accountSubTypeInput,
      @NonNull TextInputLayout accountSubTypeLayout,
      @NonNull MaterialAutoCompleteTextView accountTypeInput,
      @NonNull TextInputLayout accountTypeLayout, @NonNull MaterialButton cancelButton,
      @NonNull TextInputLayout descriptionInput, @NonNull TextInputLayout openingBalanceInput,
      @NonNull MaterialButton saveButton) {
    this.rootView = rootView;
    this.accountCodeInput = accountCodeInput;
    this.accountNameInput = accountNameInput;
    this.accountSubTypeInput = accountSubTypeInput;
    this.accountSubTypeLayout = accountSubTypeLayout;
    this.accountTypeInput = accountTypeInput;
    this.accountTypeLayout = accountTypeLayout;
    this.cancelButton = cancelButton;
    this.descriptionInput = descriptionInput;
    this.openingBalanceInput = openingBalanceInput;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the inflater create layout params for
    // that parent. The root is then added by hand, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_add_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddAccountBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.account_code_input;
      TextInputLayout accountCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (accountCodeInput == null) {
        break missingId;
      }

      id = R.id.account_name_input;
      TextInputLayout accountNameInput = ViewBindings.findChildViewById(rootView, id);
      if (accountNameInput == null) {
        break missingId;
      }

      id = R.id.account_sub_type_input;
      MaterialAutoCompleteTextView accountSubTypeInput = ViewBindings.findChildViewById(rootView, id);
      if (accountSubTypeInput == null) {
        break missingId;
      }

      id = R.id.account_sub_type_layout;
      TextInputLayout accountSubTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountSubTypeLayout == null) {
        break missingId;
      }

      id = R.id.account_type_input;
      MaterialAutoCompleteTextView accountTypeInput = ViewBindings.findChildViewById(rootView, id);
      if (accountTypeInput == null) {
        break missingId;
      }

      id = R.id.account_type_layout;
      TextInputLayout accountTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountTypeLayout == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.description_input;
      TextInputLayout descriptionInput = ViewBindings.findChildViewById(rootView, id);
      if (descriptionInput == null) {
        break missingId;
      }

      id = R.id.opening_balance_input;
      TextInputLayout openingBalanceInput = ViewBindings.findChildViewById(rootView, id);
      if (openingBalanceInput == null) {
        break missingId;
      }

      id = R.id.save_button;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The root handed to bind must be a LinearLayout, otherwise this cast throws
      // ClassCastException even though every child was found.
      return new DialogAddAccountBinding((LinearLayout) rootView, accountCodeInput, accountNameInput,
          accountSubTypeInput, accountSubTypeLayout, accountTypeInput, accountTypeLayout,
          cancelButton, descriptionInput, openingBalanceInput, saveButton);
    }
    // Reached only by a break, so id holds the one id that was not found; getResourceName gives
    // its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
