/*
 * Wraps the shop loyalty settings layout, a LinearLayout holding one checkbox and five text
 * inputs. inflate builds the tree and hands it to bind, which looks up each child by id in field
 * order and builds the binding only after all of them are found. loyaltySection and the private
 * root are both the root view itself. A missing child stops the lookups and bind throws with that
 * child's resource name, so a caller gets either every field non-null or no binding at all.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;

public final class IncludeShopLoyaltySettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot. Its type is LinearLayout, so a layout whose root is any other view type
   * fails the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText loyaltyEarnAmountInput;

  @NonNull
  public final TextInputEditText loyaltyEarnPointsInput;

  @NonNull
  public final MaterialCheckBox loyaltyEnabledCheckbox;

  @NonNull
  public final TextInputEditText loyaltyPointValueInput;

  @NonNull
  public final TextInputEditText loyaltyRedeemLargeInput;

  @NonNull
  public final TextInputEditText loyaltyRedeemSmallInput;

  /**
   * Refers to the same view as rootView, not to a separate child.
   */
  @NonNull
  public final LinearLayout loyaltySection;

  private IncludeShopLoyaltySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText loyaltyEarnAmountInput,
      @NonNull TextInputEditText loyaltyEarnPointsInput,
      @NonNull MaterialCheckBox loyaltyEnabledCheckbox,
      @NonNull TextInputEditText loyaltyPointValueInput,
      @NonNull TextInputEditText loyaltyRedeemLargeInput,
      @NonNull TextInputEditText loyaltyRedeemSmallInput, @NonNull LinearLayout loyaltySection) {
    this.rootView = rootView;
    this.loyaltyEarnAmountInput = loyaltyEarnAmountInput;
    this.loyaltyEarnPointsInput = loyaltyEarnPointsInput;
    this.loyaltyEnabledCheckbox = loyaltyEnabledCheckbox;
    this.loyaltyPointValueInput = loyaltyPointValueInput;
    this.loyaltyRedeemLargeInput = loyaltyRedeemLargeInput;
    this.loyaltyRedeemSmallInput = loyaltyRedeemSmallInput;
    this.loyaltySection = loyaltySection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeShopLoyaltySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the caller has to add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeShopLoyaltySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the root. Attaching
    // happens on the next line and only when attachToParent is true.
    View root = inflater.inflate(R.layout.include_shop_loyalty_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeShopLoyaltySettingsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and its id is reported.
    int id;
    // Lookups run in the order below and only the first miss is reported. If both the checkbox and
    // the point value input are absent, the message names loyalty_enabled_checkbox.
    missingId: {
      id = R.id.loyalty_earn_amount_input;
      TextInputEditText loyaltyEarnAmountInput = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyEarnAmountInput == null) {
        break missingId;
      }

      id = R.id.loyalty_earn_points_input;
      TextInputEditText loyaltyEarnPointsInput = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyEarnPointsInput == null) {
        break missingId;
      }

      id = R.id.loyalty_enabled_checkbox;
      MaterialCheckBox loyaltyEnabledCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyEnabledCheckbox == null) {
        break missingId;
      }

      id = R.id.loyalty_point_value_input;
      TextInputEditText loyaltyPointValueInput = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyPointValueInput == null) {
        break missingId;
      }

      id = R.id.loyalty_redeem_large_input;
      TextInputEditText loyaltyRedeemLargeInput = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyRedeemLargeInput == null) {
        break missingId;
      }

      id = R.id.loyalty_redeem_small_input;
      TextInputEditText loyaltyRedeemSmallInput = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyRedeemSmallInput == null) {
        break missingId;
      }

      // This cast needs no id, so it comes after all the lookups. A root that is not a
      // LinearLayout fails here with ClassCastException, not with the missing-view message.
      LinearLayout loyaltySection = (LinearLayout) rootView;

      return new IncludeShopLoyaltySettingsBinding((LinearLayout) rootView, loyaltyEarnAmountInput,
          loyaltyEarnPointsInput, loyaltyEnabledCheckbox, loyaltyPointValueInput,
          loyaltyRedeemLargeInput, loyaltyRedeemSmallInput, loyaltySection);
    }
    // The id left from the failed lookup is turned into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
