/*
 * Holds typed references to the printer-connect layout's root LinearLayout and its six child
 * views. inflate creates the view tree and hands it to bind. bind looks each id up under the root
 * and stops at the first one missing, throwing with that id's resource name. Only the static
 * methods create instances, and the view fields are fixed once built.
 */
package com.velsator.rongta.databinding;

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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;

public final class ActivityRongtaPrinterConnectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConnect;

  @NonNull
  public final Button btnConnectedList;

  @NonNull
  public final Button btnDisConnect;

  @NonNull
  public final ProgressBar pbConnect;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDeviceSelected;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ActivityRongtaPrinterConnectBinding(@NonNull LinearLayout rootView, @NonNull Button btnConnect, @NonNull Button btnConnectedList, @NonNull Button btnDisConnect, @NonNull ProgressBar pbConnect, @NonNull Toolbar toolbar, @NonNull TextView tvDeviceSelected) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.btnConnectedList = btnConnectedList;
    this.btnDisConnect = btnDisConnect;
    this.pbConnect = pbConnect;
    this.toolbar = toolbar;
    this.tvDeviceSelected = tvDeviceSelected;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRongtaPrinterConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRongtaPrinterConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached and then added by hand. When attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.activity_rongta_printer_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRongtaPrinterConnectBinding bind(@NonNull View rootView) {
    // Holds the last id looked up, so after a break it names the view that was missing.
    int id;
    // A break out of this labelled block skips the return and falls through to the throw below.
    missingId: {
      id = R.id.btnConnect;
      Button btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.btnConnectedList;
      Button btnConnectedList = ViewBindings.findChildViewById(rootView, id);
      if (btnConnectedList == null) {
        break missingId;
      }

      id = R.id.btnDisConnect;
      Button btnDisConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnDisConnect == null) {
        break missingId;
      }

      id = R.id.pbConnect;
      ProgressBar pbConnect = ViewBindings.findChildViewById(rootView, id);
      if (pbConnect == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvDeviceSelected;
      TextView tvDeviceSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceSelected == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout and throws ClassCastException
      // otherwise.
      return new ActivityRongtaPrinterConnectBinding((LinearLayout) rootView, btnConnect, btnConnectedList, btnDisConnect, pbConnect, toolbar, tvDeviceSelected);
    }
    // getResourceName gives the "package:type/name" form. For example, a missing button gives
    // "com.bs.erp:id/btnConnect".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
