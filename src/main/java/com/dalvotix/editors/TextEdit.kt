/*
 * The base of the single-line editors: an EditBase whose EditText keeps its text on one line.
 */
package com.dalvotix.editors

import android.content.Context
import android.util.AttributeSet

/**
 * A single-line text editor.
 */
open class TextEdit @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : EditBase(context, attrs) {
    init {
        editText.isSingleLine = true
    }
}
