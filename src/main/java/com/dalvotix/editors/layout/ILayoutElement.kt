/*
 * Row reads measuredWidth after measure, places children by gravity and widthSettings, and skips
 * those whose isVisible is false.
 */
package com.dalvotix.editors.layout

import com.dalvotix.editors.dataForm.protocols.DXSize

/**
 * An element that a layout measures and places: measure first, then layout in px.
 */
interface ILayoutElement {
    val id: String
    val baseline: Int
    var topIndent: Int
    val measuredHeight: Int
    val measuredWidth: Int
    var isVisible: Boolean
    var positionX: Int
    var positionY: Int
    var gravity: Int
    var orderIndex: Int
    var alpha: Float
    var layoutWidth: Int
    var layoutHeight: Int
    /**
     * Row shares free width among star widthSettings by weight.
     */
    val widthSettings: DXSize

    fun measure(width: Int, height: Int)
    fun layout(left: Int, top: Int, right: Int, bottom: Int)
}
