/*
 * Holds typed references to every view of the rental form layout, resolved once from a ScrollView
 * root so callers reach each input without their own lookups. Both inflate overloads inflate
 * R.layout.activity_rental and pass its root to bind. bind looks up each required id in a fixed
 * order and either builds the instance through the private constructor or throws, naming the first
 * id it could not find. All fields are final and set only in the constructor, so a binding always
 * refers to the one view tree it was built from.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Implements ViewBinding so generic code can get the root view through getRoot. The root is typed
 * as ScrollView because bind casts the view it receives to that type.
 */
public final class ActivityRentalBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type narrows the interface's View
   * to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Field names match the view ids exactly, capital letter included, because bind looks each one
   * up through the R.id constant of the same name.
   */
  @NonNull
  public final TextInputLayout Facing;

  @NonNull
  public final TextInputLayout Furnishing;

  @NonNull
  public final TextInputLayout advanceDepositMonthsLayout;

  @NonNull
  public final TextInputLayout availableFromLayout;

  @NonNull
  public final TextInputLayout balconyDropdownLayout;

  @NonNull
  public final TextInputLayout bathroomsDropdownLayout;

  @NonNull
  public final TextInputLayout bedroomsDropdownLayout;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final Button btnUploadImage;

  @NonNull
  public final EditText etAddress;

  @NonNull
  public final TextInputEditText etAdvanceDepositMonths;

  @NonNull
  public final TextInputEditText etAvailableFrom;

  /**
   * Typed as AutoCompleteTextView despite the et prefix, so callers can attach a dropdown adapter
   * as well as read text. The same holds for etBedrooms and etFloorLevel.
   */
  @NonNull
  public final AutoCompleteTextView etBathrooms;

  @NonNull
  public final AutoCompleteTextView etBedrooms;

  @NonNull
  public final EditText etDescription;

  @NonNull
  public final AutoCompleteTextView etFloorLevel;

  @NonNull
  public final EditText etOwnerContact;

  @NonNull
  public final EditText etOwnerName;

  @NonNull
  public final TextInputEditText etPostActiveDays;

  @NonNull
  public final EditText etRentAmount;

  @NonNull
  public final EditText etSize;

  @NonNull
  public final EditText etTotalFloors;

  @NonNull
  public final TextInputLayout familyTypeDropdownLayout;

  @NonNull
  public final TextInputLayout floorLevelDropdownLayout;

  @NonNull
  public final ImageView imageLogo;

  @NonNull
  public final ImageView imageSelect;

  @NonNull
  public final TextInputLayout postActiveDaysLayout;

  @NonNull
  public final RadioButton rbCarParkingNo;

  @NonNull
  public final RadioButton rbCarParkingYes;

  @NonNull
  public final RadioGroup rgCarParking;

  @NonNull
  public final AutoCompleteTextView spinnerBalcony;

  @NonNull
  public final AutoCompleteTextView spinnerFacing;

  @NonNull
  public final AutoCompleteTextView spinnerFamilyType;

  @NonNull
  public final AutoCompleteTextView spinnerFurnishing;

  @NonNull
  public final TextView tvAdvanceDepositTotal;

  @NonNull
  public final AutoCompleteTextView typeDropdown;

  @NonNull
  public final TextInputLayout typeDropdownLayout;

  /**
   * Private, so an instance can only come from bind, which checks every argument for null first.
   * The parameter order must match the argument order in bind's single constructor call: many
   * neighbouring parameters share a type, so a swap would still compile but bind the wrong views.
   */
  private ActivityRentalBinding(@NonNull ScrollView rootView, @NonNull TextInputLayout Facing,
      @NonNull TextInputLayout Furnishing, @NonNull TextInputLayout advanceDepositMonthsLayout,
      @NonNull TextInputLayout availableFromLayout, @NonNull TextInputLayout balconyDropdownLayout,
      @NonNull TextInputLayout bathroomsDropdownLayout,
      @NonNull TextInputLayout bedroomsDropdownLayout, @NonNull Button btnSubmit,
      @NonNull Button btnUploadImage, @NonNull EditText etAddress,
      @NonNull TextInputEditText etAdvanceDepositMonths,
      @NonNull TextInputEditText etAvailableFrom, @NonNull AutoCompleteTextView etBathrooms,
      @NonNull AutoCompleteTextView etBedrooms, @NonNull EditText etDescription,
      @NonNull AutoCompleteTextView etFloorLevel, @NonNull EditText etOwnerContact,
      @NonNull EditText etOwnerName, @NonNull TextInputEditText etPostActiveDays,
      @NonNull EditText etRentAmount, @NonNull EditText etSize, @NonNull EditText etTotalFloors,
      @NonNull TextInputLayout familyTypeDropdownLayout,
      @NonNull TextInputLayout floorLevelDropdownLayout, @NonNull ImageView imageLogo,
      @NonNull ImageView imageSelect, @NonNull TextInputLayout postActiveDaysLayout,
      @NonNull RadioButton rbCarParkingNo, @NonNull RadioButton rbCarParkingYes,
      @NonNull RadioGroup rgCarParking, @NonNull AutoCompleteTextView spinnerBalcony,
      @NonNull AutoCompleteTextView spinnerFacing, @NonNull AutoCompleteTextView spinnerFamilyType,
      @NonNull AutoCompleteTextView spinnerFurnishing,
      @NonNull TextView tvAdvanceDepositTotal, @NonNull AutoCompleteTextView typeDropdown,
      @NonNull TextInputLayout typeDropdownLayout) {
    this.rootView = rootView;
    this.Facing = Facing;
    this.Furnishing = Furnishing;
    this.advanceDepositMonthsLayout = advanceDepositMonthsLayout;
    this.availableFromLayout = availableFromLayout;
    this.balconyDropdownLayout = balconyDropdownLayout;
    this.bathroomsDropdownLayout = bathroomsDropdownLayout;
    this.bedroomsDropdownLayout = bedroomsDropdownLayout;
    this.btnSubmit = btnSubmit;
    this.btnUploadImage = btnUploadImage;
    this.etAddress = etAddress;
    this.etAdvanceDepositMonths = etAdvanceDepositMonths;
    this.etAvailableFrom = etAvailableFrom;
    this.etBathrooms = etBathrooms;
    this.etBedrooms = etBedrooms;
    this.etDescription = etDescription;
    this.etFloorLevel = etFloorLevel;
    this.etOwnerContact = etOwnerContact;
    this.etOwnerName = etOwnerName;
    this.etPostActiveDays = etPostActiveDays;
    this.etRentAmount = etRentAmount;
    this.etSize = etSize;
    this.etTotalFloors = etTotalFloors;
    this.familyTypeDropdownLayout = familyTypeDropdownLayout;
    this.floorLevelDropdownLayout = floorLevelDropdownLayout;
    this.imageLogo = imageLogo;
    this.imageSelect = imageSelect;
    this.postActiveDaysLayout = postActiveDaysLayout;
    this.rbCarParkingNo = rbCarParkingNo;
    this.rbCarParkingYes = rbCarParkingYes;
    this.rgCarParking = rgCarParking;
    this.spinnerBalcony = spinnerBalcony;
    this.spinnerFacing = spinnerFacing;
    this.spinnerFamilyType = spinnerFamilyType;
    this.spinnerFurnishing = spinnerFurnishing;
    this.tvAdvanceDepositTotal = tvAdvanceDepositTotal;
    this.typeDropdown = typeDropdown;
    this.typeDropdownLayout = typeDropdownLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent layout params and is not attached; the
   * caller places getRoot() itself.
   */
  @NonNull
  public static ActivityRentalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because addView is called on it directly
   * when attaching.
   */
  @NonNull
  public static ActivityRentalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, so inflate returns the layout's own root rather than
    // parent, which is what bind must receive. parent is still passed so its layout params apply
    // to the root, and attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_rental, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a view is missing the exception is thrown even though
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * rootView must be the ScrollView at the top of this layout; the cast in the constructor call
   * throws ClassCastException for any other view type. The result is either a fully populated
   * binding or an exception, never a binding with null fields.
   */
  @NonNull
  public static ActivityRentalBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; the id of that view is reported below.
    int id;
    // id is overwritten before each lookup, so when a break happens it still holds the id that
    // failed. Lookups run in field order, so the first missing view wins: if btnSubmit and
    // etAddress were both absent, the error names btnSubmit because it is checked first.
    missingId: {
      id = R.id.Facing;
      // findChildViewById returns null when no view with this id is found, and each such null ends
      // the binding instead of leaving a null field.
      TextInputLayout Facing = ViewBindings.findChildViewById(rootView, id);
      if (Facing == null) {
        break missingId;
      }

      id = R.id.Furnishing;
      TextInputLayout Furnishing = ViewBindings.findChildViewById(rootView, id);
      if (Furnishing == null) {
        break missingId;
      }

      id = R.id.advanceDepositMonthsLayout;
      TextInputLayout advanceDepositMonthsLayout = ViewBindings.findChildViewById(rootView, id);
      if (advanceDepositMonthsLayout == null) {
        break missingId;
      }

      id = R.id.availableFromLayout;
      TextInputLayout availableFromLayout = ViewBindings.findChildViewById(rootView, id);
      if (availableFromLayout == null) {
        break missingId;
      }

      id = R.id.balconyDropdownLayout;
      TextInputLayout balconyDropdownLayout = ViewBindings.findChildViewById(rootView, id);
      if (balconyDropdownLayout == null) {
        break missingId;
      }

      id = R.id.bathroomsDropdownLayout;
      TextInputLayout bathroomsDropdownLayout = ViewBindings.findChildViewById(rootView, id);
      if (bathroomsDropdownLayout == null) {
        break missingId;
      }

      id = R.id.bedroomsDropdownLayout;
      TextInputLayout bedroomsDropdownLayout = ViewBindings.findChildViewById(rootView, id);
      if (bedroomsDropdownLayout == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.btnUploadImage;
      Button btnUploadImage = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadImage == null) {
        break missingId;
      }

      id = R.id.etAddress;
      EditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.etAdvanceDepositMonths;
      TextInputEditText etAdvanceDepositMonths = ViewBindings.findChildViewById(rootView, id);
      if (etAdvanceDepositMonths == null) {
        break missingId;
      }

      id = R.id.etAvailableFrom;
      TextInputEditText etAvailableFrom = ViewBindings.findChildViewById(rootView, id);
      if (etAvailableFrom == null) {
        break missingId;
      }

      id = R.id.etBathrooms;
      AutoCompleteTextView etBathrooms = ViewBindings.findChildViewById(rootView, id);
      if (etBathrooms == null) {
        break missingId;
      }

      id = R.id.etBedrooms;
      AutoCompleteTextView etBedrooms = ViewBindings.findChildViewById(rootView, id);
      if (etBedrooms == null) {
        break missingId;
      }

      id = R.id.etDescription;
      EditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.etFloorLevel;
      AutoCompleteTextView etFloorLevel = ViewBindings.findChildViewById(rootView, id);
      if (etFloorLevel == null) {
        break missingId;
      }

      id = R.id.etOwnerContact;
      EditText etOwnerContact = ViewBindings.findChildViewById(rootView, id);
      if (etOwnerContact == null) {
        break missingId;
      }

      id = R.id.etOwnerName;
      EditText etOwnerName = ViewBindings.findChildViewById(rootView, id);
      if (etOwnerName == null) {
        break missingId;
      }

      id = R.id.etPostActiveDays;
      TextInputEditText etPostActiveDays = ViewBindings.findChildViewById(rootView, id);
      if (etPostActiveDays == null) {
        break missingId;
      }

      id = R.id.etRentAmount;
      EditText etRentAmount = ViewBindings.findChildViewById(rootView, id);
      if (etRentAmount == null) {
        break missingId;
      }

      id = R.id.etSize;
      EditText etSize = ViewBindings.findChildViewById(rootView, id);
      if (etSize == null) {
        break missingId;
      }

      id = R.id.etTotalFloors;
      EditText etTotalFloors = ViewBindings.findChildViewById(rootView, id);
      if (etTotalFloors == null) {
        break missingId;
      }

      id = R.id.familyTypeDropdownLayout;
      TextInputLayout familyTypeDropdownLayout = ViewBindings.findChildViewById(rootView, id);
      if (familyTypeDropdownLayout == null) {
        break missingId;
      }

      id = R.id.floorLevelDropdownLayout;
      TextInputLayout floorLevelDropdownLayout = ViewBindings.findChildViewById(rootView, id);
      if (floorLevelDropdownLayout == null) {
        break missingId;
      }

      id = R.id.imageLogo;
      ImageView imageLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageLogo == null) {
        break missingId;
      }

      id = R.id.imageSelect;
      ImageView imageSelect = ViewBindings.findChildViewById(rootView, id);
      if (imageSelect == null) {
        break missingId;
      }

      id = R.id.postActiveDaysLayout;
      TextInputLayout postActiveDaysLayout = ViewBindings.findChildViewById(rootView, id);
      if (postActiveDaysLayout == null) {
        break missingId;
      }

      id = R.id.rbCarParkingNo;
      RadioButton rbCarParkingNo = ViewBindings.findChildViewById(rootView, id);
      if (rbCarParkingNo == null) {
        break missingId;
      }

      id = R.id.rbCarParkingYes;
      RadioButton rbCarParkingYes = ViewBindings.findChildViewById(rootView, id);
      if (rbCarParkingYes == null) {
        break missingId;
      }

      id = R.id.rgCarParking;
      RadioGroup rgCarParking = ViewBindings.findChildViewById(rootView, id);
      if (rgCarParking == null) {
        break missingId;
      }

      id = R.id.spinnerBalcony;
      AutoCompleteTextView spinnerBalcony = ViewBindings.findChildViewById(rootView, id);
      if (spinnerBalcony == null) {
        break missingId;
      }

      id = R.id.spinnerFacing;
      AutoCompleteTextView spinnerFacing = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFacing == null) {
        break missingId;
      }

      id = R.id.spinnerFamilyType;
      AutoCompleteTextView spinnerFamilyType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFamilyType == null) {
        break missingId;
      }

      id = R.id.spinnerFurnishing;
      AutoCompleteTextView spinnerFurnishing = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFurnishing == null) {
        break missingId;
      }

      id = R.id.tvAdvanceDepositTotal;
      TextView tvAdvanceDepositTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvanceDepositTotal == null) {
        break missingId;
      }

      id = R.id.typeDropdown;
      AutoCompleteTextView typeDropdown = ViewBindings.findChildViewById(rootView, id);
      if (typeDropdown == null) {
        break missingId;
      }

      id = R.id.typeDropdownLayout;
      TextInputLayout typeDropdownLayout = ViewBindings.findChildViewById(rootView, id);
      if (typeDropdownLayout == null) {
        break missingId;
      }

      // Reached only when all 37 lookups returned a view. Each local is passed in the order the
      // constructor declares them.
      return new ActivityRentalBinding((ScrollView) rootView, Facing, Furnishing,
          advanceDepositMonthsLayout, availableFromLayout, balconyDropdownLayout,
          bathroomsDropdownLayout, bedroomsDropdownLayout, btnSubmit, btnUploadImage, etAddress,
          etAdvanceDepositMonths, etAvailableFrom, etBathrooms, etBedrooms, etDescription,
          etFloorLevel, etOwnerContact, etOwnerName, etPostActiveDays, etRentAmount, etSize,
          etTotalFloors, familyTypeDropdownLayout, floorLevelDropdownLayout, imageLogo, imageSelect,
          postActiveDaysLayout, rbCarParkingNo, rbCarParkingYes, rgCarParking, spinnerBalcony,
          spinnerFacing, spinnerFamilyType, spinnerFurnishing, tvAdvanceDepositTotal, typeDropdown,
          typeDropdownLayout);
    }
    // Labels and variables use separate namespaces in Java, so this local does not clash with the
    // block label. getResourceName turns the numeric id into its readable package:type/entry name,
    // so the message points at the view in the layout, not a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so a layout that lacks a required view fails at inflate or bind time
    // rather than later, when the missing field would be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
