/*
 * Gives typed access to the fragment_settings screen: the currency, VAT and profit margin fields
 * with their TextInputLayout wrappers, plus the save button, all under a ConstraintLayout root.
 * The inflate overloads create the tree and delegate to bind. bind resolves the seven children one
 * after another and builds the object only when every one is found. The fields are final and set
 * once, so a binding stays tied to the tree it was made from.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentSettingsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextInputLayout ProfitMarginLayout;

    @NonNull
    public final AutoCompleteTextView currencyInput;

    @NonNull
    public final TextInputLayout currencyLayout;

    @NonNull
    public final TextInputEditText profitMarginInput;

    @NonNull
    public final MaterialButton saveSettingsButton;

    @NonNull
    public final TextInputEditText vatInput;

    @NonNull
    public final TextInputLayout vatLayout;

    /**
     * Private, so instances come only from bind, which passes each view after checking it is
     * non-null.
     */
    private FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextInputLayout ProfitMarginLayout, @NonNull AutoCompleteTextView currencyInput,
            @NonNull TextInputLayout currencyLayout, @NonNull TextInputEditText profitMarginInput,
            @NonNull MaterialButton saveSettingsButton, @NonNull TextInputEditText vatInput,
            @NonNull TextInputLayout vatLayout) {
        this.rootView = rootView;
        this.ProfitMarginLayout = ProfitMarginLayout;
        this.currencyInput = currencyInput;
        this.currencyLayout = currencyLayout;
        this.profitMarginInput = profitMarginInput;
        this.saveSettingsButton = saveSettingsButton;
        this.vatInput = vatInput;
        this.vatLayout = vatLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is forced to false here, so parent only supplies layout params. When
        // attachToParent is true the root is added to parent afterwards, which requires parent to
        // be non-null.
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before searching, so breaking out of this block leaves id on the first
        // view that was missing.
        missingId: {
            id = R.id.Profit_margin_layout;
            TextInputLayout ProfitMarginLayout = ViewBindings.findChildViewById(rootView, id);
            if (ProfitMarginLayout == null) {
                break missingId;
            }

            // Order matters only for the message: if both currency_input and vat_input are absent,
            // the block stops at currency_input and that is the id reported.
            id = R.id.currency_input;
            AutoCompleteTextView currencyInput = ViewBindings.findChildViewById(rootView, id);
            if (currencyInput == null) {
                break missingId;
            }

            id = R.id.currency_layout;
            TextInputLayout currencyLayout = ViewBindings.findChildViewById(rootView, id);
            if (currencyLayout == null) {
                break missingId;
            }

            id = R.id.profit_margin_input;
            TextInputEditText profitMarginInput = ViewBindings.findChildViewById(rootView, id);
            if (profitMarginInput == null) {
                break missingId;
            }

            id = R.id.save_settings_button;
            MaterialButton saveSettingsButton = ViewBindings.findChildViewById(rootView, id);
            if (saveSettingsButton == null) {
                break missingId;
            }

            id = R.id.vat_input;
            TextInputEditText vatInput = ViewBindings.findChildViewById(rootView, id);
            if (vatInput == null) {
                break missingId;
            }

            id = R.id.vat_layout;
            TextInputLayout vatLayout = ViewBindings.findChildViewById(rootView, id);
            if (vatLayout == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; any other root type fails this cast with
            // ClassCastException.
            return new FragmentSettingsBinding((ConstraintLayout) rootView, ProfitMarginLayout,
                    currencyInput, currencyLayout, profitMarginInput, saveSettingsButton, vatInput,
                    vatLayout);
        }
        // getResourceName gives the package:type/entry form. A missing save button therefore
        // yields a message ending in com.bs.erp:id/save_settings_button.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
