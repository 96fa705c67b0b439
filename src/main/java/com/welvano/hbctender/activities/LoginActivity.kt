/*
 * Start-up and sign-in run as a chain of background tasks that all report to this activity's
 * ApiListener callbacks. initComponents always starts the endpoint fetch, then either skips ahead
 * when a session is stored or runs the store version check. A login runs LoginTask, then
 * GetProfileTask, then GetMasterDataTask, each started from onConnectionSuccess of the one before,
 * and openMain runs only after the last. The loading indicator is shown for each task but the
 * endpoint fetch and is hidden on failure or at the end.
 */
package com.welvano.hbctender.activities

import android.content.Intent
import android.os.AsyncTask
import android.widget.Button
import android.widget.EditText
import com.google.gson.Gson
import com.welvano.hbctender.R
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.GetEndPointOutput
import com.welvano.hbctender.api.models.GetProfileOutput
import com.welvano.hbctender.api.models.LoginOutput
import com.welvano.hbctender.api.objects.LoginInput
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.tasks.GetEndPointTask
import com.welvano.hbctender.tasks.GetMasterDataTask
import com.welvano.hbctender.tasks.GetProfileTask
import com.welvano.hbctender.tasks.LoginTask
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.SharedPreferenceHelper
import com.welvano.hbctender.utils.StringUtils

/**
 * The launcher. With a stored session it goes straight on to MainActivity; otherwise it logs in,
 * stores the session, profile, permissions and dictionary data, then opens MainActivity. The push
 * extras it was started with are handed on, since MainActivity ends its start with them. Before
 * asking for credentials it checks the store for a newer version.
 */
class LoginActivity : BaseActivity(), ApiListener<Any>, StringUtils.CheckVersionAppListener {
    private lateinit var mEdtUserName: EditText
    private lateinit var mEdtPassword: EditText

    override fun initLayout(): Int = R.layout.activity_login

    override fun initComponents() {
        mEdtUserName = findViewById(R.id.mEdtUserName)
        mEdtPassword = findViewById(R.id.mEdtPassword)
        // Runs on the thread pool on every start, beside the other tasks; only a successful,
        // non-empty answer is used.
        GetEndPointTask(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        if (!SharedPreferenceHelper.getInstance().get(Constants.PREF_SESSION_ID).isNullOrEmpty()) {
            // A main screen already running is handed the push extras instead of being started again.
            if (SharedPreferenceHelper.getInstance().get(Constants.PREF_MAIN_RUNNING, false) == true) {
                // putExtras(intent) copies the launching intent's extras into the broadcast.
                sendBroadcast(Intent(Constants.ACTION_RECEIVE_FCM_NOTIFICATION).putExtras(intent))
                finish()
            } else openMain()
        } else {
            StringUtils.checkVersionStore(this, this)
        }
    }

    override fun checkVersionResult(isUpdate: Boolean, versionStore: String, versionCurrent: String) {
        if (isUpdate && !isFinishing) showAlert(getString(R.string.txt_msg_new_version, versionStore, versionCurrent))
    }

    override fun addListener() {
        findViewById<Button>(R.id.mBtnLogin).setOnClickListener {
            // The user name is trimmed and the password is not, so a name of only spaces is
            // rejected as empty while spaces in a password are kept.
            val userName = mEdtUserName.text.toString().trim()
            val password = mEdtPassword.text.toString()
            when {
                userName.isEmpty() -> showAlert(R.string.txt_msg_empty_user_name)
                password.isEmpty() -> showAlert(R.string.txt_msg_empty_password)
                else -> LoginTask(this, LoginInput(userName, password), this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
        }
    }

    override fun onConnectionOpen(task: BaseTask<*>) {
        if (task !is GetEndPointTask) showLoading(true)
    }

    override fun onConnectionError(task: BaseTask<*>, e: Exception) {
        if (task is GetEndPointTask) return
        showLoading(false)
        // A failed profile or master-data step clears the session the login step saved, so the
        // next start asks for credentials again instead of opening MainActivity without that data.
        if (task is GetProfileTask || task is GetMasterDataTask) SharedPreferenceHelper.getInstance()[Constants.PREF_SESSION_ID] = null
        showAlert(e)
    }

    override fun onConnectionSuccess(task: BaseTask<*>, out: Any?) {
        val preferences = SharedPreferenceHelper.getInstance()
        when (task) {
            is GetEndPointTask -> (out as GetEndPointOutput).let {
                // A failed or empty answer keeps the endpoint already stored.
                if (it.success && !it.result.isNullOrEmpty()) preferences[Constants.PREF_END_POINT] = it.result
            }
            is LoginTask -> (out as LoginOutput).let {
                if (it.success && it.result != null) {
                    preferences[Constants.PREF_SESSION_ID] = it.result.accessToken
                    preferences.setInt(Constants.PREF_USER_ID, it.result.userId)
                    // userId is stored as an int, employeeId as text.
                    preferences[Constants.PREF_EMPLOYEES_ID] = it.result.employeeId.toString()
                    GetProfileTask(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                } else {
                    showLoading(false)
                    // A null errorMessage falls back to the generic API error text.
                    showAlert(it.errorMessage ?: getString(R.string.err_unexpected_exception_api))
                }
            }
            is GetProfileTask -> (out as GetProfileOutput).let {
                if (it.success && it.result != null) {
                    // Profile, permissions and user group are stored as separate JSON strings.
                    preferences[Constants.PREF_USER_PROFILE] = Gson().toJson(it.result)
                    preferences[Constants.PREF_PERMISSIONS] = Gson().toJson(it.result.permissions)
                    preferences[Constants.PREF_PERMISSION_GROUP] = Gson().toJson(it.result.userGroup)
                    GetMasterDataTask(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                } else {
                    showLoading(false)
                    preferences[Constants.PREF_SESSION_ID] = null
                    showAlert(it.errorMessage ?: getString(R.string.err_unexpected_exception_api))
                }
            }
            is GetMasterDataTask -> {
                showLoading(false)
                // Master data is stored as the raw string the task returns; any other out type
                // throws ClassCastException here.
                preferences[Constants.PREF_GENERAL_DATA] = out as String
                openMain()
            }
        }
    }

    private fun openMain() {
        val intent = Intent(this, MainActivity::class.java)
        // this.intent is the launching intent, shadowed by the new local one; its extras, if any,
        // are copied over.
        this.intent.extras?.let { intent.putExtras(it) }
        startActivity(intent)
        // Finishing drops the login screen, so Back from MainActivity does not return to it.
        finish()
    }
}
