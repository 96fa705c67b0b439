/*
 * Shows survey images in a RecyclerView, where an item flagged isAdd acts as a button that asks
 * the host BaseActivity for a new image and inserts it into the list. Items with a thumbnail URL
 * load through Universal Image Loader with a progress bar; items with only a local path are
 * decoded on a shared thread pool, shrunk to 120×120 and kept in an LruCache keyed by file path.
 * Each ImageView's tag holds the path it currently expects, and a background load sets its bitmap
 * only if the tag still matches. Tapping a normal image opens DetailPhotoDriveActivity with a copy
 * of the list and the tapped position. Adding and deleting change the passed-in ArrayList itself,
 * so any caller holding that same list sees the changes.
 */
package com.welvano.hbctender.adapters.serveyConstructionReport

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

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.BaseActivity
import com.welvano.hbctender.activities.DetailPhotoDriveActivity
import com.welvano.hbctender.listeners.IGetImageListener
import com.welvano.hbctender.models.Image
import com.welvano.hbctender.models.ImageArrsSerializable
import com.welvano.hbctender.utils.AndroidVersion
import com.welvano.hbctender.utils.Constants
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.assist.ImageScaleType
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import kotlinx.android.synthetic.main.item_survey_report_3_image.view.*

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledThreadPoolExecutor

class ServeyConstructionImageAdapter(val mContext: Context, private var mData: ArrayList<Image>?) : RecyclerView.Adapter<ServeyConstructionImageAdapter.ViewHolder>() {
    private var mOnClickListener: IOnItemClickListener? = null
    private var mIsHiddenDeleteIc = false
    /**
     * Set when the adapter is attached and used only to scroll after an image is added.
     */
    private var mRecyclerView: RecyclerView? = null

    /**
     * Maps a local file path to its decoded thumbnail; the limit is in bytes because sizeOf below
     * reports bytes.
     */
    private var mMemoryCache: LruCache<String, Bitmap>? = null
    private var taskExecutor: Executor? = null

    /**
     * Options for remote thumbnails: memory and disk caching, a white placeholder while loading,
     * on failure and for empty URIs, and RGB_565 (2 bytes per pixel) with power-of-two
     * downsampling to keep decoded bitmaps small.
     */
    private val options = DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisc(true)
            .considerExifParams(true)
            .showImageForEmptyUri(R.drawable.bg_white)
            .showImageOnFail(R.drawable.bg_white)
            .showImageOnLoading(R.drawable.bg_white)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .build()

