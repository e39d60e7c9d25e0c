/*
 * Gives typed access to the fragment_sales_pos layout: its ConstraintLayout root and the
 * rvSalesPos RecyclerView. Both inflate overloads build the view tree and pass it to bind, which
 * looks the list up, checks that it exists and wraps both views. bind also works on a tree
 * inflated elsewhere.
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

public final class FragmentSalesPosBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView rvSalesPos;

    private FragmentSalesPosBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView rvSalesPos) {
        this.rootView = rootView;
        this.rvSalesPos = rvSalesPos;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSalesPosBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSalesPosBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false still lets parent supply the root's layout params.
        // Attaching happens separately below, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_sales_pos, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSalesPosBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out to the shared error path below, where id still holds the id
        // that was not found.
        missingId: {
            id = R.id.rvSalesPos;
            RecyclerView rvSalesPos = ViewBindings.findChildViewById(rootView, id);
            if (rvSalesPos == null) {
                break missingId;
            }

            return new FragmentSalesPosBinding((ConstraintLayout) rootView, rvSalesPos);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
