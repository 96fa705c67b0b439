/*
 * Provides a shared base for the app's screens. onCreate sets a window background, inflates the
 * subclass layout and builds a progress dialog that cannot be cancelled, then calls
 * initNavigation, initComponents and addListener in that order, so subclass hooks can use both the
 * views and the dialog. Navigation views are looked up once, and each nav helper does nothing when
 * the layout lacks them. Fragment helpers swap content inside frame_main and remember the latest
 * fragment in mFragment. The image flow runs from showDialogGetImage through a camera or gallery
 * intent to onActivityResult, which fills the file at myImagePath, waits for FileUtils to resize
 * it and hands the resulting path to the stored IGetImageListener.
 */
package com.welvano.hbctender.activities

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.SystemClock
import android.provider.MediaStore
import android.support.annotation.RequiresApi
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.welvano.hbctender.R
import com.welvano.hbctender.api.exception.ApiException
import com.welvano.hbctender.listeners.IGetImageListener
import com.welvano.hbctender.listeners.WaitResizeImageListener
import com.welvano.hbctender.utils.FileUtils

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.SocketTimeoutException

abstract class BaseActivity :AppCompatActivity(){
    /**
     * Stored by showDialogGetImage and invoked from onActivityResult once resizing reports a path;
     * a later showDialogGetImage call replaces it.
     */
    private var mIGetImageListener : IGetImageListener? = null
    /**
     * Both are assigned just before a camera or gallery intent is launched and read back in
     * onActivityResult, so the target file is chosen before any result arrives.
     */
    private var mImageCaptureUri:Uri? = null
    private var myImagePath : String? = null

    protected var mProgressDialog:ProgressDialog? = null
    private var mTvTitle:TextView? = null
    private var mImvNavLeft:ImageView? = null
    private var mImvNavRight:ImageView? = null
    private var mImvNavRight2:ImageView? = null
    protected var mAlertDialog:android.app.AlertDialog? = null
    protected var mFragment: Fragment? = null

    companion object {
        /**
         * Request codes that tell the camera result from the gallery result in onActivityResult.
         */
        private const val CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 2299
        private const val SELECT_PICTURE = 2399
    }

