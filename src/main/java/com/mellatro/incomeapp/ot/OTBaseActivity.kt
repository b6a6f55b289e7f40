/*
 * Gives OT screens a shared error banner. onCreate builds an ErrorView, adds it to the view group
 * from getViewGroup(), and widens it to the device width on the first pre-draw pass. showErrorView
 * displays messages in it. While hideErrorViewOnTouch is true, each touch dispatched to the
 * activity hides the banner before normal dispatch goes on.
 */
package com.mellatro.incomeapp.ot

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import com.mellatro.incomeapp.common.NotificationBasedActivity
import com.mellatro.incomeapp.ot.travel.helper.OTThemeHandler
import com.mellatro.incomeapp.util.ViewUtil
import com.mellatro.incomeapp.view.errorview.ErrorMessages
import com.mellatro.incomeapp.view.errorview.ErrorView

/**
 * OTBaseActivity - base activity for OT screens
 *
 * This class inherits the {@link NotificationBasedActivity } and adds an {@link ErrorView } to its view group.
 */
abstract class OTBaseActivity : NotificationBasedActivity() {

    /**
     * Subclasses set this to false to keep the error view visible while the user touches the
     * screen.
     */
    protected var hideErrorViewOnTouch = true
    /**
     * The pre-draw listener is never removed, so this flag limits the width assignment to its
     * first pass.
     */
    private var hasSetErrorViewWidth = false
    private var errorView: ErrorView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addErrorView()

        // By pre-draw time the view is attached and about to be drawn, so the new minimum width
        // applies to that frame. Returning true lets every draw proceed.
        errorView?.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if (!hasSetErrorViewWidth) {
                    errorView?.minimumWidth = ViewUtil.getDeviceWidth(applicationContext)
                    hasSetErrorViewWidth = true
                }
                return true
            }
        })
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (hideErrorViewOnTouch) {
            hideErrorViewIfNeeded()
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Adds {@link ErrorView } to viewGroup returned from {@link getViewGroup() } method.
     */
    private fun addErrorView() {
        errorView = ErrorView(this)
        getViewGroup()?.addView(errorView)
    }

    /**
     * Shows {@link ErrorView}
     */
    fun showErrorView(errorMessages: ErrorMessages?) {
        errorMessages?.apply {
            errorView?.show(errorMessages)
        }
    }

    /**
     * Hides {@link ErrorView} if it is visible.
     */
    protected fun hideErrorViewIfNeeded() {
        errorView?.isShown ?.let{
            if (errorView?.isShown!!) {
                errorView?.hide()

            }

        }?: throw NullPointerException()



    }
    protected open fun animateButton(p_view: View) {

        this?.apply {
           OTThemeHandler.animateSubmitButtons(this, p_view)
        }
    }


}
