/*
 * Models one chart point with an X-axis label, two numeric values and either child points or a
 * package type tag. The children are ChartValue too, so points can nest.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class ChartValue : Serializable {

    @SerializedName("titleAxisX")
    var titleAxisX : String? = null

    @SerializedName("value1")
    var value1 : Double = 0.0

    @SerializedName("value2")
    var value2 : Double = 0.0

    var typePackage : String? = null

    @SerializedName("arrChild")
    var arrChild: ArrayList<ChartValue>? = null

    constructor(titleAxisX : String?, value1 : Double, value2 : Double) {
        this.titleAxisX = titleAxisX
        this.value1 = value1
        this.value2 = value2
    }

    /**
     * A bare null as the fourth argument fits both this constructor and the typePackage one, so
     * such calls must give the null a type.
     */
    constructor(titleAxisX : String?, value1 : Double, value2 : Double, arrChild: ArrayList<ChartValue>?) {
        this.titleAxisX = titleAxisX
        this.value1 = value1
        this.value2 = value2
        this.arrChild = arrChild
    }

    constructor(titleAxisX : String?, value1 : Double, value2 : Double, typePackage : String?) {
        this.titleAxisX = titleAxisX
        this.value1 = value1
        this.value2 = value2
        this.typePackage = typePackage
    }
}
