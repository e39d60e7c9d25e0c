/*
 * Gives typed handles to the point-of-sale screen's views: the SKU entry field, the add-to-cart
 * and checkout buttons, the cart list, the product list and the total label, all under a
 * LinearLayout root. inflate loads R.layout.activity_main_pos and passes the root to bind. bind
 * finds the six children by id in a fixed order and builds the binding only when all are present.
 * Otherwise it throws a NullPointerException naming the first missing id, so a layout change that
 * drops a view fails at bind time.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;

public final class ActivityMainPosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonAddToCart;

  @NonNull
  public final Button buttonCheckout;

  @NonNull
  public final EditText editTextSku;

  @NonNull
  public final ListView listViewCart;

  @NonNull
  public final RecyclerView recyclerViewProducts;

  @NonNull
  public final TextView textViewTotal;

  private ActivityMainPosBinding(@NonNull LinearLayout rootView, @NonNull Button buttonAddToCart, @NonNull Button buttonCheckout, @NonNull EditText editTextSku, @NonNull ListView listViewCart, @NonNull RecyclerView recyclerViewProducts, @NonNull TextView textViewTotal) {
    this.rootView = rootView;
    this.buttonAddToCart = buttonAddToCart;
    this.buttonCheckout = buttonCheckout;
    this.editTextSku = editTextSku;
    this.listViewCart = listViewCart;
    this.recyclerViewProducts = recyclerViewProducts;
    this.textViewTotal = textViewTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload: parent is null and attachToParent false, so the inflated root gets no
   * layout params from a parent and is left detached.
   */
  @NonNull
  public static ActivityMainPosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainPosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false to the inflater; attaching, when requested, happens
    // through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main_pos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainPosBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a null lookup breaks out with id still naming the missing view. Checks run in
    // field order, so with both buttons missing the error names buttonAddToCart.
    missingId: {
      id = R.id.buttonAddToCart;
      Button buttonAddToCart = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddToCart == null) {
        break missingId;
      }

      id = R.id.buttonCheckout;
      Button buttonCheckout = ViewBindings.findChildViewById(rootView, id);
      if (buttonCheckout == null) {
        break missingId;
      }

      id = R.id.editTextSku;
      EditText editTextSku = ViewBindings.findChildViewById(rootView, id);
      if (editTextSku == null) {
        break missingId;
      }

      id = R.id.listViewCart;
      ListView listViewCart = ViewBindings.findChildViewById(rootView, id);
      if (listViewCart == null) {
        break missingId;
      }

      id = R.id.recyclerViewProducts;
      RecyclerView recyclerViewProducts = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewProducts == null) {
        break missingId;
      }

      id = R.id.textViewTotal;
      TextView textViewTotal = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotal == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a tree with a different root type throws
      // ClassCastException here.
      return new ActivityMainPosBinding((LinearLayout) rootView, buttonAddToCart, buttonCheckout, editTextSku, listViewCart, recyclerViewProducts, textViewTotal);
    }
    // Runs only after a break; the resource name of the failed id is appended to the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
