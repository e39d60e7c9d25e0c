/*
 * Binds the fragment_pos_home layout, holding its root ConstraintLayout and the single dashboard
 * RecyclerView found inside it. Both inflate overloads build the tree and call bind, which checks
 * that this child exists before creating the instance.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;

public final class FragmentPosHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvDashboard;

  private FragmentPosHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvDashboard) {
    this.rootView = rootView;
    this.rvDashboard = rvDashboard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPosHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPosHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by the inflater, so the parent only provides
    // layout params here; attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_pos_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPosHomeBinding bind(@NonNull View rootView) {
    int id;
    // With only one required view, any break here means rvDashboard was not found, and id already
    // holds its ID for the error message.
    missingId: {
      id = R.id.rvDashboard;
      RecyclerView rvDashboard = ViewBindings.findChildViewById(rootView, id);
      if (rvDashboard == null) {
        break missingId;
      }

      return new FragmentPosHomeBinding((ConstraintLayout) rootView, rvDashboard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
