/*
 * Builds a vertical column holding a default DataForm followed by five editors, each given a
 * caption, a placeholder and help text from one triple. The column is wrapped in a white
 * ScrollView that becomes the activity's content.
 */
package com.dalvotix.editors.example

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.ScrollView
import com.dalvotix.editors.DateEdit
import com.dalvotix.editors.MultilineEdit
import com.dalvotix.editors.PasswordEdit
import com.dalvotix.editors.TextEdit
import com.dalvotix.editors.TimeEdit
import com.dalvotix.editors.dataForm.DataForm

/**
 * An app screen using the library: the default DataForm and, below it, each editor with a label,
 * a placeholder and a help text.
 */
class ExampleActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        content.addView(DataForm(this), MATCH_PARENT, WRAP_CONTENT)
        // Each triple is an editor, its caption and its help text; the placeholder is derived from
        // the caption.
        listOf(
            Triple(TextEdit(this), "Name", "Your full name"),
            Triple(PasswordEdit(this), "Password", "At least 8 characters"),
            Triple(MultilineEdit(this), "Notes", "Grows with its lines"),
            Triple(DateEdit(this), "Birthday", "Tap to pick a date"),
            Triple(TimeEdit(this), "Alarm", "Tap to pick a time")
        ).forEach { (edit, label, help) ->
            edit.labelText = label
            // For example, "Birthday" gives "Enter birthday".
            edit.placeholder = "Enter ${label.lowercase()}"
            edit.helpText = help
            content.addView(edit, MATCH_PARENT, WRAP_CONTENT)
        }
        // The ScrollView lets the column grow past the screen height.
        setContentView(ScrollView(this).apply {
            setBackgroundColor(Color.WHITE)
            addView(content)
        })
    }
}
