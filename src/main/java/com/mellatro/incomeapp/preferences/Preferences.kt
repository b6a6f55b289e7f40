/*
 * Subclasses declare properties with "by stringPref()" and the other factories. Each read and
 * write goes straight to one private SharedPreferences file named after the package, with no
 * cached copy in this class.
 */
package com.mellatro.incomeapp.preferences

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Delegate factories that keep each property in SharedPreferences under the property's name. A
 * missing key reads as 0, false, or null for strings and sets; assigning null removes the key.
 */
open class Preferences(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    /**
     * read receives the key and returns the stored value. write is an Editor extension, so each
     * type's put call fits in a short lambda.
     */
    private fun <T> delegate(read: (String) -> T?, write: SharedPreferences.Editor.(String, T) -> Unit) =
        object : ReadWriteProperty<Any, T?> {
            override fun getValue(thisRef: Any, property: KProperty<*>): T? = read(property.name)

            override fun setValue(thisRef: Any, property: KProperty<*>, value: T?) {
                val editor = preferences.edit()
                if (value == null) editor.remove(property.name) else editor.write(property.name, value)
                // apply() updates the in-memory values at once and writes to disk in the
                // background, so a read right after a set already sees the new value.
                editor.apply()
            }
        }

    protected fun stringPref() =
        delegate({ preferences.getString(it, null) }, { key, value: String -> putString(key, value) })

    /**
     * A missing int and a stored 0 read the same.
     */
    protected fun intPref() =
        delegate({ preferences.getInt(it, 0) }, { key, value: Int -> putInt(key, value) })

    protected fun longPref() =
        delegate({ preferences.getLong(it, 0L) }, { key, value: Long -> putLong(key, value) })

    protected fun booleanPref() =
        delegate({ preferences.getBoolean(it, false) }, { key, value: Boolean -> putBoolean(key, value) })

    /**
     * toSet() gives callers a new set instead of the instance SharedPreferences holds.
     */
    protected fun stringSetPref() =
        delegate({ preferences.getStringSet(it, null)?.toSet() }, { key, value: Set<String> -> putStringSet(key, value) })
}
