/*
 * Binds the share options dialog, a LinearLayout with cancel, A4 share and POS share buttons. bind
 * finds each button under the root and builds the binding only when all three exist. inflate loads
 * the layout and routes its root to bind.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.button.MaterialButton;

public final class DialogShareOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton shareA4Button;

  @NonNull
  public final MaterialButton sharePosButton;

  /**
   * Stores the three buttons that bind has found; it is private so that bind is its only caller.
   */
  private DialogShareOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull MaterialButton shareA4Button,
      @NonNull MaterialButton sharePosButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.shareA4Button = shareA4Button;
    this.sharePosButton = sharePosButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_share_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareOptionsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // cancel_button is also an id in the printer selection layout. Searching only under this
      // root keeps the two buttons apart.
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.share_a4_button;
      MaterialButton shareA4Button = ViewBindings.findChildViewById(rootView, id);
      if (shareA4Button == null) {
        break missingId;
      }

      id = R.id.share_pos_button;
      MaterialButton sharePosButton = ViewBindings.findChildViewById(rootView, id);
      if (sharePosButton == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded, and the root must be a LinearLayout for the
      // cast to succeed.
      return new DialogShareOptionsBinding((LinearLayout) rootView, cancelButton, shareA4Button,
          sharePosButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing share_pos_button, for example, gives a NullPointerException whose message ends in
    // package:id/share_pos_button.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
