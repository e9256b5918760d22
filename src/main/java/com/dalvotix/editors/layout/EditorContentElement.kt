/*
 * Lays out a TextView that always covers its parent's rectangle and turns the requested rectangle
 * into view padding. The position and size getters read the parent, so parent must be set before
 * layout runs or those getters are read. Width is held to at least minEditorWidth, and in
 * singleLineMode the height comes from the font metrics of a single line. Setters for width
 * settings, top indent and margins are ignored, so those keep their base values.
 */
package com.dalvotix.editors.layout

import android.view.Gravity
import com.dalvotix.editors.dataForm.protocols.DXSize
import com.dalvotix.editors.model.Thickness
import android.widget.TextView

class EditorContentElement(
    id: String,
    view: TextView,
    gravity: Int = Gravity.START or Gravity.CENTER_VERTICAL,
    orderIndex: Int = 1001,
    margins: Thickness = Thickness(),
    size: DXSize = DXSize.Auto()
): LayoutElement(id, view, gravity,orderIndex, margins, size) {
    private var textView: TextView = view
    var minEditorWidth: Int = 0
    var parent: ILayoutElement? = null
    var singleLineMode: Boolean = false

    // Position and size always follow the parent; assignments are ignored
    override var positionX: Int
        get() = this.parent!!.positionX
        set(value) { }

    override var positionY: Int
        get() = this.parent!!.positionY
        set(value) { }

    override var layoutWidth: Int
        get() = this.parent!!.layoutWidth
        set(value) { }

    override var layoutHeight: Int
        get() = this.parent!!.layoutHeight
        set(value) { }

    override fun measure(width: Int, height: Int) {
        // Clears the padding left by the previous layout so it does not enter the text
        // measurement.
        this.view.setPadding(0, 0, 0, 0)
        super.measure(width, height)
    }

    override fun layout(left: Int, top: Int, right: Int, bottom: Int) {
        // The view fills the parent's bounds; padding insets the content to the requested rect
        val startPadding = left - this.positionX
        val topPadding = top - this.positionY
        // With the parent at x 10 and width 100, a request for 20 to 90 gives a start padding of
        // 10 and an end padding of 20.
        val endPadding = this.positionX + this.layoutWidth - right
        val bottomPadding = this.positionY + this.layoutHeight - bottom

        this.view.setPadding(startPadding, topPadding, endPadding, bottomPadding)
        this.view.layout(
            this.positionX,
            this.positionY, this.positionX + this.layoutWidth,
            this.positionY + this.layoutHeight
        )
    }

    override var widthSettings: DXSize
        get() = super.widthSettings
        set(value) { }

    override var topIndent: Int
        get() = super.topIndent
        set(value) { }

    override var margins: Thickness
        get() = super.margins
        set(value) { }

    override val measuredWidth: Int
        get() = super.measuredWidth.coerceAtLeast(this.minEditorWidth)

    override val measuredHeight: Int
        get() {
            if (!singleLineMode) return super.measuredHeight
            if (!isVisible) return 0

            val paint = this.textView.paint
            val fm = paint.fontMetrics

            // Font top is negative above the baseline, so bottom minus top is the full line
            // height; toInt drops the fraction, and no padding is added.
            val textHeight = fm.bottom - fm.top

            return textHeight.toInt()
        }

}
