/*
 * On an item click, waits 100 ms and then scrolls the fragment's mRcDataExpand list to the
 * position reported by the fragment's adapter.
 */
package com.welvano.hbctender.fragments.biddings

import android.os.Handler
import android.support.v7.widget.RecyclerView

import com.welvano.hbctender.R
import com.welvano.hbctender.adapters.DeployProgressAdapter

class DeployProgressItemClickListener(private val fragment: DeployProgressFragment): DeployProgressAdapter.IOnItemClickListener {

    override fun onItemClick(position: Int) {
        // The delayed post runs the scroll after the current click handling has finished.
        Handler().postDelayed({
            val layoutManager = fragment.view?.findViewById<RecyclerView>(R.id.mRcDataExpand)?.layoutManager
            // If the fragment no longer has a view or the list has no layout manager, nothing is
            // scrolled.
            if (layoutManager != null) {
                layoutManager.scrollToPosition(fragment.mAdapter!!.getPosition())
            }
        }, 100)
    }
}
