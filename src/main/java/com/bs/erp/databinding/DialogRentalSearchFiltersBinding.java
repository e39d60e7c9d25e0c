/*
 * Binds the rental search filter dialog, whose root is a ScrollView holding two buttons, two
 * TextInputEditText rent fields and seven AutoCompleteTextView fields. inflate loads the layout
 * and passes the root to bind. bind finds all eleven children in a fixed order and only then calls
 * the private constructor, so every public field is set. A layout that drops or renames any of
 * these ids makes bind throw at runtime.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogRentalSearchFiltersBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnApplyFilters;

  @NonNull
  public final MaterialButton btnResetFilters;

  @NonNull
  public final AutoCompleteTextView filterFamilyType;

  @NonNull
  public final AutoCompleteTextView filterFurnishing;

  @NonNull
  public final AutoCompleteTextView filterHouseType;

  /**
   * The two rent fields are TextInputEditText; every other filter field is an
   * AutoCompleteTextView. The declared types must match the layout, or the assignment in bind
   * throws a ClassCastException.
   */
  @NonNull
  public final TextInputEditText filterMaxRent;

  @NonNull
  public final AutoCompleteTextView filterMinBathrooms;

  @NonNull
  public final AutoCompleteTextView filterMinBedrooms;

  @NonNull
  public final TextInputEditText filterMinRent;

  @NonNull
  public final AutoCompleteTextView filterRadius;

  @NonNull
  public final AutoCompleteTextView filterSortBy;

  /**
   * Arguments come in the same order in which bind finds the views. Swapping two arguments of the
   * same type, such as filterMinRent and filterMaxRent, would compile yet store the views in the
   * wrong fields.
   */
  private DialogRentalSearchFiltersBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnApplyFilters, @NonNull MaterialButton btnResetFilters,
      @NonNull AutoCompleteTextView filterFamilyType,
      @NonNull AutoCompleteTextView filterFurnishing,
      @NonNull AutoCompleteTextView filterHouseType, @NonNull TextInputEditText filterMaxRent,
      @NonNull AutoCompleteTextView filterMinBathrooms,
      @NonNull AutoCompleteTextView filterMinBedrooms, @NonNull TextInputEditText filterMinRent,
      @NonNull AutoCompleteTextView filterRadius, @NonNull AutoCompleteTextView filterSortBy) {
    this.rootView = rootView;
    this.btnApplyFilters = btnApplyFilters;
    this.btnResetFilters = btnResetFilters;
    this.filterFamilyType = filterFamilyType;
    this.filterFurnishing = filterFurnishing;
    this.filterHouseType = filterHouseType;
    this.filterMaxRent = filterMaxRent;
    this.filterMinBathrooms = filterMinBathrooms;
    this.filterMinBedrooms = filterMinBedrooms;
    this.filterMinRent = filterMinRent;
    this.filterRadius = filterRadius;
    this.filterSortBy = filterSortBy;
  }

  /**
   * Returns a ScrollView rather than the LinearLayout used by the other dialog bindings; the cast
   * in bind fixes this type.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRentalSearchFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller decides where the scrolling root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRentalSearchFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned view is the ScrollView itself, not the parent.
    View root = inflater.inflate(R.layout.dialog_rental_search_filters, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRentalSearchFiltersBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.btnApplyFilters;
      // Lookups search only below the root. A ScrollView holds one direct child, so these views
      // sit deeper in the tree, and findChildViewById reaches them through findViewById on that
      // child.
      MaterialButton btnApplyFilters = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyFilters == null) {
        break missingId;
      }

      id = R.id.btnResetFilters;
      MaterialButton btnResetFilters = ViewBindings.findChildViewById(rootView, id);
      if (btnResetFilters == null) {
        break missingId;
      }

      id = R.id.filterFamilyType;
      AutoCompleteTextView filterFamilyType = ViewBindings.findChildViewById(rootView, id);
      if (filterFamilyType == null) {
        break missingId;
      }

      id = R.id.filterFurnishing;
      AutoCompleteTextView filterFurnishing = ViewBindings.findChildViewById(rootView, id);
      if (filterFurnishing == null) {
        break missingId;
      }

      id = R.id.filterHouseType;
      AutoCompleteTextView filterHouseType = ViewBindings.findChildViewById(rootView, id);
      if (filterHouseType == null) {
        break missingId;
      }

      // Checks follow the order of the ids, so when both rent fields are absent, filterMaxRent is
      // reported rather than filterMinRent.
      id = R.id.filterMaxRent;
      TextInputEditText filterMaxRent = ViewBindings.findChildViewById(rootView, id);
      if (filterMaxRent == null) {
        break missingId;
      }

      id = R.id.filterMinBathrooms;
      AutoCompleteTextView filterMinBathrooms = ViewBindings.findChildViewById(rootView, id);
      if (filterMinBathrooms == null) {
        break missingId;
      }

      id = R.id.filterMinBedrooms;
      AutoCompleteTextView filterMinBedrooms = ViewBindings.findChildViewById(rootView, id);
      if (filterMinBedrooms == null) {
        break missingId;
      }

      id = R.id.filterMinRent;
      TextInputEditText filterMinRent = ViewBindings.findChildViewById(rootView, id);
      if (filterMinRent == null) {
        break missingId;
      }

      id = R.id.filterRadius;
      AutoCompleteTextView filterRadius = ViewBindings.findChildViewById(rootView, id);
      if (filterRadius == null) {
        break missingId;
      }

      id = R.id.filterSortBy;
      AutoCompleteTextView filterSortBy = ViewBindings.findChildViewById(rootView, id);
      if (filterSortBy == null) {
        break missingId;
      }

      // The ScrollView cast throws a ClassCastException if the layout root is some other view
      // type.
      return new DialogRentalSearchFiltersBinding((ScrollView) rootView, btnApplyFilters,
          btnResetFilters, filterFamilyType, filterFurnishing, filterHouseType, filterMaxRent,
          filterMinBathrooms, filterMinBedrooms, filterMinRent, filterRadius, filterSortBy);
    }
    // Resolves the failed id to a name such as package:id/filterRadius for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
