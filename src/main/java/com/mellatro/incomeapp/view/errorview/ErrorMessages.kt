/*
 * List of message strings that stays unique on add, which returns false for a repeat; the other
 * overrides just delegate to ArrayList.
 */
package com.mellatro.incomeapp.view.errorview

import java.util.ArrayList
import java.util.LinkedHashSet

class ErrorMessages : ArrayList<String>() {

    override operator fun contains(element: String): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(o: String): Int {
        return super.indexOf(o)
    }

    override fun lastIndexOf(o: String): Int {
        return super.lastIndexOf(o)
    }

    override fun removeAt(index: Int): String {
        return super.removeAt(index)
    }

    override fun remove(element: String): Boolean {
        return super.remove(element)
    }

    override fun add(item: String): Boolean {
        return if (!contains(item)) {
            super.add(item)
        } else {
            false
        }
    }

    /**
     * Inserts that bypass add, such as addAll, can still bring repeats; this rebuilds the list
     * keeping each first occurrence, so ["a", "b", "a"] becomes ["a", "b"].
     */
    fun removeDuplicates() {
        val noDup = ArrayList<String>()
        // a LinkedHashSet drops duplicates while keeping the original order
        val uniqueSet = LinkedHashSet<String>(noDup)
        uniqueSet.addAll(this)
        noDup.clear()
        noDup.addAll(uniqueSet)
        clear()
        addAll(noDup)
    }
}
