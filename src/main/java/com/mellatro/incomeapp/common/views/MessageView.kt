/*
 * Shows a tappable banner message. show sets colour, icon and text from a MessageViewType, plays a
 * slide-down animation and schedules an auto-dismiss. Tapping or the timer removes the view from
 * the ViewGroup passed to setAttachedViewGroup. Until that has been called, dismiss does nothing.
 * The Handler and the delay are fixed when the view is constructed.
 */
package com.mellatro.incomeapp.common.views

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.getInteger
import com.mellatro.incomeapp.view.ia.IATextView

open class MessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Read once from an integer resource at construction and used as milliseconds by postDelayed.
     */
    private var AUTO_DISMISS_DURATION: Long = R.integer.message_view_auto_dismiss_duration.getInteger(getContext()).toLong()
    private lateinit var autoDismissHandler: Handler
    private lateinit var autoDismissRunnable: Runnable
    private var isAutoDismissHandlerRunning = false
    private lateinit var attachedViewGroup: ViewGroup
    fun setAttachedViewGroup(viewGroup: ViewGroup) { attachedViewGroup = viewGroup }

    /**
     * Each constant holds resource ids, not resolved values; show resolves the colour against the
     * current context.
     */
    enum class MessageViewType(val backgroundColor: Int, val icon: Int) {
        SUCCESS(R.color.msg_view_success_bg_color, R.drawable.ic_custom_message_success),
        INFO(R.color.msg_view_info_bg_color, R.drawable.ic_custom_message_info),
        WARNING(R.color.msg_view_warning_bg_color, R.drawable.ic_green_tick),
        ERROR(R.color.msg_view_error_bg_color, R.drawable.ic_custom_message_error)
    }

    init {
        // The no-argument Handler binds to the constructing thread's Looper, so the view must be
        // created on a thread that has one, such as the main thread.
        autoDismissHandler = Handler()
        setupView(context, attrs)
    }

    open fun setupView(context: Context, attrs: AttributeSet?) {
        View.inflate(getContext(), R.layout.view_message, this)
        setOnClickListener {
            dismiss()
        }
    }

    fun show(messageViewType: MessageViewType, text: String) {
        val animation = AnimationUtils.loadAnimation(context, R.anim.slide_down)
        findViewById<RelativeLayout>(R.id.messageLayout).setBackgroundColor(messageViewType.backgroundColor.getColor(context))
        findViewById<AppCompatImageView>(R.id.messageIcon).setImageResource(messageViewType.icon)
        findViewById<IATextView>(R.id.messageText).text = text
        startAnimation(animation)
        setTimerToDismiss()
    }

    private fun setTimerToDismiss() {
        autoDismissRunnable = Runnable {
            dismiss()
        }
        // Clearing pending callbacks lets a second show restart the countdown instead of being cut
        // short by the earlier timer.
        autoDismissHandler.removeCallbacksAndMessages(null)
        autoDismissHandler.postDelayed(autoDismissRunnable, AUTO_DISMISS_DURATION)
    }

    fun dismiss() {
        // Only detach once a parent has been attached
        if (this::attachedViewGroup.isInitialized) {
            // Removing the view does not cancel a pending auto-dismiss callback.
            attachedViewGroup.removeView(this)
        }
    }
}
