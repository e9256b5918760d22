/*
 * Stacks a data-form editor, and optionally its label, in a vertical column whose visibility,
 * width and width settings all come from the editor. A parent can set topIndent to push the
 * column's content down; it is added both to the measured height and to the top passed into
 * layout. The baseline is the vertical centre of the editor's box, measured from the column top.
 */
package com.dalvotix.editors.dataForm

import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.dalvotix.editors.EditBase
import com.dalvotix.editors.dataForm.protocols.DXSize
import com.dalvotix.editors.layout.Column
import com.dalvotix.editors.layout.ILayoutElement
import com.dalvotix.editors.layout.LayoutElement
import com.dalvotix.editors.model.Thickness

internal class DataFormEditorColumn(
        id: String,
        val editor: LayoutElement,
        private val label: ILayoutElement?,
        children: MutableList<ILayoutElement>,
        orderIndex: Int = 1000,
        gravity: Int = Gravity.TOP or Gravity.START,
        padding: Thickness = Thickness()
) : Column(id, children, orderIndex, gravity, padding) {
    override var topIndent: Int = 0
    override var widthSettings: DXSize = editor.widthSettings

    /**
     * Each visible child adds its height plus itemSpacing, then one spacing is taken back; e.g.
     * heights 20 and 30, spacing 4, vertical padding 8, topIndent 0 give 24+34+8-4 = 62.
     */
    override val measuredHeight: Int
        get() = children.filter { it.isVisible }
                .map { it.measuredHeight + itemSpacing }
                .sum()
                .plus(padding.vertical - itemSpacing + topIndent)
                .coerceAtLeast(minHeight)

    // Vertical center of the editor box, offset by the label height when the label comes first.
    override val baseline: Int
        get() {
            val editView = editor.view
            // A first child other than the editor is treated as a label above it, so its height is
            // added.
            val labelHeight = if (children.getOrNull(0) != editor) children[0].measuredHeight else 0
            val dxEdit = tryGetDXEdit(editView)
            // E.g. label 16, box top 10, box height 20 gives 16+10+10 = 36; without an EditBase
            // the editor's half height is used.
            return dxEdit?.let { (labelHeight + it.boxRect.top + it.boxRect.height() / 2).toInt() }
                    ?: (editor.measuredHeight / 2 + labelHeight)
        }

    // The editor view is either an EditBase itself or a container whose first child is one.
    private fun tryGetDXEdit(editView: View) =
            when {
                // A wrapped EditBase is checked first.
                editView is ViewGroup && editView.getChildAt(0) is EditBase -> editView.getChildAt(0) as EditBase
                editView is EditBase -> editView
                else -> null
            }

    /**
     * Assignments are discarded, so visibility always follows the editor.
     */
    override var isVisible: Boolean
        get() = editor.isVisible
        set(value) {}

    override fun layout(left: Int, top: Int, right: Int, bottom: Int) {
        // Shifts the whole content down by topIndent.
        super.layout(left, topIndent + top, right, bottom)
    }

    /**
     * Only the editor's width counts, not the label's.
     */
    override val measuredWidth: Int
        get() = editor.measuredWidth + padding.horizontal
}
