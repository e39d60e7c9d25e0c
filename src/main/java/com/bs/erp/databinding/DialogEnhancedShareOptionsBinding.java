/*
 * Gives typed access to the dialog_enhanced_share_options layout: the RecyclerView
 * available_apps_recycler plus cancel, share-all-options and share-email buttons, under a
 * LinearLayout root. inflate creates the tree and calls bind. bind finds the four views in order
 * and either returns the binding or throws, naming the first ID it could not find.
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

public final class DialogEnhancedShareOptionsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView availableAppsRecycler;

    @NonNull
    public final MaterialButton cancelButton;

    @NonNull
    public final MaterialButton shareAllOptionsButton;

    @NonNull
    public final MaterialButton shareEmailButton;

    private DialogEnhancedShareOptionsBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView availableAppsRecycler,
            @NonNull MaterialButton cancelButton,
            @NonNull MaterialButton shareAllOptionsButton,
            @NonNull MaterialButton shareEmailButton) {
        this.rootView = rootView;
        this.availableAppsRecycler = availableAppsRecycler;
        this.cancelButton = cancelButton;
        this.shareAllOptionsButton = shareAllOptionsButton;
        this.shareEmailButton = shareEmailButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogEnhancedShareOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEnhancedShareOptionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here; parent only supplies layout params, and addView below
        // attaches when the flag is set.
        View root = inflater.inflate(R.layout.dialog_enhanced_share_options, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogEnhancedShareOptionsBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still set to that view's ID.
        // Example: if share_email_button is absent, the first three lookups succeed, the fourth
        // breaks, and the message names share_email_button.
        missingId: {
            id = R.id.available_apps_recycler;
            RecyclerView availableAppsRecycler = ViewBindings.findChildViewById(rootView, id);
            if (availableAppsRecycler == null) {
                break missingId;
            }

            id = R.id.cancel_button;
            MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.share_all_options_button;
            MaterialButton shareAllOptionsButton = ViewBindings.findChildViewById(rootView, id);
            if (shareAllOptionsButton == null) {
                break missingId;
            }

            id = R.id.share_email_button;
            MaterialButton shareEmailButton = ViewBindings.findChildViewById(rootView, id);
            if (shareEmailButton == null) {
                break missingId;
            }

            // Reached only when all four views were found. The cast requires the root element to
            // be a LinearLayout.
            return new DialogEnhancedShareOptionsBinding((LinearLayout) rootView, availableAppsRecycler,
                    cancelButton, shareAllOptionsButton, shareEmailButton);
        }
        // getResourceName converts the failing numeric id into its package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
