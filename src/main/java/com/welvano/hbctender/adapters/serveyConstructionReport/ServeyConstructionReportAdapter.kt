/*
 * Shows survey report items in a RecyclerView using one of three row layouts, chosen by the type
 * given at construction: checkable key/value rows, list rows, or an image grid ending in an "add"
 * tile. For images, a remote thumbnail URL is loaded through ImageLoader with the options built in
 * init. A local file path is instead decoded into a 120x120 thumbnail on a shared executor, stored
 * in an LruCache and posted back to the view whose tag still matches. Clicks change mData in place
 * (toggle checked, insert before the add tile, remove) and then call notifyDataSetChanged, so
 * every row is rebound with fresh positions. The context must be an Activity, because the decode
 * task casts it to post to the UI thread.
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
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.BaseActivity
import com.welvano.hbctender.activities.DetailPhotoDriveActivity
import com.welvano.hbctender.listeners.IGetImageListener
import com.welvano.hbctender.models.Image
import com.welvano.hbctender.models.ImageArrsSerializable
import com.welvano.hbctender.models.KeyValue
import com.welvano.hbctender.utils.AndroidVersion
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.views.CustomFontTextView
import com.welvano.hbctender.views.RoundedConnerSquareImageView
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.assist.ImageScaleType
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener

import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.concurrent.Executor

/**
 * mData holds KeyValue items for SELECTED and Image items for IMAGES, and the bind code casts to
 * those types. Only the layout depends on the type for LIST rows, since onBindViewHolder has no
 * branch for them.
 */
class ServeyConstructionReportAdapter(mContext: Context, var mData: ArrayList<Any>?, private val type: Constants.TypeServeyReport): RecyclerView.Adapter<ServeyConstructionReportAdapter.ViewHolder>() {

    /**
     * Stays null until the adapter is attached; it is only used to scroll after an image is added.
     */
    var mRecyclerView: RecyclerView? = null
    interface IOnItemClickListener{
        fun onItemClick(view: View, position: Int)
    }

    private var mOnClickListener: IOnItemClickListener? = null
    /**
     * The same white drawable covers empty, failed and loading states. RGB_565 uses 2 bytes per
     * pixel, and power-of-two sampling decodes a smaller bitmap for large sources.
     */
    private val options: DisplayImageOptions
    /**
     * Keyed by local file path; only bitmaps decoded by LoadImageRunable are stored here.
     */
    private var mMemoryCache: LruCache<String, Bitmap>? = null
    internal val mContext: Context?
    private var taskExecutor: Executor? = null
    private var mIsHiddenDeleteIc = false
    /**
     * Read at bind time, so a change from setEditableField shows only after the caller triggers a
     * rebind.
     */
    private var mIsEdit = false

    init {
        this.mContext = mContext
        options = DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .showImageForEmptyUri(R.drawable.bg_white)
                .showImageOnFail(R.drawable.bg_white)
                .showImageOnLoading(R.drawable.bg_white)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build()
        // Must run after mContext is assigned, because it reads the activity manager through
        // mContext!!.
        initImageCacheSystem()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    fun setEditableField(isEdit: Boolean){
        this.mIsEdit = isEdit
    }

    fun initImageCacheSystem() {
        // Up to 20 local thumbnails can be decoded at once, across all survey image adapters.
        taskExecutor = ServeyConstructionImageAdapter.SHARED_TASK_EXECUTOR
        val activityManager = mContext!!.getSystemService(Activity.ACTIVITY_SERVICE) as ActivityManager
        // memoryClass is in megabytes, e.g. 64 gives 67,108,864 bytes, and the half used below is
        // 33,554,432.
        val cacheSize = 1024 * 1024 * activityManager.memoryClass
        // Use half of the app's memory class for thumbnails
        val mCacheSize = cacheSize / 2
        // Because sizeOf returns bytes, the capacity counts bytes rather than entries, and least
        // recently used bitmaps are evicted once the byte total exceeds it.
        mMemoryCache = object : LruCache<String, Bitmap>(mCacheSize) {
            private val cacheSize = mCacheSize
            override fun sizeOf(key: String, bitmap: Bitmap): Int {
                return if (AndroidVersion.isHoneycombMr2OrHigher()) {
                    bitmap.byteCount
                } else {
                    // Same byte count from row stride, e.g. a 120-row bitmap with 480 row bytes
                    // counts 57,600.
                    bitmap.rowBytes * bitmap.height
                }
            }
        }
    }

    fun setItemListener(listener: IOnItemClickListener) {
        this.mOnClickListener = listener
    }

    /**
     * Holds no view fields, so each bind looks views up with findViewById.
     */
    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    // Decodes a local image into a thumbnail off the UI thread, caches it and shows it
    inner class LoadImageRunable(imageView: ImageView, private val mPath: String) : Runnable {

        /**
         * Weak so a queued task does not keep a recycled view or its activity alive.
         */
        internal val imageViewReference: WeakReference<ImageView>

        init {
            imageViewReference = WeakReference(imageView)
        }

        override fun run() {
            // Runs on the executor thread, decoding the full file and then scaling it to 120x120.
            val bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(mPath), 120, 120)
            // Cached before posting, so later binds of the same path hit the cache. A null bitmap
            // makes bitmap!! throw there, and that exception is caught.
            addBitmapToMemoryCache(mPath, bitmap)

            (mContext as Activity).runOnUiThread {
                if (imageViewReference != null && bitmap != null) {
                    val imageView = imageViewReference!!.get()
                    // The holder may have been rebound to another path during decoding, so only a
                    // view whose tag (set in onBindViewHolder) still equals this path is updated.
                    if (imageView != null && imageView.tag == mPath) {
                        imageView.setImageBitmap(bitmap)
                    }
                }
            }
        }

    }

