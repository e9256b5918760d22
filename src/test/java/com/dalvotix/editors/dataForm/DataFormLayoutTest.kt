/*
 * Robolectric tests for the data form's layout pieces. The first two check how the row width
 * calculator shares a viewport among fixed, auto and star elements, using stub elements. The rest
 * build real items and rows: rows span two rows through a root and node pair, an item aligns its
 * label and editor, a star editor keeps its margins, and the separator is cut under spanning
 * items. Rows are always measured before they are laid out, because the placement assertions
 * depend on the measured widths and heights.
 */
package com.dalvotix.editors.dataForm

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import com.dalvotix.editors.dataForm.protocols.DXSize
import com.dalvotix.editors.dataForm.protocols.EditorLabelPosition
import com.dalvotix.editors.layout.LayoutElement
import com.dalvotix.editors.layout.LayoutElementStub
import com.dalvotix.editors.model.Thickness
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DataFormLayoutTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * The viewport is set before calculateWidth runs, and each element's share is then read back
     * by its index in the vararg.
     */
    private fun sizes(viewPort: Int, vararg elements: LayoutElementStub): List<Int> {
        val calculator = DataFormRowWidthCalculator(elements.toList())
        calculator.setViewPort(viewPort)
        calculator.calculateWidth()
        return elements.indices.map { calculator.getItemSize(it) }
    }

    @Test
    fun calculatorSharesFreeSpaceByStarWeightWithinMinAndMax() {
        val fixed = LayoutElementStub(widthSettings = DXSize.Fixed(50))
        val capped = LayoutElementStub(widthSettings = DXSize(1f, maxSize = 50, isStar = true))
        // With 300 wide, the fixed element takes 50 and leaves 250, which is 125 per star. The
        // capped star is held at its maximum of 50, and its spare 75 goes to the last star: 125 +
        // 75 = 200.
        assertEquals(listOf(50, 50, 200), sizes(300, fixed, capped, LayoutElementStub(widthSettings = DXSize.Star())))
        // Weights 1 and 2 split 100 into 33.3 and 66.7, which come back as 33 and 67, so the whole
        // viewport is still used.
        assertEquals(listOf(33, 67), sizes(100, LayoutElementStub(widthSettings = DXSize.Star()), LayoutElementStub(widthSettings = DXSize.Star(2f))))
        val raised = LayoutElementStub(widthSettings = DXSize(1f, minSize = 80, isStar = true))
        // An even split would give 50 and 50. The minimum of 80 lifts the second star to 80, and
        // the first keeps the remaining 20.
        assertEquals(listOf(20, 80), sizes(100, LayoutElementStub(widthSettings = DXSize.Star()), raised))
        val hidden = LayoutElementStub(widthSettings = DXSize.Fixed(50), isVisible = false)
        // A hidden element gets 0, and its fixed 50 is not taken from the viewport, so the star
        // has all 100.
        assertEquals(listOf(0, 100), sizes(100, hidden, LayoutElementStub(widthSettings = DXSize.Star())))
    }

    @Test
    fun calculatorKeepsMinimumsWhenTheyDoNotFit() {
        val auto = LayoutElementStub(measuredWidth = 80, widthSettings = DXSize.Auto())
        val star = LayoutElementStub(widthSettings = DXSize(1f, minSize = 40, isStar = true))
        // The auto element measures 80 and the star's minimum is 40. Together that is 120 in a
        // viewport of 100, yet neither is shrunk below its minimum, so the row overflows.
        assertEquals(listOf(80, 40), sizes(100, auto, star))
        // No viewport is set here; the minimum main size is 80 + 40 = 120.
        assertEquals(120, DataFormRowWidthCalculator(listOf(auto, star)).calculateMinMainSize())
    }

    /**
     * Builds an item whose only editor sits in a one-editor column. The hidden stub label leaves
     * the item's size to the editor, and the item itself is given a star width.
     */
    private fun item(width: DXSize, height: Int): DataFormEditorItem {
        val editor = LayoutElement("editor", View(context), widthSettings = width, heightSettings = DXSize(height))
        val column = DataFormEditorColumn("column", editor, null, mutableListOf(editor))
        return DataFormEditorItem(column, LayoutElementStub(isVisible = false), 0, EditorLabelPosition.TOP).apply { widthSettings = DXSize.Star() }
    }

    /**
     * The last argument is the gap between items. In the lower row of the next test, 60 + 110 +
     * 110 plus two gaps of 10 fills the 300.
     */
    private fun row(vararg items: DataFormEditorItem) = DataFormRow("row", items.toList(), DataFormRowWidthCalculator(items.toList()), 10)

    private fun DataFormEditorItem.editorView() = editor.editor.view

    @Test
    fun aRootSpansTwoRowsAndItsNodeHoldsItsPlaceInTheSecond() {
        // The root's editor is 60 wide and 40 high and spans 2 rows; the node placed in the lower
        // row stands in for it there.
        val root = DataFormMultiRowEditorItemRoot(item(DXSize.Fixed(60), 40), 2).apply { widthSettings = DXSize.Star() }
        val upper = row(root)
        val node = DataFormMultiRowEditorItemNode(root)
        val second = item(DXSize.Star(), 30)
        val third = item(DXSize.Star(), 30)
        val lower = row(node, second, third)

        upper.measure(300, 1000)
        lower.measure(300, 1000)
        // The upper row is expected to hold only 20 of the root's 40, and the node reserves 60 by
        // 20 in the row below.
        assertEquals(20, upper.measuredHeight)
        assertEquals(listOf(60, 20), listOf(node.measuredWidth, node.measuredHeight))
        // Taking the node's 60 and two gaps of 10 from 300 leaves 220, so the two star items get
        // 110 each.
        assertEquals(listOf(110, 110), listOf(second.measuredWidth, third.measuredWidth))

        upper.layout(0, 0, 300, 20)
        lower.layout(0, 30, 300, 60)
        // After layout, the root's editor still covers its full 40 from the top of the upper row,
        // past the lower row's start at 30.
        assertEquals(listOf(0, 60, 0, 40), root.editorView().run { listOf(left, right, top, bottom) })
        assertEquals(40, root.layoutHeight)
        // The second item starts one gap after the node: 60 + 10 = 70. The third starts at 180 +
        // 10 = 190.
        assertEquals(listOf(70, 180, 30), second.editorView().run { listOf(left, right, top) })
        assertEquals(listOf(190, 300), third.editorView().run { listOf(left, right) })
    }

    @Test
    fun itemLinesUpItsChildrenOnTheLargestBaselineOfEachMeasure() {
        val label = LayoutElement("label", View(context), heightSettings = DXSize(60))
        // Reuses the helper's editor column but gives the item a visible 60-high label on its
        // left.
        val item = item(DXSize.Fixed(60), 40).let { DataFormEditorItem(it.editor, label, 0, EditorLabelPosition.LEFT) }
        item.measure(300, 1000)
        // The 40-high editor sits 10 lower than the 60-high label; after the label shrinks to 20,
        // the indents swap. This shows the indents are worked out again on every measure.
        assertEquals(listOf(0, 10), listOf(label.topIndent, item.editor.topIndent))
        label.heightSettings = DXSize(20)
        item.measure(300, 1000)
        assertEquals(listOf(10, 0), listOf(label.topIndent, item.editor.topIndent))
    }

    @Test
    fun starEditorKeepsEachMarginOnItsOwnSide() {
        val editor = DataFormEditor2("editor", View(context), View(context), margins = Thickness(5, 7, 3, 2), widthSettings = DXSize.Star())
        editor.layout(0, 0, 100, 50)
        // Thickness is read as left, top, right and bottom: 5 and 7 come in from the top-left
        // corner, and 100 - 3 and 50 - 2 from the bottom-right.
        assertEquals(listOf(5, 7, 97, 48), editor.view.run { listOf(left, top, right, bottom) })
    }

    @Test
    fun separatorIsCutWhereARootOrABreakingNodeSpans() {
        val root = DataFormMultiRowEditorItemRoot(item(DXSize.Fixed(60), 40), 2).apply {
            measure(300, 1000)
            // The root is 60 wide at offset 100, so it covers x from 100 to 160. That range holds
            // the middle sample point, 130.
            layoutOffset = 100
        }
        val lastNode = DataFormMultiRowEditorItemNode(root)
        val breakingNode = DataFormMultiRowEditorItemNode(root).apply { breakSeparator = true }

        fun drawn(vararg elements: DataFormEditorItem): List<Boolean> {
            val bitmap = Bitmap.createBitmap(300, 2, Bitmap.Config.ARGB_8888)
            SeparatorView(context, elements.toList(), 2, Color.BLACK).draw(Canvas(bitmap))
            // A pixel with nonzero alpha counts as drawn. Only x = 130 lies under the root.
            return listOf(50, 130, 200).map { Color.alpha(bitmap.getPixel(it, 0)) > 0 }
        }
        assertEquals(listOf(true, false, true), drawn(root))
        assertEquals(listOf(true, false, true), drawn(breakingNode))
        // A node without breakSeparator leaves the line whole.
        assertEquals(listOf(true, true, true), drawn(lastNode))
    }
}
