/*
 * Wraps the item_chat_received layout, whose root is itself a single TextView, so the root and
 * receivedMessage are the same object. Inflating goes through bind, which only casts the root and
 * needs no child lookups.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bs.erp.R;

public final class ItemChatReceivedBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView receivedMessage;

  private ItemChatReceivedBinding(@NonNull TextView rootView,
      @NonNull TextView receivedMessage) {
    this.rootView = rootView;
    this.receivedMessage = receivedMessage;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatReceivedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatReceivedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chat_received, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatReceivedBinding bind(@NonNull View rootView) {
    // An explicit null check, since no child lookup runs here that would otherwise fail on a null
    // root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the message view; a root that is not a TextView throws ClassCastException
    // here.
    TextView receivedMessage = (TextView) rootView;

    return new ItemChatReceivedBinding((TextView) rootView, receivedMessage);
  }
}
