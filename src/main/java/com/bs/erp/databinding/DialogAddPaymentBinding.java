/*
 * Holds the eleven views of the add payment dialog: amount, description, notes, party name, party
 * phone and reference fields, three spinners for party type, payment method and payment type, and
 * the add and cancel buttons. inflate builds the view tree and passes it to bind. bind looks each
 * view up in alphabetical field order and constructs the binding only when none is missing.
 * Nothing is configured here: spinners have no adapters, the auto-complete field has no
 * suggestions and the buttons have no listeners. Whoever inflates the dialog must set these up
 * through the public fields.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

/**
 * DialogAddPaymentBinding - View binding for dialog_add_payment.xml
 * Provides type-safe access to views in the add payment dialog
 */
public final class DialogAddPaymentBinding implements ViewBinding {
    
    /**
     * The dialog's top view, exposed through getRoot so it can be set as the content of a dialog;
     * it is the view passed to bind.
     */
    @NonNull
    private final LinearLayout rootView;
    
    /**
     * Each field is final and set once; bind only calls the constructor after every lookup
     * returned non-null, so a built instance has all eleven views.
     */
    public final AppCompatEditText amountEditText;
    /**
     * Both buttons are bare views here; click handling, such as saving the payment or dismissing,
     * has to be attached by the caller.
     */
    public final AppCompatButton btnAddPayment;
    public final AppCompatButton btnCancel;
    public final AppCompatEditText descriptionEditText;
    public final AppCompatEditText notesEditText;
    /**
     * A Material auto-complete text view rather than a plain edit field, so a caller can give it
     * an adapter of party names to suggest; none is set in this class.
     */
    public final MaterialAutoCompleteTextView partyNameEditText;
    public final AppCompatEditText partyPhoneEditText;
    /**
     * The three spinners are bound without entries; the caller must supply adapters before their
     * selections mean anything.
     */
    public final AppCompatSpinner partyTypeSpinner;
    public final AppCompatSpinner paymentMethodSpinner;
    public final AppCompatSpinner paymentTypeSpinner;
    public final AppCompatEditText referenceNumberEditText;
    
    private DialogAddPaymentBinding(
            @NonNull LinearLayout rootView,
            AppCompatEditText amountEditText,
            AppCompatButton btnAddPayment,
            AppCompatButton btnCancel,
            AppCompatEditText descriptionEditText,
            AppCompatEditText notesEditText,
            MaterialAutoCompleteTextView partyNameEditText,
            AppCompatEditText partyPhoneEditText,
            AppCompatSpinner partyTypeSpinner,
            AppCompatSpinner paymentMethodSpinner,
            AppCompatSpinner paymentTypeSpinner,
            AppCompatEditText referenceNumberEditText) {
        this.rootView = rootView;
        this.amountEditText = amountEditText;
        this.btnAddPayment = btnAddPayment;
        this.btnCancel = btnCancel;
        this.descriptionEditText = descriptionEditText;
        this.notesEditText = notesEditText;
        this.partyNameEditText = partyNameEditText;
        this.partyPhoneEditText = partyPhoneEditText;
        this.partyTypeSpinner = partyTypeSpinner;
        this.paymentMethodSpinner = paymentMethodSpinner;
        this.paymentTypeSpinner = paymentTypeSpinner;
        this.referenceNumberEditText = referenceNumberEditText;
    }
    
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static DialogAddPaymentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching: the layout gets no parent layout parameters and the caller
        // decides where getRoot() goes.
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static DialogAddPaymentBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches directly, so the inflater returns the layout's own root; when
        // attachToParent is true it is added to parent in a second step.
        View root = inflater.inflate(R.layout.dialog_add_payment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static DialogAddPaymentBinding bind(@NonNull View rootView) {
        // Set to each id before its lookup so that, after a break, it identifies the view that was
        // not found.
        int id;
        
        // Any lookup that returns null breaks out to the error path; the return below runs only
        // when all eleven views were found. The order is fixed, so with both btnCancel and
        // paymentTypeSpinner missing, btnCancel is the one reported.
        missingId: {
            id = R.id.amountEditText;
            AppCompatEditText amountEditText = ViewBindings.findChildViewById(rootView, id);
            if (amountEditText == null) {
                break missingId;
            }
            
            id = R.id.btnAddPayment;
            AppCompatButton btnAddPayment = ViewBindings.findChildViewById(rootView, id);
            if (btnAddPayment == null) {
                break missingId;
            }
            
            id = R.id.btnCancel;
            AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }
            
            id = R.id.descriptionEditText;
            AppCompatEditText descriptionEditText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionEditText == null) {
                break missingId;
            }
            
            id = R.id.notesEditText;
            AppCompatEditText notesEditText = ViewBindings.findChildViewById(rootView, id);
            if (notesEditText == null) {
                break missingId;
            }
            
            id = R.id.partyNameEditText;
            // The generic lookup result is cast to the declared type at this assignment, so a view
            // of another class under this id throws ClassCastException rather than being reported
            // as missing.
            MaterialAutoCompleteTextView partyNameEditText = ViewBindings.findChildViewById(rootView, id);
            if (partyNameEditText == null) {
                break missingId;
            }
            
            id = R.id.partyPhoneEditText;
            AppCompatEditText partyPhoneEditText = ViewBindings.findChildViewById(rootView, id);
            if (partyPhoneEditText == null) {
                break missingId;
            }
            
            id = R.id.partyTypeSpinner;
            AppCompatSpinner partyTypeSpinner = ViewBindings.findChildViewById(rootView, id);
            if (partyTypeSpinner == null) {
                break missingId;
            }
            
            id = R.id.paymentMethodSpinner;
            AppCompatSpinner paymentMethodSpinner = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodSpinner == null) {
                break missingId;
            }
            
            id = R.id.paymentTypeSpinner;
            AppCompatSpinner paymentTypeSpinner = ViewBindings.findChildViewById(rootView, id);
            if (paymentTypeSpinner == null) {
                break missingId;
            }
            
            id = R.id.referenceNumberEditText;
            AppCompatEditText referenceNumberEditText = ViewBindings.findChildViewById(rootView, id);
            if (referenceNumberEditText == null) {
                break missingId;
            }
            
            // The top view is cast to LinearLayout; a layout whose root has another type fails
            // here with ClassCastException.
            return new DialogAddPaymentBinding(
                (LinearLayout) rootView,
                amountEditText,
                btnAddPayment,
                btnCancel,
                descriptionEditText,
                notesEditText,
                partyNameEditText,
                partyPhoneEditText,
                partyTypeSpinner,
                paymentMethodSpinner,
                paymentTypeSpinner,
                referenceNumberEditText
            );
        }
        // The missing id is converted to its full resource name, such as
        // com.bs.erp:id/notesEditText, and put into the exception message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
