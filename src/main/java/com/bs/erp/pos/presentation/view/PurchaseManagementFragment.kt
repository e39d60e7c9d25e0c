/*
 * Builds the purchase management dashboard as a three-column grid of tiles, each a DashboardItem
 * holding a label, icons, a click action and a permission string. The item list is built in
 * setupRecyclerView each time the view is created, filtered by MenuAccess, and handed to a
 * DashboardAdapter. Most click actions first compare the subscription level from
 * SubscriptionManager with a threshold and, when it is too low, show an upgrade dialog and stop.
 * Some then also require POS role id 1, taken from the User object or from the "auth" shared
 * preferences, before navigating.
 */
package com.bs.erp.pos.presentation.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.bs.erp.MyApp
import com.bs.erp.R
import com.bs.erp.access.MenuAccess
import com.bs.erp.common.User
import com.bs.erp.databinding.FragmentPurchaseManagementBinding
import com.bs.erp.pos.presentation.adapter.DashboardAdapter
import com.bs.erp.pos.presentation.adapter.DashboardItem
import com.bs.erp.subscription.SubscriptionManager

class PurchaseManagementFragment : Fragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView, and is null at all other
     * times.
     */
    private var _binding: FragmentPurchaseManagementBinding? = null
    /**
     * Reading this while _binding is null throws a NullPointerException, so it may only be used
     * while the view exists.
     */
    private val binding get() = _binding!!
    /**
     * Created on first access from the application context, so it does not depend on the fragment
     * being attached.
     */
    private val user by lazy { User.getInstance(MyApp.appContext) }

    /**
     * Returns 0 when the key is absent, and 0 never matches the admin role id 1 checked in the
     * click handlers.
     */
    private fun getCurrentUserPosRoleId(): Long {
        return requireContext().getSharedPreferences("auth", Context.MODE_PRIVATE)
            .getLong("current_user_posRoleId", 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passes false for attachToParent because the fragment framework adds the returned root to
        // the container itself.
        _binding = FragmentPurchaseManagementBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after the binding exists, because setupRecyclerView writes to
        // binding.rvPurchaseManagement.
        setupRecyclerView()
    }

    // Subscription levels: 2 = Standard, 3 = Premium
    private fun setupRecyclerView() {
        // The gated items check the subscription before the role, so a low plan always shows the
        // upgrade dialog, even to an admin.
        val purchaseItems = listOf(
            DashboardItem(
                label = "Purchase Order",
                icon = R.drawable.ic_purchase_order,
                gradient = R.drawable.gradient_create_shop,
                onClick = {
                    val subLevel = SubscriptionManager.getCurrentSubscriptionValue(requireContext())
                    if (subLevel < 2) {
                        // The message names the current plan, for example the name
                        // SubscriptionManager returns for level 1 when subLevel is 1.
                        val msg = "Purchase Order requires Standard subscription. Your current plan is ${SubscriptionManager.getSubscriptionName(subLevel)}. Please upgrade to access Purchase Order."
                        SubscriptionManager.showSubscriptionDialog(requireContext(), msg)
                        // Leaves only this click lambda, so no navigation or role check happens
                        // for this tap.
                        return@DashboardItem
                    }
                    val currentUser = user.get()
                    if (currentUser?.posRoleId == 1 || getCurrentUserPosRoleId().toInt() == 1) {
                        // This line is reached when either source reports role 1, for example when
                        // User has no posRoleId but the stored preference is 1L, which toInt()
                        // turns into 1.
                        findNavController().navigate(R.id.purchaseOrderFragment)
                    } else {
                        Toast.makeText(requireContext(), "Only admins can create purchase orders", Toast.LENGTH_SHORT).show()
                    }
                },
                requiredPermission = "edit_inventory"
            ),
            DashboardItem(
                label = "Coasting - PO",
                icon = R.drawable.ic_costing,
                gradient = R.drawable.gradient_create_shop,
                onClick = {
                    val subLevel = SubscriptionManager.getCurrentSubscriptionValue(requireContext())
                    if (subLevel < 3) {
                        // The threshold here is 3, so a level 2 user passes the Purchase Order
                        // check but is stopped at this tile.
                        val msg = "Coasting requires Premium subscription. Your current plan is ${SubscriptionManager.getSubscriptionName(subLevel)}. Please upgrade to access Coasting."
                        SubscriptionManager.showSubscriptionDialog(requireContext(), msg)
                        return@DashboardItem
                    }
                    val currentUser = user.get()
                    if (currentUser?.posRoleId == 1 || getCurrentUserPosRoleId().toInt() == 1) {
                        findNavController().navigate(R.id.costingFragment)
                    } else {
                        Toast.makeText(requireContext(), "Only admins can Coasting-For PO", Toast.LENGTH_SHORT).show()
                    }
                },
                requiredPermission = "edit_inventory"
            ),
            DashboardItem(
                label = "MRR-PO",
                icon = R.drawable.ic_mrr,
                gradient = R.drawable.gradient_create_shop,
                onClick = {
                    val subLevel = SubscriptionManager.getCurrentSubscriptionValue(requireContext())
                    if (subLevel < 2) {
                        val msg = "MRR-PO requires Standard subscription. Your current plan is ${SubscriptionManager.getSubscriptionName(subLevel)}. Please upgrade to access MRR-PO."
                        SubscriptionManager.showSubscriptionDialog(requireContext(), msg)
                        // As with the other gated tiles, this return ends the click without
                        // reaching the admin check.
                        return@DashboardItem
                    }
                    val currentUser = user.get()
                    if (currentUser?.posRoleId == 1 || getCurrentUserPosRoleId().toInt() == 1) {
                        // Takes the same admin test as the two tiles above: role 1 from either
                        // User or the stored preference.
                        findNavController().navigate(R.id.mrrFragment)
                    } else {
                        Toast.makeText(requireContext(), "Only admins can MRR-For Coasting PO", Toast.LENGTH_SHORT).show()
                    }
                },
                requiredPermission = "edit_inventory"
            ),
            DashboardItem(
                label = "History Reports",
                icon = R.drawable.ic_history,
                gradient = R.drawable.gradient_create_shop,
                onClick = { findNavController().navigate(R.id.fragment_history_report) },
                requiredPermission = "view_reports"
            ),
            DashboardItem(
                label = "Online PO",
                icon = R.drawable.ic_purchase_order,
                gradient = R.drawable.gradient_create_shop,
                onClick = {
                    val subLevel = SubscriptionManager.getCurrentSubscriptionValue(requireContext())
                    if (subLevel < 3) {
                        // The Online PO tiles check only the subscription level and have no admin
                        // role check.
                        val msg = "Online PO requires Premium subscription. Your current plan is ${SubscriptionManager.getSubscriptionName(subLevel)}. Please upgrade."
                        SubscriptionManager.showSubscriptionDialog(requireContext(), msg)
                        return@DashboardItem
                    }
                    startActivity(Intent(requireContext(), com.bs.erp.pos.presentation.view.OnlinePoActivity::class.java))
                },
                requiredPermission = "edit_inventory"
            ),
            DashboardItem(
                label = "My Online Orders",
                icon = R.drawable.ic_add_shopping_cart,
                gradient = R.drawable.gradient_create_shop,
                onClick = {
                    val subLevel = SubscriptionManager.getCurrentSubscriptionValue(requireContext())
                    if (subLevel < 3) {
                        val msg = "Online Orders require Premium subscription. Your current plan is ${SubscriptionManager.getSubscriptionName(subLevel)}. Please upgrade."
                        SubscriptionManager.showSubscriptionDialog(requireContext(), msg)
                        return@DashboardItem
                    }
                    startActivity(Intent(requireContext(), com.bs.erp.pos.presentation.view.OnlinePoActivity::class.java).putExtra("mode", "mine"))
                },
                requiredPermission = "edit_inventory"
            ),
            DashboardItem(
                label = "Incoming Orders",
                icon = R.drawable.ic_menu_download,
                gradient = R.drawable.gradient_create_shop,
                onClick = {
                    val subLevel = SubscriptionManager.getCurrentSubscriptionValue(requireContext())
                    if (subLevel < 3) {
                        val msg = "Incoming Online Orders require Premium subscription. Your current plan is ${SubscriptionManager.getSubscriptionName(subLevel)}. Please upgrade."
                        SubscriptionManager.showSubscriptionDialog(requireContext(), msg)
                        return@DashboardItem
                    }
                    startActivity(Intent(requireContext(), com.bs.erp.pos.presentation.view.OnlinePoActivity::class.java).putExtra("mode", "incoming"))
                },
                requiredPermission = "edit_inventory"
            )
        )

        // ── ACL filtering ─────────────────────────────────────────
        val allowedItems = MenuAccess.filter(requireContext(), purchaseItems)

        // Only the items returned by MenuAccess.filter reach the adapter, so the grid can hold
        // fewer than the seven items built above.
        binding.rvPurchaseManagement.apply {
            // Uses three columns, so seven allowed items fill rows of 3, 3 and 1.
            layoutManager = GridLayoutManager(requireContext(), 3)
            adapter = DashboardAdapter(allowedItems)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding when the view is destroyed, because the fragment can outlive its view.
        // Any later read of binding throws.
        _binding = null
    }
}
