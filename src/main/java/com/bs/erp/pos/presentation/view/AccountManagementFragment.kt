/*
 * Shows the chart of accounts from the local database in a list and lets the user add, edit,
 * delete and inspect accounts, but only when the subscription grants accounting access.
 * onCreateView binds the views and the database. onViewCreated checks access, then builds the
 * adapter, loads the list and wires the add button. Each write (default setup, add, edit, delete)
 * runs in the view's lifecycle scope and calls loadAccounts on success to refresh the list. An
 * empty load result prompts the user to seed a default chart of accounts.
 */
package com.bs.erp.pos.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.AccountEntity
import com.bs.erp.pos.presentation.adapter.AccountAdapter
import com.bs.erp.subscription.SubscriptionManager
import com.google.android.material.floatingactionbutton.FloatingActionButton

import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Fragment hosting the account list. Its lateinit fields are filled in two stages: views and
 * database in onCreateView, adapter and click wiring in onViewCreated, and the second stage only
 * after the access check passes.
 */
class AccountManagementFragment : Fragment() {

    /**
     * Assigned in onCreateView before any coroutine below can run, so every DAO call sees an
     * initialized database.
     */
    private lateinit var db: AppDatabase
    private lateinit var accountList: RecyclerView
    private lateinit var fabAddAccount: FloatingActionButton
    /**
     * Set only by setupRecyclerView, which is skipped when access is denied; loadAccounts must not
     * run before it, or the lateinit access throws.
     */
    private lateinit var adapter: AccountAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_account_management, container, false)
        
        accountList = view.findViewById(R.id.account_list)
        fabAddAccount = view.findViewById(R.id.fab_add_account)
        
        // Looked up again each time the view is created, using the fragment's context.
        db = AppDatabase.getDatabase(requireContext())
        
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Check if user has access to accounting management
        if (!SubscriptionManager.hasFeatureAccess(requireContext(), SubscriptionManager.FeatureType.ACCOUNTING_MANAGEMENT)) {
            val currentSubscription = SubscriptionManager.getCurrentSubscriptionValue(requireContext())
            
            SubscriptionManager.showSubscriptionDialog(
                context = requireContext(),
                message = "This feature requires Enterprise subscription. Your current plan is ${SubscriptionManager.getSubscriptionName(currentSubscription)}. Please upgrade to access Account Management.",
                onOkClick = {
                    parentFragmentManager.popBackStack()
                }
            )
            // Leaving here skips all list setup: the adapter stays uninitialized and the add
            // button gets no click listener.
            return
        }
        
        // Must come before loadAccounts, which passes results to the adapter created here.
        setupRecyclerView()
        loadAccounts()
        
        fabAddAccount.setOnClickListener {
            showAddAccountDialog()
        }
    }

    private fun setupRecyclerView() {
        // A tap on a row hands that row's entity to the options dialog, the entry point for edit,
        // delete and details.
        adapter = AccountAdapter { account ->
            showAccountOptionsDialog(account)
        }
        
        accountList.layoutManager = LinearLayoutManager(requireContext())
        accountList.adapter = adapter
    }

    private fun loadAccounts() {
        // Launching in viewLifecycleOwner.lifecycleScope ties the load to the view, so it is
        // cancelled when the view is destroyed and does not touch a dead view.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val accounts = db.accountDao().getAllAccounts()
                // The adapter receives the list even when it is empty, so a stale list is cleared
                // before the setup prompt appears.
                adapter.updateAccounts(accounts)
                
                // Checked on every load, not just the first. For example, deleting the last
                // account triggers a reload that returns an empty list, and the setup prompt
                // appears again.
                if (accounts.isEmpty()) {
                    showSetupDefaultAccountsDialog()
                }
            } catch (e: Exception) {
                // Failures are logged and shown as a short toast; the list keeps whatever it
                // displayed before.
                Timber.e(e, "Error loading accounts: ${e.message}")
                Toast.makeText(requireContext(), "Error loading accounts: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun showSetupDefaultAccountsDialog() {
        // Not cancelable, so the user must choose either the default chart or manual creation. If
        // the manual add dialog is then dismissed, the prompt returns only on the next empty load.
        AlertDialog.Builder(requireContext())
            .setTitle("Setup Chart of Accounts")
            .setMessage("No accounts found. Would you like to create a default chart of accounts with common asset, liability, and equity accounts?")
            .setPositiveButton("Yes, Setup Default") { _, _ ->
                setupDefaultAccounts()
            }
            .setNegativeButton("No, Create Manually") { _, _ ->
                showAddAccountDialog()
            }
            .setCancelable(false)
            .show()
    }

    private fun setupDefaultAccounts() {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // Fifteen accounts: seven assets, five liabilities and three equity.
                val defaultAccounts = createDefaultAccounts()
                
                // Inserts run one at a time with no transaction opened here. An exception stops
                // the loop at the failing account and jumps to the catch, so loadAccounts is
                // skipped and the accounts inserted before the failure stay in place.
                for (account in defaultAccounts) {
                    db.accountDao().insert(account)
                }
                
                Toast.makeText(requireContext(), "Default accounts created successfully", Toast.LENGTH_SHORT).show()
                // Once the inserts succeed, this reload finds a non-empty list, so the setup
                // prompt is not shown again.
                loadAccounts()
            } catch (e: Exception) {
                Timber.e(e, "Error setting up default accounts: ${e.message}")
                Toast.makeText(requireContext(), "Error setting up accounts: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Codes group by type through the leading digit: 1xxx for assets, 2xxx for liabilities, 3xxx
     * for equity. Every account starts with opening and current balances of 0.0, and no id is
     * passed.
     */
    private fun createDefaultAccounts(): List<AccountEntity> {
        return listOf(
            // Asset accounts
            AccountEntity(
                accountName = "Cash",
                accountType = "ASSET",
                accountSubType = "CASH",
                accountCode = "1001",
                description = "Cash on hand",
                openingBalance = 0.0,
                currentBalance = 0.0
            ),
            AccountEntity(
                accountName = "Bank Account",
                accountType = "ASSET",
                accountSubType = "BANK",
                accountCode = "1002",
                description = "Main bank account",
                openingBalance = 0.0,
                currentBalance = 0.0
            ),
            AccountEntity(
                accountName = "Accounts Receivable",
                accountType = "ASSET",
                accountSubType = "RECEIVABLES",
                accountCode = "1003",
                description = "Money owed by customers",
                openingBalance = 0.0,
                currentBalance = 0.0
            ),
            AccountEntity(
                accountName = "Inventory",
                accountType = "ASSET",
                accountSubType = "INVENTORY",
                accountCode = "1004",
                description = "Stock on hand",
                openingBalance = 0.0,
                currentBalance = 0.0
            ),
            AccountEntity(
                accountName = "Equipment",
                accountType = "ASSET",
                accountSubType = "EQUIPMENT",
                accountCode = "1501",
                description = "Business equipment",
                openingBalance = 0.0,
                currentBalance = 0.0
            ),
            AccountEntity(
                accountName = "Furniture",
                accountType = "ASSET",
                accountSubType = "FURNITURE",
                accountCode = "1502",
                description = "Office furniture",
                openingBalance = 0.0,
                currentBalance = 0.0
            ),
            AccountEntity(
                accountName = "Vehicle",
                accountType = "ASSET",
                accountSubType = "VEHICLE",
                accountCode = "1503",
                description = "Business vehicle",
                openingBalance = 0.0,
                currentBalance = 0.0
            ),
            
            // Liability accounts
            AccountEntity(
                accountName = "Accounts Payable",
                accountType = "LIABILITY",
                accountSubType = "PAYABLES",
                accountCode = "2001",
                description = "Money owed to suppliers",
                openingBalance = 0.0,
                currentBalance = 0.0
            ),
            AccountEntity(
                accountName = "Accrued Expenses",
                accountType = "LIABILITY",
                accountSubType = "ACCRUED_EXPENSES",
                accountCode = "2002",
                description = "Expenses incurred but not yet paid",
                openingBalance = 0.0,
                currentBalance = 0.0
            ),
            AccountEntity(
                accountName = "Short Term Debt",
                accountType = "LIABILITY",
                accountSubType = "SHORT_TERM_DEBT",
                accountCode = "2003",
                description = "Short term loans and credit",
                openingBalance = 0.0,
                currentBalance = 0.0
            ),
            AccountEntity(
                accountName = "Long Term Debt",
                accountType = "LIABILITY",
                accountSubType = "LONG_TERM_DEBT",
                accountCode = "2501",
                description = "Long term loans",
                openingBalance = 0.0,
                currentBalance = 0.0
            ),
            AccountEntity(
                accountName = "Mortgage",
                accountType = "LIABILITY",
                accountSubType = "MORTGAGE",
                accountCode = "2502",
                description = "Property mortgage",
                openingBalance = 0.0,
                currentBalance = 0.0
            ),
            
            // Equity accounts
            AccountEntity(
                accountName = "Owner Capital",
                accountType = "EQUITY",
                accountSubType = "OWNER_CAPITAL",
                accountCode = "3001",
                description = "Owner's initial investment",
                openingBalance = 0.0,
                currentBalance = 0.0
            ),
            AccountEntity(
                accountName = "Retained Earnings",
                accountType = "EQUITY",
                accountSubType = "RETAINED_EARNINGS",
                accountCode = "3002",
                description = "Accumulated profits",
                openingBalance = 0.0,
                currentBalance = 0.0
            ),
            AccountEntity(
                accountName = "Owner Drawings",
                accountType = "EQUITY",
                accountSubType = "OWNER_DRAWINGS",
                accountCode = "3003",
                description = "Owner's withdrawals",
                openingBalance = 0.0,
                currentBalance = 0.0
            )
        )
    }

    /**
     * Opens the shared account dialog in create mode; the entity it returns is inserted as a new
     * row.
     */
    private fun showAddAccountDialog() {
        val dialog = AddAccountDialog(
            onAccountCreated = { account ->
                viewLifecycleOwner.lifecycleScope.launch {
                    try {
                        db.accountDao().insert(account)
                        Toast.makeText(requireContext(), "Account created successfully", Toast.LENGTH_SHORT).show()
                        // Reloading after the insert replaces the adapter's list with fresh
                        // database contents instead of appending locally.
                        loadAccounts()
                    } catch (e: Exception) {
                        Timber.e(e, "Error creating account: ${e.message}")
                        Toast.makeText(requireContext(), "Error creating account: ${e.message}", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        )
        
        // Shown through the parent fragment manager under the tag AddAccountDialog.
        dialog.show(parentFragmentManager, "AddAccountDialog")
    }

    /**
     * Offers four actions for one account; the chosen index selects the follow-up dialog.
     */
    private fun showAccountOptionsDialog(account: AccountEntity) {
        AlertDialog.Builder(requireContext())
            .setTitle("Account: ${account.accountName}")
            .setItems(arrayOf("Edit", "Delete", "View Details", "Cancel")) { _, which ->
                when (which) {
                    // Indices follow the order of the items array (0 Edit, 1 Delete, 2 View
                    // Details, 3 Cancel), so reordering the array requires matching changes here.
                    0 -> showEditAccountDialog(account)
                    1 -> showDeleteAccountDialog(account)
                    2 -> showAccountDetailsDialog(account)
                    3 -> { /* Cancel - do nothing */ }
                }
            }
            .show()
    }

    /**
     * Reuses the create dialog with existingAccount set; its onAccountCreated callback then
     * carries the edited entity and triggers an update, not an insert.
     */
    private fun showEditAccountDialog(account: AccountEntity) {
        val dialog = AddAccountDialog(
            existingAccount = account,
            onAccountCreated = { updatedAccount ->
                viewLifecycleOwner.lifecycleScope.launch {
                    try {
                        // The update is keyed on updatedAccount.id, so the dialog's result must
                        // keep the original id. updatedAt is written as the dialog supplies it;
                        // this fragment sets no timestamp.
                        db.accountDao().updateAccount(
                            id = updatedAccount.id,
                            accountName = updatedAccount.accountName,
                            accountType = updatedAccount.accountType,
                            accountSubType = updatedAccount.accountSubType,
                            accountCode = updatedAccount.accountCode,
                            description = updatedAccount.description,
                            openingBalance = updatedAccount.openingBalance,
                            currentBalance = updatedAccount.currentBalance,
                            isActive = updatedAccount.isActive,
                            updatedAt = updatedAccount.updatedAt
                        )
                        Toast.makeText(requireContext(), "Account updated successfully", Toast.LENGTH_SHORT).show()
                        loadAccounts()
                    } catch (e: Exception) {
                        Timber.e(e, "Error updating account: ${e.message}")
                        Toast.makeText(requireContext(), "Error updating account: ${e.message}", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        )
        
        // Shown under the tag EditAccountDialog, separate from the create tag.
        dialog.show(parentFragmentManager, "EditAccountDialog")
    }

    /**
     * Asks for confirmation before deleting. The Cancel button has a null listener, so it only
     * dismisses the dialog.
     */
    private fun showDeleteAccountDialog(account: AccountEntity) {
        AlertDialog.Builder(requireContext())
            .setTitle("Delete Account")
            .setMessage("Are you sure you want to delete '${account.accountName}'? This action cannot be undone.")
            .setPositiveButton("Delete") { _, _ ->
                viewLifecycleOwner.lifecycleScope.launch {
                    try {
                        // Deletes by id only; the other fields of the passed entity play no part
                        // in the delete.
                        db.accountDao().deleteAccount(account.id)
                        Toast.makeText(requireContext(), "Account deleted successfully", Toast.LENGTH_SHORT).show()
                        // If this removed the last account, the reload finds an empty list and the
                        // default-chart prompt appears.
                        loadAccounts()
                    } catch (e: Exception) {
                        Timber.e(e, "Error deleting account: ${e.message}")
                        Toast.makeText(requireContext(), "Error deleting account: ${e.message}", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * Builds a read-only summary. A null description prints as N/A, and balances print in Double's
     * default form, such as 0.0.
     */
    private fun showAccountDetailsDialog(account: AccountEntity) {
        val details = """
            Account Name: ${account.accountName}
            Account Type: ${account.accountType}
            Account Sub Type: ${account.accountSubType}
            Account Code: ${account.accountCode}
            Description: ${account.description ?: "N/A"}
            Opening Balance: ${account.openingBalance}
            Current Balance: ${account.currentBalance}
            Status: ${if (account.isActive) "Active" else "Inactive"}
        """.trimIndent()

        // Informational dialog only; OK has a null listener and just closes it, with no database
        // access.
        AlertDialog.Builder(requireContext())
            .setTitle("Account Details")
            .setMessage(details)
            .setPositiveButton("OK", null)
            .show()
    }
}
