package com.bs.erp

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.bs.erp.common.utils.AppLocaleHelper
import com.bs.erp.databinding.ActivityFeaturesBinding
import java.nio.charset.Charset

/**
 * Full application overview / feature list. English and Bangla copies live in res/raw (features_en / features_bn).
 */
class FeaturesActivity : AppCompatActivity() {

    private lateinit var binding: ActivityFeaturesBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFeaturesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val raw = loadFeaturesText()
        binding.feature1.setText(formatFeaturesText(raw), TextView.BufferType.SPANNABLE)
    }

    private fun loadFeaturesText(): String {
        val resId = if (isBanglaLocale()) R.raw.features_bn else R.raw.features_en
        // trim drops leading and trailing blank lines, so the text starts and ends with content.
        return resources.openRawResource(resId).bufferedReader(Charset.forName("UTF-8")).use { it.readText().trim() }
    }

    /**
     * Apply formatting rules:
     * 1) ━━ SECTION ━━ -> 15sp (same as body)
     * 2) Major headings (A, B, ...) -> 17sp bold
     * 3) Sub headings (not a bullet, next non-blank line starts with •) -> 16sp bold
     * 4) Body -> 15sp
     * 5) Preserve dash bullets/numbers/blank lines
     *
     * Note: heading decisions use neighbor lines, so a line preceded or followed by a ━━ rule
     * is treated as a major heading.
     */
    private fun formatFeaturesText(raw: String): CharSequence {
        val lines = raw.lines()
        val out = SpannableStringBuilder()
        for ((idx, originalLine) in lines.withIndex()) {
            val line = originalLine.trimEnd()
            // Blank lines are skipped so a heading still sees its neighbour across spacing; with
            // no such line the value is "", which matches none of the prefix tests.
            val nextUseful = lines.drop(idx + 1).firstOrNull { it.isNotBlank() }?.trim().orEmpty()
            val prevUseful = lines.take(idx).lastOrNull { it.isNotBlank() }?.trim().orEmpty()

            when {
                // Each blank line is kept as one newline, so paragraph spacing follows the raw
                // file.
                line.isEmpty() -> out.append('\n')
                // Section rule
                line.startsWith("━━") -> {
                    appendStyled(out, line, 15, bold = false)
                    out.append('\n')
                }
                // Major headings: letters like A., lines next to a section rule, etc.
                isMajorSectionTitle(line, prevUseful, nextUseful) -> {
                    appendStyled(out, line, 17, bold = true)
                    out.append('\n')
                }
                // Subheading rule: not a bullet itself and immediately followed by a bullet (and not a section/major)
                isSubSectionTitle(line, nextUseful) -> {
                    // Make it stand out + ensure it starts with a right-arrow marker.
                    val rendered = if (line.startsWith("►") || line.startsWith("▶")) line else "► $line"
                    appendStyled(out, rendered, 16, bold = true)
                    out.append('\n')
                }
                else -> {
                    appendStyled(out, line, 15, bold = false)
                    out.append('\n')
                }
            }
        }
        return out
    }

    private fun isMajorSectionTitle(line: String, prevUseful: String, nextUseful: String): Boolean {
        // English letters A..O and Bangla letters (অ..হ) followed by '.' mark major headings.
        // Rule: starts with bullet usually indicates an item. Major sections are followed by content/sub items.
        if (line.startsWith("•") || line.startsWith("►") || line.startsWith("▶")) return false
        // If the previous or next line is a section rule it's a major heading.
        if (prevUseful.startsWith("━━") || nextUseful.startsWith("━━")) return line.isNotBlank()
        if (Regex("^[A-O]\\.\\s+").containsMatchIn(line)) return true
        // This range covers Bengali vowels and consonants, mirroring A..O; both patterns need
        // whitespace after the dot, so "A." alone does not match.
        if (Regex("^[\\u0985-\\u09B9]\\.\\s+").containsMatchIn(line)) return true
        if (line.equals("IN SHORT", ignoreCase = true)) return true
        if (line == "সংক্ষেপে") return true
        if (line.equals("WHO CAN USE NEEDS?", ignoreCase = true)) return true
        if (line == "কে কে Needs ব্যবহার করতে পারে?") return true
        return false
    }

    /**
     * A subheading is a non-bullet line (not a section rule, not starting with "Needs", not a lettered
     * heading) whose next non-blank line starts with a bullet.
     */
    private fun isSubSectionTitle(line: String, nextUseful: String): Boolean {
        if (line.isBlank()) return false
        // Lines starting with "Needs" stay body text even when bullets follow.
        if (line.startsWith("•") || line.startsWith("━━") || line.startsWith("Needs")) return false
        // Not a numbered heading
        if (Regex("^[A-O]\\.\\s+").containsMatchIn(line)) return false
        if (Regex("^[\\u0985-\\u09B9]\\.\\s+").containsMatchIn(line)) return false
        // Structural: heading lines in English/Bangla are immediately followed by a bullet list item.
        if (nextUseful.startsWith("•")) return true
        return false
    }

    private fun appendStyled(out: SpannableStringBuilder, text: String, sizeSp: Int, bold: Boolean) {
        val start = out.length
        out.append(text)
        val end = out.length
        // With true, the size is in density-independent pixels; exclusive bounds keep the newline
        // appended afterwards unstyled.
        out.setSpan(AbsoluteSizeSpan(sizeSp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (bold) {
            out.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private fun isBanglaLocale(): Boolean {
        // Country check comes first, then the app-selected locale, then the device locale; any
        // match picks the Bangla file.
        if (AppLocaleHelper.isBanglaCountry(this)) return true
        val tag = AppCompatDelegate.getApplicationLocales().toLanguageTags()
        if (tag.startsWith("bn", ignoreCase = true)) return true
        val locale = resources.configuration.locales.get(0)
        // A missing locale gives "", which falls back to English.
        val devLang = locale?.language ?: ""
        return devLang.equals("bn", ignoreCase = true)
    }
}
