/*
 * Binds the views of the activity_subscription_form layout to typed, final fields on a
 * CoordinatorLayout root. inflate produces the view tree and delegates to bind. bind fetches 26
 * required child views by id, in alphabetical order of id name, and passes them to the private
 * constructor only when all are found. The first lookup that comes back null stops the process and
 * is reported as a NullPointerException carrying that id's resource name. After construction the
 * object only holds references and reads or changes no view state itself.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivitySubscriptionFormBinding implements ViewBinding {
  /**
   * Private root, handed out typed as CoordinatorLayout by getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final MaterialButton buttonSubscribeNow;

  @NonNull
  public final MaterialButton buttonViewComparison;

  @NonNull
  public final MaterialCardView cardCurrentSubscription;

  @NonNull
  public final TextInputEditText editTransactionId;

  @NonNull
  public final TextView labelBasePrice;

  @NonNull
  public final TextView labelTotalAmount;

  /**
   * radioAnnual, radioBilling and radioMonthly are bound as three independent lookups; bind does
   * not check that the two buttons sit inside the group, only that each id exists somewhere below
   * the root.
   */
  @NonNull
  public final RadioButton radioAnnual;

  @NonNull
  public final RadioGroup radioBilling;

  @NonNull
  public final RadioButton radioMonthly;

  @NonNull
  public final Spinner spinnerPlan;

  @NonNull
  public final TextView textBasePrice;

  @NonNull
  public final TextView textBillingNote;

  @NonNull
  public final TextView textCountryName;

  @NonNull
  public final TextView textCurrency;

  @NonNull
  public final TextView textCurrencySymbol;

  @NonNull
  public final TextView textCurrentSubscription;

  @NonNull
  public final TextView textPaymentAccounts;

  @NonNull
  public final TextView textPaymentIntro;

  @NonNull
  public final TextView textPlanDescription;

  @NonNull
  public final TextView textPlanFeatures;

  @NonNull
  public final TextView textPlanName;

  @NonNull
  public final TextView textPricingBreakdown;

  @NonNull
  public final TextView textPricingHint;

  @NonNull
  public final TextView textTotalAmount;

  /**
   * This is the AppCompat Toolbar, not a Material one, so the view under R.id.toolbar in this
   * layout must be an androidx.appcompat.widget.Toolbar or subclass.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this. Its 26 view parameters must stay in bind's argument order, since runs of
   * TextView parameters would accept a swapped order without a compile error and bind the wrong
   * views.
   */
  private ActivitySubscriptionFormBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton buttonCancel, @NonNull MaterialButton buttonSubscribeNow,
      @NonNull MaterialButton buttonViewComparison,
      @NonNull MaterialCardView cardCurrentSubscription,
      @NonNull TextInputEditText editTransactionId, @NonNull TextView labelBasePrice,
      @NonNull TextView labelTotalAmount, @NonNull RadioButton radioAnnual,
      @NonNull RadioGroup radioBilling, @NonNull RadioButton radioMonthly,
      @NonNull Spinner spinnerPlan, @NonNull TextView textBasePrice,
      @NonNull TextView textBillingNote, @NonNull TextView textCountryName,
      @NonNull TextView textCurrency, @NonNull TextView textCurrencySymbol,
      @NonNull TextView textCurrentSubscription, @NonNull TextView textPaymentAccounts,
      @NonNull TextView textPaymentIntro, @NonNull TextView textPlanDescription,
      @NonNull TextView textPlanFeatures, @NonNull TextView textPlanName,
      @NonNull TextView textPricingBreakdown, @NonNull TextView textPricingHint,
      @NonNull TextView textTotalAmount, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonSubscribeNow = buttonSubscribeNow;
    this.buttonViewComparison = buttonViewComparison;
    this.cardCurrentSubscription = cardCurrentSubscription;
    this.editTransactionId = editTransactionId;
    this.labelBasePrice = labelBasePrice;
    this.labelTotalAmount = labelTotalAmount;
    this.radioAnnual = radioAnnual;
    this.radioBilling = radioBilling;
    this.radioMonthly = radioMonthly;
    this.spinnerPlan = spinnerPlan;
    this.textBasePrice = textBasePrice;
    this.textBillingNote = textBillingNote;
    this.textCountryName = textCountryName;
    this.textCurrency = textCurrency;
    this.textCurrencySymbol = textCurrencySymbol;
    this.textCurrentSubscription = textCurrentSubscription;
    this.textPaymentAccounts = textPaymentAccounts;
    this.textPaymentIntro = textPaymentIntro;
    this.textPlanDescription = textPlanDescription;
    this.textPlanFeatures = textPlanFeatures;
    this.textPlanName = textPlanName;
    this.textPricingBreakdown = textPricingBreakdown;
    this.textPricingHint = textPricingHint;
    this.textTotalAmount = textTotalAmount;
    this.toolbar = toolbar;
  }

  /**
   * Gives back the CoordinatorLayout that bind cast from its argument.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_ attributes are not turned into LayoutParams
   * and the result is attached nowhere.
   */
  @NonNull
  public static ActivitySubscriptionFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise the addView call below
   * dereferences it.
   */
  @NonNull
  public static ActivitySubscriptionFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced false so the inflater returns the layout's root, not parent; parent
    // is still passed so matching LayoutParams are built.
    View root = inflater.inflate(R.layout.activity_subscription_form, parent, false);
    // Adding manually keeps root as the form's own top view for bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires an inflated hierarchy whose top view is a CoordinatorLayout; the cast happens only
   * after all lookups succeed.
   */
  @NonNull
  public static ActivitySubscriptionFormBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Breaking out of this label skips the return and lands on the throw; the block cannot fall
    // through, because it ends with a return.
    missingId: {
      // If several views are missing, only the first in this order is named; missing spinnerPlan
      // and toolbar yields a message about spinnerPlan.
      id = R.id.buttonCancel;
      // A view under this id that is not a MaterialButton fails with ClassCastException at this
      // assignment, not through the missing-id path.
      MaterialButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonSubscribeNow;
      MaterialButton buttonSubscribeNow = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubscribeNow == null) {
        break missingId;
      }

      id = R.id.buttonViewComparison;
      MaterialButton buttonViewComparison = ViewBindings.findChildViewById(rootView, id);
      if (buttonViewComparison == null) {
        break missingId;
      }

      id = R.id.cardCurrentSubscription;
      MaterialCardView cardCurrentSubscription = ViewBindings.findChildViewById(rootView, id);
      if (cardCurrentSubscription == null) {
        break missingId;
      }

      id = R.id.editTransactionId;
      TextInputEditText editTransactionId = ViewBindings.findChildViewById(rootView, id);
      if (editTransactionId == null) {
        break missingId;
      }

      id = R.id.labelBasePrice;
      TextView labelBasePrice = ViewBindings.findChildViewById(rootView, id);
      if (labelBasePrice == null) {
        break missingId;
      }

      id = R.id.labelTotalAmount;
      TextView labelTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (labelTotalAmount == null) {
        break missingId;
      }

      id = R.id.radioAnnual;
      RadioButton radioAnnual = ViewBindings.findChildViewById(rootView, id);
      if (radioAnnual == null) {
        break missingId;
      }

      id = R.id.radioBilling;
      RadioGroup radioBilling = ViewBindings.findChildViewById(rootView, id);
      if (radioBilling == null) {
        break missingId;
      }

      id = R.id.radioMonthly;
      RadioButton radioMonthly = ViewBindings.findChildViewById(rootView, id);
      if (radioMonthly == null) {
        break missingId;
      }

      id = R.id.spinnerPlan;
      Spinner spinnerPlan = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPlan == null) {
        break missingId;
      }

      id = R.id.textBasePrice;
      TextView textBasePrice = ViewBindings.findChildViewById(rootView, id);
      if (textBasePrice == null) {
        break missingId;
      }

      id = R.id.textBillingNote;
      TextView textBillingNote = ViewBindings.findChildViewById(rootView, id);
      if (textBillingNote == null) {
        break missingId;
      }

      id = R.id.textCountryName;
      TextView textCountryName = ViewBindings.findChildViewById(rootView, id);
      if (textCountryName == null) {
        break missingId;
      }

      id = R.id.textCurrency;
      TextView textCurrency = ViewBindings.findChildViewById(rootView, id);
      if (textCurrency == null) {
        break missingId;
      }

      id = R.id.textCurrencySymbol;
      TextView textCurrencySymbol = ViewBindings.findChildViewById(rootView, id);
      if (textCurrencySymbol == null) {
        break missingId;
      }

      id = R.id.textCurrentSubscription;
      TextView textCurrentSubscription = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentSubscription == null) {
        break missingId;
      }

      id = R.id.textPaymentAccounts;
      TextView textPaymentAccounts = ViewBindings.findChildViewById(rootView, id);
      if (textPaymentAccounts == null) {
        break missingId;
      }

      id = R.id.textPaymentIntro;
      TextView textPaymentIntro = ViewBindings.findChildViewById(rootView, id);
      if (textPaymentIntro == null) {
        break missingId;
      }

      id = R.id.textPlanDescription;
      TextView textPlanDescription = ViewBindings.findChildViewById(rootView, id);
      if (textPlanDescription == null) {
        break missingId;
      }

      id = R.id.textPlanFeatures;
      TextView textPlanFeatures = ViewBindings.findChildViewById(rootView, id);
      if (textPlanFeatures == null) {
        break missingId;
      }

      id = R.id.textPlanName;
      TextView textPlanName = ViewBindings.findChildViewById(rootView, id);
      if (textPlanName == null) {
        break missingId;
      }

      id = R.id.textPricingBreakdown;
      TextView textPricingBreakdown = ViewBindings.findChildViewById(rootView, id);
      if (textPricingBreakdown == null) {
        break missingId;
      }

      id = R.id.textPricingHint;
      TextView textPricingHint = ViewBindings.findChildViewById(rootView, id);
      if (textPricingHint == null) {
        break missingId;
      }

      id = R.id.textTotalAmount;
      TextView textTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (textTotalAmount == null) {
        break missingId;
      }

      // Last lookup; past this check every one of the 26 views is non-null.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting rootView here, after the lookups, means a wrong root type surfaces only once all
      // children were found.
      return new ActivitySubscriptionFormBinding((CoordinatorLayout) rootView, buttonCancel,
          buttonSubscribeNow, buttonViewComparison, cardCurrentSubscription, editTransactionId,
          labelBasePrice, labelTotalAmount, radioAnnual, radioBilling, radioMonthly, spinnerPlan,
          textBasePrice, textBillingNote, textCountryName, textCurrency, textCurrencySymbol,
          textCurrentSubscription, textPaymentAccounts, textPaymentIntro, textPlanDescription,
          textPlanFeatures, textPlanName, textPricingBreakdown, textPricingHint, textTotalAmount,
          toolbar);
    }
    // id is unchanged by the break, so it names the failed step; getResourceName turns it into a
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null ensures no caller sees a binding with a missing field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
