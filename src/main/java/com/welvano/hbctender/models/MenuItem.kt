/*
 * Holds one menu entry keyed by a MainActivity.MenuItemEnum value, with two Int values and
 * optional flags. Every constructor sets id, resId and name; the overloads differ only in whether
 * a Boolean or Int fourth argument sets isSpanable or totalNotifi.
 */
package com.welvano.hbctender.models

import com.welvano.hbctender.activities.MainActivity

class MenuItem {
    var resId: Int? = 0
    var name: Int? = 0
    var isSpanable: Boolean? = false
    /**
     * No constructor sets this, so it stays false unless assigned afterwards.
     */
    var isNotification: Boolean? = false
    var totalNotifi: Int? = 0
    var id: MainActivity.MenuItemEnum? = null

    constructor(itemId: MainActivity.MenuItemEnum, resId: Int, name: Int) {
        this.id=itemId
        this.resId = resId
        this.name = name
    }

    constructor(itemId: MainActivity.MenuItemEnum, resId: Int, name: Int,isSpanable: Boolean) {
        this.id=itemId
        this.resId = resId
        this.name = name
        this.isSpanable = isSpanable
    }

    /**
     * Other fields keep their defaults here, so isSpanable stays false.
     */
    constructor(itemId: MainActivity.MenuItemEnum, resId: Int, name: Int, totalNotifi: Int) {
        this.id=itemId
        this.resId = resId
        this.name = name
        this.totalNotifi = totalNotifi
    }



}
