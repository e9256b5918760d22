/*
 * Opens a date picker on tap and writes the picked date, in the device's date format, into the
 * editor's text.
 */
package com.dalvotix.editors

import android.app.DatePickerDialog
import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import java.util.Calendar

/**
 * A date editor: a tap opens a date picker, and the picked date shows as text.
 */
class DateEdit @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextEdit(context, attrs) {
    /**
     * Starts at today and keeps the last pick, so the picker reopens on it.
     */
    private val date = Calendar.getInstance()

    init {
        // Not focusable, so a tap opens the picker instead of a keyboard.
        editText.isFocusable = false
        editText.setOnClickListener {
            DatePickerDialog(context, { _, year, month, day ->
                date.set(year, month, day)
                text = DateFormat.getDateFormat(context).format(date.time)
            }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show()
        }
    }
}
