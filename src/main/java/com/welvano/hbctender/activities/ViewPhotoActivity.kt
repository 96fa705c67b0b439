/*
 * Loads a fixed bundled drawable into the image view through Picasso, showing a placeholder while
 * it loads; the back button closes the activity.
 */
package com.welvano.hbctender.activities

import com.welvano.hbctender.R
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.activity_view_photo.*

class ViewPhotoActivity : BaseActivity() {
    override fun initComponents() {
        // This is a resource id, not a URL, so the same image is always shown.
        var url = R.drawable.a
        Picasso.with(applicationContext)
                .load(url)
                .placeholder(R.drawable.ic_product)
                .into(mImvViewPhoto)
    }

    override fun addListener() {
        mImvBack.setOnClickListener {
            finish()
        }
    }

    override fun initLayout(): Int {
        return R.layout.activity_view_photo
    }
}
