/*
 * Sets a RectF from Int edges, converting each to float.
 */
package com.dalvotix.editors.layout

import android.graphics.RectF

fun RectF.set(left: Int, top: Int, right: Int, bottom: Int) {
    set(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
}
