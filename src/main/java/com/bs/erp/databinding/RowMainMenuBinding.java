/*
 * Binds the row_main_menu layout: a constraint layout root holding one image and one text view,
 * used as a single menu cell. Either inflate overload produces the row. bind finds both children
 * and returns the binding, or throws naming the child it could not find.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;

public final class RowMainMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView gridMainMenuImage;

  @NonNull
  public final TextView gridMainMenuText;

  /**
   * Private, so instances exist only after bind has found both child views.
   */
  private RowMainMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView gridMainMenuImage, @NonNull TextView gridMainMenuText) {
    this.rootView = rootView;
    this.gridMainMenuImage = gridMainMenuImage;
    this.gridMainMenuText = gridMainMenuText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMainMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMainMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false gives the row the parent's layout parameters without adding it
    // now; root is the row itself. If attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.row_main_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMainMenuBinding bind(@NonNull View rootView) {
    // id records the current lookup. For example, if the image is found but gridMainMenuText is
    // not, id holds R.id.gridMainMenuText and that name appears in the message.
    int id;
    missingId: {
      id = R.id.gridMainMenuImage;
      ImageView gridMainMenuImage = ViewBindings.findChildViewById(rootView, id);
      if (gridMainMenuImage == null) {
        break missingId;
      }

      id = R.id.gridMainMenuText;
      TextView gridMainMenuText = ViewBindings.findChildViewById(rootView, id);
      if (gridMainMenuText == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException.
      return new RowMainMenuBinding((ConstraintLayout) rootView, gridMainMenuImage,
          gridMainMenuText);
    }
    // Builds the message from the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
