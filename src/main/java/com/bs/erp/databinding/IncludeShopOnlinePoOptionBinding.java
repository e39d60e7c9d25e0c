/*
 * Wraps the online PO option layout: inflate builds the tree, bind finds a checkbox and two text
 * views by id, and the private constructor stores them together with the root. onlinePoSection is
 * the root LinearLayout itself, so it and getRoot return the same view. If any required child is
 * missing, bind throws and names the first one it failed to find.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;

public final class IncludeShopOnlinePoOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbOnlinePoEnabled;

  @NonNull
  public final LinearLayout onlinePoSection;

  @NonNull
  public final TextView tvOnlinePoHint;

  @NonNull
  public final TextView tvOnlinePoLocked;

  private IncludeShopOnlinePoOptionBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbOnlinePoEnabled, @NonNull LinearLayout onlinePoSection,
      @NonNull TextView tvOnlinePoHint, @NonNull TextView tvOnlinePoLocked) {
    this.rootView = rootView;
    this.cbOnlinePoEnabled = cbOnlinePoEnabled;
    this.onlinePoSection = onlinePoSection;
    this.tvOnlinePoHint = tvOnlinePoHint;
    this.tvOnlinePoLocked = tvOnlinePoLocked;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeShopOnlinePoOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment, leaving the caller to place getRoot() in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeShopOnlinePoOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call and done next, only when asked, which requires
    // parent to be non-null in that case.
    View root = inflater.inflate(R.layout.include_shop_online_po_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeShopOnlinePoOptionBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and its id is reported.
    int id;
    // Each lookup sets id before it runs, so the exception below reports whichever child is
    // missing first in this order.
    missingId: {
      id = R.id.cb_online_po_enabled;
      CheckBox cbOnlinePoEnabled = ViewBindings.findChildViewById(rootView, id);
      if (cbOnlinePoEnabled == null) {
        break missingId;
      }

      // Taken from the root instead of by id, so id still holds cb_online_po_enabled at this
      // point. The hint and locked views each set id again before their own check.
      LinearLayout onlinePoSection = (LinearLayout) rootView;

      id = R.id.tv_online_po_hint;
      TextView tvOnlinePoHint = ViewBindings.findChildViewById(rootView, id);
      if (tvOnlinePoHint == null) {
        break missingId;
      }

      id = R.id.tv_online_po_locked;
      TextView tvOnlinePoLocked = ViewBindings.findChildViewById(rootView, id);
      if (tvOnlinePoLocked == null) {
        break missingId;
      }

      return new IncludeShopOnlinePoOptionBinding((LinearLayout) rootView, cbOnlinePoEnabled,
          onlinePoSection, tvOnlinePoHint, tvOnlinePoLocked);
    }
    // The resource name of the failed id, for example one ending in id/tv_online_po_hint, goes
    // into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
