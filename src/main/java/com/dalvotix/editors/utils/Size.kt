/*
 * An immutable pair of width and height.
 */
package com.dalvotix.editors.utils

class Size(val width: Int, val height: Int)
