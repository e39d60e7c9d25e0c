/*
 * Binds the fragment_profile layout: a ScrollView root with an update button, email and name text
 * fields and a profile image. Both inflate overloads create the tree and pass it to bind, which
 * finds all four children and only then calls the private constructor, so every field is set and
 * non-null.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;

public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonUpdate;

  @NonNull
  public final EditText editEmail;

  @NonNull
  public final EditText editName;

  @NonNull
  public final ImageView profileImage;

  private FragmentProfileBinding(@NonNull ScrollView rootView, @NonNull Button buttonUpdate,
      @NonNull EditText editEmail, @NonNull EditText editName, @NonNull ImageView profileImage) {
    this.rootView = rootView;
    this.buttonUpdate = buttonUpdate;
    this.editEmail = editEmail;
    this.editName = editName;
    this.profileImage = profileImage;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. attachToRoot is false and addView below does any
    // attaching, which fails if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    int id;
    // Views are searched in the order buttonUpdate, editEmail, editName, profileImage, with id
    // updated before each search. If editName alone is missing, the first two lookups succeed and
    // the error names editName's resource.
    missingId: {
      id = R.id.buttonUpdate;
      Button buttonUpdate = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdate == null) {
        break missingId;
      }

      id = R.id.editEmail;
      EditText editEmail = ViewBindings.findChildViewById(rootView, id);
      if (editEmail == null) {
        break missingId;
      }

      id = R.id.editName;
      EditText editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.profileImage;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ScrollView; any other type throws
      // ClassCastException here.
      return new FragmentProfileBinding((ScrollView) rootView, buttonUpdate, editEmail, editName,
          profileImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
