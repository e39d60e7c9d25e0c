/*
 * Holds typed references to the views of the item_cart_sales layout, a card row with product
 * fields, quantity buttons and two discount inputs, so callers can reach them without repeated
 * lookups. A caller either inflates the layout through one of the inflate overloads, which then
 * hand the root to bind, or passes an already inflated root straight to bind. bind looks up each
 * of the sixteen child views by id in a fixed order and builds the object only when every one is
 * found; otherwise it throws. All references are final, so an instance stays tied to the one view
 * tree it was built from.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ItemCartSalesBinding implements ViewBinding {
  /**
   * The inflated card itself. It is kept private and handed out only through getRoot, which the
   * ViewBinding interface requires.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView categoryText;

  @NonNull
  public final ImageButton decreaseQuantityButton;

  @NonNull
  public final TextInputEditText discountAmountInput;

  @NonNull
  public final TextInputLayout discountAmountLayout;

  @NonNull
  public final TextView discountPercentAmountText;

  @NonNull
  public final TextInputEditText discountPercentInput;

  @NonNull
  public final TextInputLayout discountPercentLayout;

  @NonNull
  public final ImageButton increaseQuantityButton;

  @NonNull
  public final TextView itemNetAmountText;

  @NonNull
  public final TextView itemTotalText;

  @NonNull
  public final TextView productCodeText;

  @NonNull
  public final TextView productNameText;

  /**
   * Typed as a plain EditText, unlike the two discount inputs, which are TextInputEditText with a
   * matching TextInputLayout field.
   */
  @NonNull
  public final EditText quantityText;

  @NonNull
  public final ImageButton removeItemButton;

  @NonNull
  public final TextView totalDiscountAmountText;

  @NonNull
  public final TextView unitPriceText;

  /**
   * Private, so the only way to get an instance is through bind, which passes only views it has
   * already found and null-checked.
   */
  private ItemCartSalesBinding(@NonNull MaterialCardView rootView, @NonNull TextView categoryText,
      @NonNull ImageButton decreaseQuantityButton, @NonNull TextInputEditText discountAmountInput,
      @NonNull TextInputLayout discountAmountLayout,
      @NonNull TextView discountPercentAmountText,
      @NonNull TextInputEditText discountPercentInput,
      @NonNull TextInputLayout discountPercentLayout,
      @NonNull ImageButton increaseQuantityButton, @NonNull TextView itemNetAmountText,
      @NonNull TextView itemTotalText, @NonNull TextView productCodeText,
      @NonNull TextView productNameText, @NonNull EditText quantityText,
      @NonNull ImageButton removeItemButton, @NonNull TextView totalDiscountAmountText,
      @NonNull TextView unitPriceText) {
    this.rootView = rootView;
    this.categoryText = categoryText;
    this.decreaseQuantityButton = decreaseQuantityButton;
    this.discountAmountInput = discountAmountInput;
    this.discountAmountLayout = discountAmountLayout;
    this.discountPercentAmountText = discountPercentAmountText;
    this.discountPercentInput = discountPercentInput;
    this.discountPercentLayout = discountPercentLayout;
    this.increaseQuantityButton = increaseQuantityButton;
    this.itemNetAmountText = itemNetAmountText;
    this.itemTotalText = itemTotalText;
    this.productCodeText = productCodeText;
    this.productNameText = productNameText;
    this.quantityText = quantityText;
    this.removeItemButton = removeItemButton;
    this.totalDiscountAmountText = totalDiscountAmountText;
    this.unitPriceText = unitPriceText;
  }

  /**
   * Returns the same card the constructor received; the cast in bind has already fixed its type as
   * MaterialCardView.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a parent and is left unattached.
   */
  @NonNull
  public static ItemCartSalesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent; with a null parent the addView call throws a
   * NullPointerException.
   */
  @NonNull
  public static ItemCartSalesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params that suit parent without
    // adding the view. Attaching is done below so that bind always receives the inflated card
    // itself and never the parent.
    View root = inflater.inflate(R.layout.item_cart_sales, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view already inflated from item_cart_sales, such as a recycled row, and resolves all
   * sixteen children from it.
   */
  @NonNull
  public static ItemCartSalesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each step writes its id before searching, so after a break id still names the view that
    // failed. Reordering an assignment after its lookup would report the wrong id.
    missingId: {
      id = R.id.category_text;
      // The lookup searches the children of rootView and returns null when no child has the id,
      // which the check below turns into a break.
      TextView categoryText = ViewBindings.findChildViewById(rootView, id);
      if (categoryText == null) {
        break missingId;
      }

      id = R.id.decrease_quantity_button;
      ImageButton decreaseQuantityButton = ViewBindings.findChildViewById(rootView, id);
      if (decreaseQuantityButton == null) {
        break missingId;
      }

      id = R.id.discount_amount_input;
      TextInputEditText discountAmountInput = ViewBindings.findChildViewById(rootView, id);
      if (discountAmountInput == null) {
        break missingId;
      }

      id = R.id.discount_amount_layout;
      TextInputLayout discountAmountLayout = ViewBindings.findChildViewById(rootView, id);
      if (discountAmountLayout == null) {
        break missingId;
      }

      id = R.id.discount_percent_amount_text;
      TextView discountPercentAmountText = ViewBindings.findChildViewById(rootView, id);
      if (discountPercentAmountText == null) {
        break missingId;
      }

      id = R.id.discount_percent_input;
      TextInputEditText discountPercentInput = ViewBindings.findChildViewById(rootView, id);
      if (discountPercentInput == null) {
        break missingId;
      }

      id = R.id.discount_percent_layout;
      TextInputLayout discountPercentLayout = ViewBindings.findChildViewById(rootView, id);
      if (discountPercentLayout == null) {
        break missingId;
      }

      id = R.id.increase_quantity_button;
      ImageButton increaseQuantityButton = ViewBindings.findChildViewById(rootView, id);
      if (increaseQuantityButton == null) {
        break missingId;
      }

      id = R.id.item_net_amount_text;
      TextView itemNetAmountText = ViewBindings.findChildViewById(rootView, id);
      if (itemNetAmountText == null) {
        break missingId;
      }

      id = R.id.item_total_text;
      TextView itemTotalText = ViewBindings.findChildViewById(rootView, id);
      if (itemTotalText == null) {
        break missingId;
      }

      id = R.id.product_code_text;
      TextView productCodeText = ViewBindings.findChildViewById(rootView, id);
      if (productCodeText == null) {
        break missingId;
      }

      id = R.id.product_name_text;
      TextView productNameText = ViewBindings.findChildViewById(rootView, id);
      if (productNameText == null) {
        break missingId;
      }

      id = R.id.quantity_text;
      EditText quantityText = ViewBindings.findChildViewById(rootView, id);
      if (quantityText == null) {
        break missingId;
      }

      id = R.id.remove_item_button;
      ImageButton removeItemButton = ViewBindings.findChildViewById(rootView, id);
      if (removeItemButton == null) {
        break missingId;
      }

      id = R.id.total_discount_amount_text;
      TextView totalDiscountAmountText = ViewBindings.findChildViewById(rootView, id);
      if (totalDiscountAmountText == null) {
        break missingId;
      }

      id = R.id.unit_price_text;
      TextView unitPriceText = ViewBindings.findChildViewById(rootView, id);
      if (unitPriceText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a MaterialCardView, even when all
      // sixteen children were found.
      return new ItemCartSalesBinding((MaterialCardView) rootView, categoryText,
          decreaseQuantityButton, discountAmountInput, discountAmountLayout,
          discountPercentAmountText, discountPercentInput, discountPercentLayout,
          increaseQuantityButton, itemNetAmountText, itemTotalText, productCodeText,
          productNameText, quantityText, removeItemButton, totalDiscountAmountText,
          unitPriceText);
    }
    // Reached only after a break. getResourceName returns the full package:type/entry name, for
    // example com.bs.erp:id/unit_price_text when only the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException whose message names the exact id, rather
    // than as a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
