/*
 * Arranges children across in two passes: measure offers width in orderIndex order, while layout
 * walks children in list order and fixes their final widths.
 */
package com.dalvotix.editors.layout

import android.graphics.Rect
import android.view.Gravity
import com.dalvotix.editors.model.Thickness

/**
 * Lays its visible children out left to right, END-gravity ones from the end, with itemSpacing
 * between them. A star-width child takes the width the others leave.
 */
open class Row(
    id: String,
    children: List<ILayoutElement>,
    orderIndex: Int = 1000,
    gravity: Int = Gravity.START or Gravity.TOP,
    padding: Thickness = Thickness()
) : LayoutContainer(id, children, orderIndex, gravity, padding) {
    /**
     * A mutable copy, so the row can change its children without touching the caller's list.
     */
    override val children: MutableList<ILayoutElement> = children.toMutableList()

    private val childContainer = Rect()
    private val childBounds = Rect()

    private val visibleChildren: List<ILayoutElement>
        get() = children.filter { it.isVisible }

    /**
     * Visible widths plus spacing between them, never below minWidth: padding 10, three children
     * of 40 and spacing 8 give 10 + 120 + 16 = 146.
     */
    override val measuredWidth: Int
        get() {
            val visible = visibleChildren
            val spacing = itemSpacing * (visible.size - 1).coerceAtLeast(0)
            return (padding.horizontal + visible.sumOf { it.measuredWidth } + spacing).coerceAtLeast(minWidth)
        }

    override val measuredHeight: Int
        get() = (padding.vertical + topIndent + (visibleChildren.maxOfOrNull { it.measuredHeight } ?: 0)).coerceAtLeast(minHeight)

    /**
     * Each visible child is offered the width still free, lowest orderIndex first.
     */
    override fun measure(width: Int, height: Int) {
        var freeWidth = width.coerceAtLeast(minWidth) - padding.horizontal
        val childHeight = height.coerceAtLeast(minHeight) - padding.vertical
        visibleChildren.sortedBy { it.orderIndex }.forEach { child ->
            child.measure(freeWidth.coerceAtLeast(0), childHeight)
            // Offered 200 with spacing 8, a child taking 120 leaves 72 for the next; the rest may
            // go negative and is then offered as 0.
            freeWidth -= child.measuredWidth + itemSpacing
        }
        measureBackgroundView()
    }

    override fun layout(left: Int, top: Int, right: Int, bottom: Int) {
        super.layout(left, top, right, bottom)
        positionX = left
        positionY = top
        layoutWidth = right - left
        layoutHeight = bottom - top
        val visible = visibleChildren
        val fixedWidth = visible.filter { !it.widthSettings.isStar }.sumOf { it.measuredWidth }
        // Star children split what fixed widths, padding and spacing leave, by weight: width 300,
        // spacing 10, a fixed 80 and stars weighted 1 and 2 leave 200, giving 66 and 133 after
        // truncation.
        val starWidth = layoutWidth - padding.horizontal - itemSpacing * (visible.size - 1) - fixedWidth
        val starWeight = visible.filter { it.widthSettings.isStar }.sumOf { it.widthSettings.size.toDouble() }
        var slidingStart = left + padding.start
        var slidingEnd = right - padding.end
        for (child in visible) {
            val width = if (child.widthSettings.isStar) (starWidth * child.widthSettings.size / starWeight).toInt().coerceAtLeast(0) else child.measuredWidth
            // START and END resolve to sides through layoutDirection; only a right-side result
            // packs from the end edge inward.
            val atEnd = Gravity.getAbsoluteGravity(child.gravity, layoutDirection) and Gravity.HORIZONTAL_GRAVITY_MASK == Gravity.RIGHT
            val childLeft = if (atEnd) slidingEnd - width else slidingStart
            childContainer.set(childLeft, top + padding.top + topIndent, childLeft + width, bottom - padding.bottom)
            // The cell is exactly the child's width, so gravity only positions it vertically,
            // below padding and topIndent.
            Gravity.apply(child.gravity, width, child.measuredHeight, childContainer, childBounds)
            child.layout(childBounds.left, childBounds.top, childBounds.right, childBounds.bottom)
            if (atEnd) slidingEnd -= width + itemSpacing else slidingStart += width + itemSpacing
        }
    }
}
