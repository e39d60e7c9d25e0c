/*
 * Generates the product template in the caller's coroutine context, then switches to the main
 * dispatcher to show the file or any exception.
 */
package com.bs.erp.pos.presentation.view

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun NewItemEntryFragment.downloadProductTemplate() {
    try {
        val templateFile = excelHelper.generateProductTemplate()

        // UI calls must run on the main thread, so results are posted there.
        withContext(Dispatchers.Main) {
            showTemplateResult(templateFile)
        }

    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            showTemplateError(e)
        }
    }
}
