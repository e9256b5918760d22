/*
 * Robolectric tests for the text strategies and helpers. They cover the display-format strategy
 * that swaps raw and formatted text on focus, the masked strategy that works through a
 * MaskManager, and the popup strategy that refreshes after edits. They also check the dialer key
 * listener's extra symbols and the DX clamps. Most tests use small in-place fakes that record what
 * reaches them.
 */
package com.dalvotix.editors.utils

import android.app.Activity
import android.text.Editable
import android.text.SpannableStringBuilder
import android.widget.EditText
import android.widget.LinearLayout
import com.dalvotix.editors.DisplayTextProvider
import com.dalvotix.editors.TextEdit
import com.dalvotix.editors.coerceAtLeastDX
import com.dalvotix.editors.coerceAtMostDX
import com.dalvotix.editors.utils.popupmanagers.PopupPresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextStrategiesTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun displayFormatShowsRawTextWhileFocusedAndFormattedTextOtherwise() {
        val provider = object : DisplayTextProvider {
            var raw: CharSequence = ""
            override fun getText() = raw
            override fun setText(text: CharSequence?) { raw = text ?: "" }
            // "$$raw" is a literal dollar sign followed by the raw text, so "5" is shown as
            // "$5.00".
            override fun getFormattedText() = "$$raw.00"
        }
        val edit = TextEdit(activity)
        val changes = mutableListOf<String>()
        edit.textStrategy = DisplayFormatTextStrategy(provider, edit.editText) { changes.add(it.toString()) }
        val next = EditText(activity)
        // The second EditText gives focus somewhere to go, so the strategy can be watched losing
        // it.
        activity.setContentView(LinearLayout(activity).apply { addView(edit); addView(next) })

        edit.text = "5"
        assertEquals("$5.00", edit.editText.text.toString())
        edit.editText.requestFocus()
        assertEquals("5", edit.editText.text.toString())
        // While focused, typing edits the raw text directly and updates the provider.
        edit.editText.text.append("6")
        assertEquals("56", provider.raw)
        next.requestFocus()
        assertEquals("$56.00", edit.editText.text.toString())
        assertEquals("56", provider.raw)
        // After focus leaves, the formatted text returns, and the callback gets the raw value, not
        // the display form.
        assertEquals("56", changes.last())
        edit.text = ""
        // Empty text shows as empty, not as "$.00".
        assertEquals("", edit.editText.text.toString())
    }

    @Test
    fun maskedStrategyHandsItsCallbackToTheManager() {
        val manager = object : MaskManager {
            override var textChangedCallback: ((text: CharSequence) -> Unit)? = null
            override var text: CharSequence? = ""
            override fun getDisplayText() = text.toString().chunked(3).joinToString("-")
            override fun updateEditText() {}
            override fun onFocusChanged(hasFocus: Boolean) {}
            override fun isEmpty() = text.isNullOrEmpty()
            // The fake keeps only digits and passes them to whatever callback the strategy
            // installed. That it gets called at all shows the strategy handed its callback over.
            override fun afterTextChanged(s: Editable?) { text = s.toString().filter { it.isDigit() }; textChangedCallback?.invoke(text!!) }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        val changes = mutableListOf<String>()
        val strategy = MaskedTextStrategy(manager) { changes.add(it.toString()) }
        // Clearing is offered only once the manager holds text.
        assertFalse(strategy.canBeCleared)
        val editText = EditText(activity).apply { addTextChangedListener(strategy) }
        editText.setText("12a3456")
        assertEquals(listOf("123456"), changes)
        // The display text comes from the manager, which groups the digits in threes.
        assertEquals("123-456", strategy.displayText)
        assertTrue(strategy.canBeCleared)
    }

    @Test
    fun popupRefreshesUnlessItClosedDuringTheEditOrIsLocked() {
        var showing = false
        var updates = 0
        val popup = object : PopupPresenter {
            override fun isPopupShowing() = showing
            override fun updatePopup() { updates++ }
        }
        val locker = Locker()
        val strategy = PopupTextStrategy(EditText(activity), popup, locker, null)
        fun edit(closeDuringEdit: Boolean) {
            // A single edit: beforeTextChanged notes the popup state, and the popup may close
            // before afterTextChanged runs.
            strategy.beforeTextChanged("", 0, 0, 1)
            if (closeDuringEdit) showing = false
            strategy.afterTextChanged(null)
        }
        edit(false)
        showing = true
        edit(false)
        // Both edits refresh: one with the popup closed throughout and one with it open
        // throughout.
        assertEquals(2, updates)
        edit(true)
        // A popup that was open before the edit and closed during it is not refreshed.
        assertEquals(2, updates)
        locker.lock()
        edit(false)
        // While the locker is locked, even an ordinary edit does not refresh.
        assertEquals(2, updates)
    }

    @Test
    fun dialerListenerAcceptsItsExtraSymbols() {
        val listener = ExtendedDialerKeyListener.getInstance(charArrayOf('x', '#'))
        // Of "5x!#y", the digit and the extra 'x' and '#' stay, while '!' and 'y' are dropped.
        assertEquals("5x#", listener.filter("5x!#y", 0, 5, SpannableStringBuilder(), 0, 0).toString())
    }

    @Test
    fun dxClampsTreatANegativeLimitAsNone() {
        // A negative limit leaves the value unchanged, but 0 is a real limit: 5 capped at 0 gives
        // 0.
        assertEquals(listOf(5, 3, 0), listOf(5.coerceAtMostDX(-1), 5.coerceAtMostDX(3), 5.coerceAtMostDX(0)))
        // Likewise, raising 2 to at least -1 keeps 2, and at least 3 gives 3.
        assertEquals(listOf(2, 3, 2), listOf(2.coerceAtLeastDX(-1), 2.coerceAtLeastDX(3), 2.coerceAtLeastDX(0)))
    }
}
