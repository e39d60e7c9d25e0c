/*
 * Runs the point-of-sale screen. Typing a code or name, or picking a category, searches the
 * current shop's products. Picked products go into the cart adapter, and every cart or discount
 * change recomputes the totals shown. Saving first settles the customer (by phone, as walking, or
 * from the list) and any loyalty redeem. It then writes the order, its lines, the stock decrements
 * and the customer's points, and keeps the last order's number, lines, payable and discount. Those
 * saved values feed the print, share and payment-collection dialogs after the cart is cleared. The
 * companion's onSaveClicked reads the open collection dialog through collection. The binding lives
 * only from onCreateView to onDestroyView.
 */
package com.bs.erp.pos.presentation.view

import android.os.Bundle
import android.text.InputType
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bs.erp.common.db.AppDatabase
import android.content.Intent
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.FileProvider
import com.bs.erp.databinding.DialogCollectionPaymentBinding
import com.bs.erp.databinding.DialogCustomerListBinding
import com.bs.erp.pos.util.MemoPrintHelper
import com.bs.erp.pos.util.ReceiptData
import com.bs.erp.pos.util.ReceiptItem
import com.bs.erp.pos.utils.CollectionAccountHelper
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import java.io.File
import com.bs.erp.databinding.DialogCustomerSelectionBinding
import com.bs.erp.databinding.FragmentSalesBinding
import com.bs.erp.pos.data.entity.CustomerEntity
import com.bs.erp.pos.data.entity.OrderDetailEntity
import com.bs.erp.pos.data.entity.OrderMasterEntity
import com.bs.erp.pos.data.entity.ProductEntity
import com.bs.erp.pos.data.entity.toDomain
import com.bs.erp.pos.model.CartItem
import com.bs.erp.pos.model.Product
import com.bs.erp.pos.presentation.adapter.CartSalesAdapter
import com.bs.erp.pos.presentation.adapter.CustomerSelectionAdapter
import com.bs.erp.pos.presentation.adapter.ProductSearchAdapter
import com.bs.erp.pos.util.CompanyShopFilterHelper
import com.bs.erp.pos.util.LoyaltyCalculator
import com.bs.erp.pos.util.PermissionManager
import com.bs.erp.pos.util.ProductAccessManager
import com.bs.erp.pos.util.ShopSelectionManager
import com.bs.erp.pos.util.UnifiedPdfGenerator
import com.bs.erp.pos.utils.CurrencyUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlin.jvm.internal.Ref

/** The POS sale screen: pick products of the current shop into a cart, discount it, and save it as an order for a customer. */
@AndroidEntryPoint(Fragment::class)
class SalesFragment : Hilt_SalesFragment() {

    @Inject lateinit var permissionManager: PermissionManager
    /**
     * Asked afresh for the current shop by every search, save and receipt; no shop is cached in
     * the fragment.
     */
    @Inject lateinit var shopSelectionManager: ShopSelectionManager
    @Inject lateinit var productAccessManager: ProductAccessManager
    @Inject lateinit var unifiedPdfGenerator: UnifiedPdfGenerator

    private var _binding: FragmentSalesBinding? = null
    /**
     * Throws once onDestroyView has cleared _binding. Work that may finish late, such as
     * updateCartSummary and enableProductSearch, checks _binding first.
     */
    private val binding get() = _binding!!

    /**
     * Built in onViewCreated. All of its change callbacks end in updateCartSummary, so the totals
     * follow every quantity edit and removal.
     */
    lateinit var cartAdapter: CartSalesAdapter
    /**
     * Shared by reference with searchAdapter. search() clears and refills this list, then notifies
     * the adapter.
     */
    private val searchResults = mutableListOf<Product>()
    private lateinit var searchAdapter: ProductSearchAdapter
    /**
     * These getters read through binding, so they throw after the view is destroyed.
     */
    val productCodeInput: TextInputEditText get() = binding.productCodeInput
    val productSearchResults get() = binding.productSearchResults
    val addToCartButton: MaterialButton get() = binding.addToCartButton

    /**
     * Set by search() to the result whose code equals the code field, ignoring case. It enables
     * the add button, which asks for a quantity.
     */
    var selectedProduct: Product? = null
    /**
     * Chosen in the customer dialogs. It is read by saveOrder, the post-order options and the
     * receipts, and cleared only by clearCart.
     */
    var selectedCustomer: CustomerEntity? = null
    var lastScanAddProductId: Long = -1L
    var lastScanAddAtMs: Long = 0L
    /**
     * Passed to LoyaltyCalculator.snapshot when saving; clearCart resets it to 0.
     */
    var pendingLoyaltyRedeemPoints = 0.0
    /**
     * A fixed memo discount, used only while memoDiscountPercent is 0.
     */
    private var memoDiscount = 0.0
    /**
     * Wins over memoDiscount when above 0. For example, percent 10 with amount 50 on a net of 300
     * gives 30.
     */
    private var memoDiscountPercent = 0.0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSalesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Quantity edits write straight into the cart item, and removals go through the adapter;
        // every path then refreshes the totals.
        cartAdapter = CartSalesAdapter(mutableListOf(), { item, qty ->
            item.quantity = qty
            updateCartSummary()
        }, { item ->
            cartAdapter.removeItem(item)
            updateCartSummary()
        }, { updateCartSummary() })
        binding.cartRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.cartRecyclerView.adapter = cartAdapter
        // A tap adds one unit at once. The other callback asks for a quantity first.
        searchAdapter = ProductSearchAdapter(searchResults, { p -> addProduct(p, 1) }, { p -> askQuantity(p) })
        binding.productSearchResults.layoutManager = LinearLayoutManager(requireContext())
        binding.productSearchResults.adapter = searchAdapter

