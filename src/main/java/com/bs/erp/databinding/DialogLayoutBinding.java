/*
 * Binds the dialog_layout layout: three EditText inputs (oldPass, newPass, confirmPass) and a
 * Button, all found under a LinearLayout root. bind checks the four child ids in turn and throws,
 * naming the first one absent. No comparison of the three inputs happens here; the fields only
 * expose the views to the caller.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;

public final class DialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnChangePass;

  @NonNull
  public final EditText confirmPass;

  /**
   * Always the same object as rootView: it is the root itself, not a child.
   */
  @NonNull
  public final LinearLayout customDialogLayoutDesignUserInput;

  @NonNull
  public final EditText newPass;

  @NonNull
  public final EditText oldPass;

  private DialogLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnChangePass,
      @NonNull EditText confirmPass, @NonNull LinearLayout customDialogLayoutDesignUserInput,
      @NonNull EditText newPass, @NonNull EditText oldPass) {
    this.rootView = rootView;
    this.btnChangePass = btnChangePass;
    this.confirmPass = confirmPass;
    this.customDialogLayoutDesignUserInput = customDialogLayoutDesignUserInput;
    this.newPass = newPass;
    this.oldPass = oldPass;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the addView below needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_change_pass;
      Button btnChangePass = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePass == null) {
        break missingId;
      }

      id = R.id.confirmPass;
      EditText confirmPass = ViewBindings.findChildViewById(rootView, id);
      if (confirmPass == null) {
        break missingId;
      }

      // The root is cast and reused rather than searched for, because findChildViewById looks only
      // below the root; this step cannot fail and leaves id unchanged, so an error still names a
      // real child.
      LinearLayout customDialogLayoutDesignUserInput = (LinearLayout) rootView;

      id = R.id.newPass;
      EditText newPass = ViewBindings.findChildViewById(rootView, id);
      if (newPass == null) {
        break missingId;
      }

      id = R.id.oldPass;
      EditText oldPass = ViewBindings.findChildViewById(rootView, id);
      if (oldPass == null) {
        break missingId;
      }

      return new DialogLayoutBinding((LinearLayout) rootView, btnChangePass, confirmPass,
          customDialogLayoutDesignUserInput, newPass, oldPass);
    }
    // If confirmPass is missing, the lookups for newPass and oldPass never run and this line
    // reports confirmPass.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
