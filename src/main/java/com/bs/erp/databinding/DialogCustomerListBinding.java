/*
 * Wraps the dialog_customer_list layout in one object with typed fields: a cancel button, a
 * RecyclerView and a search field under a LinearLayout root. inflate builds the layout and passes
 * its root to bind. bind finds the three views in order and either constructs the instance or
 * throws, naming the first ID it could not find.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogCustomerListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton cancelButton;

    @NonNull
    public final RecyclerView customerList;

    @NonNull
    public final TextInputEditText customerSearchInput;

    private DialogCustomerListBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialButton cancelButton,
            @NonNull RecyclerView customerList,
            @NonNull TextInputEditText customerSearchInput) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.customerList = customerList;
        this.customerSearchInput = customerSearchInput;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCustomerListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCustomerListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation; parent only supplies layout params. The separate
        // addView call below does the attaching when attachToParent is true, and that call needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.dialog_customer_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCustomerListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // R.id.cancel_button is also looked up by other bindings. Because the search stays
            // inside this rootView, a view with the same ID in another layout's tree is never
            // matched.
            id = R.id.cancel_button;
            MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.customer_list;
            RecyclerView customerList = ViewBindings.findChildViewById(rootView, id);
            if (customerList == null) {
                break missingId;
            }

            id = R.id.customer_search_input;
            TextInputEditText customerSearchInput = ViewBindings.findChildViewById(rootView, id);
            if (customerSearchInput == null) {
                break missingId;
            }

            // The cast fails with ClassCastException unless the layout's root element is a
            // LinearLayout, the type of the rootView field.
            return new DialogCustomerListBinding((LinearLayout) rootView, cancelButton, customerList,
                    customerSearchInput);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
