/*
 * Serves a fixed, in-memory form definition: one collapsed expander group and a map that holds ten
 * editor descriptions under key 0. Group and editor lookups index straight into these collections.
 * Editors for a group come back ordered by rowIndex. Source values, display text and formats are
 * constant empty strings, and every validation reports no error, so nothing is read from or
 * written to a real source. Once the map is built, every editor in it gets padding 20 and label
 * indent 40.
 */
package com.dalvotix.editors.dataForm.protocols

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.dalvotix.editors.R
import com.dalvotix.editors.model.Thickness

internal class DXDataFormDataProviderImpl(val context: Context): DXDataFormDataProvider() {
    private val group1: ExpanderInfo = ExpanderInfo("Contacts", color = Color.BLACK, rowIndex = 1, defaultIsExpanded = false, padding=Thickness(20), headerPadding = Thickness(40), labelIndent = 20, variableLabel = "Contacts", previewTextColor = Color.GREEN, defaultLabelColor = Color.YELLOW)

    /**
     * Indexes the mutable groups list, which starts with a single entry at index 0; any other
     * index throws.
     */
    override fun getGroup(groupId: Int) = groups[groupId]

    override val groups = mutableListOf(group1)

    /**
     * Always reads group 0's list, whatever groupId is. The result is true for the last index, for
     * rowIndex -1, or when the next editor sits on a different row. The short-circuit order keeps
     * editorId+1 from being read past the end. Example: index 2 and index 3 both have row 3, so
     * index 2 gives false. Index 3 is followed by row 4, so it gives true.
     */
    override fun isLastElementInLine(groupId: Int, editorId: Int) = editorId == views[0]!!.size-1 || views[0]!![editorId].rowIndex == -1 || views[0]!![editorId].rowIndex != views[0]!![editorId+1].rowIndex
    /**
     * Throws if groupId has no entry in views; only key 0 exists.
     */
    override fun getEditor(groupId: Int, editorId: Int): DataFormEditorInfo {
        return views[groupId]!![editorId]
    }
    /**
     * The branches for ids 1 and 2 apply only once more than one group is present. Group 1 is then
     * empty, and group 2 holds just editor "5" at index 4.
     */
    override fun getEditors(groupId: Int): List<DataFormEditorInfo> {
        if (groups.size > 1 && groupId == 1)
            return ArrayList()
        return if (groups.size > 1 && groupId == 2) {
            views[0]!!.filterIndexed { index, editorInfo -> index == 4 }
        } else {
            // sortedBy is stable, so editors that share a row, such as "3" and "4", keep their
            // list order.
            views[groupId]!!.sortedBy { it.rowIndex }
        }
    }
    override fun getSourcePropertyValue(groupId: Int, editorId: Int): Any? {
        return ""
    }

    override fun getEditorDisplayText(groupId: Int, editorId: Int, value: Any?): String? {
        if (value == null)
            return ""
        else
            return value.toString()
    }

    override fun getEditorDisplayFormat(groupId: Int, editorId: Int): String? {
        return ""
    }

    override fun getEditorDisplayText(groupId: Int, editorId: Int): String? {
        return ""
    }

    /**
     * All three validators return a fresh object with hasError false, so a value is never
     * rejected.
     */
    override fun validate(value: Any?, groupId: Int, editorId: Int) = DataFormValidationError().apply { hasError = false }
    override fun preValidate(value: Any?, groupId: Int, editorId: Int) = DataFormValidationError().apply { hasError = false }
    override fun postValidate(groupId: Int, editorId: Int) = DataFormValidationError().apply { hasError = false }
    /**
     * Values are discarded, and isSourceUpdated always reports false.
     */
    override fun postValue(value: Any?, groupId: Int, editorId: Int) {}
    override fun isSourceUpdated(groupId: Int, editorId: Int): Boolean {
        return false
    }

    override fun getPickerDataSource(groupId: Int, editorId: Int): List<Any?> {
        TODO("not implemented")
    }

    /**
     * Rows 3, 4 and 6 each hold two editors, and editor "7" spans two columns. The remaining rows
     * hold one editor each.
     */
    val views = hashMapOf(
        0 to mutableListOf(DataFormEditorInfo(name = "1", caption = "1", rowIndex = 1, isRequired = false, columnDefinition = DXSize.Auto(), rowDefinition =  DXSize.Star(), placeholder = "star", helpText = "some helper text to show how we layout elements"),
            DataFormEditorInfo(name = "2", caption = "2", rowIndex = 2, type = EditorType.Password, icon = ContextCompat.getDrawable(context, R.drawable.ic_visibility_off), maximumLength = 30, columnDefinition = DXSize.Auto(), rowDefinition = DXSize.Star(), padding = Thickness(20), helpText = "some helper text to show how we layout elements"),
            DataFormEditorInfo(name = "3", caption = "3", rowIndex = 3, type = EditorType.Date, labelPosition = EditorLabelPosition.TOP, columnDefinition = DXSize.Star(), rowDefinition = DXSize.Star(), placeholder = "DateEdit top", helpText = "help"),
            DataFormEditorInfo(name = "4", caption = "4", rowIndex = 3, type = EditorType.Time, labelPosition = EditorLabelPosition.RIGHT, columnDefinition = DXSize.Star(), rowDefinition = DXSize.Star(), placeholder = "TimeEdit right", helpText = "some helper text to show how we layout elements"),
            DataFormEditorInfo(name = "5", caption = "5", rowIndex = 4, isRequired = false, rowDefinition = DXSize.Star(0.3f), helpText = "help"),
            DataFormEditorInfo(name = "6", caption = "6", rowIndex = 4, isRequired = false, rowDefinition = DXSize.Star(0.7f), helpText = "some helper text to show how we layout elements"),
            DataFormEditorInfo(name = "7", caption = "7", rowIndex = 5, columnSpan = 2, columnDefinition = DXSize.Auto(), rowDefinition = DXSize.Star(0.0001f), type = EditorType.MultilineText, placeholder = "auto", helpText = "some helper text to show how we layout elements"),
            DataFormEditorInfo(name = "8", caption = "8", rowIndex = 6, columnDefinition = DXSize.Fixed(200), rowDefinition = DXSize.Star(0.0001f), type = EditorType.Switch, placeholder = "long label with fixed size 200", helpText = "some helper text to show how we layout elements"),
            DataFormEditorInfo(name = "9", caption = "9", rowIndex = 6, columnDefinition = DXSize.Auto(), rowDefinition = DXSize.Star(0.0001f), labelPosition = EditorLabelPosition.RIGHT, placeholder = "auto right", helpText = "some helper text to show how we layout elements"),
            DataFormEditorInfo(name = "10", caption = "10", rowIndex = 7, columnDefinition = DXSize.Fixed(200), rowDefinition = DXSize.Fixed(400), placeholder = "fixed 200", helpText = "some helper text to show how we layout elements"))
        )
        .apply {
            get(0)?.forEach {

                // Mutates each editor's existing padding object in place after construction,
                // replacing the per-editor values given above.
                it.padding.set(20)
                it.labelIndent = 40

            }
        }
}
