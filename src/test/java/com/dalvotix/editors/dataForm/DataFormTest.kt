/*
 * Robolectric tests that run the whole DataForm on a 1280×1100 dp mdpi screen and inspect its
 * child views. The first test lays out a form built with no provider of its own and checks the
 * editor types, row order, star widths, the two-row editor with its cut separator, and caption
 * placement. The second test gives the form a one-editor provider and checks that only typed
 * values that pass validate reach postValue.
 */
package com.dalvotix.editors.dataForm

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import com.dalvotix.editors.DateEdit
import com.dalvotix.editors.EditBase
import com.dalvotix.editors.MultilineEdit
import com.dalvotix.editors.PasswordEdit
import com.dalvotix.editors.TimeEdit
import com.dalvotix.editors.dataForm.protocols.DXDataFormDataProvider
import com.dalvotix.editors.dataForm.protocols.DataFormEditorInfo
import com.dalvotix.editors.dataForm.protocols.DataFormValidationError
import com.dalvotix.editors.dataForm.protocols.ExpanderInfo
import com.dalvotix.editors.model.Thickness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h1100dp-mdpi")
class DataFormTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * The form gets wrap-content height inside a ScrollView, so it is measured at its full height.
     * Idling the main looper runs the pending layout before any bounds are read. The children come
     * back in the form's own order.
     */
    private fun show(form: DataForm): List<View> {
        activity.setContentView(ScrollView(activity).apply { addView(form, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)) })
        ShadowLooper.idleMainLooper()
        return (0 until form.childCount).map { form.getChildAt(it) }
    }

    @Test
    fun sampleFormLaysOutItsRowsWidthsAndSpanningEditor() {
        val views = show(DataForm(activity))
        // Switch is a TextView on the platform, and EditBase is excluded as well, so only caption
        // views are matched by their text.
        val label = { caption: String -> views.first { it is TextView && it !is EditBase && it !is Switch && it.text == caption } }
        val edits = views.filter { it is EditBase || it is Switch }
        val (e1, e2, e3, e4, e5) = edits
        // Destructuring reaches only five components, so the ten editors are taken in two groups
        // of five.
        val (e6, e7, e8, e9, e10) = edits.drop(5)
        assertEquals(listOf(PasswordEdit::class, DateEdit::class, TimeEdit::class, MultilineEdit::class, Switch::class), listOf(e2, e3, e4, e7, e8).map { it::class })
        assertTrue(e1.bottom < e2.top && e2.bottom < e3.top && e5.bottom < e7.top && e7.bottom < e10.top)
        // Equal tops mean e3 and e4 share a row, and so do e5 and e6.
        assertEquals(listOf(e3.top, e5.top), listOf(e4.top, e6.top))

        // Items are as wide as their row's star shares; editors fill them, or hug their content.
        val padding = 20
        // An item's width is taken as its editor's extent plus 20 on each side. Item 3 starts at x
        // 0, while item 4 runs from its editor's left edge to its caption on the right.
        val item3 = e3.right + padding
        val item4 = label("4").right + padding - (e4.left - padding)
        assertEquals(item3, item4)
        val item5 = e5.right + padding
        val item6 = e6.right + padding - (label("6").left - padding)
        // Items 5 and 6 are expected to split their row 30 to 70, within half a percent.
        assertEquals(0.3, item5.toDouble() / (item5 + item6), 0.005)
        assertEquals(200, e10.width)
        // e1 hugs its content: its laid-out width equals its measured width, which stays narrower
        // than the star-filled e3.
        assertEquals(e1.measuredWidth, e1.width)
        assertTrue(e1.width < e3.width)

        // "7" spans two rows, "8" and "9" beside it in the second; the separator is cut under "7".
        val cut = views.filterIsInstance<SeparatorView>().single { it.top in e7.top..e8.top }
        assertTrue(e7.bottom > cut.bottom && e8.top > cut.bottom && e8.left > e7.right && e9.left > e8.right)
        assertTrue(cut.multiLineElements.any { it is DataFormMultiRowEditorItemRoot })

        // Captions sit left, on top or right, centred on their editor's box.
        val box1 = (e1 as EditBase).boxRect
        // The caption's vertical centre must fall within 1 px of the centre of e1's box, not of
        // e1's whole view.
        assertEquals(e1.top + box1.centerY(), label("1").run { (top + bottom) / 2f }, 1f)
        assertTrue(label("1").right < e1.left && label("3").bottom <= e3.top && label("4").left > e4.right)
        assertEquals("star", e1.placeholder.toString())
        assertTrue((e2 as EditBase).endIcon != null && e2.helpText!!.isNotEmpty())
    }

    @Test
    fun typedValueReachesThePostOnlyWhenValid() {
        val posted = mutableListOf<Any?>()
        // A provider with one group and one editor. Its source value is "Ada", validate flags any
        // value that contains a digit, and each posted value is recorded.
        val provider = object : DXDataFormDataProvider() {
            val editor = DataFormEditorInfo("name", "Name", 1)
            override val groups = listOf(ExpanderInfo("Group", Color.BLACK, 1, true, Thickness(), Thickness(), 0, "Group", Color.BLACK, Color.BLACK))
            override fun getGroup(groupId: Int) = groups[groupId]
            override fun isLastElementInLine(groupId: Int, editorId: Int) = true
            override fun getEditor(groupId: Int, editorId: Int) = editor
            override fun getEditors(groupId: Int) = listOf(editor)
            override fun getSourcePropertyValue(groupId: Int, editorId: Int) = "Ada"
            override fun getEditorDisplayText(groupId: Int, editorId: Int, value: Any?) = "$value"
            override fun getEditorDisplayFormat(groupId: Int, editorId: Int) = ""
            override fun getEditorDisplayText(groupId: Int, editorId: Int) = ""
            override fun validate(value: Any?, groupId: Int, editorId: Int) = DataFormValidationError().apply { hasError = "$value".any { it.isDigit() } }
            override fun preValidate(value: Any?, groupId: Int, editorId: Int) = DataFormValidationError()
            override fun postValidate(groupId: Int, editorId: Int) = DataFormValidationError()
            override fun postValue(value: Any?, groupId: Int, editorId: Int) { posted.add(value) }
            override fun isSourceUpdated(groupId: Int, editorId: Int) = false
            override fun getPickerDataSource(groupId: Int, editorId: Int) = listOf<Any?>()
        }
        val form = DataForm(activity).apply { dataProvider = provider }
        val edit = show(form).filterIsInstance<EditBase>().single()
        assertEquals("Ada", edit.text.toString())
        edit.editText.text.append("2")
        // Showing the initial "Ada" posted nothing, and "Ada2" fails validation, so the list is
        // still empty.
        assertEquals(listOf<Any?>(), posted)
        edit.editText.setText("Grace")
        // "Grace" passes, and setText leads to exactly one post.
        assertEquals(listOf<Any?>("Grace"), posted)
    }
}
