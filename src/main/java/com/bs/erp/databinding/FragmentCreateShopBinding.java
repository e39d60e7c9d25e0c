/*
 * Gives typed access to the fragment_create_shop layout: text inputs for shop name, owner name,
 * mobile and address, a shop-type input, a shop image, save and cancel buttons, and two included
 * layouts. Each included layout is wrapped in its own binding class, for loyalty settings and the
 * online PO option. inflate builds the tree and passes its root to bind, which resolves the ten
 * children by ID and hands them to the private constructor with the root cast to LinearLayout. All
 * fields are final and assigned once.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentCreateShopBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind's cast requires the layout's outermost element to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText addressInput;

  @NonNull
  public final AppCompatButton cancelButton;

  /**
   * Stored as the included layout's binding, not a View, so its inner controls are reached through
   * loyaltyInclude's own fields; onlinePoInclude works the same way.
   */
  @NonNull
  public final IncludeShopLoyaltySettingsBinding loyaltyInclude;

  @NonNull
  public final TextInputEditText mobileInput;

  @NonNull
  public final IncludeShopOnlinePoOptionBinding onlinePoInclude;

  @NonNull
  public final TextInputEditText ownerNameInput;

  @NonNull
  public final AppCompatButton saveShopButton;

  @NonNull
  public final ImageView shopImage;

  @NonNull
  public final TextInputEditText shopNameInput;

  @NonNull
  public final MaterialAutoCompleteTextView shopTypeInput;

  private FragmentCreateShopBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText addressInput, @NonNull AppCompatButton cancelButton,
      @NonNull IncludeShopLoyaltySettingsBinding loyaltyInclude,
      @NonNull TextInputEditText mobileInput,
      @NonNull IncludeShopOnlinePoOptionBinding onlinePoInclude,
      @NonNull TextInputEditText ownerNameInput, @NonNull AppCompatButton saveShopButton,
      @NonNull ImageView shopImage, @NonNull TextInputEditText shopNameInput,
      @NonNull MaterialAutoCompleteTextView shopTypeInput) {
    this.rootView = rootView;
    this.addressInput = addressInput;
    this.cancelButton = cancelButton;
    this.loyaltyInclude = loyaltyInclude;
    this.mobileInput = mobileInput;
    this.onlinePoInclude = onlinePoInclude;
    this.ownerNameInput = ownerNameInput;
    this.saveShopButton = saveShopButton;
    this.shopImage = shopImage;
    this.shopNameInput = shopNameInput;
    this.shopTypeInput = shopTypeInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view by hand so the returned view is the layout root that
    // bind expects; attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_create_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateShopBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // The ten lookups run in alphabetical field order, and the first null breaks to the throw. For
    // example, if mobile_input is absent, address, cancel and the loyalty include have already
    // resolved, id stays R.id.mobile_input, and the message names that entry.
    missingId: {
      id = R.id.address_input;
      TextInputEditText addressInput = ViewBindings.findChildViewById(rootView, id);
      if (addressInput == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.loyalty_include;
      View loyaltyInclude = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyInclude == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so the loyalty include is bound even
      // when a later lookup fails and the whole call throws.
      IncludeShopLoyaltySettingsBinding binding_loyaltyInclude = IncludeShopLoyaltySettingsBinding.bind(loyaltyInclude);

      id = R.id.mobile_input;
      TextInputEditText mobileInput = ViewBindings.findChildViewById(rootView, id);
      if (mobileInput == null) {
        break missingId;
      }

      id = R.id.online_po_include;
      View onlinePoInclude = ViewBindings.findChildViewById(rootView, id);
      if (onlinePoInclude == null) {
        break missingId;
      }
      IncludeShopOnlinePoOptionBinding binding_onlinePoInclude = IncludeShopOnlinePoOptionBinding.bind(onlinePoInclude);

      // The resource ID mixes camelCase and snake_case (ownerName_input) yet feeds the field
      // ownerNameInput; a change to the ID in the layout must be matched here.
      id = R.id.ownerName_input;
      TextInputEditText ownerNameInput = ViewBindings.findChildViewById(rootView, id);
      if (ownerNameInput == null) {
        break missingId;
      }

      id = R.id.save_shop_button;
      AppCompatButton saveShopButton = ViewBindings.findChildViewById(rootView, id);
      if (saveShopButton == null) {
        break missingId;
      }

      id = R.id.shopImage;
      ImageView shopImage = ViewBindings.findChildViewById(rootView, id);
      if (shopImage == null) {
        break missingId;
      }

      id = R.id.shop_name_input;
      TextInputEditText shopNameInput = ViewBindings.findChildViewById(rootView, id);
      if (shopNameInput == null) {
        break missingId;
      }

      id = R.id.shop_type_input;
      MaterialAutoCompleteTextView shopTypeInput = ViewBindings.findChildViewById(rootView, id);
      if (shopTypeInput == null) {
        break missingId;
      }

      // Reached only after all ten children resolved; a root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new FragmentCreateShopBinding((LinearLayout) rootView, addressInput, cancelButton,
          binding_loyaltyInclude, mobileInput, binding_onlinePoInclude, ownerNameInput,
          saveShopButton, shopImage, shopNameInput, shopTypeInput);
    }
    // The full resource name, not the integer ID, goes into the message so the missing layout
    // entry can be found by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
