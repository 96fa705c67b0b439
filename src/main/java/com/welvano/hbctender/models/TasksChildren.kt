/*
 * Forms a recursive task tree in which each node wraps one TasksItem and a list of child nodes,
 * and that list is null when the key is absent.
 */
package com.welvano.hbctender.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class TasksChildren : Serializable {
    @SerializedName("children")
    var children: ArrayList<TasksChildren>? = null
    @SerializedName("item")
    var item: TasksItem? = null
}
