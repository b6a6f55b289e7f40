/*
 * Holds one e-voucher code for a row and copies it to the clipboard on click. The code is
 * LiveData, so the bound layout updates whenever bind sets a new value.
 */
package com.mellatro.incomeapp.oh.rewards.detail

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mellatro.incomeapp.common.views.MessageView

class OHRewardsDetailEVoucherListItemViewModel(activity: OHRewardsDetailActivity) : ViewModel()  {
    val evoucherCode = MutableLiveData<String>()

    val onCopyCLicked = object : View.OnClickListener {
        override fun onClick(v: View?) {
            /*copy to clipboard*/
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            val clip = ClipData.newPlainText(evoucherCode.value, evoucherCode.value)
            clipboard?.setPrimaryClip(clip)
            activity.showMessage(MessageView.MessageViewType.SUCCESS, "Voucher code is copied to clipboard")
        }
    }

    fun bind(code: String){
        // Setting value must happen on the main thread, which holds here because the adapter binds
        // rows there.
        evoucherCode.value = code
    }
}
