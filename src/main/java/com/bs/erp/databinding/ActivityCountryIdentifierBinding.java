/*
 * Holds the country list layout's root LinearLayout, its ListView and its header TextView. inflate
 * builds R.layout.activity_country_identifier and passes the root to bind. bind looks up the list
 * first and the header second, and throws a NullPointerException naming whichever is absent first.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;

public final class ActivityCountryIdentifierBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listViewCountries;

  @NonNull
  public final TextView textHeader;

  private ActivityCountryIdentifierBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listViewCountries, @NonNull TextView textHeader) {
    this.rootView = rootView;
    this.listViewCountries = listViewCountries;
    this.textHeader = textHeader;
  }

  /**
   * Returns the root as a LinearLayout, the type bind casts it to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCountryIdentifierBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCountryIdentifierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout params; attaching happens below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_country_identifier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCountryIdentifierBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // A null lookup breaks out with id still set, so the throw below names that view.
    missingId: {
      id = R.id.listViewCountries;
      ListView listViewCountries = ViewBindings.findChildViewById(rootView, id);
      if (listViewCountries == null) {
        break missingId;
      }

      id = R.id.textHeader;
      TextView textHeader = ViewBindings.findChildViewById(rootView, id);
      if (textHeader == null) {
        break missingId;
      }

      // If the root given to bind is not a LinearLayout, this cast throws ClassCastException after
      // both lookups succeed.
      return new ActivityCountryIdentifierBinding((LinearLayout) rootView, listViewCountries,
          textHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
