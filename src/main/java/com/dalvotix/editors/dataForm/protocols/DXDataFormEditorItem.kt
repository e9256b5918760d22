package com.dalvotix.editors.dataForm.protocols

import android.view.View

/**
 * Holds the editor view that a factory created; null when the factory makes none.
 */
class DXDataFormEditorItem(val view: View?)
