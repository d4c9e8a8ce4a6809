/*
 * Pairs a mutable name with an integer index; equality and hashing use both fields.
 */
package com.aldatix.humidifier.bean

data class CleanRemindBean(var name: String, var index: Int)
