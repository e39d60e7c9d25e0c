// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which can't be had here: a plain
// View that holds its bar data and draws it simply (bars scaled to the largest value, their values,
// x labels from the axis formatter, grid, axis lines and legend). No touch, zoom or highlight.
// It is not that library.
package com.github.mikephil.charting.charts

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * Draws in onDraw only and puts no labels on either y axis, and no description text even when it
 * is enabled, unlike MPAndroidChart, which by default labels both y axes and draws its
 * description.
 */
class BarChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var data: BarData? = null
    val description = Description()
    val xAxis = XAxis()
    val axisLeft = YAxis()
    val axisRight = YAxis()
    val legend = Legend()

    private var drawGridBackground = false
    private var drawValueAboveBar = true
    private var drawBarShadow = false

    /** Share of each bar's height drawn, run from 0 to 1 by [animateY]. */
    private var phaseY = 1f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val defaultFormatter = object : ValueFormatter() {}

    fun setDrawGridBackground(enabled: Boolean) {
        drawGridBackground = enabled
    }

    fun setDrawValueAboveBar(enabled: Boolean) {
        drawValueAboveBar = enabled
    }

    fun setDrawBarShadow(enabled: Boolean) {
        drawBarShadow = enabled
    }

    /** Kept for the callers; the stand-in highlights no bars. */
    fun setHighlightFullBarEnabled(enabled: Boolean) = Unit

    /** Grows the bars from nothing to their height over [durationMillis]. */
    fun animateY(durationMillis: Int) {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = durationMillis.toLong()
            addUpdateListener { phaseY = it.animatedValue as Float; invalidate() }
        }.start()
    }

    fun clear() {
        data = null
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val sets = data?.dataSets?.filter { it.entries.isNotEmpty() }.orEmpty()
        // With no data, or with only empty sets, nothing is drawn here, unlike MPAndroidChart,
        // which shows its no-data text.
        if (sets.isEmpty()) return
        val dp = resources.displayMetrics.density
        val entries = sets.flatMap { it.entries }
        val minX = entries.minOf { it.x }
        val slots = entries.maxOf { it.x } - minX + 1
        val maxY = entries.maxOf { it.y }.takeIf { it > 0f } ?: 1f

        val labelSize = 10 * dp
        val legendHeight = if (legend.isEnabled) legend.textSize * dp * 1.6f else 0f
        val labelHeight = if (xAxis.isEnabled) labelSize * 1.6f else 0f
        val left = paddingLeft + 8 * dp
        val right = width - paddingRight - 8 * dp
        val valueHeight = if (drawValueAboveBar) sets.maxOf { it.valueTextSize } * dp * 1.2f else 0f
        val top = paddingTop + 8 * dp + valueHeight + if (xAxis.position == XAxis.XAxisPosition.TOP) labelHeight else 0f
        val bottom = height - paddingBottom - 8 * dp - legendHeight -
            if (xAxis.position == XAxis.XAxisPosition.BOTTOM) labelHeight else 0f
        if (right <= left || bottom <= top) return
        val slot = (right - left) / slots
        fun centre(x: Float) = left + (x - minX + 0.5f) * slot

        if (drawGridBackground) {
            paint.color = Color.rgb(240, 240, 240)
            canvas.drawRect(left, top, right, bottom, paint)
        }
        paint.strokeWidth = dp
        paint.color = Color.LTGRAY
        if (axisLeft.isEnabled && axisLeft.gridLines) {
            for (i in 1..4) canvas.drawLine(left, bottom - (bottom - top) * i / 4, right, bottom - (bottom - top) * i / 4, paint)
        }
        if (xAxis.isEnabled && xAxis.gridLines) {
            for (e in entries) canvas.drawLine(centre(e.x), top, centre(e.x), bottom, paint)
        }
        paint.color = Color.DKGRAY
        if (xAxis.isEnabled && xAxis.axisLine) canvas.drawLine(left, bottom, right, bottom, paint)
        if (axisLeft.isEnabled && axisLeft.axisLine) canvas.drawLine(left, top, left, bottom, paint)
        if (axisRight.isEnabled && axisRight.axisLine) canvas.drawLine(right, top, right, bottom, paint)

        for (set in sets) {
            paint.textSize = set.valueTextSize * dp
            paint.textAlign = Paint.Align.CENTER
            for (e in set.entries) {
                // Each bar takes 0.8 of its x slot, where MPAndroidChart's default bar width is
                // 0.85 x units.
                val half = slot * 0.4f
                // A negative value gives an empty bar, where MPAndroidChart draws it down from
                // zero, and the largest value reaches the very top, with none of the library's
                // space above it.
                val barTop = bottom - (bottom - top) * (e.y.coerceAtLeast(0f) / maxY) * phaseY
                if (drawBarShadow) {
                    paint.color = Color.rgb(215, 215, 215)
                    canvas.drawRect(centre(e.x) - half, top, centre(e.x) + half, bottom, paint)
                }
                paint.color = set.color
                canvas.drawRect(centre(e.x) - half, barTop, centre(e.x) + half, bottom, paint)
                val text = (set.valueFormatter ?: defaultFormatter).getFormattedValue(e.y)
                paint.color = if (drawValueAboveBar) Color.DKGRAY else Color.WHITE
                val y = if (drawValueAboveBar) barTop - 2 * dp else barTop + paint.textSize + 2 * dp
                canvas.drawText(text, centre(e.x), y, paint)
            }
        }

        if (xAxis.isEnabled) {
            paint.color = Color.DKGRAY
            paint.textSize = labelSize
            paint.textAlign = Paint.Align.CENTER
            val y = if (xAxis.position == XAxis.XAxisPosition.BOTTOM) bottom + labelSize * 1.3f else top - labelSize * 0.4f
            for (x in entries.map { it.x }.distinct()) {
                if (xAxis.isGranularityEnabled && xAxis.granularity > 0f && x % xAxis.granularity != 0f) continue
                canvas.drawText((xAxis.valueFormatter ?: defaultFormatter).getFormattedValue(x), centre(x), y, paint)
            }
        }

        if (legend.isEnabled) {
            paint.textSize = legend.textSize * dp
            paint.textAlign = Paint.Align.LEFT
            var x = left
            val y = height - paddingBottom - 8 * dp
            for (set in sets) {
                paint.color = set.color
                canvas.drawRect(x, y - paint.textSize * 0.8f, x + paint.textSize * 0.8f, y, paint)
                x += paint.textSize * 1.2f
                paint.color = Color.DKGRAY
                canvas.drawText(set.label, x, y, paint)
                x += paint.measureText(set.label) + paint.textSize
            }
        }
    }
}
