/*
 * Shows the shops stored in the local database, each with a user count, and lets permitted users
 * add, edit, delete or view them through dialogs. onViewCreated opens the database, connects the
 * adapter's edit, delete and more callbacks to the dialog methods, sets up the add button and then
 * loads the list. Adds and edits are saved locally with synced set to 0. A delete first tries the
 * server, then removes the local row and queues a pending delete if the server call reported
 * failure. AccessManager checks gate each action, and the shop quota display is rebound after view
 * creation, on resume, and after each add or delete.
 */
package com.bs.erp.pos.presentation.fragment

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
import com.bs.erp.access.AccessManager
import com.bs.erp.common.ShopUploader
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.ShopEntity
import com.bs.erp.pos.presentation.adapter.ShopAdapter
import com.bs.erp.pos.presentation.adapter.ShopListItem
import com.bs.erp.pos.presentation.dialog.ShopDialogFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class ShopManagementFragment : Fragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var fabAddShop: FloatingActionButton
    private lateinit var adapter: ShopAdapter
    private lateinit var database: AppDatabase
    /**
     * Held so onResume and the save and delete coroutines can rebind the quota display; it stays
     * null until onViewCreated runs.
     */
    private var rootView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_management_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view
        // Must be assigned before loadShops and the dialog callbacks run, since they all read this
        // lateinit field.
        database = AppDatabase.getDatabase(requireContext())
        
        setupRecyclerView(view)
        setupFab(view)
        loadShops()
        com.bs.erp.access.SubscriptionQuotaUi.bindShopQuota(view)
    }
    override fun onResume() {
        super.onResume()
        // Rebinds the quota each time the fragment resumes, and does nothing while no view has
        // been created yet.
        rootView?.let { com.bs.erp.access.SubscriptionQuotaUi.bindShopQuota(it) }
    }



    private fun setupRecyclerView(view: View) {
        recyclerView = view.findViewById(R.id.recycler_view)
        // Each row action is routed to a fragment method: edit and delete open their dialogs
        // directly, and more opens the options list.
        adapter = ShopAdapter(
            onEditClick = { shop -> showEditShopDialog(shop) },
            onDeleteClick = { shop -> showDeleteShopDialog(shop) },
            onMoreClick = { shop -> showShopOptionsDialog(shop) }
        )
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
    }

    private fun setupFab(view: View) {
        fabAddShop = view.findViewById(R.id.fab_add_shop)
        // Users without shop rights never see the button, and the early return means no click
        // listener is attached.
        if (!AccessManager.canCreateOrDeleteShops(requireContext())) {
            fabAddShop.visibility = View.GONE
            return
        }

        fabAddShop.setOnClickListener {
            // The quota is checked when the button is tapped, so a user over quota gets a toast
            // and the subscription dialog instead of the shop form.
            if (!AccessManager.canCreateShopByQuota(requireContext())) {
                val msg = AccessManager.shopQuotaDeniedMessage(requireContext())
                Toast.makeText(requireContext(), msg, Toast.LENGTH_LONG).show()
                com.bs.erp.subscription.SubscriptionManager.showSubscriptionDialog(requireContext(), msg)
                return@setOnClickListener
            }
            showAddShopDialog()
        }
    }

    private fun loadShops() {
        // Runs in the view lifecycle scope, so a load in progress is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // first() takes one snapshot of the flow, so the list does not refresh by itself;
                // every add or delete calls loadShops again.
                database.shopDao().getAllShops().first()
                    .let { shops ->
                        // User count is the larger of the user_company_shops
                        // count and the user_shops count for the shop.
                        val shopItems = shops.map { shop ->
                            val legacyCount = database.userCompanyShopDao().getUserCountByShop(shop.id)
                            val newSchemaCount = database.shopDao().getUserCountByShopFromUserShops(shop.id)
                            // Counts are queried one after the other for each shop; for example, 2
                            // legacy links and 3 user_shops links give a count of 3.
                            val userCount = maxOf(legacyCount, newSchemaCount)
                            ShopListItem(shop, userCount)
                        }
                        
                        adapter.submitListWithCounts(shopItems)
                        Timber.d("Loaded ${shops.size} shops")
                    }
            } catch (e: kotlinx.coroutines.CancellationException) {
                // Rethrown so that the general Exception handler below cannot swallow cancellation
                // when the view goes away.
                throw e
            } catch (e: Exception) {
                Timber.e(e, "Error loading shops: ${e.message}")
                // Uses the nullable context because the fragment may already be detached when an
                // error arrives.
                context?.let { ctx ->
                    Toast.makeText(ctx, "Error loading shops: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun showAddShopDialog() {
        if (!AccessManager.canCreateOrDeleteShops(requireContext())) {
            Toast.makeText(requireContext(), "Only admin can create shops.", Toast.LENGTH_SHORT).show()
            return
        }
        // A null shop is passed here, whereas edit passes the existing shop; the callback receives
        // the shop built in the dialog.
        val dialog = ShopDialogFragment.newInstance(null) { newShop ->
            lifecycleScope.launch {
                try {
                    // The quota is checked again at save time, so a denial here discards the new
                    // shop without inserting it.
                    if (!AccessManager.canCreateShopByQuota(requireContext())) {
                        val msg = AccessManager.shopQuotaDeniedMessage(requireContext())
                        Toast.makeText(requireContext(), msg, Toast.LENGTH_LONG).show()
                        return@launch
                    }
                    database.shopDao().insert(newShop.copy(synced = 0))
                    // Quota use is recorded only after the insert succeeds; if the insert throws,
                    // control jumps to the catch and nothing is recorded.
                    AccessManager.recordQuotaUse(requireContext(), "shops")
                    loadShops()
                    rootView?.let { com.bs.erp.access.SubscriptionQuotaUi.bindShopQuota(it) }
                    Toast.makeText(requireContext(), "Shop saved. Use Sync Upload to push to server.", Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    Timber.e(e, "Error adding shop: ${e.message}")
                    Toast.makeText(requireContext(), "Error adding shop: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }
        dialog.show(parentFragmentManager, "AddShopDialog")
    }

    private fun showEditShopDialog(shop: ShopEntity) {
        if (!AccessManager.canCreateOrDeleteShops(requireContext())) {
            Toast.makeText(requireContext(), "Only admin can edit shops.", Toast.LENGTH_SHORT).show()
            return
        }
        val dialog = ShopDialogFragment.newInstance(shop) { updatedShop ->
            lifecycleScope.launch {
                try {
                    // The same synced = 0 copy is written to the database and to the adapter, so
                    // both show the shop as needing upload.
                    database.shopDao().update(updatedShop.copy(synced = 0))
                    // Patches the single row in the adapter instead of calling loadShops, so the
                    // user counts are not queried again.
                    adapter.updateShop(updatedShop.copy(synced = 0))
                    Toast.makeText(requireContext(), "Shop updated. Use Sync Upload to push to server.", Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    Timber.e(e, "Error updating shop: ${e.message}")
                    Toast.makeText(requireContext(), "Error updating shop: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }
        dialog.show(parentFragmentManager, "EditShopDialog")
    }

    private fun showDeleteShopDialog(shop: ShopEntity) {
        if (!AccessManager.canCreateOrDeleteShops(requireContext())) {
            Toast.makeText(requireContext(), "Only admin can delete shops.", Toast.LENGTH_SHORT).show()
            return
        }

        AlertDialog.Builder(requireContext())
            .setTitle("Delete Shop")
            .setMessage("Delete '${shop.name}'? It will be removed from this device and from the server (now or on Sync Upload).")
            .setPositiveButton("Delete") { _, _ ->
                lifecycleScope.launch {
                    try {
                        // The server call runs on the IO dispatcher and returns whether the remote
                        // delete succeeded. If it throws, the catch runs and the local row is
                        // kept.
                        val remoteDeleted = withContext(Dispatchers.IO) {
                            ShopUploader.deleteOnServerNow(requireContext(), shop.id)
                        }
                        // The local row is removed whatever the server result, so the shop
                        // disappears from this device at once.
                        database.shopDao().deleteById(shop.id)
                        // A failed remote delete is queued for Sync Upload; a successful one
                        // clears any pending delete left over for the same id.
                        if (!remoteDeleted) {
                            ShopUploader.queuePendingDelete(requireContext(), shop.id)
                            Toast.makeText(
                                requireContext(),
                                "Shop removed locally. Will delete on server at Sync Upload.",
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            ShopUploader.clearPendingDelete(requireContext(), shop.id)
                            Toast.makeText(
                                requireContext(),
                                "Shop deleted from device and server.",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        // Reloads the list and then rebinds the quota, because removing a shop
                        // changes both.
                        loadShops()
                        rootView?.let { com.bs.erp.access.SubscriptionQuotaUi.bindShopQuota(it) }
                    } catch (e: Exception) {
                        Timber.e(e, "Error deleting shop: ${e.message}")
                        Toast.makeText(
                            requireContext(),
                            "Error deleting shop: ${e.message}",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun showShopOptionsDialog(shop: ShopEntity) {
        // Non-admins get only View Details, so Edit and Delete cannot be reached from this menu
        // without the permission.
        val isAdmin = AccessManager.canCreateOrDeleteShops(requireContext())
        val options = if (isAdmin) {
            arrayOf("Edit", "Delete", "View Details")
        } else {
            arrayOf("View Details")
        }

        AlertDialog.Builder(requireContext())
            .setTitle(shop.name)
            .setItems(options) { _, which ->
                when (options[which]) {
                    "Delete" -> showDeleteShopDialog(shop)
                    "Edit" -> showEditShopDialog(shop)
                    "View Details" -> showShopDetails(shop)
                }
            }
            .show()
    }

    private fun showShopDetails(shop: ShopEntity) {
        // trimIndent removes the shared leading whitespace. The Status line is fixed text and is
        // not read from the shop.
        val details = """
            Shop Name: ${shop.name}
            Address: ${shop.address ?: "No address"}
            Mobile: ${shop.mobile ?: "No mobile"}
            Type: ${shop.type}
            Online PO: ${if (shop.onlinePoEnabled) "Yes" else "No"}
            Status: Active
        """.trimIndent()
        
        AlertDialog.Builder(requireContext())
            .setTitle("Shop Details")
            .setMessage(details)
            .setPositiveButton("OK", null)
            .show()
    }
}
