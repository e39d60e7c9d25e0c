/*
 * Binds the QR settings dialog, a LinearLayout whose six EditText fields hold height, padding,
 * print quantity, scale, text size and width. The binding holds the views only; reading and
 * parsing their text is left to callers. inflate loads the layout and bind resolves each field,
 * refusing to build the binding if any of the six is absent.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;

public final class DialogQrSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editHeight;

  @NonNull
  public final EditText editPadding;

  @NonNull
  public final EditText editPrintQty;

  @NonNull
  public final EditText editScale;

  @NonNull
  public final EditText editTextSize;

  @NonNull
  public final EditText editWidth;

  /**
   * All six views arrive already found and non-null; the constructor only stores them.
   */
  private DialogQrSettingsBinding(@NonNull LinearLayout rootView, @NonNull EditText editHeight,
      @NonNull EditText editPadding, @NonNull EditText editPrintQty, @NonNull EditText editScale,
      @NonNull EditText editTextSize, @NonNull EditText editWidth) {
    this.rootView = rootView;
    this.editHeight = editHeight;
    this.editPadding = editPadding;
    this.editPrintQty = editPrintQty;
    this.editScale = editScale;
    this.editTextSize = editTextSize;
    this.editWidth = editWidth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQrSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQrSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root. Attaching here would
    // return the parent and make bind search the wrong tree.
    View root = inflater.inflate(R.layout.dialog_qr_settings, parent, false);
    if (attachToParent) {
      // The root is added only after inflation is complete, and parent must be non-null when
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQrSettingsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.editHeight;
      // Each lookup returns null rather than throwing when the id is absent, which is why every
      // result is tested before the next lookup.
      EditText editHeight = ViewBindings.findChildViewById(rootView, id);
      if (editHeight == null) {
        break missingId;
      }

      id = R.id.editPadding;
      EditText editPadding = ViewBindings.findChildViewById(rootView, id);
      if (editPadding == null) {
        break missingId;
      }

      id = R.id.editPrintQty;
      EditText editPrintQty = ViewBindings.findChildViewById(rootView, id);
      if (editPrintQty == null) {
        break missingId;
      }

      id = R.id.editScale;
      EditText editScale = ViewBindings.findChildViewById(rootView, id);
      if (editScale == null) {
        break missingId;
      }

      id = R.id.editTextSize;
      EditText editTextSize = ViewBindings.findChildViewById(rootView, id);
      if (editTextSize == null) {
        break missingId;
      }

      id = R.id.editWidth;
      EditText editWidth = ViewBindings.findChildViewById(rootView, id);
      if (editWidth == null) {
        break missingId;
      }

      // Other views in the layout beyond these six are not looked up; only these ids are required.
      return new DialogQrSettingsBinding((LinearLayout) rootView, editHeight, editPadding,
          editPrintQty, editScale, editTextSize, editWidth);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException carrying the resource name, such as
    // package:id/editScale when editScale is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
