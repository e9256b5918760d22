/*
 * A box row that measures its content as one line, then returns it to multiline mode.
 */
package com.dalvotix.editors.layout

/**
 * The box of a multiline editor: its padding is worked out as for one line of text, so the first
 * line sits where a single-line editor's does, and the box then grows with the text's lines.
 */
class MultilineEditorBoxRow(
    id: String,
    children: List<ILayoutElement>,
    idealHeight: Int,
    minVerticalPadding: Int,
    private val contentElement: EditorContentElement
) : EditorBoxRow(id, children, idealHeight, minVerticalPadding) {
    /**
     * The flag is true only during the parent measure and reset right after, so box padding
     * follows a single line.
     */
    override fun measure(width: Int, height: Int) {
        contentElement.singleLineMode = true
        super.measure(width, height)
        contentElement.singleLineMode = false
    }
}
