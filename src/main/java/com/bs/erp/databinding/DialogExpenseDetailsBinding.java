/*
 * Holds typed references to the dialog_expense_details layout: five TextViews (amount, date,
 * description, expense type and status) and a close button, under a LinearLayout root. inflate
 * builds the tree and passes it to bind. bind finds all six views in order and constructs the
 * binding only if none is missing; otherwise it throws with the first missing ID.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;

public final class DialogExpenseDetailsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView amountText;

    /**
     * Typed as AppCompatButton, so the view under btnClose in the layout must be that class or a
     * subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final AppCompatButton btnClose;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView expenseTypeText;

    @NonNull
    public final TextView statusText;

    private DialogExpenseDetailsBinding(@NonNull LinearLayout rootView,
            @NonNull TextView amountText,
            @NonNull AppCompatButton btnClose,
            @NonNull TextView dateText,
            @NonNull TextView descriptionText,
            @NonNull TextView expenseTypeText,
            @NonNull TextView statusText) {
        this.rootView = rootView;
        this.amountText = amountText;
        this.btnClose = btnClose;
        this.dateText = dateText;
        this.descriptionText = descriptionText;
        this.expenseTypeText = expenseTypeText;
        this.statusText = statusText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogExpenseDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogExpenseDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation; a non-null parent only shapes the root's layout params.
        View root = inflater.inflate(R.layout.dialog_expense_details, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it with no
        // check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogExpenseDetailsBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in a fixed order, and the first null one breaks out of this block. Example:
        // if dateText is absent, amountText and btnClose succeed, the third check breaks, and the
        // message names dateText.
        missingId: {
            id = R.id.amountText;
            TextView amountText = ViewBindings.findChildViewById(rootView, id);
            if (amountText == null) {
                break missingId;
            }

            id = R.id.btnClose;
            AppCompatButton btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.dateText;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = R.id.descriptionText;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.expenseTypeText;
            TextView expenseTypeText = ViewBindings.findChildViewById(rootView, id);
            if (expenseTypeText == null) {
                break missingId;
            }

            id = R.id.statusText;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            // Reached only when all six views were found. The root element must be a LinearLayout,
            // or the cast throws ClassCastException.
            return new DialogExpenseDetailsBinding((LinearLayout) rootView, amountText, btnClose,
                    dateText, descriptionText, expenseTypeText, statusText);
        }
        // Reached only via a break. id holds the failing lookup's value, and getResourceName makes
        // it readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
