/*
 * Wraps the item_chat_sent layout, whose root is a single TextView that also serves as
 * sentMessage, so both fields point to the same view. The inflate overloads route to bind, which
 * checks for null and casts the root.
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

public final class ItemChatSentBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView sentMessage;

  private ItemChatSentBinding(@NonNull TextView rootView, @NonNull TextView sentMessage) {
    this.rootView = rootView;
    this.sentMessage = sentMessage;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatSentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatSentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chat_sent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatSentBinding bind(@NonNull View rootView) {
    // The explicit null check matters here because no child lookup runs that would otherwise fail
    // on a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There are no children to find; the cast throws ClassCastException if the root is not a
    // TextView.
    TextView sentMessage = (TextView) rootView;

    return new ItemChatSentBinding((TextView) rootView, sentMessage);
  }
}
