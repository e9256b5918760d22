package com.dalvotix.editors.dataForm

import com.dalvotix.editors.dataForm.protocols.DXSize
import com.dalvotix.editors.layout.ILayoutElement

/**
 * Help layout all Items in DataFormRow in rows.
 *
 * @param elements The items to layout in rows.
 */
class DataFormRowWidthCalculator(val elements: List<ILayoutElement>) {
    /**
     * WRAP_CONTENT marks a star item whose width is not yet known; calculateWidth treats any
     * negative entry in actualSizes as still to be sized.
     */
    companion object {
        const val WRAP_CONTENT = -1
    }

    /**
     * Hidden elements are measured as a fixed width of 0, so they take no space beyond their share
     * of spacing.
     */
    private val emptySize = DXSize.Fixed(0)

    private var viewPortWidth = 0
    private var itemSizes: MutableList<DXSize>? = null
    private var actualSizes: IntArray? = null

    /**
     * The spacing between items
     */
    var spacing = 0

    /**
     * The width of the row: the viewport, or the minimum size when that is wider.
     * */
    private var panelWidth: Int = 0

    /**
     * Indicates whether the items' minimum sizes fit into the viewport
     * */
    private var isSizeFitToViewPort: Boolean = false

    init {
        // Width settings are read once here, so later changes to an element's widthSettings are
        // not seen.
        refillItemSizes()
    }

    /**
     * One gap between each pair of elements, e.g. 3 elements with spacing 8 use 16.
     */
    private fun getSpacingSize(): Int = (elements.size - 1) * spacing

    /**
     * Updates the current width of the row's viewport.
     *
     * @param width The new width to set.
     */
    fun setViewPort(width: Int) {
        viewPortWidth = width
    }

    /**
     * Calculates the best width of each item accounting for size settings,
     * width of the viewport and spacing
     */
    fun calculateWidth() {
        // When the minimum widths do not fit, sizes stay at their minimums and star items get no
        // extra space.
        isSizeFitToViewPort = calculateActualSizes()
        if (!isSizeFitToViewPort) return

        var unknownSizeItemsCount = resetStarSizes()

        var freeSpace = calculateFreeSpace()

        // Star items whose share falls outside min/max are fixed at the clamped width and taken
        // out of the pool. The loop then repeats, because the per-weight share has changed.
        // Example: viewport 300, two weight-1 stars, the first with max 50: share 150, first fixed
        // at 50, then the second gets 250.
        while (unknownSizeItemsCount > 0) {
            val starSize = freeSpace / unknownSizeItemsCount
            var needOneMoreIteration = false
            for (i in actualSizes!!.indices) {
                if (actualSizes!![i] < 0) {
                    val itemWidth = getActualSize(i)
                    val estimatedSize = (itemWidth.size * starSize).toInt()
                    val calcSize =
                        correctItemSize(estimatedSize, itemWidth.minSize, itemWidth.maxSize)
                    if (calcSize != estimatedSize) {
                        actualSizes!![i] = calcSize
                        unknownSizeItemsCount -= itemWidth.size
                        freeSpace -= calcSize
                        needOneMoreIteration = true
                    }
                }
            }
            if (!needOneMoreIteration) {
                var lastIndex = -1
                for (i in actualSizes!!.indices) {
                    if (actualSizes!![i] < 0) {
                        val itemWidth = getActualSize(i)
                        val estimatedSize = (itemWidth.size * starSize).toInt()
                        actualSizes!![i] = estimatedSize
                        lastIndex = i
                        freeSpace -= estimatedSize
                    }
                }
                // Give the rounding remainder to the last star-sized item
                if (lastIndex >= 0 && freeSpace > 0)
                    actualSizes!![lastIndex] += freeSpace
                unknownSizeItemsCount = 0f
            }
        }
    }

    /**
     * Gets the width of an item.
     *
     * @param index Index of the item to get parameters for.
     * @return The width of the item.
     */
    fun getItemSize(index: Int): Int {
        // Returns 0 until calculateMinMainSize has run at least once.
        return actualSizes?.get(index) ?: 0
    }

    private fun refillItemSizes() {
        itemSizes = ArrayList()
        for (model in elements) {
            itemSizes!!.add(model.widthSettings)
        }
    }

    private fun calculateFreeSpace(): Int {
        var usedSpace = getSpacingSize()
        for (i in actualSizes!!.indices) {
            // Star entries hold WRAP_CONTENT here, so only sized items count as used space.
            if (actualSizes!![i] > 0)
                usedSpace += actualSizes!![i]
        }
        return viewPortWidth - usedSpace
    }

    private fun getActualSize(index: Int): DXSize {
        return if (elements[index].isVisible) itemSizes!![index] else emptySize
    }

    private fun resetStarSizes(): Float {
        var unknownSizeItems = 0f
        for (i in 0 until elements.size) {
            val itemWidth = getActualSize(i)
            if (itemWidth.isStar) {
                actualSizes!![i] = WRAP_CONTENT
                unknownSizeItems += itemWidth.size
            }
        }
        return unknownSizeItems
    }

    fun calculateMinMainSize(): Int {
        actualSizes = IntArray(elements.size)

        var minPanelSize = getSpacingSize()

        for (i in 0 until elements.size) {
            val itemWidth = getActualSize(i)
            val size: Int
            if (itemWidth.isAuto) {
                val measuredSize = elements[i].measuredWidth
                size = correctItemSize(measuredSize,
                    itemWidth.minSize, itemWidth.maxSize)
            } else if (itemWidth.isStar) {
                // Star items reserve only their minimum here; they get the leftover space in
                // calculateWidth.
                size = itemWidth.minSize.coerceAtLeast(0)
            }
            else {
                size = correctItemSize(
                    itemWidth.size.toInt(),
                    itemWidth.minSize, itemWidth.maxSize
                )
            }
            actualSizes!![i] = size
            minPanelSize += size
        }

        return minPanelSize
    }

    private fun calculateActualSizes(): Boolean {
        val minPanelSize = calculateMinMainSize()
        panelWidth = if (minPanelSize <= viewPortWidth) viewPortWidth else minPanelSize
        return minPanelSize <= viewPortWidth
    }

    /**
     * Negative sizes become 0 and minSize always wins. maxSize applies only when above minSize,
     * e.g. (120, 40, 100) gives 100 but (120, 40, 0) gives 120.
     */
    private fun correctItemSize(itemSize: Int, minSize: Int, maxSize: Int): Int {
        var result = itemSize.coerceAtLeast(0).coerceAtLeast(minSize)
        if (maxSize > minSize)
            result = result.coerceAtMost(maxSize)
        return result
    }

}
