/*
 * The TextWatcher EditBase registers on its EditText; by default only afterTextChanged does work,
 * so an implementation overrides just the hooks it needs.
 */
package com.dalvotix.editors.utils

import android.text.Editable
import android.text.TextWatcher

/**
 * Decides how an editor's text is stored and shown; it watches the editor's text.
 */
interface TextStrategy : TextWatcher {
    var text: CharSequence?
    val displayText: CharSequence?
    val canBeCleared: Boolean
    var textChangedCallback: ((text: CharSequence) -> Unit)?

    fun onFocusChanged(hasFocus: Boolean) {}

    fun updateEditorText() {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Passes the finished text to the callback, skipping a null Editable or callback; DataForm
     * posts values through this.
     */
    override fun afterTextChanged(s: Editable?) {
        s?.let { textChangedCallback?.invoke(it) }
    }
}
