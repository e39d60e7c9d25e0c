/*
 * Holds typed references to the views of the item_category layout, a card with edit and delete
 * buttons and five text fields. The inflate overloads inflate the layout and pass its root to
 * bind, and callers that already have a root can call bind directly. bind finds the seven children
 * in a fixed order and throws, naming the id, at the first one that is absent. Only a fully
 * resolved card yields an instance.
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

public final class ItemCategoryBinding implements ViewBinding {
  /**
   * The card itself, returned by getRoot and never reassigned.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnDeleteCategory;

  @NonNull
  public final MaterialButton btnEditCategory;

  @NonNull
  public final TextView categoryDateText;

  @NonNull
  public final TextView categoryDescriptionText;

  @NonNull
  public final TextView categoryNameText;

  @NonNull
  public final TextView categoryParentText;

  @NonNull
  public final TextView categoryStatusText;

  /**
   * Private constructor; bind is the only caller, so every field is a view that was actually
   * found.
   */
  private ItemCategoryBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnDeleteCategory, @NonNull MaterialButton btnEditCategory,
      @NonNull TextView categoryDateText, @NonNull TextView categoryDescriptionText,
      @NonNull TextView categoryNameText, @NonNull TextView categoryParentText,
      @NonNull TextView categoryStatusText) {
    this.rootView = rootView;
    this.btnDeleteCategory = btnDeleteCategory;
    this.btnEditCategory = btnEditCategory;
    this.categoryDateText = categoryDateText;
    this.categoryDescriptionText = categoryDescriptionText;
    this.categoryNameText = categoryNameText;
    this.categoryParentText = categoryParentText;
    this.categoryStatusText = categoryStatusText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent combined with attachToParent true makes addView throw a NullPointerException.
   */
  @NonNull
  public static ItemCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the returned view is the card and not the
    // parent; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.item_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root inflated from item_category, including a row being reused by a list.
   */
  @NonNull
  public static ItemCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // id is updated before each lookup, so a break leaves it holding the first id that was not
    // found, which the message below reports.
    missingId: {
      id = R.id.btn_delete_category;
      MaterialButton btnDeleteCategory = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteCategory == null) {
        break missingId;
      }

      id = R.id.btn_edit_category;
      MaterialButton btnEditCategory = ViewBindings.findChildViewById(rootView, id);
      if (btnEditCategory == null) {
        break missingId;
      }

      id = R.id.category_date_text;
      TextView categoryDateText = ViewBindings.findChildViewById(rootView, id);
      if (categoryDateText == null) {
        break missingId;
      }

      id = R.id.category_description_text;
      TextView categoryDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (categoryDescriptionText == null) {
        break missingId;
      }

      id = R.id.category_name_text;
      TextView categoryNameText = ViewBindings.findChildViewById(rootView, id);
      if (categoryNameText == null) {
        break missingId;
      }

      id = R.id.category_parent_text;
      TextView categoryParentText = ViewBindings.findChildViewById(rootView, id);
      if (categoryParentText == null) {
        break missingId;
      }

      id = R.id.category_status_text;
      TextView categoryStatusText = ViewBindings.findChildViewById(rootView, id);
      if (categoryStatusText == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a MaterialCardView, even after all seven
      // children were found.
      return new ItemCategoryBinding((MaterialCardView) rootView, btnDeleteCategory,
          btnEditCategory, categoryDateText, categoryDescriptionText, categoryNameText,
          categoryParentText, categoryStatusText);
    }
    // Reached only through a break. If btn_delete_category is missing, the message ends with
    // com.bs.erp:id/btn_delete_category, since that lookup runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
