/*
 * Wraps the views of the activity_display_rental_post layout: a toolbar, a search field, a filter
 * button, an add button, a progress bar, a count text and a RecyclerView. inflate builds the
 * layout and passes the root to bind. bind finds the seven views in a fixed order, casts the root
 * to LinearLayout and builds the instance. A missing view stops the lookups and raises a
 * NullPointerException with that view's resource name.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityDisplayRentalPostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A plain Button, while btnSearchFilters is a MaterialButton, so only Button methods are
   * available on it without a cast.
   */
  @NonNull
  public final Button addButton;

  @NonNull
  public final MaterialButton btnSearchFilters;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextInputEditText searchInput;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView totalCount;

  private ActivityDisplayRentalPostBinding(@NonNull LinearLayout rootView,
      @NonNull Button addButton, @NonNull MaterialButton btnSearchFilters,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull TextInputEditText searchInput, @NonNull Toolbar toolbar,
      @NonNull TextView totalCount) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.btnSearchFilters = btnSearchFilters;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.searchInput = searchInput;
    this.toolbar = toolbar;
    this.totalCount = totalCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDisplayRentalPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached with no parent, so it must be added to a container or set as
    // content before it shows.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDisplayRentalPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding below means bind always receives this layout's root;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_display_rental_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDisplayRentalPostBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out with id set to that view and skips the return. For example, if
    // search_input is absent, four views are found, the throw names search_input, and toolbar and
    // total_count are never looked up.
    missingId: {
      id = R.id.add_button;
      Button addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.btnSearchFilters;
      MaterialButton btnSearchFilters = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchFilters == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_input;
      TextInputEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.total_count;
      TextView totalCount = ViewBindings.findChildViewById(rootView, id);
      if (totalCount == null) {
        break missingId;
      }

      // Reached only when all seven views were found; the cast to LinearLayout can still throw
      // ClassCastException for a root of another type.
      return new ActivityDisplayRentalPostBinding((LinearLayout) rootView, addButton,
          btnSearchFilters, progressBar, recyclerView, searchInput, toolbar, totalCount);
    }
    // getResourceName gives the id's full name, so the message is readable rather than a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
