/*
 * Measures and places one horizontal row of data-form editors, some of them multi-row roots or
 * nodes. measure splits the calculator's elements into segments that end at multi-row nodes. In
 * each segment it sizes fixed-width children first, then star children within a viewport. It then
 * aligns the baselines of ordinary children and records each root's horizontal offset. getSegments
 * reads that offset from a node's root, so the root's row must be measured before rows holding its
 * nodes, or the default 0 is used. layout then places visible children from the start edge, or
 * from the end edge for right gravity.
 */
package com.dalvotix.editors.dataForm

import android.view.Gravity
import com.dalvotix.editors.layout.ILayoutElement
import com.dalvotix.editors.layout.LayoutContainer
import com.dalvotix.editors.layout.Row
import com.dalvotix.editors.model.Thickness
import kotlin.math.max

class DataFormRow(id: String,
                  children: List<LayoutContainer>,
                  private val calculator: DataFormRowWidthCalculator,
                  itemSpacing: Int,
                  orderIndex: Int = 1000,
                  gravity: Int = Gravity.TOP or Gravity.START,
                  padding: Thickness = Thickness()) : Row(id, children.toMutableList(), orderIndex, gravity, padding) {
    init {
        this.itemSpacing = itemSpacing
    }

    /**
     * Never reports less than the calculator's minimum main size.
     */
    override var minWidth: Int = 0
        get() = max(calculator.calculateMinMainSize(), super.minWidth)

    override val measuredHeight: Int
        get() {
            val measuredHeight = children
                .filter { it.isVisible }
                .map { it.measuredHeight }
                .maxOrNull() ?: 0
            // Only visible children count; vertical padding is added and minHeight is the floor.
            return max(measuredHeight + padding.vertical, minHeight)
        }

    override val baseline: Int
        get() {
            // Unlike the alignment pass in measure, this includes hidden and multi-row children.
            return children.map { it.baseline }.maxOrNull() ?: 0
        }

    /**
     * The defaults -1 and Int.MAX_VALUE mark a segment that no node closes, so processSegment
     * gives it the whole remaining sliding width.
     */
    data class SegmentInfo(
        var elements: ArrayList<ILayoutElement> = ArrayList(),
        var offsetToMultiRow: Int = -1,
        var endPoint: Int = Int.MAX_VALUE
    )

    override fun measure(width: Int, height: Int) {
        val fixedHeight = height - padding.vertical
        val childrenServiceWidth = getServiceWidth(children as ArrayList<LayoutContainer>)
        /**
         * Example: width 500, horizontal padding 20 and service width 30 leave 450 to share.
         */
        var slidingWidth = width - padding.horizontal - childrenServiceWidth
        val entireRow = calculator.elements
        val segments: ArrayList<SegmentInfo> = getSegments(entireRow)
        var startPoint = padding.start

        for (segment in segments) {
            val result = processSegment(segment, slidingWidth, fixedHeight, startPoint)
            startPoint = result.newStartPoint
            slidingWidth -= result.slidingWidthDecrease
        }

        /**
         * Each visible child is measured again with its own measured size after the segments have
         * set it.
         */
        for (child in children) {
            if (!child.isVisible) continue
            child.measure(child.measuredWidth, child.measuredHeight)
        }

        /**
         * Multi-row items are left out of baseline alignment.
         */
        var maxBaseline = 0
        for (child in children) {
            if (child is DataFormMultiRowEditorItemRoot || child is DataFormMultiRowEditorItemNode) {
                continue
            }
            maxBaseline = max(maxBaseline, child.baseline)
        }

        for (child in children) {
            if (child is DataFormMultiRowEditorItemRoot || child is DataFormMultiRowEditorItemNode) {
                continue
            }
            // Pushes each child down so that baselines match: a maximum of 20 and a child baseline
            // of 14 give an indent of 6.
            child.topIndent = maxBaseline - child.baseline
        }

        /**
         * Offsets count every child's width plus itemSpacing, hidden ones included: with start
         * padding 8, a 100-wide first child and spacing 4, the second child starts at 112.
         */
        var existedWidth = padding.start
        for (child in children) {
            if (child is DataFormMultiRowEditorItemRoot) {
                child.layoutOffset = existedWidth
            }

            existedWidth += child.measuredWidth + itemSpacing
        }
    }

    private fun processSegment(segment: SegmentInfo, slidingWidth: Int, fixedHeight: Int, startPoint: Int): SegmentProcessingResult {
        // Holds the width that remains; fixed-width children take it first, and both passes stop
        // once it is spent.
        var initialSlidingWidth = slidingWidth
        val calculator = DataFormRowWidthCalculator(segment.elements)
        for (child in calculator.elements) {
            if (!child.isVisible || child.widthSettings.isStar) {
                continue
            }

            if (initialSlidingWidth <= 0) {
                break
            }

            child.measure(initialSlidingWidth, fixedHeight)
            initialSlidingWidth -= child.measuredWidth
        }

        val segmentServiceWidth = getServiceWidth(segment.elements as ArrayList<LayoutContainer>)
        // With a node closing the segment, the viewport runs from startPoint to the node's end:
        // endPoint 300, startPoint 10 and service 20 give 270. An offset of 0 falls back to
        // slidingWidth.
        val viewPort = if (segment.offsetToMultiRow > 0) {
            segment.endPoint - startPoint - segmentServiceWidth
        } else {
            slidingWidth
        }

        calculator.setViewPort(viewPort)
        calculator.calculateWidth()

        // Star widths come from the calculator by index, so indices must match
        // calculator.elements.
        for (i in calculator.elements.indices) {
            val child = calculator.elements[i]
            if (child.isVisible && child.widthSettings.isStar) {
                if (initialSlidingWidth <= 0) {
                    break
                }

                val childWidth = calculator.getItemSize(i)
                child.measure(childWidth, fixedHeight)
                initialSlidingWidth -= child.measuredWidth
            }
        }

        // The next segment starts past this node plus spacing, and the width used here is
        // deducted.
        return SegmentProcessingResult(segment.endPoint + itemSpacing, slidingWidth - initialSlidingWidth)
    }

    data class SegmentProcessingResult(val newStartPoint: Int, val slidingWidthDecrease: Int)

    private fun getServiceWidth(layoutItems: ArrayList<LayoutContainer>): Int {
        /**
         * Visible items add their padding and inner spacing; gaps count every item. Example: three
         * visible items with padding 4 and row spacing 5 give 12 + 10 = 22.
         */
        return layoutItems.filter { it.isVisible }
            .map { it.padding.horizontal + it.itemSpacing }
            .sum() + itemSpacing * (layoutItems.size - 1)
    }

    // Splits the row into segments, each ending at a multi-row node and bounded by its root's offset.
    private fun getSegments(entireRow: List<ILayoutElement>): ArrayList<SegmentInfo> {
        val result = ArrayList<SegmentInfo>()
        var currentSegment = SegmentInfo()

        for (element in entireRow) {
            currentSegment.elements.add(element)

            if (element is DataFormMultiRowEditorItemNode) {
                currentSegment.offsetToMultiRow = element.root.layoutOffset
                currentSegment.endPoint = element.root.layoutOffset + element.measuredWidth
                result.add(currentSegment)
                currentSegment = SegmentInfo()
            }
        }

        // Elements after the last node form a final, open segment.
        if (currentSegment.elements.size > 0) {
            result.add(currentSegment)
        }

        return result
    }

    override fun layout(left: Int, top: Int, right: Int, bottom: Int) {
        positionX = left
        positionY = top
        layoutWidth = right - left
        layoutHeight = bottom - top
        // Both edges close in as children are placed; the loop stops when they meet.
        var slidingStart = padding.start + left
        var slidingEnd = right - padding.end
        val fixedY = top + padding.top

        for (child in children) {
            if (slidingStart >= slidingEnd) {
                break
            }

            if (!child.isVisible) {
                continue
            }

            val absoluteGravity = Gravity.getAbsoluteGravity(child.gravity, layoutDirection)
            val horizontalGravity = absoluteGravity and Gravity.HORIZONTAL_GRAVITY_MASK
            // Only absolute RIGHT anchors at the end; every other horizontal gravity, center
            // included, takes the start.
            val childLeft = if (horizontalGravity != Gravity.RIGHT) {
                slidingStart
            } else {
                slidingEnd - child.measuredWidth
            }
            child.layout(childLeft, fixedY, childLeft + child.measuredWidth, bottom - padding.bottom)

            if (horizontalGravity == Gravity.RIGHT) {
                slidingEnd -= child.measuredWidth + itemSpacing
            } else {
                slidingStart += child.measuredWidth + itemSpacing
            }
        }
    }
}
