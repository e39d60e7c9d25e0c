/*
 * Holds typed references to the four text fields of the item_customer layout, a CardView showing a
 * customer's name, email, phone and loyalty text. inflate creates the card and passes it to bind,
 * which resolves each field by id in a fixed order and throws at the first one that is absent, so
 * no instance ever has a null field.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;

public final class ItemCustomerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView customerEmailText;

  @NonNull
  public final TextView customerLoyaltyText;

  @NonNull
  public final TextView customerNameText;

  @NonNull
  public final TextView customerPhoneText;

  /**
   * Private and called only by bind once all four lookups have succeeded.
   */
  private ItemCustomerBinding(@NonNull CardView rootView, @NonNull TextView customerEmailText,
      @NonNull TextView customerLoyaltyText, @NonNull TextView customerNameText,
      @NonNull TextView customerPhoneText) {
    this.rootView = rootView;
    this.customerEmailText = customerEmailText;
    this.customerLoyaltyText = customerLoyaltyText;
    this.customerNameText = customerNameText;
    this.customerPhoneText = customerPhoneText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent with a null parent makes addView throw a NullPointerException.
   */
  @NonNull
  public static ItemCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching ensures bind receives the card and not the parent it was meant
    // for.
    View root = inflater.inflate(R.layout.item_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The id is assigned before each search, so on a break it identifies the first missing view;
    // customer_email_text is checked first.
    missingId: {
      id = R.id.customer_email_text;
      TextView customerEmailText = ViewBindings.findChildViewById(rootView, id);
      if (customerEmailText == null) {
        break missingId;
      }

      id = R.id.customer_loyalty_text;
      TextView customerLoyaltyText = ViewBindings.findChildViewById(rootView, id);
      if (customerLoyaltyText == null) {
        break missingId;
      }

      id = R.id.customer_name_text;
      TextView customerNameText = ViewBindings.findChildViewById(rootView, id);
      if (customerNameText == null) {
        break missingId;
      }

      id = R.id.customer_phone_text;
      TextView customerPhoneText = ViewBindings.findChildViewById(rootView, id);
      if (customerPhoneText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CardView.
      return new ItemCustomerBinding((CardView) rootView, customerEmailText, customerLoyaltyText,
          customerNameText, customerPhoneText);
    }
    // For example, a layout without customer_phone_text yields the message Missing required view
    // with ID: com.bs.erp:id/customer_phone_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
