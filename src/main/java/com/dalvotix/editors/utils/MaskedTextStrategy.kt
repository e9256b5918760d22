/*
 * Adapts a MaskManager to TextStrategy by forwarding the text, display text, focus, editor refresh
 * and text-watcher events to it.
 */
package com.dalvotix.editors.utils

import android.text.Editable

class MaskedTextStrategy(private val manager: MaskManager, callback: ((text: CharSequence) -> Unit)? = null): TextStrategy {

    /**
     * The callback is stored in the manager, not here, so a value set through either one is seen
     * by both.
     */
    override var textChangedCallback: ((text: CharSequence) -> Unit)?
        get() = manager.textChangedCallback
        set(value) { manager.textChangedCallback = value }

    init {
        // Passes the constructor's callback on to the manager; without this step a callback given
        // here would be dropped.
        textChangedCallback = callback
    }

    override var text: CharSequence?
        get() {
            return manager.text
        }
        set(value) {
            manager.text = value
        }

    override val displayText: CharSequence?
        get() {
            return manager.getDisplayText()
        }

    override fun updateEditorText() {
        manager.updateEditText()
    }

    override fun onFocusChanged(hasFocus: Boolean) {
        manager.onFocusChanged(hasFocus)
    }

    override val canBeCleared: Boolean
        get() {
            return !manager.isEmpty()
        }

    override fun afterTextChanged(s: Editable?) {
        manager.afterTextChanged(s)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        manager.onTextChanged(s, start, before, count)
    }
}
