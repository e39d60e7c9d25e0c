/*
 * Binds the post-order options dialog, whose root is a LinearLayout holding four buttons: clear,
 * collection, print and share. inflate loads the layout and passes its root to bind. bind looks up
 * each button and builds the binding only when all four exist, so the public fields are never
 * null.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.button.MaterialButton;

public final class DialogPostOrderOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton clearButton;

  @NonNull
  public final MaterialButton collectionButton;

  @NonNull
  public final MaterialButton printButton;

  @NonNull
  public final MaterialButton shareButton;

  private DialogPostOrderOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton clearButton, @NonNull MaterialButton collectionButton,
      @NonNull MaterialButton printButton, @NonNull MaterialButton shareButton) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.collectionButton = collectionButton;
    this.printButton = printButton;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPostOrderOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and no attaching, which leaves the caller to
    // place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPostOrderOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here. Attaching is done below so that the
    // returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.dialog_post_order_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPostOrderOptionsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.clear_button;
      // findChildViewById searches below the root, not the root itself, so these ids must belong
      // to descendants of the layout root.
      MaterialButton clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.collection_button;
      MaterialButton collectionButton = ViewBindings.findChildViewById(rootView, id);
      if (collectionButton == null) {
        break missingId;
      }

      id = R.id.print_button;
      MaterialButton printButton = ViewBindings.findChildViewById(rootView, id);
      if (printButton == null) {
        break missingId;
      }

      id = R.id.share_button;
      MaterialButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      return new DialogPostOrderOptionsBinding((LinearLayout) rootView, clearButton,
          collectionButton, printButton, shareButton);
    }
    // If print_button were the first absent id, this reports its resource name, and the buttons
    // checked after it are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
