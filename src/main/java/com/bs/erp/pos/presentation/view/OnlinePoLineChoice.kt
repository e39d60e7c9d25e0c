package com.bs.erp.pos.presentation.view

import android.widget.Spinner

/** اختيار لكل سطر: معرّف السطر وقائمته المنسدلة وقيمها. */
internal data class OnlinePoLineChoice(val lineId: Long, val spinner: Spinner, val values: List<String>)
