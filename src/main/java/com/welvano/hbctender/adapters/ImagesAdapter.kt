/*
 * An adapter that shows a list of Image models as a grid or list of thumbnails. Each bound row is
 * loaded through Picasso, preferring the thumbnail URL, then the large URL, then a fixed
 * placeholder. A tap opens DetailPhotoDriveActivity with a copy of the whole list and the tapped
 * position. Construction also builds an LRU bitmap cache sized from the app's memory class and a
 * 20-thread pool. LoadImageRunable uses that cache for local files: it decodes a file into a
 * 120x120 thumbnail off the UI thread, stores it, and posts it back through the Activity.
 */
package com.welvano.hbctender.adapters

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import android.support.v4.util.LruCache
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.DetailPhotoDriveActivity
import com.welvano.hbctender.models.Image
import com.welvano.hbctender.models.ImageArrsSerializable
import com.welvano.hbctender.utils.AndroidVersion
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.views.RoundedConnerSquareImageView
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.assist.ImageScaleType
import com.squareup.picasso.Picasso

import java.lang.ref.WeakReference
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledThreadPoolExecutor

/**
 * When isHiddenDeleteIc is true, every bound row hides its delete icon.
 */
class ImagesAdapter(private var mContext : Context, private var mData : List<Image>, private var isHiddenDeleteIc : Boolean ) : RecyclerView.Adapter<ImagesAdapter.ViewHolder>() {

    private var mOnClickListener: IOnItemClicklistener? = null
    private lateinit var mMemoryCache: LruCache<String, Bitmap>
    private lateinit var taskExecutor: Executor

    /**
     * Convenience constructor that leaves the delete icon visible.
     */
    constructor(context: Context, data: ArrayList<Image>) : this(context,data,false)

    private val options: DisplayImageOptions = DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisc(true)
            .considerExifParams(true)
            .showImageForEmptyUri(R.drawable.ic_ticked)
            .showImageOnFail(R.drawable.ic_ticked)
            .showImageOnLoading(R.drawable.bg_white)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .build()

    init {
        initImageCacheSystem()
    }

    fun initImageCacheSystem() {
        taskExecutor = ScheduledThreadPoolExecutor(20)
        val am = mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryClass = am.memoryClass

        // Half of the app's memory class, in bytes
        val cacheSize = memoryClass * 1024 * 1024 / 2

        // For a memory class of 64 the limit is 64*1024*1024/2 = 33554432 bytes, so sizeOf must
        // report bytes for the limit to mean anything.
        mMemoryCache = object : LruCache<String, Bitmap>(cacheSize) {

            // A 120x120 ARGB_8888 thumbnail counts as 57600 bytes. Before Honeycomb MR2, byteCount
            // is unavailable, so rowBytes*height gives the same figure.
            override fun sizeOf(key: String, bitmap: Bitmap): Int {
                return if (AndroidVersion.isHoneycombMr2OrHigher()) {
                    bitmap.byteCount
                } else {
                    bitmap.rowBytes * bitmap.height
                }
            }

        }

    }


    fun setItemListener(listener: IOnItemClicklistener) {
        mOnClickListener = listener
    }

    interface IOnItemClicklistener {
        fun onItemClick(position: Int)
        fun onDeleteClick(position: Int)

    }

    inner class LoadImageRunable(imageView: ImageView, private val mPath: String) : Runnable {
        /**
         * The view is held weakly so a queued decode does not keep a recycled or destroyed view
         * alive.
         */
        private val imageViewReference: WeakReference<ImageView> = WeakReference(imageView)

        override fun run() {
            // Decode a 120x120 thumbnail from the file at mPath
            val mBitmap: Bitmap?
            val bitmap = BitmapFactory.decodeFile(mPath)
            if (bitmap != null) {
                mBitmap = ThumbnailUtils.extractThumbnail(bitmap, 120, 120)
            } else mBitmap = null

            // A failed decode passes null here; the !! in addBitmapToMemoryCache throws, and the
            // catch swallows it, so failures are never cached.
            addBitmapToMemoryCache(mPath, mBitmap)
            (mContext as Activity).runOnUiThread {
                if (mBitmap != null) {
                    // The view may already be collected by the time the post runs, hence the
                    // null-safe call.
                    val imageView = imageViewReference.get()
                    imageView?.setImageBitmap(mBitmap)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.image_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val image = mData.get(position)
        val progressBar= holder.itemView.findViewById<ProgressBar>(R.id.progressBar)
        // The progress bar is hidden on every bind regardless of load state.
        progressBar.visibility = View.GONE
        if (image.thumbSizeUrl != null){
            Picasso.with(mContext).load(image.thumbSizeUrl).into(holder.itemView.findViewById<RoundedConnerSquareImageView>(R.id.image))
        }else {
            if (image.largeSizeUrl != null) {
                Picasso.with(mContext).load(image.largeSizeUrl).into(holder.itemView.findViewById<RoundedConnerSquareImageView>(R.id.image))
            } else {
                // Cancelling first stops an in-flight request from this recycled view's previous
                // item overwriting the placeholder.
                Picasso.with(mContext).cancelRequest(holder.itemView.findViewById<RoundedConnerSquareImageView>(R.id.image))
                holder.itemView.findViewById<RoundedConnerSquareImageView>(R.id.image).setImageResource(R.drawable.ic_product)
            }
        }

        // The click captures the bind-time position and sends a fresh ArrayList copy of mData, so
        // the detail screen gets its own list.
        holder.itemView.findViewById<RoundedConnerSquareImageView>(R.id.image).setOnClickListener {
            val intent = Intent(mContext, DetailPhotoDriveActivity::class.java)
            val list = ArrayList<Image>()
            for (image_ in mData){
                list.add(image_)
            }
            intent.putExtra(Constants.EXTRA_IMAGES_ARRAY, ImageArrsSerializable(list))
            intent.putExtra(Constants.EXTRAX_POSITION,position)
            mContext.startActivity(intent)
        }

        // The icon is only ever hidden here, never re-shown, so rows without the flag rely on the
        // layout's default visibility.
        if (isHiddenDeleteIc) {
            holder.itemView.findViewById<ImageView>(R.id.imvDelete).visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    fun addBitmapToMemoryCache(key: String, bitmap: Bitmap?) {
        // Only the first bitmap stored for a path is kept; later puts for the same key are
        // skipped.
        if (getBitmapFromMemCache(key) == null) {
            try {
                mMemoryCache.put(key, bitmap!!)
            } catch(ex: Exception) {
                ex.printStackTrace()
            }

        }
    }

    /**
     * Returns null on a cache miss or after eviction.
     */
    fun getBitmapFromMemCache(key: String): Bitmap? {

        return mMemoryCache.get(key)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
