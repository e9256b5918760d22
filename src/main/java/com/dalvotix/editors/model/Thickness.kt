/*
 * Mutable in place; horizontal and vertical sum opposite sides, so Thickness(4, 0, 6, 2) gives 10
 * and 2.
 */
package com.dalvotix.editors.model

/**
 * Spacing on each side of an element, in px.
 */
data class Thickness(var start: Int = 0, var top: Int = 0, var end: Int = 0, var bottom: Int = 0) {
    constructor(all: Int) : this(all, all, all, all)

    val horizontal: Int
        get() = start + end

    val vertical: Int
        get() = top + bottom

    /**
     * Changes every side of this instance at once.
     */
    fun set(all: Int) {
        start = all
        top = all
        end = all
        bottom = all
    }
}
