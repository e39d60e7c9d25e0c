/*
 * Gives typed, non-null handles to the eight child views of activity_local_market under its
 * LinearLayout root. Both inflate methods end in bind, and bind is the only path to the private
 * constructor. Every field is therefore set once and is never null. bind checks the children in
 * alphabetical order of their ids and stops at the first one that is absent, throwing instead of
 * returning a partial binding.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityLocalMarketBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final MaterialButton btnMyOrders;

  @NonNull
  public final ChipGroup chipShopCategories;

  @NonNull
  public final ChipGroup chipShopTypes;

  @NonNull
  public final TextInputEditText etShopSearch;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView rvShops;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Private, and reached only from bind after every argument has been found.
   */
  private ActivityLocalMarketBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnBack, @NonNull MaterialButton btnMyOrders, @NonNull ChipGroup chipShopCategories, @NonNull ChipGroup chipShopTypes, @NonNull TextInputEditText etShopSearch, @NonNull ProgressBar progress, @NonNull RecyclerView rvShops, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnMyOrders = btnMyOrders;
    this.chipShopCategories = chipShopCategories;
    this.chipShopTypes = chipShopTypes;
    this.etShopSearch = etShopSearch;
    this.progress = progress;
    this.rvShops = rvShops;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocalMarketBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from the XML and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocalMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout params. Attaching happens below, and a
    // null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_local_market, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocalMarketBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block, leaving id set to the view that was not
    // found. Falling out of the block is the only way to reach the throw.
    missingId: {
      id = R.id.btnBack;
      // findChildViewById searches below rootView, and the result is cast to the declared type. A
      // view with this id but another class throws ClassCastException.
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnMyOrders;
      MaterialButton btnMyOrders = ViewBindings.findChildViewById(rootView, id);
      if (btnMyOrders == null) {
        break missingId;
      }

      id = R.id.chipShopCategories;
      ChipGroup chipShopCategories = ViewBindings.findChildViewById(rootView, id);
      if (chipShopCategories == null) {
        break missingId;
      }

      id = R.id.chipShopTypes;
      ChipGroup chipShopTypes = ViewBindings.findChildViewById(rootView, id);
      if (chipShopTypes == null) {
        break missingId;
      }

      id = R.id.etShopSearch;
      TextInputEditText etShopSearch = ViewBindings.findChildViewById(rootView, id);
      if (etShopSearch == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rvShops;
      RecyclerView rvShops = ViewBindings.findChildViewById(rootView, id);
      if (rvShops == null) {
        break missingId;
      }

      // This is the last check, so reaching the return means all eight views were found.
      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; otherwise it throws
      // ClassCastException.
      return new ActivityLocalMarketBinding((LinearLayout) rootView, btnBack, btnMyOrders, chipShopCategories, chipShopTypes, etShopSearch, progress, rvShops, tvEmpty);
    }
    // If btnBack is found but btnMyOrders is not, id is R.id.btnMyOrders and the message carries
    // that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
