package com.mellatro.incomeapp.network

/**
 * Name-value pair; value is nullable and untyped, so readers cast it.
 */
class RequestKeyValuePair(internal val name: String, internal var value: Any?)
