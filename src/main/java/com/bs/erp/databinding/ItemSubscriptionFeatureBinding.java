/*
 * Binds one row of the item_subscription_feature layout: a LinearLayout with a feature category
 * label and one text view for each package, general, premium, premium plus and enterprise. inflate
 * builds the row and hands it to bind. bind resolves the five ids in order, starting with
 * textEnterprisePackage, and throws a NullPointerException naming the first missing one. A
 * returned binding therefore has every field set and non-null.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;

public final class ItemSubscriptionFeatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textEnterprisePackage;

  @NonNull
  public final TextView textFeatureCategory;

  @NonNull
  public final TextView textGeneralPackage;

  @NonNull
  public final TextView textPremiumPackage;

  @NonNull
  public final TextView textPremiumPlusPackage;

  /**
   * Private; instances come only from bind.
   */
  private ItemSubscriptionFeatureBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textEnterprisePackage, @NonNull TextView textFeatureCategory,
      @NonNull TextView textGeneralPackage, @NonNull TextView textPremiumPackage,
      @NonNull TextView textPremiumPlusPackage) {
    this.rootView = rootView;
    this.textEnterprisePackage = textEnterprisePackage;
    this.textFeatureCategory = textFeatureCategory;
    this.textGeneralPackage = textGeneralPackage;
    this.textPremiumPackage = textPremiumPackage;
    this.textPremiumPlusPackage = textPremiumPlusPackage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubscriptionFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root has no container layout params until it is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubscriptionFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the row root. The parent still shapes its layout
    // params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_subscription_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubscriptionFeatureBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Lookups run in alphabetical order of the id names, so textEnterprisePackage is checked
    // before textFeatureCategory, and with both missing the error names textEnterprisePackage.
    missingId: {
      id = R.id.textEnterprisePackage;
      TextView textEnterprisePackage = ViewBindings.findChildViewById(rootView, id);
      if (textEnterprisePackage == null) {
        break missingId;
      }

      id = R.id.textFeatureCategory;
      TextView textFeatureCategory = ViewBindings.findChildViewById(rootView, id);
      if (textFeatureCategory == null) {
        break missingId;
      }

      id = R.id.textGeneralPackage;
      TextView textGeneralPackage = ViewBindings.findChildViewById(rootView, id);
      if (textGeneralPackage == null) {
        break missingId;
      }

      id = R.id.textPremiumPackage;
      TextView textPremiumPackage = ViewBindings.findChildViewById(rootView, id);
      if (textPremiumPackage == null) {
        break missingId;
      }

      id = R.id.textPremiumPlusPackage;
      TextView textPremiumPlusPackage = ViewBindings.findChildViewById(rootView, id);
      if (textPremiumPlusPackage == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ItemSubscriptionFeatureBinding((LinearLayout) rootView, textEnterprisePackage,
          textFeatureCategory, textGeneralPackage, textPremiumPackage, textPremiumPlusPackage);
    }
    // id here is always the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
