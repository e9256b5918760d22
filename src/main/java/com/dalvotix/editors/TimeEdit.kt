/*
 * Opens a time picker on tap and writes the picked hour and minute, in the device's time format,
 * into the editor's text.
 */
package com.dalvotix.editors

import android.app.TimePickerDialog
import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import java.util.Calendar

/**
 * A time editor: a tap opens a time picker, and the picked time shows as text.
 */
class TimeEdit @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextEdit(context, attrs) {
    /**
     * Starts at the current time; only hour and minute change, so the picker reopens on the last
     * pick.
     */
    private val time = Calendar.getInstance()

    init {
        editText.isFocusable = false
        editText.setOnClickListener {
            TimePickerDialog(context, { _, hour, minute ->
                time.set(Calendar.HOUR_OF_DAY, hour)
                time.set(Calendar.MINUTE, minute)
                text = DateFormat.getTimeFormat(context).format(time.time)
            }, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), DateFormat.is24HourFormat(context)).show()
        }
    }
}
