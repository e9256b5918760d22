/*
 * Column that starts with star width. When its width is auto, it measures its children at the
 * widest minWidth among its visible DataFormRow children instead of the offered width.
 */
package com.dalvotix.editors.dataForm

import com.dalvotix.editors.dataForm.protocols.DXSize
import com.dalvotix.editors.layout.Column
import com.dalvotix.editors.layout.ILayoutElement

internal class DataFormColumn(id: String, children: List<ILayoutElement>) : Column(id, children) {
    init {
        widthSettings = DXSize.Star()
    }

    override fun measure(width: Int, height: Int){
        if (widthSettings.isAuto) {
            var columnWidth = 0
            children.forEach {
                // Other children are ignored; with no visible rows the width stays 0.
                if (it.isVisible && it is DataFormRow) columnWidth = it.minWidth.coerceAtLeast(columnWidth)
            }
            super.measure(columnWidth,height)
        }
        else {
            super.measure(width, height)
        }

    }
}
