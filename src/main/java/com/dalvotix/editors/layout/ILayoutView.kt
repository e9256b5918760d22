/*
 * A layout element that carries margins around itself.
 */
package com.dalvotix.editors.layout

import com.dalvotix.editors.model.Thickness

interface ILayoutView : ILayoutElement {
    val margins: Thickness
}
