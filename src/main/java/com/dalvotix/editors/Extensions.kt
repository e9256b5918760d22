/*
 * Extension helpers for dimension conversion through TypedValue.applyDimension with the context's
 * display metrics, and Int clamps that treat a negative bound as no bound.
 */
package com.dalvotix.editors

import android.content.Context
import android.util.TypedValue

/**
 * Takes the value as dp and returns pixels scaled by display density; the PX variants return the
 * value unchanged.
 */
fun Float.convertToDp(context: Context): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, context.resources.displayMetrics)
}

fun Float.convertToPx(context: Context): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, this, context.resources.displayMetrics)
}

fun Int.convertToDp(context: Context): Float {
    return this.toFloat().convertToDp(context)
}

fun Int.convertToPx(context: Context): Float {
    return this.toFloat().convertToPx(context)
}

fun Int.coerceAtMostDX(maxValue:Int): Int {
    return if (maxValue >=0 && this > maxValue) maxValue else this
}

fun Int.coerceAtLeastDX(minValue:Int): Int {
    return if (minValue >=0 && this < minValue) minValue else this
}
