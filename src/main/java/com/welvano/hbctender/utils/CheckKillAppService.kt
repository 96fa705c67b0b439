package com.welvano.hbctender.utils

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Started by MainActivity. When the app is swiped away, MainActivity.onDestroy may not run, so the
 * running flag is cleared here.
 */
class CheckKillAppService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onTaskRemoved(rootIntent: Intent?) {
        SharedPreferenceHelper.getInstance().setBool(Constants.PREF_MAIN_RUNNING, false)
        stopSelf()
    }
}
