/*
 * Wraps one child in padding and sizes it by its width settings. measure derives a width for the
 * child, measures it, and stores desiredWidth; the measured size getters read that value and the
 * child's height. layout then places the child inside the padded box by the child's gravity, so
 * measure must run before layout.
 */
package com.dalvotix.editors.dataForm

import android.graphics.Rect
import android.view.Gravity

import com.dalvotix.editors.coerceAtLeastDX
import com.dalvotix.editors.coerceAtMostDX
import com.dalvotix.editors.layout.ILayoutElement
import com.dalvotix.editors.layout.LayoutContainer
import com.dalvotix.editors.model.Thickness

class LabelContainer (id: String, child: ILayoutElement, orderIndex: Int = 1000, gravity: Int = Gravity.START or Gravity.TOP, padding: Thickness = Thickness()) : LayoutContainer(id, mutableListOf(child), orderIndex, gravity, padding) {
    /**
     * Content width without padding; zero makes the whole container report zero width.
     */
    private var desiredWidth = 0
    private var layoutContainer = Rect()
    private var layoutElement = Rect()

    override val measuredHeight: Int
        get() {
            val childrenHeight = children.filter { it.isVisible }.map { it.measuredHeight }.maxOrNull() ?: 0
            // A zero height drops the padding too, so an empty label takes no space.
            return if (childrenHeight == 0) 0 else childrenHeight + padding.vertical
        }

    override val measuredWidth: Int
        get() = if (desiredWidth == 0) 0 else desiredWidth + padding.horizontal

    override fun measure(width: Int, height: Int) {
        // A fixed size is used unless the setting is star or auto. The last clamp beats the min
        // setting: width 300 and horizontal padding 20 give at most 280.
        val availableWidth = (if (!widthSettings.isStar && !widthSettings.isAuto) widthSettings.size.toInt() - padding.horizontal else width - padding.horizontal)
            .coerceAtMostDX (widthSettings.maxSize)
            .coerceAtLeastDX (widthSettings.minSize)
            .coerceAtMost(width - padding.horizontal)
        val availableHeight = height - padding.vertical
        val child = children.first()
        child.measure(availableWidth, availableHeight)

        // Auto width shrinks to the child's measured width but never beyond the available width.
        desiredWidth = (if (widthSettings.isAuto) availableWidth.coerceAtMost(child.measuredWidth) else availableWidth)
            .coerceAtMostDX (widthSettings.maxSize)
            .coerceAtLeastDX (widthSettings.minSize)

        super.measureBackgroundView()
    }

    override fun layout(left: Int, top: Int, right: Int, bottom: Int) {
        super.layout(left, top, right, bottom)
        positionX = left
        positionY = top
        layoutWidth = measuredWidth
        layoutHeight = measuredHeight

        layoutContainer.left = left + padding.start
        layoutContainer.top = top + padding.top + topIndent
        // Caps the box at the measured content size, so a wider slot does not widen the area the
        // gravity aligns in.
        layoutContainer.right = (right - padding.end).coerceAtMost(layoutContainer.left + measuredWidth - padding.horizontal)
        layoutContainer.bottom = (bottom - padding.bottom).coerceAtMost(layoutContainer.top + measuredHeight - padding.vertical)

        val child = children.first()

        val viewWidth = child.measuredWidth
        val viewHeight = child.measuredHeight
        // Gravity.apply writes the child's aligned bounds into the reused layoutElement rect.
        Gravity.apply(child.gravity, viewWidth, viewHeight, layoutContainer, layoutElement)
        child.layout(
            layoutElement.left,
            layoutElement.top,
            layoutElement.right,
            layoutElement.bottom)
    }
}
