/*
 * Layout element that holds one child View inside a container view and measures in two passes. The
 * first pass builds a width from horizontal gravity and the width settings. The second narrows the
 * desired width to what the child actually took. layout reads the child's measured size, so
 * measure has to run first. Gravity.apply then positions the container view inside the margin box.
 */
package com.dalvotix.editors.dataForm

import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.View.MeasureSpec
import com.dalvotix.editors.coerceAtLeastDX
import com.dalvotix.editors.coerceAtMostDX
import com.dalvotix.editors.dataForm.protocols.DXSize
import com.dalvotix.editors.layout.LayoutElement
import com.dalvotix.editors.model.Thickness

internal class DataFormEditor(
    id: String,
    viewContainer:View,
    private val child: View,
    gravity: Int = Gravity.START or Gravity.CENTER_VERTICAL,
    orderIndex: Int = 1000,
    margins: Thickness = Thickness(),
    widthSettings: DXSize = DXSize(isAuto = true),
) : LayoutElement(id, viewContainer, gravity, orderIndex, margins, widthSettings) {

    private var layoutContainer = Rect()
    private var layoutElement = Rect()


    /**
     * A zero desiredWidth reports 0, so margins are not counted then; unlike the height, isVisible
     * is not checked.
     */
    override val measuredWidth: Int
        get(){
            if (desiredWidth == 0) return 0
            return desiredWidth + margins.horizontal
        }

    private var desiredWidth = 0

    override val measuredHeight: Int
        get() = if (isVisible) child.measuredHeight + margins.vertical + topIndent else 0


    override fun measure(width: Int, height: Int) {
        // Height is capped at 10000 before the vertical margins come off, and is passed as
        // AT_MOST.
        val compiledHeight = MeasureSpec.makeMeasureSpec(height.coerceAtMost(10000) - margins.vertical, MeasureSpec.AT_MOST)
        var compiledWidth = 0

        //this is first step of measuring (first step - we try to stretch all available width)
        if ((gravity and Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
            compiledWidth = when {
                widthSettings.isStar -> MeasureSpec.makeMeasureSpec(width - margins.horizontal, MeasureSpec.EXACTLY)
                widthSettings.isAuto -> MeasureSpec.makeMeasureSpec(width - margins.horizontal, MeasureSpec.AT_MOST)
                else -> MeasureSpec.makeMeasureSpec(widthSettings.size.toInt(), MeasureSpec.EXACTLY)
            }
        }
        else {
            // This value is a plain pixel count; passed to measure, a non-negative value below
            // 2^30 decodes as UNSPECIFIED mode with that size.
            compiledWidth = when {
                widthSettings.isStar -> width - margins.horizontal
                widthSettings.isAuto -> width - margins.horizontal
                else -> widthSettings.size.toInt() - margins.horizontal
            }
            // Example: width 500 with 20 of margins gives 480; maxSize 300 lowers it to 300, and a
            // negative minSize is ignored.
            compiledWidth = compiledWidth.coerceAtMostDX(widthSettings.maxSize).coerceAtLeastDX(widthSettings.minSize)
            compiledWidth = compiledWidth.coerceAtMost(width - margins.horizontal)
        }

        child.measure(compiledWidth, compiledHeight)
        view.measure(compiledWidth, compiledHeight)

        //this is second step of measuring after we know child size (second step - we try to squeeze to child size)
        if ((gravity and Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL)  {
            // The fill case takes the child's measured width as it is, with no min or max
            // clamping.
            desiredWidth = child.measuredWidth
        }
        else {
            // Example: an auto editor offered 300 whose child measured 120 shrinks to 120, then is
            // clamped to the min and max sizes again.
            compiledWidth = if (widthSettings.isAuto) Math.min(child.measuredWidth, compiledWidth) else compiledWidth
            compiledWidth = compiledWidth.coerceAtMostDX(widthSettings.maxSize).coerceAtLeastDX(widthSettings.minSize)
            desiredWidth = compiledWidth
        }
    }

    override fun layout(left: Int, top: Int, right: Int, bottom: Int) {
        positionX = left
        positionY = top
        layoutWidth = right - left
        layoutHeight = bottom - top
        if (widthSettings.isStar) {
            layoutContainer.left = positionX + margins.start
            layoutContainer.top = positionY + margins.top + topIndent
            layoutContainer.right = positionX + layoutWidth - margins.end
            layoutContainer.bottom = positionY + layoutHeight - margins.bottom

        } else {
            layoutContainer.left = positionX + margins.start
            layoutContainer.top = positionY + margins.top + topIndent
            layoutContainer.right = positionX + margins.start + child.measuredWidth
            layoutContainer.bottom = positionY + margins.top + topIndent + child.measuredHeight
        }

        // The child width is capped to the space left after margins. For star widths the container
        // box spans the full layout width, otherwise only the child's size.
        val compiledWidth = Math.min(child.measuredWidth, right - left - margins.horizontal)
        val compiledHeight = child.measuredHeight
        Gravity.apply(gravity, compiledWidth, compiledHeight, layoutContainer, layoutElement)
        view.layout(layoutElement.left, layoutElement.top, layoutElement.right, layoutElement.bottom)
    }

}
