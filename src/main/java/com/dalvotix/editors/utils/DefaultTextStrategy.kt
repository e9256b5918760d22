/*
 * Backs a TextStrategy directly with an EditText, so the stored text and the displayed text are
 * both the field's current content, unformatted.
 */
package com.dalvotix.editors.utils

import android.text.TextUtils
import android.widget.EditText

class DefaultTextStrategy(
        private val editText: EditText,
        override var textChangedCallback: ((text: CharSequence) -> Unit)? = null
) : TextStrategy {

    override var text: CharSequence?
        get() {
            return editText.text
        }
        set(value) {
            // Skipping an equal value avoids setText, which would fire the field's text watchers
            // even though nothing changed.
            if (TextUtils.equals(editText.text, value))
                return
            editText.setText(value)
        }

    override val displayText: CharSequence?
        get() = editText.text

    override val canBeCleared: Boolean
        get() {
            val t = text
            return !(t == null || t.isEmpty())
        }
}
