/*
 * Binds the memo dialog layout: a LinearLayout root holding a cart RecyclerView, three
 * MaterialButtons (clear, print, share) and five TextViews for the gross, line discount, memo
 * discount, total discount and net payable figures. Both inflate methods route into bind, which
 * looks up the nine children by id and returns an instance only when every one is found. This
 * class only exposes the views. It computes none of the totals and attaches no click handlers, so
 * the caller keeps any link between the amounts shown.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.button.MaterialButton;

public final class DialogMemoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Returned as found in the layout; its adapter comes from whoever uses this binding.
   */
  @NonNull
  public final RecyclerView cartRecyclerView;

  @NonNull
  public final MaterialButton clearButton;

  @NonNull
  public final TextView netPayableText;

  @NonNull
  public final MaterialButton printButton;

  @NonNull
  public final MaterialButton shareButton;

  @NonNull
  public final TextView totalDiscountText;

  @NonNull
  public final TextView totalGrossText;

  @NonNull
  public final TextView totalLineDiscountText;

  @NonNull
  public final TextView totalMemoDiscountText;

  /**
   * Private; the nine child views and the root are supplied only by bind, after each lookup has
   * passed its null check.
   */
  private DialogMemoBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView cartRecyclerView, @NonNull MaterialButton clearButton,
      @NonNull TextView netPayableText, @NonNull MaterialButton printButton,
      @NonNull MaterialButton shareButton, @NonNull TextView totalDiscountText,
      @NonNull TextView totalGrossText, @NonNull TextView totalLineDiscountText,
      @NonNull TextView totalMemoDiscountText) {
    this.rootView = rootView;
    this.cartRecyclerView = cartRecyclerView;
    this.clearButton = clearButton;
    this.netPayableText = netPayableText;
    this.printButton = printButton;
    this.shareButton = shareButton;
    this.totalDiscountText = totalDiscountText;
    this.totalGrossText = totalGrossText;
    this.totalLineDiscountText = totalLineDiscountText;
    this.totalMemoDiscountText = totalMemoDiscountText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMemoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach; the caller places getRoot wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout params; the addView below attaches it
    // and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_memo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMemoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups follow the order of the fields; a break on print_button leaves id at
    // R.id.print_button, and share_button and the text views are never searched.
    missingId: {
      // Layout ids here use underscores, such as cart_recycler_view, while the fields use camel
      // case.
      id = R.id.cart_recycler_view;
      RecyclerView cartRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (cartRecyclerView == null) {
        break missingId;
      }

      id = R.id.clear_button;
      MaterialButton clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.net_payable_text;
      TextView netPayableText = ViewBindings.findChildViewById(rootView, id);
      if (netPayableText == null) {
        break missingId;
      }

      id = R.id.print_button;
      MaterialButton printButton = ViewBindings.findChildViewById(rootView, id);
      if (printButton == null) {
        break missingId;
      }

      id = R.id.share_button;
      MaterialButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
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

      // The cast assumes the root is a LinearLayout; another class throws ClassCastException.
      return new DialogMemoBinding((LinearLayout) rootView, cartRecyclerView, clearButton,
          netPayableText, printButton, shareButton, totalDiscountText, totalGrossText,
          totalLineDiscountText, totalMemoDiscountText);
    }
    // Reached only through a break, so id is the view that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
