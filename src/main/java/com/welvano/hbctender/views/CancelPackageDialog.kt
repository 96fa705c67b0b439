/*
 * Shows a centred, full-width dialog that cannot be cancelled, holding a spinner backed by a
 * SpinnerAdapter over a list of KeyValue entries. onCreate sets up the window and content view,
 * then calls init, which builds the adapter and attaches the spinner's selection listener. init
 * finds the spinner by id, so it relies on the layout having been set first. The submit listener
 * passed to the constructor is stored in a field, and the class also takes ApiListener task
 * callbacks.
 */
package com.welvano.hbctender.views

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Spinner
import com.welvano.hbctender.R
import com.welvano.hbctender.adapters.SpinnerAdapter
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.models.KeyValue
import com.welvano.hbctender.tasks.BaseTask

class CancelPackageDialog : Dialog, ApiListener<Any> {
    private var mContext: Context? = null
    private var mOnSubmitListener: IOnSubmitListener? = null
    /**
     * Public so callers can reach the adapter, but it stays null until onCreate has run init.
     */
    var mSpinnerAdapter: SpinnerAdapter? = null

    /**
     * The context must not be null, because it is forced with !! before it reaches Dialog.
     */
    constructor(context: Context?, onSubmitListener: IOnSubmitListener?) : super(context!!) {
        mContext = context
        this.mOnSubmitListener = onSubmitListener
    }

    interface IOnSubmitListener {
        fun submit(isCheck: Boolean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This must come before setContentView, because Android throws if a window feature is
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_cancel_package)

        val window = window
        val wlp = window!!.attributes
        wlp.gravity = Gravity.CENTER
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND
        window.attributes = wlp

        // A transparent window background lets the layout's own drawable form the visible shape of
        // the dialog.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.attributes = wlp
        // Back presses and touches outside the dialog do not dismiss it.
        setCancelable(false)

        init()
    }

    fun init() {
        // The list starts empty, so right after init the spinner has no entries to show.
        val mListPakageCancel = ArrayList<KeyValue>()

        mSpinnerAdapter = SpinnerAdapter(getContext(), mListPakageCancel)

        // The cast throws if the layout has no view with this id, which is why the content view
        // must be set before init runs.
        val mSpinnerType: Spinner = findViewById(R.id.spinner) as Spinner

        mSpinnerType.setAdapter(mSpinnerAdapter)

        mSpinnerType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position == 0 && mListPakageCancel.size == 1) {
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
    }

    override fun onConnectionSuccess(task: BaseTask<*>?, data: Any?) {

    }

    override fun onConnectionError(task: BaseTask<*>?, e: Exception?) {
    }

    override fun onConnectionOpen(task: BaseTask<*>?) {
    }
}
