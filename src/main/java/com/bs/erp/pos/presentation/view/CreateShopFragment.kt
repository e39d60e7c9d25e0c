/*
 * Shows the shops in a list with a user count for each, and checks permissions and subscription
 * quota before create, edit and delete. Creating the view starts a background permission check,
 * wires an adapter whose every click opens one options dialog, and starts two collectors. One
 * collector reacts to the view model's operation state. The other adds user counts from the
 * database to each shop list before handing it to the adapter. Create, edit and delete go through
 * dialogs and view model calls, and the quota display is bound again on resume, after each success
 * and after the create dialog's callback.
 */
package com.bs.erp.pos.presentation.view

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.MyApp
import com.bs.erp.R
import com.bs.erp.access.AccessManager
import com.bs.erp.access.SubscriptionQuotaUi
import com.bs.erp.common.User
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.ShopEntity
import com.bs.erp.pos.model.DeleteRequestData
import com.bs.erp.pos.presentation.adapter.ShopAdapter
import com.bs.erp.pos.presentation.adapter.ShopListItem
import com.bs.erp.pos.presentation.viewModel.CreateShopViewModel
import com.bs.erp.pos.service.InitialSetupService
import com.bs.erp.subscription.SubscriptionManager
import com.bumptech.glide.Glide
import com.google.android.material.floatingactionbutton.FloatingActionButton
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint(androidx.fragment.app.Fragment::class)
class CreateShopFragment : Hilt_CreateShopFragment() {
    /**
     * Kept so refreshQuotaUi can bind quota outside onCreateView; while null, refreshQuotaUi does
     * nothing.
     */
    private var rootView: View? = null
    internal val viewModel: CreateShopViewModel by viewModels()
    private var initialSetupService: InitialSetupService? = null

    /**
     * True only when the user table was empty at check time. It lets create and edit skip the
     * admin and quota checks, but delete ignores it. It stays false until the coroutine in
     * checkUserPermissions has run.
     */
    private var isInitialUser = false
    /**
     * Set by checkUserPermissions. It stays unchanged when no user is stored or the table is
     * empty, and is reset to false on any error.
     */
    private var isSuperAdminGlobal = false
    private val user         by lazy { User.getInstance(MyApp.appContext) }

    /**
     * Read again from the "auth" preferences on every access, with -1 when nothing is stored;
     * requireContext throws if the fragment is detached.
     */
    private val currentUserId: Long
        get() {
            val prefs = requireContext().getSharedPreferences("auth", Context.MODE_PRIVATE)
            return prefs.getLong("current_user_id", -1L)
        }

    /**
     * Defaults to 0, so a missing value can never match role id 3.
     */
    private val current_user_posRoleId: Long
        get() {
            val prefs = requireContext().getSharedPreferences("auth", Context.MODE_PRIVATE)
            return prefs.getLong("current_user_posRoleId", 0L)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_shop_display, container, false)
        rootView = view

        val db = AppDatabase.getDatabase(requireContext())
        initialSetupService = InitialSetupService(db)
        // launch returns at once, so clicks made before the check finishes see both flags at their
        // defaults.
        checkUserPermissions()

        val shopRecycler = view.findViewById<RecyclerView>(R.id.shop_list_recycler)

        val addShopBtn   = view.findViewById<FloatingActionButton>(R.id.fab_add_shop)

        // Create adapter with click listeners; every click opens the shop options dialog
        val adapter = ShopAdapter(
            onEditClick = { shop ->
                showShopOptionsDialog(shop)
            },
            onDeleteClick = { shop ->
                showShopOptionsDialog(shop)
            },
            onMoreClick = { shop ->
                showShopOptionsDialog(shop)
            }
        )

        shopRecycler.layoutManager = LinearLayoutManager(requireContext())
        shopRecycler.adapter = adapter

