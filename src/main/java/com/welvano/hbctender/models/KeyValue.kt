/*
 * Serves as a general-purpose item. Gson fills the annotated fields from JSON, while mTypeNum,
 * mAnyObject, mTypeSurvey, the child and data lists and the flags carry state set in code. The
 * constructors are told apart only by parameter count and types, and each writes its own subset of
 * fields, leaving the rest at their defaults.
 */
package com.welvano.hbctender.models

import com.welvano.hbctender.utils.Constants
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class KeyValue : Serializable {
    @SerializedName("key")
    var key: String? = null
    @SerializedName("value")
    var value: String? = null
    @SerializedName("displayText")
    var displayText: String? = null
    /**
     * It has no SerializedName, but Gson still reads and writes it under the field's own name, as
     * it does with every non-transient field.
     */
    var mTypeNum: Constants.TypePackageNum? = null
    /**
     * Java serialization of a KeyValue throws NotSerializableException unless the object stored
     * here is itself Serializable; the same holds for the elements of arrDataAny and arrImagesAny.
     */
    var mAnyObject: Any? = null

    @SerializedName("level")
    var level: KeyValue? = null
    @SerializedName("department")
    var department: KeyValue? = null

    @SerializedName("text")
    var text: String? = null
    @SerializedName("locationId")
    var locationId: Int? = null
    @SerializedName("checked")
    var checked: Boolean? = false
    @SerializedName("tenderDocumentTypeId")
    var tenderDocumentTypeId: Int? = null
    @SerializedName("value2")
    var value2: String? = null
    @SerializedName("value3")
    var value3: String? = null
    @SerializedName("code")
    var code: String? = null
    @SerializedName("name")
    var name: String? = null
    var mTypeSurvey: Constants.TypeServeyReport? = null
    /**
     * Starts as an empty list, so constructors without a children argument leave it empty, while
     * those that take one may store null.
     */
    var arrChildData: java.util.ArrayList<KeyValue>? = java.util.ArrayList()
    var isValueChild: Boolean = false
    var arrDataAny: ArrayList<Any>? = java.util.ArrayList()
    var arrImagesAny: ArrayList<Any>? = java.util.ArrayList()
    var isGroup: Boolean = false
    var isShowValue: Boolean = true
    var isSelected: Boolean? = false
    var isAdd: Boolean? = false

    constructor()

    /**
     * Takes value before key, the reverse of the field order; swapped arguments swap the fields
     * with no error.
     */
    constructor(value: String, key: String) {
        this.value = value
        this.key = key
    }

    constructor(value: String, key: String, text: String) {
        this.value = value
        this.key = key
        this.text = text
    }

    constructor(displayText: String, value: String?, value2: String?, value3: String?) {
        this.displayText = displayText
        this.value = value
        this.value2 = value2
        this.value3 = value3
    }

    constructor(displayText: String, value: String?, arrChildData: ArrayList<KeyValue>?) {
        this.displayText = displayText
        this.value = value
        this.arrChildData = arrChildData
    }

    /**
     * The key argument is stored in value, not in key, so key stays null.
     */
    constructor(mainTitle: String, key: String?, mTypeNum: Constants.TypePackageNum?, arrData: ArrayList<Any>?, mAnyObject: Any?) {
        this.displayText = mainTitle
        this.value = key
        this.mTypeNum = mTypeNum
        this.arrDataAny = arrData
        this.mAnyObject = mAnyObject
    }

    // The two boolean flags are accepted but not stored
    constructor(date: String?, dateName: String?, time: String?, boolean: Boolean, isChild: Boolean) {
        this.value = date
        this.value2 = dateName
        this.value3 = time
    }

    constructor(text: String, value: String?, arrDataAny: ArrayList<Any>?, mTypeNum: Constants.TypePackageNum?) {
        this.displayText = text
        this.value = value
        this.arrDataAny = arrDataAny
        this.mTypeNum = mTypeNum
    }

    /**
     * Leaves value null; only the title, data list and type are set.
     */
    constructor(text: String?, arrData: ArrayList<Any>?, mTypeNum: Constants.TypePackageNum?) {
        this.displayText = text
        this.arrDataAny = arrData
        this.mTypeNum = mTypeNum
    }

    /**
     * The type argument lands in value, and the children here are KeyValue items rather than
     * ArrayList<Any>.
     */
    constructor(text: String, type: String?, arrChildData: ArrayList<KeyValue>?, mTypeNum: Constants.TypePackageNum?, mAnyObject: Any?) {
        this.displayText = text
        this.value = type
        this.arrChildData = arrChildData
        this.mTypeNum = mTypeNum
        this.mAnyObject = mAnyObject
    }


    /**
     * The child flag sets isShowValue, not isValueChild, so passing false hides the value while
     * isValueChild stays false.
     */
    constructor(mainTitle: String, date: String?, arrChildData: ArrayList<KeyValue>?, child: Boolean) {
        this.displayText = mainTitle
        this.value = date
        this.arrChildData = arrChildData
        this.isShowValue = child
    }

    /**
     * Sets isValueChild and leaves isShowValue at its default of true.
     */
    constructor(mainTitle: String, date: String?, isChild: Boolean) {
        this.displayText = mainTitle
        this.value = date
        this.isValueChild = isChild
    }

    // tmp is not stored; it only tells this overload apart from the others
    constructor(value: String?, text: String?, check: Boolean, tmp: String) {
        this.value = value
        this.text = text
        this.checked = check
    }


}
