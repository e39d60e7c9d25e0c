package com.bs.erp.pos.presentation.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.presentation.adapter.PendingMrrAdapter
import com.bs.erp.pos.data.entity.MaterialReceiptEntity
import com.google.android.material.button.MaterialButton
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlin.math.round
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Fragment to handle MRR operations.
 * Allows selection of a Costed Purchase Order (PO), confirms receipt,
 * saves the MRR, and updates product stock and prices
 * using the profit margin kept by Settings in the auth preferences.
 */
class MrrFragment : Fragment() {
    private lateinit var pendingMrrRecyclerView: RecyclerView
    lateinit var pendingMrrAdapter: PendingMrrAdapter
    lateinit var confirmReceiptButton: MaterialButton
    private lateinit var db: AppDatabase
    /**
     * -1 means no PO is selected; the confirm button is enabled only for any other value.
     */
    var selectedPoId: Long = -1L

    /**
     * Retrieves the profit margin from the auth SharedPreferences, where Settings saves it.
     * Ensures type safety by handling both Long and String values.
     * @return Profit margin as a Long, defaults to 0 if not set or invalid.
     */
    private fun getProfitMargin(): Long {
        val prefs = requireContext().getSharedPreferences("auth", Context.MODE_PRIVATE)
        return try {
            // getLong throws ClassCastException when the key holds a String, so the catch parses
            // it instead; "15" becomes 15, and text that is not a number becomes 0.
            prefs.getLong("profitMargin", 0L)
        } catch (e: ClassCastException) {
            // Fallback: Treat value as String if stored incorrectly
            val stringValue = prefs.getString("profitMargin", "0")
            stringValue?.let {
                try {
                    it.toLong()
                } catch (e: NumberFormatException) {
                    Timber.w(e, "Invalid profitMargin format in SharedPreferences: $it")
                    0L
                }
            } ?: 0L
        }
    }

