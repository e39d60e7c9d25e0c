/*
 * Holds the views of the add supplier dialog: name, company, contact person, phone, email,
 * address, payment terms, credit limit and notes inputs, the credit limit's own input layout, a
 * title text and the save and cancel buttons. The layout's ids use underscores while the fields
 * use camel case, for example R.id.company_name_input fills companyNameInput. inflate always ends
 * in bind. bind checks the thirteen ids in a fixed order and constructs the object only when all
 * are present. Otherwise it throws with the name of the first id it could not find. No listeners
 * or text are set here.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * DialogAddSupplierBinding - View binding for dialog_add_supplier.xml
 * Provides type-safe access to views in the add supplier dialog
 */
public final class DialogAddSupplierBinding implements ViewBinding {
    
    /**
     * The dialog's top view, returned by getRoot; it is the same object given to bind.
     */
    @NonNull
    private final LinearLayout rootView;
    
    /**
     * All thirteen view fields are final and filled in the constructor; bind guarantees each is
     * non-null before construction.
     */
    public final TextInputEditText addressInput;
    public final MaterialButton btnCancel;
    public final MaterialButton btnSave;
    public final TextInputEditText companyNameInput;
    public final TextInputEditText contactPersonInput;
    public final TextInputEditText creditLimitInput;
    /**
     * Bound separately from creditLimitInput so callers can work on the TextInputLayout itself,
     * for example its hint or error state, and not only on the entered text.
     */
    public final TextInputLayout creditLimitLayout;
    /**
     * Exposed so the caller can set the heading text; this class leaves it as the layout defines
     * it.
     */
    public final TextView dialogTitle;
    public final TextInputEditText emailInput;
    public final TextInputEditText notesInput;
    public final TextInputEditText paymentTermsInput;
    public final TextInputEditText phoneInput;
    public final TextInputEditText supplierNameInput;
    
    private DialogAddSupplierBinding(
            @NonNull LinearLayout rootView,
            TextInputEditText addressInput,
            MaterialButton btnCancel,
            MaterialButton btnSave,
            TextInputEditText companyNameInput,
            TextInputEditText contactPersonInput,
            TextInputEditText creditLimitInput,
            TextInputLayout creditLimitLayout,
            TextView dialogTitle,
            TextInputEditText emailInput,
            TextInputEditText notesInput,
            TextInputEditText paymentTermsInput,
            TextInputEditText phoneInput,
            TextInputEditText supplierNameInput) {
        this.rootView = rootView;
        this.addressInput = addressInput;
        this.btnCancel = btnCancel;
        this.btnSave = btnSave;
        this.companyNameInput = companyNameInput;
        this.contactPersonInput = contactPersonInput;
        this.creditLimitInput = creditLimitInput;
        this.creditLimitLayout = creditLimitLayout;
        this.dialogTitle = dialogTitle;
        this.emailInput = emailInput;
        this.notesInput = notesInput;
        this.paymentTermsInput = paymentTermsInput;
        this.phoneInput = phoneInput;
        this.supplierNameInput = supplierNameInput;
    }
    
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static DialogAddSupplierBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, so the caller must add getRoot() to a
        // dialog or container.
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static DialogAddSupplierBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only for its layout parameters; attaching is done separately below
        // so that root always stays the layout's top view.
        View root = inflater.inflate(R.layout.dialog_add_supplier, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static DialogAddSupplierBinding bind(@NonNull View rootView) {
        // Records the id under lookup before each search, so after a break it names the missing
        // view.
        int id;
        
        // Labeled block: each null result breaks out to the exception below, and the object is
        // only built after all thirteen lookups succeed. The order runs alphabetically by field,
        // so address_input is checked first and supplier_name_input last; with several views
        // absent, only the earliest in this order is reported.
        missingId: {
            // The resource ids use underscores, so the exception message shows names like
            // address_input rather than the field names.
            id = R.id.address_input;
            TextInputEditText addressInput = ViewBindings.findChildViewById(rootView, id);
            if (addressInput == null) {
                break missingId;
            }
            
            id = R.id.btn_cancel;
            MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }
            
            id = R.id.btn_save;
            MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }
            
            id = R.id.company_name_input;
            TextInputEditText companyNameInput = ViewBindings.findChildViewById(rootView, id);
            if (companyNameInput == null) {
                break missingId;
            }
            
            id = R.id.contact_person_input;
            TextInputEditText contactPersonInput = ViewBindings.findChildViewById(rootView, id);
            if (contactPersonInput == null) {
                break missingId;
            }
            
            id = R.id.credit_limit_input;
            TextInputEditText creditLimitInput = ViewBindings.findChildViewById(rootView, id);
            if (creditLimitInput == null) {
                break missingId;
            }
            
            id = R.id.credit_limit_layout;
            TextInputLayout creditLimitLayout = ViewBindings.findChildViewById(rootView, id);
            if (creditLimitLayout == null) {
                break missingId;
            }
            
            id = R.id.dialog_title;
            TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (dialogTitle == null) {
                break missingId;
            }
            
            id = R.id.email_input;
            TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
            if (emailInput == null) {
                break missingId;
            }
            
            id = R.id.notes_input;
            TextInputEditText notesInput = ViewBindings.findChildViewById(rootView, id);
            if (notesInput == null) {
                break missingId;
            }
            
            id = R.id.payment_terms_input;
            TextInputEditText paymentTermsInput = ViewBindings.findChildViewById(rootView, id);
            if (paymentTermsInput == null) {
                break missingId;
            }
            
            id = R.id.phone_input;
            TextInputEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
            if (phoneInput == null) {
                break missingId;
            }
            
            id = R.id.supplier_name_input;
            TextInputEditText supplierNameInput = ViewBindings.findChildViewById(rootView, id);
            if (supplierNameInput == null) {
                break missingId;
            }
            
            // The cast requires the layout's top view to be a LinearLayout; any other root type
            // throws ClassCastException here.
            return new DialogAddSupplierBinding(
                (LinearLayout) rootView,
                addressInput,
                btnCancel,
                btnSave,
                companyNameInput,
                contactPersonInput,
                creditLimitInput,
                creditLimitLayout,
                dialogTitle,
                emailInput,
                notesInput,
                paymentTermsInput,
                phoneInput,
                supplierNameInput
            );
        }
        // Converts the missing numeric id into a readable name such as com.bs.erp:id/email_input
        // for the exception message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
