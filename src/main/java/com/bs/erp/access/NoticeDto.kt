/*
 * Every field has a default, so a notice missing keys still decodes. The two helpers read only the
 * attachment fields: one tests for a non-blank URL, and the other sorts the attachment into a
 * display kind.
 */
package com.bs.erp.access

import com.google.gson.annotations.SerializedName

data class NoticeDto(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("title") val title: String = "",
    @SerializedName("message") val message: String = "",
    @SerializedName("audience") val audience: String? = null,
    @SerializedName("attachment_url") val attachmentUrl: String? = null,
    @SerializedName("attachment_name") val attachmentName: String? = null,
    @SerializedName("force_show") val forceShow: Boolean = false,
    @SerializedName("needs_acknowledgement") val needsAcknowledgement: Boolean = false,
    @SerializedName("published_at") val publishedAt: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("updated_at") val updatedAt: String? = null,
) {
    fun hasAttachment(): Boolean = !attachmentUrl.isNullOrBlank()

    /**
     * "image", "pdf", "office" or "file", from the extension of the attachment name, else of the
     * URL path.
     */
    fun resolvedKind(): String {
        // The name counts only if it has a dot; otherwise the URL is used with its query and
        // fragment removed. For example, name "report" with URL ".../a.PDF?x=1" gives ".../a.PDF".
        val name = attachmentName?.takeIf { it.contains('.') }
            ?: attachmentUrl.orEmpty().substringBefore('?').substringBefore('#')
        // Text without a dot yields "", which falls to "file". Lowercasing makes "PDF" match
        // "pdf".
        return when (name.substringAfterLast('.', "").lowercase()) {
            "jpg", "jpeg", "png", "gif", "webp", "bmp" -> "image"
            "pdf" -> "pdf"
            "doc", "docx", "xls", "xlsx", "ppt", "pptx" -> "office"
            else -> "file"
        }
    }
}
