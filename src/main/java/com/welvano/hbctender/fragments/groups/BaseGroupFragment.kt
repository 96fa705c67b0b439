package com.welvano.hbctender.fragments.groups

import com.welvano.hbctender.R
import com.welvano.hbctender.fragments.BaseFragment

/**
 * A fragment that only holds child screens in its frame_main; the first one is shown by
 * showRootFragment.
 */
abstract class BaseGroupFragment : BaseFragment() {
    abstract fun showRootFragment()

    override fun initLayout(): Int = R.layout.fragment_group

    override fun initComponents() {
        showRootFragment()
    }

    override fun addListener() {
    }
}
