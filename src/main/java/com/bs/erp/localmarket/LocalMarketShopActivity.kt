/*
 * Shows one shop's products, lets the user put quantities into the shared LocalMarketCart, review
 * that cart in a dialog, and send it as an order. onCreate reads the shop from intent extras and
 * stores it in the cart. It then wires the product adapter, the search box and the chips, and
 * loads the products off the main thread. The loaded list is kept in allProducts, and the chosen
 * category chip and the search text filter it before it reaches the adapter. LocalMarketCart is
 * the state shared by the product rows, the cart bar and the cart dialog, so after each cart
 * change the bar is refreshed and the product list redrawn. Both network calls need a session
 * (usname and plntId); without one, the activity finishes.
 */
package com.bs.erp.localmarket

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.MyApp
import com.bs.erp.R
import com.bs.erp.access.OnlinePoOrderActionResponse
import com.bs.erp.access.OnlinePoProductDto
import com.bs.erp.access.OnlinePoProductsResponse
import com.bs.erp.access.OnlinePoShopDto
import com.bs.erp.chat.ChatLauncher
import com.bs.erp.common.User
import com.bs.erp.common.extension.callPhoneNumber
import com.bs.erp.databinding.ActivityLocalMarketShopBinding
import com.bs.erp.localmarket.adapter.LocalMarketCartLineAdapter
import com.bs.erp.pos.presentation.adapter.OnlinePoProductPickAdapter
import com.google.android.material.chip.Chip
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LocalMarketShopActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLocalMarketShopBinding
    private lateinit var productAdapter: OnlinePoProductPickAdapter
    private val currentUser by lazy { User.getInstance(MyApp.appContext) }
    private val gson = Gson()

    /**
     * Unfiltered products from the last load; each filter pass starts from this list.
     */
    private var allProducts: List<OnlinePoProductDto> = emptyList()
    /**
     * Either the literal "All" or a category label, compared ignoring case; survives chip rebuilds
     * after a reload.
     */
    private var selectedProductCategory = "All"
    /**
     * Values from the intent; callShop and chatShop prefer these and fall back to the cart's
     * stored shop when they are blank.
     */
    private var shopMobile: String? = null
    private var fcmReceiverId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLocalMarketShopBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val shopId = intent.getLongExtra(EXTRA_SHOP_ID, 0L)
        val shopName = intent.getStringExtra(EXTRA_SHOP_NAME).orEmpty()
        val shopType = intent.getStringExtra(EXTRA_SHOP_TYPE)
        val shopCategory = intent.getStringExtra(EXTRA_SHOP_CATEGORY)
        shopMobile = intent.getStringExtra(EXTRA_SHOP_MOBILE)
        fcmReceiverId = intent.getStringExtra(EXTRA_FCM_RECEIVER)
        val shopAddress = intent.getStringExtra(EXTRA_SHOP_ADDRESS)

        // A missing extra defaults to 0, so an absent or invalid shop id closes the screen before
        // anything is loaded.
        if (shopId <= 0) {
            Toast.makeText(this, "Invalid shop", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // Reuses the cart's stored shop only when its id matches, so returning to the same shop
        // keeps that stored object; otherwise a shop is built from the extras.
        val shop = LocalMarketCart.getShop()?.takeIf { it.id == shopId } ?: OnlinePoShopDto(
            id = shopId,
            name = shopName,
            type = shopType,
            category = shopCategory,
            address = shopAddress,
            mobile = shopMobile,
            fcmReceiverId = fcmReceiverId,
        )
        LocalMarketCart.setShop(shop)

        binding.tvShopTitle.text = shopName.ifBlank { "Shop" }
        // Joins whichever of type and category are present, e.g. "Grocery" and null gives
        // "Grocery"; if both are null the empty result falls back to the string resource.
        binding.tvShopSubtitle.text = listOfNotNull(shopType, shopCategory).joinToString(" · ")
            .ifBlank { getString(R.string.local_market_subtitle) }

        binding.btnBack.setOnClickListener { finish() }
        binding.btnCall.setOnClickListener { callShop() }
        binding.btnChat.setOnClickListener { chatShop() }
        binding.btnViewCart.setOnClickListener { showCartDialog() }

        // The adapter reads quantities from the cart and writes changes straight back to it, so
        // the cart, not the adapter, holds quantities.
        productAdapter = OnlinePoProductPickAdapter(
            qtyOf = { productId -> LocalMarketCart.qtyOf(productId) },
            onQtyChange = { product, qty ->
                LocalMarketCart.setQty(product, qty)
                refreshCartBar()
            },
            formatPrice = { amount -> LocalMarketMoney.format(this, amount) },
        )
        binding.rvProducts.layoutManager = LinearLayoutManager(this)
        binding.rvProducts.adapter = productAdapter

        // Filters on every edit, and again when the keyboard's search action is pressed; consuming
        // that action returns true.
        binding.etProductSearch.addTextChangedListener(simpleWatcher { applyProductFilters() })
        binding.etProductSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                applyProductFilters()
                true
            } else {
                false
            }
        }

        // Puts a lone "All" chip in place before the load finishes; rebuildProductCategoryChips
        // replaces it later.
        addProductCategoryChip("All", selected = true)
        loadProducts(shopId)
        refreshCartBar()
    }

    private fun loadProducts(shopId: Long) {
        // session() shows a toast and finishes the activity when the user is not logged in, so no
        // load starts.
        val session = session() ?: return
        showLoading(true)
        lifecycleScope.launch {
            // Parsing and the call run on the IO dispatcher; the UI updates below run back on the
            // main thread.
            val response = withContext(Dispatchers.IO) {
                // Any thrown error or null body leaves response null, which shows an error toast
                // and an empty product list.
                runCatching {
                    val (usname, plntId) = session
                    val productsJson = LmProduct(usname = usname, plntId = plntId, shopId = shopId).executeLmApi()
                    productsJson?.toString()?.let { Gson().fromJson(it, OnlinePoProductsResponse::class.java) }
                }.getOrNull()
            }
            showLoading(false)
            if (response == null) {
                Toast.makeText(
                    this@LocalMarketShopActivity,
                    "Could not load products. Please try again.",
                    Toast.LENGTH_LONG,
                ).show()
            }
            // On failure this sets an empty list, so the chips shrink to "All" and the empty label
            // shows.
            allProducts = response?.data?.products.orEmpty()
            // A shop object returned by the server replaces the one built from the extras.
            response?.data?.shop?.let { LocalMarketCart.setShop(it) }
            rebuildProductCategoryChips()
            applyProductFilters()
            if (allProducts.isEmpty()) {
                binding.tvEmpty.visibility = View.VISIBLE
            }
        }
    }

    private fun rebuildProductCategoryChips() {
        // Category names are trimmed, blanks dropped, de-duplicated ignoring case (the first
        // spelling wins) and sorted. For example, "Snacks", "drinks " and "Drinks" give "Snacks"
        // and "drinks".
        val fromLive = allProducts.mapNotNull { it.categoryName?.trim() }.filter { it.isNotBlank() }
        val categories = fromLive
            .distinctBy { it.lowercase() }
            .sorted()

        binding.chipProductCategories.removeAllViews()
        // The current selection is kept across rebuilds by re-checking the chip whose label
        // matches it.
        addProductCategoryChip("All", selected = selectedProductCategory == "All")
        categories.forEach { category ->
            addProductCategoryChip(category, selected = category.equals(selectedProductCategory, ignoreCase = true))
        }
    }

    /**
     * Clicking a chip only records its label and refilters; the search text is left as it is.
     */
    private fun addProductCategoryChip(label: String, selected: Boolean = false) {
        val chip = Chip(this).apply {
            text = label
            isCheckable = true
            isChecked = selected
            setOnClickListener {
                selectedProductCategory = label
                applyProductFilters()
            }
        }
        binding.chipProductCategories.addView(chip)
    }

    private fun applyProductFilters() {
        val query = binding.etProductSearch.text?.toString()?.trim().orEmpty()
        // A product is kept only when it passes both the category test and the text test. Text
        // matches name, code or category, ignoring case: "tea" matches a product named "Green
        // Tea".
        val filtered = allProducts.filter { product ->
            val categoryMatch = selectedProductCategory == "All" ||
                product.categoryName.equals(selectedProductCategory, ignoreCase = true)
            val searchMatch = query.isBlank() ||
                product.name.contains(query, ignoreCase = true) ||
                product.code.contains(query, ignoreCase = true) ||
                (product.categoryName ?: "").contains(query, ignoreCase = true)
            categoryMatch && searchMatch
        }.map { product ->
            // Whenever a retail price is set, it replaces the wholesale price.
            if (product.price > 0 && product.wholesalePrice != product.price) {
                product.copy(wholesalePrice = product.price)
            } else if (product.wholesalePrice <= 0 && product.price > 0) {
                product.copy(wholesalePrice = product.price)
            } else {
                product
            }
        }
        productAdapter.submit(filtered)
        binding.tvEmpty.visibility =
            if (filtered.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun refreshCartBar() {
        // The bar stays hidden while itemCount() is zero or less; otherwise it shows both cart
        // counts and the formatted total.
        val items = LocalMarketCart.itemCount()
        if (items <= 0) {
            binding.cartBar.visibility = View.GONE
            return
        }
        binding.cartBar.visibility = View.VISIBLE
        binding.tvCartSummary.text = "$items item(s) · ${LocalMarketCart.lineCount()} line(s)"
        binding.tvCartTotal.text = "Total: ${LocalMarketMoney.format(this, LocalMarketCart.total())}"
    }

    private fun showCartDialog() {
        // The dialog is never built for an empty cart.
        if (LocalMarketCart.isEmpty()) {
            Toast.makeText(this, "Cart is empty", Toast.LENGTH_SHORT).show()
            return
        }

        val view = LayoutInflater.from(this).inflate(R.layout.dialog_local_market_cart, null)
        val rvCart = view.findViewById<RecyclerView>(R.id.rvCart)
        val etNotes = view.findViewById<EditText>(R.id.etNotes)
        val tvTotal = view.findViewById<TextView>(R.id.tvDialogTotal)

        // Removing a line re-submits the remaining entries, updates the dialog total and the cart
        // bar. It also redraws the product list so its rows read the new quantities through qtyOf.
        val cartAdapter = LocalMarketCartLineAdapter { productId ->
            LocalMarketCart.remove(productId)
            (rvCart.adapter as? LocalMarketCartLineAdapter)?.submit(LocalMarketCart.entries())
            tvTotal.text = "Total: ${LocalMarketMoney.format(this, LocalMarketCart.total())}"
            refreshCartBar()
            productAdapter.notifyDataSetChanged()
        }
        rvCart.layoutManager = LinearLayoutManager(this)
        rvCart.adapter = cartAdapter
        cartAdapter.submit(LocalMarketCart.entries())
        tvTotal.text = "Total: ${LocalMarketMoney.format(this, LocalMarketCart.total())}"

        AlertDialog.Builder(this)
            .setTitle(getString(R.string.local_market_view_cart))
            .setView(view)
            .setPositiveButton(getString(R.string.local_market_submit_order)) { _, _ ->
                submitOrder(etNotes.text?.toString().orEmpty())
            }
            .setNeutralButton(getString(R.string.local_market_clear_cart)) { _, _ ->
                val shop = LocalMarketCart.getShop()
                LocalMarketCart.clear()
                shop?.let { LocalMarketCart.setShop(it) }
                refreshCartBar()
                productAdapter.notifyDataSetChanged()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun submitOrder(notes: String) {
        val session = session() ?: return
        // A missing shop and an empty cart give the same toast.
        val shop = LocalMarketCart.getShop() ?: run {
            Toast.makeText(this, "Add products before ordering", Toast.LENGTH_SHORT).show()
            return
        }
        if (LocalMarketCart.isEmpty()) {
            Toast.makeText(this, "Add products before ordering", Toast.LENGTH_SHORT).show()
            return
        }

        currentUser.get()
        // Notes that are blank (e.g. only spaces) become an empty remark; otherwise the text is
        // sent exactly as typed.
        val customerNote = buildString {
            if (notes.isNotBlank()) append(notes)
        }

        // Each cart entry becomes one detail map with product_id, quantity and the cart's unit
        // price for that product.
        val items = LocalMarketCart.entries().map { (product, qty) ->
            mapOf(
                "product_id" to product.id,
                "quantity" to qty,
                "unit_price" to LocalMarketCart.unitPrice(product),
            )
        }

        showLoading(true)
        lifecycleScope.launch {
            val response = withContext(Dispatchers.IO) {
                runCatching {
                    val (usname, plntId) = session
                    val json = AddOnlinePo(
                        usname = usname,
                        plntId = plntId,
                        shopId = shop.id,
                        poRemarks = customerNote,
                        poDetails = items,
                    ).executeLmApi()
                    json?.toString()?.let { gson.fromJson(it, OnlinePoOrderActionResponse::class.java) }
                }.getOrNull()
            }
            showLoading(false)
            // Success needs a parsed response whose success flag is true. A thrown error, a null
            // body or a false flag all fall to the failure toast, which shows the server message
            // when there is one.
            if (response?.success == true) {
                Toast.makeText(
                    this@LocalMarketShopActivity,
                    response.message ?: "Order sent to shop inbox",
                    Toast.LENGTH_LONG,
                ).show()
                // As with the clear button, the shop is set again after clear() so the screen
                // stays tied to it.
                LocalMarketCart.clear()
                LocalMarketCart.setShop(shop)
                refreshCartBar()
                productAdapter.notifyDataSetChanged()
            } else {
                Toast.makeText(
                    this@LocalMarketShopActivity,
                    response?.message ?: "Could not submit order. Please try again.",
                    Toast.LENGTH_LONG,
                ).show()
            }
        }
    }

    private fun callShop() {
        // Trimmed extra first; if it is null or blank, the cart shop's mobile is used.
        val phone = shopMobile?.trim().orEmpty().ifBlank {
            LocalMarketCart.getShop()?.mobile?.trim().orEmpty()
        }
        if (phone.isBlank()) {
            Toast.makeText(this, "Shop phone number not available", Toast.LENGTH_SHORT).show()
            return
        }
        callPhoneNumber(phone, this)
    }

    private fun chatShop() {
        // Same fallback order as callShop; with no receiver id at all, the user is told to call
        // the shop instead.
        val fcm = fcmReceiverId?.trim().orEmpty().ifBlank {
            LocalMarketCart.getShop()?.fcmReceiverId?.trim().orEmpty()
        }
        if (fcm.isBlank()) {
            Toast.makeText(
                this,
                "Shop chat is not available yet. Please call the shop instead.",
                Toast.LENGTH_LONG,
            ).show()
            return
        }
        ChatLauncher.openDirectChat(this, fcm)
    }

    /**
     * Returns the pair (usname, plntId). A null or blank name, or a null or non-positive contId,
     * counts as logged out. In that case the method shows a toast, finishes the activity and
     * returns null.
     */
    private fun session(): Pair<String, Int>? {
        val usname = currentUser.get()?.aempUsnm.orEmpty()
        val plntId = currentUser.get()?.contId ?: 0
        if (usname.isBlank() || plntId <= 0) {
            Toast.makeText(this, "Please log in to use Local Market.", Toast.LENGTH_LONG).show()
            finish()
            return null
        }
        return usname to plntId
    }

    private fun showLoading(show: Boolean) {
        binding.progress.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Only afterTextChanged triggers the callback, so it runs once per edit.
     */
    private fun simpleWatcher(onChange: () -> Unit) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable?) {
            onChange()
        }
    }

    /**
     * Intent extra keys read in onCreate; only EXTRA_SHOP_ID must be present and positive.
     */
    companion object {
        const val EXTRA_SHOP_ID = "shop_id"
        const val EXTRA_SHOP_NAME = "shop_name"
        const val EXTRA_SHOP_TYPE = "shop_type"
        const val EXTRA_SHOP_CATEGORY = "shop_category"
        const val EXTRA_SHOP_MOBILE = "shop_mobile"
        const val EXTRA_FCM_RECEIVER = "fcm_receiver"
        const val EXTRA_SHOP_ADDRESS = "shop_address"
    }
}
