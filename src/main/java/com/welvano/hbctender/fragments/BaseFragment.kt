/*
 * Supplies shared plumbing for the app's fragments: a subclass gives a layout id through
 * initLayout, and onCreateView inflates it and builds a non-cancelable progress dialog.
 * onViewCreated then calls initComponents followed by addListener, and registers a receiver that
 * hides that dialog when the dismiss-all broadcast arrives; onDestroyView unregisters it. Every
 * alert helper shares the single mAlertDialog slot, so showing a new alert first dismisses one
 * still visible. The navigation helpers swap children in this fragment's child manager and
 * remember the latest child in mChildCurrentFragment.
 */
package com.welvano.hbctender.fragments

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import com.welvano.hbctender.R
import com.welvano.hbctender.api.exception.ApiException
import com.welvano.hbctender.utils.Constants

import java.io.IOException

abstract class BaseFragment : Fragment() {
    protected var mProgressDialog: ProgressDialog? = null
    protected var mAlertDialog: AlertDialog? = null
    /**
     * Layout resource to inflate; it stays 0 unless initLayout returns a non-zero id or a subclass
     * sets it before onCreateView.
     */
    protected var mViewId: Int = 0
    protected var mView: View? = null
    /**
     * Set in onAttach and used for registering the receiver, for the action alert and for the
     * keyboard helper.
     */
    var mContext: Context? = null
        protected set
    /**
     * Last child passed to any replace or add helper; it is set before the commit and is not
     * cleared when the back stack pops.
     */
    var mChildCurrentFragment: Fragment? = null
    /**
     * Hides the progress dialog on each ACTION_DISMISS_ALL_DIALOG broadcast, so code elsewhere can
     * close loading indicators without a reference to this fragment.
     */
    private var mDismissAllDialogBroadcastReceiver: BroadcastReceiver =
            object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    showLoading(false)
                }
            }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId: Int = initLayout()
        // A zero result keeps whatever mViewId already holds.
        if (layoutId != 0) mViewId = layoutId

        // Built fresh on every onCreateView, so showLoading only works once the view has been
        // created; before that its !! meets a null dialog and throws.
        mProgressDialog = ProgressDialog(context)
        mProgressDialog?.setCancelable(false)
        mProgressDialog?.setMessage(getString(R.string.txt_waiting))
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        mView = LayoutInflater.from(activity).inflate(mViewId, container, false)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once the view exists so subclasses can look up child views, and addListener follows
        // so listeners can use initialized components.
        initComponents()
        addListener()
        // Paired with the unregister in onDestroyView, so each view lifetime registers the
        // receiver once.
        mContext?.registerReceiver(
                mDismissAllDialogBroadcastReceiver, IntentFilter(
                Constants.ACTION_DISMISS_ALL_DIALOG
        )
        )
    }

    override fun onDestroyView() {
        // Must match the registration in onViewCreated; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        mContext?.unregisterReceiver(mDismissAllDialogBroadcastReceiver)
        super.onDestroyView()
    }

    /**
     * Open hook with an empty default that subclasses may override.
     */
    open fun showData() {
        // do nothing
    }

    protected abstract fun initComponents()
    protected abstract fun initLayout(): Int
    protected abstract fun addListener()

    /**
     * Show loading.
     */
    fun showLoading(isShow: Boolean) {
        // Hiding checks isShowing first, so repeated calls with false do nothing.
        if (isShow) {
            mProgressDialog!!.show()
        } else {
            if (mProgressDialog!!.isShowing) {
                mProgressDialog!!.dismiss()
            }
        }
    }

    /**
     * Show alert with action callback.
     */
    fun showAlertWithAction(
            message: String, titleButtonPo: Int, titleButtonNegative: Int,
            listener: DialogInterface.OnClickListener
    ) {
        // Only one alert is tracked, so the previous one is closed before a new one is built.
        if (mAlertDialog != null && mAlertDialog?.isShowing == true) {
            mAlertDialog?.dismiss()
        }

        val builder = AlertDialog.Builder(mContext)
        builder.setMessage(message)
        builder.setCancelable(false)
        builder.setPositiveButton(titleButtonPo, listener)
        // A null listener on the negative button just closes the dialog.
        builder.setNegativeButton(titleButtonNegative, null)
        mAlertDialog = builder.create()
        mAlertDialog?.show()
    }

    /**
     * Replace fragment by this fragment.
     */
    fun replaceFragment(fragment: Fragment) {
        mChildCurrentFragment = fragment
        //For reseting backstack of fragment manager before replacing fragment
        childFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // commit is asynchronous, so the new child appears on a later frame, and this replace adds
        // no back-stack entry.
        childFragmentManager.beginTransaction().replace(R.id.frame_main, fragment).commit()
    }

    /**
     * Replace fragment by this fragment.
     */
    fun replaceFragment(fragmentId: Int, fragment: Fragment) {
        mChildCurrentFragment = fragment
        //For reseting backstack of fragment manager before replacing fragment
        childFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // Same as the overload above, but the container comes from the caller instead of
        // frame_main.
        childFragmentManager.beginTransaction().replace(fragmentId, fragment).commit()
    }

    /**
     * Replace fragment by this fragment, with animation, and add it to the back stack.
     */
    fun addFragment(fragment: Fragment) {
        mChildCurrentFragment = fragment
        // The four animations are enter, exit, pop enter and pop exit; the last two play when Back
        // pops this entry.
        childFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.trans_right_to_left_in,
                R.anim.trans_right_to_left_out,
                R.anim.trans_left_to_right_in,
                R.anim.trans_left_to_right_out
            )
                .replace(R.id.frame_main, fragment)
                .addToBackStack(null)
                .commit()
    }

    /**
     * Add another fragment to this fragment.
     */
    fun addFragmentById(id: Int, fragment: Fragment) {
        mChildCurrentFragment = fragment
        // Unlike addFragment this sets no animations, but it still records a back-stack entry so
        // Back undoes the replace.
        childFragmentManager.beginTransaction()
                .replace(id, fragment)
                .addToBackStack(null)
                .commit()
    }

    /**
     * Show toast.
     */
    fun toast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Show toast.
     */
    fun toast(messageId: Int) {
        Toast.makeText(context, getString(messageId), Toast.LENGTH_SHORT).show()
    }

    fun toastWarningPermissionDenied() {
        toast(R.string.txt_not_permission)
    }

    /**
     * The fragment's root view; support-fragment 28 has no requireView().
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")

    /**
     * Show alert.
     */
    fun showAlert(e: Exception) {
        // Chooses a message by exception type; for example a SocketTimeoutException is an
        // IOException and gets the network message, while any other type falls to the generic one.
        if (e is ApiException) {
            showAlert(R.string.err_unexpected_exception_api)
        } else if (e is IOException) {
            showAlert(R.string.err_network_available)
        } else {
            showAlert(R.string.err_unexpected_exception)
        }
    }

    /**
 * Show alert.
 */
    fun showAlert(messageId: Int) {
        val string: String = getString(messageId)
        showAlert(string)
    }

    /**
     * Show alert.
     */
    fun showAlert(message: String) {
        if (mAlertDialog != null && mAlertDialog?.isShowing == true) {
            mAlertDialog?.dismiss()
        }

        val builder = AlertDialog.Builder(context)
        builder.setMessage(message)
        builder.setCancelable(false)
        // An empty lambda is enough because the dialog closes itself when the button is pressed.
        builder.setPositiveButton(R.string.txt_ok) { _, _ -> }
        mAlertDialog = builder.create()
        mAlertDialog!!.show()
    }

    /**
     * Like showAlert(String), but with a fixed title and literal button text instead of string
     * resources.
     */
    fun showAlert2(message: String) {
        if (mAlertDialog != null && mAlertDialog?.isShowing == true) {
            mAlertDialog?.dismiss()
        }

        val builder = AlertDialog.Builder(context)
        builder.setMessage(message)
        builder.setTitle("Thông báo")
        builder.setCancelable(false)
        builder.setPositiveButton("Ok") { _, _ -> }
        mAlertDialog = builder.create()
        mAlertDialog!!.show()
    }

    /**
     * Show alert with message
     *
     * @param message  message show on dialog
     * @param onOk     action when select ok button
     * @param onCancel action when select cancel button
     */
    fun showAlert(message: String, onOk: DialogInterface.OnClickListener?, onCancel: DialogInterface.OnClickListener?) {
        if (mAlertDialog != null && mAlertDialog?.isShowing == true) {
            mAlertDialog?.dismiss()
        }

        // This builder stays cancelable, so Back or an outside touch can close the dialog without
        // calling either listener.
        val builder = AlertDialog.Builder(activity)
        builder.setMessage(message)
        builder.setPositiveButton(R.string.txt_ok, onOk)
        builder.setNegativeButton(R.string.txt_cancel, onCancel)
        mAlertDialog = builder.create()
        mAlertDialog?.show()
    }

    /**
     * Hide keyboard
     */
    fun hideKeyBoard() {
        try {
            if (mContext != null)
                (mContext as Activity).runOnUiThread {
                    try {
                        val manager = context.getSystemService(
                                Context.INPUT_METHOD_SERVICE
                        ) as InputMethodManager
                        // With no focused view the !! throws, and the inner catch turns that into
                        // a silent no-op.
                        val currentFocus = (mContext as Activity).currentFocus!!
                        // HIDE_NOT_ALWAYS leaves the keyboard open when the user explicitly forced
                        // it to show.
                        manager.hideSoftInputFromWindow(currentFocus.applicationWindowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    } catch (ignored: Exception) {
                    }
                }
        } catch (ignored: Exception) {
        }

    }

    /*
    Override animation for function startActivity*/
    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        // Called right after the start so the slide animations replace the default transition into
        // the new activity.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        // Same transition override for activities started for a result.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }
}
