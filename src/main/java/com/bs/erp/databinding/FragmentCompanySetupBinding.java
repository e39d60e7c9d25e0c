/*
 * Binds the views of the company setup layout to typed, non-null fields so that screen code can
 * reach its inputs, buttons and logo without doing its own lookups. Control runs from either
 * inflate overload, which inflates R.layout.fragment_company_setup and hands the root to bind;
 * bind can also be called directly on a view already inflated from that layout. bind looks up
 * every child id in a fixed order and either builds the binding from all of them or throws on the
 * first one absent, so an instance never holds a partial set. The instance keeps no state beyond
 * these final view references, and getRoot returns the root as the ScrollView it was cast to.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The private constructor means an instance can come only from bind, which has already checked
 * every view, so all public fields are non-null for the life of the object.
 */
public final class FragmentCompanySetupBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; its ScrollView type comes from the cast in bind, so
   * the layout's root element must be a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each text input has a matching TextInputLayout field found under its own id, so the layout
   * must contain both views of each pair or bind fails.
   */
  @NonNull
  public final TextInputEditText companyAddressInput;

  @NonNull
  public final TextInputLayout companyAddressLayout;

  @NonNull
  public final TextInputEditText companyCityInput;

  @NonNull
  public final TextInputLayout companyCityLayout;

  @NonNull
  public final TextInputEditText companyCodeInput;

  @NonNull
  public final TextInputLayout companyCodeLayout;

  @NonNull
  public final TextInputEditText companyCountryInput;

  @NonNull
  public final TextInputLayout companyCountryLayout;

  @NonNull
  public final TextInputEditText companyDescriptionInput;

  @NonNull
  public final TextInputLayout companyDescriptionLayout;

  @NonNull
  public final TextInputEditText companyEmailInput;

  @NonNull
  public final TextInputLayout companyEmailLayout;

  /**
   * Plain TextViews are bound here as well as inputs, so removing a heading from the layout also
   * breaks bind.
   */
  @NonNull
  public final TextView companyInfoSectionTitle;

  /**
   * The one ImageView in the binding, looked up by company_logo like any other required view.
   */
  @NonNull
  public final ImageView companyLogo;

  @NonNull
  public final TextInputEditText companyMobileInput;

  @NonNull
  public final TextInputLayout companyMobileLayout;

  @NonNull
  public final TextInputEditText companyNameInput;

  @NonNull
  public final TextInputLayout companyNameLayout;

  @NonNull
  public final TextInputEditText companyPostalCodeInput;

  @NonNull
  public final TextInputLayout companyPostalCodeLayout;

  @NonNull
  public final TextInputEditText companyRegistrationNumberInput;

  @NonNull
  public final TextInputLayout companyRegistrationNumberLayout;

  /**
   * The only MaterialAutoCompleteTextView here, where every other input is a TextInputEditText;
   * companySelectorLayout is its partner.
   */
  @NonNull
  public final MaterialAutoCompleteTextView companySelector;

  @NonNull
  public final TextInputLayout companySelectorLayout;

  @NonNull
  public final TextInputEditText companyStateInput;

  @NonNull
  public final TextInputLayout companyStateLayout;

  @NonNull
  public final TextInputEditText companyTaxIdInput;

  @NonNull
  public final TextInputLayout companyTaxIdLayout;

  @NonNull
  public final TextInputEditText companyWebsiteInput;

  @NonNull
  public final TextInputLayout companyWebsiteLayout;

  /**
   * Fields are typed by the class the layout declares. If the layout changes a view's class, the
   * assignment in bind fails with a ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final LinearLayout logoButtonsRow;

  @NonNull
  public final TextView logoSectionTitle;

  /**
   * The four MaterialButtons are held as separate fields; the binding attaches no listeners to
   * them.
   */
  @NonNull
  public final MaterialButton previewMemoButton;

  @NonNull
  public final MaterialButton removeLogoButton;

  @NonNull
  public final MaterialButton saveCompanyButton;

  @NonNull
  public final TextView selectCompanyTitle;

  @NonNull
  public final MaterialButton selectLogoButton;

  /**
   * Takes the root plus 37 child views in field-name order. bind passes them by position, and many
   * parameters share a type, so swapping two same-typed arguments would still compile but put
   * views in the wrong fields.
   */
  private FragmentCompanySetupBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText companyAddressInput,
      @NonNull TextInputLayout companyAddressLayout, @NonNull TextInputEditText companyCityInput,
      @NonNull TextInputLayout companyCityLayout, @NonNull TextInputEditText companyCodeInput,
      @NonNull TextInputLayout companyCodeLayout, @NonNull TextInputEditText companyCountryInput,
      @NonNull TextInputLayout companyCountryLayout,
      @NonNull TextInputEditText companyDescriptionInput,
      @NonNull TextInputLayout companyDescriptionLayout,
      @NonNull TextInputEditText companyEmailInput, @NonNull TextInputLayout companyEmailLayout,
      @NonNull TextView companyInfoSectionTitle, @NonNull ImageView companyLogo,
      @NonNull TextInputEditText companyMobileInput, @NonNull TextInputLayout companyMobileLayout,
      @NonNull TextInputEditText companyNameInput, @NonNull TextInputLayout companyNameLayout,
      @NonNull TextInputEditText companyPostalCodeInput,
      @NonNull TextInputLayout companyPostalCodeLayout,
      @NonNull TextInputEditText companyRegistrationNumberInput,
      @NonNull TextInputLayout companyRegistrationNumberLayout,
      @NonNull MaterialAutoCompleteTextView companySelector,
      @NonNull TextInputLayout companySelectorLayout,
      @NonNull TextInputEditText companyStateInput, @NonNull TextInputLayout companyStateLayout,
      @NonNull TextInputEditText companyTaxIdInput, @NonNull TextInputLayout companyTaxIdLayout,
      @NonNull TextInputEditText companyWebsiteInput,
      @NonNull TextInputLayout companyWebsiteLayout, @NonNull LinearLayout logoButtonsRow,
      @NonNull TextView logoSectionTitle, @NonNull MaterialButton previewMemoButton,
      @NonNull MaterialButton removeLogoButton, @NonNull MaterialButton saveCompanyButton,
      @NonNull TextView selectCompanyTitle, @NonNull MaterialButton selectLogoButton) {
    // Only assigns fields; no lookup or null check happens here because bind has already rejected
    // every missing view.
    this.rootView = rootView;
    this.companyAddressInput = companyAddressInput;
    this.companyAddressLayout = companyAddressLayout;
    this.companyCityInput = companyCityInput;
    this.companyCityLayout = companyCityLayout;
    this.companyCodeInput = companyCodeInput;
    this.companyCodeLayout = companyCodeLayout;
    this.companyCountryInput = companyCountryInput;
    this.companyCountryLayout = companyCountryLayout;
    this.companyDescriptionInput = companyDescriptionInput;
    this.companyDescriptionLayout = companyDescriptionLayout;
    this.companyEmailInput = companyEmailInput;
    this.companyEmailLayout = companyEmailLayout;
    this.companyInfoSectionTitle = companyInfoSectionTitle;
    this.companyLogo = companyLogo;
    this.companyMobileInput = companyMobileInput;
    this.companyMobileLayout = companyMobileLayout;
    this.companyNameInput = companyNameInput;
    this.companyNameLayout = companyNameLayout;
    this.companyPostalCodeInput = companyPostalCodeInput;
    this.companyPostalCodeLayout = companyPostalCodeLayout;
    this.companyRegistrationNumberInput = companyRegistrationNumberInput;
    this.companyRegistrationNumberLayout = companyRegistrationNumberLayout;
    this.companySelector = companySelector;
    this.companySelectorLayout = companySelectorLayout;
    this.companyStateInput = companyStateInput;
    this.companyStateLayout = companyStateLayout;
    this.companyTaxIdInput = companyTaxIdInput;
    this.companyTaxIdLayout = companyTaxIdLayout;
    this.companyWebsiteInput = companyWebsiteInput;
    this.companyWebsiteLayout = companyWebsiteLayout;
    this.logoButtonsRow = logoButtonsRow;
    this.logoSectionTitle = logoSectionTitle;
    this.previewMemoButton = previewMemoButton;
    this.removeLogoButton = removeLogoButton;
    this.saveCompanyButton = saveCompanyButton;
    this.selectCompanyTitle = selectCompanyTitle;
    this.selectLogoButton = selectLogoButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompanySetupBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root is detached and its layout
    // parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompanySetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. Passing parent still lets the inflater build layout
    // parameters for that container, and attaching is left to the step below.
    View root = inflater.inflate(R.layout.fragment_company_setup, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException. The view is added before bind runs, so if a view is missing the
    // exception comes after the root is already in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both overloads end here, so the missing-view check in bind applies to every inflated
    // instance.
    return bind(root);
  }

  @NonNull
  public static FragmentCompanySetupBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view can be named in the error.
    int id;
    // A labeled block rather than a loop: any failed lookup breaks out to the error path below,
    // and the block never falls through because its last statement returns.
    missingId: {
      // Lookups run in field-name order, so when several views are missing the error names the
      // earliest one here. If both company_city_input and save_company_button were absent, the
      // message would name company_city_input.
      id = R.id.company_address_input;
      TextInputEditText companyAddressInput = ViewBindings.findChildViewById(rootView, id);
      if (companyAddressInput == null) {
        break missingId;
      }

      id = R.id.company_address_layout;
      TextInputLayout companyAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (companyAddressLayout == null) {
        break missingId;
      }

      id = R.id.company_city_input;
      TextInputEditText companyCityInput = ViewBindings.findChildViewById(rootView, id);
      if (companyCityInput == null) {
        break missingId;
      }

      id = R.id.company_city_layout;
      TextInputLayout companyCityLayout = ViewBindings.findChildViewById(rootView, id);
      if (companyCityLayout == null) {
        break missingId;
      }

      id = R.id.company_code_input;
      TextInputEditText companyCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (companyCodeInput == null) {
        break missingId;
      }

      id = R.id.company_code_layout;
      TextInputLayout companyCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (companyCodeLayout == null) {
        break missingId;
      }

      id = R.id.company_country_input;
      TextInputEditText companyCountryInput = ViewBindings.findChildViewById(rootView, id);
      if (companyCountryInput == null) {
        break missingId;
      }

      id = R.id.company_country_layout;
      TextInputLayout companyCountryLayout = ViewBindings.findChildViewById(rootView, id);
      if (companyCountryLayout == null) {
        break missingId;
      }

      id = R.id.company_description_input;
      TextInputEditText companyDescriptionInput = ViewBindings.findChildViewById(rootView, id);
      if (companyDescriptionInput == null) {
        break missingId;
      }

      id = R.id.company_description_layout;
      TextInputLayout companyDescriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (companyDescriptionLayout == null) {
        break missingId;
      }

      id = R.id.company_email_input;
      TextInputEditText companyEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (companyEmailInput == null) {
        break missingId;
      }

      id = R.id.company_email_layout;
      TextInputLayout companyEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (companyEmailLayout == null) {
        break missingId;
      }

      // From here the section titles and the logo views are checked the same way; an absent title
      // fails bind just as an absent input does.
      id = R.id.company_info_section_title;
      TextView companyInfoSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (companyInfoSectionTitle == null) {
        break missingId;
      }

      id = R.id.company_logo;
      ImageView companyLogo = ViewBindings.findChildViewById(rootView, id);
      if (companyLogo == null) {
        break missingId;
      }

      id = R.id.company_mobile_input;
      TextInputEditText companyMobileInput = ViewBindings.findChildViewById(rootView, id);
      if (companyMobileInput == null) {
        break missingId;
      }

      id = R.id.company_mobile_layout;
      TextInputLayout companyMobileLayout = ViewBindings.findChildViewById(rootView, id);
      if (companyMobileLayout == null) {
        break missingId;
      }

      id = R.id.company_name_input;
      TextInputEditText companyNameInput = ViewBindings.findChildViewById(rootView, id);
      if (companyNameInput == null) {
        break missingId;
      }

      id = R.id.company_name_layout;
      TextInputLayout companyNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (companyNameLayout == null) {
        break missingId;
      }

      id = R.id.company_postal_code_input;
      TextInputEditText companyPostalCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (companyPostalCodeInput == null) {
        break missingId;
      }

      id = R.id.company_postal_code_layout;
      TextInputLayout companyPostalCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (companyPostalCodeLayout == null) {
        break missingId;
      }

      id = R.id.company_registration_number_input;
      TextInputEditText companyRegistrationNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (companyRegistrationNumberInput == null) {
        break missingId;
      }

      id = R.id.company_registration_number_layout;
      TextInputLayout companyRegistrationNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (companyRegistrationNumberLayout == null) {
        break missingId;
      }

      // The selector is looked up with the same generic call, so the declared type
      // MaterialAutoCompleteTextView must match the view class in the layout.
      id = R.id.company_selector;
      MaterialAutoCompleteTextView companySelector = ViewBindings.findChildViewById(rootView, id);
      if (companySelector == null) {
        break missingId;
      }

      id = R.id.company_selector_layout;
      TextInputLayout companySelectorLayout = ViewBindings.findChildViewById(rootView, id);
      if (companySelectorLayout == null) {
        break missingId;
      }

      id = R.id.company_state_input;
      TextInputEditText companyStateInput = ViewBindings.findChildViewById(rootView, id);
      if (companyStateInput == null) {
        break missingId;
      }

      id = R.id.company_state_layout;
      TextInputLayout companyStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (companyStateLayout == null) {
        break missingId;
      }

      id = R.id.company_tax_id_input;
      TextInputEditText companyTaxIdInput = ViewBindings.findChildViewById(rootView, id);
      if (companyTaxIdInput == null) {
        break missingId;
      }

      id = R.id.company_tax_id_layout;
      TextInputLayout companyTaxIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (companyTaxIdLayout == null) {
        break missingId;
      }

      id = R.id.company_website_input;
      TextInputEditText companyWebsiteInput = ViewBindings.findChildViewById(rootView, id);
      if (companyWebsiteInput == null) {
        break missingId;
      }

      id = R.id.company_website_layout;
      TextInputLayout companyWebsiteLayout = ViewBindings.findChildViewById(rootView, id);
      if (companyWebsiteLayout == null) {
        break missingId;
      }

      // The logo buttons are looked up from rootView, not from this row, so they are found
      // wherever they sit under the root, even outside the row.
      id = R.id.logo_buttons_row;
      LinearLayout logoButtonsRow = ViewBindings.findChildViewById(rootView, id);
      if (logoButtonsRow == null) {
        break missingId;
      }

      id = R.id.logo_section_title;
      TextView logoSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (logoSectionTitle == null) {
        break missingId;
      }

      id = R.id.preview_memo_button;
      MaterialButton previewMemoButton = ViewBindings.findChildViewById(rootView, id);
      if (previewMemoButton == null) {
        break missingId;
      }

      id = R.id.remove_logo_button;
      MaterialButton removeLogoButton = ViewBindings.findChildViewById(rootView, id);
      if (removeLogoButton == null) {
        break missingId;
      }

      id = R.id.save_company_button;
      MaterialButton saveCompanyButton = ViewBindings.findChildViewById(rootView, id);
      if (saveCompanyButton == null) {
        break missingId;
      }

      id = R.id.select_company_title;
      TextView selectCompanyTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectCompanyTitle == null) {
        break missingId;
      }

      id = R.id.select_logo_button;
      MaterialButton selectLogoButton = ViewBindings.findChildViewById(rootView, id);
      if (selectLogoButton == null) {
        break missingId;
      }

      // Reached only when all 37 lookups succeed. The cast of rootView is checked only here, so a
      // root that is not a ScrollView but has every id fails at this point with a
      // ClassCastException.
      return new FragmentCompanySetupBinding((ScrollView) rootView, companyAddressInput,
          companyAddressLayout, companyCityInput, companyCityLayout, companyCodeInput,
          companyCodeLayout, companyCountryInput, companyCountryLayout, companyDescriptionInput,
          companyDescriptionLayout, companyEmailInput, companyEmailLayout, companyInfoSectionTitle,
          companyLogo, companyMobileInput, companyMobileLayout, companyNameInput, companyNameLayout,
          companyPostalCodeInput, companyPostalCodeLayout, companyRegistrationNumberInput,
          companyRegistrationNumberLayout, companySelector, companySelectorLayout,
          companyStateInput, companyStateLayout, companyTaxIdInput, companyTaxIdLayout,
          companyWebsiteInput, companyWebsiteLayout, logoButtonsRow, logoSectionTitle,
          previewMemoButton, removeLogoButton, saveCompanyButton, selectCompanyTitle,
          selectLogoButton);
    }
    // Reached only through a break, with id holding the first id that failed. getResourceName
    // turns it into package:type/entry form, ending in id/company_logo for the logo view, for
    // example.
    String missingId = rootView.getResources().getResourceName(id);
    // Raises the failure as a NullPointerException with the resource name appended, and no binding
    // object is created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
