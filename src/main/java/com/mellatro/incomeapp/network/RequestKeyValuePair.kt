package com.mellatro.incomeapp.network

/**
 * Name-value pair; value is nullable and untyped, so readers cast it. T is the type of the value
 * it starts with.
 */
class RequestKeyValuePair<T>(internal val name: String, value: T?) {
    internal var value: Any? = value

    @JvmName("assignValue") internal fun setValue(value: Any?) { this.value = value }
}
