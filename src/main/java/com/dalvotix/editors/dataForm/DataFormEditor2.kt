/*
 * Single-pass variant of the editor element. It builds one MeasureSpec from the width settings
 * (star exact, auto at-most, fixed exact) and measures both the child and the container view with
 * it. It reports sizes straight from the child's measured size plus margins. layout places the
 * container view in the margin box: full width for star, child-sized otherwise.
 */
package com.dalvotix.editors.dataForm

import android.view.Gravity
import android.view.View
import android.view.View.MeasureSpec
import com.dalvotix.editors.dataForm.protocols.DXSize
import com.dalvotix.editors.layout.LayoutElement
import com.dalvotix.editors.model.Thickness

internal class DataFormEditor2(
    id: String,
    viewContainer:View,
    private val child: View,
    gravity: Int = Gravity.START or Gravity.CENTER_VERTICAL,
    orderIndex: Int = 1000,
    margins: Thickness = Thickness(),
    widthSettings: DXSize = DXSize(isAuto = true),
) : LayoutElement(id, viewContainer, gravity, orderIndex, margins, widthSettings) {

    override val measuredWidth: Int
        get() = if (isVisible) child.measuredWidth + margins.horizontal else 0

    override val measuredHeight: Int
        get() = if (isVisible) child.measuredHeight + margins.vertical + topIndent else 0


    override fun measure(width: Int, height: Int) {
        val (compiledWidth, mode) = when {
            widthSettings.isStar -> Pair(width - margins.horizontal, MeasureSpec.EXACTLY)
            widthSettings.isAuto -> Pair(width - margins.horizontal, MeasureSpec.AT_MOST)
            else -> Pair(widthSettings.size.toInt(), MeasureSpec.EXACTLY)
        }
        val widthSpec = MeasureSpec.makeMeasureSpec(compiledWidth, mode)

        // Height is capped at 10000 minus the vertical margins, as AT_MOST.
        val heightSpec = MeasureSpec.makeMeasureSpec(height.coerceAtMost(10000) - margins.vertical, MeasureSpec.AT_MOST)
        child.measure(widthSpec, heightSpec)
        view.measure(widthSpec, heightSpec)
    }

    override fun layout(left: Int, top: Int, right: Int, bottom: Int) {
        positionX = left
        positionY = top
        layoutWidth = right - left
        layoutHeight = bottom - top
        if (widthSettings.isStar) {
            view.layout(positionX + margins.start, positionY + margins.top + topIndent, positionX + layoutWidth - margins.end, positionY + layoutHeight - margins.bottom)
        } else {
            // The width and height come from the child's measured size, so any extra layout space
            // is left unused.
            view.layout(positionX + margins.start, positionY + margins.top + topIndent, positionX + margins.start + child.measuredWidth, positionY + margins.top + topIndent + child.measuredHeight)
        }
    }

}
