/*
 * A mutable set of sizes and colours read by EditBase, its LayoutManager and
 * EditorElementsFactory; each dp default is converted once, at construction, for the given
 * context.
 */
package com.dalvotix.editors.style

import android.content.Context
import android.graphics.Color
import com.dalvotix.editors.EditBase
import com.dalvotix.editors.convertToDp
import com.dalvotix.editors.model.Thickness

/**
 * The look of an editor's box; dimensions are in px, made from dp defaults.
 */
class TextEditStyle(context: Context) {
    /**
     * Truncates to whole px.
     */
    private val dp = { value: Int -> value.convertToDp(context).toInt() }

    /**
     * One of EditBase's BORDER_MODE constants.
     */
    var borderMode = EditBase.BORDER_MODE_FILLED
    var padding = Thickness()
    var boxPadding = Thickness(dp(12), 0, dp(12), 0)
    var bottomTextTopIndent = dp(4)
    var iconSpacing = dp(8)
    var iconIndent = dp(12)
    var minBoxHeight = dp(56)
    var minBoxWidth = dp(120)
    var boxHeight = 0
    var idealBoxHeight = dp(56)
    var minVerticalBoxPadding = dp(8)
    var labelTextBorderIndent = dp(4)
    var borderWidth = dp(1)
    var boxBackgroundColor = Color.rgb(238, 238, 238)
    var borderColor = Color.rgb(117, 117, 117)
    var focusedBorderColor = Color.rgb(25, 118, 210)
}
