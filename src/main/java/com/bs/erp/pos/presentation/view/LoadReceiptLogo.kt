/*
 * Passes the receipt's companyLogoUrl and the Android context to ReceiptMedia.logoDataUri and
 * returns its string.
 */
package com.bs.erp.pos.presentation.view

import android.content.Context

import com.bs.erp.pos.util.ReceiptData
import com.bs.erp.pos.util.ReceiptMedia

internal fun loadReceiptLogo(
    context: Context,
    data: ReceiptData
): String {
    return ReceiptMedia.logoDataUri(context, data.companyLogoUrl)
}
