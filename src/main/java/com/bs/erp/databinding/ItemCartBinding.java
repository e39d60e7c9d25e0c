/*
 * Wraps the cart item layout, a LinearLayout with a name and a price text view. inflate creates
 * the tree and bind looks up both views by id, then builds the binding, which throws if either one
 * is missing.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;

public final class ItemCartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under the camel-case id textViewCartItemName, so the field name and the id are spelled
   * the same.
   */
  @NonNull
  public final TextView textViewCartItemName;

  @NonNull
  public final TextView textViewCartItemPrice;

  private ItemCartBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewCartItemName, @NonNull TextView textViewCartItemPrice) {
    this.rootView = rootView;
    this.textViewCartItemName = textViewCartItemName;
    this.textViewCartItemPrice = textViewCartItemPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; the next lines add the root to parent only when attachToParent
    // is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCartBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and its id is reported.
    int id;
    // The name view is checked before the price view, so if both are absent the message names
    // textViewCartItemName.
    missingId: {
      id = R.id.textViewCartItemName;
      TextView textViewCartItemName = ViewBindings.findChildViewById(rootView, id);
      if (textViewCartItemName == null) {
        break missingId;
      }

      id = R.id.textViewCartItemPrice;
      TextView textViewCartItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewCartItemPrice == null) {
        break missingId;
      }

      return new ItemCartBinding((LinearLayout) rootView, textViewCartItemName,
          textViewCartItemPrice);
    }
    // The failed id's full resource name is put into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
