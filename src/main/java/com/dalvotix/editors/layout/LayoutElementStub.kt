/*
 * Provides an ILayoutElement with no view: every size, position and visibility value is whatever
 * the constructor was given, and measure and layout do nothing, so a container can hold a
 * fixed-size placeholder.
 */
package com.dalvotix.editors.layout

import com.dalvotix.editors.dataForm.protocols.DXSize

class LayoutElementStub(override val baseline: Int = 0,
                        override var topIndent: Int = 0,
                        override val id: String = "stub",
                        override val measuredHeight: Int = 0,
                        override val measuredWidth: Int = 0,
                        override var isVisible: Boolean = true,
                        override var positionX: Int = 0,
                        override var positionY: Int = 0,
                        override var gravity: Int = 0,
                        override var orderIndex: Int = 1000,
                        override var alpha: Float = 1f,
                        override var layoutWidth: Int = 0,
                        override var layoutHeight: Int = 0,
                        override val widthSettings: DXSize = DXSize()) : ILayoutElement {
    /**
     * No-op: measuredWidth and measuredHeight keep their constructor values whatever space is
     * offered.
     */
    override fun measure(width: Int, height: Int) {
    }

    override fun layout(left: Int, top: Int, right: Int, bottom: Int) {
    }
}
