/*
 * Wraps an Android View as a layout item that a parent container measures and positions. measure
 * turns the size settings, minus margins, into MeasureSpecs for the view. layout records the
 * assigned slot and places the view inside it, offset by margins and topIndent. The reported
 * measured sizes add margins to the view's own size, so measure must run first.
 */
package com.dalvotix.editors.layout

import android.view.Gravity
import android.view.View
import com.dalvotix.editors.coerceAtLeastDX
import com.dalvotix.editors.coerceAtMostDX
import com.dalvotix.editors.dataForm.protocols.DXSize
import com.dalvotix.editors.model.Thickness

open class LayoutElement(override val id: String, val view: View, override var gravity: Int = Gravity.START or Gravity.CENTER_VERTICAL,
                         override var orderIndex: Int = 1000,
                         override var margins: Thickness = Thickness(),
                         override var widthSettings: DXSize = DXSize(isAuto = true),
                         var heightSettings: DXSize = DXSize(isAuto = true),
                         var applyMarginForZeroSize: Boolean = true) : ILayoutView {
    override var topIndent: Int = 0

    override var layoutHeight: Int = 0

    override var layoutWidth: Int = 0

    override var positionX: Int = 0

    override var positionY: Int = 0

    /**
     * Setting only changes the container flag, so a view that is GONE stays hidden even after
     * setting true.
     */
    override var isVisible: Boolean
        get() = view.visibility != View.GONE && isContainerVisible
        set(v) {
            isContainerVisible = v
        }

    private var isContainerVisible = true

    override val baseline: Int
        get() = view.measuredHeight / 2

    override var alpha: Float
        get() = view.alpha
        set(v) {
            view.alpha = v
        }

    /**
     * With applyMarginForZeroSize false, a zero-height view reports 0 instead of only its margins;
     * e.g. margins.vertical 8, topIndent 4 and view height 20 give 32.
     */
    override val measuredHeight: Int
        get() = if (isVisible && (applyMarginForZeroSize || view.measuredHeight > 0)) view.measuredHeight + margins.vertical + topIndent else 0

    /**
     * Width leaves out topIndent and is clamped to the width settings' min and max after margins
     * are added.
     */
    override val measuredWidth: Int
        get() = if (isVisible && (applyMarginForZeroSize || view.measuredWidth > 0)) (view.measuredWidth + margins.horizontal).coerceAtMostDX(widthSettings.maxSize).coerceAtLeastDX(widthSettings.minSize) else 0

    override fun measure(width: Int, height: Int) {
        var w: Int
        var h: Int
        // A fixed width uses the configured size, otherwise the offered width; margins come off
        // before clamping, e.g. offered 300 with horizontal margins 20 gives 280 before min/max.
        w = (if (!widthSettings.isStar && !widthSettings.isAuto) widthSettings.size.toInt() - margins.horizontal else width - margins.horizontal).coerceAtMostDX(widthSettings.maxSize).coerceAtLeastDX(widthSettings.minSize)
        // Star fills exactly the computed width, auto lets the view be narrower up to it, and a
        // fixed size is exact.
        w = if (widthSettings.isStar) {
            View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY)
        } else {
            if (widthSettings.isAuto) {
                View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST)
            } else {
                View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY)
            }
        }

        h = if (heightSettings.isAuto) {
            View.MeasureSpec.makeMeasureSpec(height - margins.vertical, View.MeasureSpec.AT_MOST)
        } else {
            View.MeasureSpec.makeMeasureSpec(heightSettings.size.toInt() - margins.vertical, View.MeasureSpec.EXACTLY)
        }

        view.measure(w, h)
    }

    override fun layout(left: Int, top: Int, right: Int, bottom: Int) {
        positionX = left
        positionY = top
        layoutWidth = right - left
        layoutHeight = bottom - top

        // A star width stretches the view to the slot's right edge minus the end margin; otherwise
        // the right edge follows the view's measured width.
        val width = if (widthSettings.isStar) (right - margins.end) else positionX + margins.start + view.measuredWidth
        val height = positionY + margins.top + topIndent + view.measuredHeight

        view.layout(positionX + margins.start, positionY + margins.top + topIndent, width, height)
    }

    protected constructor(item: LayoutElement) : this(item.id, item.view, item.gravity, item.orderIndex, item.margins, item.widthSettings, item.heightSettings, item.applyMarginForZeroSize)
}
