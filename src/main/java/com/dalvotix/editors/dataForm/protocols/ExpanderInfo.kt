package com.dalvotix.editors.dataForm.protocols

import com.dalvotix.editors.model.Thickness

/**
 * A group of editors in a data form.
 */
class ExpanderInfo(
    val caption: String,
    val color: Int,
    val rowIndex: Int,
    val defaultIsExpanded: Boolean,
    val padding: Thickness,
    val headerPadding: Thickness,
    val labelIndent: Int,
    val variableLabel: String,
    val previewTextColor: Int,
    val defaultLabelColor: Int
)
