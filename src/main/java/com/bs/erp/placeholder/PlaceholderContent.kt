package com.bs.erp.placeholder

/** Items of the list template that [com.bs.erp.MyItemRecyclerViewAdapter] shows. */
object PlaceholderContent {
    data class PlaceholderItem(val id: String, val content: String)
}
