/*
 * Treats the EditText content as both the stored and the displayed text, and refreshes a popup as
 * the user edits. Before each unlocked change it records whether the popup was showing, and
 * afterwards it updates the popup unless the popup was open then and is closed now.
 */
package com.dalvotix.editors.utils

import android.text.Editable
import android.widget.EditText

import com.dalvotix.editors.utils.popupmanagers.PopupPresenter

class PopupTextStrategy(
        private val editor: EditText,
        private val popupManager: PopupPresenter,
        private val locker: Locker,
        override var textChangedCallback: ((text: CharSequence) -> Unit)?)
    : TextStrategy {

    var wasPopupOpened = false

    override var text: CharSequence?
        get() {
            return editor.text
        }
        set(value) {
            editor.setText(value)
        }

    override val displayText: CharSequence?
        get() {
            return editor.text
        }

    override val canBeCleared: Boolean
        get() {
            val t = text
            return !(t == null || t.isEmpty())
        }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        super.beforeTextChanged(s, start, count, after)
        if (!locker.isLocked)
            // Recorded before the edit so afterTextChanged can tell whether the popup closed
            // during it; locked changes leave the previous value in place.
            wasPopupOpened = popupManager.isPopupShowing()
    }

    override fun afterTextChanged(s: Editable?) {
        super.afterTextChanged(s)
        if (!locker.isLocked && (!wasPopupOpened || popupManager.isPopupShowing()))
            popupManager.updatePopup()
    }
}
