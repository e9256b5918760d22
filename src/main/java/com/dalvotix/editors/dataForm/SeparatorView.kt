/*
 * Draws a horizontal separator across the view's width, broken wherever multi-row editor items
 * take up the row. The secondary constructor stores the item list, the thickness and the colour,
 * and each of the two setters rewrites the shared Paint. onDraw asks getLines for the visible
 * spans and strokes each one with that Paint.
 */
package com.dalvotix.editors.dataForm

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import com.dalvotix.editors.convertToPx

internal class SeparatorView: View {
    /**
     * Can only be set by the secondary constructor. With the default empty list, getLines returns
     * a single span from 0 to the canvas width.
     */
    var multiLineElements: List<DataFormEditorItem> = mutableListOf()
        private set
    private val paint = Paint()
    /**
     * The setter rebuilds the paint so the stroke width follows the new value; onDraw reads it
     * again to place the line.
     */
    var separatorThickness = 0
        set(value) {
            field = value
            applyPaintSettings()
        }
    var color = 0
        set(value) {
            field = value
            applyPaintSettings()
        }

    constructor(context: Context): super(context)
    /**
     * Thickness is assigned before colour, and each assignment runs applyPaintSettings, so the
     * paint is fully built once both are set.
     */
    constructor(context: Context, multiLineElements: List<DataFormEditorItem>, separatorThickness: Int, color: Int): this(context) {
        this.multiLineElements = multiLineElements
        this.separatorThickness = separatorThickness
        this.color = color
    }


    /**
     * Sets every paint field from the current properties, so the order in which the setters run
     * does not matter.
     */
    private fun applyPaintSettings() {
        paint.isAntiAlias = true
        paint.color = this.color
        paint.strokeWidth = separatorThickness.toFloat()
        paint.style = Paint.Style.STROKE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas?.let { canvas ->
            val lines = getLines(0f, canvas.width.toFloat())
            lines.forEach { coords ->
                val startX = coords.first.convertToPx(context)
                val stopX = coords.second.convertToPx(context)
                // The stroke is centred on the line, so placing it at half the thickness keeps the
                // whole stroke inside the view's top edge.
                val constantY = this.separatorThickness.convertToPx(context) / 2
                canvas.drawLine(startX, constantY, stopX, constantY, paint)
            }
        }
    }

    // Splits the separator into visible segments, skipping the ranges covered by multi-row editors
    private fun getLines(startX: Float, endX: Float): ArrayList<Pair<Float, Float>>{
        // Only roots, and nodes flagged breakSeparator, cut the line. A node maps to its root's
        // span, so a root and its node give the same gap twice; overlapping gaps leave no segment
        // between them.
        val escapes = multiLineElements.filter { it is DataFormMultiRowEditorItemRoot || (it is DataFormMultiRowEditorItemNode && it.breakSeparator) }.map {
            // The else branch is not reached, because the filter keeps only roots and nodes.
            return@map when(it) {
                is DataFormMultiRowEditorItemRoot -> Pair(it.layoutOffset, it.layoutOffset+it.measuredWidth)
                is DataFormMultiRowEditorItemNode -> Pair(it.root.layoutOffset, it.root.layoutOffset+it.root.measuredWidth)
                else -> Pair(0,0)
            }
        }
        val visibleLines = ArrayList<Pair<Float, Float>>()
        if (escapes.any()) {
            // Example: gaps (20,25), (10,30), (40,50) and a width of 100 sort to (10,30), (20,25),
            // (40,50). The first span is (0,10). At index 0 the end so far is 30 and the next
            // start is 20, so no span is added. At index 1 the end is still 30 and the next start
            // is 40, which adds (30,40). The tail adds (50,100).
            val sorted = escapes.sortedBy { it.first }
            visibleLines.add(Pair(startX, sorted.first().first.toFloat()))
            sorted.dropLast(1).forEachIndexed { index, _ ->
                val currentEscapeEnd = sorted.take(index + 1).maxOf { it.second }.toFloat()
                val nextEscapeStart = sorted[index+1].first.toFloat()
                if (nextEscapeStart > currentEscapeEnd) visibleLines.add(Pair(currentEscapeEnd, nextEscapeStart))
            }
            // The tail starts at the largest end of any gap, not at the end of the last sorted
            // gap.
            visibleLines.add(Pair(sorted.maxOf { it.second }.toFloat(), endX))
        }
        else
            visibleLines.add(Pair(startX, endX))
        return visibleLines
    }
}
