/*
 * Gives typed access to the fragment_shop_display layout: a LinearLayout root holding the shop
 * list RecyclerView and the add-shop floating action button. The inflate overloads build the tree
 * and pass it to bind. bind finds both children and fails with the missing id if either is absent.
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentShopDisplayBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FloatingActionButton fabAddShop;

    @NonNull
    public final RecyclerView shopListRecycler;

    private FragmentShopDisplayBinding(@NonNull LinearLayout rootView,
            @NonNull FloatingActionButton fabAddShop, @NonNull RecyclerView shopListRecycler) {
        this.rootView = rootView;
        this.fabAddShop = fabAddShop;
        this.shopListRecycler = shopListRecycler;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentShopDisplayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentShopDisplayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When parent is given, it only shapes the root's layout params during inflation. The add
        // below runs only when attachToParent is true, and it then needs parent to be non-null.
        View root = inflater.inflate(R.layout.fragment_shop_display, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentShopDisplayBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // fab_add_shop is checked first, so when both children are missing the error names
            // fab_add_shop.
            id = R.id.fab_add_shop;
            FloatingActionButton fabAddShop = ViewBindings.findChildViewById(rootView, id);
            if (fabAddShop == null) {
                break missingId;
            }

            id = R.id.shop_list_recycler;
            RecyclerView shopListRecycler = ViewBindings.findChildViewById(rootView, id);
            if (shopListRecycler == null) {
                break missingId;
            }

            // This root is cast to LinearLayout, so the layout's root element must stay a
            // LinearLayout or the cast throws ClassCastException.
            return new FragmentShopDisplayBinding((LinearLayout) rootView, fabAddShop,
                    shopListRecycler);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
