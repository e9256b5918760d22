/*
 * Widens the dialer key listener so it accepts its standard characters plus the symbols the caller
 * supplies; getInstance builds that combined array for the private constructor.
 */
package com.dalvotix.editors.utils

import android.text.method.DialerKeyListener

class ExtendedDialerKeyListener private constructor(private val acceptedChars: CharArray) : DialerKeyListener() {

    override fun getAcceptedChars(): CharArray {
        return acceptedChars
    }

    companion object {
        fun getInstance(extraSymbols: CharArray): ExtendedDialerKeyListener {
            val characters = DialerKeyListener.CHARACTERS + extraSymbols
            return ExtendedDialerKeyListener(characters)
        }
    }
}
