/*
 * Shows a full-width dialog that cannot be cancelled, where the user toggles between agree and
 * disagree, with a reason field shown only for disagree, and confirms with a button. onCreate
 * configures the window and layout, then init sets the message font, selects agree and wires the
 * handlers. The confirm button passes the agree view's selected state and the reason text to the
 * listener from setListener, then dismisses. The close icon only dismisses. Every view lookup is
 * forced non-null, so each referenced id must exist in the layout or the call throws.
 */
package com.welvano.hbctender.views

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.welvano.hbctender.R

class CustomDialogAcceptDT : Dialog {

    private var mContext: Context? = null
    private var mOnClickButtonListener: OnClickButtonListener? = null

    /**
     * The context must not be null: it is forced here and again in init to load the font asset.
     */
    constructor(context: Context?) : super(context!!) {
        mContext = context
    }

    interface OnClickButtonListener {

        fun onOkClick(isApprove: Boolean?, reason: String?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before setContentView, because Android rejects feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_message_accept_dt)

        val window = window
        val wlp = window!!.attributes
        wlp.gravity = Gravity.CENTER
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND
        window.attributes = wlp

        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.attributes = wlp
        setCancelable(false)

        init()
    }

    fun init() {
        // The font is read from the app assets on every init, and loading fails if the file is
        // missing.
        val typefaceMedium = Typeface.createFromAsset(mContext!!.getAssets(), "fonts/sf_pro_display_regular.otf")

        var mTvMessage = findViewById<TextView?>(R.id.mTvMessage)
        mTvMessage!!.typeface = typefaceMedium

        var mImvClose = findViewById<ImageView?>(R.id.mImvClose)
        // Closes the dialog without calling the listener.
        mImvClose!!.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {

                dismiss()
            }
        })

        var mBtnRight = findViewById<CustomFontButton?>(R.id.mBtnRight)
        mBtnRight!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mOnClickButtonListener != null) {

                    var mViewAgree = findViewById<LinearLayout>(R.id.mViewAgree)
                    // The selected state of the agree view is the single record of the choice.
                    // After a tap on disagree this is false and the reason field's text is sent
                    // with it.
                    var mIsApprove = mViewAgree.isSelected
                    var mEdtReason = findViewById<CustomFontEditText>(R.id.mEdtReason)
                    mOnClickButtonListener!!.onOkClick(mIsApprove, mEdtReason.text.toString())
                }
                // The dialog is dismissed whether or not a listener is set.
                dismiss()
            }
        })

        var mViewAgree = findViewById<LinearLayout>(R.id.mViewAgree)
        // Starts with agree selected, which is what confirm reports if neither option is touched.
        mViewAgree.isSelected = true
        var mViewNoAgree = findViewById<LinearLayout>(R.id.mViewNoAgree)
        mViewNoAgree.isSelected = false

        mViewAgree!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                var mViewAgree = findViewById<LinearLayout>(R.id.mViewAgree)
                // Re-tapping the selected option is a no-op.
                if (!mViewAgree.isSelected) {
                    mViewAgree.isSelected = true
                    var mViewNoAgree = findViewById<LinearLayout>(R.id.mViewNoAgree)
                    mViewNoAgree.isSelected = false

                    var mViewReason = findViewById<LinearLayout>(R.id.mViewReason)
                    // Hiding the reason area leaves its text in place, so text typed under
                    // disagree is still sent after switching back to agree.
                    mViewReason.visibility = View.GONE
                }
            }
        })

        mViewNoAgree = findViewById<LinearLayout>(R.id.mViewNoAgree)
        mViewNoAgree!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                var mViewNoAgree = findViewById<LinearLayout>(R.id.mViewNoAgree)
                if (!mViewNoAgree.isSelected) {
                    mViewNoAgree.isSelected = true
                    var mEdtReason = findViewById<CustomFontEditText?>(R.id.mEdtReason)
                    // The reason is cleared on every switch into disagree.
                    mEdtReason!!.setText("")
                    var mViewAgree = findViewById<LinearLayout>(R.id.mViewAgree)
                    mViewAgree.isSelected = false

                    var mViewReason = findViewById<LinearLayout>(R.id.mViewReason)
                    mViewReason.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * The handlers read this field at click time, so the listener may be set before or after show.
     */
    fun setListener(listener: OnClickButtonListener) {
        mOnClickButtonListener = listener
    }

    /**
     * Throws if called before onCreate has set the layout, since the lookup then returns null and
     * is forced with !!.
     */
    fun setContentMessage(message: String) {
        var mTvMessage = findViewById<TextView?>(R.id.mTvMessage)
        mTvMessage!!.text = message
    }

    /**
     * Same requirement as setContentMessage: call it only after the dialog has been shown.
     */
    fun setButtonsText(btnRight: String) {
        var mBtnRight = findViewById<CustomFontButton?>(R.id.mBtnRight)
        mBtnRight!!.text = btnRight
    }
}
