/*
 * Pairs an editor's raw text, readable and settable, with a formatted form that may be null.
 */
package com.dalvotix.editors

/**
 * Holds an editor's raw text and formats it for display; the library's caller hands one in to
 * DisplayFormatTextStrategy.
 */
interface DisplayTextProvider {
    fun getText(): CharSequence
    fun setText(text: CharSequence?)
    fun getFormattedText(): CharSequence?
}
