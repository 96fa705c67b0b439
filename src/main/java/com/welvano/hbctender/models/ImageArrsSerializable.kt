/*
 * Wraps a list of Image objects in one Serializable holder, starting empty.
 */
package com.welvano.hbctender.models

import java.io.Serializable

class ImageArrsSerializable : Serializable {

    var images = ArrayList<Image>()

    constructor(){}

    constructor(images: ArrayList<Image>) {
        this.images = images
    }

}
