/*
 * Binds the nav_header_main layout, a constraint layout root holding a profile image, a user info
 * block and three text views. Both inflate overloads build the view tree and hand it to bind. bind
 * resolves each child id in turn and either returns a fully populated instance or throws, naming
 * the first id it could not find. The root also fills the navHeaderRoot field, so that field and
 * getRoot() return the same view.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class NavHeaderMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView lvProfileImage;

  /**
   * Same object as rootView: bind takes it straight from the root instead of searching for it
   * among the children.
   */
  @NonNull
  public final ConstraintLayout navHeaderRoot;

  @NonNull
  public final TextView txtEmail;

  @NonNull
  public final TextView txtEmpId;

  @NonNull
  public final TextView txtFullName;

  @NonNull
  public final LinearLayout userInfoBlock;

  /**
   * Private, so instances only come from bind after every lookup has succeeded.
   */
  private NavHeaderMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView lvProfileImage, @NonNull ConstraintLayout navHeaderRoot,
      @NonNull TextView txtEmail, @NonNull TextView txtEmpId, @NonNull TextView txtFullName,
      @NonNull LinearLayout userInfoBlock) {
    this.rootView = rootView;
    this.lvProfileImage = lvProfileImage;
    this.navHeaderRoot = navHeaderRoot;
    this.txtEmail = txtEmail;
    this.txtEmpId = txtEmpId;
    this.txtFullName = txtFullName;
    this.userInfoBlock = userInfoBlock;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; attaching is done separately so that root stays the
    // inflated header and not the parent. attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the exception after the labelled block reports
    // the exact missing view.
    int id;
    missingId: {
      id = R.id.lvProfileImage;
      ShapeableImageView lvProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (lvProfileImage == null) {
        break missingId;
      }

      // No lookup or null check applies here because the root is used directly; a root of another
      // type fails this cast with ClassCastException.
      ConstraintLayout navHeaderRoot = (ConstraintLayout) rootView;

      id = R.id.txtEmail;
      TextView txtEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtEmail == null) {
        break missingId;
      }

      id = R.id.txtEmpId;
      TextView txtEmpId = ViewBindings.findChildViewById(rootView, id);
      if (txtEmpId == null) {
        break missingId;
      }

      id = R.id.txtFullName;
      TextView txtFullName = ViewBindings.findChildViewById(rootView, id);
      if (txtFullName == null) {
        break missingId;
      }

      id = R.id.userInfoBlock;
      LinearLayout userInfoBlock = ViewBindings.findChildViewById(rootView, id);
      if (userInfoBlock == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null views.
      return new NavHeaderMainBinding((ConstraintLayout) rootView, lvProfileImage, navHeaderRoot,
          txtEmail, txtEmpId, txtFullName, userInfoBlock);
    }
    // getResourceName gives the full resource name, e.g. package:id/txtEmail, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
