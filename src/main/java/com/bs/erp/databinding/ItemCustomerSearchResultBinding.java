/*
 * Binds the item_customer_search_result layout: a LinearLayout root with four TextViews for a
 * customer's email, loyalty, name and phone. Both inflate overloads end in bind, which looks up
 * the four children in the order email, loyalty, name, phone. It returns a binding only when all
 * four are found, and otherwise throws NullPointerException naming the first id that is absent.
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

public final class ItemCustomerSearchResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView customerEmailText;

  @NonNull
  public final TextView customerLoyaltyText;

  @NonNull
  public final TextView customerNameText;

  @NonNull
  public final TextView customerPhoneText;

  /**
   * Private, so bind is the only caller. It passes views it has already checked for null, in this
   * parameter order.
   */
  private ItemCustomerSearchResultBinding(@NonNull LinearLayout rootView,
      @NonNull TextView customerEmailText, @NonNull TextView customerLoyaltyText,
      @NonNull TextView customerNameText, @NonNull TextView customerPhoneText) {
    this.rootView = rootView;
    this.customerEmailText = customerEmailText;
    this.customerLoyaltyText = customerLoyaltyText;
    this.customerNameText = customerNameText;
    this.customerPhoneText = customerPhoneText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomerSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so nothing is attached and the
    // addView branch cannot be reached with a null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomerSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_customer_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomerSearchResultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return, so the code after
    // the block runs only for a missing view.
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

      // The cast throws ClassCastException if rootView is not a LinearLayout, for example a root
      // passed in from a different layout.
      return new ItemCustomerSearchResultBinding((LinearLayout) rootView, customerEmailText,
          customerLoyaltyText, customerNameText, customerPhoneText);
    }
    // If only customer_loyalty_text is missing, the lookups for name and phone never run, and the
    // message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
