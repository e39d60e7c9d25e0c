/*
 * Binds the row_product layout: a card root with two image views and five text views for an item's
 * id, name, extra info, quantity and rate. Both inflate overloads inflate the card and pass it to
 * bind. bind looks up all seven children in a fixed order and returns an instance only when each
 * is found. Otherwise it throws a NullPointerException naming the first missing id, so a returned
 * binding never has a null field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;

public final class RowProductBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Matches the layout id Item_icon; the field keeps the capital I.
   */
  @NonNull
  public final ImageView ItemIcon;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final TextView textItemId;

  @NonNull
  public final TextView textItemName;

  @NonNull
  public final TextView tvFocInfo;

  @NonNull
  public final TextView tvQuantity;

  @NonNull
  public final TextView tvRate;

  /**
   * Private, so only bind creates instances; every argument has passed its null check there.
   */
  private RowProductBinding(@NonNull CardView rootView, @NonNull ImageView ItemIcon,
      @NonNull ImageView ivStatus, @NonNull TextView textItemId, @NonNull TextView textItemName,
      @NonNull TextView tvFocInfo, @NonNull TextView tvQuantity, @NonNull TextView tvRate) {
    this.rootView = rootView;
    this.ItemIcon = ItemIcon;
    this.ivStatus = ivStatus;
    this.textItemId = textItemId;
    this.textItemName = textItemName;
    this.tvFocInfo = tvFocInfo;
    this.tvQuantity = tvQuantity;
    this.tvRate = tvRate;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the inflated card while still taking layout parameters from parent; a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.row_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowProductBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup so the exception names the right view. For example, if
    // tvQuantity is missing, the five earlier lookups succeed and id holds R.id.tvQuantity.
    int id;
    missingId: {
      // The id is Item_icon with a capital I; a layout rename must be matched here and in the
      // field.
      id = R.id.Item_icon;
      ImageView ItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ItemIcon == null) {
        break missingId;
      }

      id = R.id.ivStatus;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.text_item_id;
      TextView textItemId = ViewBindings.findChildViewById(rootView, id);
      if (textItemId == null) {
        break missingId;
      }

      id = R.id.text_item_name;
      TextView textItemName = ViewBindings.findChildViewById(rootView, id);
      if (textItemName == null) {
        break missingId;
      }

      id = R.id.tvFocInfo;
      TextView tvFocInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvFocInfo == null) {
        break missingId;
      }

      id = R.id.tvQuantity;
      TextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      id = R.id.tvRate;
      TextView tvRate = ViewBindings.findChildViewById(rootView, id);
      if (tvRate == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The cast expects a CardView root, and
      // another type throws ClassCastException.
      return new RowProductBinding((CardView) rootView, ItemIcon, ivStatus, textItemId,
          textItemName, tvFocInfo, tvQuantity, tvRate);
    }
    // The full resource name of the failing id goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
