/*
 * Holds the sales layout, rooted in a ScrollView, and exposes thirty-seven required views as final
 * fields, one of them a nested IncludeCompanyShopFilterBinding. The inflate overloads inflate
 * R.layout.fragment_sales, optionally attach the root to a parent, and pass it to bind, which
 * callers may also use on a view inflated elsewhere. bind looks up each view in a fixed order,
 * binds the included layout as soon as its container is found, and calls the private constructor
 * only after every lookup succeeds. The class never writes text or sets listeners; all behaviour
 * is left to its callers.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Built only through bind, so every field is non-null and refers into the hierarchy whose root
 * getRoot returns; holding an instance keeps all thirty-seven views reachable.
 */
public final class FragmentSalesBinding implements ViewBinding {
  /**
   * Private and typed as ScrollView because bind casts the supplied root to that class.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Containers such as this LinearLayout are bound like any other view and must also be present,
   * or bind fails.
   */
  @NonNull
  public final LinearLayout actionButtonsLayout;

  /**
   * Eight of the fields are MaterialButtons; the binding sets no click listeners on any of them.
   */
  @NonNull
  public final MaterialButton addToCartButton;

  @NonNull
  public final MaterialButton applyMemoDiscountAmountButton;

  @NonNull
  public final MaterialButton applyMemoDiscountPercentButton;

  /**
   * The three MaterialCardView fields (cartCard, productInputCard, shopSelectionCard) are held as
   * views in their own right, so callers can change a card's visibility without touching its
   * contents.
   */
  @NonNull
  public final MaterialCardView cartCard;

  /**
   * Neither this RecyclerView nor productSearchResults gets an adapter or layout manager from this
   * class; callers set them.
   */
  @NonNull
  public final RecyclerView cartRecyclerView;

  /**
   * A platform AutoCompleteTextView kept apart from categoryLayout; the binding stores both
   * references but does not connect them.
   */
  @NonNull
  public final AutoCompleteTextView categoryDropdown;

  @NonNull
  public final TextInputLayout categoryLayout;

  @NonNull
  public final MaterialButton changeShopButton;

  @NonNull
  public final MaterialButton clearCartButton;

  /**
   * Stores a binding, not a View: the included layout's views are reached through this object,
   * which bind builds from the view found under R.id.company_shop_filter.
   */
  @NonNull
  public final IncludeCompanyShopFilterBinding companyShopFilter;

  @NonNull
  public final TextView currentShopText;

  @NonNull
  public final TextView headerTitle;

  /**
   * Each of the four TextInputEditText fields has a TextInputLayout field of matching name; both
   * are looked up independently, so renaming either ID in the layout breaks bind.
   */
  @NonNull
  public final TextInputEditText memoDiscountAmountInput;

  @NonNull
  public final TextInputLayout memoDiscountAmountLayout;

  @NonNull
  public final TextInputEditText memoDiscountPercentInput;

  @NonNull
  public final TextInputLayout memoDiscountPercentLayout;

  /**
   * memoDiscountTotalText and netPayableText are plain TextViews like the total fields below; this
   * class sets no text on any of them.
   */
  @NonNull
  public final TextView memoDiscountTotalText;

  @NonNull
  public final TextView netPayableText;

  @NonNull
  public final MaterialButton printMemoButton;

  @NonNull
  public final LinearLayout printShareLayout;

  @NonNull
  public final TextInputEditText productCodeInput;

  @NonNull
  public final TextInputLayout productCodeLayout;

  @NonNull
  public final MaterialCardView productInputCard;

  @NonNull
  public final TextInputEditText productNameInput;

  @NonNull
  public final TextInputLayout productNameLayout;

  @NonNull
  public final RecyclerView productSearchResults;

  /**
   * quickAddHint is bound as a required TextView, so the layout must contain it even though
   * nothing here reads it.
   */
  @NonNull
  public final TextView quickAddHint;

  @NonNull
  public final MaterialButton saveOrderButton;

  @NonNull
  public final MaterialButton sharePdfButton;

  @NonNull
  public final MaterialCardView shopSelectionCard;

  /**
   * The last six fields are consecutive TextViews; since they share a type, only the ID used in
   * bind decides which view each field holds.
   */
  @NonNull
  public final TextView totalDiscountText;

  @NonNull
  public final TextView totalGrossText;

  @NonNull
  public final TextView totalLineDiscountText;

  @NonNull
  public final TextView totalMemoDiscountText;

