/*
 * Gives typed access to the fragment_statement_report screen under a ConstraintLayout root. The
 * views are a filter card with its header, toggle, summary text and body; party type and party
 * pickers; from and to date fields; a generate button; an included company and shop filter; the
 * statement list with an empty-state view; and CSV, Excel and PDF export buttons. Both inflate
 * overloads end in bind. bind resolves the nineteen children in a fixed order and builds the
 * object only when all of them are present. Callers keep the returned instance and reach each view
 * through its public final field.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentStatementReportBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A nested binding, not a view: bind finds the include's root by company_shop_filter and wraps
     * it with IncludeCompanyShopFilterBinding.
     */
    @NonNull
    public final IncludeCompanyShopFilterBinding companyShopFilter;

    @NonNull
    public final LinearLayout emptyState;

    /**
     * The container and each of the three export buttons are bound separately, so callers can act
     * on the whole row or on a single button.
     */
    @NonNull
    public final LinearLayout exportButtonsContainer;

    @NonNull
    public final MaterialButton exportCsvButton;

    @NonNull
    public final MaterialButton exportExcelButton;

    @NonNull
    public final MaterialButton exportPdfButton;

    @NonNull
    public final LinearLayout filterBody;

    /**
     * filterCard, filterHeader, filterBody, filterToggle and filterSummaryText come from five
     * independent lookups; none of them is reached through another.
     */
    @NonNull
    public final MaterialCardView filterCard;

    @NonNull
    public final LinearLayout filterHeader;

    @NonNull
    public final TextView filterSummaryText;

    @NonNull
    public final TextView filterToggle;

    /**
     * fromDateInput and toDateInput are typed as TextInputLayout, the wrapper, not the edit field
     * inside it.
     */
    @NonNull
    public final TextInputLayout fromDateInput;

    @NonNull
    public final MaterialButton generateButton;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final MaterialAutoCompleteTextView partyAutoComplete;

    /**
     * partySpinner and partyTypeSpinner are TextInputLayout wrappers, not Spinner widgets.
     */
    @NonNull
    public final TextInputLayout partySpinner;

    @NonNull
    public final TextInputLayout partyTypeSpinner;

    @NonNull
    public final RecyclerView statementList;

    @NonNull
    public final TextInputLayout toDateInput;

    /**
     * Private; bind is the only caller, and it passes all nineteen views after its null checks.
     */
    private FragmentStatementReportBinding(@NonNull ConstraintLayout rootView,
            @NonNull IncludeCompanyShopFilterBinding companyShopFilter,
            @NonNull LinearLayout emptyState, @NonNull LinearLayout exportButtonsContainer,
            @NonNull MaterialButton exportCsvButton, @NonNull MaterialButton exportExcelButton,
            @NonNull MaterialButton exportPdfButton, @NonNull LinearLayout filterBody,
            @NonNull MaterialCardView filterCard, @NonNull LinearLayout filterHeader,
            @NonNull TextView filterSummaryText, @NonNull TextView filterToggle,
            @NonNull TextInputLayout fromDateInput, @NonNull MaterialButton generateButton,
            @NonNull LinearLayout headerLayout,
            @NonNull MaterialAutoCompleteTextView partyAutoComplete,
            @NonNull TextInputLayout partySpinner, @NonNull TextInputLayout partyTypeSpinner,
            @NonNull RecyclerView statementList, @NonNull TextInputLayout toDateInput) {
        this.rootView = rootView;
        this.companyShopFilter = companyShopFilter;
        this.emptyState = emptyState;
        this.exportButtonsContainer = exportButtonsContainer;
        this.exportCsvButton = exportCsvButton;
        this.exportExcelButton = exportExcelButton;
        this.exportPdfButton = exportPdfButton;
        this.filterBody = filterBody;
        this.filterCard = filterCard;
        this.filterHeader = filterHeader;
        this.filterSummaryText = filterSummaryText;
        this.filterToggle = filterToggle;
        this.fromDateInput = fromDateInput;
        this.generateButton = generateButton;
        this.headerLayout = headerLayout;
        this.partyAutoComplete = partyAutoComplete;
        this.partySpinner = partySpinner;
        this.partyTypeSpinner = partyTypeSpinner;
        this.statementList = statementList;
        this.toDateInput = toDateInput;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentStatementReportBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root gets no container layout params and stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStatementReportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation uses parent only for layout params. With attachToParent true the root is added
        // afterwards, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_statement_report, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStatementReportBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the id before searching, so break missingId exits with id on the first
        // absent view, and later ids are never checked.
        missingId: {
            id = R.id.company_shop_filter;
            // Only the include's presence is tested here; the found view is then passed to
            // IncludeCompanyShopFilterBinding.bind.
            View companyShopFilter = ViewBindings.findChildViewById(rootView, id);
            if (companyShopFilter == null) {
                break missingId;
            }
            IncludeCompanyShopFilterBinding binding_companyShopFilter = IncludeCompanyShopFilterBinding.bind(companyShopFilter);

            // Lookups run in field order. If empty_state and statement_list are both missing, the
            // block exits at empty_state, the fifteen lookups in between are skipped, and only
            // empty_state is named.
            id = R.id.empty_state;
            LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
            if (emptyState == null) {
                break missingId;
            }

            id = R.id.export_buttons_container;
            LinearLayout exportButtonsContainer = ViewBindings.findChildViewById(rootView, id);
            if (exportButtonsContainer == null) {
                break missingId;
            }

            id = R.id.export_csv_button;
            MaterialButton exportCsvButton = ViewBindings.findChildViewById(rootView, id);
            if (exportCsvButton == null) {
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

            id = R.id.from_date_input;
            TextInputLayout fromDateInput = ViewBindings.findChildViewById(rootView, id);
            if (fromDateInput == null) {
                break missingId;
            }

            id = R.id.generate_button;
            MaterialButton generateButton = ViewBindings.findChildViewById(rootView, id);
            if (generateButton == null) {
                break missingId;
            }

            id = R.id.header_layout;
            LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.party_auto_complete;
            // findChildViewById is generic, so a view of another class under party_auto_complete
            // throws ClassCastException at this assignment instead of reaching the missing-view
            // path. The same holds for each typed lookup.
            MaterialAutoCompleteTextView partyAutoComplete = ViewBindings.findChildViewById(rootView, id);
            if (partyAutoComplete == null) {
                break missingId;
            }

            id = R.id.party_spinner;
            TextInputLayout partySpinner = ViewBindings.findChildViewById(rootView, id);
            if (partySpinner == null) {
                break missingId;
            }

            id = R.id.party_type_spinner;
            TextInputLayout partyTypeSpinner = ViewBindings.findChildViewById(rootView, id);
            if (partyTypeSpinner == null) {
                break missingId;
            }

            id = R.id.statement_list;
            RecyclerView statementList = ViewBindings.findChildViewById(rootView, id);
            if (statementList == null) {
                break missingId;
            }

            id = R.id.to_date_input;
            TextInputLayout toDateInput = ViewBindings.findChildViewById(rootView, id);
            if (toDateInput == null) {
                break missingId;
            }

            // Argument order must match the constructor's parameter list. Several arguments are
            // same-typed LinearLayout, MaterialButton or TextInputLayout values, so a swap would
            // still compile. The root must be a ConstraintLayout or the cast fails.
            return new FragmentStatementReportBinding((ConstraintLayout) rootView,
                    binding_companyShopFilter, emptyState, exportButtonsContainer, exportCsvButton,
                    exportExcelButton, exportPdfButton, filterBody, filterCard, filterHeader,
                    filterSummaryText, filterToggle, fromDateInput, generateButton, headerLayout,
                    partyAutoComplete, partySpinner, partyTypeSpinner, statementList, toDateInput);
        }
        // The message uses the package:type/entry form; for example, it ends in
        // com.bs.erp:id/to_date_input when only the last lookup fails.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
