/*
 * Wraps the brand item layout, a MaterialCardView holding four text views and two buttons. inflate
 * builds the tree and bind resolves every child by id before constructing the binding, so all six
 * public fields are set together. The buttons are public fields, so code holding the binding
 * reaches them without further lookups. A missing child makes bind throw with that child's
 * resource name.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ItemBrandBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView brandDateText;

  @NonNull
  public final TextView brandDescriptionText;

  @NonNull
  public final TextView brandNameText;

  @NonNull
  public final TextView brandStatusText;

  /**
   * Found by id btn_delete_brand, and required like the text views; a layout without it cannot be
   * bound.
   */
  @NonNull
  public final MaterialButton btnDeleteBrand;

  @NonNull
  public final MaterialButton btnEditBrand;

  private ItemBrandBinding(@NonNull MaterialCardView rootView, @NonNull TextView brandDateText,
      @NonNull TextView brandDescriptionText, @NonNull TextView brandNameText,
      @NonNull TextView brandStatusText, @NonNull MaterialButton btnDeleteBrand,
      @NonNull MaterialButton btnEditBrand) {
    this.rootView = rootView;
    this.brandDateText = brandDateText;
    this.brandDescriptionText = brandDescriptionText;
    this.brandNameText = brandNameText;
    this.brandStatusText = brandStatusText;
    this.btnDeleteBrand = btnDeleteBrand;
    this.btnEditBrand = btnEditBrand;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBrandBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, no attachment; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; adding to it happens next and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_brand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBrandBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and its id is reported.
    int id;
    // The six lookups run in the order below. If both buttons are missing, the message names
    // btn_delete_brand because it is checked first.
    missingId: {
      id = R.id.brand_date_text;
      TextView brandDateText = ViewBindings.findChildViewById(rootView, id);
      if (brandDateText == null) {
        break missingId;
      }

      id = R.id.brand_description_text;
      TextView brandDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (brandDescriptionText == null) {
        break missingId;
      }

      id = R.id.brand_name_text;
      TextView brandNameText = ViewBindings.findChildViewById(rootView, id);
      if (brandNameText == null) {
        break missingId;
      }

      id = R.id.brand_status_text;
      TextView brandStatusText = ViewBindings.findChildViewById(rootView, id);
      if (brandStatusText == null) {
        break missingId;
      }

      id = R.id.btn_delete_brand;
      MaterialButton btnDeleteBrand = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteBrand == null) {
        break missingId;
      }

      id = R.id.btn_edit_brand;
      MaterialButton btnEditBrand = ViewBindings.findChildViewById(rootView, id);
      if (btnEditBrand == null) {
        break missingId;
      }

      // The cast to MaterialCardView comes after every lookup, so it is the last thing that can
      // fail before the binding exists.
      return new ItemBrandBinding((MaterialCardView) rootView, brandDateText, brandDescriptionText,
          brandNameText, brandStatusText, btnDeleteBrand, btnEditBrand);
    }
    // Builds the message from the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
