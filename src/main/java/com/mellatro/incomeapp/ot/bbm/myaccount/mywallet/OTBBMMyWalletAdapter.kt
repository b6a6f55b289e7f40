/*
 * Lists wallet promos as rows with title, promo code, validity and image, and scales two of the
 * texts by the ratio given in the constructor. Each row has two click paths: the whole row reports
 * the item through onClickMyWalletItem, and its Use Now button reports it through
 * onClickMyWalletUseNow.
 */
package com.mellatro.incomeapp.ot.bbm.myaccount.mywallet

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.view.ot.bbm.button.OTBBMPurpleBorderButton
import com.mellatro.incomeapp.view.ot.bbm.textview.OTBBMTextView

class OTBBMMyWalletAdapter(private val context: Context,
                           private val myWalletList: List<OTMyWalletItemData>,
                           private val myWalletListener: OTBBMMyWalletListener,
                           private val ratio: Float): RecyclerView.Adapter<OTBBMMyWalletAdapter.ViewHolder>() {

    interface OTBBMMyWalletListener {
        fun onClickMyWalletItem(myWalletListData: OTMyWalletItemData)
        fun onClickMyWalletUseNow(myWalletListData: OTMyWalletItemData)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflates with the constructor's context rather than the parent's, and attachToRoot false
        // leaves attaching the row to the RecyclerView.
        return ViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.list_item_ot_bbm_my_wallet, parent, false
            )
        )
    }

    override fun getItemCount() = myWalletList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val myWallet = myWalletList[position]
        holder.bind(myWallet, ratio)
        holder.itemView.setOnClickListener {
            myWalletListener.onClickMyWalletItem(myWallet)
        }
        // The button handles its own taps, so pressing it fires only the Use Now callback and not
        // the row's.
        holder.itemView.findViewById<OTBBMPurpleBorderButton>(R.id.otBBMMyWalletListUseNowButton).setOnClickListener {
            myWalletListener.onClickMyWalletUseNow(myWallet)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal fun bind(obj: OTMyWalletItemData, ratio: Float) {
            // Text sizes follow the screen height, as on the other ratio-scaled screens
            itemView.findViewById<OTBBMTextView>(R.id.otBBMMyWalletListTitleTV).apply {
                text = obj.title
                // Example: ratio 1.25 gives a 20 sp title and, below, a 15 sp validity date, while
                // the promo code's size is not changed here.
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 * ratio)
            }
            itemView.findViewById<OTBBMTextView>(R.id.otBBMMyWalletListPromoCodeTV).text = obj.promoCode
            itemView.findViewById<OTBBMTextView>(R.id.otBBMMyWalletListValidUntilTV).apply {
                text = obj.validUntil
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12 * ratio)
            }
            // The image loads asynchronously by URL after the texts are set.
            Glide.with(itemView).load(obj.imageUrl).into(itemView.findViewById<ImageView>(R.id.otBBMMyWalletListImage))
        }
    }
}