        // Observe UI state
        viewLifecycleOwner.lifecycleScope.launch {
            // Only Success is followed by resetUiState; an Error state is just shown as a long
            // toast and left in place.
            viewModel.uiState.collect { state ->
                when (state) {
                    is CreateShopViewModel.UiState.Success -> {
                        Toast.makeText(requireContext(), "Operation successful", Toast.LENGTH_SHORT).show()
                        refreshQuotaUi()
                        viewModel.resetUiState()
                    }
                    is CreateShopViewModel.UiState.Error -> {
                        Toast.makeText(requireContext(), state.message, Toast.LENGTH_LONG).show()
                    }
                    is CreateShopViewModel.UiState.Idle -> {
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels the count lookup for an older list when a newer one arrives,
            // so only the latest list reaches the adapter.
            viewModel.shops.collectLatest { shopList ->
                val db = AppDatabase.getDatabase(requireContext())
                // Each shop costs two count queries. Example: 2 UserCompanyShop rows and 3
                // UserShop rows give a displayed count of 3.
                val items = shopList.map { shop ->
                    val usercompanySHopCount = db.userCompanyShopDao().getUserCountByShop(shopId = shop.id)
                    val userdaoCount = db.shopDao().getUserCountByShopFromUserShops(shop.id)
                    // Use the higher count between UserCompanyShop and UserShop entities
                    ShopListItem(shop, maxOf(usercompanySHopCount, userdaoCount))
                }
                adapter.submitListWithCounts(items)
            }
        }

        // Results arrive through the shops collector above, which is already running at this
        // point.
        viewModel.refreshShops()
        refreshQuotaUi()

        addShopBtn.setOnClickListener {
            // The role check runs before the quota check, and an initial user passes both. A quota
            // denial shows both a toast and the subscription dialog.
            if (!AccessManager.canCreateOrDeleteShops(requireContext()) && !isInitialUser) {
                Toast.makeText(requireContext(), "Only admin can create shops.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (!AccessManager.canCreateShopByQuota(requireContext()) && !isInitialUser) {
                val message = AccessManager.shopQuotaDeniedMessage(requireContext())
                Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
                SubscriptionManager.showSubscriptionDialog(requireContext(), message)
                return@setOnClickListener
            }
            CreateShopDialogFragment {

                // Runs when the create dialog invokes its callback, so the quota display reflects
                // the new shop count.
                refreshQuotaUi()

            }.show(parentFragmentManager, "AddShopDialog")
        }

        return view
    }

    override fun onResume() {
        super.onResume()
        // Quota can change while the fragment is off screen, so it is bound again here as well.
        refreshQuotaUi()
    }

    private fun refreshQuotaUi() {
        rootView?.let { SubscriptionQuotaUi.bindShopQuota(it) }
    }

    private fun checkUserPermissions() {
        // Uses the fragment's lifecycleScope rather than the view's, so the check runs whether or
        // not the view exists.
        lifecycleScope.launch {
            try {
                val db = AppDatabase.getDatabase(requireContext())


                val userCount = db.userDao().getUserCount()
                isInitialUser = userCount == 0

                // Returns before any role lookup when no user is stored or no users exist, leaving
                // isSuperAdminGlobal as it was.
                if (currentUserId == -1L || isInitialUser) {
                    return@launch
                }

                val userWithRoles = db.userDao().getUserWithRolesAndPermissions(currentUserId)
                val roles = userWithRoles?.roles

                // A role counts only if name, scope and level all match; a missing user record or
                // null roles gives false.
                isSuperAdminGlobal = roles?.any {
                    it.roleName == "Super Admin" && it.scope == "GLOBAL" && it.level == 1
                } ?: false

                if (!isSuperAdminGlobal) {
                    // POS role id 3 is also treated as a global super admin
                    val currentUser = user.get()
                    // The stored user's posRoleId is preferred and user.POS_Role_ID is the
                    // fallback. The preference value is also checked, and either one equal to 3 is
                    // enough.
                    val userPosRoleId = currentUser?.posRoleId ?: user.POS_Role_ID
                    isSuperAdminGlobal = userPosRoleId == 3 || current_user_posRoleId.toInt() == 3
                }


                Log.d("CreateShopFragment", "User permissions - UserId: $currentUserId, IsInitialUser: $isInitialUser, IsSuperAdminGlobal: $isSuperAdminGlobal")

            } catch (e: Exception) {
                Log.e("CreateShopFragment", "Error checking user permissions: ${e.message}")
                isSuperAdminGlobal = false
                isInitialUser = false
            }
        }
    }

    private fun showImageZoomDialog(imageUrl: String?) {
        // A null URL shows a toast and opens no dialog; the shopping drawable covers both loading
        // and failed loads.
        if (imageUrl == null) {
            Toast.makeText(requireContext(), "No image available", Toast.LENGTH_SHORT).show()
            return
        }

        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_image_zoom, null)
        val imageView = dialogView.findViewById<ImageView>(R.id.zoomImageView)

        Glide.with(requireContext())
            .load(imageUrl)
            .placeholder(R.drawable.shopping)
            .error(R.drawable.shopping)
            .into(imageView)

        AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .setPositiveButton("Close", null)
            .show()
    }

    private fun showShopOptionsDialog(shop: ShopEntity) {
        AlertDialog.Builder(requireContext())
            .setTitle("Shop: ${shop.name}")
            .setItems(arrayOf("Edit", "Delete", "Cancel")) { _, which ->
                when (which) {
                    0 -> {
                        // The edit check exempts the initial user, unlike the delete check below.
                        if (!AccessManager.canCreateOrDeleteShops(requireContext()) && !isInitialUser) {
                            Toast.makeText(requireContext(), "Only admin can edit shops.", Toast.LENGTH_SHORT).show()
                            return@setItems
                        }
                        // The edited shop goes to viewModel.updateShop, and the outcome appears
                        // through the uiState collector.
                        EditShopDialogFragment(shop) { updatedShop ->
                            viewModel.updateShop(updatedShop)
                        }.show(parentFragmentManager, "EditShopDialog")
                    }
                    1 -> {
                        if (!AccessManager.canCreateOrDeleteShops(requireContext())) {
                            Toast.makeText(requireContext(), "Only admin can delete shops.", Toast.LENGTH_SHORT).show()
                            return@setItems
                        }
                        val deleterusrnm = user.get()
                        if (deleterusrnm == null) {
                            Toast.makeText(requireContext(), "User not found", Toast.LENGTH_SHORT).show()
                            return@setItems
                        }
                        // A null username becomes an empty string, and the id is read again
                        // through user.get(), falling back to 0.
                        var dusername: String = deleterusrnm.aempUsnm ?: ""
                        var duserid: Int = user.get()?.id ?: 0

                        var dcompanyId: Int = deleterusrnm.contId

                        // Arguments in order: the literal "210", deleter username, deleter id, the
                        // deleter's contId and the shop id; the result arrives through uiState.
                        val data  = DeleteRequestData("210",dusername,duserid,dcompanyId,shop.id)
                        viewModel.deleteShop(data)
                    }
                }
            }
            .setNegativeButton("Cancel") { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }
}
