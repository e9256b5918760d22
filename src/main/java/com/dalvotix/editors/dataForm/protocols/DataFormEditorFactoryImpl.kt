/*
 * Turns each EditorType into a new DXDataFormEditorItem that wraps a freshly built view. The view
 * is made from the context passed to create, not the one held by the class. Picker and any
 * unlisted type get a plain TextEdit, and Custom wraps null instead of a view.
 */
package com.dalvotix.editors.dataForm.protocols

import android.content.Context
import com.dalvotix.editors.DateEdit
import com.dalvotix.editors.MultilineEdit
import com.dalvotix.editors.PasswordEdit
import com.dalvotix.editors.TextEdit
import com.dalvotix.editors.TimeEdit

internal class DataFormEditorFactoryImpl(val context: Context): DataFormEditorFactory() {
    override fun create(context: Context, kind: EditorType): DXDataFormEditorItem {
        return when (kind) {
            EditorType.MultilineText -> DXDataFormEditorItem(MultilineEdit(context))
            EditorType.Picker -> DXDataFormEditorItem(TextEdit(context))
            // Switch uses the platform widget rather than one of the package's own editors.
            EditorType.Switch -> DXDataFormEditorItem(android.widget.Switch(context))
            EditorType.Date -> DXDataFormEditorItem(DateEdit(context))
            EditorType.Time -> DXDataFormEditorItem(TimeEdit(context))
            EditorType.Password -> DXDataFormEditorItem(PasswordEdit(context))
            EditorType.Custom -> DXDataFormEditorItem(null)
            else -> DXDataFormEditorItem(TextEdit(context))
        }
    }
}
