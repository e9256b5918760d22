/*
 * Wraps a row so that its children sit vertically centred in a target height. When isAutoPadding
 * is on, vertical padding is cleared before the base measure and then recomputed from the tallest
 * visible child. A positive height field fixes the row height; otherwise the row shrinks to
 * idealHeight whenever more space than that is offered.
 */
package com.dalvotix.editors.layout

import com.dalvotix.editors.model.Thickness

open class EditorBoxRow(
    id: String,
    children: List<ILayoutElement>,
    private val idealHeight: Int,
    private val minVerticalPadding: Int
) : Row(id, children, padding = Thickness()) {
    var height = 0
    var isAutoPadding = true

    override fun measure(width: Int, height: Int) {
        if (this.isAutoPadding) {
            this.padding = Thickness(this.padding.start, 0, this.padding.end, 0)
        }
        if (this.height > 0) {
            super.measure(width, this.height.coerceAtLeast(this.minHeight))
        } else {
            super.measure(width, height)
        }
        if (this.isAutoPadding) {
            val childMaxHeight = children
                .filter { it.isVisible }
                .map { it.measuredHeight }
                .maxOrNull() ?: 0
            // Center the children vertically within the desired row height
            val newHeight = if (this.height > 0) {
                this.height.coerceAtLeast(this.minHeight)
            } else if (height > idealHeight.coerceAtLeast(minHeight)) {
                idealHeight.coerceAtLeast(this.minHeight)
            } else {
                height
            }
            // With no fixed height, 100 offered, idealHeight 48 and a tallest child of 20,
            // newHeight is 48 and the padding is (48 - 20) / 2 = 14 at top and bottom, but never
            // less than minVerticalPadding.
            val verticalPadding = ((newHeight - childMaxHeight) / 2).coerceAtLeast(this.minVerticalPadding)
            this.padding = Thickness(this.padding.start, verticalPadding, this.padding.end, verticalPadding)
            // Measures the background again because the padding changed after the base measure.
            measureBackgroundView()
        }
    }

    override val measuredHeight: Int
        get() {
            if (this.height > 0) {
                return this.height.coerceAtLeast(this.minHeight)
            }
            val childMaxHeight = children
                .filter { it.isVisible }
                .map { it.measuredHeight }
                .maxOrNull() ?: 0
            // Padding counts only when some visible child has height, so an empty row reports
            // minHeight.
            val height = childMaxHeight + if (childMaxHeight > 0) padding.vertical else 0
            return height.coerceAtLeast(this.minHeight)
        }

}
