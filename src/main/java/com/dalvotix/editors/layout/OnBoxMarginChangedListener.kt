/*
 * A callback given an editor box's new margins as a Rect.
 */
package com.dalvotix.editors.layout

import android.graphics.Rect

interface OnBoxMarginChangedListener {
    fun onChange(margin: Rect)
}
