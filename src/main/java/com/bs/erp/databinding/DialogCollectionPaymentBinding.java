/*
 * Holds typed references to the views of the collection-payment dialog layout, whose root is a
 * ScrollView. A caller gets an instance from either inflate overload, which builds the view tree
 * and passes it to bind, or calls bind directly on a tree inflated elsewhere. bind looks up each
 * required child by resource ID and either returns a fully populated binding or throws, so a
 * returned object never carries a null view. The fields point at the same view objects that live
 * in the tree, so changes made through them appear on screen.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogCollectionPaymentBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot; bind casts the given view to ScrollView, so a root of
   * another type fails with ClassCastException, but only after every child lookup has succeeded.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatSpinner accountSpinner;

  @NonNull
  public final TextInputEditText amountEdit;

  @NonNull
  public final TextInputLayout amountLayout;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextInputEditText changeAmountEdit;

  @NonNull
  public final MaterialButton collectButton;

  @NonNull
  public final MaterialAutoCompleteTextView customerNameEdit;

  @NonNull
  public final TextInputEditText customerPhoneEdit;

  @NonNull
  public final TextView fullCollectionNote;

  @NonNull
  public final TextInputEditText notesEdit;

  @NonNull
  public final AppCompatSpinner paymentMethodSpinner;

  @NonNull
  public final MaterialButton printButton;

  @NonNull
  public final TextInputEditText receivedAmountEdit;

  @NonNull
  public final TextInputEditText referenceEdit;

  private DialogCollectionPaymentBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatSpinner accountSpinner, @NonNull TextInputEditText amountEdit,
      @NonNull TextInputLayout amountLayout, @NonNull MaterialButton cancelButton,
      @NonNull TextInputEditText changeAmountEdit, @NonNull MaterialButton collectButton,
      @NonNull MaterialAutoCompleteTextView customerNameEdit,
      @NonNull TextInputEditText customerPhoneEdit, @NonNull TextView fullCollectionNote,
      @NonNull TextInputEditText notesEdit, @NonNull AppCompatSpinner paymentMethodSpinner,
      @NonNull MaterialButton printButton, @NonNull TextInputEditText receivedAmountEdit,
      @NonNull TextInputEditText referenceEdit) {
    this.rootView = rootView;
    this.accountSpinner = accountSpinner;
    this.amountEdit = amountEdit;
    this.amountLayout = amountLayout;
    this.cancelButton = cancelButton;
    this.changeAmountEdit = changeAmountEdit;
    this.collectButton = collectButton;
    this.customerNameEdit = customerNameEdit;
    this.customerPhoneEdit = customerPhoneEdit;
    this.fullCollectionNote = fullCollectionNote;
    this.notesEdit = notesEdit;
    this.paymentMethodSpinner = paymentMethodSpinner;
    this.printButton = printButton;
    this.receivedAmountEdit = receivedAmountEdit;
    this.referenceEdit = referenceEdit;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCollectionPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root is returned detached and its layout
    // parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCollectionPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the returned View is the layout's own root rather
    // than the parent; the parent only supplies layout parameters, and attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.dialog_collection_payment, parent, false);
    // With attachToParent true the parent must be non-null, otherwise parent.addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a required view is missing the root is already in the
    // parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static DialogCollectionPaymentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block: any failed lookup breaks out to the throw below, and the return inside is
    // reached only when all fourteen views were found.
    missingId: {
      // id is set before each lookup so that after a break it still holds the ID that failed;
      // checks run in this fixed order, so only the first absent view is reported, e.g. with
      // amount_edit and notes_edit both missing the message names amount_edit.
      id = R.id.account_spinner;
      // The lookup searches below rootView and is generic, so a view with this ID but of a
      // different class fails with ClassCastException on assignment rather than breaking out.
      AppCompatSpinner accountSpinner = ViewBindings.findChildViewById(rootView, id);
      if (accountSpinner == null) {
        break missingId;
      }

      id = R.id.amount_edit;
      TextInputEditText amountEdit = ViewBindings.findChildViewById(rootView, id);
      if (amountEdit == null) {
        break missingId;
      }

      id = R.id.amount_layout;
      TextInputLayout amountLayout = ViewBindings.findChildViewById(rootView, id);
      if (amountLayout == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.change_amount_edit;
      TextInputEditText changeAmountEdit = ViewBindings.findChildViewById(rootView, id);
      if (changeAmountEdit == null) {
        break missingId;
      }

      id = R.id.collect_button;
      MaterialButton collectButton = ViewBindings.findChildViewById(rootView, id);
      if (collectButton == null) {
        break missingId;
      }

      id = R.id.customer_name_edit;
      MaterialAutoCompleteTextView customerNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (customerNameEdit == null) {
        break missingId;
      }

      id = R.id.customer_phone_edit;
      TextInputEditText customerPhoneEdit = ViewBindings.findChildViewById(rootView, id);
      if (customerPhoneEdit == null) {
        break missingId;
      }

      id = R.id.full_collection_note;
      TextView fullCollectionNote = ViewBindings.findChildViewById(rootView, id);
      if (fullCollectionNote == null) {
        break missingId;
      }

      id = R.id.notes_edit;
      TextInputEditText notesEdit = ViewBindings.findChildViewById(rootView, id);
      if (notesEdit == null) {
        break missingId;
      }

      id = R.id.payment_method_spinner;
      AppCompatSpinner paymentMethodSpinner = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodSpinner == null) {
        break missingId;
      }

      id = R.id.print_button;
      MaterialButton printButton = ViewBindings.findChildViewById(rootView, id);
      if (printButton == null) {
        break missingId;
      }

      id = R.id.received_amount_edit;
      TextInputEditText receivedAmountEdit = ViewBindings.findChildViewById(rootView, id);
      if (receivedAmountEdit == null) {
        break missingId;
      }

      id = R.id.reference_edit;
      TextInputEditText referenceEdit = ViewBindings.findChildViewById(rootView, id);
      if (referenceEdit == null) {
        break missingId;
      }

      // The cast holds when the tree came from inflate, because the layout root is a ScrollView;
      // all fourteen views go to the constructor in its parameter order.
      return new DialogCollectionPaymentBinding((ScrollView) rootView, accountSpinner, amountEdit,
          amountLayout, cancelButton, changeAmountEdit, collectButton, customerNameEdit,
          customerPhoneEdit, fullCollectionNote, notesEdit, paymentMethodSpinner, printButton,
          receivedAmountEdit, referenceEdit);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException instead of returning null, so callers
    // never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
