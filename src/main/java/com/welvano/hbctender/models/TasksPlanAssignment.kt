/*
 * Has the same fields as a TasksChildren node, one TasksItem plus TasksChildren subtrees, but is a
 * separate type.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class TasksPlanAssignment : Serializable {
    @SerializedName("children")
    var children: ArrayList<TasksChildren>? = null
    @SerializedName("item")
    var item: TasksItem? = null
}
