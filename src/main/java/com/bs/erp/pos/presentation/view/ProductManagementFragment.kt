/*
 * Shows a three-column grid of product management shortcuts, each opening a navigation
 * destination. A fixed list of four dashboard items goes through MenuAccess.filter with the
 * current context, and whatever it returns feeds a DashboardAdapter. The view binding exists only
 * between onCreateView and onDestroyView.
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
import com.bs.erp.databinding.FragmentProductManagementBinding
import com.bs.erp.pos.presentation.adapter.DashboardAdapter
import com.bs.erp.pos.presentation.adapter.DashboardItem

class ProductManagementFragment : Fragment() {

    private var _binding: FragmentProductManagementBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when the backing field is null.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment adds the returned root to the container
        // itself.
        _binding = FragmentProductManagementBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs once the binding is set, since setupRecyclerView reads binding and requireContext.
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        // Each item carries a permission key: three require edit_inventory, and Product List
        // requires view_sales. The onClick lambdas call findNavController only when tapped, so
        // they use the controller present at click time.
        val applicableItems = listOf(
            DashboardItem(
                label = "Brand Management",
                icon = R.drawable.ic_brand,
                gradient = R.drawable.gradient_create_shop,
                requiredPermission = "edit_inventory",
                onClick = { findNavController().navigate(R.id.brandManagementFragment) }
            ),
            DashboardItem(
                label = "Category Management",
                icon = R.drawable.ic_category,
                gradient = R.drawable.gradient_create_shop,
                requiredPermission = "edit_inventory",
                onClick = { findNavController().navigate(R.id.categoryManagementFragment) }
            ),
            DashboardItem(
                label = "Product Entry",
                icon = R.drawable.ic_product,
                gradient = R.drawable.gradient_create_shop,
                requiredPermission = "edit_inventory",
                onClick = { findNavController().navigate(R.id.itemEntryFragment) }
            ),
            DashboardItem(
                label = "Product List",
                icon = R.drawable.ic_product_list,
                gradient = R.drawable.gradient_create_shop,
                requiredPermission = "view_sales",
                onClick = { findNavController().navigate(R.id.productListFragment) }
            )
        )
        val items = MenuAccess.filter(requireContext(), applicableItems)

        binding.rvProductManagement.apply {
            layoutManager = GridLayoutManager(requireContext(), 3)
            // The adapter receives the filtered list, not applicableItems.
            adapter = DashboardAdapter(items)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be released while the fragment instance
        // stays alive, for example on the back stack.
        _binding = null
    }
}
