/*
 * Gives typed access to every view in the item-entry form layout, so a screen can reach them
 * without repeated id lookups. Callers start with inflate, which inflates fragment_item_entry,
 * attaches the result to a parent only on request and hands the root to bind; bind can also be
 * called on a view already inflated from that layout. bind looks up thirty-two required children
 * by id in a fixed order and builds the binding only when all of them are found. The first id that
 * cannot be found stops the lookups and raises a NullPointerException naming that id's resource.
 * Every reference the binding holds is final and non-null once it is constructed.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * getRoot returns the layout's ScrollView, and each public field is a child view found by id
 * beneath that root; none of them can be null, because bind refuses to construct the binding
 * otherwise.
 */
public final class FragmentItemEntryBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it with its concrete ScrollView
   * type.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Bound from the Br_code id; the field name keeps that id's capitalisation, so code elsewhere
   * refers to it as BrCode.
   */
  @NonNull
  public final MaterialButton BrCode;

  @NonNull
  public final TextInputLayout brandLayout;

  @NonNull
  public final MaterialAutoCompleteTextView brandSpinner;

  @NonNull
  public final MaterialButton btnImport;

  @NonNull
  public final MaterialButton btnTemplate;

  @NonNull
  public final LinearLayout bulkUploadContainer;

  /**
   * A CameraX PreviewView; the binding only holds the reference and does not start or bind any
   * camera itself.
   */
  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final TextInputLayout categoryLayout;

  @NonNull
  public final MaterialAutoCompleteTextView categorySpinner;

  /**
   * The editable text for the code entry is read from this field, while codeLayout is a separate
   * reference to the TextInputLayout with its own id; the other Input/Layout pairs follow the same
   * split.
   */
  @NonNull
  public final TextInputEditText codeInput;

  @NonNull
  public final TextInputLayout codeLayout;

  @NonNull
  public final TextInputLayout companyLayout;

  @NonNull
  public final MaterialAutoCompleteTextView companyName;

  /**
   * Although its name has no Layout suffix, this is the TextInputLayout for the exPirDate id; the
   * text itself is in exPirDateEditText.
   */
  @NonNull
  public final TextInputLayout exPirDate;

  @NonNull
  public final TextInputEditText exPirDateEditText;

  @NonNull
  public final TextInputEditText factorInput;

  @NonNull
  public final TextInputLayout factorLayout;

  @NonNull
  public final MaterialCheckBox loyaltyEligibleCheckbox;

  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final TextInputEditText priceInput;

  @NonNull
  public final TextInputLayout priceLayout;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final TextInputLayout shopLayout;

  @NonNull
  public final MaterialAutoCompleteTextView shopName;

  @NonNull
  public final TextInputEditText stockQuantityInput;

  @NonNull
  public final TextInputLayout stockQuantityLayout;

  @NonNull
  public final TextInputLayout supplierLayout;

  @NonNull
  public final MaterialAutoCompleteTextView supplierSpinner;

  @NonNull
  public final TextInputEditText vatInput;

  @NonNull
  public final TextInputLayout vatLayout;

  /**
   * Private, so bind is the only place instances are created, and every argument reaching it has
   * already passed a null check there.
   */
  private FragmentItemEntryBinding(@NonNull ScrollView rootView, @NonNull MaterialButton BrCode,
      @NonNull TextInputLayout brandLayout, @NonNull MaterialAutoCompleteTextView brandSpinner,
      @NonNull MaterialButton btnImport, @NonNull MaterialButton btnTemplate,
      @NonNull LinearLayout bulkUploadContainer, @NonNull PreviewView cameraPreview,
      @NonNull TextInputLayout categoryLayout,
      @NonNull MaterialAutoCompleteTextView categorySpinner,
      @NonNull TextInputEditText codeInput, @NonNull TextInputLayout codeLayout,
      @NonNull TextInputLayout companyLayout, @NonNull MaterialAutoCompleteTextView companyName,
      @NonNull TextInputLayout exPirDate, @NonNull TextInputEditText exPirDateEditText,
      @NonNull TextInputEditText factorInput, @NonNull TextInputLayout factorLayout,
      @NonNull MaterialCheckBox loyaltyEligibleCheckbox, @NonNull TextInputEditText nameInput,
      @NonNull TextInputLayout nameLayout, @NonNull TextInputEditText priceInput,
      @NonNull TextInputLayout priceLayout, @NonNull ImageView productImage,
      @NonNull MaterialButton saveButton, @NonNull TextInputLayout shopLayout,
      @NonNull MaterialAutoCompleteTextView shopName,
      @NonNull TextInputEditText stockQuantityInput,
      @NonNull TextInputLayout stockQuantityLayout, @NonNull TextInputLayout supplierLayout,
      @NonNull MaterialAutoCompleteTextView supplierSpinner, @NonNull TextInputEditText vatInput,
      @NonNull TextInputLayout vatLayout) {
    // Plain assignments in parameter order with no validation; arguments that are passed in the
    // wrong order with matching types would not be detected.
    this.rootView = rootView;
    this.BrCode = BrCode;
    this.brandLayout = brandLayout;
    this.brandSpinner = brandSpinner;
    this.btnImport = btnImport;
    this.btnTemplate = btnTemplate;
    this.bulkUploadContainer = bulkUploadContainer;
    this.cameraPreview = cameraPreview;
    this.categoryLayout = categoryLayout;
    this.categorySpinner = categorySpinner;
    this.codeInput = codeInput;
    this.codeLayout = codeLayout;
    this.companyLayout = companyLayout;
    this.companyName = companyName;
    this.exPirDate = exPirDate;
    this.exPirDateEditText = exPirDateEditText;
    this.factorInput = factorInput;
    this.factorLayout = factorLayout;
    this.loyaltyEligibleCheckbox = loyaltyEligibleCheckbox;
    this.nameInput = nameInput;
    this.nameLayout = nameLayout;
    this.priceInput = priceInput;
    this.priceLayout = priceLayout;
    this.productImage = productImage;
    this.saveButton = saveButton;
    this.shopLayout = shopLayout;
    this.shopName = shopName;
    this.stockQuantityInput = stockQuantityInput;
    this.stockQuantityLayout = stockQuantityLayout;
    this.supplierLayout = supplierLayout;
    this.supplierSpinner = supplierSpinner;
    this.vatInput = vatInput;
    this.vatLayout = vatLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the root is not attached anywhere, and its layout
    // parameters are not resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root receives layout parameters suited to it; attachToRoot is
    // always false here, and attaching happens below, and only when requested.
    View root = inflater.inflate(R.layout.fragment_item_entry, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any attachment has already happened by the time bind runs, so if bind throws, the root is
    // left inside parent.
    return bind(root);
  }

  @NonNull
  public static FragmentItemEntryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labelled block while id still holds the id that
    // failed, so the code after the block can report exactly which one was missing; if every
    // lookup succeeds, the return inside the block skips the throw. For example, if brand_layout
    // is absent, id equals R.id.brand_layout at the break, brand_spinner and the later ids are
    // never looked up, and the message names brand_layout.
    missingId: {
      // The order of these checks decides which id is reported: if both Br_code and vat_layout
      // were missing, only Br_code would appear in the exception.
      id = R.id.Br_code;
      MaterialButton BrCode = ViewBindings.findChildViewById(rootView, id);
      if (BrCode == null) {
        break missingId;
      }

      id = R.id.brand_layout;
      TextInputLayout brandLayout = ViewBindings.findChildViewById(rootView, id);
      if (brandLayout == null) {
        break missingId;
      }

      id = R.id.brand_spinner;
      MaterialAutoCompleteTextView brandSpinner = ViewBindings.findChildViewById(rootView, id);
      if (brandSpinner == null) {
        break missingId;
      }

      id = R.id.btn_import;
      MaterialButton btnImport = ViewBindings.findChildViewById(rootView, id);
      if (btnImport == null) {
        break missingId;
      }

      id = R.id.btn_template;
      MaterialButton btnTemplate = ViewBindings.findChildViewById(rootView, id);
      if (btnTemplate == null) {
        break missingId;
      }

      id = R.id.bulk_upload_container;
      LinearLayout bulkUploadContainer = ViewBindings.findChildViewById(rootView, id);
      if (bulkUploadContainer == null) {
        break missingId;
      }

      id = R.id.camera_preview;
      PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.category_layout;
      TextInputLayout categoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryLayout == null) {
        break missingId;
      }

      id = R.id.category_spinner;
      MaterialAutoCompleteTextView categorySpinner = ViewBindings.findChildViewById(rootView, id);
      if (categorySpinner == null) {
        break missingId;
      }

      id = R.id.code_input;
      TextInputEditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.code_layout;
      TextInputLayout codeLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeLayout == null) {
        break missingId;
      }

      id = R.id.company_layout;
      TextInputLayout companyLayout = ViewBindings.findChildViewById(rootView, id);
      if (companyLayout == null) {
        break missingId;
      }

      id = R.id.company_name;
      MaterialAutoCompleteTextView companyName = ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.exPirDate;
      TextInputLayout exPirDate = ViewBindings.findChildViewById(rootView, id);
      if (exPirDate == null) {
        break missingId;
      }

      id = R.id.exPirDateEditText;
      TextInputEditText exPirDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (exPirDateEditText == null) {
        break missingId;
      }

      id = R.id.factor_input;
      TextInputEditText factorInput = ViewBindings.findChildViewById(rootView, id);
      if (factorInput == null) {
        break missingId;
      }

      id = R.id.factor_layout;
      TextInputLayout factorLayout = ViewBindings.findChildViewById(rootView, id);
      if (factorLayout == null) {
        break missingId;
      }

      id = R.id.loyalty_eligible_checkbox;
      MaterialCheckBox loyaltyEligibleCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyEligibleCheckbox == null) {
        break missingId;
      }

      id = R.id.name_input;
      TextInputEditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.name_layout;
      TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.price_input;
      TextInputEditText priceInput = ViewBindings.findChildViewById(rootView, id);
      if (priceInput == null) {
        break missingId;
      }

      id = R.id.price_layout;
      TextInputLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.product_image;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.save_button;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.shop_layout;
      TextInputLayout shopLayout = ViewBindings.findChildViewById(rootView, id);
      if (shopLayout == null) {
        break missingId;
      }

      id = R.id.shop_name;
      MaterialAutoCompleteTextView shopName = ViewBindings.findChildViewById(rootView, id);
      if (shopName == null) {
        break missingId;
      }

      id = R.id.stock_quantity_input;
      TextInputEditText stockQuantityInput = ViewBindings.findChildViewById(rootView, id);
      if (stockQuantityInput == null) {
        break missingId;
      }

      id = R.id.stock_quantity_layout;
      TextInputLayout stockQuantityLayout = ViewBindings.findChildViewById(rootView, id);
      if (stockQuantityLayout == null) {
        break missingId;
      }

      id = R.id.supplier_layout;
      TextInputLayout supplierLayout = ViewBindings.findChildViewById(rootView, id);
      if (supplierLayout == null) {
        break missingId;
      }

      id = R.id.supplier_spinner;
      MaterialAutoCompleteTextView supplierSpinner = ViewBindings.findChildViewById(rootView, id);
      if (supplierSpinner == null) {
        break missingId;
      }

      id = R.id.vat_input;
      TextInputEditText vatInput = ViewBindings.findChildViewById(rootView, id);
      if (vatInput == null) {
        break missingId;
      }

      // This is the last lookup; passing it means all thirty-two required children exist under
      // rootView.
      id = R.id.vat_layout;
      TextInputLayout vatLayout = ViewBindings.findChildViewById(rootView, id);
      if (vatLayout == null) {
        break missingId;
      }

      // rootView must be a ScrollView, the root type of fragment_item_entry; any other root type
      // throws a ClassCastException here, even after every child lookup has succeeded.
      return new FragmentItemEntryBinding((ScrollView) rootView, BrCode, brandLayout, brandSpinner,
          btnImport, btnTemplate, bulkUploadContainer, cameraPreview, categoryLayout,
          categorySpinner, codeInput, codeLayout, companyLayout, companyName, exPirDate,
          exPirDateEditText, factorInput, factorLayout, loyaltyEligibleCheckbox, nameInput,
          nameLayout, priceInput, priceLayout, productImage, saveButton, shopLayout, shopName,
          stockQuantityInput, stockQuantityLayout, supplierLayout, supplierSpinner, vatInput,
          vatLayout);
    }
    // getResourceName converts the integer id into its readable package:type/entry name, so the
    // message shows the layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // No partially filled binding is ever returned; a missing view always ends in this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
