package com.mellatro.incomeapp.library.swipereveallayout

import android.os.Bundle

/**
 * Keeps the open or closed state of recycled [SwipeRevealLayout] rows by item id, so the state
 * follows the item and not the row view.
 */
class ViewBinderHelper {

    private val openStates = HashMap<String, Boolean>()
    private val layouts = HashMap<String, SwipeRevealLayout>()
    private var openOnlyOne = false

    fun bind(swipeLayout: SwipeRevealLayout?, id: String) {
        if (swipeLayout == null) return
        // A recycled row is still registered under the id it showed before.
        layouts.values.removeAll { it === swipeLayout }
        layouts[id] = swipeLayout
        swipeLayout.stateChangeListener = { layout, opened ->
            openStates[id] = opened
            if (opened && openOnlyOne) closeOthers(id, layout)
        }
        if (openStates[id] == true) swipeLayout.open(false) else swipeLayout.close(false)
    }

    fun setOpenOnlyOne(openOnlyOne: Boolean) {
        this.openOnlyOne = openOnlyOne
    }

    fun saveStates(outState: Bundle?) {
        val states = Bundle()
        openStates.forEach { (id, opened) -> states.putBoolean(id, opened) }
        outState?.putBundle(BUNDLE_KEY, states)
    }

    fun restoreStates(inState: Bundle?) {
        val states = inState?.getBundle(BUNDLE_KEY) ?: return
        openStates.clear()
        states.keySet().forEach { id -> openStates[id] = states.getBoolean(id) }
    }

    private fun closeOthers(id: String, opened: SwipeRevealLayout) {
        openStates.keys.filter { it != id && openStates[it] == true }.forEach { other ->
            openStates[other] = false
            layouts[other]?.takeIf { it !== opened }?.close(true)
        }
    }

    private companion object {
        const val BUNDLE_KEY = "SwipeRevealLayout_openStates"
    }
}
