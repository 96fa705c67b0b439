/*
 * Shows the images passed in through the intent as a swipeable pager that opens at a given
 * position. initComponents reads the image container and start position, then loadData copies the
 * images into mImages. A PhotoAdapter over that list is then bound to the ViewPager.
 */
package com.welvano.hbctender.activities

import android.support.v4.view.ViewPager
import android.view.View
import com.welvano.hbctender.R
import com.welvano.hbctender.adapters.PhotoAdapter
import com.welvano.hbctender.models.Image
import com.welvano.hbctender.models.ImageArrsSerializable
import com.welvano.hbctender.utils.Constants

class DetailPhotoDriveActivity: BaseActivity(), View.OnClickListener {
    private var mImages : ArrayList<Image> = ArrayList()
    private var mImageArrsSerializable : ImageArrsSerializable?=null
    private var mCurrentPosition : Int  = 0
    private var mPhotoAdapter : PhotoAdapter?=null

    override fun initLayout(): Int {
        return R.layout.activity_view_detail_photo
    }

    override fun initComponents() {
        setTitleNav(getString(R.string.txt_detail_photo))
        if(intent.hasExtra(Constants.EXTRA_IMAGES_ARRAY)) {
            mImageArrsSerializable = intent.getSerializableExtra(Constants.EXTRA_IMAGES_ARRAY) as ImageArrsSerializable
            // The position defaults to 0 when the extra is absent.
            mCurrentPosition  = intent.getIntExtra(Constants.EXTRAX_POSITION,0)
        }
        // Filling mImages before the adapter is built and currentItem is set lets the pager open
        // on the requested page.
        loadData()
        mPhotoAdapter = PhotoAdapter(this,mImages)
        val viewPager = findViewById(R.id.pager) as ViewPager
        viewPager.adapter = mPhotoAdapter
        viewPager.currentItem = mCurrentPosition
    }

    fun loadData(){
        // Clearing first keeps repeated calls from duplicating images. A null container or image
        // list leaves the list empty.
        mImages.clear()
        mImageArrsSerializable?.let {
            it.images?.let {
                for (image in it){
                    mImages.add(image)
                }
            }
        }
    }

    override fun addListener() {
        showNavLeft(R.drawable.ic_back, object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    /**
     * Clicks reaching this listener do nothing.
     */
    override fun onClick(view: View) {

    }
}
