/*
 * Binds the confirmation dialog layout: a FrameLayout root with title and message text, a
 * free-text input, three buttons, a LinearLayout holder and an included dropdown that gets its own
 * nested binding. inflate builds the tree and passes it to bind, which checks the views in a fixed
 * order, binding the dropdown part as soon as its view is found, and throws on the first missing
 * view. A returned binding therefore has every field set, with the dropdown's inner views reached
 * through spReasonType.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;

public final class DialogConfirmationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnNeg;

  @NonNull
  public final Button btnNeutral;

  @NonNull
  public final Button btnPositive;

  @NonNull
  public final EditText edtInput;

  @NonNull
  public final LinearLayout holder;

  /**
   * A nested binding, not a view: it wraps the view found under spReasonType, and that view's
   * children are reached through it.
   */
  @NonNull
  public final DropdownBinding spReasonType;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so the nested DropdownBinding always comes from bind rather than being supplied
   * separately.
   */
  private DialogConfirmationBinding(@NonNull FrameLayout rootView, @NonNull Button btnNeg,
      @NonNull Button btnNeutral, @NonNull Button btnPositive, @NonNull EditText edtInput,
      @NonNull LinearLayout holder, @NonNull DropdownBinding spReasonType, @NonNull TextView tvMsg,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNeg = btnNeg;
    this.btnNeutral = btnNeutral;
    this.btnPositive = btnPositive;
    this.edtInput = edtInput;
    this.holder = holder;
    this.spReasonType = spReasonType;
    this.tvMsg = tvMsg;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and returns the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned; attaching is done by hand below.
    View root = inflater.inflate(R.layout.dialog_confirmation, parent, false);
    // Requires a non-null parent when attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is updated before every lookup so that after a break it names the view that failed;
      // btnNeg is checked first.
      id = R.id.btnNeg;
      Button btnNeg = ViewBindings.findChildViewById(rootView, id);
      if (btnNeg == null) {
        break missingId;
      }

      id = R.id.btnNeutral;
      Button btnNeutral = ViewBindings.findChildViewById(rootView, id);
      if (btnNeutral == null) {
        break missingId;
      }

      id = R.id.btnPositive;
      Button btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.edtInput;
      EditText edtInput = ViewBindings.findChildViewById(rootView, id);
      if (edtInput == null) {
        break missingId;
      }

      id = R.id.holder;
      LinearLayout holder = ViewBindings.findChildViewById(rootView, id);
      if (holder == null) {
        break missingId;
      }

      id = R.id.spReasonType;
      // Taken as a plain View because it is handed to DropdownBinding.bind rather than stored; a
      // null still breaks out like any other missing view.
      View spReasonType = ViewBindings.findChildViewById(rootView, id);
      if (spReasonType == null) {
        break missingId;
      }
      // The nested bind runs before tvMsg and tvTitle are checked, and any exception it throws
      // passes straight out of this method, so a fault in the included layout surfaces before a
      // missing tvMsg would.
      DropdownBinding binding_spReasonType = DropdownBinding.bind(spReasonType);

      id = R.id.tvMsg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Passes the nested binding, not the raw view, to the constructor; a root that is not a
      // FrameLayout throws ClassCastException here.
      return new DialogConfirmationBinding((FrameLayout) rootView, btnNeg, btnNeutral, btnPositive,
          edtInput, holder, binding_spReasonType, tvMsg, tvTitle);
    }
    // id holds the ID of the first missing view, converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
