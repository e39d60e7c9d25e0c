/*
 * Wraps the view tree of the shop form dialog and exposes its LinearLayout root plus ten child
 * views as final fields. Both inflate overloads build the tree from R.layout.dialog_shop_form and
 * hand it to bind. bind resolves every child by id and throws on the first one it cannot find, so
 * a returned binding has every field set. Callers then work directly with the buttons, text
 * inputs, autocomplete inputs and image through these fields, and the object holds no other state.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogShopFormBinding implements ViewBinding {
  /**
   * Kept private and typed as LinearLayout. getRoot returns it, and bind casts the passed root to
   * this type, so a layout whose top element is not a LinearLayout fails in bind with a
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextInputEditText etAddress;

  /**
   * etCompany, etShopCategory and etShopType are MaterialAutoCompleteTextView rather than
   * TextInputEditText, so they can offer suggestions from an adapter the caller attaches.
   */
  @NonNull
  public final MaterialAutoCompleteTextView etCompany;

  @NonNull
  public final TextInputEditText etMobile;

  @NonNull
  public final MaterialAutoCompleteTextView etShopCategory;

  @NonNull
  public final TextInputEditText etShopName;

  @NonNull
  public final MaterialAutoCompleteTextView etShopType;

  @NonNull
  public final ImageView ivShopImage;

  private DialogShopFormBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnCancel,
      @NonNull AppCompatButton btnSave, @NonNull TextView dialogTitle,
      @NonNull TextInputEditText etAddress, @NonNull MaterialAutoCompleteTextView etCompany,
      @NonNull TextInputEditText etMobile, @NonNull MaterialAutoCompleteTextView etShopCategory,
      @NonNull TextInputEditText etShopName, @NonNull MaterialAutoCompleteTextView etShopType,
      @NonNull ImageView ivShopImage) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.dialogTitle = dialogTitle;
    this.etAddress = etAddress;
    this.etCompany = etCompany;
    this.etMobile = etMobile;
    this.etShopCategory = etShopCategory;
    this.etShopName = etShopName;
    this.etShopType = etShopType;
    this.ivShopImage = ivShopImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShopFormBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no parent-derived layout params and is attached nowhere,
    // so the caller must place getRoot() in a dialog or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShopFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, and parent only supplies the root's layout params. When
    // attachToParent is true, parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.dialog_shop_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShopFormBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before its lookup, so when a lookup returns null and breaks out of
    // this block, id still names the missing view. Example: if et_mobile is absent, btn_cancel
    // through et_company succeed, id becomes R.id.et_mobile, the lookup yields null, and control
    // jumps to the throw below.
    missingId: {
      id = R.id.btn_cancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_save;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.et_address;
      TextInputEditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.et_company;
      MaterialAutoCompleteTextView etCompany = ViewBindings.findChildViewById(rootView, id);
      if (etCompany == null) {
        break missingId;
      }

      id = R.id.et_mobile;
      TextInputEditText etMobile = ViewBindings.findChildViewById(rootView, id);
      if (etMobile == null) {
        break missingId;
      }

      id = R.id.et_shop_category;
      MaterialAutoCompleteTextView etShopCategory = ViewBindings.findChildViewById(rootView, id);
      if (etShopCategory == null) {
        break missingId;
      }

      id = R.id.et_shop_name;
      TextInputEditText etShopName = ViewBindings.findChildViewById(rootView, id);
      if (etShopName == null) {
        break missingId;
      }

      id = R.id.et_shop_type;
      MaterialAutoCompleteTextView etShopType = ViewBindings.findChildViewById(rootView, id);
      if (etShopType == null) {
        break missingId;
      }

      id = R.id.iv_shop_image;
      ImageView ivShopImage = ViewBindings.findChildViewById(rootView, id);
      if (ivShopImage == null) {
        break missingId;
      }

      return new DialogShopFormBinding((LinearLayout) rootView, btnCancel, btnSave, dialogTitle,
          etAddress, etCompany, etMobile, etShopCategory, etShopName, etShopType, ivShopImage);
    }
    // Reached only through a break. getResourceName turns the numeric id into a name of the form
    // package:id/et_mobile, so the exception message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
