/*
 * Keeps the raw value in a DisplayTextProvider and shows it in the EditText raw while focused and
 * formatted otherwise. Focus changes and text assignments both go through updateEditorText, which
 * rewrites the field while the Locker is held, so the resulting onTextChanged does not copy that
 * text back into the provider. Edits the user makes while unlocked flow from onTextChanged into
 * the provider.
 */
package com.dalvotix.editors.utils

import android.content.Context
import android.text.Editable
import android.widget.EditText
import android.view.inputmethod.InputMethodManager

import com.dalvotix.editors.DisplayTextProvider

class DisplayFormatTextStrategy(private val displayTextProvider: DisplayTextProvider,
                                private val editor: EditText,
                                override var textChangedCallback: ((text: CharSequence) -> Unit)? = null)
    : TextStrategy {

    private val locker = Locker()
    private var isFocused = false

    override var text: CharSequence?
        get() {
            return displayTextProvider.getText()
        }
        set(value) {
            displayTextProvider.setText(value)
            updateEditorText()
        }

    override val displayText: CharSequence?
        get() {
            return displayTextProvider.getFormattedText()
        }

    override fun onFocusChanged(hasFocus: Boolean) {
        isFocused = hasFocus
        updateEditorText()
    }

    override fun updateEditorText() {
        locker.lock()
        if (isFocused) {
            val currentText = displayTextProvider.getText()
            editor.setText(currentText)
            // Puts the cursor after the last raw character, for example at index 5 for "12345".
            editor.setSelection(currentText.length)
            val imm = editor.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm!!.showSoftInput(editor, 0)
        } else {
            val text = text
            // An empty raw value shows as an empty field rather than whatever the provider would
            // format for it.
            editor.setText(if (text.isNullOrEmpty()) "" else displayTextProvider.getFormattedText())
        }
        locker.unlock()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s == null)
            return
        if (!locker.isLocked)
            displayTextProvider.setText(s.toString())
    }

    override fun afterTextChanged(s: Editable?) {
        if (isFocused)
            super.afterTextChanged(s)
        else {
            // While unfocused, the callback gets the provider's raw text, not the formatted text
            // just placed in the field.
            displayTextProvider.getText()?.let { textChangedCallback?.invoke(it) }
        }
    }

    override val canBeCleared: Boolean
        get() {
            val t = text
            return !(t == null || t.isEmpty())
        }
}
