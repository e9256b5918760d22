/*
 * Lists which elements make up an editor's content, labels, images and bottom line, and applies a
 * style to them; EditorElementsFactory implements it with real views.
 */
package com.dalvotix.editors.layout.factories

import com.dalvotix.editors.layout.EditorContentElement
import com.dalvotix.editors.layout.ILayoutElement
import com.dalvotix.editors.layout.OutlinedLabel
import com.dalvotix.editors.style.TextEditStyle

/**
 * Makes the layout elements of an editor for its LayoutManager.
 */
interface ILayoutElementsFactory {
    val content: List<ILayoutElement>
    val bottomElements: List<ILayoutElement>
    val filledLabel: ILayoutElement
    val startImages: List<ILayoutElement>
    val endImages: List<ILayoutElement>
    val contentElement: EditorContentElement
    val outlinedLabel: OutlinedLabel

    fun applyStyle(style: TextEditStyle)
}
