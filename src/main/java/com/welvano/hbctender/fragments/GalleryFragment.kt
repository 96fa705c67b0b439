/*
 * Shows the gallery layout through BaseFragment, with no views or listeners to set up; newInstance
 * just calls the constructor.
 */
package com.welvano.hbctender.fragments

import com.welvano.hbctender.R

class GalleryFragment : BaseFragment() {
    override fun initComponents() {
    }

    override fun initLayout(): Int {
        return R.layout.fragment_gallery
    }

    override fun addListener() {

    }

    companion object {
        fun newInstance(): GalleryFragment {
            return GalleryFragment()
        }
    }
}
