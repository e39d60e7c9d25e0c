/*
 * Holds the views of the simpler journal line dialog: account code, id and name, debit and credit
 * amounts, a description field and a validation message. The fields are typed as plain EditText,
 * so any EditText subclass in the layout satisfies the lookup. It uses the same id names as the
 * other journal line binding, which lets code fill either dialog field by field. inflate always
 * hands its result to bind. bind either returns a fully populated instance or throws, naming the
 * first id in its order that the layout lacks.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;

/**
 * DialogAddJournalLineSimpleBinding - View binding for dialog_add_journal_line_simple.xml
 * Provides type-safe access to views in the simple journal line dialog
 */
public final class DialogAddJournalLineSimpleBinding implements ViewBinding {
    
    /**
     * Returned by getRoot for the ViewBinding contract; it is the exact view handed to bind, not a
     * copy.
     */
    @NonNull
    private final LinearLayout rootView;
    
    /**
     * All seven view fields are final and set only in the constructor; since bind checks each for
     * null first, users can dereference them without null checks.
     */
    public final EditText etAccountCode;
    public final EditText etAccountId;
    public final EditText etAccountName;
    public final EditText etCreditAmount;
    public final EditText etDebitAmount;
    public final EditText etDescription;
    public final TextView tvValidationError;
    
    private DialogAddJournalLineSimpleBinding(
            @NonNull LinearLayout rootView,
            EditText etAccountCode,
            EditText etAccountId,
            EditText etAccountName,
            EditText etCreditAmount,
            EditText etDebitAmount,
            EditText etDescription,
            TextView tvValidationError) {
        this.rootView = rootView;
        this.etAccountCode = etAccountCode;
        this.etAccountId = etAccountId;
        this.etAccountName = etAccountName;
        this.etCreditAmount = etCreditAmount;
        this.etDebitAmount = etDebitAmount;
        this.etDescription = etDescription;
        this.tvValidationError = tvValidationError;
    }
    
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static DialogAddJournalLineSimpleBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form for dialogs: no parent and no attaching, so the root's layout
        // parameters come from the layout alone and the caller must add getRoot() somewhere.
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static DialogAddJournalLineSimpleBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation always passes false for attaching so that the returned view is the layout
        // root; when attachToParent is true the root is added to parent in a separate step
        // afterwards.
        View root = inflater.inflate(R.layout.dialog_add_journal_line_simple, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static DialogAddJournalLineSimpleBinding bind(@NonNull View rootView) {
        // Updated before every lookup, so when a lookup fails it still holds the id that should be
        // reported.
        int id;
        
        // Each failed lookup jumps past the constructor call to the exception code; the instance
        // is only created after the seventh lookup succeeds. With two views missing, the one
        // checked first, for example etAccountCode before etDescription, is named.
        missingId: {
            id = R.id.etAccountCode;
            EditText etAccountCode = ViewBindings.findChildViewById(rootView, id);
            if (etAccountCode == null) {
                break missingId;
            }
            
            id = R.id.etAccountId;
            EditText etAccountId = ViewBindings.findChildViewById(rootView, id);
            if (etAccountId == null) {
                break missingId;
            }
            
            id = R.id.etAccountName;
            EditText etAccountName = ViewBindings.findChildViewById(rootView, id);
            if (etAccountName == null) {
                break missingId;
            }
            
            id = R.id.etCreditAmount;
            EditText etCreditAmount = ViewBindings.findChildViewById(rootView, id);
            if (etCreditAmount == null) {
                break missingId;
            }
            
            id = R.id.etDebitAmount;
            EditText etDebitAmount = ViewBindings.findChildViewById(rootView, id);
            if (etDebitAmount == null) {
                break missingId;
            }
            
            id = R.id.etDescription;
            EditText etDescription = ViewBindings.findChildViewById(rootView, id);
            if (etDescription == null) {
                break missingId;
            }
            
            id = R.id.tvValidationError;
            TextView tvValidationError = ViewBindings.findChildViewById(rootView, id);
            if (tvValidationError == null) {
                break missingId;
            }
            
            // The cast requires the top view of the layout to be a LinearLayout; any other type
            // throws ClassCastException instead of the missing-view exception.
            return new DialogAddJournalLineSimpleBinding(
                (LinearLayout) rootView,
                etAccountCode,
                etAccountId,
                etAccountName,
                etCreditAmount,
                etDebitAmount,
                etDescription,
                tvValidationError
            );
        }
        // getResourceName turns the numeric id into a name of the form package:id/entry, such as
        // com.bs.erp:id/tvValidationError, which is appended to the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
