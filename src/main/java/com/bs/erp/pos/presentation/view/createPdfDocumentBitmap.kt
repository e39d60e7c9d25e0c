/*
 * Gets the issuer organisation's logo from its image URL as a bitmap for the PDF, or null.
 */
package com.bs.erp.pos.presentation.view

import android.graphics.Bitmap
import com.bs.erp.pos.util.LogoHelper

internal fun createPdfDocumentBitmap(
    logoHelper: LogoHelper,
    org: StatementReportFragment.IssuerOrgInfo
): Bitmap? {
    return logoHelper.getLogoBitmap(org.imageUrl)
}
