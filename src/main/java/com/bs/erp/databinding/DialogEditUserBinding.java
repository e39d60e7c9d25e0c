/*
 * Collects the views of the dialog_edit_user layout into final, typed fields. These are the cancel
 * and save buttons, the username and password fields as plain EditText, and the role and shop type
 * inputs, each with a TextInputLayout. inflate creates the tree and defers to bind. bind finds the
 * eight views in a fixed order and constructs the object only when none is missing; otherwise it
 * throws with the first missing ID.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogEditUserBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Declared as a plain Button, so callers see only the Button API, even if the inflated view is
     * a subclass of it.
     */
    @NonNull
    public final Button cancelButton;

    @NonNull
    public final EditText passwordEditText;

    @NonNull
    public final MaterialAutoCompleteTextView roleTypeInput;

    @NonNull
    public final TextInputLayout roleTypeLayout;

    @NonNull
    public final Button saveButton;

    @NonNull
    public final MaterialAutoCompleteTextView shopTypeInput;

    @NonNull
    public final TextInputLayout shopTypeLayout;

    @NonNull
    public final EditText usernameEditText;

    /**
     * Private and only called by bind after every lookup succeeded, so it stores the nine
     * references without checking them.
     */
    private DialogEditUserBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button cancelButton,
            @NonNull EditText passwordEditText,
            @NonNull MaterialAutoCompleteTextView roleTypeInput,
            @NonNull TextInputLayout roleTypeLayout,
            @NonNull Button saveButton,
            @NonNull MaterialAutoCompleteTextView shopTypeInput,
            @NonNull TextInputLayout shopTypeLayout,
            @NonNull EditText usernameEditText) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.passwordEditText = passwordEditText;
        this.roleTypeInput = roleTypeInput;
        this.roleTypeLayout = roleTypeLayout;
        this.saveButton = saveButton;
        this.shopTypeInput = shopTypeInput;
        this.shopTypeLayout = shopTypeLayout;
        this.usernameEditText = usernameEditText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogEditUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEditUserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches. parent, if given, only shapes the root's layout params;
        // attaching is left to the addView call below.
        View root = inflater.inflate(R.layout.dialog_edit_user, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogEditUserBinding bind(@NonNull View rootView) {
        int id;
        // Any null lookup breaks out of this block to the throw below, skipping the remaining
        // lookups, so only the first missing ID is ever reported.
        missingId: {
            id = R.id.cancelButton;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            // R.id.passwordEditText is the same constant that DialogCreateUserBinding looks up.
            // Each binding searches only its own tree, so the two never interfere. Here the view
            // is typed as EditText, which a TextInputEditText also satisfies.
            id = R.id.passwordEditText;
            EditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
            if (passwordEditText == null) {
                break missingId;
            }

            id = R.id.role_type_input;
            MaterialAutoCompleteTextView roleTypeInput = ViewBindings.findChildViewById(rootView, id);
            if (roleTypeInput == null) {
                break missingId;
            }

            id = R.id.role_type_layout;
            TextInputLayout roleTypeLayout = ViewBindings.findChildViewById(rootView, id);
            if (roleTypeLayout == null) {
                break missingId;
            }

            id = R.id.saveButton;
            Button saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.shop_type_input;
            MaterialAutoCompleteTextView shopTypeInput = ViewBindings.findChildViewById(rootView, id);
            if (shopTypeInput == null) {
                break missingId;
            }

            id = R.id.shop_type_layout;
            TextInputLayout shopTypeLayout = ViewBindings.findChildViewById(rootView, id);
            if (shopTypeLayout == null) {
                break missingId;
            }

            id = R.id.usernameEditText;
            EditText usernameEditText = ViewBindings.findChildViewById(rootView, id);
            if (usernameEditText == null) {
                break missingId;
            }

            // The cast requires the layout's root element to be a ConstraintLayout; otherwise
            // ClassCastException is thrown after all eight lookups have passed.
            return new DialogEditUserBinding((ConstraintLayout) rootView, cancelButton,
                    passwordEditText, roleTypeInput, roleTypeLayout, saveButton, shopTypeInput,
                    shopTypeLayout, usernameEditText);
        }
        // Reached only through a break. id still holds the failing lookup's value, and
        // getResourceName turns it into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
