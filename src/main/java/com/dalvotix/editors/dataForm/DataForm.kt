/*
 * Builds a form view from a data provider: each editor info becomes a factory-made view wrapped
 * with a caption in layout elements, these are gathered into rows, and the rows are stacked in one
 * column that a BaseLayoutManager measures and lays out. build runs on creation and whenever
 * dataProvider or editorFactory is replaced, removing every child view first. An editor spanning
 * several rows keeps its place in the rows below through node items pointing back to its root
 * item. Text typed into an EditBase editor is checked by the provider and posted back when no
 * error is found.
 */
package com.dalvotix.editors.dataForm

import android.content.Context
import android.graphics.Color
import android.text.InputFilter
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.dalvotix.editors.EditBase
import com.dalvotix.editors.convertToDp
import com.dalvotix.editors.dataForm.protocols.DXDataFormDataProvider
import com.dalvotix.editors.dataForm.protocols.DXDataFormDataProviderImpl
import com.dalvotix.editors.dataForm.protocols.DXSize
import com.dalvotix.editors.dataForm.protocols.DataFormEditorFactory
import com.dalvotix.editors.dataForm.protocols.DataFormEditorFactoryImpl
import com.dalvotix.editors.dataForm.protocols.DataFormEditorInfo
import com.dalvotix.editors.dataForm.protocols.EditorLabelPosition
import com.dalvotix.editors.layout.ILayoutElement
import com.dalvotix.editors.layout.LayoutElement

/**
 * A form that lays out a data provider's editors, made by the editor factory, in rows: a row ends
 * where the provider says, an editor with columnSpan n spans n rows, and a separator lies between
 * rows. Setting the provider or the factory rebuilds the form.
 */
