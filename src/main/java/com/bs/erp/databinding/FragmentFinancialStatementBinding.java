/*
 * Binds the fragment_financial_statement layout. The inflate methods create the views and pass the
 * root to bind, which resolves twenty-one required child views and one included sub-layout before
 * building an object whose fields are all final. The include under company_shop_filter is exposed
 * as its own binding, so its inner views are reached through companyShopFilter rather than through
 * fields here. Lookups run in a fixed order, and the first required id that cannot be found stops
 * binding with a NullPointerException naming it.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentFinancialStatementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is a nested binding rather than a view. bind wraps the view found under
   * company_shop_filter with IncludeCompanyShopFilterBinding.bind, and that part of the screen is
   * then reached through companyShopFilter's own fields.
   */
  @NonNull
  public final IncludeCompanyShopFilterBinding companyShopFilter;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final TextInputEditText endDateEditText;

  @NonNull
  public final TextInputLayout endDateLayout;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final LinearLayout exportButtonsContainer;

  @NonNull
  public final MaterialButton exportExcelButton;

  @NonNull
  public final MaterialButton exportPdfButton;

  @NonNull
  public final LinearLayout filterBody;

  @NonNull
  public final MaterialCardView filterCard;

  @NonNull
  public final LinearLayout filterHeader;

  @NonNull
  public final TextView filterSummaryText;

  @NonNull
  public final TextView filterToggle;

  @NonNull
  public final MaterialButton generateButton;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialButton shareButton;

  @NonNull
  public final TextInputEditText startDateEditText;

  @NonNull
  public final TextInputLayout startDateLayout;

  @NonNull
  public final MaterialAutoCompleteTextView statementTypeInput;

  @NonNull
  public final TextInputLayout statementTypeLayout;

  /**
   * Private. companyShopFilter arrives already bound, so construction only stores references and
   * does no lookups.
   */
  private FragmentFinancialStatementBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeCompanyShopFilterBinding companyShopFilter,
      @NonNull LinearLayout emptyState, @NonNull TextInputEditText endDateEditText,
      @NonNull TextInputLayout endDateLayout, @NonNull TextView errorTextView,
      @NonNull LinearLayout exportButtonsContainer, @NonNull MaterialButton exportExcelButton,
      @NonNull MaterialButton exportPdfButton, @NonNull LinearLayout filterBody,
      @NonNull MaterialCardView filterCard, @NonNull LinearLayout filterHeader,
      @NonNull TextView filterSummaryText, @NonNull TextView filterToggle,
      @NonNull MaterialButton generateButton, @NonNull LinearLayout headerLayout,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull MaterialButton shareButton, @NonNull TextInputEditText startDateEditText,
      @NonNull TextInputLayout startDateLayout,
      @NonNull MaterialAutoCompleteTextView statementTypeInput,
      @NonNull TextInputLayout statementTypeLayout) {
    this.rootView = rootView;
    this.companyShopFilter = companyShopFilter;
    this.emptyState = emptyState;
    this.endDateEditText = endDateEditText;
    this.endDateLayout = endDateLayout;
    this.errorTextView = errorTextView;
    this.exportButtonsContainer = exportButtonsContainer;
    this.exportExcelButton = exportExcelButton;
    this.exportPdfButton = exportPdfButton;
    this.filterBody = filterBody;
    this.filterCard = filterCard;
    this.filterHeader = filterHeader;
    this.filterSummaryText = filterSummaryText;
    this.filterToggle = filterToggle;
    this.generateButton = generateButton;
    this.headerLayout = headerLayout;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.shareButton = shareButton;
    this.startDateEditText = startDateEditText;
    this.startDateLayout = startDateLayout;
    this.statementTypeInput = statementTypeInput;
    this.statementTypeLayout = statementTypeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no parent-derived layout params and is not attached; the caller
   * places getRoot() in a hierarchy.
   */
  @NonNull
  public static FragmentFinancialStatementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is asked not to attach, because with attachment it would return parent instead of
   * the layout root that bind needs. Attachment, when requested, is done by addView afterwards,
   * which needs a non-null parent.
   */
  @NonNull
  public static FragmentFinancialStatementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_financial_statement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's root and a ConstraintLayout, or the cast in the return
   * statement throws ClassCastException after all lookups have passed.
   */
  @NonNull
  public static FragmentFinancialStatementBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the failing id is still known after a break.
    int id;
    // Any null lookup breaks out of the block past the return, so only the first absent id in
    // check order is reported, even if several are gone.
    missingId: {
      id = R.id.company_shop_filter;
      // The include is first located as a plain View, because only its presence is checked at this
      // step.
      View companyShopFilter = ViewBindings.findChildViewById(rootView, id);
      if (companyShopFilter == null) {
        break missingId;
      }
      // Runs before any other lookup in this layout, so whatever
      // IncludeCompanyShopFilterBinding.bind does with its subtree happens before the remaining
      // ids are checked.
      IncludeCompanyShopFilterBinding binding_companyShopFilter = IncludeCompanyShopFilterBinding.bind(companyShopFilter);

      // The id constants mix snake_case (empty_state, end_date_layout) and camelCase
      // (endDateEditText), while all fields are camelCase. Each constant must match the layout's
      // spelling exactly.
      id = R.id.empty_state;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.endDateEditText;
      TextInputEditText endDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (endDateEditText == null) {
        break missingId;
      }

      id = R.id.end_date_layout;
      TextInputLayout endDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (endDateLayout == null) {
        break missingId;
      }

      id = R.id.errorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.export_buttons_container;
      LinearLayout exportButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (exportButtonsContainer == null) {
        break missingId;
      }

      id = R.id.export_excel_button;
      MaterialButton exportExcelButton = ViewBindings.findChildViewById(rootView, id);
      if (exportExcelButton == null) {
        break missingId;
      }

      id = R.id.export_pdf_button;
      MaterialButton exportPdfButton = ViewBindings.findChildViewById(rootView, id);
      if (exportPdfButton == null) {
        break missingId;
      }

      id = R.id.filter_body;
      LinearLayout filterBody = ViewBindings.findChildViewById(rootView, id);
      if (filterBody == null) {
        break missingId;
      }

      id = R.id.filter_card;
      MaterialCardView filterCard = ViewBindings.findChildViewById(rootView, id);
      if (filterCard == null) {
        break missingId;
      }

      id = R.id.filter_header;
      LinearLayout filterHeader = ViewBindings.findChildViewById(rootView, id);
      if (filterHeader == null) {
        break missingId;
      }

      id = R.id.filter_summary_text;
      TextView filterSummaryText = ViewBindings.findChildViewById(rootView, id);
      if (filterSummaryText == null) {
        break missingId;
      }

      id = R.id.filter_toggle;
      TextView filterToggle = ViewBindings.findChildViewById(rootView, id);
      if (filterToggle == null) {
        break missingId;
      }

      id = R.id.generateButton;
      MaterialButton generateButton = ViewBindings.findChildViewById(rootView, id);
      if (generateButton == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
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

      id = R.id.shareButton;
      MaterialButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.startDateEditText;
      TextInputEditText startDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (startDateEditText == null) {
        break missingId;
      }

      id = R.id.start_date_layout;
      TextInputLayout startDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (startDateLayout == null) {
        break missingId;
      }

      id = R.id.statementTypeInput;
      MaterialAutoCompleteTextView statementTypeInput = ViewBindings.findChildViewById(rootView, id);
      if (statementTypeInput == null) {
        break missingId;
      }

      id = R.id.statement_type_layout;
      TextInputLayout statementTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (statementTypeLayout == null) {
        break missingId;
      }

      // Reached only after all twenty-two references resolve. The arguments are positional and
      // must mirror the constructor, because many share a type (five LinearLayouts, four
      // MaterialButtons, three TextInputLayouts, three TextViews, two TextInputEditTexts) and a
      // swap would compile silently.
      return new FragmentFinancialStatementBinding((ConstraintLayout) rootView,
          binding_companyShopFilter, emptyState, endDateEditText, endDateLayout, errorTextView,
          exportButtonsContainer, exportExcelButton, exportPdfButton, filterBody, filterCard,
          filterHeader, filterSummaryText, filterToggle, generateButton, headerLayout, progressBar,
          recyclerView, shareButton, startDateEditText, startDateLayout, statementTypeInput,
          statementTypeLayout);
    }
    // getResourceName gives the readable name of the failed id, for example one ending in
    // id/empty_state when that lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix plus that name, and the exception propagates out of bind and
    // both inflate methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
