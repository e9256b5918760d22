/*
 * A layout element holding children, with padding, minimum size, spacing, direction and a
 * background view for arranging them.
 */
package com.dalvotix.editors.layout

import android.view.View
import com.dalvotix.editors.model.Thickness

interface ILayoutContainer : ILayoutElement {
    val children: List<ILayoutElement>
    var padding: Thickness
    var layoutDirection: Int
    var minWidth: Int
    var minHeight: Int
    var backgroundView: View?
    var itemSpacing: Int
}