    init {
        initImageCacheSystem()
    }


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView?) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    fun initImageCacheSystem() {
        taskExecutor = SHARED_TASK_EXECUTOR
        val am = mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryClass = am.memoryClass
        // Half of the app's memory class, in bytes
        val cacheSize = memoryClass * 1024 * 1024 / 2
        // With a memory class of 64 the limit is 64*1024*1024/2 = 33,554,432 bytes, about 32 MB of
        // thumbnails.
        mMemoryCache = object : LruCache<String, Bitmap>(cacheSize) {

            // byteCount is used only from the version check up; older devices get rowBytes times
            // height instead. At 4 bytes per pixel, a 120×120 thumbnail counts 120*120*4 = 57,600
            // bytes.
            override fun sizeOf(key: String?, value: Bitmap?): Int {
                if (AndroidVersion.isHoneycombMr2OrHigher())
                    return value!!.byteCount
                else
                    return value!!.rowBytes * value.height

            }
        }
    }

    fun setItemListener(listener: IOnItemClickListener) {
        this.mOnClickListener = listener;
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_survey_report_3_image, parent, false)
        return ViewHolder(
                itemView
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val img = mData?.get(position) as Image
        // Clearing the tag first means a pending local load started for this reused view no longer
        // matches and cannot overwrite the new content; only the local-path branch sets the tag
        // again.
        holder.itemView.imvImages.tag = null
        if (img.isAdd) {
            holder.itemView.imvImages.setImageResource(R.drawable.ic_photo_add)
            // The dialog works only when mContext is a BaseActivity; otherwise the tap does
            // nothing. The chosen path arrives in the callback.
            holder.itemView.imvImages.setOnClickListener {
                if (mContext is BaseActivity) {
                    mContext.showDialogGetImage(object : IGetImageListener {
                        override fun image(path: String?) {
                            val image = Image()
                            image.path = path
                            // Insert before the trailing "add" item
                            mData?.add(mData!!.size - 1, image)
                            notifyDataSetChanged()
                            mRecyclerView?.smoothScrollToPosition(mData!!.size)
                        }
                    })
                }
            }
            // Holders are reused, so the add tile hides the delete icon here and the other branch
            // shows it again.
            holder.itemView.imvDelete.visibility = View.GONE

        } else {
            holder.itemView.imvImages.setOnClickListener {

                val intent = Intent(mContext, DetailPhotoDriveActivity::class.java)
                // The copy is wrapped in ImageArrsSerializable for the intent, together with the
                // position captured at bind time.
                val arrayList = ArrayList<Image>()
                for (image in mData!!) {
                    arrayList.add(image)
                }
                intent.putExtra(Constants.EXTRA_IMAGES_ARRAY, ImageArrsSerializable(arrayList))
                intent.putExtra(Constants.EXTRAX_POSITION, position)
                mContext.startActivity(intent)
            }


            val thumbURL = img.thumbSizeUrl
            val path = img.path
            // A thumbnail URL wins over a local path; with neither, a blank white image is shown.
            if (thumbURL != null) {
                ImageLoader.getInstance().displayImage(thumbURL, holder.itemView.imvImages, options, object : ImageLoadingListener {
                    override fun onLoadingStarted(imageUri: String, view: View) {
                        // The progress bar is visible only while the library is loading, and every
                        // end state hides it.
                        holder.itemView.pgrbar.visibility = View.VISIBLE
                    }

                    override fun onLoadingFailed(imageUri: String, view: View, failReason: FailReason) {
                        holder.itemView.pgrbar.visibility = View.GONE
                    }

                    override fun onLoadingComplete(imageUri: String, view: View, loadedImage: Bitmap) {
                        holder.itemView.pgrbar.visibility = View.GONE
                    }

                    override fun onLoadingCancelled(imageUri: String, view: View) {
                        holder.itemView.pgrbar.visibility = View.GONE
                    }
                })
            } else if (path != null) {
                holder.itemView.pgrbar.visibility = View.GONE
                // LoadImageRunable compares the view's tag with this path before it sets its
                // result.
                holder.itemView.imvImages.tag = path
                val bitmap = getBitmapFromMemCache(path)
                if (bitmap == null) {
                    holder.itemView.imvImages.setImageResource(R.drawable.bg_white)
                    // On a cache miss the white placeholder shows at once while the file is
                    // decoded on the shared pool.
                    taskExecutor!!.execute(LoadImageRunable(holder.itemView.imvImages, path))
                } else {
                    // A recycled bitmap cannot be drawn, so the view is left unchanged in that
                    // case.
                    if (!bitmap.isRecycled) {
                        holder.itemView.imvImages.setImageBitmap(bitmap)
                    }
                }
            } else {
                holder.itemView.pgrbar.visibility = View.GONE
                holder.itemView.imvImages.setImageResource(R.drawable.bg_white)
            }


            holder.itemView.imvDelete.visibility = View.VISIBLE
        }
        holder.itemView.imvDelete.setOnClickListener {
            // The position was captured when the row was bound; this check skips removal when that
            // index is no longer in the list. notifyDataSetChanged then rebinds every row with
            // fresh positions.
            if (position < mData!!.size) {
                mData!!.removeAt(position)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * A null list is replaced here by an empty one, so once the count has been read, the later
     * non-null assertions on mData hold.
     */
    override fun getItemCount(): Int {
        if (mData == null)
            mData = ArrayList<Image>()
        return mData!!.size
    }

    /**
     * The first bitmap stored under a path is kept, and later puts for the same path are skipped.
     * If decoding produced null, the assertion throws, and the exception is printed and ignored.
     */
    fun addBitmapToMemoryCache(key: String, bitmap: Bitmap?) {
        if (getBitmapFromMemCache(key) == null) {
            try {
                mMemoryCache!!.put(key, bitmap!!)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }
    }

    fun getBitmapFromMemCache(key: String): Bitmap? {
        return mMemoryCache!!.get(key)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    }


    /**
     * The view is held only weakly, so a queued task does not keep a detached view alive.
     */
    internal inner class LoadImageRunable(imageView: ImageView, private val mPath: String) : Runnable {

        val imageViewReference: WeakReference<ImageView>

        init {
            imageViewReference = WeakReference(imageView)
        }

        /**
         * Runs on a pool thread: decodes the full file, scales and centre-crops it to 120×120,
         * caches it, then posts the display step to the UI thread.
         */
        override fun run() {
            val bitmapOrg = BitmapFactory.decodeFile(mPath)
            val bitmap = ThumbnailUtils.extractThumbnail(bitmapOrg, 120, 120)
            addBitmapToMemoryCache(mPath, bitmap)
            (mContext as Activity).runOnUiThread {
                if (imageViewReference != null && bitmap != null) {
                    val imageView = imageViewReference.get()
                    // The bitmap is set only if the view still exists and still expects this path.
                    if (imageView != null && imageView.tag == mPath) {
                        imageView.setImageBitmap(bitmap)
                    }
                }
            }
        }
    }


    /**
     * Callback taking the clicked view and its position; setItemListener stores the instance.
     */
    interface IOnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    companion object {
        // Shared by every survey image adapter, so new adapters add no threads.
        val SHARED_TASK_EXECUTOR = ScheduledThreadPoolExecutor(20)
    }
}
