/*
 * Tells whether the device's API level is Honeycomb MR2 or higher.
 */
package com.welvano.hbctender.utils

import android.os.Build

object AndroidVersion {
    fun isHoneycombMr2OrHigher(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2
    }
}
