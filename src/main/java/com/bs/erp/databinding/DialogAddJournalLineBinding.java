/*
 * Wraps the journal line dialog's views in one object, so callers can read and fill the account,
 * amount and description fields and the validation text through final fields instead of repeated
 * lookups. Both inflate overloads end in bind. bind finds every required child by id in a fixed
 * order and builds the instance through the private constructor only when all seven were found. A
 * caller therefore gets either an object with every view present or an exception naming the first
 * id that was not found. Nothing is cached or shared between instances.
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
import com.google.android.material.textfield.TextInputEditText;

/**
 * DialogAddJournalLineBinding - View binding for dialog_add_journal_line.xml
 * Provides type-safe access to views in the journal line dialog
 */
public final class DialogAddJournalLineBinding implements ViewBinding {
    
    /**
     * Private and reachable only through getRoot, which the ViewBinding interface requires; it is
     * the same view that was passed to bind, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;
    
    /**
     * Each view field is assigned once in the constructor, and because bind constructs only after
     * every lookup succeeded, none of them is null on a built instance.
     */
    public final TextInputEditText etAccountCode;
    public final TextInputEditText etAccountId;
    public final TextInputEditText etAccountName;
    public final TextInputEditText etCreditAmount;
    public final TextInputEditText etDebitAmount;
    public final TextInputEditText etDescription;
    public final TextView tvValidationError;
    
    private DialogAddJournalLineBinding(
            @NonNull LinearLayout rootView,
            TextInputEditText etAccountCode,
            TextInputEditText etAccountId,
            TextInputEditText etAccountName,
            TextInputEditText etCreditAmount,
            TextInputEditText etDebitAmount,
            TextInputEditText etDescription,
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
    public static DialogAddJournalLineBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with false means the layout is inflated without parent layout parameters
        // and stays detached; the caller places getRoot() into the dialog itself.
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static DialogAddJournalLineBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent goes to the inflater only so its layout parameters apply. Attaching is left
        // false here and done by addView below, so root is always the layout's own top view, never
        // the parent.
        View root = inflater.inflate(R.layout.dialog_add_journal_line, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static DialogAddJournalLineBinding bind(@NonNull View rootView) {
        // Holds the id being searched; it is set before each lookup so that, after a break, it
        // still names the view that was missing.
        int id;
        
        // Labeled block: any failed lookup breaks out to the error path below, and the return
        // inside is reached only when all seven views exist. Checks run in the listed order, so if
        // etAccountId and etDescription were both absent, only etAccountId would be reported.
        missingId: {
            id = R.id.etAccountCode;
            TextInputEditText etAccountCode = ViewBindings.findChildViewById(rootView, id);
            if (etAccountCode == null) {
                break missingId;
            }
            
            id = R.id.etAccountId;
            TextInputEditText etAccountId = ViewBindings.findChildViewById(rootView, id);
            if (etAccountId == null) {
                break missingId;
            }
            
            id = R.id.etAccountName;
            TextInputEditText etAccountName = ViewBindings.findChildViewById(rootView, id);
            if (etAccountName == null) {
                break missingId;
            }
            
            id = R.id.etCreditAmount;
            TextInputEditText etCreditAmount = ViewBindings.findChildViewById(rootView, id);
            if (etCreditAmount == null) {
                break missingId;
            }
            
            id = R.id.etDebitAmount;
            TextInputEditText etDebitAmount = ViewBindings.findChildViewById(rootView, id);
            if (etDebitAmount == null) {
                break missingId;
            }
            
            id = R.id.etDescription;
            TextInputEditText etDescription = ViewBindings.findChildViewById(rootView, id);
            if (etDescription == null) {
                break missingId;
            }
            
            id = R.id.tvValidationError;
            TextView tvValidationError = ViewBindings.findChildViewById(rootView, id);
            if (tvValidationError == null) {
                break missingId;
            }
            
            // The cast assumes the layout's top view is a LinearLayout; binding a view of another
            // type throws ClassCastException here.
            return new DialogAddJournalLineBinding(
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
        // Turns the numeric id of the missing view into its package-qualified resource name, such
        // as com.bs.erp:id/etDebitAmount, so the exception text says which view the layout lacks.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
