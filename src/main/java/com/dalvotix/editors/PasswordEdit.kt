/*
 * A TextEdit whose EditText takes text input with its characters masked.
 */
package com.dalvotix.editors

import android.content.Context
import android.text.InputType
import android.util.AttributeSet

/**
 * A single-line editor that hides the characters typed.
 */
class PasswordEdit @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextEdit(context, attrs) {
    init {
        // The password variation takes effect only together with the text class.
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
    }
}
