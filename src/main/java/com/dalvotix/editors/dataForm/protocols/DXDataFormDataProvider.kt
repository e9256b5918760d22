/*
 * Gives a data form its groups and editors, turns source values into display text, checks and
 * takes typed values, and supplies picker data. DataForm walks groups by position and each group's
 * editors by position in getEditors, and those positions are the groupId and editorId passed to
 * every other call.
 */
package com.dalvotix.editors.dataForm.protocols

/**
 * Supplies a data form's groups and editors, and takes the values typed into them.
 */
abstract class DXDataFormDataProvider {
    abstract val groups: List<ExpanderInfo>
    abstract fun getGroup(groupId: Int): ExpanderInfo
    /**
     * DataForm ends the current row after an editor for which this returns true.
     */
    abstract fun isLastElementInLine(groupId: Int, editorId: Int): Boolean
    abstract fun getEditor(groupId: Int, editorId: Int): DataFormEditorInfo
    abstract fun getEditors(groupId: Int): List<DataFormEditorInfo>
    abstract fun getSourcePropertyValue(groupId: Int, editorId: Int): Any?
    abstract fun getEditorDisplayText(groupId: Int, editorId: Int, value: Any?): String?
    abstract fun getEditorDisplayFormat(groupId: Int, editorId: Int): String?
    abstract fun getEditorDisplayText(groupId: Int, editorId: Int): String?
    abstract fun validate(value: Any?, groupId: Int, editorId: Int): DataFormValidationError
    abstract fun preValidate(value: Any?, groupId: Int, editorId: Int): DataFormValidationError
    abstract fun postValidate(groupId: Int, editorId: Int): DataFormValidationError
    abstract fun postValue(value: Any?, groupId: Int, editorId: Int)
    abstract fun isSourceUpdated(groupId: Int, editorId: Int): Boolean
    abstract fun getPickerDataSource(groupId: Int, editorId: Int): List<Any?>
}
