/*
 * Gives typed, non-null handles to the fourteen child views of activity_local_market_shop under a
 * LinearLayout root. These include the call, chat and view-cart buttons, a cart bar with summary
 * and total texts, product filters and the product list. Both inflate methods hand the new view
 * tree to bind. bind is the only caller of the private constructor and builds a binding only when
 * all fourteen lookups succeed. Lookups follow the alphabetical order of the ids, not their place
 * in the layout, so the reported view is the first missing one in that order.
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

public final class ActivityLocalMarketShopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final MaterialButton btnCall;

  @NonNull
  public final MaterialButton btnChat;

  @NonNull
  public final MaterialButton btnViewCart;

  @NonNull
  public final LinearLayout cartBar;

  @NonNull
  public final ChipGroup chipProductCategories;

  @NonNull
  public final TextInputEditText etProductSearch;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView rvProducts;

  @NonNull
  public final TextView tvCartSummary;

  @NonNull
  public final TextView tvCartTotal;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvShopSubtitle;

  @NonNull
  public final TextView tvShopTitle;

  /**
   * Reached only from bind, after each of the fourteen views has been found.
   */
  private ActivityLocalMarketShopBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnBack, @NonNull MaterialButton btnCall, @NonNull MaterialButton btnChat, @NonNull MaterialButton btnViewCart, @NonNull LinearLayout cartBar, @NonNull ChipGroup chipProductCategories, @NonNull TextInputEditText etProductSearch, @NonNull ProgressBar progress, @NonNull RecyclerView rvProducts, @NonNull TextView tvCartSummary, @NonNull TextView tvCartTotal, @NonNull TextView tvEmpty, @NonNull TextView tvShopSubtitle, @NonNull TextView tvShopTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCall = btnCall;
    this.btnChat = btnChat;
    this.btnViewCart = btnViewCart;
    this.cartBar = cartBar;
    this.chipProductCategories = chipProductCategories;
    this.etProductSearch = etProductSearch;
    this.progress = progress;
    this.rvProducts = rvProducts;
    this.tvCartSummary = tvCartSummary;
    this.tvCartTotal = tvCartTotal;
    this.tvEmpty = tvEmpty;
    this.tvShopSubtitle = tvShopSubtitle;
    this.tvShopTitle = tvShopTitle;
  }

  /**
   * Returns the LinearLayout root, typed narrower than ViewBinding's View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocalMarketShopBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are dropped and the root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocalMarketShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets the parent shape the root's layout params. The
    // root is attached separately below.
    View root = inflater.inflate(R.layout.activity_local_market_shop, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocalMarketShopBinding bind(@NonNull View rootView) {
    int id;
    // Any lookup that returns null breaks out of this labeled block. id then holds that view's id,
    // and the throw after the block reports it.
    missingId: {
      id = R.id.btnBack;
      // findChildViewById searches below rootView and casts to the declared type. A view with a
      // matching id but another class throws ClassCastException.
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCall;
      MaterialButton btnCall = ViewBindings.findChildViewById(rootView, id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.btnChat;
      MaterialButton btnChat = ViewBindings.findChildViewById(rootView, id);
      if (btnChat == null) {
        break missingId;
      }

      id = R.id.btnViewCart;
      MaterialButton btnViewCart = ViewBindings.findChildViewById(rootView, id);
      if (btnViewCart == null) {
        break missingId;
      }

      // cartBar must be a LinearLayout in the layout for this assignment to work.
      id = R.id.cartBar;
      LinearLayout cartBar = ViewBindings.findChildViewById(rootView, id);
      if (cartBar == null) {
        break missingId;
      }

      id = R.id.chipProductCategories;
      ChipGroup chipProductCategories = ViewBindings.findChildViewById(rootView, id);
      if (chipProductCategories == null) {
        break missingId;
      }

      id = R.id.etProductSearch;
      TextInputEditText etProductSearch = ViewBindings.findChildViewById(rootView, id);
      if (etProductSearch == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rvProducts;
      RecyclerView rvProducts = ViewBindings.findChildViewById(rootView, id);
      if (rvProducts == null) {
        break missingId;
      }

      id = R.id.tvCartSummary;
      TextView tvCartSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvCartSummary == null) {
        break missingId;
      }

      id = R.id.tvCartTotal;
      TextView tvCartTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvCartTotal == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvShopSubtitle;
      TextView tvShopSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShopSubtitle == null) {
        break missingId;
      }

      // Last check; reaching the constructor means none of the fourteen views was missing.
      id = R.id.tvShopTitle;
      TextView tvShopTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShopTitle == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; otherwise it throws
      // ClassCastException.
      return new ActivityLocalMarketShopBinding((LinearLayout) rootView, btnBack, btnCall, btnChat, btnViewCart, cartBar, chipProductCategories, etProductSearch, progress, rvProducts, tvCartSummary, tvCartTotal, tvEmpty, tvShopSubtitle, tvShopTitle);
    }
    // If btnBack and btnCall are found but btnChat is not, id is R.id.btnChat and its full
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
