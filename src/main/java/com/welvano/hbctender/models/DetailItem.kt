/*
 * Holds the settings for one displayed field: a title, a VIEWTYPE, a value, and optional list
 * data, key, required flag, length limit, empty-view flag and edit flag. Each constructor sets
 * title, value and type, then a growing set of the optional fields. Anything a constructor omits
 * keeps its default: null key and list data, false flags, and maxLength 0. Java serialization of
 * an instance succeeds only if value and listData hold serializable objects.
 */
package com.welvano.hbctender.models

import java.io.Serializable

class DetailItem : Serializable {
    /**
     * Declared nullable, but every constructor fills title and type from non-null parameters.
     */
    var title: String?
    var type: VIEWTYPE?
    var listData: Any? = null
    var key: String? = null
    var isRequired = false
    var maxLength = 0
    var value: Any?
    var isShowViewEmpty = false
    var isEdit = false

    constructor(title: String, type: VIEWTYPE, value: Any) {
        this.title = title
        this.value = value
        this.type = type
    }

    constructor(title: String, type: VIEWTYPE, value: Any, key: String) {
        this.title = title
        this.value = value
        this.type = type
        this.key = key
    }

    constructor(title: String, type: VIEWTYPE, value: Any, listData: Any, key: String, isRequired: Boolean) {
        this.title = title
        this.value = value
        this.type = type
        this.listData = listData
        this.key = key
        this.isRequired = isRequired
    }

    /**
     * Only this constructor sets isEdit; maxLength stays 0 here.
     */
    constructor(title: String, type: VIEWTYPE, value: Any, listData: Any, key: String, isRequired: Boolean,isEdit: Boolean) {
        this.title = title
        this.value = value
        this.type = type
        this.listData = listData
        this.key = key
        this.isRequired = isRequired
        this.isEdit = isEdit
    }

    constructor(
        title: String,
        type: VIEWTYPE,
        value: Any,
        listData: Any,
        key: String,
        isRequired: Boolean,
        maxLength: Int
    ) {
        this.title = title
        this.value = value
        this.type = type
        this.listData = listData
        this.key = key
        this.isRequired = isRequired
        this.maxLength = maxLength
    }

    constructor(
        title: String,
        type: VIEWTYPE,
        value: Any,
        listData: Any,
        key: String,
        isRequired: Boolean,
        maxLength: Int,
        isShowViewEmpty: Boolean) {
        this.title = title
        this.value = value
        this.type = type
        this.listData = listData
        this.key = key
        this.isRequired = isRequired
        this.maxLength = maxLength
        this.isShowViewEmpty = isShowViewEmpty
    }
}
