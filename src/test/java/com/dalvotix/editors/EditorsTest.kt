/*
 * Robolectric tests that put editors in a real activity, let the main looper run layout, and check
 * where the box, label, text area, icon and help text land, plus password masking, multiline
 * growth and the date and time pickers. Helpers find visible child views by type or text and turn
 * them into RectF bounds in the editor's coordinates, the same space boxRect uses.
 */
package com.dalvotix.editors

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.graphics.RectF
import android.text.format.DateFormat
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.Calendar

/**
 * Native graphics mode gives text real measured sizes.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorsTest {
    /**
     * A created, started and resumed activity to host the views.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Replaces the content with a vertical list of full-width views; idling the looper runs the
     * pending measure and layout.
     */
    private fun show(vararg views: View) {
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            views.forEach { addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)) }
        })
        ShadowLooper.idleMainLooper()
    }

    /**
     * The first visible child passing the test; first throws when none matches, failing the test.
     */
    private fun EditBase.shown(predicate: (View) -> Boolean) =
        (0 until childCount).map { getChildAt(it) }.first { it.visibility == View.VISIBLE && predicate(it) }

    /**
     * Both label views hold the text, so only the visible one, chosen by border mode, is found.
     */
    private fun EditBase.labelView() = shown { it is TextView && it.text.toString() == labelText.toString() }

    private fun View.bounds() = RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())

    /**
     * The EditText's content area inside its padding, in the editor's coordinates.
     */
    private fun EditBase.textArea() = editText.run {
        RectF((left + paddingLeft).toFloat(), (top + paddingTop).toFloat(), (right - paddingRight).toFloat(), (bottom - paddingBottom).toFloat())
    }

    @Test
    fun textEditShowsLabelTypedTextHelpAndIconInItsBox() {
        val edit = TextEdit(activity).apply {
            labelText = "Name"
            helpText = "Your full name"
            endIcon = ContextCompat.getDrawable(activity, R.drawable.ic_visibility_off)
        }
        show(edit)
        // Appending to the Editable goes through the text watchers, as typing does.
        edit.editText.text.append("Ada")
        ShadowLooper.idleMainLooper()

        val box = edit.boxRect
        assertTrue(box.width() > 0 && box.height() > 0 && box.bottom <= edit.height)
        val label = edit.labelView()
        val text = edit.textArea()
        assertEquals("Ada", edit.text.toString())
        // The label and the text area must sit inside the box, the text below the label.
        assertTrue(box.contains(label.bounds()) && label.width > 0)
        assertTrue(box.contains(text) && text.top >= label.bottom && text.width() > 0)
        val icon = edit.shown { it is ImageView }
        assertTrue(box.contains(icon.bounds()) && icon.width > 0 && icon.left >= text.right)
        val help = edit.shown { it is TextView && it.text.toString() == "Your full name" }
        // The help text lies under the box yet still inside the editor's height.
        assertTrue(help.top >= box.bottom && help.width > 0 && help.bottom <= edit.height)
    }

    @Test
    fun outlinedLabelSitsOnTheBorderInAGap() {
        val edit = TextEdit(activity).apply {
            labelText = "Name"
            // Assigning the style is what applies it; style.apply alone only changes fields.
            style = style.apply { borderMode = EditBase.BORDER_MODE_OUTLINED }
        }
        show(edit)
        val label = edit.labelView()
        val box = edit.boxRect
        // The label straddles the box's top edge, where onDraw leaves the gap.
        assertTrue(label.width > 0 && label.top < box.top && label.bottom > box.top)
        assertTrue(edit.textArea().top >= box.top)
    }

    @Test
    fun passwordEditHidesItsCharacters() {
        val edit = PasswordEdit(activity)
        show(edit)
        edit.text = "abc"
        ShadowLooper.idleMainLooper()
        assertEquals("abc", edit.text.toString())
        // The stored text stays as typed while the laid-out text is the masked form.
        assertEquals("\u2022\u2022\u2022", edit.editText.layout.text.toString())
    }

    @Test
    fun multilineEditStartsWhereATextEditDoesAndGrowsWithItsLines() {
        val single = TextEdit(activity).apply { labelText = "Notes"; text = "one" }
        val multi = MultilineEdit(activity).apply { labelText = "Notes"; text = "one" }
        show(single, multi)
        val oneLine = multi.boxRect.height()
        // Equal box height and top padding show the first line sits as in a single-line editor.
        assertEquals(single.boxRect.height(), oneLine)
        assertEquals(single.editText.paddingTop, multi.editText.paddingTop)

        multi.text = "one\ntwo\nthree"
        ShadowLooper.idleMainLooper()
        assertEquals(3, multi.editText.lineCount)
        // Two more lines must add at least two line heights.
        assertTrue(multi.boxRect.height() >= oneLine + 2 * multi.editText.lineHeight)
        assertTrue(multi.boxRect.contains(multi.textArea()))
    }

    @Test
    fun dateAndTimeEditsShowThePickedValue() {
        val dateEdit = DateEdit(activity)
        val timeEdit = TimeEdit(activity)
        show(dateEdit, timeEdit)
        // Only the fields each format shows matter: the date format leaves out the time, and the
        // time format leaves out the date.
        val picked = Calendar.getInstance().apply { set(2024, Calendar.MARCH, 15, 9, 30) }

        // The click reaches the listener because the EditText is not focusable; the latest dialog
        // is the picker it opened.
        dateEdit.editText.performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            updateDate(2024, Calendar.MARCH, 15)
            // The positive button's onClick delivers the updated value to the editor's listener.
            onClick(this, DialogInterface.BUTTON_POSITIVE)
        }
        assertEquals(DateFormat.getDateFormat(activity).format(picked.time), dateEdit.text.toString())

        timeEdit.editText.performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply {
            updateTime(9, 30)
            onClick(this, DialogInterface.BUTTON_POSITIVE)
        }
        assertEquals(DateFormat.getTimeFormat(activity).format(picked.time), timeEdit.text.toString())
    }
}
