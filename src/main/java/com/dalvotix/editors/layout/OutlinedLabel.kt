/*
 * A label that straddles the top border: it reports half its height to its parent, and layout
 * doubles the given slot, so a slot with top 0 and bottom 20 is laid out down to 40.
 */
package com.dalvotix.editors.layout

import android.view.Gravity
import android.view.View
import com.dalvotix.editors.dataForm.protocols.DXSize
import com.dalvotix.editors.model.Thickness

class OutlinedLabel(id : String, view: View, gravity : Int = Gravity.START, orderIndex : Int = 1000, margins : Thickness = Thickness(), size : DXSize = DXSize(0f, 0, -1, false, true)) : LayoutElement(id, view, gravity, orderIndex, margins, size){
    override val measuredHeight: Int
        get() = super.measuredHeight / 2

    override fun layout(left: Int, top: Int, right: Int, bottom: Int) {
        super.layout(left, top, right, bottom + (bottom - top))
    }
}
