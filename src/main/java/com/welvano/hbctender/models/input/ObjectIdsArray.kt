/*
 * Generic holder for a list of ids of any type, empty by default.
 */
package com.welvano.hbctender.models.input

data class ObjectIdsArray<T>(
    var ids: ArrayList<T> = ArrayList()
)
