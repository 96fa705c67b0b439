/*
 * Supplies a new HomeFragment as this group's root content whenever the base group asks for it.
 */
package com.welvano.hbctender.fragments.groups

import com.welvano.hbctender.fragments.HomeFragment

class HomeGroupFragment : BaseGroupFragment() {

    override fun showRootFragment() {
        replaceFragment(HomeFragment())
    }
}
