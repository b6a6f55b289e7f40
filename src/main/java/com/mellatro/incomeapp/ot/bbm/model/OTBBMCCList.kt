package com.mellatro.incomeapp.ot.bbm.model

/**
 * Overrides only delegate to ArrayList, so behaviour matches a plain list.
 */
class OTBBMCCList : ArrayList<OTBBMCCData>() {

    override fun contains(element: OTBBMCCData): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(element: OTBBMCCData): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: OTBBMCCData): Int {
        return super.lastIndexOf(element)
    }

    /**
     * Delegates to removeAt, so this removes by position, not by element. Its JVM name is set
     * apart from removeAt's, which the JVM already calls remove(int).
     */
    @JvmName("removeByIndex")
    fun remove(index: Int): OTBBMCCData {
        return this.removeAt(index)
    }

    override fun remove(element: OTBBMCCData): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): OTBBMCCData {
        return super.removeAt(index)
    }
}
