/*
 * Click listener that runs onOneClick for the first click only, then ignores later clicks until
 * reset is called, which guards against double taps.
 */
package com.mellatro.incomeapp.ot

import android.view.View

abstract class OTOnOneOffClickListener : View.OnClickListener {
    /***************************************************************************
     * VARIABLES
     **************************************************************************/
    private var clickable = true

    /***************************************************************************
     * LISTENERS
     **************************************************************************/

    /**********************************************
     * NAME      : onClick
     * PARMS     : View v
     * RETURNS   : Unit
     **********************************************/
    override fun onClick(v: View) {
        /** double click handling **/
        if (clickable) {
            // Cleared before the callback, so a click arriving during onOneClick is also dropped.
            // Only reset sets it back, so callers must invoke reset once the triggered work is
            // done.
            clickable = false
            onOneClick(v)
        }
    }

    /***************************************************************************
     * METHODS
     **************************************************************************/


    /**********************************************
     * NAME      : reset
     * PARMS     : void
     * RETURNS   : Unit
     **********************************************/
    internal fun reset() {
        // Re-arms the listener so the next click reaches onOneClick again.
        clickable = true
    }

    /**********************************************
     * NAME      : onOneClick
     * PARMS     : View p_view
     * RETURNS   : Unit
     **********************************************/
    internal abstract fun onOneClick(p_view: View)

}
