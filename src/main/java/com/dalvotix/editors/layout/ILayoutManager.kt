/*
 * A layout manager that can be told its last measure no longer holds.
 */
package com.dalvotix.editors.layout

interface ILayoutManager {
    fun markDirty()
}
