/*
 * Binds the views of the item_customer_order layout: a CardView root holding seven TextViews for
 * an order's number, date, status, customer name, customer phone, item count and total amount. The
 * inflate overloads inflate the layout and then call bind, and bind can also take a view tree that
 * already exists. bind builds a binding only after every one of the seven lookups succeeds, so
 * each public field is set once and is never null afterwards. If a view is missing, bind throws
 * instead.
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

public final class ItemCustomerOrderBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView customerName;

  @NonNull
  public final TextView customerPhone;

  @NonNull
  public final TextView itemsCount;

  @NonNull
  public final TextView orderDate;

  @NonNull
  public final TextView orderNumber;

  @NonNull
  public final TextView orderStatus;

  @NonNull
  public final TextView totalAmount;

  private ItemCustomerOrderBinding(@NonNull CardView rootView, @NonNull TextView customerName,
      @NonNull TextView customerPhone, @NonNull TextView itemsCount, @NonNull TextView orderDate,
      @NonNull TextView orderNumber, @NonNull TextView orderStatus, @NonNull TextView totalAmount) {
    this.rootView = rootView;
    this.customerName = customerName;
    this.customerPhone = customerPhone;
    this.itemsCount = itemsCount;
    this.orderDate = orderDate;
    this.orderNumber = orderNumber;
    this.orderStatus = orderStatus;
    this.totalAmount = totalAmount;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomerOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomerOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attachToParent is true. The parent is still used
    // to build the root's layout params, and inflate returns the root itself rather than the
    // parent, which is the view bind has to search.
    View root = inflater.inflate(R.layout.item_customer_order, parent, false);
    if (attachToParent) {
      // Attaching happens here rather than in the inflater. If attachToParent is true and parent
      // is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomerOrderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it still holds the id that was not
      // found.
      id = R.id.customer_name;
      TextView customerName = ViewBindings.findChildViewById(rootView, id);
      if (customerName == null) {
        break missingId;
      }

      id = R.id.customer_phone;
      TextView customerPhone = ViewBindings.findChildViewById(rootView, id);
      if (customerPhone == null) {
        break missingId;
      }

      id = R.id.items_count;
      TextView itemsCount = ViewBindings.findChildViewById(rootView, id);
      if (itemsCount == null) {
        break missingId;
      }

      id = R.id.order_date;
      TextView orderDate = ViewBindings.findChildViewById(rootView, id);
      if (orderDate == null) {
        break missingId;
      }

      id = R.id.order_number;
      TextView orderNumber = ViewBindings.findChildViewById(rootView, id);
      if (orderNumber == null) {
        break missingId;
      }

      id = R.id.order_status;
      TextView orderStatus = ViewBindings.findChildViewById(rootView, id);
      if (orderStatus == null) {
        break missingId;
      }

      id = R.id.total_amount;
      TextView totalAmount = ViewBindings.findChildViewById(rootView, id);
      if (totalAmount == null) {
        break missingId;
      }

      return new ItemCustomerOrderBinding((CardView) rootView, customerName, customerPhone,
          itemsCount, orderDate, orderNumber, orderStatus, totalAmount);
    }
    // Only the first missing id in lookup order is reported. If customer_phone and total_amount
    // were both absent, id still holds R.id.customer_phone, and getResourceName returns a
    // package:type/entry name ending in id/customer_phone, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
