/*
 * Stacks the visible children vertically inside the padding, with itemSpacing between neighbours.
 * measure gives every visible child the same inner width and whatever height is still unused.
 * layout then places the children one after another at their measured heights, between the padded
 * left and right edges. The reported width is the widest visible child plus horizontal padding,
 * and the reported height sums the children and gaps but never falls below minHeight.
 */
package com.dalvotix.editors.layout

import android.view.Gravity
import com.dalvotix.editors.model.Thickness

open class Column(
    id: String,
    children: List<ILayoutElement>,
    orderIndex: Int = 1000,
    gravity: Int = Gravity.START or Gravity.TOP,
    padding: Thickness = Thickness()
) : LayoutContainer(id, children, orderIndex, gravity, padding) {
    override val measuredWidth: Int
        get() = padding.horizontal + ((children.filter { it.isVisible }.map { it.measuredWidth }.maxOrNull()) ?: 0)

    /**
     * Each visible child adds its height plus one gap, and the final gap is taken off again; with
     * vertical padding 10, children of 20 and 30 and spacing 4 this gives 10 + 24 + 34 - 4 = 64.
     */
    override val measuredHeight: Int
        get() = (
            padding.vertical +
                children.filter {it.isVisible}.map { it.measuredHeight + itemSpacing }.sum() -
                if (isVisible) itemSpacing else 0
            ).coerceAtLeast(minHeight)

    override fun measure(width: Int, height: Int) {
        val childMeasuredWidth = (width - this.padding.horizontal).coerceAtLeast(0)
        var childRemainingHeight = height.coerceAtLeast(minHeight) - this.padding.vertical
        children.forEach { childLayout ->
            if (childLayout.isVisible) {
                // Once the available height is used up, the remaining visible children are not
                // measured again.
                if (childRemainingHeight <= 0) return@forEach
                childLayout.measure(childMeasuredWidth, childRemainingHeight)
                val childMeasuredHeight = childLayout.measuredHeight + itemSpacing
                childRemainingHeight -= childMeasuredHeight
            }
        }
        measureBackgroundView()
    }

    override fun layout(left: Int, top: Int, right: Int, bottom: Int) {
        var childPositionY = top + this.padding.top
        // Stretches the bottom so the column is at least minHeight tall; children whose top falls
        // at or below it are not laid out.
        val newHeight = bottom.coerceAtLeast(minHeight + top)
        super.layout(left, top, right, newHeight)
        this.positionX = left
        this.positionY = top
        this.layoutWidth = right - left
        this.layoutHeight = newHeight - top
        val childLeft = this.positionX + this.padding.start
        val childRight = this.positionX + this.layoutWidth - this.padding.end

        children.forEach{ childLayout ->
            if (childPositionY < newHeight) {
                if (!childLayout.isVisible) return@forEach
                val childBottom = childPositionY + childLayout.measuredHeight
                childLayout.layout(childLeft, childPositionY, childRight, childBottom)
                childPositionY += childLayout.measuredHeight + itemSpacing
            }
        }
    }

}