class DataForm @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    /**
     * Tracks an editor spanning rows: rowsLeft counts the rows below its own still to cover, and
     * index is its position in its first row, -1 until that row ends.
     */
    private class Span(val root: DataFormMultiRowEditorItemRoot, var rowsLeft: Int, var index: Int = -1)

    /**
     * The gap between items and between rows, and the separator's thickness, both converted from
     * dp to whole px.
     */
    private val spacing = 8.convertToDp(context).toInt()
    private val separatorThickness = 1.convertToDp(context).toInt()
    private val separatorColor = Color.LTGRAY
    /**
     * Replaced by each build; onMeasure and onLayout use it, so build must run before the first
     * measure.
     */
    private lateinit var layoutManager: BaseLayoutManager

    /**
     * Replacing the provider rebuilds the whole form from scratch.
     */
    var dataProvider: DXDataFormDataProvider = DXDataFormDataProviderImpl(context)
        set(value) {
            field = value
            build()
        }

    var editorFactory: DataFormEditorFactory = DataFormEditorFactoryImpl(context)
        set(value) {
            field = value
            build()
        }

    /**
     * Property initializers run first, so build sees the default provider and factory; their
     * setters don't fire for those initial values.
     */
    init {
        build()
    }

    /**
     * Walks every editor of every group in order, gathering items until the provider ends a line,
     * then closes the row: nodes for spans from earlier rows go in, spans age, and a separator
     * made from the row above goes before the new row.
     */
    private fun build() {
        removeAllViews()
        val rows = ArrayList<ILayoutElement>()
        val spans = ArrayList<Span>()
        var items = ArrayList<DataFormEditorItem>()
        // The previous row's items, from which the separator above the next row is made; null
        // before the first row.
        var upperRow: List<DataFormEditorItem>? = null
        for (groupId in dataProvider.groups.indices) {
            for ((editorId, info) in dataProvider.getEditors(groupId).withIndex()) {
                // An editor whose factory makes no view gets no item but can still end a row.
                createItem(groupId, editorId, info)?.let { item ->
                    if (info.columnSpan > 1) {
                        // The span's root takes the editor's place in this row and carries its
                        // rowDefinition width.
                        val root = DataFormMultiRowEditorItemRoot(item, info.columnSpan).apply { widthSettings = info.rowDefinition }
                        // The root's own row counts as one, so columnSpan 3 leaves 2 rows to
                        // cover.
                        spans.add(Span(root, info.columnSpan - 1))
                        items.add(root)
                    } else {
                        items.add(item)
                    }
                }
                if (!dataProvider.isLastElementInLine(groupId, editorId)) continue
                // Roots of earlier rows hold their place here through a node.
                spans.filter { it.index >= 0 }.sortedBy { it.index }.forEach {
                    // Ascending index order makes each insert count the nodes already put before
                    // it. breakSeparator is read before rowsLeft drops, so it is true on every
                    // node but a span's last: columnSpan 3 rooted at index 1 puts a node at 1 with
                    // true in the next row, then one at 1 with false in the row after. An index
                    // past a shorter row appends the node.
                    items.add(it.index.coerceAtMost(items.size), DataFormMultiRowEditorItemNode(it.root).apply { breakSeparator = it.rowsLeft > 1 })
                    it.rowsLeft--
                }
                // A span that has covered all its rows gets no more nodes.
                spans.removeAll { it.rowsLeft == 0 }
                // Spans rooted in this row learn their index only now, so the loop above never
                // gives them a node in their own row.
                spans.filter { it.index < 0 }.forEach { it.index = items.indexOf(it.root) }
                upperRow?.let { rows.add(separator(it)) }
                rows.add(DataFormRow("row", items, DataFormRowWidthCalculator(items), spacing))
                upperRow = items
                items = ArrayList()
            }
        }
        // Rows and the separators between them stack in one column, spaced like the row items.
        layoutManager = BaseLayoutManager(DataFormColumn("form", rows).apply { itemSpacing = spacing })
        requestLayout()
    }

    /**
     * The editor of the factory with its caption as label; null when the factory makes no view.
     */
    private fun createItem(groupId: Int, editorId: Int, info: DataFormEditorInfo): DataFormEditorItem? {
        val view = editorFactory.create(context, info.type).view ?: return null
        // Only EditBase views get the info's texts, icon, length limit and value hookup; any other
        // view is just placed.
        if (view is EditBase) {
            view.placeholder = info.placeholder
            view.helpText = info.helpText
            view.endIcon = info.icon
            // A positive limit replaces the EditText's filters with one length filter; 0 or less
            // leaves them.
            if (info.maximumLength > 0) view.editText.filters = arrayOf(InputFilter.LengthFilter(info.maximumLength))
            // The provider turns the source value into the first text shown.
            view.text = dataProvider.getEditorDisplayText(groupId, editorId, dataProvider.getSourcePropertyValue(groupId, editorId))
            // Set after the first text, so loading it skips the callback; later edits that pass
            // validate are posted to the provider.
            view.textStrategy.textChangedCallback = { text ->
                if (!dataProvider.validate(text.toString(), groupId, editorId).hasError) dataProvider.postValue(text.toString(), groupId, editorId)
            }
        }
        // Star and fixed editors fill their width, auto ones hug their content.
        val fills = !info.columnDefinition.isAuto
        addView(view, LayoutParams(if (fills) LayoutParams.MATCH_PARENT else LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        val gravity = (if (fills) Gravity.FILL_HORIZONTAL else Gravity.START) or Gravity.CENTER_VERTICAL
        val editor = DataFormEditor(info.name, view, view, gravity, widthSettings = info.columnDefinition)

        val caption = TextView(context).apply { text = info.caption }
        addView(caption)
        // The caption sits in its own label element, auto wide, with orderIndex 0.
        val label = LabelContainer("label", LayoutElement("caption", caption, Gravity.START or Gravity.TOP), orderIndex = 0).apply { widthSettings = DXSize.Auto() }
        // Only a TOP label goes in the column above the editor; for LEFT and RIGHT the column
        // holds just the editor and the item gets the label and its position.
        val children = if (info.labelPosition == EditorLabelPosition.TOP) mutableListOf(label, editor) else mutableListOf<ILayoutElement>(editor)
        val column = DataFormEditorColumn(info.name, editor, label, children)
        return DataFormEditorItem(column, label, info.labelIndent, info.labelPosition, padding = info.padding).apply { widthSettings = info.rowDefinition }
    }

    /**
     * A star-wide element one separator thick, drawn by a view that is handed the row above.
     */
    private fun separator(upperRow: List<DataFormEditorItem>): LayoutElement {
        val view = SeparatorView(context, upperRow, separatorThickness, separatorColor)
        addView(view)
        return LayoutElement("separator", view, widthSettings = DXSize.Star(), heightSettings = DXSize(separatorThickness))
    }

    /**
     * The size comes wholly from the layout manager made by build.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        layoutManager.measure(widthMeasureSpec, heightMeasureSpec, layoutParams, suggestedMinimumWidth, suggestedMinimumHeight)
        setMeasuredDimension(layoutManager.width, layoutManager.height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        layoutManager.layout(l, t, r, b)
    }
}
