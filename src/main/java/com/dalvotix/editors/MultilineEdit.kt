package com.dalvotix.editors

import android.content.Context
import android.util.AttributeSet

/**
 * An editor of several lines, whose box grows with the text.
 */
class MultilineEdit @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : EditBase(context, attrs, isMultiline = true)
