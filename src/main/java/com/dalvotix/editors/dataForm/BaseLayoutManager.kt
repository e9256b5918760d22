/*
 * Wraps one ILayoutElement and drives its measure and layout from a host view's measure specs and
 * layout params, skipping work when sizes are unchanged. measure first calls calculateSize, which
 * returns early if the spec size matches the last computed size or the last viewport. Otherwise it
 * records the new viewport and raises the dirty flag. Only while dirty is the content measured and
 * width and height recomputed. layout checks the same flag and cached sizes before laying the
 * content out over its full bounds. markDirty or a changed size raises the flag.
 */
package com.dalvotix.editors.dataForm

import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import com.dalvotix.editors.layout.ILayoutElement
import com.dalvotix.editors.layout.ILayoutManager
import com.dalvotix.editors.utils.Size

class BaseLayoutManager(protected val content: ILayoutElement) : ILayoutManager {
    /**
     * (1 shl 30) - 1 = 1073741823 is the largest size a MeasureSpec can encode, because the top
     * two bits hold the mode.
     */
    private val MODE_SHIFT = 30
    private var dirty = true

    private var viewportWidth = 0
    private var viewportHeight = 0
    var width = 0
        private set
    var height = 0
        private set

    override fun markDirty() {
        dirty = true
    }


    /**
     * Returns true only when the content was measured and width and height were updated.
     */
    fun measure(widthMeasureSpec: Int, heightMeasureSpec: Int, layoutParams: ViewGroup.LayoutParams, minWidth: Int, minHeight: Int): Boolean {
        val size = calculateSize(widthMeasureSpec, heightMeasureSpec)
        if (!dirty) return false

        content.measure(size.width, size.height)

        width = calculateWidth(widthMeasureSpec, layoutParams, minWidth)
        height = calculateHeight(heightMeasureSpec, layoutParams, minHeight)

        return true
    }

    private fun calculateSize(widthMeasureSpec: Int, heightMeasureSpec: Int): Size {
        var measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        var measuredHeight = MeasureSpec.getSize(heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        // Example: after a 1080x600 pass with dirty clear, a second 1080x600 spec returns at once
        // and leaves viewport and dirty untouched.
        if (!dirty && (width == measuredWidth && height == measuredHeight || viewportWidth == measuredWidth && viewportHeight == measuredHeight)) {
            return Size(measuredWidth, measuredHeight)
        }
        viewportWidth = measuredWidth
        viewportHeight = measuredHeight
        dirty = true

        // An UNSPECIFIED mode gives the content the largest encodable size, so it measures as
        // unbounded.
        if (widthMode == MeasureSpec.UNSPECIFIED) measuredWidth = (1 shl MODE_SHIFT) - 1
        if (heightMode == MeasureSpec.UNSPECIFIED) measuredHeight = (1 shl MODE_SHIFT) - 1

        return Size(measuredWidth, measuredHeight)
    }

    private fun calculateWidth(widthMeasureSpec: Int, layoutParams: ViewGroup.LayoutParams, minWidth: Int): Int {
        val measuredWidth = when (layoutParams.width) {
            WRAP_CONTENT -> content.measuredWidth
            MATCH_PARENT -> MeasureSpec.getSize(widthMeasureSpec)
            else -> layoutParams.width
        }
        return measuredWidth.coerceAtLeast(minWidth)
    }

    private fun calculateHeight(heightMeasureSpec: Int, layoutParams: ViewGroup.LayoutParams, minHeight: Int): Int {
        val measuredHeight = when (layoutParams.height) {
            WRAP_CONTENT -> content.measuredHeight
            // MATCH_PARENT height takes the larger of the spec size and the content height, so
            // taller content grows past the parent; width has no such rule.
            MATCH_PARENT -> { if (MeasureSpec.getSize(heightMeasureSpec) > content.measuredHeight) MeasureSpec.getSize(heightMeasureSpec) else content.measuredHeight }
            else -> layoutParams.height
        }
        return measuredHeight.coerceAtLeast(minHeight)
    }

    fun layout(left: Int, top: Int, right: Int, bottom: Int): Boolean {
        val layoutWidth = right - left
        val layoutHeight = bottom - top
        if (!dirty && (width == layoutWidth && height == layoutHeight || viewportWidth == layoutWidth && viewportHeight == layoutHeight)) {
            return false
        }
        // The content is always placed at local origin 0,0 with the full width and height given
        // here.
        content.layout(0, 0, right - left, bottom - top)

        return true
    }
}
