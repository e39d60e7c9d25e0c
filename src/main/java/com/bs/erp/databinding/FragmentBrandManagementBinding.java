/*
 * Binds the fragment_brand_management layout to four typed fields: a RecyclerView list, two
 * MaterialButtons and a FloatingActionButton. The root must be a CoordinatorLayout. inflate loads
 * the layout and passes its root to bind. bind looks up each child by id in a fixed order and
 * throws on the first one that is missing, naming its id. Only bind calls the private constructor,
 * so each field of a returned binding refers to a view that was found.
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

public final class FragmentBrandManagementBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView brandList;

  @NonNull
  public final MaterialButton btnDownloadTemplate;

  @NonNull
  public final MaterialButton btnImportData;

  @NonNull
  public final FloatingActionButton fabAddBrand;

  private FragmentBrandManagementBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView brandList, @NonNull MaterialButton btnDownloadTemplate,
      @NonNull MaterialButton btnImportData, @NonNull FloatingActionButton fabAddBrand) {
    this.rootView = rootView;
    this.brandList = brandList;
    this.btnDownloadTemplate = btnDownloadTemplate;
    this.btnImportData = btnImportData;
    this.fabAddBrand = fabAddBrand;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrandManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root is left detached and without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrandManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps LayoutInflater returning the inflated root rather than the parent; attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.fragment_brand_management, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrandManagementBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // The order of these four lookups decides which id is reported when several views are missing:
    // the earliest one in the order wins.
    missingId: {
      id = R.id.brand_list;
      RecyclerView brandList = ViewBindings.findChildViewById(rootView, id);
      if (brandList == null) {
        break missingId;
      }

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

      id = R.id.fab_add_brand;
      FloatingActionButton fabAddBrand = ViewBindings.findChildViewById(rootView, id);
      if (fabAddBrand == null) {
        break missingId;
      }

      // Runs only when no lookup broke out; the cast requires the root to be a CoordinatorLayout.
      return new FragmentBrandManagementBinding((CoordinatorLayout) rootView, brandList,
          btnDownloadTemplate, btnImportData, fabAddBrand);
    }
    // The id left over from the failed lookup is resolved to its package:id/name form for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
