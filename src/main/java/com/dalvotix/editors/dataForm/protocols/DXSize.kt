/*
 * A Star keeps its weight in size, and Row splits free width among stars by weight; Fixed stores
 * px through the Int constructor.
 */
package com.dalvotix.editors.dataForm.protocols

/**
 * A width setting: a fixed size in px, a star weight that shares the free space, or auto (the
 * content's size). A negative minSize or maxSize means no limit.
 */
class DXSize(
    val size: Float = 0f,
    val minSize: Int = -1,
    val maxSize: Int = -1,
    val isStar: Boolean = false,
    val isAuto: Boolean = false
) {
    constructor(size: Int) : this(size.toFloat())

    companion object {
        // Weight 1 by default, so default stars share equally.
        fun Star(weight: Float = 1f) = DXSize(weight, isStar = true)
        fun Auto() = DXSize(isAuto = true)
        fun Fixed(size: Int) = DXSize(size)
    }
}
