/*
 * Shows a three-column grid of finance tiles, each gated on the accounting feature of the current
 * subscription. onViewCreated builds the full tile list and narrows it with MenuAccess.filter,
 * then hands the result to a DashboardAdapter. Each tile's click lambda either opens a
 * subscription dialog naming the current plan or navigates with the fragment's NavController. The
 * view binding is held only between onCreateView and onDestroyView.
 */
package com.bs.erp.pos.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager

import com.bs.erp.R
import com.bs.erp.access.MenuAccess
import com.bs.erp.databinding.FragmentFinancialManagementBinding
import com.bs.erp.pos.presentation.adapter.DashboardAdapter
import com.bs.erp.pos.presentation.adapter.DashboardItem
import com.bs.erp.subscription.SubscriptionManager

class FinancialManagementFragment : Fragment() {
    private var _binding: FragmentFinancialManagementBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so it must only be used while the
     * view exists.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentFinancialManagementBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }
    private fun setupRecyclerView() {
        val allItems: List<DashboardItem> = listOf(
            DashboardItem("Payment", R.drawable.ic_payment, R.drawable.gradient_create_shop, {
                // The context is fetched when the tile is clicked, not when the list is built, so
                // requireContext throws if the fragment is detached at click time.
                val context = requireContext()
                // Without ACCOUNTING access the tile never navigates; it only shows the dialog.
                if (!SubscriptionManager.hasFeatureAccess(context, SubscriptionManager.FeatureType.ACCOUNTING)) {
                    // The current plan is looked up so the dialog can name it in the upgrade
                    // message.
                    val sub = SubscriptionManager.getCurrentSubscriptionValue(context)
                    val msg = "This feature requires Premium subscription. Your current plan is ${SubscriptionManager.getSubscriptionName(sub)}. Please upgrade to access Payment Management."
                    SubscriptionManager.showSubscriptionDialog(context, msg)
                } else {
                    findNavController().navigate(R.id.paymentManagementFragment)
                }
            }, "edit_inventory"),
            DashboardItem("Expense", R.drawable.ic_expense, R.drawable.gradient_create_shop, {
                val context = requireContext()
                if (!SubscriptionManager.hasFeatureAccess(context, SubscriptionManager.FeatureType.ACCOUNTING)) {
                    val sub = SubscriptionManager.getCurrentSubscriptionValue(context)
                    val msg = "This feature requires Premium subscription. Your current plan is ${SubscriptionManager.getSubscriptionName(sub)}. Please upgrade to access Expense Management."
                    SubscriptionManager.showSubscriptionDialog(context, msg)
                } else {
                    findNavController().navigate(R.id.expenseManagementFragment)
                }
            }, "edit_inventory"),
            DashboardItem("Collection", R.drawable.ic_payment, R.drawable.gradient_create_shop, {
                val context = requireContext()
                if (!SubscriptionManager.hasFeatureAccess(context, SubscriptionManager.FeatureType.ACCOUNTING)) {
                    val sub = SubscriptionManager.getCurrentSubscriptionValue(context)
                    val msg = "This feature requires Premium subscription. Your current plan is ${SubscriptionManager.getSubscriptionName(sub)}. Please upgrade to access Collection Management."
                    SubscriptionManager.showSubscriptionDialog(context, msg)
                } else {
                    findNavController().navigate(R.id.paymentManagementFragment)
                }
            }, "edit_inventory")
        )
        // Only the tiles returned by the filter are shown, so the grid may hold anywhere from zero
        // to three tiles.
        val itemList = MenuAccess.filter(requireContext(), allItems)
        binding.rvFinancialManagement.apply {
            // A span count of 3 fits all three tiles on one row when none are filtered out.
            layoutManager = GridLayoutManager(requireContext(), 3)
            adapter = DashboardAdapter(itemList)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so clearing the binding drops references to the
        // destroyed view hierarchy.
        _binding = null
    }
}
