package com.dalvotix.editors.dataForm.protocols

import android.graphics.drawable.Drawable
import com.dalvotix.editors.model.Thickness

/**
 * Describes one editor of a data form: its row, sizes, label and texts. A maximumLength of 0 means
 * no limit.
 */
class DataFormEditorInfo(
    val name: String,
    val caption: String,
    val rowIndex: Int,
    val isRequired: Boolean = false,
    val type: EditorType = EditorType.Text,
    val labelPosition: EditorLabelPosition = EditorLabelPosition.LEFT,
    val columnSpan: Int = 1,
    val columnDefinition: DXSize = DXSize.Star(),
    val rowDefinition: DXSize = DXSize.Star(),
    val placeholder: String? = null,
    val helpText: String? = null,
    val icon: Drawable? = null,
    val maximumLength: Int = 0,
    var padding: Thickness = Thickness(),
    var labelIndent: Int = 0
)
