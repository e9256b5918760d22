/*
 * Lays out an editor column and its label in a row, with the label before the editor for LEFT,
 * after it for RIGHT, and left out of the children for any other position. Measuring aligns the
 * visible children on a shared baseline by setting each child's topIndent. The label gap exists
 * only when the label is visible and beside the editor.
 */
package com.dalvotix.editors.dataForm

import android.view.Gravity

import com.dalvotix.editors.dataForm.protocols.EditorLabelPosition
import com.dalvotix.editors.layout.ILayoutElement
import com.dalvotix.editors.layout.Row
import com.dalvotix.editors.model.Thickness

import kotlin.math.max

internal open class DataFormEditorItem(
        val editor: DataFormEditorColumn,
        val label: ILayoutElement,
        private val labelIndent: Int,
        private val labelPosition: EditorLabelPosition,
        orderIndex: Int = 1000,
        gravity: Int = Gravity.TOP or Gravity.START,
        padding: Thickness = Thickness()
) : Row(
        "data_form_editor_item",
        when (labelPosition) {
            EditorLabelPosition.LEFT -> mutableListOf(label, editor)
            EditorLabelPosition.RIGHT -> mutableListOf(editor, label)
            else -> mutableListOf(editor)
        },
        orderIndex, gravity, padding
) {

    // Copies every constructor argument from another item, so subclasses can wrap an existing one.
    protected constructor(item: DataFormEditorItem) : this(item.editor, item.label, item.labelIndent, item.labelPosition,
            item.orderIndex, item.gravity, item.padding)

    override var baseline: Int = 0

    override var itemSpacing: Int = labelIndent
        get() = if (label.isVisible &&
                    (labelPosition === EditorLabelPosition.LEFT || labelPosition === EditorLabelPosition.RIGHT))
                // labelIndent applies only here; otherwise the spacing is 0.
                field
            else
                0

    // Aligns visible children on the largest baseline by shifting each one down.
    override fun measure(width: Int, height: Int) {
        super.measure(width, height)
        baseline = 0
        // The largest visible baseline becomes the row's; e.g. label 12 and editor 30 give 30, so
        // the label gets topIndent 18 and the editor 0.
        children.filter { it.isVisible }.map { baseline = max(baseline, it.baseline) }
        children.filter { it.isVisible }.forEach { it.topIndent = baseline - it.baseline }
        // Runs after the indents are set, so the background is measured with the aligned children.
        super.measureBackgroundView()
    }
}
