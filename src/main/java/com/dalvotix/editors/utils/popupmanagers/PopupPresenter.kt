/*
 * Reports whether an editor's popup is shown and refreshes it.
 */
package com.dalvotix.editors.utils.popupmanagers

/**
 * Shows an editor's popup; the library's caller hands one in to PopupTextStrategy.
 */
interface PopupPresenter {
    fun isPopupShowing(): Boolean
    fun updatePopup()
}
