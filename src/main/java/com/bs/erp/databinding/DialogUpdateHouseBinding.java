/*
 * Binds the update-house dialog layout, whose root is a ConstraintLayout, to one Button and four
 * EditText fields. The inflate overloads read R.layout.dialog_update_house and delegate to bind.
 * bind finds each child by id and throws a NullPointerException naming the first one it cannot
 * find. The fields are plain platform widgets, so callers use the standard Button and EditText API
 * on them.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;

public final class DialogUpdateHouseBinding implements ViewBinding {
  /**
   * getRoot returns this ConstraintLayout, and bind casts the passed root to it, so the layout's
   * top element must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonUpdate;

  @NonNull
  public final EditText editHouseAddress;

  @NonNull
  public final EditText editHouseName;

  @NonNull
  public final EditText editHouseNo;

  @NonNull
  public final EditText editMobile;

  private DialogUpdateHouseBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonUpdate,
      @NonNull EditText editHouseAddress, @NonNull EditText editHouseName,
      @NonNull EditText editHouseNo, @NonNull EditText editMobile) {
    this.rootView = rootView;
    this.buttonUpdate = buttonUpdate;
    this.editHouseAddress = editHouseAddress;
    this.editHouseName = editHouseName;
    this.editHouseNo = editHouseNo;
    this.editMobile = editMobile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateHouseBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params and no attachment, leaving placement of
    // getRoot() to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateHouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. With attachToParent true, the root is added to
    // parent afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_update_house, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateHouseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup so that, after a break, it identifies the absent view.
    // Example: with no edit_house_no in the layout, button_update, edit_house_address and
    // edit_house_name succeed, and the throw reports edit_house_no.
    missingId: {
      id = R.id.button_update;
      Button buttonUpdate = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdate == null) {
        break missingId;
      }

      id = R.id.edit_house_address;
      EditText editHouseAddress = ViewBindings.findChildViewById(rootView, id);
      if (editHouseAddress == null) {
        break missingId;
      }

      id = R.id.edit_house_name;
      EditText editHouseName = ViewBindings.findChildViewById(rootView, id);
      if (editHouseName == null) {
        break missingId;
      }

      id = R.id.edit_house_no;
      EditText editHouseNo = ViewBindings.findChildViewById(rootView, id);
      if (editHouseNo == null) {
        break missingId;
      }

      id = R.id.edit_mobile;
      EditText editMobile = ViewBindings.findChildViewById(rootView, id);
      if (editMobile == null) {
        break missingId;
      }

      return new DialogUpdateHouseBinding((ConstraintLayout) rootView, buttonUpdate,
          editHouseAddress, editHouseName, editHouseNo, editMobile);
    }
    // Converts the id into its resource name so the exception states which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
