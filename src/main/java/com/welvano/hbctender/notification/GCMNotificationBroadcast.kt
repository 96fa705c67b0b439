/*
 * Handles the broadcast fired when a user taps an FCM notification. The notification's receiver id
 * must match the user id stored in shared preferences, and a type must be present. When both hold,
 * it opens the package details screen if the app has a running task, or the login screen
 * otherwise. It forwards the type and package id, plus the receiver id for login.
 * FLAG_ACTIVITY_NEW_TASK is required because a receiver's context has no task of its own.
 */
package com.welvano.hbctender.notification

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.welvano.hbctender.activities.DetailsPackageActivity
import com.welvano.hbctender.activities.LoginActivity
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.SharedPreferenceHelper

class GCMNotificationBroadcast : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.hasExtra(Constants.EXTRA_NOTIFICATION_TYPE)) {
            val type = intent.getStringExtra(Constants.EXTRA_NOTIFICATION_TYPE)
            val packageId = intent.getStringExtra(Constants.EXTRA_NOTIFICATION_PACKAGE_ID)
            val receiverId = intent.getStringExtra(Constants.EXTRA_RECEIVER_ID)
            val sessionUserId = SharedPreferenceHelper.getInstance().getInt(Constants.PREF_USER_ID)
            // Compares strings ignoring case, for example receiver "42" against stored 42 gives
            // true. A missing receiver extra is null, and Kotlin's nullable equals then returns
            // false.
            val isReceiver = receiverId.equals(sessionUserId.toString(), true)

            if (isReceiver && !type.isNullOrEmpty()) {
                if (isRunning(context)) {
                    val detailIntent = Intent(context, DetailsPackageActivity::class.java)
                    detailIntent.putExtra(Constants.EXTRA_NOTIFICATION_TYPE, type)
                    detailIntent.putExtra(Constants.EXTRA_NOTIFICATION_PACKAGE_ID, packageId)
                    detailIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(detailIntent)
                } else {
                    val loginIntent = Intent(context, LoginActivity::class.java)
                    loginIntent.putExtra(Constants.EXTRA_NOTIFICATION_TYPE, type)
                    loginIntent.putExtra(Constants.EXTRA_NOTIFICATION_PACKAGE_ID, packageId)
                    loginIntent.putExtra(Constants.EXTRA_RECEIVER_ID, receiverId)
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(loginIntent)
                }
            }
        }
    }

    /**
     * True if any running task's base activity class name equals the given class's canonical name,
     * ignoring case.
     */
    private fun isActivityRunning(context: Context, activityClass: Class<*>): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        for (task in activityManager.getRunningTasks(Integer.MAX_VALUE))
            if (activityClass.canonicalName.equals(task.baseActivity.className, ignoreCase = true))
                return true

        return false
    }

    /**
     * True when any task from getRunningTasks has a base activity in this app's package. Since
     * Lollipop this call returns only the caller's own tasks.
     */
    private fun isRunning(ctx: Context): Boolean {
        val activityManager = ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val tasks = activityManager.getRunningTasks(Integer.MAX_VALUE)

        for (task in tasks) {
            if (ctx.packageName.equals(task.baseActivity.packageName, ignoreCase = true))
                return true
        }

        return false
    }
}
