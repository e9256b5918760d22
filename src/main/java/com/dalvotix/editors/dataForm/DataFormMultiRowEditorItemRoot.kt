/*
 * An editor item spanning rowSpan rows reports one row's share of its height, and its layout
 * extends over every registered node.
 */
package com.dalvotix.editors.dataForm

internal class DataFormMultiRowEditorItemRoot(
    source: DataFormEditorItem,
    private val rowSpan: Int = 1
) : DataFormEditorItem(source) {
    var layoutOffset = 0
    val nodes = ArrayList<DataFormMultiRowEditorItemNode>()

    override fun layout(left: Int, top: Int, right: Int, bottom: Int) {
        // Each node reports this root's measuredHeight, so a measured 90 with rowSpan 3 and two
        // nodes gives 30 + 30 + 30 = 90.
        val childHeight = measuredHeight + nodes.map { it.measuredHeight }.sum()
        val newBottom = top + childHeight
        super.layout(left, top, right, newBottom)
    }

    override val measuredHeight: Int
        get() {
            return super.measuredHeight / rowSpan
        }
}
