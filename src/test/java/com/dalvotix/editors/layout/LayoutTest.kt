/*
 * Robolectric tests for the generic layout elements. They check how Row splits width among start,
 * star and end children, how Column stacks visible children, that an outlined label reports half
 * its height, and how EditorBoxRow pads its tallest child to an ideal height. The element helper
 * gives each view a fixed height, start-and-centre gravity and order index 1000 unless told
 * otherwise.
 */
package com.dalvotix.editors.layout

import android.view.Gravity
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.dalvotix.editors.dataForm.protocols.DXSize
import com.dalvotix.editors.model.Thickness
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LayoutTest {
    private fun element(width: DXSize, height: Int, gravity: Int = Gravity.START or Gravity.CENTER_VERTICAL, orderIndex: Int = 1000) =
        LayoutElement("e", View(RuntimeEnvironment.getApplication()), gravity, orderIndex, widthSettings = width, heightSettings = DXSize(height))

    @Test
    fun rowMeasuresLowestOrderFirstAndPlacesStartStarAndEndChildren() {
        val start = element(DXSize.Fixed(30), 10)
        val star = element(DXSize.Star(), 6)
        // Its order index of 0 puts it first in the measuring order, ahead of the two children
        // with 1000.
        val end = element(DXSize.Fixed(20), 20, Gravity.END or Gravity.TOP, orderIndex = 0)
        val row = Row("row", listOf(start, star, end), padding = Thickness(2)).apply { itemSpacing = 5 }

        row.measure(200, 100)
        // 200 minus 2 × 2 padding, the fixed 30 and 20, and two gaps of 5 leaves 136 for the star.
        assertEquals(136, star.measuredWidth)
        assertEquals(200, row.measuredWidth)
        // The tallest child, 20, plus 2 padding above and below gives 24.
        assertEquals(24, row.measuredHeight)

        row.layout(0, 0, 200, 24)
        assertEquals(listOf(2, 7), listOf(start.view.left, start.view.top))
        // The star starts at 2 + 30 + 5 = 37 and is centred in the 20-high content area: 2 + (20 -
        // 6) / 2 = 9.
        assertEquals(listOf(37, 173, 9), listOf(star.view.left, star.view.right, star.view.top))
        // The end child sits at 173 + 5 = 178, and its TOP gravity keeps it at the padding edge,
        // 2.
        assertEquals(listOf(178, 2), listOf(end.view.left, end.view.top))
    }

    @Test
    fun columnStacksVisibleChildrenWithSpacingBetween() {
        val first = element(DXSize.Fixed(30), 10)
        val hidden = element(DXSize.Fixed(90), 10).apply { view.visibility = View.GONE }
        val second = element(DXSize.Fixed(50), 20)
        val column = Column("column", listOf(first, hidden, second), padding = Thickness(1)).apply { itemSpacing = 4 }

        column.measure(100, 100)
        // The GONE child's 90 is left out: 50 + 2 padding = 52. The height is 10 + 4 + 20 + 2 =
        // 36, with one gap only.
        assertEquals(52, column.measuredWidth)
        assertEquals(36, column.measuredHeight)
        column.layout(0, 0, 100, 36)
        assertEquals(listOf(1, 15), listOf(first.view.top, second.view.top))
        // An empty column reports 0 without being measured.
        assertEquals(0, Column("empty", listOf()).measuredWidth)

        // An outlined label reports half its height, and is laid out over its whole height.
        val label = OutlinedLabel("label", View(RuntimeEnvironment.getApplication())).apply { heightSettings = DXSize(20) }
        Column("outlined", listOf(label)).run { measure(100, 100); layout(0, 0, 100, measuredHeight) }
        assertEquals(listOf(10, 20), listOf(label.measuredHeight, label.layoutHeight))
    }

    @Test
    fun editorBoxRowCentresItsTallestChildAtTheIdealHeight() {
        val child = element(DXSize.Fixed(30), 20)
        val box = EditorBoxRow("box", listOf(child), 48, 4)
        box.measure(100, 1000)
        // (48 - 20) / 2 = 14 of padding above and below centres the child at the ideal height.
        assertEquals(Thickness(0, 14, 0, 14), box.padding)
        assertEquals(48, box.measuredHeight)

        val tall = EditorBoxRow("tall", listOf(element(DXSize.Fixed(30), 44)), 48, 4)
        tall.measure(100, 1000)
        // The 44-high child exceeds the ideal, so the row grows to 44 plus 4 on each side, 52.
        assertEquals(52, tall.measuredHeight)

        tall.height = 60
        assertEquals(60, tall.measuredHeight)
        // An explicit height wins over the content; an empty box falls back to its minHeight.
        assertEquals(8, EditorBoxRow("empty", listOf(), 48, 4).apply { minHeight = 8 }.measuredHeight)
    }
}
