/*
 * Binds the fragment_inventory_update layout to typed fields. These cover a camera preview, the
 * included company_shop_filter block, the filter card with its header, body, summary and toggle,
 * five text inputs each paired with its TextInputLayout, and the scan, search and update buttons.
 * The inflate methods inflate the layout and pass its root to bind, and bind can also be called on
 * a root inflated elsewhere. bind resolves twenty views by id in a fixed order and wraps the
 * include in IncludeCompanyShopFilterBinding. It constructs the binding only if every lookup
 * succeeds, and otherwise throws with the resource name of the first missing id.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentInventoryUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * CameraX PreviewView that displays a preview stream; the binding only holds the view and starts
   * no camera itself.
   */
  @NonNull
  public final PreviewView cameraPreview;

  /**
   * Nested binding for the included filter block; the include's inner views are reached through
   * this object rather than through fields here.
   */
  @NonNull
  public final IncludeCompanyShopFilterBinding companyShopFilter;

  /**
   * Holds the typed value, while the paired existingStockQuantityLayout is the TextInputLayout
   * that offers hint and setError handling; the two come from separate id lookups, and nothing
   * here ties one to the other.
   */
  @NonNull
  public final TextInputEditText existingStockQuantityInput;

  @NonNull
  public final TextInputLayout existingStockQuantityLayout;

  @NonNull
  public final LinearLayout filterBody;

  @NonNull
  public final MaterialCardView filterCard;

  @NonNull
  public final LinearLayout filterHeader;

  @NonNull
  public final TextView filterSummaryText;

  @NonNull
  public final TextView filterToggle;

  @NonNull
  public final TextInputEditText itemNameInput;

  @NonNull
  public final TextInputLayout itemNameLayout;

  @NonNull
  public final TextInputEditText newStockQuantityInput;

  @NonNull
  public final TextInputLayout newStockQuantityLayout;

  @NonNull
  public final TextInputEditText productCodeInput;

  @NonNull
  public final TextInputLayout productCodeLayout;

  @NonNull
  public final MaterialButton scanBarcodeButton;

  @NonNull
  public final MaterialButton searchItemButton;

  /**
   * Despite the missing Input suffix this is a TextInputEditText like the other value fields,
   * resolved from total_stock_quantity, and its wrapper sits in totalStockQuantityLayout.
   */
  @NonNull
  public final TextInputEditText totalStockQuantity;

  @NonNull
  public final TextInputLayout totalStockQuantityLayout;

  @NonNull
  public final MaterialButton updateStockButton;

  /**
   * Takes the root plus twenty views in the same order that bind resolves them; only bind calls
   * it, so every argument is already non-null.
   */
  private FragmentInventoryUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull PreviewView cameraPreview,
      @NonNull IncludeCompanyShopFilterBinding companyShopFilter,
      @NonNull TextInputEditText existingStockQuantityInput,
      @NonNull TextInputLayout existingStockQuantityLayout, @NonNull LinearLayout filterBody,
      @NonNull MaterialCardView filterCard, @NonNull LinearLayout filterHeader,
      @NonNull TextView filterSummaryText, @NonNull TextView filterToggle,
      @NonNull TextInputEditText itemNameInput, @NonNull TextInputLayout itemNameLayout,
      @NonNull TextInputEditText newStockQuantityInput,
      @NonNull TextInputLayout newStockQuantityLayout,
      @NonNull TextInputEditText productCodeInput, @NonNull TextInputLayout productCodeLayout,
      @NonNull MaterialButton scanBarcodeButton, @NonNull MaterialButton searchItemButton,
      @NonNull TextInputEditText totalStockQuantity,
      @NonNull TextInputLayout totalStockQuantityLayout,
      @NonNull MaterialButton updateStockButton) {
    this.rootView = rootView;
    this.cameraPreview = cameraPreview;
    this.companyShopFilter = companyShopFilter;
    this.existingStockQuantityInput = existingStockQuantityInput;
    this.existingStockQuantityLayout = existingStockQuantityLayout;
    this.filterBody = filterBody;
    this.filterCard = filterCard;
    this.filterHeader = filterHeader;
    this.filterSummaryText = filterSummaryText;
    this.filterToggle = filterToggle;
    this.itemNameInput = itemNameInput;
    this.itemNameLayout = itemNameLayout;
    this.newStockQuantityInput = newStockQuantityInput;
    this.newStockQuantityLayout = newStockQuantityLayout;
    this.productCodeInput = productCodeInput;
    this.productCodeLayout = productCodeLayout;
    this.scanBarcodeButton = scanBarcodeButton;
    this.searchItemButton = searchItemButton;
    this.totalStockQuantity = totalStockQuantity;
    this.totalStockQuantityLayout = totalStockQuantityLayout;
    this.updateStockButton = updateStockButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, no container supplies LayoutParams for the root's layout_ attributes and
   * the view stays unattached.
   */
  @NonNull
  public static FragmentInventoryUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInventoryUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the layout's own top view, which bind casts; inflating
    // with true would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_inventory_update, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInventoryUpdateBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Lookups stop at the first failure, so the order below decides which id is reported; with
    // several views absent, only the earliest in this sequence is named.
    missingId: {
      // The camera preview is checked first, so a layout without it fails here before any other
      // view is examined.
      id = R.id.camera_preview;
      PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.company_shop_filter;
      View companyShopFilter = ViewBindings.findChildViewById(rootView, id);
      if (companyShopFilter == null) {
        break missingId;
      }
      // The include is found as a plain View and passed to the nested binding's bind; any
      // exception from that call propagates unchanged, since nothing here catches it.
      IncludeCompanyShopFilterBinding binding_companyShopFilter = IncludeCompanyShopFilterBinding.bind(companyShopFilter);

      // Each text field is resolved as two ids, the edit text first and then its TextInputLayout,
      // so an absent input is reported before its wrapper.
      id = R.id.existing_stock_quantity_input;
      TextInputEditText existingStockQuantityInput = ViewBindings.findChildViewById(rootView, id);
      if (existingStockQuantityInput == null) {
        break missingId;
      }

      id = R.id.existing_stock_quantity_layout;
      TextInputLayout existingStockQuantityLayout = ViewBindings.findChildViewById(rootView, id);
      if (existingStockQuantityLayout == null) {
        break missingId;
      }

      id = R.id.filter_body;
      LinearLayout filterBody = ViewBindings.findChildViewById(rootView, id);
      if (filterBody == null) {
        break missingId;
      }

      id = R.id.filter_card;
      MaterialCardView filterCard = ViewBindings.findChildViewById(rootView, id);
      if (filterCard == null) {
        break missingId;
      }

      id = R.id.filter_header;
      LinearLayout filterHeader = ViewBindings.findChildViewById(rootView, id);
      if (filterHeader == null) {
        break missingId;
      }

      id = R.id.filter_summary_text;
      TextView filterSummaryText = ViewBindings.findChildViewById(rootView, id);
      if (filterSummaryText == null) {
        break missingId;
      }

      id = R.id.filter_toggle;
      TextView filterToggle = ViewBindings.findChildViewById(rootView, id);
      if (filterToggle == null) {
        break missingId;
      }

      id = R.id.item_name_input;
      TextInputEditText itemNameInput = ViewBindings.findChildViewById(rootView, id);
      if (itemNameInput == null) {
        break missingId;
      }

      id = R.id.item_name_layout;
      TextInputLayout itemNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemNameLayout == null) {
        break missingId;
      }

      id = R.id.new_stock_quantity_input;
      TextInputEditText newStockQuantityInput = ViewBindings.findChildViewById(rootView, id);
      if (newStockQuantityInput == null) {
        break missingId;
      }

      id = R.id.new_stock_quantity_layout;
      TextInputLayout newStockQuantityLayout = ViewBindings.findChildViewById(rootView, id);
      if (newStockQuantityLayout == null) {
        break missingId;
      }

      id = R.id.product_code_input;
      TextInputEditText productCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (productCodeInput == null) {
        break missingId;
      }

      id = R.id.product_code_layout;
      TextInputLayout productCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (productCodeLayout == null) {
        break missingId;
      }

      // The three buttons are looked up last but one group at a time: scan, then search, with
      // update after the total-stock pair.
      id = R.id.scan_barcode_button;
      MaterialButton scanBarcodeButton = ViewBindings.findChildViewById(rootView, id);
      if (scanBarcodeButton == null) {
        break missingId;
      }

      id = R.id.search_item_button;
      MaterialButton searchItemButton = ViewBindings.findChildViewById(rootView, id);
      if (searchItemButton == null) {
        break missingId;
      }

      id = R.id.total_stock_quantity;
      TextInputEditText totalStockQuantity = ViewBindings.findChildViewById(rootView, id);
      if (totalStockQuantity == null) {
        break missingId;
      }

      id = R.id.total_stock_quantity_layout;
      TextInputLayout totalStockQuantityLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalStockQuantityLayout == null) {
        break missingId;
      }

      id = R.id.update_stock_button;
      MaterialButton updateStockButton = ViewBindings.findChildViewById(rootView, id);
      if (updateStockButton == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException even after all
      // twenty lookups have passed.
      return new FragmentInventoryUpdateBinding((ConstraintLayout) rootView, cameraPreview,
          binding_companyShopFilter, existingStockQuantityInput, existingStockQuantityLayout,
          filterBody, filterCard, filterHeader, filterSummaryText, filterToggle, itemNameInput,
          itemNameLayout, newStockQuantityInput, newStockQuantityLayout, productCodeInput,
          productCodeLayout, scanBarcodeButton, searchItemButton, totalStockQuantity,
          totalStockQuantityLayout, updateStockButton);
    }
    // getResourceName maps the id back to package:type/entry form; for example, a layout without
    // the barcode button yields "Missing required view with ID:
    // com.bs.erp:id/scan_barcode_button".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
