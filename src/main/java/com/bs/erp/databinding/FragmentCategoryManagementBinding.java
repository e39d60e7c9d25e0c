/*
 * Binds the fragment_category_management layout to four typed fields: two MaterialButtons, a
 * RecyclerView list and a FloatingActionButton, under a CoordinatorLayout root. inflate loads the
 * layout and passes its root to bind. bind looks up each child by id inside a labeled block. The
 * first lookup that returns null breaks out to a throw that names its id. If all four are found,
 * bind passes them to the private constructor and returns the binding.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentCategoryManagementBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnDownloadTemplate;

  @NonNull
  public final MaterialButton btnImportData;

  @NonNull
  public final RecyclerView categoryList;

  @NonNull
  public final FloatingActionButton fabAddCategory;

  private FragmentCategoryManagementBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnDownloadTemplate, @NonNull MaterialButton btnImportData,
      @NonNull RecyclerView categoryList, @NonNull FloatingActionButton fabAddCategory) {
    this.rootView = rootView;
    this.btnDownloadTemplate = btnDownloadTemplate;
    this.btnImportData = btnImportData;
    this.categoryList = categoryList;
    this.fabAddCategory = fabAddCategory;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoryManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no container: the root is neither attached nor given layout parameters
    // by a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoryManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used for layout parameters here; attaching with true would make
    // LayoutInflater return the parent, not the layout root.
    View root = inflater.inflate(R.layout.fragment_category_management, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; the root is added to it after inflation.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoryManagementBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // The template and import buttons are checked before the list and the add button, so if the
    // first button is missing, its id is the one reported even when the later views are missing
    // too.
    missingId: {
      id = R.id.btn_download_template;
      MaterialButton btnDownloadTemplate = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadTemplate == null) {
        break missingId;
      }

      id = R.id.btn_import_data;
      MaterialButton btnImportData = ViewBindings.findChildViewById(rootView, id);
      if (btnImportData == null) {
        break missingId;
      }

      id = R.id.category_list;
      RecyclerView categoryList = ViewBindings.findChildViewById(rootView, id);
      if (categoryList == null) {
        break missingId;
      }

      id = R.id.fab_add_category;
      FloatingActionButton fabAddCategory = ViewBindings.findChildViewById(rootView, id);
      if (fabAddCategory == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout assumes rootView is this layout's root; passing any other
      // view type throws ClassCastException.
      return new FragmentCategoryManagementBinding((CoordinatorLayout) rootView,
          btnDownloadTemplate, btnImportData, categoryList, fabAddCategory);
    }
    // Resolves the id of the failed lookup into its package:id/name string so the message points
    // at the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
