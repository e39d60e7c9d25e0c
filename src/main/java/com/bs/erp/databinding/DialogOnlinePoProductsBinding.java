/*
 * Binds the dialog_online_po_products layout: a LinearLayout root with a search EditText, a
 * products RecyclerView and a cart hint TextView. bind checks the three ids in order and throws,
 * naming the first missing one, so any binding that exists has all three views. Search filtering,
 * list contents and the hint text are left to the caller, which reads the public fields.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;

public final class DialogOnlinePoProductsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Plain EditText with no text watcher attached here, so search reacts to typing only once the
   * caller adds one.
   */
  @NonNull
  public final EditText etSearch;

  @NonNull
  public final RecyclerView rvProducts;

  @NonNull
  public final TextView tvCartHint;

  private DialogOnlinePoProductsBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch,
      @NonNull RecyclerView rvProducts, @NonNull TextView tvCartHint) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.rvProducts = rvProducts;
    this.tvCartHint = tvCartHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOnlinePoProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOnlinePoProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the addView below needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_online_po_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOnlinePoProductsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // If etSearch is found but rvProducts is not, tvCartHint is never looked up and the error
    // names rvProducts.
    missingId: {
      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.rvProducts;
      RecyclerView rvProducts = ViewBindings.findChildViewById(rootView, id);
      if (rvProducts == null) {
        break missingId;
      }

      id = R.id.tvCartHint;
      TextView tvCartHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCartHint == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new DialogOnlinePoProductsBinding((LinearLayout) rootView, etSearch, rvProducts,
          tvCartHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