    /**
     * Inflates the fragment layout and initializes the RecyclerView, Button, and database instance.
     * @param inflater LayoutInflater to inflate the view.
     * @param container Parent ViewGroup.
     * @param savedInstanceState Bundle with saved state.
     * @return The root view of the fragment.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_mrr, container, false)
        pendingMrrRecyclerView = view.findViewById(R.id.pendingMrrRecyclerView)
            ?: run {
                Toast.makeText(context, "Error: MRR RecyclerView not found", Toast.LENGTH_LONG).show()
                return view
            }
        confirmReceiptButton = view.findViewById(R.id.confirmReceiptButton)
            ?: run {
                Toast.makeText(context, "Error: Confirm Receipt button not found", Toast.LENGTH_LONG).show()
                return view
            }
        db = AppDatabase.getDatabase(requireContext())
        // The -1 default applies only when there are no arguments at all, because Bundle.getLong
        // returns 0 for a missing key.
        selectedPoId = arguments?.getLong("poId") ?: -1L
        return view
    }

    /**
     * Sets up the RecyclerView, adapter, and button click listener after the view is created.
     * @param view The fragment's root view.
     * @param savedInstanceState Bundle with saved state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pendingMrrRecyclerView.layoutManager = LinearLayoutManager(context)
        pendingMrrAdapter = PendingMrrAdapter(emptyList(), selectedPoId) { po ->
            selectedPoId = po.poId
            // Rebinds the same list with the new id so the adapter can mark the chosen row.
            pendingMrrAdapter.updateData(pendingMrrAdapter.purchaseOrders, selectedPoId)
            confirmReceiptButton.isEnabled = selectedPoId != -1L
            Toast.makeText(context, "Selected PO ID: ${po.poId}", Toast.LENGTH_SHORT).show()
        }
        pendingMrrRecyclerView.adapter = pendingMrrAdapter

        confirmReceiptButton.isEnabled = selectedPoId != -1L
        loadPendingMrr()

        confirmReceiptButton.setOnClickListener {
            val poId = selectedPoId
            if (poId == -1L) {
                Toast.makeText(requireContext(), "Please select a Purchase Order", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            saveMrr(poId)
        }
    }

    /**
     * Loads Costed Purchase Orders dated from 2000-01-01 up to tomorrow and updates the RecyclerView.
     * Disables the confirmReceiptButton if no POs are available or none is selected.
     */
    fun loadPendingMrr() {
        lifecycleScope.launch {
            try {
                val purchaseOrderDao = db.purchaseOrderDao()
                // Tomorrow is the upper bound so POs dated today are included; ISO yyyy-MM-dd
                // strings sort in date order.
                val currentDate = LocalDate.now().plusDays(1).format(DateTimeFormatter.ISO_LOCAL_DATE) // Include next day
                val pendingPos = purchaseOrderDao.getPendingPurchaseOrders("Costed", "2000-01-01", currentDate)

                withContext(Dispatchers.Main) {
                    pendingMrrAdapter.updateData(pendingPos, selectedPoId)
                    confirmReceiptButton.isEnabled = pendingPos.isNotEmpty() && selectedPoId != -1L
                }
            } catch (e: Exception) {
                Timber.e(e, "Failed to load Costed POs: ${e.message}")
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Error loading Costed POs", Toast.LENGTH_SHORT).show()
                    confirmReceiptButton.isEnabled = false
                }
            }
        }
    }

    /**
     * Saves the MRR record, updates PO total and status, and updates product stock and prices.
     * Uses the profit margin from the auth preferences to calculate retail price for the Product table.
     * Prevents duplicate MRR for the same PO.
     * @param poId The ID of the selected Purchase Order.
     */
    private fun saveMrr(poId: Long) {
        lifecycleScope.launch {
            try {
                val profitMargin = getProfitMargin()
                // A negative margin stops before any read or write of the receipt data.
                if (profitMargin < 0) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(requireContext(), "Invalid profit margin: Cannot be negative", Toast.LENGTH_SHORT)
                            .show()
                    }
                    return@launch
                }
                val purchaseOrderDao = db.purchaseOrderDao()
                val productDao = db.productDao()
                val materialReceiptDao = db.materialReceiptDao()

                // Check for existing MRR to prevent duplicates
                val existingMrr = materialReceiptDao.getMaterialReceiptByPoId(poId)
                if (existingMrr != null) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(requireContext(), "MRR already saved for this PO", Toast.LENGTH_SHORT).show()
                    }
                    return@launch
                }

                val receiptDate = LocalDate.now().format(DateTimeFormatter.ISO_LOCAL_DATE)
                // Only checks that the PO exists; the exception lands in the catch below, whose
                // toast shows its message.
                purchaseOrderDao.getPurchaseOrder(poId) ?: throw IllegalStateException("Purchase Order not found")
                val poLines = purchaseOrderDao.getPurchaseOrderLines(poId)
                // Throws before anything is written, so a PO without lines leaves no receipt
                // behind.
                if (poLines.isEmpty()) throw IllegalStateException("No purchase order lines found")

                // Rounds the total to two decimals: a sum of 1234.5678 becomes round(123456.78) /
                // 100 = 1234.57.
                val totalPrice = poLines.sumOf { it.quantity * it.coastingPrice }.let {
                    round(it * 100) / 100
                }
                materialReceiptDao.insertMaterialReceipt(
                    MaterialReceiptEntity(
                        poId = poId,
                        receivedDate = receiptDate,
                        receivedQuantity = poLines.sumOf { it.quantity },
                        notes = "Received in full"
                    )
                )

                purchaseOrderDao.updatePurchaseOrderTotal(poId, totalPrice, "MRR Ok")

                poLines.forEach { line ->
                    val product = productDao.getProductById(line.productId) ?: run {
                        // A missing product skips only this line; the other lines are still
                        // applied.
                        Timber.w("Product with ID ${line.productId} not found")
                        return@forEach
                    }

                    var adjustedPoPrice = line.poPrice
                    var adjustedMrrPrice = line.mrrPrice
                    // Retail price marks up the line's mrrPrice before any fallback, so a missing
                    // mrrPrice yields 0 or NaN here and newPrice falls back below. Dividing by
                    // 100.0 keeps the margin fractional: mrrPrice 200 with margin 15 gives 200 +
                    // 200 * 0.15 = 230.
                    val retailPrice = adjustedMrrPrice + (adjustedMrrPrice * (getProfitMargin() / 100.0))

                    // Use poPrice if valid, fallback to mrrPrice, baseCostPrice, or costPrice
                    val costPrice = when {
                        !adjustedPoPrice.isNaN() && adjustedPoPrice > 0 -> adjustedPoPrice
                        !adjustedMrrPrice.isNaN() && adjustedMrrPrice > 0 -> adjustedMrrPrice
                        product.baseCostPrice > 0 -> product.baseCostPrice
                        else -> product.costPrice
                    }
                    // Ensure mrrPrice is set to poPrice if missing
                    if (adjustedMrrPrice.isNaN() || adjustedMrrPrice <= 0) {
                        adjustedMrrPrice = when {
                            !adjustedPoPrice.isNaN() && adjustedPoPrice > 0 -> adjustedPoPrice
                            product.costPrice > 0 -> product.costPrice
                            else -> costPrice
                        }
                    }

                    // Keeps the current selling price when no positive retail price could be
                    // computed, and uses mrrPrice only when both are unusable.
                    val newPrice = when {
                        !retailPrice.isNaN() && retailPrice > 0 -> retailPrice
                        product.price > 0 -> product.price
                        else -> adjustedMrrPrice
                    }
                    val updatedProduct = product.copy(
                        stockQuantity = product.stockQuantity + line.quantity.toInt(),
                        costPrice = costPrice,
                        price = newPrice
                    )
                    productDao.update(updatedProduct)
                }

                withContext(Dispatchers.Main) {
                    Toast.makeText(requireContext(), "Stock and prices updated", Toast.LENGTH_SHORT).show()
                    // Clears the selection so the reload leaves the confirm button disabled until
                    // another PO is picked.
                    selectedPoId = -1L
                    loadPendingMrr()
                    if (pendingMrrAdapter.purchaseOrders.isEmpty()) {
                        // The popUpTo setting with inclusive true removes this screen from the
                        // back stack, so Back does not return to an empty MRR list.
                        findNavController().navigate(
                            R.id.costingFragment,
                            Bundle(),
                            NavOptions.Builder().setPopUpTo(R.id.mrrFragment, true).build()
                        )
                    }
                }
            } catch (e: Exception) {
                Timber.e(e, "Failed to save MRR: ${e.message}")
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
