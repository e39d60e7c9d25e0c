/*
 * Binds the item_dashboard_button layout: a CardView root containing a ConstraintLayout container,
 * an icon ImageView, and label and status TextViews. Either inflate overload inflates the layout
 * and passes it to bind, or callers bind an existing view directly. bind checks the four children
 * in order and builds the binding only if all are present. Otherwise it throws
 * NullPointerException with the first missing id's resource name.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;

public final class ItemDashboardButtonBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * A ConstraintLayout found as a child of the card. It is distinct from rootView, which is the
   * card itself.
   */
  @NonNull
  public final ConstraintLayout buttonContainer;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvStatus;

  private ItemDashboardButtonBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout buttonContainer, @NonNull ImageView ivIcon,
      @NonNull TextView tvLabel, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.ivIcon = ivIcon;
    this.tvLabel = tvLabel;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the card typed as CardView, so card-specific methods need no cast.
    return rootView;
  }

  @NonNull
  public static ItemDashboardButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_dashboard_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardButtonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.button_container;
      // findChildViewById is generic, and the assignment fixes its type. A view with this id that
      // is not a ConstraintLayout gives ClassCastException here, not the missing-id error below.
      ConstraintLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      return new ItemDashboardButtonBinding((CardView) rootView, buttonContainer, ivIcon, tvLabel,
          tvStatus);
    }
    // For example, if iv_icon is absent, id still equals R.id.iv_icon at the break, so the message
    // names id/iv_icon even when tv_label and tv_status are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
