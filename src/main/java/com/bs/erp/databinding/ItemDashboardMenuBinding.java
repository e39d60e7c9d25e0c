/*
 * Binds the item_dashboard_menu layout: a MaterialCardView root holding one ImageView and two
 * TextViews. Unlike the other row bindings, its children use the platform's android.R.id ids
 * rather than the app's R.id ids. Both inflate overloads end in bind, which checks all three
 * children before creating the binding.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemDashboardMenuBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  private ItemDashboardMenuBinding(@NonNull MaterialCardView rootView, @NonNull ImageView icon1,
      @NonNull TextView text1, @NonNull TextView text2) {
    this.rootView = rootView;
    this.icon1 = icon1;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_dashboard_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // These ids come from android.R, so the layout XML must refer to the platform ids
      // (@android:id/icon1 and so on). An app-defined id with the same name would not match and
      // would trigger the missing-view exception.
      id = android.R.id.icon1;
      ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = android.R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // The root must be a MaterialCardView. Any other root type fails at this cast.
      return new ItemDashboardMenuBinding((MaterialCardView) rootView, icon1, text1, text2);
    }
    // For a platform id the resource name is in the android package, so a missing icon1 gives a
    // message ending in android:id/icon1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