    /**
     * Returning 0 skips setContentView in onCreate.
     */
    protected abstract fun initLayout(): Int
    protected abstract fun initComponents()
    protected abstract fun addListener()

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.nav_bar_gradient))
        val layout = initLayout()
        if (layout!=0) {
            setContentView(layout)
        }
        mProgressDialog = ProgressDialog(this)
        mProgressDialog!!.setCancelable(false)
        mProgressDialog!!.setMessage(getString(R.string.txt_waiting))
        // Navigation lookup has to follow setContentView, and the subclass hooks run after it, so
        // setTitleNav and the showNav methods work when called from initComponents or addListener.
        initNavigation()
        initComponents()
        addListener()


    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun setBackgroundDrawable(drawable: Drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            // Transparent status and navigation bars let the gradient set as the window background
            // show behind them.
            window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
            window.navigationBarColor = ContextCompat.getColor(this, android.R.color.transparent)
            window.setBackgroundDrawable(drawable)
        }
    }

    private fun initNavigation() {
        // as? yields null when the layout has no title view; the three icons are only looked up
        // when the title exists, so a layout without tv_nav_title leaves all four fields null and
        // every nav helper becomes a no-op.
        mTvTitle = findViewById<View>(R.id.tv_nav_title) as? TextView
        if (mTvTitle != null) {
            mImvNavLeft = findViewById<View>(R.id.imv_nav_left) as? ImageView
            mImvNavRight = findViewById<View>(R.id.imv_nav_right) as? ImageView
            mImvNavRight2 = findViewById<View>(R.id.imv_nav_right2) as? ImageView
            // Selecting the title lets it scroll when the layout gives it marquee ellipsizing.
            mTvTitle!!.isSelected = true
        }
    }
    /**
     * Shared by the three showNav methods: sets the icon and makes the view visible; a null
     * listener leaves any click listener already attached in place.
     */
    private fun showNavigation(imageView: ImageView?, resId: Int, listener: View.OnClickListener?) {
        if (imageView != null) {
            imageView.setImageResource(resId)
            imageView.visibility = View.VISIBLE
            if (listener != null) {
                imageView.setOnClickListener(listener)
            }
        }
    }
    fun showNavLeft(resId: Int, listener: View.OnClickListener) {
        showNavigation(mImvNavLeft, resId, listener)
    }

    fun showNavRight(resId: Int, listener: View.OnClickListener) {
        showNavigation(mImvNavRight, resId, listener)
    }
    fun showNavRight2(resId: Int, listener: View.OnClickListener) {
        showNavigation(mImvNavRight2, resId, listener)
    }

    fun hideNavRight() {
        if (mImvNavRight != null) {
            mImvNavRight!!.visibility = View.GONE
        }
    }

    fun hideNavRight2() {
        if (mImvNavRight2 != null) {
            mImvNavRight2!!.visibility = View.GONE
        }
        // Also hides mImvStatusFilterMain when the current layout contains it; findViewById
        // returns null otherwise, and the check skips it.
        val statusFilter = findViewById<ImageView>(R.id.mImvStatusFilterMain)
        if(statusFilter != null)
            statusFilter.visibility = View.GONE
    }

    fun setTitleNav(title: String? ) {
        if (mTvTitle != null) {
            mTvTitle!!.text = title
        }
    }

    /**
     * Clears the back stack, then replaces frame_main's content with fragment under the tag
     * currentFragment. Any exception, such as popping after state has been saved, is printed and
     * swallowed, in which case mFragment keeps its old value.
     */
    fun setNewPage(fragment: Fragment ){
        try {
            if(supportFragmentManager.backStackEntryCount>0){
                // The range is fixed at the starting count, so with 3 entries on the stack exactly
                // 3 immediate pops run.
                for(i in 0 until supportFragmentManager.backStackEntryCount){
                    supportFragmentManager.popBackStackImmediate()
                }
            }
            val ft = supportFragmentManager.beginTransaction()
            ft.replace(R.id.frame_main,fragment,"currentFragment")
            ft.commitAllowingStateLoss()
            if (mFragment != null) {
                ft.remove(mFragment!!)
            }
            mFragment = fragment

        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    /**
     * Pushes the transaction onto the back stack with slide animations, so Back returns to the
     * previous fragment; plain commit throws if called after the activity's state is saved.
     */
    fun addFragment(fragment: Fragment ){
        mFragment = fragment
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
                .replace(R.id.frame_main, fragment)
                .addToBackStack(null)
                .commit()
    }

    fun replaceFragment(fragment: Fragment ){
        mFragment = fragment
        // A null name with POP_BACK_STACK_INCLUSIVE pops the whole back stack in one call, so the
        // new fragment becomes the root screen.
        supportFragmentManager.popBackStackImmediate(null,FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction()
                .replace(R.id.frame_main, fragment)
                .commitAllowingStateLoss()
    }

    fun toast(message: String){
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show()
    }
    fun toast(messageId: Int){
        Toast.makeText(this,getString(messageId),Toast.LENGTH_SHORT).show()
    }

    /**
     * The keyboard is hidden before the activity closes, and the exit uses the reverse of the
     * slide applied in startActivity.
     */
    override fun finish() {
        hideKeyBoard()
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * Overriding this too means the camera and gallery intents launched below also get the forward
     * slide.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }
    /**
     * Posted to the UI thread so it can be called from any thread; when no view has focus,
     * currentFocus!! throws, the inner catch ignores it and nothing happens.
     */
    fun hideKeyBoard() {
        try {
            runOnUiThread(Runnable {
                try {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    //Find the currently focused view, so we can grab the correct window token from it.
                    val view = currentFocus!!
                    imm.hideSoftInputFromWindow(view.applicationWindowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                } catch (e: Exception) {
                }
            })

        } catch (e: Exception) {
        }
    }

    /**
     * Calling show twice is harmless, and dismissal only happens while the dialog is showing.
     */
    fun showLoading(isShow:Boolean){
        if (isShow) {
            mProgressDialog?.show()
        } else if (mProgressDialog?.isShowing==true) {
            mProgressDialog?.dismiss()
        }
    }

    /**
     * Branches are tried in order; SocketTimeoutException is a subclass of IOException, so it must
     * come before the IOException branch to get the server message instead of the network one.
     */
    fun showAlert(e: Exception) {
        when(e){
            is ApiException ->{
                showAlert(R.string.err_unexpected_exception_api)
            }
            is SocketTimeoutException ->{
                showAlert(R.string.err_unexpected_exception_server)
            }
            is IOException ->{
                showAlert(R.string.err_network_available)
            }
            else ->{
                showAlert(R.string.err_unexpected_exception)
            }
        }
    }

    fun showAlert(messageId: Int){
        showAlert(getString(messageId))
    }

    /**
     * Dismisses any alert still on screen so only the newest one, held in mAlertDialog, is shown;
     * the OK button has no listener and just closes the dialog.
     */
    fun showAlert(message: String) {
        if (mAlertDialog?.isShowing==true) {
            mAlertDialog?.dismiss()
        }
        val builder = AlertDialog.Builder(this)
        builder.setMessage(message)
        builder.setCancelable(false)
        builder.setPositiveButton(R.string.txt_ok,null)
        mAlertDialog = builder.create()
        mAlertDialog?.show()
    }

    /**
     * The negative button has no listener and only closes the dialog; the positive button runs the
     * caller's listener.
     */
    fun showAlertWithAction(message: String,titleButtonPo:Int, titleButtonNegative:Int,listener: DialogInterface.OnClickListener) {
        if (mAlertDialog?.isShowing==true) {
            mAlertDialog?.dismiss()
        }
        val builder = AlertDialog.Builder(this)
        builder.setMessage(message)
        builder.setCancelable(false)
        builder.setPositiveButton(titleButtonPo,listener)
        builder.setNegativeButton(titleButtonNegative, null)
        mAlertDialog = builder.create()
        mAlertDialog?.show()
    }
    /**
     * Unlike the other alerts, this one neither dismisses nor replaces mAlertDialog, so it can
     * appear on top of an alert that is already showing.
     */
    fun showAlertWithAction(title:String,titleAccept:String,titleCancel:String, message: String,listener: DialogInterface.OnClickListener,listener2: DialogInterface.OnClickListener) {
        val builder = AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(titleAccept, listener)
                .setNegativeButton(titleCancel,listener2)
        builder.show()
    }

    /**
     * Item 0 starts the camera and item 1 the gallery; any other index does nothing.
     */
    fun showDialogGetImage(calback:IGetImageListener){
        mIGetImageListener = calback
        val builder = AlertDialog.Builder(this)
                .setTitle(resources.getString(R.string.app_name))
                .setItems(R.array.arr_capture_2, DialogInterface.OnClickListener { di,i->
                    if (i==0) onClickTakeAPhoto()
                    else if(i==1) onClickChooseFromGallery()
                })
        builder.show()
    }

    private fun onClickTakeAPhoto() {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Both image paths create an HBCTender folder on external storage if needed and pick a new
        // target file there.
        val dirAppSd = Environment.getExternalStorageDirectory().absolutePath + "/HBCTender"
        var dirApp = File(dirAppSd)
        if (!dirApp.exists())
            dirApp.mkdirs()
        // The name is the current thread's CPU time in milliseconds plus .jpg, for example
        // 1234.jpg.
        dirApp = File(dirApp.path + "/" + SystemClock.currentThreadTimeMillis() + ".jpg")
        mImageCaptureUri = Uri.fromFile(dirApp)
        myImagePath = dirApp.path
        // EXTRA_OUTPUT asks the camera app to write the full image to the chosen file.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri)
        cameraIntent.putExtra("return-data", true)
        cameraIntent.putExtra("android.intent.extra.finishOnCompletion", true)
        startActivityForResult(cameraIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE)

    }

    private fun onClickChooseFromGallery() {
        val dirAppSd = Environment.getExternalStorageDirectory().absolutePath + "/HBCTender"
        var dirApp = File(dirAppSd)
        if (!dirApp.exists())
            dirApp.mkdirs()
        dirApp = File(dirApp.path + "/" + SystemClock.currentThreadTimeMillis() + ".jpg")
        mImageCaptureUri = Uri.fromFile(dirApp)
        // The picked image is later copied into this file, so the result always ends up at
        // myImagePath.
        myImagePath = dirApp.path

        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_PICK
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri)
        val chooser = Intent.createChooser(intent, "Select Picture")
        startActivityForResult(chooser, SELECT_PICTURE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored, and the listener is not called.
        if (resultCode == RESULT_OK){
            when(requestCode){
                CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE -> {
                    try {
                        val extras = data?.extras
                        // When the camera returns a bitmap under data, it is PNG-compressed and
                        // written over myImagePath, so the bytes are PNG whatever the extension;
                        // without that extra, whatever the camera wrote through EXTRA_OUTPUT stays
                        // in place.
                        if (extras != null && extras.containsKey("data")) {
                            val file = File(myImagePath)
                            val imageBitmap = extras.get("data") as Bitmap
                            try {
                                file.createNewFile()
                            } catch (e1: IOException) {
                                e1.printStackTrace()
                            }

                            val bos = ByteArrayOutputStream()
                            imageBitmap.compress(Bitmap.CompressFormat.PNG, 0 /* ignored for PNG */, bos)
                            val bitmapdata = bos.toByteArray()
                            var fos: FileOutputStream? = null
                            try {
                                fos = FileOutputStream(file)
                                fos.write(bitmapdata)
                                mImageCaptureUri = Uri.fromFile(file)
                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            } finally {
                                try {
                                    fos?.close()
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                }
                            }

                        }
                    } catch (e: NullPointerException) {
                    }
                    // Resizing runs whether or not a bitmap came back, and the listener receives
                    // the path that FileUtils reports.
                    FileUtils.watingToResizeImage(this, myImagePath, object : WaitResizeImageListener {
                        override fun resizedImage(path: String?) {
                            mIGetImageListener?.image(path)
                        }
                    })
                }

                SELECT_PICTURE -> {
                    val selectedImagePath: Uri? = data?.data
                    // getRealPathFromURI returns an empty string when the uri, cursor or DATA
                    // column is missing; copy then fails to open the source, and the IOException
                    // ends the method without calling the listener.
                    val file = File(getRealPathFromURI(selectedImagePath))
                    try {
                        copy(file, File(myImagePath))
                    } catch (e: IOException) {
                        e.printStackTrace()
                        return
                    }

                    FileUtils.watingToResizeImage(this, myImagePath, object : WaitResizeImageListener {
                        override fun resizedImage(path: String?) {
                            mIGetImageListener?.image(path)
                        }
                    }
                    )
                }
            }
        }
    }

    /**
     * Queries the content resolver and reads the MediaStore DATA column of the first row; the
     * cursor is closed in finally even if reading throws.
     */
    private fun getRealPathFromURI(contentUri:Uri?):String{
        if (contentUri==null) return ""
            val cursor = this.contentResolver.query(contentUri, null, null, null, null) ?: return ""
            var path: String? = null
            try {
                if (cursor.moveToFirst()) {
                    val idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    if (idx >= 0) path = cursor.getString(idx)
                }
            } finally {
                cursor.close()
            }
            return path ?: ""
    }


    /**
     * Streams source into target in 1024-byte chunks; FileOutputStream creates or truncates
     * target, and read returns -1 at end of file, which ends the loop.
     */
    @Throws(IOException::class)
    internal fun copy(source: File, target: File) {
        val fis = FileInputStream(source)
        val fos = FileOutputStream(target)
        val buf = ByteArray(1024)
        var i = fis.read(buf)
        while (i > 0) {
            fos.write(buf, 0, i)
            i = fis.read(buf)
        }
        fis.close()
        fos.close()
    }

}