    /**
     * Any type other than the three handled falls back to the list layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (this.type == Constants.TypeServeyReport.SELECTED){
            val  view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_survey_report_1_selected, parent, false)
            return ViewHolder(view)
        }
        if (this.type == Constants.TypeServeyReport.LIST){
            val  view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_survey_report_2_list, parent, false)
            return ViewHolder(view)
        }
        if (this.type == Constants.TypeServeyReport.IMAGES){
            val  view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_survey_report_3_image, parent, false)
            return ViewHolder(view)
        }
        val  view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_survey_report_2_list, parent, false)
        return ViewHolder(view)
    }

    /**
     * Replaces a null mData with an empty list, so the mData!! uses elsewhere do not fail once the
     * count has been read.
     */
    override fun getItemCount(): Int {
        if (this.mData == null){
            this.mData = ArrayList()
        }
        return this.mData!!.size
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (this.type == Constants.TypeServeyReport.SELECTED){
            val item = this.mData?.get(position) as KeyValue
            // For example, text "Roof" with value "3" shows "Roof (3)"; an empty or null value
            // adds nothing.
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvName).text = item.text+if(!TextUtils.isEmpty(item.value)) " (${item.value})" else ""
            // Throws if checked is null.
            holder.itemView.findViewById<ImageView>(R.id.imvSelected).isSelected = item.checked!!
            if(this.mIsEdit){
                // The captured position stays valid because every toggle calls
                // notifyDataSetChanged, which rebinds all rows.
                holder.itemView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        (mData?.get(position) as KeyValue).checked = !(mData?.get(position) as KeyValue).checked!!
                        notifyDataSetChanged()
                    }
                })
            }else{
                // Holders are recycled, so the listener is cleared or a toggle set while editable
                // would stay active.
                holder.itemView.setOnClickListener(null)
            }
        }else if (this.type == Constants.TypeServeyReport.IMAGES){
            val item = this.mData?.get(position) as Image
            // The add tile gets a null tag, so no pending decode can draw onto it.
            holder.itemView.findViewById<RoundedConnerSquareImageView>(R.id.imvImages).tag = if (item.isAdd) null else item.path
            if (item.isAdd){
                holder.itemView.findViewById<RoundedConnerSquareImageView>(R.id.imvImages).setImageResource(R.drawable.ic_photo_add)
                holder.itemView.findViewById<RoundedConnerSquareImageView>(R.id.imvImages).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        // Outside a BaseActivity the add tile does nothing.
                        if (mContext is BaseActivity) {
                            (mContext as BaseActivity).showDialogGetImage(object : IGetImageListener{
                                override fun image(path: String?) {

                                    val image = Image()
                                    // The picker may pass a null path, and such an image later
                                    // binds to the white placeholder.
                                    image.path = path

                                    // Insert before the trailing "add" tile
                                    mData?.add(mData!!.size - 1, image)

                                    // For example, [A, B, add] of size 3 inserts at index 2 to
                                    // give [A, B, new, add].
                                    notifyDataSetChanged()

                                    mRecyclerView?.smoothScrollToPosition(mData!!.size)
                                }
                            })
                        }
                    }

                })
                // The add tile never shows a delete button.
                holder.itemView.findViewById<FrameLayout>(R.id.imvDelete).visibility = View.GONE
            }else {
                holder.itemView.findViewById<RoundedConnerSquareImageView>(R.id.imvImages).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        val intent = Intent(mContext, DetailPhotoDriveActivity::class.java)

                        val drivePhoto = ArrayList<Image>()
                        for (image in mData!!) {
                            if (!(image as Image).isAdd) {
                                drivePhoto.add(image)
                            }
                        }

                        intent.putExtra(Constants.EXTRA_IMAGES_ARRAY, ImageArrsSerializable(drivePhoto) as Serializable)

                        // The position counts the add tile, but because it is last, each real
                        // image keeps the same index in drivePhoto.
                        intent.putExtra(Constants.EXTRAX_POSITION, position)
                        mContext!!.startActivity(intent)
                    }
                })

                // A remote thumbnail URL takes precedence over a local path, and with neither the
                // placeholder is shown.
                if (item.thumbSizeUrl != null) {
                    ImageLoader.getInstance().displayImage(item.thumbSizeUrl!!, holder.itemView.findViewById<RoundedConnerSquareImageView>(R.id.imvImages), options, object : ImageLoadingListener {
                        override fun onLoadingStarted(s: String, view: View) {
                            // The progress bar is visible only while ImageLoader works and is
                            // hidden on failure, completion or cancel.
                            holder.itemView.findViewById<ProgressBar>(R.id.pgrbar).visibility = View.VISIBLE
                        }

                        override fun onLoadingFailed(s: String, view: View, failReason: FailReason) {
                            holder.itemView.findViewById<ProgressBar>(R.id.pgrbar).visibility = View.GONE
                        }

                        override fun onLoadingComplete(s: String, view: View, bitmap: Bitmap) {
                            holder.itemView.findViewById<ProgressBar>(R.id.pgrbar).visibility = View.GONE
                        }

                        override fun onLoadingCancelled(s: String, view: View) {
                            holder.itemView.findViewById<ProgressBar>(R.id.pgrbar).visibility = View.GONE
                        }
                    })
                } else if (item.path != null) {
                    // Local decodes show no progress bar.
                    holder.itemView.findViewById<ProgressBar>(R.id.pgrbar).visibility = View.GONE
                    val path = item.path!!
                    val bm = getBitmapFromMemCache(path)
                    if (bm == null) {
                        // On a cache miss the task is queued; the view is matched by the tag set
                        // above.
                        taskExecutor!!.execute(LoadImageRunable(holder.itemView.findViewById(R.id.imvImages), item.path!!))
                    } else {
                        // A recycled bitmap cannot be drawn, so it is skipped.
                        if (!bm.isRecycled) {
                            holder.itemView.findViewById<RoundedConnerSquareImageView>(R.id.imvImages).setImageBitmap(bm)
                        }
                    }
                } else {
                    holder.itemView.findViewById<ProgressBar>(R.id.pgrbar).visibility = View.GONE
                    holder.itemView.findViewById<RoundedConnerSquareImageView>(R.id.imvImages).setImageResource(R.drawable.bg_white)
                }
                holder.itemView.findViewById<FrameLayout>(R.id.imvDelete).visibility = if (mIsEdit) View.VISIBLE else View.GONE
            }

            // Also attached to the add tile, where the button is hidden. The bounds check stops a
            // stale position from removing past the end after the list has shrunk.
            holder.itemView.findViewById<FrameLayout>(R.id.imvDelete).setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    if(position < mData!!.size){
                        mData!!.removeAt(position)
                        notifyDataSetChanged()
                    }
                }

            })

        }
    }

    /**
     * Stores only when the key is absent, so the first bitmap for a path is kept. A null bitmap
     * throws at bitmap!!, and the catch only prints it.
     */
    fun addBitmapToMemoryCache(key: String, bitmap: Bitmap?) {
        if (getBitmapFromMemCache(key) == null) {
            try {
                mMemoryCache!!.put(key, bitmap!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
    /**
     * Returns null on a miss; the cache is created during construction, so mMemoryCache!! holds
     * afterwards.
     */
    fun getBitmapFromMemCache(key: String): Bitmap? {
        return mMemoryCache!!.get(key)
    }
}
