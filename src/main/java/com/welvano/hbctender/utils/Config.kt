/*
 * Holds a process-wide, mutable choice of app variant, defaulting to SANGNGOC.
 */
package com.welvano.hbctender.utils

object Config {

    enum class APP_NAME {
        SANGNGOC,
        MOCHOABINH,
        ONLYHR,
        LAMVIET
    }
    var CURRENT_APP_NAME = APP_NAME.SANGNGOC
}
