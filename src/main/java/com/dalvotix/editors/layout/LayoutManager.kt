/*
 * Lays out a text editor as a tree of rows and columns. A main column stacks the outlined label,
 * the bordered box row and the bottom row. The box row holds the start icons, a column with the
 * filled label over the content, and the end icons. measure turns the view's measure specs into a
 * size, measures the tree and picks the final width and height. layout then places the tree and
 * derives the border and label rectangles from it. A shared dirty flag lets both calls skip work
 * when the size has not changed, and a change in box margins is passed to the listener.
 */
package com.dalvotix.editors.layout

import android.graphics.Rect
import android.graphics.RectF
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.dalvotix.editors.EditBase
import com.dalvotix.editors.layout.factories.ILayoutElementsFactory
import com.dalvotix.editors.model.Thickness
import com.dalvotix.editors.style.TextEditStyle
import com.dalvotix.editors.utils.Size

/**
 * isMultiline is fixed at construction and chooses which box row class is built.
 */
class LayoutManager(private val elementsFactory: ILayoutElementsFactory, var style : TextEditStyle, private val isMultiline : Boolean = false) : ILayoutManager{
    var width : Int = 0
        private set
    var height : Int = 0
        private set

    /*if padding is changed (top label and bottom text) we should inform about it to updated the edit text padding*/
    var onBoxMarginChangedListener : OnBoxMarginChangedListener? = null

    /**
     * These hold the last sizes read from the measure specs, and are compared with width and
     * height to decide whether measure and layout can be skipped.
     */
    private var viewportHeight : Int = 0
    private var viewportWidth : Int = 0
    private var isDense : Boolean = false

    val labelBounds = RectF()
    val borderBounds = RectF()
    val boxMargin = Rect()

    private var borderMode : Int = EditBase.BORDER_MODE_FILLED
    private var dirty = true

    /**
     * A nonzero value shows the stub, so the bottom row keeps that height even with no visible
     * bottom elements. Zero hides the stub again.
     */
    var bottomRowMinHeight : Int //to show bottom text area before visible layout
        get() = bottomRow.minHeight
        set(value) {bottomRow.minHeight = value;bottomRowStub.isVisible = value != 0;markDirty()}

    private var bottomRowStub = LayoutElementStub()

    private val editorRow = Row("editor_row", elementsFactory.content, 0, Gravity.START or Gravity.CENTER_VERTICAL)
    private val bottomRow = Row("bottom_row", elementsFactory.bottomElements).also {
        it.children.add(bottomRowStub)
    }

    val editorWithLabelColumn = Column("editor_with_label_column", mutableListOf(elementsFactory.filledLabel, editorRow), 1001, Gravity.START or Gravity.CENTER_VERTICAL)

    private val startImageRow = Row("start_image_row", elementsFactory.startImages, 0, Gravity.START or Gravity.CENTER_VERTICAL)
    private val endImageRow = Row("end_image_row", elementsFactory.endImages, 0, Gravity.END or Gravity.CENTER_VERTICAL)

    var isBoxAutoPadding : Boolean
            get() = boxRow.isAutoPadding
            set(value) {boxRow.isAutoPadding = value}

    /**
     * The multiline variant also receives the content element, and init then makes this box row
     * that element's parent.
     */
    val boxRow : EditorBoxRow = if(!isMultiline) {
        EditorBoxRow("border_row", mutableListOf(startImageRow, editorWithLabelColumn, endImageRow), style.idealBoxHeight, style.minVerticalBoxPadding)
    }else{
        MultilineEditorBoxRow("border_row", mutableListOf(startImageRow, editorWithLabelColumn, endImageRow), style.idealBoxHeight, style.minVerticalBoxPadding, elementsFactory.contentElement)
    }

    private val mainColumn = Column("main_column", mutableListOf(elementsFactory.outlinedLabel, boxRow, bottomRow))

    init {
        elementsFactory.contentElement.parent = boxRow
        applyStyle(this.style)
    }

    override fun markDirty(){
        dirty = true
    }

    /**
     * Copies style values into the rows and the factory. It does not call markDirty, so a style
     * change on a view that is already laid out needs markDirty before it is measured.
     */
    fun applyStyle(style: TextEditStyle){
        borderMode = style.borderMode
        mainColumn.padding = style.padding
        boxRow.padding = style.boxPadding.copy()
        bottomRow.padding = Thickness(style.boxPadding.start, style.bottomTextTopIndent, style.boxPadding.end, 0)
        startImageRow.itemSpacing = style.iconSpacing
        endImageRow.itemSpacing = style.iconSpacing
        startImageRow.padding = Thickness(0, 0, style.iconIndent, 0)
        endImageRow.padding = Thickness(style.iconIndent, 0, 0, 0)
        boxRow.minHeight = style.minBoxHeight
        boxRow.minWidth = style.minBoxWidth
        boxRow.height = style.boxHeight
        elementsFactory.applyStyle(style)
    }

    /**
     * Returns true only when the tree was measured again. borderBounds is seeded only while its
     * bottom is still 0, which gives a border before the first layout that starts just below the
     * outlined label.
     */
    fun measure(widthMeasureSpec: Int, heightMeasureSpec: Int, layoutParams: ViewGroup.LayoutParams, minWidth: Int, minHeight: Int) : Boolean{
        val size = calculateSize(widthMeasureSpec, heightMeasureSpec, layoutParams)
        if (!dirty) return false
        mainColumn.measure(Math.max(size.width, minWidth), size.height)
        val verticalOffset = elementsFactory.outlinedLabel.measuredHeight.toFloat()
        if (borderBounds.bottom == 0f) borderBounds.set(0f, verticalOffset, 0f, verticalOffset + boxRow.measuredHeight)
        width = calculateWidth(widthMeasureSpec, layoutParams, minWidth)
        height = calculateHeight(heightMeasureSpec, layoutParams, minHeight)
        return true
    }

