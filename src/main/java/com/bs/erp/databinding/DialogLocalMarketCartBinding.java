/*
 * Binds the local market cart dialog: a LinearLayout root with a notes EditText, a cart
 * RecyclerView and a total TextView. bind looks up these three children in order and throws,
 * naming the first absent one. On success the caller fills the list and the total through the
 * public fields. The RecyclerView comes back as laid out, with no adapter set by this class.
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

public final class DialogLocalMarketCartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etNotes;

  @NonNull
  public final RecyclerView rvCart;

  @NonNull
  public final TextView tvDialogTotal;

  private DialogLocalMarketCartBinding(@NonNull LinearLayout rootView, @NonNull EditText etNotes,
      @NonNull RecyclerView rvCart, @NonNull TextView tvDialogTotal) {
    this.rootView = rootView;
    this.etNotes = etNotes;
    this.rvCart = rvCart;
    this.tvDialogTotal = tvDialogTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLocalMarketCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLocalMarketCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only for layout params; with attachToParent true, the
    // addView below requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_local_market_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLocalMarketCartBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Order is etNotes, rvCart, tvDialogTotal; a layout missing only tvDialogTotal passes two
    // lookups and then reports tvDialogTotal.
    missingId: {
      id = R.id.etNotes;
      EditText etNotes = ViewBindings.findChildViewById(rootView, id);
      if (etNotes == null) {
        break missingId;
      }

      id = R.id.rvCart;
      RecyclerView rvCart = ViewBindings.findChildViewById(rootView, id);
      if (rvCart == null) {
        break missingId;
      }

      id = R.id.tvDialogTotal;
      TextView tvDialogTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTotal == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; another class throws ClassCastException.
      return new DialogLocalMarketCartBinding((LinearLayout) rootView, etNotes, rvCart,
          tvDialogTotal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
