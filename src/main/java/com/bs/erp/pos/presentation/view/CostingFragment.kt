/*
 * Runs the screen where purchase orders get their costs. It either lists orders with status
 * "Pending" within a date range or, when a "poId" argument is given, opens that order's lines
 * directly. Choosing an order builds a CostingAdapter over its lines and products, which takes a
 * bulk cost to spread over the lines. Saving writes the lines back, recomputes the order total and
 * marks it "Costed". It then moves on through the navigation action or returns to the pending
 * list. The fields selectedPoId, costingAdapter and isCostingAdapterInitialized carry state from
 * the list view to the lines view and then to the save step.
 */
package com.bs.erp.pos.presentation.view

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.ProductEntity
import com.bs.erp.pos.presentation.adapter.CostingAdapter
import com.bs.erp.pos.presentation.adapter.PendingPoAdapter
import com.google.android.material.button.MaterialButton
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class CostingFragment : Fragment() {

    private lateinit var db: AppDatabase
    private lateinit var startDateEditText: EditText
    private lateinit var endDateEditText: EditText
    private lateinit var bulkCostEditText: EditText
    private lateinit var pendingPoRecyclerView: RecyclerView
    private lateinit var lineRecyclerView: RecyclerView
    private lateinit var saveCostsButton: MaterialButton
    private lateinit var costLayout: LinearLayout
    private lateinit var applyCostsButton: MaterialButton
    /**
     * -1 means no order is selected. onViewCreated uses it to pick between the pending list and
     * the lines view, and a successful save that stays on this screen resets it.
     */
    private var selectedPoId: Long = -1
    private lateinit var costingAdapter: CostingAdapter
    /**
     * Guards every use of the lateinit costingAdapter, because reading it before
     * loadPurchaseOrderLines assigns it throws UninitializedPropertyAccessException. It is set
     * only after the adapter is built and cleared again when a save returns to the list.
     */
    private var isCostingAdapterInitialized = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        db = AppDatabase.getDatabase(requireContext())
        // The -1 fallback applies only when there is no arguments bundle at all, since
        // Bundle.getLong returns 0 for a missing key.
        selectedPoId = arguments?.getLong("poId") ?: -1L
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_costing, container, false)

        // Each lookup stops at the first missing view, shows a toast naming it and returns the
        // inflated layout as it is.
        startDateEditText = view.findViewById(R.id.startDateEditText) ?: run {
            Toast.makeText(requireContext(), "Error: Start Date field not found", Toast.LENGTH_LONG).show()
            return view
        }
        endDateEditText = view.findViewById(R.id.endDateEditText) ?: run {
            Toast.makeText(requireContext(), "Error: End Date field not found", Toast.LENGTH_LONG).show()
            return view
        }
        bulkCostEditText = view.findViewById(R.id.bulkCostEditText) ?: run {
            Toast.makeText(requireContext(), "Error: Bulk Cost field not found", Toast.LENGTH_LONG).show()
            return view
        }
        pendingPoRecyclerView = view.findViewById(R.id.pendingPoRecyclerView) ?: run {
            Toast.makeText(requireContext(), "Error: Pending PO RecyclerView not found", Toast.LENGTH_LONG).show()
            return view
        }
        lineRecyclerView = view.findViewById(R.id.lineRecyclerView) ?: run {
            Toast.makeText(requireContext(), "Error: Line RecyclerView not found", Toast.LENGTH_LONG).show()
            return view
        }
        saveCostsButton = view.findViewById(R.id.saveCostsButton) ?: run {
            Toast.makeText(requireContext(), "Error: Save Costs button not found", Toast.LENGTH_LONG).show()
            return view
        }
        costLayout = view.findViewById(R.id.costLayout) ?: run {
            Toast.makeText(requireContext(), "Error: Cost Layout not found", Toast.LENGTH_LONG).show()
            return view
        }
        applyCostsButton = view.findViewById(R.id.applyCostsButton) ?: run {
            Toast.makeText(requireContext(), "Error: Apply Costs button not found", Toast.LENGTH_LONG).show()
            return view
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupDatePickers()
        setupRecyclerViews()
        setupApplyButton()
        setupSaveButton()

        // With no preselected order the user picks from the pending list; otherwise the lines of
        // the passed order load at once.
        if (selectedPoId == -1L) {
            loadPendingPurchaseOrders()
        } else {
            loadPurchaseOrderLines(selectedPoId)
        }
    }

    private fun setupDatePickers() {
        startDateEditText.setOnClickListener { showDatePicker(startDateEditText) }
        endDateEditText.setOnClickListener { showDatePicker(endDateEditText) }
    }

    private fun setupRecyclerViews() {
        pendingPoRecyclerView.layoutManager = LinearLayoutManager(context)
        lineRecyclerView.layoutManager = LinearLayoutManager(context)
    }

    private fun setupBulkCostInput() {
        bulkCostEditText.setOnEditorActionListener { _, actionId, _ ->
            applyBulkCost()
            true
        }
    }

    private fun setupApplyButton() {
        applyCostsButton.setOnClickListener { applyBulkCost() }
    }

    /**
     * One toast covers both failures. "abc" does not parse, so the elvis branch fires, and a valid
     * "150" entered before any order is opened hits the else branch. On success the adapter
     * spreads the amount and the input is cleared so it cannot be applied twice by accident.
     */
    private fun applyBulkCost() {
        bulkCostEditText.text.toString().toDoubleOrNull()?.let {
            if (isCostingAdapterInitialized) {
                costingAdapter.distributeBulkCost(it)
                bulkCostEditText.text.clear()
            } else {
                Toast.makeText(requireContext(), "Enter a valid bulk cost or select a PO", Toast.LENGTH_SHORT).show()
            }
        } ?: Toast.makeText(requireContext(), "Enter a valid bulk cost or select a PO", Toast.LENGTH_SHORT).show()
    }

    private fun setupSaveButton() {
        saveCostsButton.setOnClickListener { savePurchaseOrderCosts() }
    }

    /**
     * The dialog opens on today's date from Calendar.getInstance.
     */
    private fun showDatePicker(editText: EditText) {
        val calendar = Calendar.getInstance()
        DatePickerDialog(
            requireContext(),
            { _, year, month, dayOfMonth ->
                val date = "$year-${String.format("%02d", month + 1)}-${String.format("%02d", dayOfMonth)}"
                // DatePickerDialog reports a zero-based month, hence month + 1. Month and day are
                // zero-padded to two digits, giving the same yyyy-MM-dd form as the default bounds
                // in loadPendingPurchaseOrders.
                editText.setText(date)
                // The list reloads only once both ends of the range are set. Picking a date while
                // an order's lines are shown also switches the screen back to the pending list.
                if (startDateEditText.text.isNotEmpty() && endDateEditText.text.isNotEmpty()) {
                    loadPendingPurchaseOrders()
                }
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    private fun loadPendingPurchaseOrders() {
        lifecycleScope.launch {
            try {
                // A blank field falls back to a very wide bound, so an empty filter lists pending
                // orders of any date.
                val startDateStr = startDateEditText.text.toString().ifEmpty { "2000-01-01" }
                val endDateStr = endDateEditText.text.toString().ifEmpty { "9999-12-31" }

                val pendingPoIds = db.purchaseOrderDao().getPendingPurchaseOrders(
                    "Pending",
                    startDateStr,
                    endDateStr
                )

                withContext(Dispatchers.Main) {
                    // Tapping a row records the order as selected, so a later save knows which
                    // order's total to update, and then opens its lines.
                    pendingPoRecyclerView.adapter = PendingPoAdapter(pendingPoIds) {
                        selectedPoId = it.poId
                        loadPurchaseOrderLines(it.poId)
                    }
                    // The list view and the costing views are shown one at a time;
                    // loadPurchaseOrderLines applies the opposite visibility.
                    pendingPoRecyclerView.visibility = View.VISIBLE
                    lineRecyclerView.visibility = View.GONE
                    costLayout.visibility = View.GONE
                    saveCostsButton.visibility = View.GONE
                }
            } catch (e: Exception) {
                Timber.e(e, "Failed to load pending POs")
                withContext(Dispatchers.Main) {
                    Toast.makeText(requireContext(), "Failed to load pending purchase orders", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun loadPurchaseOrderLines(poId: Long) {
        lifecycleScope.launch {
            try {
                // Each line's product is fetched one by one. A null result is skipped, so products
                // can hold fewer entries than poLines.
                val poLines = db.purchaseOrderDao().getPurchaseOrderLines(poId)
                val products: MutableList<ProductEntity> = mutableListOf()
                poLines.forEach { line ->
                    db.productDao().getProductById(line.productId)?.let { products.add(it) }
                }

                withContext(Dispatchers.Main) {
                    // Any earlier adapter is replaced. The callback only logs the changed lines;
                    // costs are written to the database only by savePurchaseOrderCosts.
                    costingAdapter = CostingAdapter(poLines, products) {
                        Timber.d("Cost updated for PO ID: $poId, Lines: $it")
                    }
                    isCostingAdapterInitialized = true
                    lineRecyclerView.adapter = costingAdapter
                    pendingPoRecyclerView.visibility = View.GONE
                    lineRecyclerView.visibility = View.VISIBLE
                    costLayout.visibility = View.VISIBLE
                    saveCostsButton.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                Timber.e(e, "Failed to load PO lines")
                withContext(Dispatchers.Main) {
                    Toast.makeText(requireContext(), "Failed to load purchase order lines", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun savePurchaseOrderCosts() {
        lifecycleScope.launch {
            try {
                if (!isCostingAdapterInitialized) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(requireContext(), "No purchase order lines loaded", Toast.LENGTH_SHORT).show()
                    }
                    return@launch
                }

                val poDao = db.purchaseOrderDao()
                val productDao = db.productDao()
                // A line whose costing price is zero or negative counts as uncosted. It takes the
                // product's current price, or the line's own poPrice if the product is not found.
                // For example, a line at 0 whose product costs 12.5 is saved with 12.5.
                val updatedLines = costingAdapter.updatedLines.map { line ->
                    if (line.coastingPrice <= 0) {
                        val product = productDao.getProductById(line.productId)
                        val fallbackPrice = product?.price ?: line.poPrice
                        // The costing price and the price field after it both take the fallback price
                        line.copy(
                            line.component1(),
                            line.component2(),
                            line.component3(),
                            line.component4(),
                            line.component5(),
                            fallbackPrice,
                            fallbackPrice
                        )
                    } else {
                        line
                    }
                }
                // The lines are written before the total is computed, so the following query reads
                // the stored prices including fallbacks.
                poDao.updatePurchaseOrderLines(updatedLines)

                val lines = poDao.getPurchaseOrderLines(selectedPoId)
                // The total is rounded to two decimals through rint on hundredths. For example,
                // quantity 2 at 3.333 gives 6.666, which becomes 666.6, then 667, then 6.67. An
                // exact half rounds to even.
                val totalAmount = lines.sumOf { it.quantity * it.coastingPrice }
                    .let { Math.rint(it * 100) / 100 }
                // The order leaves the "Pending" status here, so the re-query below no longer
                // returns it.
                poDao.updatePurchaseOrderTotal(selectedPoId, totalAmount, "Costed")

                withContext(Dispatchers.Main) {
                    Toast.makeText(requireContext(), "Costs saved successfully", Toast.LENGTH_SHORT).show()
                    // Clearing the adapter and the bulk input stops the saved values from showing
                    // against the next order.
                    costingAdapter.clear()
                    bulkCostEditText.text?.clear()
                    // The same date filter as the list is re-run to see whether any pending orders
                    // remain.
                    val pendingPos = poDao.getPendingPurchaseOrders("Pending", startDateEditText.text.toString().ifEmpty { "2000-01-01" }, endDateEditText.text.toString().ifEmpty { "9999-12-31" })
                    if (pendingPos.isEmpty()) {
                        // With nothing left pending, the saved order's id is passed on. setPopUpTo
                        // with inclusive true removes this fragment from the back stack, so Back
                        // does not return to it.
                        findNavController().navigate(
                            R.id.action_costingFragment_to_mrrFragment,
                            Bundle().apply { putLong("poId", selectedPoId) },
                            NavOptions.Builder()
                                .setPopUpTo(R.id.costingFragment, true)
                                .build()
                        )
                    } else {
                        // Otherwise the selection and the adapter flag are reset before reloading,
                        // so apply and save refuse to act until another order is opened.
                        selectedPoId = -1
                        isCostingAdapterInitialized = false
                        loadPendingPurchaseOrders()
                    }
                }
            } catch (e: Exception) {
                // Any failure in lookup, update or navigation ends up here. Lines already written
                // by updatePurchaseOrderLines stay written.
                Timber.e(e, "Failed to save costs")
                withContext(Dispatchers.Main) {
                    Toast.makeText(requireContext(), "Failed to save costs", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
