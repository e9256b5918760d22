/*
 * Holds the shared geometry, spacing and visibility state for containers, along with an optional
 * background view that subclasses size during measure and place during layout. Visibility and
 * alpha are derived from the children: alpha reads as their average, and writing it sets every
 * child.
 */
package com.dalvotix.editors.layout

import android.view.View
import com.dalvotix.editors.dataForm.protocols.DXSize
import com.dalvotix.editors.model.Thickness

abstract class LayoutContainer(
    override val id: String,
    override val children: List<ILayoutElement>,
    override var orderIndex: Int,
    override var gravity: Int,
    override var padding: Thickness,
    override var layoutDirection: Int = View.LAYOUT_DIRECTION_LTR
): ILayoutContainer {
    override var positionX = 0
    override var positionY = 0
    override var layoutHeight = 0
    override var layoutWidth = 0
    override var minWidth = 0
    override var minHeight = 0
    override var topIndent = 0
    private var isContainerVisible = true
    override var widthSettings: DXSize = DXSize()
    override var backgroundView: View? = null
    override var itemSpacing: Int = 0

    // Visible only when not hidden explicitly and at least one child is visible
    override var isVisible: Boolean
        get() = if (this.isContainerVisible) children.any { it.isVisible } else false
        set(value) { this.isContainerVisible = value }

    /**
     * With a top padding of 8 and a measured height of 40, the baseline is 8 + 20 = 28.
     */
    override val baseline: Int
        get() = this.padding.top + this.measuredHeight / 2

    override var alpha: Float
        get() = children.map { it.alpha }.average().toFloat()
        set(value) { children.forEach { it.alpha = value } }

    override fun layout(left: Int, top: Int, right: Int, bottom: Int) {
        this.backgroundView?.layout(left, top, right, bottom)
    }

    /**
     * Uses EXACTLY specs so the background takes the container's current measured size; call it
     * once the padding is final.
     */
    protected fun measureBackgroundView() {
        this.backgroundView?.measure(
            View.MeasureSpec.makeMeasureSpec(this.measuredWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(this.measuredHeight, View.MeasureSpec.EXACTLY)
        )
    }
}
