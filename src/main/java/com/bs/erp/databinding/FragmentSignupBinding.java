/*
 * Gives typed access to the fragment_signup layout: a user list, an add-user button and an
 * included quota bar, all under a ConstraintLayout root. bind finds each child under the root. For
 * the included bar it wraps the found view in IncludeSubscriptionQuotaBarBinding, so callers reach
 * the bar through quotaHeader. The inflate overloads create the tree and end in bind.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentSignupBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FloatingActionButton fabAddUser;

    /**
     * Holds a nested binding rather than a view; bind builds it from the view found under
     * quota_header.
     */
    @NonNull
    public final IncludeSubscriptionQuotaBarBinding quotaHeader;

    @NonNull
    public final RecyclerView userList;

    private FragmentSignupBinding(@NonNull ConstraintLayout rootView,
            @NonNull FloatingActionButton fabAddUser,
            @NonNull IncludeSubscriptionQuotaBarBinding quotaHeader,
            @NonNull RecyclerView userList) {
        this.rootView = rootView;
        this.fabAddUser = fabAddUser;
        this.quotaHeader = quotaHeader;
        this.userList = userList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, parent must be non-null because the root is added to it after
        // inflation.
        View root = inflater.inflate(R.layout.fragment_signup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSignupBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.fab_add_user;
            FloatingActionButton fabAddUser = ViewBindings.findChildViewById(rootView, id);
            if (fabAddUser == null) {
                break missingId;
            }

            id = R.id.quota_header;
            // The include's id is looked up as a plain View because only its presence is checked
            // here. The view is then handed to IncludeSubscriptionQuotaBarBinding.bind.
            View quotaHeader = ViewBindings.findChildViewById(rootView, id);
            if (quotaHeader == null) {
                break missingId;
            }
            IncludeSubscriptionQuotaBarBinding binding_quotaHeader = IncludeSubscriptionQuotaBarBinding.bind(quotaHeader);

            // user_list is searched only after the quota bar has been bound, so a missing bar is
            // reported before a missing list.
            id = R.id.user_list;
            RecyclerView userList = ViewBindings.findChildViewById(rootView, id);
            if (userList == null) {
                break missingId;
            }

            return new FragmentSignupBinding((ConstraintLayout) rootView, fabAddUser,
                    binding_quotaHeader, userList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
