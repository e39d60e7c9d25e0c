/*
 * Binds the print screen: a MaterialButton, a RecyclerView and an included toolbar layout under a
 * LinearLayout root. inflate loads R.layout.activity_print and hands the root to bind. bind
 * resolves btnPrint, then the toolbar include, then recycler, and throws a NullPointerException
 * naming the first id it cannot find.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityPrintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnPrint;

  /**
   * Nested binding for the included toolbar, built by LayoutToolbarBinding.bind on the child found
   * under layToolbar.
   */
  @NonNull
  public final LayoutToolbarBinding layToolbar;

  @NonNull
  public final RecyclerView recycler;

  private ActivityPrintBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnPrint, @NonNull LayoutToolbarBinding layToolbar, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.btnPrint = btnPrint;
    this.layToolbar = layToolbar;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_print, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrintBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnPrint;
      MaterialButton btnPrint = ViewBindings.findChildViewById(rootView, id);
      if (btnPrint == null) {
        break missingId;
      }

      id = R.id.layToolbar;
      View layToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layToolbar == null) {
        break missingId;
      }
      // The toolbar's binding is built as soon as its view is found, so LayoutToolbarBinding.bind
      // runs before recycler is looked up.
      LayoutToolbarBinding binding_layToolbar = LayoutToolbarBinding.bind(layToolbar);

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a different root type throws ClassCastException.
      return new ActivityPrintBinding((LinearLayout) rootView, btnPrint, binding_layToolbar, recycler);
    }
    // Reached only via break, with id naming the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
