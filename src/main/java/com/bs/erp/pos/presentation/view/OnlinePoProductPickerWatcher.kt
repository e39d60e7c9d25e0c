/*
 * Passes each text edit in the search field to the adapter's filter.
 */
package com.bs.erp.pos.presentation.view

import android.text.Editable
import android.text.TextWatcher
import com.bs.erp.pos.presentation.adapter.OnlinePoProductPickAdapter

/** يصفّي القائمة أثناء الكتابة. */
internal class OnlinePoProductPickerWatcher(
    private val adapter: OnlinePoProductPickAdapter,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Filtering runs on every change. A null sequence becomes an empty query.
        adapter.filter(s?.toString() ?: "")
    }
    override fun afterTextChanged(s: Editable?) {}
}
