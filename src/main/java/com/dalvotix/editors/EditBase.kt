/*
 * Builds an editor as a ViewGroup whose child views come from EditorElementsFactory and whose
 * measuring and placing go to a LayoutManager, while the view itself draws only the box.
 * Properties such as labelText, helpText and the icons write straight into the factory's views;
 * text goes through the current TextStrategy, which also watches the EditText and hears focus
 * changes. Assigning a style passes it to the layout manager and asks for a new layout and redraw.
 * onDraw reads the box and label bounds that the last layout pass left in the layout manager.
 */
package com.dalvotix.editors

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import com.dalvotix.editors.layout.LayoutManager
import com.dalvotix.editors.layout.factories.EditorElementsFactory
import com.dalvotix.editors.style.TextEditStyle
import com.dalvotix.editors.utils.DefaultTextStrategy
import com.dalvotix.editors.utils.TextStrategy

/**
 * An editor: an EditText in a drawn box, with a label, a help text under the box and optional
 * start and end icons, all laid out by a LayoutManager.
 */
abstract class EditBase(context: Context, attrs: AttributeSet? = null, isMultiline: Boolean = false) : ViewGroup(context, attrs) {
    /**
     * Created first, since editText, the default text strategy and the layout manager all read its
     * views.
     */
    private val elementsFactory = EditorElementsFactory(context)
    /**
     * Assigned in init; lateinit because requestLayout can run before that, as the check there
     * shows.
     */
    private lateinit var layoutManager: LayoutManager
    /**
     * One Paint reused by every draw; its style and colour are set afresh each time.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    val editText: EditText
        get() = elementsFactory.editText

    /**
     * Only an assignment runs this; changing fields of the current style in place has no effect
     * until it is assigned again.
     */
    var style = TextEditStyle(context)
        set(value) {
            field = value
            layoutManager.style = value
            layoutManager.applyStyle(value)
            requestLayout()
            invalidate()
        }

    /**
     * The initial strategy is registered in init, since an initializer skips this setter; swapping
     * removes the old watcher first, so only one strategy reacts to edits.
     */
    var textStrategy: TextStrategy = DefaultTextStrategy(editText)
        set(value) {
            editText.removeTextChangedListener(field)
            field = value
            editText.addTextChangedListener(value)
        }

    /**
     * Read and written through the strategy, which may keep text apart from what the EditText
     * shows.
     */
    var text: CharSequence?
        get() = textStrategy.text
        set(value) {
            textStrategy.text = value
        }

    /**
     * Both label views get the text; applyStyle then shows at most the one matching the border
     * mode, and neither when the text is null or empty.
     */
    var labelText: CharSequence? = null
        set(value) {
            field = value
            elementsFactory.label.text = value
            elementsFactory.outlinedLabelView.text = value
            elementsFactory.applyStyle(style)
        }

    var placeholder: CharSequence?
        get() = editText.hint
        set(value) {
            editText.hint = value
        }

    var helpText: CharSequence? = null
        set(value) {
            field = value
            elementsFactory.helpText.text = value
            elementsFactory.helpText.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

    var startIcon: Drawable? = null
        set(value) {
            field = value
            showIcon(elementsFactory.startIcon, value)
        }

    var endIcon: Drawable? = null
        set(value) {
            field = value
            showIcon(elementsFactory.endIcon, value)
        }

    /**
     * The box's bounds in this view.
     */
    val boxRect: RectF
        get() = layoutManager.borderBounds

    init {
        // ViewGroup skips onDraw unless told otherwise, and the box is drawn there.
        setWillNotDraw(false)
        layoutManager = LayoutManager(elementsFactory, style, isMultiline)
        elementsFactory.views.forEach { addView(it) }
        editText.addTextChangedListener(textStrategy)
        // A focus change lets the strategy react and redraws the border in its focused or normal
        // colour.
        editText.setOnFocusChangeListener { _, hasFocus ->
            textStrategy.onFocusChanged(hasFocus)
            invalidate()
        }
    }

    /**
     * Hides the view when the drawable is null, then reinitialises the layout manager.
     */
    private fun showIcon(view: ImageView, value: Drawable?) {
        view.setImageDrawable(value)
        view.visibility = if (value == null) View.GONE else View.VISIBLE
        layoutManager.reinit()
    }

    /**
     * The size comes wholly from the layout manager, which reads the specs, layout params and
     * suggested minimums.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        layoutManager.measure(widthMeasureSpec, heightMeasureSpec, layoutParams, suggestedMinimumWidth, suggestedMinimumHeight)
        setMeasuredDimension(layoutManager.width, layoutManager.height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        layoutManager.layout(l, t, r, b)
    }

    override fun requestLayout() {
        super.requestLayout()
        // Called by View's constructor too, before the layout manager exists.
        if (::layoutManager.isInitialized) layoutManager.markDirty()
    }

    /**
     * Draws the box: filled with an underline, or outlined with a gap where the outlined label
     * crosses the border.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val box = boxRect
        val borderColor = if (editText.isFocused) style.focusedBorderColor else style.borderColor
        val borderWidth = style.borderWidth.toFloat()
        // The clip cuts the label's bounds, stretched down by one border width, out of the stroke,
        // leaving the gap in the top border. The inset is half the width because a stroke is
        // centred on the rect's edge: with borderWidth 2, an inset of 1 keeps the whole line
        // inside the box.
        if (style.borderMode == BORDER_MODE_OUTLINED) {
            val label = layoutManager.labelBounds
            // save and restore keep the clip from reaching any later drawing.
            canvas.save()
            canvas.clipOutRect(label.left, label.top, label.right, label.bottom + borderWidth)
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = borderWidth
            paint.color = borderColor
            val inset = borderWidth / 2
            canvas.drawRect(box.left + inset, box.top + inset, box.right - inset, box.bottom - inset, paint)
            canvas.restore()
        } else {
            // Every mode but outlined draws filled: the box background, then a bar borderWidth
            // high along its bottom as the underline.
            paint.style = Paint.Style.FILL
            paint.color = style.boxBackgroundColor
            canvas.drawRect(box, paint)
            paint.color = borderColor
            canvas.drawRect(box.left, box.bottom - borderWidth, box.right, box.bottom, paint)
        }
    }

    /**
     * Values of TextEditStyle.borderMode.
     */
    companion object {
        const val BORDER_MODE_FILLED = 0
        const val BORDER_MODE_OUTLINED = 1
    }
}
