/*
 * Gives typed access to the views of the activity_chat layout: two buttons, a message field and
 * its layout, a floating action button, a card and a message list. Either inflate overload builds
 * the tree and passes its root to bind. bind finds the seven views in a fixed order and builds the
 * instance only when all of them are present. A missing view raises a NullPointerException naming
 * it, and the root must be a ConstraintLayout.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCleanup;

  @NonNull
  public final MaterialButton btnSend;

  @NonNull
  public final TextInputEditText etMessage;

  @NonNull
  public final FloatingActionButton fabRevert;

  @NonNull
  public final MaterialCardView llInput;

  @NonNull
  public final RecyclerView rvMessages;

  @NonNull
  public final TextInputLayout tilMessage;

  private ActivityChatBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnCleanup,
      @NonNull MaterialButton btnSend, @NonNull TextInputEditText etMessage,
      @NonNull FloatingActionButton fabRevert, @NonNull MaterialCardView llInput,
      @NonNull RecyclerView rvMessages, @NonNull TextInputLayout tilMessage) {
    this.rootView = rootView;
    this.btnCleanup = btnCleanup;
    this.btnSend = btnSend;
    this.etMessage = etMessage;
    this.fabRevert = fabRevert;
    this.llInput = llInput;
    this.rvMessages = rvMessages;
    this.tilMessage = tilMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is neither attached nor given a parent to
    // build layout params against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false and then adds the root by hand, so the returned binding wraps the
    // layout's own root; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // Each null result breaks out of this block and carries the current id to the throw below; the
    // return is reached only when all seven lookups succeed.
    missingId: {
      id = R.id.btnCleanup;
      MaterialButton btnCleanup = ViewBindings.findChildViewById(rootView, id);
      if (btnCleanup == null) {
        break missingId;
      }

      id = R.id.btnSend;
      MaterialButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      // Example: if etMessage is missing, btnCleanup and btnSend are found, id becomes
      // R.id.etMessage, the break fires, and the four lookups after it never run.
      id = R.id.etMessage;
      TextInputEditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.fab_revert;
      FloatingActionButton fabRevert = ViewBindings.findChildViewById(rootView, id);
      if (fabRevert == null) {
        break missingId;
      }

      id = R.id.llInput;
      MaterialCardView llInput = ViewBindings.findChildViewById(rootView, id);
      if (llInput == null) {
        break missingId;
      }

      id = R.id.rvMessages;
      RecyclerView rvMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvMessages == null) {
        break missingId;
      }

      id = R.id.tilMessage;
      TextInputLayout tilMessage = ViewBindings.findChildViewById(rootView, id);
      if (tilMessage == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root handed to bind is not a ConstraintLayout, even
      // though every view was found.
      return new ActivityChatBinding((ConstraintLayout) rootView, btnCleanup, btnSend, etMessage,
          fabRevert, llInput, rvMessages, tilMessage);
    }
    // The id is turned into its resource name so the exception text names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
