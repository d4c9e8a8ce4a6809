package com.aldatix.humidifier.bean

/**
 * One measured value of the disinfector panel's list: its data point index, label and unit.
 * value -101 stands for a device fault, -102 for "off".
 */
class ShowPoints(var value: Int, var index: Int, var name: String, var unit: String)
