/*
 * Gives typed access to the eleven child views of the dialog_add_customer layout under a
 * LinearLayout root. Four inputs (barcode, customer name, email and phone) each have both a
 * TextInputEditText field and a TextInputLayout field with separate ids, and there are three
 * MaterialButtons. Both inflate overloads end in bind. bind finds every view by id in a fixed
 * order and returns a binding only when all eleven exist, throwing otherwise.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogAddCustomerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * barcodeLayout below is a separate lookup with its own id, so both ids must be present for bind
   * to succeed.
   */
  @NonNull
  public final TextInputEditText barcodeInput;

  @NonNull
  public final TextInputLayout barcodeLayout;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextInputEditText customerNameInput;

  @NonNull
  public final TextInputLayout customerNameLayout;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextInputEditText phoneInput;

  @NonNull
  public final TextInputLayout phoneLayout;

  /**
   * Three buttons are bound here: save, cancel and scan barcode. This class only exposes them and
   * sets no click handling.
   */
  @NonNull
  public final MaterialButton saveCustomerButton;

  @NonNull
  public final MaterialButton scanBarcodeButton;

  /**
   * Private so instances come only from bind; the argument order must match bind's final call.
   */
  private DialogAddCustomerBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText barcodeInput, @NonNull TextInputLayout barcodeLayout,
      @NonNull MaterialButton cancelButton, @NonNull TextInputEditText customerNameInput,
      @NonNull TextInputLayout customerNameLayout, @NonNull TextInputEditText emailInput,
      @NonNull TextInputLayout emailLayout, @NonNull TextInputEditText phoneInput,
      @NonNull TextInputLayout phoneLayout, @NonNull MaterialButton saveCustomerButton,
      @NonNull MaterialButton scanBarcodeButton) {
    this.rootView = rootView;
    this.barcodeInput = barcodeInput;
    this.barcodeLayout = barcodeLayout;
    this.cancelButton = cancelButton;
    this.customerNameInput = customerNameInput;
    this.customerNameLayout = customerNameLayout;
    this.emailInput = emailInput;
    this.emailLayout = emailLayout;
    this.phoneInput = phoneInput;
    this.phoneLayout = phoneLayout;
    this.saveCustomerButton = saveCustomerButton;
    this.scanBarcodeButton = scanBarcodeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with attach set to false lets the inflater build fitting layout params,
    // and the addView below attaches it. That step needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_add_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddCustomerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.barcode_input;
      TextInputEditText barcodeInput = ViewBindings.findChildViewById(rootView, id);
      if (barcodeInput == null) {
        break missingId;
      }

      id = R.id.barcode_layout;
      TextInputLayout barcodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (barcodeLayout == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.customer_name_input;
      TextInputEditText customerNameInput = ViewBindings.findChildViewById(rootView, id);
      if (customerNameInput == null) {
        break missingId;
      }

      id = R.id.customer_name_layout;
      TextInputLayout customerNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (customerNameLayout == null) {
        break missingId;
      }

      id = R.id.email_input;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.email_layout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.phone_input;
      TextInputEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.phone_layout;
      TextInputLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.save_customer_button;
      MaterialButton saveCustomerButton = ViewBindings.findChildViewById(rootView, id);
      if (saveCustomerButton == null) {
        break missingId;
      }

      id = R.id.scan_barcode_button;
      MaterialButton scanBarcodeButton = ViewBindings.findChildViewById(rootView, id);
      if (scanBarcodeButton == null) {
        break missingId;
      }

      // The root passed to bind must be a LinearLayout, or this cast throws ClassCastException
      // after all children were found.
      return new DialogAddCustomerBinding((LinearLayout) rootView, barcodeInput, barcodeLayout,
          cancelButton, customerNameInput, customerNameLayout, emailInput, emailLayout, phoneInput,
          phoneLayout, saveCustomerButton, scanBarcodeButton);
    }
    // id still holds the value set just before the failed lookup, so the message names exactly the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
