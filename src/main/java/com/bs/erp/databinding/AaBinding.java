/*
 * Holds typed references to the views of the aa layout, so callers look each view up by id only
 * once. Either inflate overload builds the tree from R.layout.aa and hands its root to bind. bind
 * finds sixteen child views in a fixed order and passes them, with the root cast to
 * ConstraintLayout, to the private constructor. The first absent view stops the lookups and raises
 * a NullPointerException naming that id. After construction an instance only stores the
 * references, and getRoot returns the same ConstraintLayout each time.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class AaBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the view handed to bind, so it must be
   * the layout's top-level ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public field below, this is set once in the constructor and is never null, because
   * bind refuses to build an instance when any lookup fails.
   */
  @NonNull
  public final MaterialButton BrCode;

  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final TextInputEditText categoryNameInput;

  @NonNull
  public final TextInputLayout categoryNameLayout;

  @NonNull
  public final TextInputEditText codeInput;

  @NonNull
  public final TextInputLayout codeLayout;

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

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor itself checks nothing and only stores the references.
   */
  private AaBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton BrCode,
      @NonNull PreviewView cameraPreview, @NonNull TextInputEditText categoryNameInput,
      @NonNull TextInputLayout categoryNameLayout, @NonNull TextInputEditText codeInput,
      @NonNull TextInputLayout codeLayout, @NonNull TextInputEditText nameInput,
      @NonNull TextInputLayout nameLayout, @NonNull TextInputEditText priceInput,
      @NonNull TextInputLayout priceLayout, @NonNull ImageView productImage,
      @NonNull MaterialButton saveButton, @NonNull TextInputLayout shopLayout,
      @NonNull MaterialAutoCompleteTextView shopName, @NonNull TextInputEditText stockQuantityInput,
      @NonNull TextInputLayout stockQuantityLayout) {
    this.rootView = rootView;
    this.BrCode = BrCode;
    this.cameraPreview = cameraPreview;
    this.categoryNameInput = categoryNameInput;
    this.categoryNameLayout = categoryNameLayout;
    this.codeInput = codeInput;
    this.codeLayout = codeLayout;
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
  }

  /**
   * Returns the covariant ConstraintLayout type rather than View, so callers can use
   * layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand afterwards, so the returned root is
    // the layout's own top view rather than the parent; the parent is still passed so the root's
    // layout params are generated for that container.
    View root = inflater.inflate(R.layout.aa, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated root, not only one from inflate. rootView must be a
   * ConstraintLayout; otherwise the cast in the final step fails after all lookups have succeeded.
   */
  @NonNull
  public static AaBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // Labeled block: each failed lookup breaks out of it, skips the return, and reaches the throw
    // with id still holding the view that was not found.
    missingId: {
      // Lookups run in this order, so only the first missing view is reported; if code_input and
      // save_button were both absent, the four lookups before code_input succeed and the message
      // names code_input.
      id = R.id.Br_code;
      MaterialButton BrCode = ViewBindings.findChildViewById(rootView, id);
      if (BrCode == null) {
        break missingId;
      }

      id = R.id.camera_preview;
      PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.category_name_input;
      TextInputEditText categoryNameInput = ViewBindings.findChildViewById(rootView, id);
      if (categoryNameInput == null) {
        break missingId;
      }

      id = R.id.category_name_layout;
      TextInputLayout categoryNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryNameLayout == null) {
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

      // Reached only when all sixteen lookups returned non-null views.
      return new AaBinding((ConstraintLayout) rootView, BrCode, cameraPreview, categoryNameInput,
          categoryNameLayout, codeInput, codeLayout, nameInput, nameLayout, priceInput, priceLayout,
          productImage, saveButton, shopLayout, shopName, stockQuantityInput, stockQuantityLayout);
    }
    // getResourceName turns the int id into its full resource name, so the message names the view
    // instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
