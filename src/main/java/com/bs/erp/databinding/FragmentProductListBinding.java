/*
 * Binds the fragment_product_list layout: a CoordinatorLayout root holding an app bar, a search
 * view, a camera preview with a scan button, a filter card with header, body, summary and toggle
 * views, a loyalty dropdown, a product list and a floating button. Inflation and binding follow
 * the same path as the other bindings, with bind as the single place instances are made. One
 * child, company_shop_filter, is found as a plain View and handed to
 * IncludeCompanyShopFilterBinding.bind. The resulting nested binding is stored instead of the
 * view, so callers reach that section through the nested object.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.camera.view.PreviewView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

public final class FragmentProductListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final PreviewView cameraPreview;

  /**
   * Holds a nested binding rather than a view; bind builds it from the view with ID
   * company_shop_filter.
   */
  @NonNull
  public final IncludeCompanyShopFilterBinding companyShopFilter;

  @NonNull
  public final FloatingActionButton fabProduct;

  @NonNull
  public final LinearLayout filterBody;

  @NonNull
  public final MaterialCardView filterCard;

  @NonNull
  public final LinearLayout filterHeader;

  @NonNull
  public final TextView filterSummaryText;

  @NonNull
  public final TextView filterToggle;

  @NonNull
  public final MaterialAutoCompleteTextView loyaltyFilter;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final MaterialButton scanButton;

  @NonNull
  public final SearchView searchView;

  private FragmentProductListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull PreviewView cameraPreview,
      @NonNull IncludeCompanyShopFilterBinding companyShopFilter,
      @NonNull FloatingActionButton fabProduct, @NonNull LinearLayout filterBody,
      @NonNull MaterialCardView filterCard, @NonNull LinearLayout filterHeader,
      @NonNull TextView filterSummaryText, @NonNull TextView filterToggle,
      @NonNull MaterialAutoCompleteTextView loyaltyFilter, @NonNull RecyclerView recycler,
      @NonNull MaterialButton scanButton, @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.cameraPreview = cameraPreview;
    this.companyShopFilter = companyShopFilter;
    this.fabProduct = fabProduct;
    this.filterBody = filterBody;
    this.filterCard = filterCard;
    this.filterHeader = filterHeader;
    this.filterSummaryText = filterSummaryText;
    this.filterToggle = filterToggle;
    this.loyaltyFilter = loyaltyFilter;
    this.recycler = recycler;
    this.scanButton = scanButton;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attachment happens through the addView call below
    // when attachToParent is true, and that call then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductListBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before searching, so a break leaves id naming the first view that
    // was not found, and later views are not searched.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.camera_preview;
      PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.company_shop_filter;
      // Looked up as a plain View because only the nested bind needs it. The null check comes
      // first so that the nested bind is given the view only once it is known to exist.
      View companyShopFilter = ViewBindings.findChildViewById(rootView, id);
      if (companyShopFilter == null) {
        break missingId;
      }
      // Called as soon as the view is found, before the remaining lookups, so its result is
      // discarded if a later view such as searchView is missing.
      IncludeCompanyShopFilterBinding binding_companyShopFilter = IncludeCompanyShopFilterBinding.bind(companyShopFilter);

      // The resource ID is fab_Product with a capital P while the field is fabProduct, so a layout
      // using a different spelling of the ID fails this lookup.
      id = R.id.fab_Product;
      FloatingActionButton fabProduct = ViewBindings.findChildViewById(rootView, id);
      if (fabProduct == null) {
        break missingId;
      }

      id = R.id.filter_body;
      LinearLayout filterBody = ViewBindings.findChildViewById(rootView, id);
      if (filterBody == null) {
        break missingId;
      }

      id = R.id.filter_card;
      MaterialCardView filterCard = ViewBindings.findChildViewById(rootView, id);
      if (filterCard == null) {
        break missingId;
      }

      id = R.id.filter_header;
      LinearLayout filterHeader = ViewBindings.findChildViewById(rootView, id);
      if (filterHeader == null) {
        break missingId;
      }

      id = R.id.filter_summary_text;
      TextView filterSummaryText = ViewBindings.findChildViewById(rootView, id);
      if (filterSummaryText == null) {
        break missingId;
      }

      id = R.id.filter_toggle;
      TextView filterToggle = ViewBindings.findChildViewById(rootView, id);
      if (filterToggle == null) {
        break missingId;
      }

      id = R.id.loyalty_filter;
      MaterialAutoCompleteTextView loyaltyFilter = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyFilter == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.scan_button;
      MaterialButton scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // Passes the nested binding, not the raw company_shop_filter view. It also casts the root to
      // CoordinatorLayout, which throws ClassCastException if the layout's top element has another
      // type.
      return new FragmentProductListBinding((CoordinatorLayout) rootView, appbar, cameraPreview,
          binding_companyShopFilter, fabProduct, filterBody, filterCard, filterHeader,
          filterSummaryText, filterToggle, loyaltyFilter, recycler, scanButton, searchView);
    }
    // Reached only through a break, so id names the missing view; getResourceName turns it into a
    // readable name for the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
