/*
 * Gives typed, non-null references to the views of the dialog_create_user layout, so calling code
 * can reach them without doing its own lookups. A caller gets an instance from either inflate
 * method, which builds the layout and passes its root to bind. A caller may also call bind
 * directly on a view tree it already holds. bind resolves fifteen child views by ID in a fixed
 * order and constructs the object only when all of them are found; otherwise it throws, naming the
 * first ID it could not find. After construction the references never change.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogCreateUserBinding implements ViewBinding {
    /**
     * Root of the bound tree, kept private and reached only through getRoot. Its ConstraintLayout
     * type matches the cast that bind applies, so a layout with a different root element cannot
     * produce an instance.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextInputEditText companyNameEditText;

    @NonNull
    public final TextInputLayout companyNameLayout;

    @NonNull
    public final TextInputEditText passwordEditText;

    @NonNull
    public final TextInputLayout passwordLayout;

    @NonNull
    public final MaterialAutoCompleteTextView roleTypeInput;

    @NonNull
    public final TextInputLayout roleTypeLayout;

    @NonNull
    public final TextInputEditText shopAddressEditText;

    @NonNull
    public final TextInputLayout shopAddressLayout;

    @NonNull
    public final TextInputEditText shopNameEditText;

    @NonNull
    public final TextInputLayout shopNameLayout;

    @NonNull
    public final MaterialAutoCompleteTextView shopTypeInput;

    @NonNull
    public final TextInputLayout shopTypeLayout;

    @NonNull
    public final MaterialButton signupButton;

    @NonNull
    public final TextInputEditText usernameEditText;

    @NonNull
    public final TextInputLayout usernameLayout;

    /**
     * Private, so instances come only from bind, which has already checked every view for null
     * before calling. The constructor itself checks nothing; it only stores each reference in the
     * field of the same name.
     */
    private DialogCreateUserBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextInputEditText companyNameEditText,
            @NonNull TextInputLayout companyNameLayout,
            @NonNull TextInputEditText passwordEditText,
            @NonNull TextInputLayout passwordLayout,
            @NonNull MaterialAutoCompleteTextView roleTypeInput,
            @NonNull TextInputLayout roleTypeLayout,
            @NonNull TextInputEditText shopAddressEditText,
            @NonNull TextInputLayout shopAddressLayout,
            @NonNull TextInputEditText shopNameEditText,
            @NonNull TextInputLayout shopNameLayout,
            @NonNull MaterialAutoCompleteTextView shopTypeInput,
            @NonNull TextInputLayout shopTypeLayout,
            @NonNull MaterialButton signupButton,
            @NonNull TextInputEditText usernameEditText,
            @NonNull TextInputLayout usernameLayout) {
        this.rootView = rootView;
        this.companyNameEditText = companyNameEditText;
        this.companyNameLayout = companyNameLayout;
        this.passwordEditText = passwordEditText;
        this.passwordLayout = passwordLayout;
        this.roleTypeInput = roleTypeInput;
        this.roleTypeLayout = roleTypeLayout;
        this.shopAddressEditText = shopAddressEditText;
        this.shopAddressLayout = shopAddressLayout;
        this.shopNameEditText = shopNameEditText;
        this.shopNameLayout = shopNameLayout;
        this.shopTypeInput = shopTypeInput;
        this.shopTypeLayout = shopTypeLayout;
        this.signupButton = signupButton;
        this.usernameEditText = usernameEditText;
        this.usernameLayout = usernameLayout;
    }

    /**
     * Returns the root stored at construction, which is the very view bind received; this is how
     * the class meets the ViewBinding contract.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCreateUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCreateUserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, and attaching is done separately by addView
        // below when it is asked for. Passing parent anyway still lets the inflater give the root
        // layout params suited to the parent's type.
        View root = inflater.inflate(R.layout.dialog_create_user, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // without a check and a null parent throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so if a view is missing, the exception is thrown with the
        // root already added to parent.
        return bind(root);
    }

    /**
     * Looks up every required view under rootView and throws if any is absent, so a returned
     * instance always has all fifteen public fields set.
     */
    @NonNull
    public static DialogCreateUserBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the ID whose
        // lookup just failed, and the message below can name it.
        int id;
        // The labeled block is a single exit for every failure: each null check breaks out of it,
        // skipping the remaining lookups and the return. Example: if role_type_input is absent,
        // the four earlier lookups succeed, id becomes R.id.role_type_input, and the break fires.
        // The exception then names that ID, even if later views are missing too.
        missingId: {
            id = R.id.companyNameEditText;
            // findChildViewById searches the descendants of rootView, not rootView itself, and
            // returns null when none has the ID. Its result is cast to the declared type on
            // assignment, so a view of an unrelated class under this ID fails with
            // ClassCastException rather than reaching the null check.
            TextInputEditText companyNameEditText = ViewBindings.findChildViewById(rootView, id);
            if (companyNameEditText == null) {
                break missingId;
            }

            id = R.id.company_name_layout;
            TextInputLayout companyNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (companyNameLayout == null) {
                break missingId;
            }

            id = R.id.passwordEditText;
            TextInputEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
            if (passwordEditText == null) {
                break missingId;
            }

            id = R.id.password_layout;
            TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
            if (passwordLayout == null) {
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

            id = R.id.shopAddressEditText;
            TextInputEditText shopAddressEditText = ViewBindings.findChildViewById(rootView, id);
            if (shopAddressEditText == null) {
                break missingId;
            }

            id = R.id.shop_address_layout;
            TextInputLayout shopAddressLayout = ViewBindings.findChildViewById(rootView, id);
            if (shopAddressLayout == null) {
                break missingId;
            }

            id = R.id.shopNameEditText;
            TextInputEditText shopNameEditText = ViewBindings.findChildViewById(rootView, id);
            if (shopNameEditText == null) {
                break missingId;
            }

            id = R.id.shop_name_layout;
            TextInputLayout shopNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (shopNameLayout == null) {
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

            id = R.id.signupButton;
            MaterialButton signupButton = ViewBindings.findChildViewById(rootView, id);
            if (signupButton == null) {
                break missingId;
            }

            id = R.id.usernameEditText;
            TextInputEditText usernameEditText = ViewBindings.findChildViewById(rootView, id);
            if (usernameEditText == null) {
                break missingId;
            }

            id = R.id.username_layout;
            TextInputLayout usernameLayout = ViewBindings.findChildViewById(rootView, id);
            if (usernameLayout == null) {
                break missingId;
            }

            // The cast requires the layout's root element to be a ConstraintLayout. Any other root
            // type makes bind throw ClassCastException even after every lookup has passed.
            return new DialogCreateUserBinding((ConstraintLayout) rootView, companyNameEditText,
                    companyNameLayout, passwordEditText, passwordLayout, roleTypeInput,
                    roleTypeLayout, shopAddressEditText, shopAddressLayout, shopNameEditText,
                    shopNameLayout, shopTypeInput, shopTypeLayout, signupButton, usernameEditText,
                    usernameLayout);
        }
        // Reached only through a break. getResourceName turns the numeric id into its
        // package:type/entry name, so the message shows a resource name rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
