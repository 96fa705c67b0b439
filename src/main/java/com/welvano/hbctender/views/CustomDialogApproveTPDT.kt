/*
 * Shows a centred, full-width approval dialog with two mutually exclusive choice views (agree and
 * not agree), a reason field and two buttons. The layout is inflated in onCreate, so
 * setContentMessage and setButtonsText can only find their views once the dialog has been shown or
 * created. The right button reports onOkClick and the left button reports onSaveTempClick. Each
 * passes the agree selection and the reason text to the listener and then dismisses the dialog.
 */
package com.welvano.hbctender.views

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.welvano.hbctender.R
import kotlinx.android.synthetic.main.dialog_message_approve_dt.*

class CustomDialogApproveTPDT(private val mContext: Context?) : Dialog(mContext) {

    interface OnClickButtonListener {
        fun onOkClick(isApprove: Boolean?, reason: String?)
        fun onSaveTempClick(isApprove: Boolean?, reason: String?)
    }

    // Set this directly or through setListener before the user taps. If it is null, the buttons
    // still dismiss but the result is dropped.
    var mOnClickButtonListener: OnClickButtonListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.setContentView(R.layout.dialog_message_approve_dt)

        val wlp = this.window!!.attributes
        wlp.gravity = Gravity.CENTER
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT
        wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND
        this.window!!.attributes = wlp
        this.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        this.window!!.attributes = wlp
        // The back key and outside touches do not close the dialog. It closes only through the
        // close icon or the two buttons.
        this.setCancelable(false)
        init()
    }

    fun init() {
        val mImvClose: ImageView = this.findViewById(R.id.mImvClose)
        mImvClose.setOnClickListener {
            // The close icon dismisses without calling the listener, so nothing is reported.
            this.dismiss()
        }

        val mBtnRight: CustomFontButton = this.findViewById(R.id.mBtnRight)
        mBtnRight.setOnClickListener {
            mOnClickButtonListener?.onOkClick(mViewAgree.isSelected, mEdtReason.text.toString())
            this.dismiss()
        }
        val mBtnLeft: CustomFontButton = this.findViewById(R.id.mBtnLeft)
        mBtnLeft.setOnClickListener {
            mOnClickButtonListener?.onSaveTempClick(mViewAgree.isSelected, mEdtReason.text.toString())
            this.dismiss()
        }

        // Agree starts selected. Tapping OK at once reports true with whatever reason was typed.
        mViewAgree.isSelected = true
        mViewNoAgree.isSelected = false
        mViewAgree.setOnClickListener {
            // Tapping the view that is already selected does nothing, so the message is not
            // rewritten.
            if (!mViewAgree.isSelected) {
                mViewAgree.isSelected = true
                mViewNoAgree.isSelected = false
                // The message template is filled with the agree label in upper case, using the
                // default locale.
                mTvMessage.text = String.format(mContext!!.getString(R.string.txt_content_message), mContext.getString(R.string.txt_agree_on).toUpperCase())
            }
        }
        mViewNoAgree.setOnClickListener {
            if (!mViewNoAgree.isSelected) {
                mViewNoAgree.isSelected = true
                // Switching to not agree empties the reason field. Switching back keeps it empty.
                mEdtReason.setText("")
                mViewAgree.isSelected = false
                mTvMessage.text = String.format(mContext!!.getString(R.string.txt_content_message), mContext.getString(R.string.txt_no_agree_on).toUpperCase())
            }
        }
    }

    fun setListener(listener: OnClickButtonListener) {
        mOnClickButtonListener = listener
    }

    fun setContentMessage(message: String) {
        // The dialog has to be shown or created first, or this lookup finds no view.
        val mTvMessage: TextView = this.findViewById(R.id.mTvMessage)
        mTvMessage.text = message
    }

    fun setButtonsText(btnRight: String) {
        val mBtnRight: CustomFontButton = this.findViewById(R.id.mBtnRight)
        mBtnRight.text = btnRight
    }


}