        // Each edit of the code or name field starts a new search with the trimmed text against
        // the current shop.
        binding.productCodeInput.doAfterTextChanged { search { shop -> searchProductsByCode(this, it.toString().trim(), shop) } }
        binding.productNameInput.doAfterTextChanged { search { shop -> searchProductByNameProducts(it.toString().trim(), shop) } }
        // Picking a category lists that category's products through the same search path.
        binding.categoryDropdown.setOnItemClickListener { parent, _, pos, _ ->
            val category = parent.getItemAtPosition(pos).toString()
            search { shop -> searchProductsByCategory(this, category, shop) }
        }
        // Done or Enter adds the typed code directly. Returning true consumes the key so nothing
        // else handles it.
        binding.productCodeInput.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                addTypedCode(); true
            } else false
        }
        // Stays disabled until a search finds a product whose code equals the typed code.
        binding.addToCartButton.isEnabled = false
        binding.addToCartButton.setOnClickListener { selectedProduct?.let { askQuantity(it) } }
        binding.clearCartButton.setOnClickListener { clearCart() }
        binding.changeShopButton.setOnClickListener { chooseShop() }
        binding.applyMemoDiscountAmountButton.setOnClickListener {
            // Setting a fixed amount clears the percent so the amount takes effect.
            memoDiscountPercent = 0.0
            // Unparsable input becomes 0 and negatives are raised to 0, for example "-20" gives 0.
            memoDiscount = binding.memoDiscountAmountInput.text.toString().toDoubleOrNull()?.coerceAtLeast(0.0) ?: 0.0
            updateCartSummary()
        }
        binding.applyMemoDiscountPercentButton.setOnClickListener {
            // Clamped to 0..100, so "150" gives 100. The fixed amount is kept but unused while the
            // percent is above 0.
            memoDiscountPercent = (binding.memoDiscountPercentInput.text.toString().toDoubleOrNull() ?: 0.0).coerceIn(0.0, 100.0)
            updateCartSummary()
        }
        binding.saveOrderButton.setOnClickListener { onSaveOrderClicked() }
        // Hidden until saveOrder makes it visible after a successful save.
        binding.printShareLayout.visibility = View.GONE
        binding.printMemoButton.setOnClickListener {
            // Prints the saved order's snapshot, not the cart, which is empty after saving.
            viewLifecycleOwner.lifecycleScope.launch { printPostOrderReceipt(lastOrderNumber, lastOrderCart, selectedCustomer?.phone.orEmpty()) }
        }
        binding.sharePdfButton.setOnClickListener {
            viewLifecycleOwner.lifecycleScope.launch { shareOrderReceipt(lastOrderNumber, lastOrderCart, selectedCustomer?.phone.orEmpty()) }
        }

        // Choosing a shop in the company/shop filter switches the sale's shop; a null shop id is
        // ignored.
        val filter = CompanyShopFilterHelper.fromParent(binding.companyShopFilter.root, false) { _, shopId ->
            shopId?.let { viewLifecycleOwner.lifecycleScope.launch { ShopSelectionTask(this@SalesFragment, it).run() } }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // When no shop is current, one is auto-selected. The filter is loaded with that shop's
            // company and id, and without any shop the search is not enabled.
            val shop = shopSelectionManager.getCurrentShop() ?: shopSelectionManager.autoSelectShop()
            filter.load(AppDatabase.getDatabase(requireContext()), shop?.companyId, shop?.id)
            if (shop != null) enableProductSearch() else binding.currentShopText.text = "No shop selected"
        }
        // The first call runs on the empty cart, so the save button starts disabled.
        updateCartSummary()
    }

    /** Shows the current shop and fills the category dropdown with its categories. */
    suspend fun enableProductSearch() {
        // Returns without change when no shop is current or the view was destroyed while the
        // caller waited.
        val shop = shopSelectionManager.getCurrentShop() ?: return
        if (_binding == null) return
        binding.currentShopText.text = shop.name
        binding.productInputCard.visibility = View.VISIBLE
        // Categories are read on the IO dispatcher, then fill the dropdown.
        val categories = withContext(Dispatchers.IO) { CategoryLoader(this@SalesFragment, shop).load() }
        binding.categoryDropdown.setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, categories))
    }

    /**
     * With no shop available only a toast is shown; otherwise the chosen shop goes through
     * ShopSelectionTask.
     */
    private fun chooseShop() = viewLifecycleOwner.lifecycleScope.launch {
        val shops = shopSelectionManager.getShopsForSelection()
        if (shops.isEmpty()) {
            Toast.makeText(requireContext(), "No shop available", Toast.LENGTH_SHORT).show()
            return@launch
        }
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Select shop")
            .setItems(shops.map { it.name }.toTypedArray()) { _, which ->
                viewLifecycleOwner.lifecycleScope.launch { ShopSelectionTask(this@SalesFragment, shops[which].id).run() }
            }
            .show()
    }

    /**
     * query runs on the IO dispatcher with the current shop and does nothing when there is none.
     * Results replace searchResults and are hidden when empty.
     */
    private fun search(query: suspend (com.bs.erp.pos.data.entity.ShopEntity) -> List<ProductEntity>) {
        viewLifecycleOwner.lifecycleScope.launch {
            val shop = shopSelectionManager.getCurrentShop() ?: return@launch
            val found = withContext(Dispatchers.IO) { query(shop) }.map { it.toDomain() }
            searchResults.clear()
            searchResults.addAll(found)
            searchAdapter.notifyDataSetChanged()
            binding.productSearchResults.visibility = if (found.isEmpty()) View.GONE else View.VISIBLE
            // The code field decides the selection even when the name or category started the
            // search. For example, with "a1" typed, a result coded "A1" becomes selectedProduct.
            val code = binding.productCodeInput.text.toString().trim()
            selectedProduct = found.firstOrNull { it.code.equals(code, ignoreCase = true) }
            binding.addToCartButton.isEnabled = selectedProduct != null
        }
    }

    /** Enter on the code field adds one unit of the product with exactly that code, or says it is unknown. */
    private fun addTypedCode() {
        // A blank code is ignored.
        val code = binding.productCodeInput.text.toString().trim()
        if (code.isEmpty()) return
        viewLifecycleOwner.lifecycleScope.launch {
            val shop = shopSelectionManager.getCurrentShop()
            // Only an exact code match, ignoring case, is added; partial matches from the search
            // are skipped. Without a current shop, product stays null and the "No product" toast
            // is shown.
            val product = shop?.let { s ->
                withContext(Dispatchers.IO) { searchProductsByCode(this@SalesFragment, code, s) }
                    .firstOrNull { it.code.equals(code, ignoreCase = true) }
            }
            if (product == null) {
                Toast.makeText(requireContext(), "No product with code $code", Toast.LENGTH_SHORT).show()
            } else {
                // Adds one unit.
                quickAddToCart(this@SalesFragment, false, product.toDomain(), 1, true)
            }
        }
    }

    /**
     * The quantity is passed to quickAddToCart unchanged.
     */
    private fun addProduct(product: Product, quantity: Int) {
        viewLifecycleOwner.lifecycleScope.launch { quickAddToCart(this@SalesFragment, false, product, quantity, true) }
    }

    /**
     * Starts at 1. Text that is not a number becomes quantity 0 when Add is tapped.
     */
    private fun askQuantity(product: Product) {
        val input = EditText(requireContext()).apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            setText("1")
        }
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("${product.name} (stock ${product.stockQuantity})")
            .setView(input)
            .setPositiveButton("Add") { _, _ -> addProduct(product, input.text.toString().toIntOrNull() ?: 0) }
            .setNegativeButton("Cancel", null)
            .show()
    }

    fun clearProductInputs() {
        binding.productCodeInput.setText("")
        binding.productNameInput.setText("")
        // false stops the cleared dropdown from filtering or opening its list.
        binding.categoryDropdown.setText("", false)
    }

    /**
     * Refreshes every line's totals before they are summed. The same list is returned, and each
     * total reading in this class goes through it.
     */
    private fun lineTotals(cart: List<CartItem>) = cart.onEach { it.updateTotal() }

    /**
     * Capped at the net amount. For example, net 200 with 10 percent gives 20, while a fixed 250
     * on net 200 gives 200.
     */
    private fun memoDiscountOn(net: Double) =
        (if (memoDiscountPercent > 0) net * memoDiscountPercent / 100 else memoDiscount).coerceAtMost(net)

    /**
     * Returns early once the view is gone. Net payable is net minus memo discount plus VAT; for
     * example, net 1000, memo 50 and VAT 75 show 1025. Loyalty redeem is not shown here and is
     * applied only by saveOrder.
     */
    fun updateCartSummary() {
        if (_binding == null) return
        val cart = lineTotals(cartAdapter.getCurrentCartItems())
        val gross = cart.sumOf { it.totalPrice }
        val lineDiscount = cart.sumOf { it.getTotalDiscountAmount() }
        val net = cart.sumOf { it.netAmount }
        val memo = memoDiscountOn(net)
        val vat = cart.sumOf { it.vatAmount }
        val c = getCurrency()
        binding.totalGrossText.text = "$c ${"%.2f".format(gross)}"
        binding.totalLineDiscountText.text = "$c ${"%.2f".format(lineDiscount)}"
        binding.totalMemoDiscountText.text = "$c ${"%.2f".format(memo)}"
        binding.memoDiscountTotalText.text = "$c ${"%.2f".format(memo)}"
        binding.totalDiscountText.text = "$c ${"%.2f".format(lineDiscount + memo)}"
        binding.totalVatText.text = "$c ${"%.2f".format(vat)}"
        binding.totalWithVatText.text = "$c ${"%.2f".format(net + vat)}"
        binding.netPayableText.text = "$c ${"%.2f".format(net - memo + vat)}"
        // Saving is possible only with at least one cart line.
        binding.saveOrderButton.isEnabled = cart.isNotEmpty()
    }

    /**
     * Resets discounts, pending redeem and customer together with the cart, so the next sale
     * starts clean. It touches binding, so it must run while the view exists.
     */
    fun clearCart() {
        cartAdapter.clearCart()
        memoDiscount = 0.0
        memoDiscountPercent = 0.0
        pendingLoyaltyRedeemPoints = 0.0
        selectedCustomer = null
        binding.memoDiscountAmountInput.setText("")
        binding.memoDiscountPercentInput.setText("")
        updateCartSummary()
    }

    fun getCurrency(): String = CurrencyUtils.getCurrencySymbol(requireContext())

    /**
     * An empty cart stops here before any customer dialog.
     */
    private fun onSaveOrderClicked() {
        if (cartAdapter.getCurrentCartItems().isEmpty()) {
            Toast.makeText(requireContext(), "Cart is empty", Toast.LENGTH_SHORT).show()
            return
        }
        val d = DialogCustomerSelectionBinding.inflate(layoutInflater)
        val dialog = MaterialAlertDialogBuilder(requireContext()).setView(d.root).create()
        // Continue is enabled only when walking is checked or a mobile number is typed. The
        // watcher and the checkbox listener below keep that rule.
        d.continueButton.isEnabled = false
        d.mobileInput.addTextChangedListener(SalesFragmentCustomerWatcher(d.walkingCustomerCheckbox, d.continueButton))
        d.walkingCustomerCheckbox.setOnCheckedChangeListener { _, checked ->
            d.mobileInput.isEnabled = !checked
            d.continueButton.isEnabled = checked || !d.mobileInput.text.isNullOrBlank()
        }
        d.cancelButton.setOnClickListener { dialog.dismiss() }
        d.selectExistingCustomerButton.setOnClickListener { dialog.dismiss(); showExistingCustomers() }
        d.continueButton.setOnClickListener {
            val mobile = d.mobileInput.text.toString().trim()
            val walking = d.walkingCustomerCheckbox.isChecked
            viewLifecycleOwner.lifecycleScope.launch {
                // A walking sale skips the phone lookup and always goes to createCustomer.
                val known = if (walking) null else AppDatabase.getDatabase(requireContext()).customerDao().getCustomerByPhone(mobile)
                // A known phone reuses that customer; otherwise createCustomer handles the new or
                // walking case.
                if (known != null) {
                    selectedCustomer = known
                    dialog.dismiss()
                    promptLoyaltyRedeemThenSave()
                } else {
                    createCustomer(walking, mobile, dialog)
                }
            }
        }
        dialog.show()
    }

    private fun showExistingCustomers() {
        val d = DialogCustomerListBinding.inflate(layoutInflater)
        val dialog = MaterialAlertDialogBuilder(requireContext()).setView(d.root).create()
        // The holder starts empty and is filled by loadExistingCustomers after the dialog opens.
        // The search watcher filters whatever it holds at that moment.
        val all = Ref.ObjectRef<List<CustomerEntity>>().apply { element = emptyList() }
        // Choosing a customer closes the list and goes on to the loyalty step.
        val adapter = CustomerSelectionAdapter { customer ->
            selectedCustomer = customer
            dialog.dismiss()
            promptLoyaltyRedeemThenSave()
        }
        d.customerList.layoutManager = LinearLayoutManager(requireContext())
        d.customerList.adapter = adapter
        d.customerSearchInput.addTextChangedListener(SalesFragmentExistingCustomerWatcher(adapter, all))
        d.cancelButton.setOnClickListener { dialog.dismiss() }
        dialog.show()
        viewLifecycleOwner.lifecycleScope.launch { loadExistingCustomers(all, adapter) }
    }

    fun populateCustomerAdapter(adapter: CustomerSelectionAdapter, customers: List<CustomerEntity>) =
        adapter.updateCustomers(customers)

    /** Offers the shop's redeem blocks the customer's points can pay for, then saves. */
    fun promptLoyaltyRedeemThenSave() = viewLifecycleOwner.lifecycleScope.launch {
        val shop = shopSelectionManager.getCurrentShop()
        val previous = selectedCustomer?.loyaltyPoints ?: 0.0
        // Blocks are offered only when the shop has loyalty enabled (1) and a customer is chosen.
        // Blocks up to the customer's points pass, with 0.0001 of slack, so 99.99995 points still
        // allow a block of 100.
        val blocks = if (shop?.loyaltyEnabled == 1 && selectedCustomer != null)
            LoyaltyCalculator.redeemBlocks(shop).filter { previous + 0.0001 >= it } else emptyList()
        promptLoyaltyRedeem(blocks, previous)
    }

    /** Saves the cart as an order with its lines, takes the sold quantities off stock and books the customer's points. */
    fun saveOrder() = viewLifecycleOwner.lifecycleScope.launch {
        // Any exception, including the missing-shop one below, goes to saveOrderError. The cart is
        // then kept because clearCart is never reached.
        try {
            val shop = shopSelectionManager.getCurrentShop() ?: throw IllegalStateException("No shop selected")
            val cart = lineTotals(cartAdapter.getCurrentCartItems())
            val customer = selectedCustomer
            // Same net and memo formula as the summary, so the saved totals match what was
            // displayed.
            val net = cart.sumOf { it.netAmount }
            val memo = memoDiscountOn(net)
            val vat = cart.sumOf { it.vatAmount }
            // The amount eligible for loyalty is the net after the memo discount.
            val loyalty = LoyaltyCalculator.snapshot(shop, customer != null, customer?.loyaltyPoints ?: 0.0, cart,
                pendingLoyaltyRedeemPoints, net - memo)
            // Example: net 1000, memo 50 and redeem 20 give payable 930; with VAT 75, totalWithVat
            // is 1005.
            val payable = net - memo - loyalty.redeemAmount
            val now = Date()
            // Order number is "ORD-" plus the local time down to the millisecond as 17 digits. Two
            // saves in the same millisecond would get the same number.
            val orderNumber = "ORD-" + SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(now)
            val prefs = requireContext().getSharedPreferences("auth", android.content.Context.MODE_PRIVATE)
            // totalDiscount adds line discounts, memo and loyalty redeem. salesmanId falls back to
            // 0 when "current_user_id" is absent from the "auth" preferences.
            val master = OrderMasterEntity(
                orderNumber = orderNumber, customerId = customer?.id?.toInt(), customerName = customer?.name,
                customerPhone = customer?.phone, subtotal = cart.sumOf { it.totalPrice },
                lineDiscountTotal = cart.sumOf { it.getTotalDiscountAmount() }, lineDiscountAmount = cart.sumOf { it.getTotalDiscountAmount() },
                memoDiscountPercent = memoDiscountPercent, memoDiscountAmount = memo,
                totalDiscount = cart.sumOf { it.getTotalDiscountAmount() } + memo + loyalty.redeemAmount,
                totalAmount = net, netPayableAmount = payable, totalVatAmount = vat, totalWithVat = payable + vat,
                orderDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now), shopId = shop.id,
                salesmanId = prefs.getLong("current_user_id", 0L).toInt(), clientOrderId = java.util.UUID.randomUUID().toString(),
                loyaltyEligibleAmount = loyalty.eligibleAmount, loyaltyPointsEarned = loyalty.todayPoints,
                loyaltyPointsPrevious = loyalty.previousPoints, loyaltyPointsRedeemed = loyalty.redeemedPoints,
                loyaltyRedeemAmount = loyalty.redeemAmount
            )
            withContext(Dispatchers.IO) {
                val db = AppDatabase.getDatabase(requireContext())
                // The new master row id links each detail line below.
                val masterId = db.orderMasterDao().insert(master).toInt()
                for (item in cart) {
                    // The stored product supplies the cost price, 0 when it is missing, and is the
                    // row whose stock is reduced.
                    val product = db.productDao().getProductById(item.product.id)
                    db.orderDetailDao().insert(OrderDetailEntity(
                        orderMasterId = masterId, productId = item.product.id.toInt(), productCode = item.product.code,
                        productName = item.product.name, categoryName = item.product.categoryName, quantity = item.quantity,
                        unitPrice = item.unitPrice, unitCostPrice = product?.costPrice ?: 0.0,
                        lineDiscountPercent = item.discountPercent, lineDiscountAmount = item.discountAmount,
                        lineTotal = item.totalPrice, lineNetAmount = item.netAmount, isVatAble = item.product.isVatAble,
                        vatPercentage = item.vatPercentage, vatAmount = item.vatAmount, lineTotalWithVat = item.totalWithVat
                    ))
                    // Stock never goes below 0, so stock 3 with 5 sold becomes 0. synced = 0 marks
                    // the row as changed.
                    product?.let { db.productDao().update(it.copy(stockQuantity = (it.stockQuantity - item.quantity).coerceAtLeast(0), synced = 0)) }
                }
                // New balance is previous minus redeemed plus earned points. For example, 120 -
                // 100 + 8 gives 28.
                if (customer != null && loyalty.show) {
                    db.customerDao().updateLoyaltyPoints(customer.id, loyalty.previousPoints - loyalty.redeemedPoints + loyalty.todayPoints)
                }
            }
            // These values outlive the cleared cart and feed printing, sharing, receipts and
            // collection.
            lastOrderNumber = orderNumber
            // Copies the list, so clearing the adapter leaves this snapshot intact.
            lastOrderCart = ArrayList(cart)
            // The amount due after VAT; the collection dialog prefills it and onSaveClicked caps
            // payments at it.
            lastOrderPayable = payable + vat
            // Memo plus loyalty redeem, which buildReceiptData subtracts to reach the receipt
            // total.
            lastOrderMemoDiscount = memo + loyalty.redeemAmount
            // Only the cart is cleared. The customer and memo discount stay until clearCart, so
            // the post-save dialogs can still read them.
            cartAdapter.clearCart()
            updateCartSummary()
            binding.printShareLayout.visibility = View.VISIBLE
            saveOrderSuccess(this@SalesFragment, orderNumber)
        } catch (e: Exception) {
            // Also reached when the view is destroyed mid-save and binding throws.
            saveOrderError(this@SalesFragment, e)
        }
    }

    private var lastOrderNumber = ""
    private var lastOrderCart = ArrayList<CartItem>()
    private var lastOrderPayable = 0.0
    private var lastOrderMemoDiscount = 0.0

    /** After a save: collect payment into an account, print or share the memo, or start a new sale. */
    fun showPostOrderOptions(orderNumber: String) {
        // The phone is read once, when the options open.
        val phone = selectedCustomer?.phone.orEmpty()
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Order $orderNumber")
            .setItems(arrayOf("Collect payment", "Print memo", "Share PDF", "New sale")) { _, which ->
                when (which) {
                    // Index 0 collects, 1 prints, 2 shares, and any other index starts a new sale.
                    0 -> showCollectionDialog(orderNumber)
                    1 -> viewLifecycleOwner.lifecycleScope.launch { printPostOrderReceipt(orderNumber, lastOrderCart, phone) }
                    2 -> viewLifecycleOwner.lifecycleScope.launch { shareOrderReceipt(orderNumber, lastOrderCart, phone) }
                    else -> clearCart()
                }
            }
            .show()
    }

    /**
     * The open collection dialog and its binding. It is replaced each time the dialog opens, and
     * onSaveClicked does nothing while it is null.
     */
    private var collection: Pair<AlertDialog, DialogCollectionPaymentBinding>? = null

    /** The payment form for a saved order: amount due, amount received (change worked out), method, account. */
    private fun showCollectionDialog(orderNumber: String) {
        val d = DialogCollectionPaymentBinding.inflate(layoutInflater)
        val dialog = MaterialAlertDialogBuilder(requireContext()).setTitle("Collect payment – $orderNumber").setView(d.root).create()
        collection = dialog to d
        d.customerNameEdit.setText(selectedCustomer?.name.orEmpty())
        // Placeholder phones starting with "WALKING_" are left out of the form.
        d.customerPhoneEdit.setText(selectedCustomer?.phone?.takeUnless { it.startsWith("WALKING_") }.orEmpty())
        val names = ArrayAdapter<String>(requireContext(), android.R.layout.simple_dropdown_item_1line, ArrayList())
        d.customerNameEdit.setAdapter(names)
        d.customerNameEdit.setOnItemClickListener { _, _, pos, _ ->
            viewLifecycleOwner.lifecycleScope.launch {
                // Choosing a name loads that customer as selectedCustomer and fills in the phone.
                loadSelectedCustomer(names.getItem(pos).orEmpty())
                d.customerPhoneEdit.setText(selectedCustomer?.phone.orEmpty())
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Names of all customers load on the IO dispatcher into the autocomplete; nameless
            // ones are dropped.
            updateCustomerAdapter(names, withContext(Dispatchers.IO) { loadCustomers() }.mapNotNull { it.name }.toMutableList())
        }
        d.paymentMethodSpinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, PAYMENT_METHODS)
        d.amountEdit.setText("%.2f".format(Locale.US, lastOrderPayable))
        d.receivedAmountEdit.setText("%.2f".format(Locale.US, lastOrderPayable))
        val watcher = SalesFragmentChangeWatcher(d.amountEdit, d.receivedAmountEdit, d.changeAmountEdit)
        d.amountEdit.addTextChangedListener(watcher)
        d.receivedAmountEdit.addTextChangedListener(watcher)
        // Amount and received start equal, so the change shows 0.00 at first.
        recalcChange(d.amountEdit, d.receivedAmountEdit, d.changeAmountEdit)
        d.collectButton.setOnClickListener(SalesFragmentClickListener(d.customerNameEdit, d.customerPhoneEdit, d.customerPhoneEdit, d.paymentMethodSpinner,
            d.amountEdit, d.referenceEdit, this, d.notesEdit, orderNumber))
        d.printButton.setOnClickListener {
            // Prints from the current form values. An empty amount counts as 0.
            PrinterConnectionDialogAction(this, orderNumber, d.customerNameEdit.text.toString(), d.customerPhoneEdit.text.toString(),
                d.amountEdit.text.toString().toDoubleOrNull() ?: 0.0, d.paymentMethodSpinner.selectedItem.toString(),
                d.referenceEdit.text.toString(), d.notesEdit.text.toString()).run()
        }
        d.cancelButton.setOnClickListener { dialog.dismiss() }
        dialog.show()
        // The account spinner is filled after the dialog is shown.
        viewLifecycleOwner.lifecycleScope.launch { showCollectionDialogTask(d.accountSpinner) }
    }

    fun showReceiptAfterPayment(
        orderNumber: String, customerName: String, customerPhone: String, dueAmount: Double, received: Double?,
        change: Double, cartItems: ArrayList<CartItem>, paymentMethod: String, reference: String, notes: String
    ) {
        // Change is formatted in the default locale here, unlike the collection form.
        Toast.makeText(requireContext(), "Payment collected. Change: ${getCurrency()} ${"%.2f".format(change)}", Toast.LENGTH_SHORT).show()
        // Received may be null when the field was left blank.
        promptPrintAfterCollection(orderNumber, customerName, customerPhone, dueAmount, received, change, paymentMethod, reference, notes, cartItems)
    }

    fun promptPrintAfterCollection(
        orderNumber: String, customerName: String, customerPhone: String, amount: Double, received: Double?,
        change: Double, paymentMethod: String, reference: String, notes: String, cartSnapshot: ArrayList<CartItem>
    ) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Print receipt?")
            .setPositiveButton("Print") { _, _ ->
                viewLifecycleOwner.lifecycleScope.launch {
                    try {
                        // A null received amount prints as the full amount.
                        printAfterCollection(orderNumber, cartSnapshot, customerName, customerPhone, received ?: amount, amount, change, paymentMethod)
                    } catch (e: Exception) {
                        PrintCollectionErrorToast(this@SalesFragment, e).run()
                    }
                }
            }
            .setNegativeButton("Skip") { _, _ -> clearCart() }
            .show()
    }

    /** The memo of the order with what is being collected, before the payment is saved. */
    fun showPrinterConnectionDialog(
        orderNumber: String, customerName: String, customerPhone: String, amount: Double,
        paymentMethod: String, reference: String, notes: String
    ) {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // The memo uses the saved order's lines, with the amount as both received and
                // applied and zero change.
                buildAndShowReceipt(orderNumber, lastOrderCart, customerName, customerPhone, amount, amount, 0.0, paymentMethod)
            } catch (e: Exception) {
                PrinterCheckErrorToast(this@SalesFragment, e).run()
            }
        }
    }

    fun showReceiptPrinterDialog(data: ReceiptData?) {
        // A null receipt gets only a toast.
        if (data == null) {
            Toast.makeText(requireContext(), "Nothing to print", Toast.LENGTH_SHORT).show()
            return
        }
        MemoPrintHelper(this).showPrintShareDialog(data)
    }

    fun showShareOptionsDialog(data: ReceiptData) {
        // Choice 1 builds the 80mm thermal layout; choice 0 builds A4.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Share memo")
            .setItems(arrayOf("A4 (PDF)", "POS 80mm (PDF)")) { _, which -> sharePdf(data, thermal = which == 1) }
            .show()
    }

    private fun sharePdf(data: ReceiptData, thermal: Boolean) = viewLifecycleOwner.lifecycleScope.launch {
        // Named after the invoice number, so sharing the same order again overwrites the earlier
        // file.
        val file = File(requireContext().getExternalFilesDir(null), "Sales_Memo_${data.invoiceNumber}.pdf")
        // Building the PDF runs on the IO dispatcher; a false result stops before anything is
        // shared.
        if (!withContext(Dispatchers.IO) { ShareReceiptPdfOk(data, thermal, file) }) {
            Toast.makeText(requireContext(), "Could not build PDF to share.", Toast.LENGTH_SHORT).show()
            return@launch
        }
        // FileProvider only serves this file if a provider with this authority is declared.
        val uri = FileProvider.getUriForFile(requireContext(), "${requireContext().packageName}.fileprovider", file)
        val share = Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(share, "Share memo"))
        // Runs right after the chooser is started.
        shareAndDeleteFile(file)
    }

    /** The receipt of [cartItems]: the shop and its company, the lines, the order's discounts and what was paid. */
    suspend fun buildReceiptData(
        orderNumber: String, cartItems: List<CartItem>, customerName: String?, customerPhone: String?,
        amountReceived: Double, totalAmount: Double, changeDue: Double, isPaid: Boolean, paymentMethod: String?
    ): ReceiptData {
        val shop = shopSelectionManager.getCurrentShop()
        // Without a shop, company id -1 is used and the company fields may be null.
        val company = CompanyLoader(this, shop?.companyId ?: -1L).load()
        val now = Date()
        // Totals come from the given lines, but the memo part comes from lastOrderMemoDiscount.
        // For example, net 1000, memo 70 and VAT 75 give grand total 1005, which equals
        // saveOrder's lastOrderPayable for the same order.
        val net = cartItems.sumOf { it.netAmount }
        val vat = cartItems.sumOf { it.vatAmount }
        return ReceiptData(
            companyName = company?.companyName, companyAddress = company?.address, companyPhone = company?.phone,
            companyLogoUrl = company?.logoUrl, shopName = shop?.name, shopAddress = shop?.address, shopMobile = shop?.mobile,
            invoiceNumber = orderNumber, date = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now),
            time = SimpleDateFormat("HH:mm", Locale.US).format(now), salesman = null,
            customerName = customerName, customerPhone = customerPhone, currency = getCurrency(),
            items = cartItems.map { ReceiptItem(it.product.name, it.quantity, it.unitPrice, it.netAmount) },
            subtotal = cartItems.sumOf { it.totalPrice },
            totalDiscount = cartItems.sumOf { it.getTotalDiscountAmount() } + lastOrderMemoDiscount,
            vatAmount = vat, vatPercent = 0.0, grandTotal = net - lastOrderMemoDiscount + vat,
            received = amountReceived, applied = totalAmount, change = changeDue, hasSettlement = isPaid, paymentMethod = paymentMethod
        )
    }

    /** The memo right after saving, before any payment: [paidAmount] stands as both received and applied. */
    suspend fun buildReceiptData(
        orderNo: String, cart: List<CartItem>, customerName: String?, customerPhone: String?,
        paidAmount: Double, calculatedDueAmount: Double, totalDiscount: Double, useSumFallback: Boolean
    ): ReceiptData = buildReceiptData(orderNo, cart, customerName, customerPhone, paidAmount, paidAmount, 0.0,
        paidAmount > 0 && calculatedDueAmount <= 0, null)

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding; later binding reads throw until the next onCreateView.
        _binding = null
    }

    companion object {
        /**
         * The order here is the order shown in the payment method spinner.
         */
        private val PAYMENT_METHODS = listOf("CASH", "CARD", "UPI", "CHEQUE", "BANK_TRANSFER")

        /** Collect tapped: a positive amount into a chosen account is saved as the customer's payment for the order. */
        fun onSaveClicked(
            autoCompleteField: MaterialAutoCompleteTextView, nameInput: TextInputEditText, phoneInput: TextInputEditText,
            paymentSpinner: AppCompatSpinner, amountInput: TextInputEditText, referenceInput: TextInputEditText,
            fragment: SalesFragment, notesInput: TextInputEditText, orderNumber: String, v: View
        ) {
            // Without an open collection dialog, the tap is ignored.
            val (dialog, d) = fragment.collection ?: return
            val amount = amountInput.text.toString().toDoubleOrNull() ?: 0.0
            val received = d.receivedAmountEdit.text.toString().toDoubleOrNull()
            // The account currently picked in the dialog's account spinner; null blocks the
            // payment below.
            val account = CollectionAccountHelper.selectedAccount(d.accountSpinner)
            // The first failing rule is reported. The amount may exceed the due by at most 0.005,
            // so on a due of 100, 100.004 passes and 100.01 fails.
            val error = when {
                amount <= 0 -> "Enter an amount greater than 0"
                amount > fragment.lastOrderPayable + 0.005 -> "Amount is more than the order's due"
                // A blank received field is null and skips this check.
                received != null && received + 0.005 < amount -> "Received is less than the amount"
                account == null -> "Select an account"
                else -> null
            }
            if (error != null) {
                Toast.makeText(v.context, error, Toast.LENGTH_SHORT).show()
                return
            }
            // The autocomplete name wins when it is not blank.
            val name = autoCompleteField.text.toString().ifBlank { nameInput.text.toString() }
            val applied = Ref.ObjectRef<Double>().apply { element = amount }
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                // Change is received minus amount, never below 0. For example, 150 received on 120
                // gives 30, and a blank received gives 0. account is non-null here because the
                // checks above returned when it was null.
                fragment.saveCollection(name, phoneInput.text.toString(), applied, paymentSpinner.selectedItem.toString(),
                    referenceInput.text.toString(), orderNumber, notesInput.text.toString(), account!!, dialog,
                    ((received ?: amount) - amount).coerceAtLeast(0.0), received, fragment.lastOrderCart)
            }
        }
    }
}

/** Change is what was received above the amount, never below zero. */
fun recalcChange(amountEditText: TextInputEditText, receivedAmountEditText: TextInputEditText, changeAmountEditText: TextInputEditText) {
    val amount = amountEditText.text.toString().toDoubleOrNull() ?: 0.0
    val received = receivedAmountEditText.text.toString().toDoubleOrNull() ?: 0.0
    // Example: amount 120 with 100 received shows 0.00, and 150 received shows 30.00. Unparsable
    // fields count as 0.
    changeAmountEditText.setText(String.format(Locale.US, "%.2f", (received - amount).coerceAtLeast(0.0)))
}

/** Shows the customers whose name, phone or email holds [query]. */
fun applyCustomerFilter(adapter: CustomerSelectionAdapter, allCustomers: Ref.ObjectRef<List<CustomerEntity>>, query: String) {
    val q = query.trim()
    // A blank query shows everyone. Name and email match ignoring case, while phone must contain
    // the query as typed.
    adapter.updateCustomers(allCustomers.element.filter {
        q.isEmpty() || it.name.orEmpty().contains(q, true) || it.phone.contains(q) || it.email.orEmpty().contains(q, true)
    })
}
