/*
 * Binds the views of the activity_sub_admin_earnings layout to typed, final fields so callers can
 * reach them without repeated id lookups. Either inflate overload inflates the layout and passes
 * the resulting root to bind. bind looks up 31 child views by resource id in a fixed order and
 * hands them, with the root cast to LinearLayout, to the private constructor. A lookup that
 * returns null ends the sequence at once and becomes a NullPointerException naming that id, so a
 * binding exists only when every view was found. Instances hold no state beyond view references
 * set once at construction.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivitySubAdminEarningsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose declared return type narrows the
   * ViewBinding contract to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialAutoCompleteTextView actUserView;

  @NonNull
  public final LinearLayout agentRequestPanel;

  @NonNull
  public final MaterialButton btnApplyPermanentJob;

  @NonNull
  public final MaterialButton btnFilter;

  @NonNull
  public final MaterialButton btnSubmitAgentRequest;

  @NonNull
  public final TextView cardMonthEarn;

  @NonNull
  public final TextView cardOpened;

  @NonNull
  public final TextView cardPaid;

  @NonNull
  public final TextView cardTotalEarn;

  @NonNull
  public final LinearLayout commissionRulesPanel;

  @NonNull
  public final LinearLayout earningsContent;

  @NonNull
  public final TextInputEditText etMonth;

  @NonNull
  public final LinearLayout historyContainer;

  @NonNull
  public final LinearLayout ledgerContainer;

  @NonNull
  public final LinearLayout permanentJobPanel;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvAgentRequestStatus;

  @NonNull
  public final TextView tvCommissionTitle;

  @NonNull
  public final TextView tvEmptyLedger;

  @NonNull
  public final TextView tvEmptyUsers;

  @NonNull
  public final TextView tvHistoryEmpty;

  @NonNull
  public final TextView tvLedgerHeader;

  @NonNull
  public final TextView tvPaidDue;

  @NonNull
  public final TextView tvPermanentJobRules;

  @NonNull
  public final TextView tvPermanentJobStatus;

  @NonNull
  public final TextView tvPermanentJobTitle;

  @NonNull
  public final TextView tvRules;

  @NonNull
  public final TextView tvSchedule;

  @NonNull
  public final TextView tvUsersHeader;

  @NonNull
  public final LinearLayout usersContainer;

  /**
   * Private, so instances come only from bind, directly or through inflate. Argument order must
   * match the call in bind exactly: many parameters share the type TextView or LinearLayout, so a
   * swapped pair would still compile and silently bind the wrong views.
   */
  private ActivitySubAdminEarningsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialAutoCompleteTextView actUserView, @NonNull LinearLayout agentRequestPanel,
      @NonNull MaterialButton btnApplyPermanentJob, @NonNull MaterialButton btnFilter,
      @NonNull MaterialButton btnSubmitAgentRequest, @NonNull TextView cardMonthEarn,
      @NonNull TextView cardOpened, @NonNull TextView cardPaid, @NonNull TextView cardTotalEarn,
      @NonNull LinearLayout commissionRulesPanel, @NonNull LinearLayout earningsContent,
      @NonNull TextInputEditText etMonth, @NonNull LinearLayout historyContainer,
      @NonNull LinearLayout ledgerContainer, @NonNull LinearLayout permanentJobPanel,
      @NonNull ProgressBar progress, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvAgentRequestStatus, @NonNull TextView tvCommissionTitle,
      @NonNull TextView tvEmptyLedger, @NonNull TextView tvEmptyUsers,
      @NonNull TextView tvHistoryEmpty, @NonNull TextView tvLedgerHeader, @NonNull TextView tvPaidDue,
      @NonNull TextView tvPermanentJobRules, @NonNull TextView tvPermanentJobStatus,
      @NonNull TextView tvPermanentJobTitle, @NonNull TextView tvRules,
      @NonNull TextView tvSchedule, @NonNull TextView tvUsersHeader,
      @NonNull LinearLayout usersContainer) {
    this.rootView = rootView;
    this.actUserView = actUserView;
    this.agentRequestPanel = agentRequestPanel;
    this.btnApplyPermanentJob = btnApplyPermanentJob;
    this.btnFilter = btnFilter;
    this.btnSubmitAgentRequest = btnSubmitAgentRequest;
    this.cardMonthEarn = cardMonthEarn;
    this.cardOpened = cardOpened;
    this.cardPaid = cardPaid;
    this.cardTotalEarn = cardTotalEarn;
    this.commissionRulesPanel = commissionRulesPanel;
    this.earningsContent = earningsContent;
    this.etMonth = etMonth;
    this.historyContainer = historyContainer;
    this.ledgerContainer = ledgerContainer;
    this.permanentJobPanel = permanentJobPanel;
    this.progress = progress;
    this.toolbar = toolbar;
    this.tvAgentRequestStatus = tvAgentRequestStatus;
    this.tvCommissionTitle = tvCommissionTitle;
    this.tvEmptyLedger = tvEmptyLedger;
    this.tvEmptyUsers = tvEmptyUsers;
    this.tvHistoryEmpty = tvHistoryEmpty;
    this.tvLedgerHeader = tvLedgerHeader;
    this.tvPaidDue = tvPaidDue;
    this.tvPermanentJobRules = tvPermanentJobRules;
    this.tvPermanentJobStatus = tvPermanentJobStatus;
    this.tvPermanentJobTitle = tvPermanentJobTitle;
    this.tvRules = tvRules;
    this.tvSchedule = tvSchedule;
    this.tvUsersHeader = tvUsersHeader;
    this.usersContainer = usersContainer;
  }

  /**
   * Returns the same LinearLayout that bind received and cast, the outermost view of the inflated
   * layout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not turned into LayoutParams,
   * and the result is attached nowhere.
   */
  @NonNull
  public static ActivitySubAdminEarningsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it directly;
   * when false, parent may be null and serves only during inflation.
   */
  @NonNull
  public static ActivitySubAdminEarningsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than parent; a non-null
    // parent still lets it build matching LayoutParams for that root.
    View root = inflater.inflate(R.layout.activity_sub_admin_earnings, parent, false);
    // Attaching by hand keeps root pointing at the layout's top view, which bind needs, while
    // still adding it to parent when asked.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here in the attached case, root has already been added to parent.
    return bind(root);
  }

  /**
   * Works on any already-inflated hierarchy; rootView must really be a LinearLayout, or the cast
   * at the end throws ClassCastException after all lookups have succeeded.
   */
  @NonNull
  public static ActivitySubAdminEarningsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Labeled block: any failed lookup breaks out to the throw below, and full success returns
    // from inside, so code after the block runs only on failure. The label shares its name with
    // the later String, which Java allows because labels have their own namespace.
    missingId: {
      // Lookups run in alphabetical order of id name and only the first missing view is reported;
      // with both etMonth and toolbar absent, the message names etMonth alone.
      id = R.id.actUserView;
      // findChildViewById searches below rootView and returns null when no view has the id. Its
      // generic result is cast to the declared type at this assignment, so a view of the wrong
      // class under this id raises ClassCastException rather than taking the missing-id path.
      MaterialAutoCompleteTextView actUserView = ViewBindings.findChildViewById(rootView, id);
      if (actUserView == null) {
        break missingId;
      }

      id = R.id.agentRequestPanel;
      LinearLayout agentRequestPanel = ViewBindings.findChildViewById(rootView, id);
      if (agentRequestPanel == null) {
        break missingId;
      }

      id = R.id.btnApplyPermanentJob;
      MaterialButton btnApplyPermanentJob = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyPermanentJob == null) {
        break missingId;
      }

      id = R.id.btnFilter;
      MaterialButton btnFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnFilter == null) {
        break missingId;
      }

      id = R.id.btnSubmitAgentRequest;
      MaterialButton btnSubmitAgentRequest = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitAgentRequest == null) {
        break missingId;
      }

      id = R.id.cardMonthEarn;
      TextView cardMonthEarn = ViewBindings.findChildViewById(rootView, id);
      if (cardMonthEarn == null) {
        break missingId;
      }

      id = R.id.cardOpened;
      TextView cardOpened = ViewBindings.findChildViewById(rootView, id);
      if (cardOpened == null) {
        break missingId;
      }

      id = R.id.cardPaid;
      TextView cardPaid = ViewBindings.findChildViewById(rootView, id);
      if (cardPaid == null) {
        break missingId;
      }

      id = R.id.cardTotalEarn;
      TextView cardTotalEarn = ViewBindings.findChildViewById(rootView, id);
      if (cardTotalEarn == null) {
        break missingId;
      }

      id = R.id.commissionRulesPanel;
      LinearLayout commissionRulesPanel = ViewBindings.findChildViewById(rootView, id);
      if (commissionRulesPanel == null) {
        break missingId;
      }

      id = R.id.earningsContent;
      LinearLayout earningsContent = ViewBindings.findChildViewById(rootView, id);
      if (earningsContent == null) {
        break missingId;
      }

      id = R.id.etMonth;
      TextInputEditText etMonth = ViewBindings.findChildViewById(rootView, id);
      if (etMonth == null) {
        break missingId;
      }

      id = R.id.historyContainer;
      LinearLayout historyContainer = ViewBindings.findChildViewById(rootView, id);
      if (historyContainer == null) {
        break missingId;
      }

      id = R.id.ledgerContainer;
      LinearLayout ledgerContainer = ViewBindings.findChildViewById(rootView, id);
      if (ledgerContainer == null) {
        break missingId;
      }

      id = R.id.permanentJobPanel;
      LinearLayout permanentJobPanel = ViewBindings.findChildViewById(rootView, id);
      if (permanentJobPanel == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Typed as MaterialToolbar, so the view under this id must be that class or a subclass.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAgentRequestStatus;
      TextView tvAgentRequestStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAgentRequestStatus == null) {
        break missingId;
      }

      id = R.id.tvCommissionTitle;
      TextView tvCommissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommissionTitle == null) {
        break missingId;
      }

      id = R.id.tvEmptyLedger;
      TextView tvEmptyLedger = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyLedger == null) {
        break missingId;
      }

      id = R.id.tvEmptyUsers;
      TextView tvEmptyUsers = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyUsers == null) {
        break missingId;
      }

      id = R.id.tvHistoryEmpty;
      TextView tvHistoryEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryEmpty == null) {
        break missingId;
      }

      id = R.id.tvLedgerHeader;
      TextView tvLedgerHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvLedgerHeader == null) {
        break missingId;
      }

      id = R.id.tvPaidDue;
      TextView tvPaidDue = ViewBindings.findChildViewById(rootView, id);
      if (tvPaidDue == null) {
        break missingId;
      }

      id = R.id.tvPermanentJobRules;
      TextView tvPermanentJobRules = ViewBindings.findChildViewById(rootView, id);
      if (tvPermanentJobRules == null) {
        break missingId;
      }

      id = R.id.tvPermanentJobStatus;
      TextView tvPermanentJobStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPermanentJobStatus == null) {
        break missingId;
      }

      id = R.id.tvPermanentJobTitle;
      TextView tvPermanentJobTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPermanentJobTitle == null) {
        break missingId;
      }

      id = R.id.tvRules;
      TextView tvRules = ViewBindings.findChildViewById(rootView, id);
      if (tvRules == null) {
        break missingId;
      }

      id = R.id.tvSchedule;
      TextView tvSchedule = ViewBindings.findChildViewById(rootView, id);
      if (tvSchedule == null) {
        break missingId;
      }

      id = R.id.tvUsersHeader;
      TextView tvUsersHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvUsersHeader == null) {
        break missingId;
      }

      // Last lookup; getting past this check means all 31 views were found.
      id = R.id.usersContainer;
      LinearLayout usersContainer = ViewBindings.findChildViewById(rootView, id);
      if (usersContainer == null) {
        break missingId;
      }

      // The root cast runs only after every child lookup succeeds, so a missing child is always
      // reported before a wrong root type.
      return new ActivitySubAdminEarningsBinding((LinearLayout) rootView, actUserView,
          agentRequestPanel, btnApplyPermanentJob, btnFilter, btnSubmitAgentRequest, cardMonthEarn,
          cardOpened, cardPaid, cardTotalEarn, commissionRulesPanel, earningsContent, etMonth,
          historyContainer, ledgerContainer, permanentJobPanel, progress, toolbar,
          tvAgentRequestStatus, tvCommissionTitle, tvEmptyLedger, tvEmptyUsers, tvHistoryEmpty,
          tvLedgerHeader, tvPaidDue, tvPermanentJobRules, tvPermanentJobStatus, tvPermanentJobTitle,
          tvRules, tvSchedule, tvUsersHeader, usersContainer);
    }
    // id still holds the failed step's value because break leaves it untouched; getResourceName
    // turns it into a full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind or inflate never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
