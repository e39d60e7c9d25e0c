/*
 * Binds the printer selection dialog, a LinearLayout with A4, thermal and cancel buttons. bind
 * finds the three buttons in a fixed order. It either returns a binding with every field set or
 * throws, naming the first id it could not find. inflate is a thin route into bind.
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

public final class DialogPrinterSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton a4PrinterButton;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton thermalPrinterButton;

  /**
   * The constructor is private, so the only way to get an instance is through bind, which
   * guarantees that the views passed here exist.
   */
  private DialogPrinterSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton a4PrinterButton, @NonNull MaterialButton cancelButton,
      @NonNull MaterialButton thermalPrinterButton) {
    this.rootView = rootView;
    this.a4PrinterButton = a4PrinterButton;
    this.cancelButton = cancelButton;
    this.thermalPrinterButton = thermalPrinterButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrinterSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrinterSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given, even though the root is not attached to it
    // yet.
    View root = inflater.inflate(R.layout.dialog_printer_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrinterSelectionBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.a4_printer_button;
      MaterialButton a4PrinterButton = ViewBindings.findChildViewById(rootView, id);
      if (a4PrinterButton == null) {
        break missingId;
      }

      // The id name cancel_button is also used by the share options layout. Lookup is confined to
      // this root, so only this dialog's button is found.
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.thermal_printer_button;
      MaterialButton thermalPrinterButton = ViewBindings.findChildViewById(rootView, id);
      if (thermalPrinterButton == null) {
        break missingId;
      }

      return new DialogPrinterSelectionBinding((LinearLayout) rootView, a4PrinterButton,
          cancelButton, thermalPrinterButton);
    }
    // id is written before each lookup, so it names the view that failed. For example, it names
    // thermal_printer_button when only that one is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
