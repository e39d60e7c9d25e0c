/*
 * Reduces item selection to the chosen position.
 */
package com.bs.erp.pos.presentation.view

import android.view.View
import android.widget.AdapterView

/** مستمع اختيار مختصر يستدعي [onSelect] مع فهرس الخيار. */
internal class OnlinePoSimpleSelectListener(
    private val onSelect: (Int) -> Unit,
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(p: AdapterView<*>?, v: View?, pos: Int, id: Long) = onSelect(pos)
    /**
     * Clearing the selection calls nothing, so onSelect sees only real positions.
     */
    override fun onNothingSelected(p: AdapterView<*>?) {}
}
