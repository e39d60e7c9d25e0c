/*
 * Binds the product update dialog, whose root is a ScrollView, to twenty-one child views. These
 * are text inputs for code, name, base cost, cost, price, stock quantity, factor and VAT,
 * autocomplete inputs for brand, category, company and shop, six TextInputLayout containers, a
 * checkbox and an image. Both inflate overloads read R.layout.dialog_update_product and hand the
 * tree to bind. bind resolves every child by id in the same order as the fields and throws on the
 * first absent one. Any binding returned therefore has every field non-null and holds nothing
 * besides these view references.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogUpdateProductBinding implements ViewBinding {
  /**
   * Typed as ScrollView, so bind's cast requires the layout's top element to be a ScrollView.
   * getRoot hands back this same instance.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The TextInputLayout and its input are separate fields found by different ids, so a caller can
   * set a hint or error on the layout and the items on the input independently.
   */
  @NonNull
  public final TextInputLayout brandLayout;

  /**
   * Declared as MaterialAutoCompleteTextView, so its choices come from an adapter the caller
   * attaches. categorySpinner, editTextCompanyName and editTextShopName use the same type.
   */
  @NonNull
  public final MaterialAutoCompleteTextView brandSpinner;

  @NonNull
  public final TextInputLayout categoryLayout;

  @NonNull
  public final MaterialAutoCompleteTextView categorySpinner;

  @NonNull
  public final TextInputLayout companyLayout;

  @NonNull
  public final TextInputEditText editTextBaseCostPrice;

  /**
   * This and the other TextInputEditText fields hold raw text only. This class does no parsing, so
   * converting prices, quantity, factor or VAT into numbers is left to callers, including handling
   * empty or non-numeric input.
   */
  @NonNull
  public final TextInputEditText editTextCode;

  @NonNull
  public final MaterialAutoCompleteTextView editTextCompanyName;

  @NonNull
  public final TextInputEditText editTextCostPrice;

  @NonNull
  public final TextInputEditText editTextName;

  @NonNull
  public final TextInputEditText editTextPrice;

  @NonNull
  public final MaterialAutoCompleteTextView editTextShopName;

  @NonNull
  public final TextInputEditText editTextStockQuantity;

  /**
   * bind looks this field up through R.id.exPirDateEditText, so the layout must declare that id
   * with exactly this casing.
   */
  @NonNull
  public final TextInputEditText exPirDateEditText;

  /**
   * factorInput with factorLayout, and vatInput with vatLayout, are each an input plus a
   * TextInputLayout resolved under separate ids, which gives callers direct access to both.
   */
  @NonNull
  public final TextInputEditText factorInput;

  @NonNull
  public final TextInputLayout factorLayout;

  /**
   * A MaterialCheckBox, so callers read or set its checked state rather than text.
   */
  @NonNull
  public final MaterialCheckBox loyaltyEligibleCheckbox;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextInputLayout shopLayout;

  @NonNull
  public final TextInputEditText vatInput;

  @NonNull
  public final TextInputLayout vatLayout;

  /**
   * Private, with parameters in the same order as the lookups in bind. Adding a view means
   * extending the fields, this parameter list, the assignments and bind together.
   */
  private DialogUpdateProductBinding(@NonNull ScrollView rootView,
      @NonNull TextInputLayout brandLayout, @NonNull MaterialAutoCompleteTextView brandSpinner,
      @NonNull TextInputLayout categoryLayout,
      @NonNull MaterialAutoCompleteTextView categorySpinner,
      @NonNull TextInputLayout companyLayout, @NonNull TextInputEditText editTextBaseCostPrice,
      @NonNull TextInputEditText editTextCode,
      @NonNull MaterialAutoCompleteTextView editTextCompanyName,
      @NonNull TextInputEditText editTextCostPrice, @NonNull TextInputEditText editTextName,
      @NonNull TextInputEditText editTextPrice,
      @NonNull MaterialAutoCompleteTextView editTextShopName,
      @NonNull TextInputEditText editTextStockQuantity,
      @NonNull TextInputEditText exPirDateEditText, @NonNull TextInputEditText factorInput,
      @NonNull TextInputLayout factorLayout,
      @NonNull MaterialCheckBox loyaltyEligibleCheckbox, @NonNull ImageView productImage,
      @NonNull TextInputLayout shopLayout, @NonNull TextInputEditText vatInput,
      @NonNull TextInputLayout vatLayout) {
    this.rootView = rootView;
    this.brandLayout = brandLayout;
    this.brandSpinner = brandSpinner;
    this.categoryLayout = categoryLayout;
    this.categorySpinner = categorySpinner;
    this.companyLayout = companyLayout;
    this.editTextBaseCostPrice = editTextBaseCostPrice;
    this.editTextCode = editTextCode;
    this.editTextCompanyName = editTextCompanyName;
    this.editTextCostPrice = editTextCostPrice;
    this.editTextName = editTextName;
    this.editTextPrice = editTextPrice;
    this.editTextShopName = editTextShopName;
    this.editTextStockQuantity = editTextStockQuantity;
    this.exPirDateEditText = exPirDateEditText;
    this.factorInput = factorInput;
    this.factorLayout = factorLayout;
    this.loyaltyEligibleCheckbox = loyaltyEligibleCheckbox;
    this.productImage = productImage;
    this.shopLayout = shopLayout;
    this.vatInput = vatInput;
    this.vatLayout = vatLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateProductBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root has no parent layout params and is not attached, so the caller
    // must place getRoot() in a dialog or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, and parent only provides layout params. The addView below runs
    // only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_update_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateProductBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup sets id first, so a break leaves id pointing at the view that was not found.
    // Example: if the layout lacks factor_layout, the fifteen lookups from brand_layout up to
    // factor_input succeed. id then becomes R.id.factor_layout, findChildViewById returns null,
    // and control leaves the block for the throw.
    missingId: {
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

      id = R.id.company_layout;
      TextInputLayout companyLayout = ViewBindings.findChildViewById(rootView, id);
      if (companyLayout == null) {
        break missingId;
      }

      id = R.id.editTextBaseCostPrice;
      TextInputEditText editTextBaseCostPrice = ViewBindings.findChildViewById(rootView, id);
      if (editTextBaseCostPrice == null) {
        break missingId;
      }

      id = R.id.editTextCode;
      TextInputEditText editTextCode = ViewBindings.findChildViewById(rootView, id);
      if (editTextCode == null) {
        break missingId;
      }

      id = R.id.editTextCompanyName;
      MaterialAutoCompleteTextView editTextCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (editTextCompanyName == null) {
        break missingId;
      }

      id = R.id.editTextCostPrice;
      TextInputEditText editTextCostPrice = ViewBindings.findChildViewById(rootView, id);
      if (editTextCostPrice == null) {
        break missingId;
      }

      id = R.id.editTextName;
      TextInputEditText editTextName = ViewBindings.findChildViewById(rootView, id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editTextPrice;
      TextInputEditText editTextPrice = ViewBindings.findChildViewById(rootView, id);
      if (editTextPrice == null) {
        break missingId;
      }

      id = R.id.editTextShopName;
      MaterialAutoCompleteTextView editTextShopName = ViewBindings.findChildViewById(rootView, id);
      if (editTextShopName == null) {
        break missingId;
      }

      id = R.id.editTextStockQuantity;
      TextInputEditText editTextStockQuantity = ViewBindings.findChildViewById(rootView, id);
      if (editTextStockQuantity == null) {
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

      id = R.id.product_image;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.shop_layout;
      TextInputLayout shopLayout = ViewBindings.findChildViewById(rootView, id);
      if (shopLayout == null) {
        break missingId;
      }

      id = R.id.vat_input;
      TextInputEditText vatInput = ViewBindings.findChildViewById(rootView, id);
      if (vatInput == null) {
        break missingId;
      }

      id = R.id.vat_layout;
      TextInputLayout vatLayout = ViewBindings.findChildViewById(rootView, id);
      if (vatLayout == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The cast to ScrollView throws a
      // ClassCastException if the root view is of another type.
      return new DialogUpdateProductBinding((ScrollView) rootView, brandLayout, brandSpinner,
          categoryLayout, categorySpinner, companyLayout, editTextBaseCostPrice, editTextCode,
          editTextCompanyName, editTextCostPrice, editTextName, editTextPrice, editTextShopName,
          editTextStockQuantity, exPirDateEditText, factorInput, factorLayout,
          loyaltyEligibleCheckbox, productImage, shopLayout, vatInput, vatLayout);
    }
    // Reached only through a break. getResourceName yields a name such as package:id/factor_layout
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
