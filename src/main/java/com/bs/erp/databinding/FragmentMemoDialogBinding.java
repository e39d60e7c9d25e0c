/*
 * Inflates fragment_memo_dialog and holds typed references to its LinearLayout root and nine
 * children: three Buttons, a ProgressBar and five TextViews. Both inflate overloads lead to bind,
 * which finds each child by ID in the same order as the fields. At the first null it stops and
 * throws a NullPointerException with that ID's resource name. The private constructor is called
 * only when all nine are present, so a constructed instance never holds a missing view. The fields
 * are public and final and the class holds nothing else, so callers read them directly.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;

public final class FragmentMemoDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnPrintMemo;

  @NonNull
  public final Button btnShareMemo;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvGrossAmount;

  @NonNull
  public final TextView tvMemoDate;

  @NonNull
  public final TextView tvMemoNumber;

  @NonNull
  public final TextView tvNetPayable;

  @NonNull
  public final TextView tvTotalDiscount;

  /**
   * Does no checking of its own and relies on bind to pass only views that were found. Each
   * reference is assigned once to its final field.
   */
  private FragmentMemoDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnClose,
      @NonNull Button btnPrintMemo, @NonNull Button btnShareMemo, @NonNull ProgressBar progressBar,
      @NonNull TextView tvGrossAmount, @NonNull TextView tvMemoDate, @NonNull TextView tvMemoNumber,
      @NonNull TextView tvNetPayable, @NonNull TextView tvTotalDiscount) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnPrintMemo = btnPrintMemo;
    this.btnShareMemo = btnShareMemo;
    this.progressBar = progressBar;
    this.tvGrossAmount = tvGrossAmount;
    this.tvMemoDate = tvMemoDate;
    this.tvMemoNumber = tvMemoNumber;
    this.tvNetPayable = tvNetPayable;
    this.tvTotalDiscount = tvTotalDiscount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent, so no container's layout params are
   * applied to the root and nothing is attached.
   */
  @NonNull
  public static FragmentMemoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMemoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_memo_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMemoDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Every child here is a direct lookup with no nested binding. Failures therefore come from a
    // missing ID in this block or from the LinearLayout cast at the return.
    missingId: {
      id = R.id.btnClose;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnPrintMemo;
      Button btnPrintMemo = ViewBindings.findChildViewById(rootView, id);
      if (btnPrintMemo == null) {
        break missingId;
      }

      id = R.id.btnShareMemo;
      Button btnShareMemo = ViewBindings.findChildViewById(rootView, id);
      if (btnShareMemo == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvGrossAmount;
      TextView tvGrossAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvGrossAmount == null) {
        break missingId;
      }

      id = R.id.tvMemoDate;
      TextView tvMemoDate = ViewBindings.findChildViewById(rootView, id);
      if (tvMemoDate == null) {
        break missingId;
      }

      id = R.id.tvMemoNumber;
      TextView tvMemoNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvMemoNumber == null) {
        break missingId;
      }

      id = R.id.tvNetPayable;
      TextView tvNetPayable = ViewBindings.findChildViewById(rootView, id);
      if (tvNetPayable == null) {
        break missingId;
      }

      id = R.id.tvTotalDiscount;
      TextView tvTotalDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDiscount == null) {
        break missingId;
      }

      return new FragmentMemoDialogBinding((LinearLayout) rootView, btnClose, btnPrintMemo,
          btnShareMemo, progressBar, tvGrossAmount, tvMemoDate, tvMemoNumber, tvNetPayable,
          tvTotalDiscount);
    }
    // Example: if tvMemoDate is absent, btnClose through tvGrossAmount pass, id is left as
    // R.id.tvMemoDate, and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
