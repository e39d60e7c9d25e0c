/*
 * Binds the item_customer_selection layout: a LinearLayout root with TextViews for a customer's
 * email, name and phone. The layout uses the same three ids as the search-result row but has no
 * loyalty view. Both inflate overloads finish in bind, and bind creates the binding only after all
 * three lookups return non-null views.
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

public final class ItemCustomerSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView customerEmailText;

  @NonNull
  public final TextView customerNameText;

  @NonNull
  public final TextView customerPhoneText;

  private ItemCustomerSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView customerEmailText, @NonNull TextView customerNameText,
      @NonNull TextView customerPhoneText) {
    this.rootView = rootView;
    this.customerEmailText = customerEmailText;
    this.customerNameText = customerNameText;
    this.customerPhoneText = customerPhoneText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomerSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomerSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, because attachToRoot is false here. This keeps
    // the returned view as the row's root, and parent only supplies layout params until the
    // explicit addView below.
    View root = inflater.inflate(R.layout.item_customer_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomerSelectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.customer_email_text;
      TextView customerEmailText = ViewBindings.findChildViewById(rootView, id);
      if (customerEmailText == null) {
        break missingId;
      }

      // Checked after customer_email_text. If both are missing, the error names the email id, not
      // this one.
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

      // Reached only when all three views were found. The root must really be a LinearLayout, or
      // this cast throws.
      return new ItemCustomerSelectionBinding((LinearLayout) rootView, customerEmailText,
          customerNameText, customerPhoneText);
    }
    // getResourceName turns the integer id left over from the failed lookup into a readable
    // package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
