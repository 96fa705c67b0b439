/*
 * On a bidding-list item click, scrolls the fragment's mRcDataExpand list to the position reported
 * by its adapter.
 */
package com.welvano.hbctender.fragments.biddings

import android.os.Handler
import android.support.v7.widget.RecyclerView
import com.welvano.hbctender.R
import com.welvano.hbctender.adapters.BiddingAdapter

class ItemClickListener(private val fragment: RequestBiddingFragment): BiddingAdapter.IOnItemClickListener {
    override fun onItemClick(position: Int) {
        // The scroll is posted to the current thread's looper and runs 100 ms later.
        Handler().postDelayed({
            fragment.view?.findViewById<RecyclerView>(R.id.mRcDataExpand)?.layoutManager?.scrollToPosition(fragment.mAdapter!!.getPosition())
        }, 100)
    }
}
