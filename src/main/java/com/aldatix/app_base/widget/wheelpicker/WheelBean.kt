/*
 * A mutable pair of a wheel item's display label and index.
 */
package com.aldatix.app_base.widget.wheelpicker

data class WheelBean(var name: String, var index: Int)
