/*
 * Turns the dialog_customer_selection layout into an object whose final fields reference six
 * views: a cancel button, a continue button, the mobile input and its layout, the
 * select-existing-customer button and the walking-customer checkbox. Instances come from inflate,
 * which inflates and then calls bind, or from bind called on an existing tree. bind checks all six
 * views and throws on the first one that is missing.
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
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Customer Selection Dialog Binding
 */
public final class DialogCustomerSelectionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton cancelButton;

    @NonNull
    public final MaterialButton continueButton;

    @NonNull
    public final TextInputEditText mobileInput;

    @NonNull
    public final TextInputLayout mobileLayout;

    @NonNull
    public final MaterialButton selectExistingCustomerButton;

    @NonNull
    public final MaterialCheckBox walkingCustomerCheckbox;

    /**
     * Stores references that bind has already checked. Because it is private, no outside code can
     * build an instance holding null views.
     */
    private DialogCustomerSelectionBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialButton cancelButton,
            @NonNull MaterialButton continueButton,
            @NonNull TextInputEditText mobileInput,
            @NonNull TextInputLayout mobileLayout,
            @NonNull MaterialButton selectExistingCustomerButton,
            @NonNull MaterialCheckBox walkingCustomerCheckbox) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.continueButton = continueButton;
        this.mobileInput = mobileInput;
        this.mobileLayout = mobileLayout;
        this.selectExistingCustomerButton = selectExistingCustomerButton;
        this.walkingCustomerCheckbox = walkingCustomerCheckbox;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCustomerSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, so the returned root has no layout params
        // from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCustomerSelectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_customer_selection, parent, false);
        // Attaching is kept out of the inflater call, so this flag alone decides it. With
        // attachToParent true, the parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCustomerSelectionBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id first, then looks up and tests the view, so at a break id always names
        // the view that was missing. Example: with mobile_layout absent, the cancel, continue and
        // mobile_input lookups succeed, the fourth check breaks, and the message names
        // mobile_layout.
        missingId: {
            id = R.id.cancel_button;
            MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.continue_button;
            MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.mobile_input;
            TextInputEditText mobileInput = ViewBindings.findChildViewById(rootView, id);
            if (mobileInput == null) {
                break missingId;
            }

            id = R.id.mobile_layout;
            TextInputLayout mobileLayout = ViewBindings.findChildViewById(rootView, id);
            if (mobileLayout == null) {
                break missingId;
            }

            id = R.id.select_existing_customer_button;
            MaterialButton selectExistingCustomerButton = ViewBindings.findChildViewById(rootView, id);
            if (selectExistingCustomerButton == null) {
                break missingId;
            }

            id = R.id.walking_customer_checkbox;
            MaterialCheckBox walkingCustomerCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (walkingCustomerCheckbox == null) {
                break missingId;
            }

            // Reached only when all six lookups returned non-null. The cast additionally requires
            // the root element to be a LinearLayout.
            return new DialogCustomerSelectionBinding((LinearLayout) rootView, cancelButton,
                    continueButton, mobileInput, mobileLayout, selectExistingCustomerButton,
                    walkingCustomerCheckbox);
        }
        // getResourceName gives a readable package:type/entry string for the failing id, which
        // goes into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