  @NonNull
  public final TextView totalVatText;

  @NonNull
  public final TextView totalWithVatText;

  /**
   * Parameters follow the field order and only assign; runs of the same type, like the six
   * trailing TextViews, mean a swapped argument still compiles and quietly wires the wrong view,
   * so bind's call must match this order.
   */
  private FragmentSalesBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout actionButtonsLayout, @NonNull MaterialButton addToCartButton,
      @NonNull MaterialButton applyMemoDiscountAmountButton,
      @NonNull MaterialButton applyMemoDiscountPercentButton, @NonNull MaterialCardView cartCard,
      @NonNull RecyclerView cartRecyclerView, @NonNull AutoCompleteTextView categoryDropdown,
      @NonNull TextInputLayout categoryLayout, @NonNull MaterialButton changeShopButton,
      @NonNull MaterialButton clearCartButton,
      @NonNull IncludeCompanyShopFilterBinding companyShopFilter,
      @NonNull TextView currentShopText, @NonNull TextView headerTitle,
      @NonNull TextInputEditText memoDiscountAmountInput,
      @NonNull TextInputLayout memoDiscountAmountLayout,
      @NonNull TextInputEditText memoDiscountPercentInput,
      @NonNull TextInputLayout memoDiscountPercentLayout,
      @NonNull TextView memoDiscountTotalText, @NonNull TextView netPayableText,
      @NonNull MaterialButton printMemoButton, @NonNull LinearLayout printShareLayout,
      @NonNull TextInputEditText productCodeInput,
      @NonNull TextInputLayout productCodeLayout, @NonNull MaterialCardView productInputCard,
      @NonNull TextInputEditText productNameInput,
      @NonNull TextInputLayout productNameLayout,
      @NonNull RecyclerView productSearchResults, @NonNull TextView quickAddHint,
      @NonNull MaterialButton saveOrderButton, @NonNull MaterialButton sharePdfButton,
      @NonNull MaterialCardView shopSelectionCard, @NonNull TextView totalDiscountText,
      @NonNull TextView totalGrossText, @NonNull TextView totalLineDiscountText,
      @NonNull TextView totalMemoDiscountText, @NonNull TextView totalVatText,
      @NonNull TextView totalWithVatText) {
    this.rootView = rootView;
    this.actionButtonsLayout = actionButtonsLayout;
    this.addToCartButton = addToCartButton;
    this.applyMemoDiscountAmountButton = applyMemoDiscountAmountButton;
    this.applyMemoDiscountPercentButton = applyMemoDiscountPercentButton;
    this.cartCard = cartCard;
    this.cartRecyclerView = cartRecyclerView;
    this.categoryDropdown = categoryDropdown;
    this.categoryLayout = categoryLayout;
    this.changeShopButton = changeShopButton;
    this.clearCartButton = clearCartButton;
    this.companyShopFilter = companyShopFilter;
    this.currentShopText = currentShopText;
    this.headerTitle = headerTitle;
    this.memoDiscountAmountInput = memoDiscountAmountInput;
    this.memoDiscountAmountLayout = memoDiscountAmountLayout;
    this.memoDiscountPercentInput = memoDiscountPercentInput;
    this.memoDiscountPercentLayout = memoDiscountPercentLayout;
    this.memoDiscountTotalText = memoDiscountTotalText;
    this.netPayableText = netPayableText;
    this.printMemoButton = printMemoButton;
    this.printShareLayout = printShareLayout;
    this.productCodeInput = productCodeInput;
    this.productCodeLayout = productCodeLayout;
    this.productInputCard = productInputCard;
    this.productNameInput = productNameInput;
    this.productNameLayout = productNameLayout;
    this.productSearchResults = productSearchResults;
    this.quickAddHint = quickAddHint;
    this.saveOrderButton = saveOrderButton;
    this.sharePdfButton = sharePdfButton;
    this.shopSelectionCard = shopSelectionCard;
    this.totalDiscountText = totalDiscountText;
    this.totalGrossText = totalGrossText;
    this.totalLineDiscountText = totalLineDiscountText;
    this.totalMemoDiscountText = totalMemoDiscountText;
    this.totalVatText = totalVatText;
    this.totalWithVatText = totalWithVatText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same object passed to bind, already typed as ScrollView, so callers need no
    // cast.
    return rootView;
  }

  @NonNull
  public static FragmentSalesBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach; the caller is left to add the returned root to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSalesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the layout's own root comes back; a given parent only shapes
    // layout parameters, and the optional attach happens by hand.
    View root = inflater.inflate(R.layout.fragment_sales, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing view throws while the root is already in the
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSalesBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block and is reported.
    int id;
    // Lookups run in a fixed order, so when several views are absent only the first in sequence is
    // reported; restoring it may expose the next one on the following run.
    missingId: {
      id = R.id.action_buttons_layout;
      LinearLayout actionButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonsLayout == null) {
        break missingId;
      }

      id = R.id.add_to_cart_button;
      MaterialButton addToCartButton = ViewBindings.findChildViewById(rootView, id);
      if (addToCartButton == null) {
        break missingId;
      }

      id = R.id.apply_memo_discount_amount_button;
      MaterialButton applyMemoDiscountAmountButton = ViewBindings.findChildViewById(rootView, id);
      if (applyMemoDiscountAmountButton == null) {
        break missingId;
      }

      id = R.id.apply_memo_discount_percent_button;
      MaterialButton applyMemoDiscountPercentButton = ViewBindings.findChildViewById(rootView, id);
      if (applyMemoDiscountPercentButton == null) {
        break missingId;
      }

      id = R.id.cart_card;
      MaterialCardView cartCard = ViewBindings.findChildViewById(rootView, id);
      if (cartCard == null) {
        break missingId;
      }

      id = R.id.cart_recycler_view;
      RecyclerView cartRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (cartRecyclerView == null) {
        break missingId;
      }

      id = R.id.category_dropdown;
      AutoCompleteTextView categoryDropdown = ViewBindings.findChildViewById(rootView, id);
      if (categoryDropdown == null) {
        break missingId;
      }

      id = R.id.category_layout;
      TextInputLayout categoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryLayout == null) {
        break missingId;
      }

      id = R.id.change_shop_button;
      MaterialButton changeShopButton = ViewBindings.findChildViewById(rootView, id);
      if (changeShopButton == null) {
        break missingId;
      }

      id = R.id.clear_cart_button;
      MaterialButton clearCartButton = ViewBindings.findChildViewById(rootView, id);
      if (clearCartButton == null) {
        break missingId;
      }

      id = R.id.company_shop_filter;
      // Looked up as a plain View because the included layout's own views are resolved by the
      // nested bind on the next line, not here.
      View companyShopFilter = ViewBindings.findChildViewById(rootView, id);
      if (companyShopFilter == null) {
        break missingId;
      }
      // The nested bind runs at once, before the remaining twenty-six lookups; an exception from
      // it leaves this method directly, not through the break, so the message at the end never
      // covers it.
      IncludeCompanyShopFilterBinding binding_companyShopFilter = IncludeCompanyShopFilterBinding.bind(companyShopFilter);

      id = R.id.current_shop_text;
      TextView currentShopText = ViewBindings.findChildViewById(rootView, id);
      if (currentShopText == null) {
        break missingId;
      }

      // Worked case: if header_title is absent, the first twelve lookups and the nested bind
      // succeed, id becomes R.id.header_title, the break fires, and that name appears in the
      // exception.
      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.memo_discount_amount_input;
      TextInputEditText memoDiscountAmountInput = ViewBindings.findChildViewById(rootView, id);
      if (memoDiscountAmountInput == null) {
        break missingId;
      }

      id = R.id.memo_discount_amount_layout;
      TextInputLayout memoDiscountAmountLayout = ViewBindings.findChildViewById(rootView, id);
      if (memoDiscountAmountLayout == null) {
        break missingId;
      }

      id = R.id.memo_discount_percent_input;
      TextInputEditText memoDiscountPercentInput = ViewBindings.findChildViewById(rootView, id);
      if (memoDiscountPercentInput == null) {
        break missingId;
      }

      id = R.id.memo_discount_percent_layout;
      TextInputLayout memoDiscountPercentLayout = ViewBindings.findChildViewById(rootView, id);
      if (memoDiscountPercentLayout == null) {
        break missingId;
      }

      id = R.id.memo_discount_total_text;
      TextView memoDiscountTotalText = ViewBindings.findChildViewById(rootView, id);
      if (memoDiscountTotalText == null) {
        break missingId;
      }

      id = R.id.net_payable_text;
      TextView netPayableText = ViewBindings.findChildViewById(rootView, id);
      if (netPayableText == null) {
        break missingId;
      }

      id = R.id.print_memo_button;
      MaterialButton printMemoButton = ViewBindings.findChildViewById(rootView, id);
      if (printMemoButton == null) {
        break missingId;
      }

      id = R.id.print_share_layout;
      LinearLayout printShareLayout = ViewBindings.findChildViewById(rootView, id);
      if (printShareLayout == null) {
        break missingId;
      }

      id = R.id.product_code_input;
      TextInputEditText productCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (productCodeInput == null) {
        break missingId;
      }

      id = R.id.product_code_layout;
      TextInputLayout productCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (productCodeLayout == null) {
        break missingId;
      }

      id = R.id.product_input_card;
      MaterialCardView productInputCard = ViewBindings.findChildViewById(rootView, id);
      if (productInputCard == null) {
        break missingId;
      }

      id = R.id.product_name_input;
      TextInputEditText productNameInput = ViewBindings.findChildViewById(rootView, id);
      if (productNameInput == null) {
        break missingId;
      }

      id = R.id.product_name_layout;
      TextInputLayout productNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (productNameLayout == null) {
        break missingId;
      }

      id = R.id.product_search_results;
      RecyclerView productSearchResults = ViewBindings.findChildViewById(rootView, id);
      if (productSearchResults == null) {
        break missingId;
      }

      id = R.id.quick_add_hint;
      TextView quickAddHint = ViewBindings.findChildViewById(rootView, id);
      if (quickAddHint == null) {
        break missingId;
      }

      id = R.id.save_order_button;
      MaterialButton saveOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (saveOrderButton == null) {
        break missingId;
      }

      id = R.id.share_pdf_button;
      MaterialButton sharePdfButton = ViewBindings.findChildViewById(rootView, id);
      if (sharePdfButton == null) {
        break missingId;
      }

      id = R.id.shop_selection_card;
      MaterialCardView shopSelectionCard = ViewBindings.findChildViewById(rootView, id);
      if (shopSelectionCard == null) {
        break missingId;
      }

      id = R.id.total_discount_text;
      TextView totalDiscountText = ViewBindings.findChildViewById(rootView, id);
      if (totalDiscountText == null) {
        break missingId;
      }

      id = R.id.total_gross_text;
      TextView totalGrossText = ViewBindings.findChildViewById(rootView, id);
      if (totalGrossText == null) {
        break missingId;
      }

      id = R.id.total_line_discount_text;
      TextView totalLineDiscountText = ViewBindings.findChildViewById(rootView, id);
      if (totalLineDiscountText == null) {
        break missingId;
      }

      id = R.id.total_memo_discount_text;
      TextView totalMemoDiscountText = ViewBindings.findChildViewById(rootView, id);
      if (totalMemoDiscountText == null) {
        break missingId;
      }

      id = R.id.total_vat_text;
      TextView totalVatText = ViewBindings.findChildViewById(rootView, id);
      if (totalVatText == null) {
        break missingId;
      }

      id = R.id.total_with_vat_text;
      TextView totalWithVatText = ViewBindings.findChildViewById(rootView, id);
      // This is the thirty-seventh and last lookup; passing it means every local above is non-null
      // when the constructor is called.
      if (totalWithVatText == null) {
        break missingId;
      }

      // binding_companyShopFilter goes in the eleventh slot, where the constructor takes the
      // nested binding; the root cast to ScrollView throws ClassCastException if the layout's root
      // is another type, even with all views found.
      return new FragmentSalesBinding((ScrollView) rootView, actionButtonsLayout, addToCartButton,
          applyMemoDiscountAmountButton, applyMemoDiscountPercentButton, cartCard, cartRecyclerView,
          categoryDropdown, categoryLayout, changeShopButton, clearCartButton,
          binding_companyShopFilter, currentShopText, headerTitle, memoDiscountAmountInput,
          memoDiscountAmountLayout, memoDiscountPercentInput, memoDiscountPercentLayout,
          memoDiscountTotalText, netPayableText, printMemoButton, printShareLayout,
          productCodeInput, productCodeLayout, productInputCard, productNameInput,
          productNameLayout, productSearchResults, quickAddHint, saveOrderButton, sharePdfButton,
          shopSelectionCard, totalDiscountText, totalGrossText, totalLineDiscountText,
          totalMemoDiscountText, totalVatText, totalWithVatText);
    }
    // Reached only via a break; getResourceName turns the numeric id into its full resource name,
    // and the thrown NullPointerException carries it, so an instance with a null field is never
    // returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
