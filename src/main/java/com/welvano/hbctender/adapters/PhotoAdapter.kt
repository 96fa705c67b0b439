/*
 * Supplies ViewPager pages that each show one Image, loaded asynchronously through the Universal
 * Image Loader singleton, with a progress bar visible until loading ends. The adapter keeps the
 * same list object the caller passed in, so removeItem edits that list and then asks the pager to
 * refresh. Because getItemPosition returns POSITION_NONE, every refresh destroys and re-creates
 * all live pages. instantiateItem inflates and attaches a page, destroyItem detaches it, and
 * isViewFromObject matches a page by identity against the view that was returned.
 */
package com.welvano.hbctender.adapters

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.welvano.hbctender.R
import com.welvano.hbctender.models.Image
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.assist.ImageScaleType
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import java.io.File

class PhotoAdapter(mContext: Context, images: ArrayList<Image>) : PagerAdapter() {

    private var mArrsData = images
    private val mLayoutInflater: LayoutInflater
    private val options: DisplayImageOptions

    init {
        // Shared by every page: caches in memory and on disc, shows a white drawable while
        // loading, on failure or for an empty URI, decodes as RGB_565 (two bytes per pixel instead
        // of four) and downsamples by powers of two.
        this.options = DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .showImageForEmptyUri(R.drawable.bg_white)
                .showImageOnFail(R.drawable.bg_white)
                .showImageOnLoading(R.drawable.bg_white)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build()
        mLayoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    fun removeItem(position: Int) {
        // A position at or past the end is ignored, but the pager is still told to refresh.
        if (mArrsData.isNotEmpty() && position < mArrsData.size) mArrsData.removeAt(position)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = mArrsData.size

    /**
     * The key object is the inflated page itself, so an identity check is enough; the cast expects
     * the page root to be a FrameLayout.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object` as FrameLayout

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView: View = mLayoutInflater.inflate(R.layout.item_photo, container, false)

        val image = itemView.findViewById<ImageView>(R.id.imv_photo)
        val pgrbar = itemView.findViewById<ProgressBar>(R.id.pgrbar_loadmore)
        val avatar: Image = mArrsData[position]

        pgrbar.visibility = View.VISIBLE

        var uri: String? = avatar.largeSizeUrl
        if (avatar.path != null) uri = Uri.decode(Uri.fromFile(File(avatar.path!!)).toString())

        // The listener only drives the spinner: it is shown on start and hidden on failure,
        // completion or cancellation.
        ImageLoader.getInstance().displayImage(uri, image, options, object : ImageLoadingListener {
            override fun onLoadingStarted(s: String, view: View) {
                pgrbar.visibility = View.VISIBLE
            }

            override fun onLoadingFailed(s: String, view: View, failReason: FailReason) {
                pgrbar.visibility = View.GONE
            }

            override fun onLoadingComplete(s: String, view: View, bitmap: Bitmap) {
                pgrbar.visibility = View.GONE
            }

            override fun onLoadingCancelled(s: String, view: View) {
                pgrbar.visibility = View.GONE
            }
        })

        image.setOnClickListener {}

        // The pager expects instantiateItem to add the page itself; the returned view is the key
        // later passed to destroyItem and isViewFromObject.
        container.addView(itemView)

        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) = container.removeView(`object` as FrameLayout)

    /**
     * Forces every page to be rebuilt on notifyDataSetChanged, so a removed item does not leave a
     * stale page behind.
     */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE
}
