/*
 * Gives typed access to the five child views of the dialog_add_brand layout under a LinearLayout
 * root: three TextInputEditText fields, a SwitchMaterial and a Spinner. Either inflate overload
 * inflates the layout and hands its root to bind. bind finds each view by id and only builds the
 * binding when none is missing.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogAddBrandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText brandDescriptionInput;

  @NonNull
  public final SwitchMaterial brandIsActiveSwitch;

  @NonNull
  public final TextInputEditText brandLogoUrlInput;

  @NonNull
  public final TextInputEditText brandNameInput;

  /**
   * A plain Spinner; nothing in this class sets its adapter or entries, so it shows whatever the
   * caller supplies.
   */
  @NonNull
  public final Spinner brandShopSpinner;

  private DialogAddBrandBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText brandDescriptionInput,
      @NonNull SwitchMaterial brandIsActiveSwitch,
      @NonNull TextInputEditText brandLogoUrlInput,
      @NonNull TextInputEditText brandNameInput, @NonNull Spinner brandShopSpinner) {
    this.rootView = rootView;
    this.brandDescriptionInput = brandDescriptionInput;
    this.brandIsActiveSwitch = brandIsActiveSwitch;
    this.brandLogoUrlInput = brandLogoUrlInput;
    this.brandNameInput = brandNameInput;
    this.brandShopSpinner = brandShopSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddBrandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attachment happens on the next line and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_add_brand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddBrandBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.brand_description_input;
      TextInputEditText brandDescriptionInput = ViewBindings.findChildViewById(rootView, id);
      if (brandDescriptionInput == null) {
        break missingId;
      }

      id = R.id.brand_is_active_switch;
      SwitchMaterial brandIsActiveSwitch = ViewBindings.findChildViewById(rootView, id);
      if (brandIsActiveSwitch == null) {
        break missingId;
      }

      id = R.id.brand_logo_url_input;
      TextInputEditText brandLogoUrlInput = ViewBindings.findChildViewById(rootView, id);
      if (brandLogoUrlInput == null) {
        break missingId;
      }

      id = R.id.brand_name_input;
      TextInputEditText brandNameInput = ViewBindings.findChildViewById(rootView, id);
      if (brandNameInput == null) {
        break missingId;
      }

      id = R.id.brand_shop_spinner;
      Spinner brandShopSpinner = ViewBindings.findChildViewById(rootView, id);
      if (brandShopSpinner == null) {
        break missingId;
      }

      // Requires the root given to bind to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DialogAddBrandBinding((LinearLayout) rootView, brandDescriptionInput,
          brandIsActiveSwitch, brandLogoUrlInput, brandNameInput, brandShopSpinner);
    }
    // id is the last id tried when the break happened, which is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
