/*
 * Holds masked text and its display form, takes focus and text-change events in the shape of
 * TextWatcher's, and reports changes through textChangedCallback.
 */
package com.dalvotix.editors.utils

import android.text.Editable

/**
 * Applies an input mask to an editor; the library's caller hands one in to MaskedTextStrategy.
 */
interface MaskManager {
    var textChangedCallback: ((text: CharSequence) -> Unit)?
    var text: CharSequence?

    fun getDisplayText(): CharSequence?
    fun updateEditText()
    fun onFocusChanged(hasFocus: Boolean)
    fun isEmpty(): Boolean
    fun afterTextChanged(s: Editable?)
    fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
}
