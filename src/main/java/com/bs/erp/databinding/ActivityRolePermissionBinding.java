/*
 * Holds typed references to the twelve required views of the role-permission screen, rooted at a
 * LinearLayout. It follows an inflate-then-bind path: inflation yields the layout root, and bind
 * resolves each id in a fixed order. bind either returns a populated instance or throws, naming
 * the first missing id. References are final and set once in the private constructor.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;

public final class ActivityRolePermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by the id btn_back while the field uses camel case; every other field here has the
   * same name as its id.
   */
  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnClearAll;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final Button btnSelectAll;

  /**
   * A LinearLayout held separately from rootView, which has the same type; the two are
   * distinguished only by the id lookup in bind.
   */
  @NonNull
  public final LinearLayout containerModules;

  @NonNull
  public final RadioGroup modeGroup;

  @NonNull
  public final RadioButton modeRole;

  @NonNull
  public final RadioButton modeUser;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Spinner spinnerRole;

  @NonNull
  public final TextView tvTargetHint;

  @NonNull
  public final TextView tvTargetLabel;

  /**
   * Callable only from bind. Several parameters share a type (three Buttons, two RadioButtons, two
   * TextViews), so the argument order in bind must match this list exactly.
   */
  private ActivityRolePermissionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnBack, @NonNull Button btnClearAll, @NonNull Button btnSave,
      @NonNull Button btnSelectAll, @NonNull LinearLayout containerModules,
      @NonNull RadioGroup modeGroup, @NonNull RadioButton modeRole, @NonNull RadioButton modeUser,
      @NonNull ProgressBar progress, @NonNull Spinner spinnerRole, @NonNull TextView tvTargetHint,
      @NonNull TextView tvTargetLabel) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnClearAll = btnClearAll;
    this.btnSave = btnSave;
    this.btnSelectAll = btnSelectAll;
    this.containerModules = containerModules;
    this.modeGroup = modeGroup;
    this.modeRole = modeRole;
    this.modeUser = modeUser;
    this.progress = progress;
    this.spinnerRole = spinnerRole;
    this.tvTargetHint = tvTargetHint;
    this.tvTargetLabel = tvTargetLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRolePermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since addView is called on it when
   * attaching.
   */
  @NonNull
  public static ActivityRolePermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root itself rather than parent, which the cast
    // in bind depends on. parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_role_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the LinearLayout root of this layout, or the cast in the constructor call
   * throws ClassCastException.
   */
  @NonNull
  public static ActivityRolePermissionBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; the id of that view is reported below.
    int id;
    // Checks run top to bottom and stop at the first null. If modeRole and progress were both
    // missing, the exception names modeRole, since id was last set to its value before the break.
    missingId: {
      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnClearAll;
      Button btnClearAll = ViewBindings.findChildViewById(rootView, id);
      if (btnClearAll == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnSelectAll;
      Button btnSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectAll == null) {
        break missingId;
      }

      id = R.id.containerModules;
      LinearLayout containerModules = ViewBindings.findChildViewById(rootView, id);
      if (containerModules == null) {
        break missingId;
      }

      id = R.id.modeGroup;
      RadioGroup modeGroup = ViewBindings.findChildViewById(rootView, id);
      if (modeGroup == null) {
        break missingId;
      }

      id = R.id.modeRole;
      RadioButton modeRole = ViewBindings.findChildViewById(rootView, id);
      if (modeRole == null) {
        break missingId;
      }

      id = R.id.modeUser;
      RadioButton modeUser = ViewBindings.findChildViewById(rootView, id);
      if (modeUser == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.spinnerRole;
      Spinner spinnerRole = ViewBindings.findChildViewById(rootView, id);
      if (spinnerRole == null) {
        break missingId;
      }

      id = R.id.tvTargetHint;
      TextView tvTargetHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTargetHint == null) {
        break missingId;
      }

      id = R.id.tvTargetLabel;
      TextView tvTargetLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTargetLabel == null) {
        break missingId;
      }

      return new ActivityRolePermissionBinding((LinearLayout) rootView, btnBack, btnClearAll,
          btnSave, btnSelectAll, containerModules, modeGroup, modeRole, modeUser, progress,
          spinnerRole, tvTargetHint, tvTargetLabel);
    }
    // Resolves the failing numeric id to its resource name so the exception message identifies
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
