/*
 * Builds one editor's child views once and wraps each in the layout element the LayoutManager
 * arranges. EditBase adds the views in list order and writes label, help and icon content into
 * them directly, while applyStyle picks which label shows.
 */
package com.dalvotix.editors.layout.factories

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dalvotix.editors.EditBase
import com.dalvotix.editors.layout.EditorContentElement
import com.dalvotix.editors.layout.LayoutElement
import com.dalvotix.editors.layout.OutlinedLabel
import com.dalvotix.editors.model.Thickness
import com.dalvotix.editors.style.TextEditStyle

/**
 * Creates an editor's views (its EditText, the filled and outlined labels, the help text and the
 * start and end icons) and the layout elements over them. The views other than the EditText start
 * hidden until they get content.
 */
class EditorElementsFactory(context: Context) : ILayoutElementsFactory {
    /**
     * Background removed so the box EditBase draws is the only one behind the text.
     */
    val editText = EditText(context).apply { background = null }
    val label = smallText(context)
    val outlinedLabelView = smallText(context)
    val helpText = smallText(context)
    val startIcon = ImageView(context).apply { visibility = View.GONE }
    val endIcon = ImageView(context).apply { visibility = View.GONE }
    /**
     * EditBase adds these as children in this order.
     */
    val views: List<View> = listOf(editText, label, outlinedLabelView, helpText, startIcon, endIcon)

    override val contentElement = EditorContentElement("content", editText)
    override val content = listOf(contentElement)
    override val filledLabel = LayoutElement("filled_label", label)
    override val outlinedLabel = OutlinedLabel("outlined_label", outlinedLabelView)
    override val bottomElements = listOf(LayoutElement("help_text", helpText))
    override val startImages = listOf(LayoutElement("start_icon", startIcon))
    override val endImages = listOf(LayoutElement("end_icon", endIcon))

    /**
     * Shows the label that the border mode uses, when it has text.
     */
    override fun applyStyle(style: TextEditStyle) {
        // Reads the label's current text, so that text must be set before this runs, as the
        // labelText setter does.
        val hasLabel = !label.text.isNullOrEmpty()
        label.visibility = if (hasLabel && style.borderMode == EditBase.BORDER_MODE_FILLED) View.VISIBLE else View.GONE
        outlinedLabelView.visibility = if (hasLabel && style.borderMode == EditBase.BORDER_MODE_OUTLINED) View.VISIBLE else View.GONE
        // The outlined label's start margin equals the box's start padding.
        outlinedLabel.margins = Thickness(style.boxPadding.start, 0, 0, 0)
    }

    private fun smallText(context: Context) = TextView(context).apply {
        // In scaled pixels, the unit this TextView setter takes.
        textSize = 12f
        setTextColor(Color.rgb(97, 97, 97))
        visibility = View.GONE
    }
}
