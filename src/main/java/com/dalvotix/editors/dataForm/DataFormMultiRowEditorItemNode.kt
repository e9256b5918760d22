/*
 * A multi-row editor's placeholder in a later row: it registers with its root on creation and
 * reports the root's size, while its own measure and layout do nothing.
 */
package com.dalvotix.editors.dataForm

import com.dalvotix.editors.dataForm.protocols.DXSize

internal class DataFormMultiRowEditorItemNode(val root: DataFormMultiRowEditorItemRoot) : DataFormEditorItem(root) {
    var breakSeparator = false

    init {
        // Registering here lets the root add this node's height to its layout bottom.
        root.nodes.add(this)
    }

    override fun measure(width: Int, height: Int) { }

    override fun layout(left: Int, top: Int, right: Int, bottom: Int) { }

    override val measuredHeight: Int
        get() = root.measuredHeight

    override val measuredWidth: Int
        get() = root.measuredWidth

    // The node's width always follows the root item; assigned settings are ignored.
    override var widthSettings: DXSize
        get() = DXSize(measuredWidth)
        set(value) {
        }
}