    private fun calculateSize(widthMeasureSpec: Int, heightMeasureSpec: Int, layoutParams: ViewGroup.LayoutParams) : Size{
        var width = View.MeasureSpec.getSize(widthMeasureSpec)
        var height = View.MeasureSpec.getSize(heightMeasureSpec)
        val widthModeUndefined = View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED
        val heightModeUndefined = View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED

        // Skips the work when the manager is clean and the spec size equals either the last
        // computed size or the last viewport. For example, after a 300x120 layout, the same
        // 300x120 spec changes nothing.
        if (!dirty && (this.width == width && this.height == height || viewportWidth == width && viewportHeight == height)) return Size(width, height)
        viewportWidth = width
        viewportHeight = height
        dirty = true
        // UNSPECIFIED carries no usable size, so the largest value that fits the 30-bit size field
        // of a MeasureSpec is used: (1 shl 30) - 1 = 1073741823. The width case also sets the
        // caller's layoutParams to WRAP_CONTENT, so calculateWidth then takes the measured width.
        if (widthModeUndefined){
            width = (1 shl MODE_SHIFT) - 1
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        if(heightModeUndefined){
            height = (1 shl MODE_SHIFT) - 1
        }
        return Size(width, height)
    }

    /**
     * WRAP_CONTENT uses the measured width, MATCH_PARENT uses the spec size, and an exact value is
     * used as given. The result is never below minWidth, so a spec of 400 with MATCH_PARENT and a
     * minWidth of 500 gives 500.
     */
    private fun calculateWidth(widthMeasureSpec: Int, layoutParams: ViewGroup.LayoutParams, minWidth: Int) : Int{
        val width = when(layoutParams.width){
            ViewGroup.LayoutParams.WRAP_CONTENT -> mainColumn.measuredWidth
            ViewGroup.LayoutParams.MATCH_PARENT -> View.MeasureSpec.getSize(widthMeasureSpec)
            else -> layoutParams.width
        }
        return Math.max(width, minWidth)
    }

    private fun calculateHeight(heightMeasureSpec: Int, layoutParams: ViewGroup.LayoutParams, minHeight: Int) : Int{
        val height = when(layoutParams.height){
            ViewGroup.LayoutParams.WRAP_CONTENT -> mainColumn.measuredHeight
            // This takes the larger of the spec height and the content height, so a spec of 100
            // with 140 of content gives 140.
            ViewGroup.LayoutParams.MATCH_PARENT -> if(View.MeasureSpec.getSize(heightMeasureSpec) > mainColumn.measuredHeight) View.MeasureSpec.getSize(heightMeasureSpec) else mainColumn.measuredHeight
            else -> layoutParams.height
        }
        return Math.max(height, minHeight)
    }

    fun layout(left: Int, top: Int, right: Int, bottom: Int) : Boolean{
        // minBoxWidth raises the width only for the skip check; the tree itself is laid out with
        // the raw right - left.
        val w = Math.max(right - left, style.minBoxWidth)
        val h = bottom - top
        if (!dirty && (this.width == w && this.height == h || viewportWidth == w && viewportHeight == h)) return false

        mainColumn.layout(0, 0, right - left, bottom - top)
        calculateBorderBounds()
        calculateLabelBounds()
        // dirty is cleared only here, so measure keeps measuring again until a layout completes.
        dirty = false
        return true
    }

    /**
     * The label rectangle reaches labelTextBorderIndent past the text on each side, which gives
     * the gap cut into the outline. Its right edge is clipped to the box width minus the box's end
     * padding. A hidden label collapses to an empty rectangle at its start point.
     */
    private fun calculateLabelBounds(){
        val l = elementsFactory.outlinedLabel
        val leftBoundary = l.positionX + l.margins.start - style.labelTextBorderIndent
        val topBoundary = l.positionY
        var rightBoundary = leftBoundary
        var bottomBoundary = topBoundary
        if(l.isVisible) {
            rightBoundary = l.positionX + (l.measuredWidth + style.labelTextBorderIndent - l.margins.end).coerceAtMost(boxRow.layoutWidth - boxRow.padding.end)
            bottomBoundary = l.positionY + l.measuredHeight
        }
        labelBounds.set(leftBoundary, topBoundary, rightBoundary, bottomBoundary)
    }

    /**
     * The margins are distances from each view edge to the box, so the right and bottom margins
     * come from width and height. With a width of 300 and a box right edge of 290, the right
     * margin is 10. The listener fires only when one of the four margins changes.
     */
    private fun calculateBorderBounds(){
        borderBounds.set(boxRow.positionX,
                         boxRow.positionY,
                         boxRow.positionX + boxRow.layoutWidth,
                         boxRow.positionY + boxRow.layoutHeight)

        val left = borderBounds.left.toInt()
        val top = borderBounds.top.toInt()
        val right = width - borderBounds.right.toInt()
        val bottom = height - borderBounds.bottom.toInt()

        val marginChanged = !(left == boxMargin.left && top == boxMargin.top && right == boxMargin.right && bottom == boxMargin.bottom)
        boxMargin.set(left, top, right, bottom)
        if(marginChanged) onBoxMarginChangedListener?.onChange(boxMargin)
    }

    /**
     * Rebuilds the icon rows from the factory's current image lists.
     */
    fun reinit(){
        startImageRow.children.clear()
        startImageRow.children.addAll(elementsFactory.startImages)
        endImageRow.children.clear()
        endImageRow.children.addAll(elementsFactory.endImages)
        markDirty()
    }

    companion object {
        const val MODE_SHIFT = 30
    }
}
