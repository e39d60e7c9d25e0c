/*
 * Holds typed references to the views of a form layout (text inputs with their layouts, an
 * autocomplete field, an image, two buttons and two nested sections) so callers read fields
 * instead of looking views up by id. An instance is built only through bind, which walks a fixed
 * list of ids under a LinearLayout root. The two inflate methods create the view tree and then
 * hand its root to bind. Each nested section is wrapped in its own binding class, so binding this
 * layout also binds those sections. The object keeps no state beyond these final references.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentCreateShopDialogBinding implements ViewBinding {
  /**
   * Root passed to bind and cast to LinearLayout, so a layout whose top element is another type
   * fails with ClassCastException rather than with the missing-view exception.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout addressLayout;

  @NonNull
  public final TextInputEditText addressUpdate;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextInputLayout imageUrlLayout;

  /**
   * A nested binding rather than a view: bind finds the included root by id and wraps it with that
   * class's own bind, giving typed access to the section's children.
   */
  @NonNull
  public final IncludeShopLoyaltySettingsBinding loyaltyInclude;

  @NonNull
  public final TextInputLayout mobileLayout;

  @NonNull
  public final TextInputEditText mobileUpdate;

  /**
   * Built the same way as loyaltyInclude, from the included view's root found by id.
   */
  @NonNull
  public final IncludeShopOnlinePoOptionBinding onlinePoInclude;

  @NonNull
  public final TextInputLayout ownerNameLayout;

  @NonNull
  public final TextInputEditText ownerNameUpdate;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final ImageView shopImageUpdate;

  @NonNull
  public final TextInputLayout shopNameLayout;

  @NonNull
  public final TextInputEditText shopNameUpdate;

  @NonNull
  public final TextInputLayout shopTypeLayout;

  @NonNull
  public final MaterialAutoCompleteTextView shopTypeUpdate;

  private FragmentCreateShopDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout addressLayout, @NonNull TextInputEditText addressUpdate,
      @NonNull MaterialButton cancelButton, @NonNull TextInputLayout imageUrlLayout,
      @NonNull IncludeShopLoyaltySettingsBinding loyaltyInclude,
      @NonNull TextInputLayout mobileLayout, @NonNull TextInputEditText mobileUpdate,
      @NonNull IncludeShopOnlinePoOptionBinding onlinePoInclude,
      @NonNull TextInputLayout ownerNameLayout, @NonNull TextInputEditText ownerNameUpdate,
      @NonNull MaterialButton saveButton, @NonNull ImageView shopImageUpdate,
      @NonNull TextInputLayout shopNameLayout, @NonNull TextInputEditText shopNameUpdate,
      @NonNull TextInputLayout shopTypeLayout,
      @NonNull MaterialAutoCompleteTextView shopTypeUpdate) {
    this.rootView = rootView;
    this.addressLayout = addressLayout;
    this.addressUpdate = addressUpdate;
    this.cancelButton = cancelButton;
    this.imageUrlLayout = imageUrlLayout;
    this.loyaltyInclude = loyaltyInclude;
    this.mobileLayout = mobileLayout;
    this.mobileUpdate = mobileUpdate;
    this.onlinePoInclude = onlinePoInclude;
    this.ownerNameLayout = ownerNameLayout;
    this.ownerNameUpdate = ownerNameUpdate;
    this.saveButton = saveButton;
    this.shopImageUpdate = shopImageUpdate;
    this.shopNameLayout = shopNameLayout;
    this.shopNameUpdate = shopNameUpdate;
    this.shopTypeLayout = shopTypeLayout;
    this.shopTypeUpdate = shopTypeUpdate;
  }

  /**
   * Returns the same view given to bind, already narrowed to LinearLayout, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root element's layout attributes are not turned into
   * LayoutParams until the view is added to some container later.
   */
  @NonNull
  public static FragmentCreateShopDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because parent.addView is called directly and
   * a null parent throws NullPointerException.
   */
  @NonNull
  public static FragmentCreateShopDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so the inflater can still build LayoutParams suited
    // to the parent, while attaching is left to the explicit addView below; bind runs in both
    // cases.
    View root = inflater.inflate(R.layout.fragment_create_shop_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateShopDialogBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the last value assigned survives a break; at that
    // point it always names the view whose lookup just failed.
    int id;
    // Each step sets id first, then searches the descendants of rootView; the first null breaks
    // out and skips construction. For example, if the save button's id is absent, the ten earlier
    // lookups succeed, id holds that id at the break, and the exception below names it. Each
    // result is also cast to its declared type at assignment, so an id on a view of an unrelated
    // class throws ClassCastException.
    missingId: {
      id = R.id.address_layout;
      TextInputLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.address_update;
      TextInputEditText addressUpdate = ViewBindings.findChildViewById(rootView, id);
      if (addressUpdate == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.image_url_layout;
      TextInputLayout imageUrlLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageUrlLayout == null) {
        break missingId;
      }

      id = R.id.loyalty_include;
      View loyaltyInclude = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyInclude == null) {
        break missingId;
      }
      // Binding the nested section here can itself throw for ids missing inside that section,
      // before the remaining lookups in this method run.
      IncludeShopLoyaltySettingsBinding binding_loyaltyInclude = IncludeShopLoyaltySettingsBinding.bind(loyaltyInclude);

      id = R.id.mobile_layout;
      TextInputLayout mobileLayout = ViewBindings.findChildViewById(rootView, id);
      if (mobileLayout == null) {
        break missingId;
      }

      id = R.id.mobile_update;
      TextInputEditText mobileUpdate = ViewBindings.findChildViewById(rootView, id);
      if (mobileUpdate == null) {
        break missingId;
      }

      id = R.id.online_po_include;
      View onlinePoInclude = ViewBindings.findChildViewById(rootView, id);
      if (onlinePoInclude == null) {
        break missingId;
      }
      IncludeShopOnlinePoOptionBinding binding_onlinePoInclude = IncludeShopOnlinePoOptionBinding.bind(onlinePoInclude);

      id = R.id.owner_name_layout;
      TextInputLayout ownerNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (ownerNameLayout == null) {
        break missingId;
      }

      id = R.id.owner_name_update;
      TextInputEditText ownerNameUpdate = ViewBindings.findChildViewById(rootView, id);
      if (ownerNameUpdate == null) {
        break missingId;
      }

      id = R.id.save_button;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.shopImage_update;
      ImageView shopImageUpdate = ViewBindings.findChildViewById(rootView, id);
      if (shopImageUpdate == null) {
        break missingId;
      }

      id = R.id.shop_name_layout;
      TextInputLayout shopNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (shopNameLayout == null) {
        break missingId;
      }

      id = R.id.shop_name_update;
      TextInputEditText shopNameUpdate = ViewBindings.findChildViewById(rootView, id);
      if (shopNameUpdate == null) {
        break missingId;
      }

      id = R.id.shop_type_layout;
      TextInputLayout shopTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (shopTypeLayout == null) {
        break missingId;
      }

      id = R.id.shop_type_update;
      MaterialAutoCompleteTextView shopTypeUpdate = ViewBindings.findChildViewById(rootView, id);
      if (shopTypeUpdate == null) {
        break missingId;
      }

      // Reached only when all lookups returned non-null; the argument order must match the
      // constructor's parameters, since several share a type and a swapped pair would still
      // compile.
      return new FragmentCreateShopDialogBinding((LinearLayout) rootView, addressLayout,
          addressUpdate, cancelButton, imageUrlLayout, binding_loyaltyInclude, mobileLayout,
          mobileUpdate, binding_onlinePoInclude, ownerNameLayout, ownerNameUpdate, saveButton,
          shopImageUpdate, shopNameLayout, shopNameUpdate, shopTypeLayout, shopTypeUpdate);
    }
    // Converts the numeric id into its resource name for the message; lookups stop at the first
    // gap, so only one missing view is reported even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
