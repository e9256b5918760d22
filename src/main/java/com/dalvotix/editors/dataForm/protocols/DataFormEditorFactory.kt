/*
 * Makes the editor view for a kind of editor, held in an item.
 */
package com.dalvotix.editors.dataForm.protocols

import android.content.Context

abstract class DataFormEditorFactory {
    abstract fun create(context: Context, kind: EditorType): DXDataFormEditorItem
}
