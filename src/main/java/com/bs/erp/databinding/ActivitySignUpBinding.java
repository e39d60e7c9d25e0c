/*
 * Binds the sign-up form's views under a ScrollView root. The sixteen children are two buttons,
 * six text fields, a profile image, two radio buttons, a radio group and four labels. inflate
 * loads R.layout.activity_sign_up and passes the root to bind. bind resolves every child by id in
 * a fixed order and builds the binding only when all are present. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ActivitySignUpBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSignUp;

  @NonNull
  public final Button btnUploadProfile;

  @NonNull
  public final EditText etConfirmPassword;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etFullName;

  @NonNull
  public final EditText etMobile;

  /**
   * Separate from ActivityLoginBinding.etPassword: this one is found under R.id.etPassword, the
   * login one under R.id.et_password.
   */
  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etReferenceEmail;

  @NonNull
  public final ImageView imgProfile;

  @NonNull
  public final RadioButton rbClient;

  @NonNull
  public final RadioButton rbHouseOwner;

  /**
   * The group and both radio buttons are bound as separate fields, so a caller can read the
   * checked id from the group or query each button directly.
   */
  @NonNull
  public final RadioGroup rgUserType;

  @NonNull
  public final TextView tvAccountTypeLabel;

  @NonNull
  public final TextView tvClientTypeDesc;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvOwnerTypeDesc;

  /**
   * Parameters follow the same order bind resolves them. Several share a type, such as six
   * EditTexts and four TextViews, so swapping two arguments would still compile but wire the wrong
   * views to the fields.
   */
  private ActivitySignUpBinding(@NonNull ScrollView rootView, @NonNull Button btnSignUp,
      @NonNull Button btnUploadProfile, @NonNull EditText etConfirmPassword,
      @NonNull EditText etEmail, @NonNull EditText etFullName, @NonNull EditText etMobile,
      @NonNull EditText etPassword, @NonNull EditText etReferenceEmail,
      @NonNull ImageView imgProfile, @NonNull RadioButton rbClient,
      @NonNull RadioButton rbHouseOwner, @NonNull RadioGroup rgUserType,
      @NonNull TextView tvAccountTypeLabel, @NonNull TextView tvClientTypeDesc,
      @NonNull TextView tvLogin, @NonNull TextView tvOwnerTypeDesc) {
    this.rootView = rootView;
    this.btnSignUp = btnSignUp;
    this.btnUploadProfile = btnUploadProfile;
    this.etConfirmPassword = etConfirmPassword;
    this.etEmail = etEmail;
    this.etFullName = etFullName;
    this.etMobile = etMobile;
    this.etPassword = etPassword;
    this.etReferenceEmail = etReferenceEmail;
    this.imgProfile = imgProfile;
    this.rbClient = rbClient;
    this.rbHouseOwner = rbHouseOwner;
    this.rgUserType = rgUserType;
    this.tvAccountTypeLabel = tvAccountTypeLabel;
    this.tvClientTypeDesc = tvClientTypeDesc;
    this.tvLogin = tvLogin;
    this.tvOwnerTypeDesc = tvOwnerTypeDesc;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attaching, when requested, is done by addView below and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_sign_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignUpBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each null lookup breaks out with id still set to the view that was not found.
    // The sixteen checks run in field order, so the first absent view in that order is the one
    // reported.
    missingId: {
      // Ids in this layout are camelCase, unlike the snake_case ids of the login layout, so the
      // exception messages name views in this layout's own style.
      id = R.id.btnSignUp;
      Button btnSignUp = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUp == null) {
        break missingId;
      }

      id = R.id.btnUploadProfile;
      Button btnUploadProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadProfile == null) {
        break missingId;
      }

      id = R.id.etConfirmPassword;
      EditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etFullName;
      EditText etFullName = ViewBindings.findChildViewById(rootView, id);
      if (etFullName == null) {
        break missingId;
      }

      id = R.id.etMobile;
      EditText etMobile = ViewBindings.findChildViewById(rootView, id);
      if (etMobile == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etReferenceEmail;
      EditText etReferenceEmail = ViewBindings.findChildViewById(rootView, id);
      if (etReferenceEmail == null) {
        break missingId;
      }

      // imgProfile is found by id like the rest; bind does not set an image on it.
      id = R.id.imgProfile;
      ImageView imgProfile = ViewBindings.findChildViewById(rootView, id);
      if (imgProfile == null) {
        break missingId;
      }

      id = R.id.rbClient;
      RadioButton rbClient = ViewBindings.findChildViewById(rootView, id);
      if (rbClient == null) {
        break missingId;
      }

      id = R.id.rbHouseOwner;
      RadioButton rbHouseOwner = ViewBindings.findChildViewById(rootView, id);
      if (rbHouseOwner == null) {
        break missingId;
      }

      id = R.id.rgUserType;
      // The group is looked up after both of its radio buttons, so a missing rbClient is reported
      // before a missing rgUserType.
      RadioGroup rgUserType = ViewBindings.findChildViewById(rootView, id);
      if (rgUserType == null) {
        break missingId;
      }

      id = R.id.tvAccountTypeLabel;
      TextView tvAccountTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountTypeLabel == null) {
        break missingId;
      }

      id = R.id.tvClientTypeDesc;
      TextView tvClientTypeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvClientTypeDesc == null) {
        break missingId;
      }

      id = R.id.tvLogin;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tvOwnerTypeDesc;
      TextView tvOwnerTypeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvOwnerTypeDesc == null) {
        break missingId;
      }

      // The root is cast to ScrollView; a tree with a different root type throws
      // ClassCastException even when all sixteen children exist.
      return new ActivitySignUpBinding((ScrollView) rootView, btnSignUp, btnUploadProfile,
          etConfirmPassword, etEmail, etFullName, etMobile, etPassword, etReferenceEmail,
          imgProfile, rbClient, rbHouseOwner, rgUserType, tvAccountTypeLabel, tvClientTypeDesc,
          tvLogin, tvOwnerTypeDesc);
    }
    // Reached only through a break. getResourceName gives the full name of the failed id for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
