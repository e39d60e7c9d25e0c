package com.bs.erp.pos.presentation.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.R
import com.bs.erp.access.OnlinePoProductDto
import com.bumptech.glide.Glide

/**
 * Online PO line picker: image, name, code/category, wholesale price, and live qty editor
 * (inline EditText + [-/+], plus tap anywhere on the row to increment).
 *
 * The keyboard Done action commits the typed qty and clears focus.
 * See [setupQuantityHandling] below.
 */
class OnlinePoProductPickAdapter(
    private val qtyOf: (Long) -> Int,
    private val onQtyChange: (OnlinePoProductDto, Int) -> Unit,
    private val formatPrice: ((Double) -> String)? = null,
) : RecyclerView.Adapter<OnlinePoProductPickAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val img: ImageView = view.findViewById(R.id.imgProduct)
        val name: TextView = view.findViewById(R.id.tvName)
        val meta: TextView = view.findViewById(R.id.tvMeta)
        val price: TextView = view.findViewById(R.id.tvPrice)
        val qty: EditText = view.findViewById(R.id.etQty)
        val minus: TextView = view.findViewById(R.id.btnMinus)
        val plus: TextView = view.findViewById(R.id.btnPlus)

        /** Currently attached qty watcher, kept so it can be detached on rebind. */
        var watcher: TextWatcher? = null

        /**
         * Product id currently bound to this row. Kept in lockstep with
         * [onBindViewHolder] so a [TextWatcher] that survived a recycle can
         * detect that its product changed and ignore itself.
         */
        var boundProductId: Long = 0
    }

    private val all = mutableListOf<OnlinePoProductDto>()
    private val visible = mutableListOf<OnlinePoProductDto>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_online_po_product, parent, false)
        return Holder(v)
    }

    override fun onBindViewHolder(h: Holder, position: Int) {
        // Positions index `visible`, the filtered subset, never `all`.
        val dto = visible[position]
        h.boundProductId = dto.id
        h.name.text = dto.name
        // Blank code and null or blank category are dropped, for example "A12 · Drinks" or just
        // "A12".
        val meta = listOfNotNull(
            dto.code.takeIf { it.isNotBlank() },
            dto.categoryName?.takeIf { !it.isNullOrBlank() },
        ).joinToString(" · ")
        h.meta.text = meta.ifBlank { " " }
        // The fallback uses the default locale, so 12.5 shows as "12.50" or "12,50".
        val priceText = formatPrice?.invoke(dto.wholesalePrice) ?: "%.2f".format(dto.wholesalePrice)
        h.price.text = priceText

        // Drop any TextWatcher that may still be attached from a previous
        // bind cycle — otherwise the OLD watcher's captured `dto` writes
        // the prior row's qty into the row that's now sitting at this
        // adapter position.
        h.watcher?.let { h.qty.removeTextChangedListener(it) }

        // Set the text only when it actually differs.
        val current = qtyOf(dto.id)
        // setText resets the caret, so skipping equal text keeps the cursor where the user is
        // typing when refreshQtys rebinds a row mid-edit. The old watcher is already detached, so
        // this write never reaches applyTypedQty.
        if (h.qty.text.toString() != current.toString()) {
            h.qty.setText(current.toString())
        }

        // A missing or failed image shows the shopping drawable.
        Glide.with(h.img.context)
            .load(dto.imageUrl)
            .placeholder(R.drawable.shopping)
            .error(R.drawable.shopping)
            .centerCrop()
            .into(h.img)

        // A fresh watcher per bind captures this bind's dto. It is attached only after the field
        // is filled, so filling it never fires onQtyChange.
        val tw = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            // Live update — drives the row's bound dto.id with the typed qty.
            // Guarded by boundProductId so any stale watcher attached to a
            // recycled holder is silently inert.
            override fun afterTextChanged(s: Editable?) {
                applyTypedQty(h, dto, this@OnlinePoProductPickAdapter, s?.toString().orEmpty())
            }
        }
        // Stored so the next bind and setQtyText can detach exactly this instance.
        h.watcher = tw
        h.qty.addTextChangedListener(tw)

        setupQuantityHandling(h, dto)

 h.qty.setOnClickListener { }
 // Selecting all on focus lets typing replace the shown qty. Leaving the field blank writes "0"
 // back into it.
 h.qty.setOnFocusChangeListener { _, hasFocus ->
 if (hasFocus) {
 h.qty.selectAll()
 } else if (h.qty.text.isNullOrBlank()) {
 // User left the field empty — treat as zero.
 setQtyText(h, 0)
 onQtyChange(dto, 0)
 }
 }

        h.plus.setOnClickListener {
            // Reads the cart qty, not the field text, so leftover invalid text has no effect.
            val n = qtyOf(dto.id) + 1
            onQtyChange(dto, n)
            // The cart is updated first. setQtyText bypasses the watcher, so onQtyChange runs
            // once.
            setQtyText(h, n)
        }
        h.minus.setOnClickListener {
            // Minus never goes below 0.
            val n = (qtyOf(dto.id) - 1).coerceAtLeast(0)
            onQtyChange(dto, n)
            setQtyText(h, n)
        }
        h.itemView.setOnClickListener {
            // Row taps do not increment while the qty field is being edited.
            if (h.qty.hasFocus()) return@setOnClickListener
            val n = qtyOf(dto.id) + 1
            onQtyChange(dto, n)
            setQtyText(h, n)
        }
    }

    override fun getItemCount(): Int = visible.size

    fun submit(list: List<OnlinePoProductDto>) {
        all.clear()
        all.addAll(list)
        // A new list clears any active search and shows every product.
        filter("")
    }

    fun filter(query: String) {
        // Trimmed, case-insensitive substring match on name or code only. A blank query shows
        // everything.
        val q = query.trim().lowercase()
        visible.clear()
        if (q.isEmpty()) {
            visible.addAll(all)
        } else {
            for (dto in all) {
                if (dto.name.lowercase().contains(q) || dto.code.lowercase().contains(q)) {
                    visible.add(dto)
                }
            }
        }
        notifyDataSetChanged()
    }

    /** Rebind visible rows so qty field updates after cart changes. */
    fun refreshQtys() = notifyDataSetChanged()

    private fun setupQuantityHandling(
        h: OnlinePoProductPickAdapter.Holder,
        dto: OnlinePoProductDto,
    ) {
        // IME Done — the standard on-screen submit key.
        h.qty.setOnEditorActionListener { _, actionId, _ ->
            val isSubmit = actionId == EditorInfo.IME_ACTION_DONE
            if (isSubmit) {
                // Same rules as live typing. When the watcher already applied this text, the
                // equality check makes this a no-op.
                applyTypedQty(h, dto, this, h.qty.text?.toString().orEmpty())
                h.qty.clearFocus()
                true
            } else false
        }
    }

    /**
     * Apply a typed quantity to the cart. Truth source is always
     * [onQtyChange]; this helper just:
     *  - rejects writes targeted at a row that no longer represents `dto`
     *    (recycled holder, stale closure)
     *  - drops the value when it already matches the cart
     *  - normalizes blank text to 0 and keeps the current qty for invalid text
     *  - clamps to [0, 999_999]
     *
     * Both the live `TextWatcher` and the IME submit handler funnel through
     * this function so the rules can't drift apart.
     */
    private fun applyTypedQty(
        h: OnlinePoProductPickAdapter.Holder,
        dto: OnlinePoProductDto,
        adapter: OnlinePoProductPickAdapter,
        rawInput: String,
    ) {
        // A closure from an earlier bind whose holder now shows another product does nothing.
        if (h.boundProductId != dto.id) return
        val parsed = rawInput.trim().toIntOrNull()
        // Example: "" gives 0, "12" gives 12, "1000000" gives 999999. "abc" or "99999999999",
        // which toIntOrNull cannot parse, keep the current cart qty.
        val qty = when {
            rawInput.isBlank() -> 0
            parsed == null     -> adapter.qtyOf(dto.id)
            else               -> parsed.coerceIn(0, 999_999)
        }
        // Skipping equal values stops the field echo after a rebind from firing onQtyChange again.
        if (adapter.qtyOf(dto.id) != qty) {
            adapter.onQtyChange(dto, qty)
        }
    }

    /**
     * Set the qty field's text while bypassing the installed [TextWatcher], so
     * a programmatic write (e.g. user taps `+`) does not loop back through
     * [applyTypedQty]. The watcher is re-attached immediately after.
     */
    private fun setQtyText(h: OnlinePoProductPickAdapter.Holder, value: Int) {
        h.watcher?.let { h.qty.removeTextChangedListener(it) }
        h.qty.setText(value.toString())
        // Puts the caret after the new digits.
        h.qty.setSelection(h.qty.text.length)
        h.watcher?.let { h.qty.addTextChangedListener(it) }
    }
}
