/*
 * Collects the views of the journal entry form: toolbar, description field, a container for entry
 * lines, a lines title, a summary card, total debit, total credit and difference texts, a balance
 * warning, a progress bar and two buttons. Both inflate overloads go through bind, which looks up
 * the twelve views in a fixed order under a LinearLayout root. bind builds the instance only when
 * every lookup succeeds. The first view found missing is named in a NullPointerException, and
 * lookups after it do not run.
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
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityCreateJournalEntryBinding implements ViewBinding {
  /**
   * Also a LinearLayout, like llJournalLines; getRoot returns this one, the outer root passed to
   * bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAddLine;

  @NonNull
  public final MaterialButton btnCreateEntry;

  @NonNull
  public final CardView cardSummary;

  @NonNull
  public final TextInputEditText etDescription;

  /**
   * Declared as a LinearLayout, so views added at runtime can go into it with addView.
   */
  @NonNull
  public final LinearLayout llJournalLines;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvBalanceWarning;

  @NonNull
  public final TextView tvDifference;

  @NonNull
  public final TextView tvLinesTitle;

  @NonNull
  public final TextView tvTotalCredit;

  @NonNull
  public final TextView tvTotalDebit;

  /**
   * Private: bind is its only caller, and bind passes only references it has already checked for
   * null.
   */
  private ActivityCreateJournalEntryBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnAddLine, @NonNull MaterialButton btnCreateEntry,
      @NonNull CardView cardSummary, @NonNull TextInputEditText etDescription,
      @NonNull LinearLayout llJournalLines, @NonNull ProgressBar progressBar,
      @NonNull Toolbar toolbar, @NonNull TextView tvBalanceWarning, @NonNull TextView tvDifference,
      @NonNull TextView tvLinesTitle, @NonNull TextView tvTotalCredit,
      @NonNull TextView tvTotalDebit) {
    this.rootView = rootView;
    this.btnAddLine = btnAddLine;
    this.btnCreateEntry = btnCreateEntry;
    this.cardSummary = cardSummary;
    this.etDescription = etDescription;
    this.llJournalLines = llJournalLines;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.tvBalanceWarning = tvBalanceWarning;
    this.tvDifference = tvDifference;
    this.tvLinesTitle = tvLinesTitle;
    this.tvTotalCredit = tvTotalCredit;
    this.tvTotalDebit = tvTotalDebit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate with no parent and attachToParent false. The root stays detached, so it
   * must be added to a container or set as content before it shows.
   */
  @NonNull
  public static ActivityCreateJournalEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateJournalEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps the inflater from returning the parent,
    // so bind always gets this layout's root; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_create_journal_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateJournalEntryBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // Every null lookup breaks out with id still naming that view; leaving the block leads
    // straight to the throw.
    missingId: {
      id = R.id.btnAddLine;
      MaterialButton btnAddLine = ViewBindings.findChildViewById(rootView, id);
      if (btnAddLine == null) {
        break missingId;
      }

      id = R.id.btnCreateEntry;
      MaterialButton btnCreateEntry = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateEntry == null) {
        break missingId;
      }

      id = R.id.cardSummary;
      CardView cardSummary = ViewBindings.findChildViewById(rootView, id);
      if (cardSummary == null) {
        break missingId;
      }

      id = R.id.etDescription;
      TextInputEditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.llJournalLines;
      LinearLayout llJournalLines = ViewBindings.findChildViewById(rootView, id);
      if (llJournalLines == null) {
        break missingId;
      }

      // progressBar and toolbar use the same ids as in the rental post layout, but
      // findChildViewById searches only below rootView, so the match comes from this layout's
      // tree.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvBalanceWarning;
      TextView tvBalanceWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvBalanceWarning == null) {
        break missingId;
      }

      id = R.id.tvDifference;
      TextView tvDifference = ViewBindings.findChildViewById(rootView, id);
      if (tvDifference == null) {
        break missingId;
      }

      id = R.id.tvLinesTitle;
      TextView tvLinesTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLinesTitle == null) {
        break missingId;
      }

      id = R.id.tvTotalCredit;
      TextView tvTotalCredit = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCredit == null) {
        break missingId;
      }

      // Last lookup: if only tvTotalDebit is missing, eleven lookups succeed first and the
      // exception names tvTotalDebit.
      id = R.id.tvTotalDebit;
      TextView tvTotalDebit = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDebit == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if bind was given a root of another
      // type.
      return new ActivityCreateJournalEntryBinding((LinearLayout) rootView, btnAddLine,
          btnCreateEntry, cardSummary, etDescription, llJournalLines, progressBar, toolbar,
          tvBalanceWarning, tvDifference, tvLinesTitle, tvTotalCredit, tvTotalDebit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
