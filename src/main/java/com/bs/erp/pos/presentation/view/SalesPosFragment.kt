/*
 * Shows sales dashboard tiles in a three-column grid. Each DashboardItem bundles a title, icon,
 * background, click action and access key. The list passes through MenuAccess.filter before
 * reaching DashboardAdapter, so only the entries the filter returns appear. Two tiles navigate
 * directly, while the customer tile first checks the subscription level and then either shows an
 * upgrade dialog or navigates. The binding is valid only between onCreateView and onDestroyView.
 */
package com.bs.erp.pos.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.bs.erp.R
import com.bs.erp.access.MenuAccess
import com.bs.erp.databinding.FragmentSalesPosBinding
import com.bs.erp.pos.presentation.adapter.DashboardAdapter
import com.bs.erp.pos.presentation.adapter.DashboardItem
import com.bs.erp.subscription.SubscriptionManager

class SalesPosFragment : Fragment() {

    private var _binding: FragmentSalesPosBinding? = null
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
        _binding = FragmentSalesPosBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val items = listOf(
            DashboardItem(
                "Sales",
                R.drawable.shopping_cart,
                R.drawable.gradient_create_shop,
                { findNavController().navigate(R.id.salesFragment) },
                "view_sales"
            ),
            DashboardItem(
                "Transaction",
                R.drawable.ic_transaction,
                R.drawable.gradient_create_shop,
                { findNavController().navigate(R.id.transactionHistoryFragment) },
                "view_sales"
            ),
            DashboardItem(
                "Customer Management",
                R.drawable.ic_customer,
                R.drawable.gradient_create_shop,
                {
                    // The level is read on each click rather than when the list is built, so a
                    // plan change applies without rebuilding the tiles. For example, level 1 shows
                    // the dialog with that plan's name, and level 2 navigates.
                    val currentSubscription = SubscriptionManager.getCurrentSubscriptionValue(requireContext())
                    // Plans below level 2 (Standard) cannot open customer management
                    if (currentSubscription < 2) {
                        val message = "Customer Management requires Standard subscription. Your current plan is ${SubscriptionManager.getSubscriptionName(currentSubscription)}. Please upgrade to access Customer Management."
                        SubscriptionManager.showSubscriptionDialog(requireContext(), message)
                    } else {
                        findNavController().navigate(R.id.customerManagementFragment)
                    }
                },
                "view_sales"
            )
        )
        // requireContext and binding both need the fragment attached with a live view, which
        // onViewCreated guarantees.
        val filteredItems = MenuAccess.filter(requireContext(), items)
        binding.rvSalesPos.apply {
            layoutManager = GridLayoutManager(requireContext(), 3)
            adapter = DashboardAdapter(filteredItems)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view tree so the fragment does not keep it after the view is destroyed.
        _binding = null
    }
}
