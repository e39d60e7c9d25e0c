/*
 * Holds the views of the payment details dialog. inflate loads the layout and hands its root to
 * bind. bind finds the six text and button children and passes them to the private constructor.
 * Because construction goes only through bind, each public field is non-null and fixed for the
 * life of the binding.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;

public final class DialogPaymentDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final AppCompatButton btnClose;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView partyNameText;

  @NonNull
  public final TextView paymentTypeText;

  @NonNull
  public final TextView statusText;

  private DialogPaymentDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView amountText, @NonNull AppCompatButton btnClose,
      @NonNull TextView dateText, @NonNull TextView partyNameText,
      @NonNull TextView paymentTypeText, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.amountText = amountText;
    this.btnClose = btnClose;
    this.dateText = dateText;
    this.partyNameText = partyNameText;
    this.paymentTypeText = paymentTypeText;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPaymentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPaymentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because with true LayoutInflater returns the
    // parent instead of the layout root, and bind needs the root. A given parent still supplies
    // layout params.
    View root = inflater.inflate(R.layout.dialog_payment_details, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must be non-null in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPaymentDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.amountText;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.btnClose;
      AppCompatButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.partyNameText;
      TextView partyNameText = ViewBindings.findChildViewById(rootView, id);
      if (partyNameText == null) {
        break missingId;
      }

      id = R.id.paymentTypeText;
      TextView paymentTypeText = ViewBindings.findChildViewById(rootView, id);
      if (paymentTypeText == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. The binding is built only after
      // all six children have been found.
      return new DialogPaymentDetailsBinding((LinearLayout) rootView, amountText, btnClose,
          dateText, partyNameText, paymentTypeText, statusText);
    }
    // id still holds the last id tried, which is the missing one. If dateText is absent, for
    // example, its name comes out as package:id/dateText and is appended to the fixed message
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
